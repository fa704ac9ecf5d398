package com.zalronix.persontime;

/**
 * Type 0x06 holds dimensions, and the ten entries fill indices 0 through 9 with no gap.
 */
public final class R$dimen {
    public static final int dialog_bottom_margin = 0x7f060005;
    public static final int dialog_btn_close_right_margin = 0x7f060006;
    public static final int dialog_btn_close_top_margin = 0x7f060007;
    public static final int dialog_left_margin = 0x7f060002;
    public static final int dialog_right_margin = 0x7f060004;
    public static final int dialog_title_height = 0x7f060009;
    public static final int dialog_title_logo_left_margin = 0x7f060008;
    public static final int dialog_top_margin = 0x7f060003;
    public static final int fake_view_shadow_width = 0x7f060000;
    public static final int share_moment_photo_width = 0x7f060001;
}
