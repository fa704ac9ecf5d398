package com.zalronix.persontime;

/**
 * Each ID packs package byte 0x7f, type byte 0x04 for animations and an entry index; for example,
 * flicker is 0x7f040003, entry 3.
 */
public final class R$anim {
    public static final int about_alpha_out = 0x7f040000;
    public static final int alpha_scale_in = 0x7f040001;
    public static final int alpha_scale_out = 0x7f040002;
    public static final int flicker = 0x7f040003;
    public static final int popup_hide = 0x7f040004;
    public static final int popup_show = 0x7f040005;
    public static final int push_down_in = 0x7f040006;
    public static final int push_down_out = 0x7f040007;
    public static final int push_left_up_out = 0x7f040008;
    public static final int push_right_up_out = 0x7f040009;
    public static final int push_up_in = 0x7f04000a;
    public static final int push_up_out = 0x7f04000b;
}
