package com.zalronix.persontime;

public final class R$styleable {
    /**
     * The entries stay in ascending ID order, and each index constant below points into this
     * array; for example, childHeight = 3 selects R$attr.childHeight.
     */
    public static final int[] ScrollLayout = {R$attr.labelerClass, R$attr.labelerFormat, R$attr.childWidth, R$attr.childHeight};
    public static final int ScrollLayout_childHeight = 3;
    public static final int ScrollLayout_childWidth = 2;
    public static final int ScrollLayout_labelerClass = 0;
    public static final int ScrollLayout_labelerFormat = 1;
}
