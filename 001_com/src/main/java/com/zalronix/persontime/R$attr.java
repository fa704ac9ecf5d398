package com.zalronix.persontime;

/**
 * Type 0x01 holds attributes, and R$styleable.ScrollLayout lists all four.
 */
public final class R$attr {
    public static final int childHeight = 0x7f010003;
    public static final int childWidth = 0x7f010002;
    public static final int labelerClass = 0x7f010000;
    public static final int labelerFormat = 0x7f010001;
}
