package com.zalronix.persontime;

/**
 * Drawable IDs carry type byte 0x02. The 101 entries fill indices 0x00 through 0x64 and rise in
 * name order, from about_guide1 at 0x7f020000 to zhencang at 0x7f020064. Adding or renaming a
 * drawable can shift every later index. A numeric ID written to preferences, a database or a file
 * may then point at a different image after a rebuild, while a stored name still resolves through
 * Resources.getIdentifier.
 */
public final class R$drawable {
    /**
     * about_guide1 through about_guide4 take indices 0 to 3. Stepping from about_guide1 by n holds
     * only while no new name sorts between them.
     */
    public static final int about_guide1 = 0x7f020000;
    public static final int about_guide2 = 0x7f020001;
    public static final int about_guide3 = 0x7f020002;
    public static final int about_guide4 = 0x7f020003;
    public static final int activity_avatar = 0x7f020004;
    public static final int activity_badge = 0x7f020005;
    public static final int activity_photowrapper = 0x7f020006;
    public static final int add_album = 0x7f020007;
    public static final int album_footer = 0x7f020008;
    public static final int bubble = 0x7f020009;
    public static final int camera_accept = 0x7f02000a;
    public static final int camera_close = 0x7f02000b;
    public static final int comment_avatar = 0x7f02000c;
    public static final int comment_bubble = 0x7f02000d;
    public static final int comment_carrot = 0x7f02000e;
    public static final int comment_icon = 0x7f02000f;
    public static final int composer_album = 0x7f020010;
    public static final int composer_button = 0x7f020011;
    public static final int composer_button_center = 0x7f020012;
    public static final int composer_camera = 0x7f020013;
    public static final int composer_icn_plus = 0x7f020014;
    public static final int composer_place = 0x7f020015;
    public static final int composer_thought = 0x7f020016;
    public static final int composer_video = 0x7f020017;
    public static final int contact = 0x7f020018;
    /**
     * cover1 through cover5 sit at 0x7f020019 through 0x7f02001d, and that adjacency is subject to
     * the same rule.
     */
    public static final int cover1 = 0x7f020019;
    public static final int cover2 = 0x7f02001a;
    public static final int cover3 = 0x7f02001b;
    public static final int cover4 = 0x7f02001c;
    public static final int cover5 = 0x7f02001d;
    public static final int cover_avatar = 0x7f02001e;
    public static final int cover_overlay = 0x7f02001f;
    public static final int default_icon_reply = 0x7f020020;
    /**
     * delete_icon is 0x7f020021 here but 0x7f09002a in R$id. Both are plain ints, so swapping them
     * compiles and only fails at lookup.
     */
    public static final int delete_icon = 0x7f020021;
    public static final int dialog_bg = 0x7f020022;
    public static final int dialogue_bg = 0x7f020023;
    public static final int dialogue_button = 0x7f020024;
    public static final int ic_launcher = 0x7f020025;
    public static final int linen_background = 0x7f020026;
    public static final int list_arrow = 0x7f020027;
    public static final int list_item_bg = 0x7f020028;
    public static final int listview_spliter = 0x7f020029;
    public static final int menu_bar_tile = 0x7f02002a;
    public static final int menu_cell_bg = 0x7f02002b;
    public static final int menu_cell_divider = 0x7f02002c;
    public static final int menu_divider = 0x7f02002d;
    public static final int menu_item_bg = 0x7f02002e;
    public static final int menu_left_shadow = 0x7f02002f;
    public static final int menu_list_splitter = 0x7f020030;
    public static final int moment_divider = 0x7f020031;
    public static final int moment_emotion_button = 0x7f020032;
    public static final int moment_icn_music = 0x7f020033;
    public static final int open_zhencang = 0x7f020034;
    public static final int perm_comment_bar = 0x7f020035;
    public static final int perm_comment_button = 0x7f020036;
    public static final int perm_comment_button_pressed = 0x7f020037;
    public static final int perm_comment_button_selector = 0x7f020038;
    public static final int perm_comment_input = 0x7f020039;
    public static final int perm_moment_bg = 0x7f02003a;
    public static final int photo_pill = 0x7f02003b;
    public static final int photo_wrapper = 0x7f02003c;
    public static final int plus = 0x7f02003d;
    public static final int progress_loading_white = 0x7f02003e;
    public static final int qa_bar = 0x7f02003f;
    public static final int qa_bar_tile = 0x7f020040;
    public static final int qa_button_left = 0x7f020041;
    public static final int qa_button_left_pressed = 0x7f020042;
    public static final int qa_button_left_selector = 0x7f020043;
    public static final int qa_button_right = 0x7f020044;
    public static final int qa_button_right_pressed = 0x7f020045;
    public static final int qa_button_right_selector = 0x7f020046;
    public static final int qa_icn_menu = 0x7f020047;
    public static final int refresh_white = 0x7f020048;
    public static final int right_arrow = 0x7f020049;
    public static final int right_arrow_small = 0x7f02004a;
    public static final int round = 0x7f02004b;
    public static final int settings_checkbox_selector = 0x7f02004c;
    public static final int settings_checked = 0x7f02004d;
    public static final int settings_unchecked = 0x7f02004e;
    public static final int share_moment_checkbox_sinaweibo = 0x7f02004f;
    public static final int share_sina_weibo_off = 0x7f020050;
    public static final int share_sina_weibo_on = 0x7f020051;
    public static final int sharing_dashed_box = 0x7f020052;
    public static final int sharing_divider = 0x7f020053;
    public static final int sharing_pill = 0x7f020054;
    public static final int sharing_pill_pressed = 0x7f020055;
    public static final int sharing_pill_selector = 0x7f020056;
    public static final int sharing_place_icn = 0x7f020057;
    public static final int sharing_with_avatar = 0x7f020058;
    public static final int shutter = 0x7f020059;
    public static final int sina_weibo = 0x7f02005a;
    public static final int sina_weibo1 = 0x7f02005b;
    public static final int sina_weibo2 = 0x7f02005c;
    public static final int slider_back = 0x7f02005d;
    public static final int splash_bg = 0x7f02005e;
    public static final int temp_sample_avatar = 0x7f02005f;
    public static final int time_line = 0x7f020060;
    public static final int top_bubble = 0x7f020061;
    public static final int videooverlay = 0x7f020062;
    public static final int withfriend_bg = 0x7f020063;
    public static final int zhencang = 0x7f020064;
}
