package com.zalronix.persontime;

/**
 * Color IDs carry package byte 0x7f, type byte 0x05 and an entry index. The 61 entries fill
 * indices 0x00 through 0x3c with no gap. Index order differs from name order (red is 0x00,
 * activity_bg is 0x10), so no color ID can be reached from another by arithmetic.
 */
public final class R$color {
    /**
     * These constants are static final int, so each value is copied into a referencing class when
     * that class compiles; a class built against older IDs keeps the old numbers until it is
     * rebuilt.
     */
    public static final int activity_bg = 0x7f050010;
    public static final int beige = 0x7f05000a;
    public static final int black = 0x7f050003;
    public static final int bubble_item_divider = 0x7f050015;
    public static final int clear = 0x7f050025;
    public static final int cover_text_shadow = 0x7f050016;
    public static final int cover_time_shadow = 0x7f050017;
    public static final int cover_track = 0x7f050013;
    public static final int dark_gray = 0x7f050009;
    public static final int emotion_picker_deluxe_avatar_blank = 0x7f050021;
    public static final int emotion_picker_deluxe_text = 0x7f050022;
    public static final int feed_comment_button_text = 0x7f050027;
    public static final int feed_comment_button_text_pressed = 0x7f050029;
    public static final int feed_comment_button_text_shadow = 0x7f050028;
    public static final int feed_comment_button_text_shadow_pressed = 0x7f05002a;
    public static final int feed_item_bg = 0x7f050011;
    public static final int feed_item_track = 0x7f050012;
    public static final int feed_subtext = 0x7f050014;
    public static final int gray = 0x7f050008;
    public static final int light_gray = 0x7f050006;
    public static final int light_light_gray = 0x7f05000b;
    public static final int lighter_gray = 0x7f050005;
    public static final int line_on_paper = 0x7f050024;
    public static final int med_gray = 0x7f050007;
    public static final int menu_hint = 0x7f05000f;
    public static final int menu_hint_shadow = 0x7f05000e;
    public static final int menu_settings_header_text = 0x7f05000d;
    /**
     * The six moment_ambient_dot colors take the consecutive indices 0x30 through 0x35, but not in
     * name order.
     */
    public static final int moment_ambient_dot_asleep = 0x7f050032;
    public static final int moment_ambient_dot_awake = 0x7f050033;
    public static final int moment_ambient_dot_cover = 0x7f050035;
    public static final int moment_ambient_dot_distance = 0x7f050031;
    public static final int moment_ambient_dot_friend = 0x7f050034;
    public static final int moment_ambient_dot_joined = 0x7f050030;
    public static final int moment_dot_default = 0x7f05002b;
    public static final int moment_dot_music = 0x7f05002d;
    public static final int moment_dot_people = 0x7f05002f;
    public static final int moment_dot_place = 0x7f05002e;
    public static final int moment_dot_thought = 0x7f05002c;
    public static final int nux_blue_shadow = 0x7f050023;
    public static final int orange = 0x7f050001;
    public static final int overlay_bg = 0x7f05000c;
    public static final int page_subtext = 0x7f050019;
    public static final int page_tab_shadow_pressed = 0x7f05001b;
    public static final int page_tab_shadow_released = 0x7f05001d;
    public static final int page_tab_text_pressed = 0x7f05001a;
    public static final int page_tab_text_released = 0x7f05001c;
    public static final int path_black = 0x7f050004;
    public static final int permalink_comment_location_text = 0x7f05001f;
    public static final int permalink_comment_send_text = 0x7f050020;
    public static final int permalink_item_bg = 0x7f05001e;
    public static final int qa_bar_text_shadow = 0x7f050018;
    public static final int red = 0x7f050000;
    public static final int sharing_button_text = 0x7f050037;
    public static final int sharing_with_blank = 0x7f050036;
    public static final int sleep_dialog_background = 0x7f050038;
    public static final int sleep_dialog_time = 0x7f050039;
    public static final int sleep_duration_message = 0x7f05003a;
    public static final int white = 0x7f050002;
    public static final int workout_path = 0x7f050026;
    public static final int zc_dark_red = 0x7f05003c;
    public static final int zc_light_red = 0x7f05003b;
}
