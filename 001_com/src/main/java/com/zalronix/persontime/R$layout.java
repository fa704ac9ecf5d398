package com.zalronix.persontime;

/**
 * Layout IDs carry type byte 0x03. The 49 entries fill indices 0x00 through 0x30 in name order,
 * from about_activity at 0x7f030000 to video_player at 0x7f030030. These values go to
 * setContentView or LayoutInflater.inflate. Passing an ID of another type there fails at run time
 * with Resources.NotFoundException, not at compile time.
 */
public final class R$layout {
    public static final int about_activity = 0x7f030000;
    public static final int about_last_page = 0x7f030001;
    public static final int add_album_activity = 0x7f030002;
    public static final int album_activity = 0x7f030003;
    public static final int album_export_activity = 0x7f030004;
    public static final int album_export_apk_activity = 0x7f030005;
    public static final int album_export_footer = 0x7f030006;
    public static final int album_export_image_activity = 0x7f030007;
    public static final int album_export_item = 0x7f030008;
    public static final int album_export_zip_activity = 0x7f030009;
    public static final int album_list_item = 0x7f03000a;
    public static final int album_place_list = 0x7f03000b;
    public static final int album_place_list_item = 0x7f03000c;
    public static final int album_share_activity = 0x7f03000d;
    public static final int compose_header = 0x7f03000e;
    public static final int contact_activity = 0x7f03000f;
    public static final int custom_progress_dialog = 0x7f030010;
    public static final int data_manager_activity = 0x7f030011;
    public static final int data_recovery_list = 0x7f030012;
    public static final int data_recovery_list_item = 0x7f030013;
    public static final int defaultdateslider = 0x7f030014;
    public static final int dialog_normal = 0x7f030015;
    public static final int dialogbuttons = 0x7f030016;
    public static final int feed_comment_activity = 0x7f030017;
    public static final int feed_comment_item_header = 0x7f030018;
    public static final int feed_comment_list_item = 0x7f030019;
    public static final int feedback_activity = 0x7f03001a;
    public static final int home_activity = 0x7f03001b;
    public static final int home_item = 0x7f03001c;
    public static final int home_item_divider = 0x7f03001d;
    public static final int image_filter_activity = 0x7f03001e;
    public static final int main_item_footer = 0x7f03001f;
    public static final int menu_list_item = 0x7f030020;
    public static final int menu_list_view = 0x7f030021;
    public static final int new_comment_activity = 0x7f030022;
    public static final int new_comment_list_item = 0x7f030023;
    public static final int people_list = 0x7f030024;
    public static final int people_list_header = 0x7f030025;
    public static final int people_list_item = 0x7f030026;
    public static final int photo_view_activity = 0x7f030027;
    public static final int place_list = 0x7f030028;
    public static final int place_list_header = 0x7f030029;
    public static final int place_list_item = 0x7f03002a;
    public static final int reply_comment_activity = 0x7f03002b;
    public static final int setting_activity = 0x7f03002c;
    public static final int share_moment_activity = 0x7f03002d;
    public static final int splash_activity = 0x7f03002e;
    public static final int umeng_common_download_notification = 0x7f03002f;
    /**
     * This differs from R$id.video_player (0x7f0900c9): inflating needs this one, and finding the
     * view inside needs that one.
     */
    public static final int video_player = 0x7f030030;
}
