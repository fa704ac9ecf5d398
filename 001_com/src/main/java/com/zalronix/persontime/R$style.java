package com.zalronix.persontime;

/**
 * Style IDs carry type byte 0x08, and the thirteen entries fill indices 0 through 12. Dialog and
 * zcDialogTheme are distinct IDs, 0x7f080006 and 0x7f080009.
 */
public final class R$style {
    public static final int Dialog = 0x7f080006;
    public static final int Scroller = 0x7f08000c;
    public static final int contact_text_description = 0x7f08000b;
    public static final int gray_button = 0x7f080008;
    public static final int hint_text_on_beige = 0x7f08000a;
    public static final int qa_bar_button = 0x7f080001;
    public static final int qa_bar_button_left = 0x7f080002;
    public static final int qa_bar_button_right = 0x7f080003;
    public static final int qa_bar_text = 0x7f080004;
    public static final int red_linen_text = 0x7f080000;
    public static final int sharing_button = 0x7f080005;
    public static final int single_line_text_box = 0x7f080007;
    public static final int zcDialogTheme = 0x7f080009;
}
