package com.zalronix.persontime;

/**
 * String IDs carry type byte 0x07. The 149 entries fill indices 0x00 through 0x94, app_name holds
 * entry 0, and index order does not follow name order. One ID covers every translation of a
 * string, because Resources picks the variant for the current locale at lookup, so the constant
 * never selects a language. Context.getString with an ID that is not a string resource throws
 * Resources.NotFoundException.
 */
public final class R$string {
    /**
     * about_start_zhencang is 0x7f07008b while about_zhencang is 0x7f070004, so a shared prefix
     * says nothing about position.
     */
    public static final int about_start_zhencang = 0x7f07008b;
    public static final int about_zhencang = 0x7f070004;
    public static final int account = 0x7f070009;
    public static final int add_album_name_hint = 0x7f070059;
    public static final int add_album_title = 0x7f070055;
    public static final int add_moment_hint = 0x7f07007a;
    /**
     * add_place also names a view ID (0x7f090010), while this string value is 0x7f07007b.
     */
    public static final int add_place = 0x7f07007b;
    public static final int add_place_hint = 0x7f07007c;
    public static final int album_empty = 0x7f070077;
    public static final int album_people = 0x7f07005b;
    public static final int album_people_title = 0x7f070078;
    public static final int album_place = 0x7f07005c;
    public static final int album_place_title = 0x7f070079;
    public static final int album_share = 0x7f07006f;
    public static final int album_share_fail = 0x7f070074;
    public static final int album_share_hint = 0x7f070075;
    public static final int album_share_start = 0x7f070070;
    public static final int album_share_succeed = 0x7f070072;
    public static final int album_share_title = 0x7f070071;
    public static final int album_sharing = 0x7f070073;
    public static final int album_time = 0x7f07005a;
    public static final int album_time_end = 0x7f07005e;
    /**
     * If this string's text holds format specifiers, getString(id, args) fills them, and a missing
     * argument throws at run time.
     */
    public static final int album_time_format = 0x7f07005f;
    public static final int album_time_start = 0x7f07005d;
    public static final int album_too_large = 0x7f070068;
    public static final int all_zhencang_album = 0x7f070056;
    public static final int app_name = 0x7f070000;
    public static final int at_place_prefix = 0x7f070083;
    public static final int back = 0x7f07001c;
    public static final int backup = 0x7f070029;
    /**
     * backup_description, recovery_description and version likewise exist as view IDs with
     * different values.
     */
    public static final int backup_description = 0x7f070033;
    public static final int backup_dialog_content = 0x7f070030;
    public static final int backup_fail = 0x7f07002d;
    public static final int backup_success = 0x7f07002c;
    public static final int cancel = 0x7f07001d;
    public static final int change_cover = 0x7f070026;
    public static final int confirm = 0x7f07001b;
    /**
     * This string (0x7f070011) and R$id.contact_email_info (0x7f09003c) share only a name: setText
     * needs this one, and findViewById needs that one. The same holds for the other contact_*
     * pairs.
     */
    public static final int contact_email_info = 0x7f070011;
    public static final int contact_email_title = 0x7f070010;
    public static final int contact_list_header = 0x7f070019;
    public static final int contact_qq_info = 0x7f07000b;
    public static final int contact_qq_title = 0x7f07000a;
    public static final int contact_us = 0x7f070005;
    public static final int contact_weibo_info = 0x7f07000f;
    public static final int contact_weibo_title = 0x7f07000e;
    public static final int contact_weixin_info = 0x7f07000d;
    public static final int contact_weixin_title = 0x7f07000c;
    public static final int crash_message = 0x7f07008d;
    public static final int data_management = 0x7f070027;
    /**
     * year, month and day take the consecutive entries 0x37, 0x38 and 0x39, in reverse name order.
     */
    public static final int day = 0x7f070039;
    public static final int delete = 0x7f07001e;
    public static final int delete_album = 0x7f070057;
    public static final int delete_album_notice = 0x7f070058;
    public static final int dialog_delete_moment = 0x7f07003a;
    public static final int done = 0x7f07001a;
    public static final int error_gps_network_both_disabled = 0x7f070086;
    public static final int error_image = 0x7f070053;
    public static final int error_network_available = 0x7f070088;
    public static final int error_place_available = 0x7f070087;
    public static final int error_sdcard_not_available = 0x7f070084;
    public static final int error_weibo_authorize_fail = 0x7f070089;
    public static final int export_ablum = 0x7f070060;
    public static final int export_ablum_title = 0x7f070061;
    public static final int export_apk_fail = 0x7f07006d;
    public static final int export_apk_success = 0x7f07006a;
    public static final int export_image_success = 0x7f070069;
    public static final int export_to_apk = 0x7f070063;
    public static final int export_to_apk_description = 0x7f070066;
    public static final int export_to_image = 0x7f070062;
    public static final int export_to_image_description = 0x7f070065;
    public static final int export_to_zip = 0x7f070064;
    public static final int export_to_zip_description = 0x7f070067;
    public static final int export_zip_fail = 0x7f07006e;
    public static final int export_zip_success = 0x7f07006b;
    public static final int exporting_ablum = 0x7f07006c;
    public static final int feedback_fail = 0x7f070024;
    public static final int feedback_hint = 0x7f070020;
    public static final int feedback_thank = 0x7f070023;
    public static final int filter_diana = 0x7f070093;
    public static final int filter_lomo = 0x7f070092;
    public static final int filter_monochrome = 0x7f070090;
    public static final int filter_oldtime = 0x7f070091;
    public static final int filter_original = 0x7f07008f;
    public static final int filter_sketch = 0x7f070094;
    public static final int first_moment_text = 0x7f070025;
    public static final int getting_place = 0x7f07007e;
    public static final int month = 0x7f070038;
    public static final int my_album = 0x7f070054;
    public static final int no_backup_data = 0x7f070032;
    public static final int notice_new_comment = 0x7f070013;
    public static final int notification_expired_token_message = 0x7f070049;
    public static final int notification_expired_token_title = 0x7f070048;
    public static final int people_choose_header = 0x7f070017;
    public static final int people_list_header = 0x7f070018;
    public static final int people_place_seperator = 0x7f070082;
    public static final int place_choose_header = 0x7f070014;
    public static final int place_list_header = 0x7f070016;
    public static final int place_mentioned_header = 0x7f070015;
    public static final int please_wait = 0x7f07008e;
    public static final int recovery = 0x7f07002a;
    public static final int recovery_choose_backup = 0x7f07008c;
    public static final int recovery_description = 0x7f070034;
    public static final int recovery_dialog_content = 0x7f070031;
    public static final int recovery_fail = 0x7f07002f;
    public static final int recovery_success = 0x7f07002e;
    public static final int reply = 0x7f070050;
    public static final int reply_fail = 0x7f070052;
    public static final int reply_hint = 0x7f07004f;
    public static final int reply_succeed = 0x7f070051;
    public static final int save = 0x7f07003b;
    public static final int save_progress_hint = 0x7f07003c;
    public static final int select_camera = 0x7f07004a;
    public static final int select_cover_photo = 0x7f07004e;
    public static final int select_photo = 0x7f07004d;
    public static final int select_video_camera = 0x7f07004b;
    public static final int select_video_player = 0x7f07004c;
    public static final int send = 0x7f070022;
    public static final int setting = 0x7f070028;
    public static final int share_moment_default_message = 0x7f070042;
    public static final int share_moment_enable_sharing = 0x7f070043;
    public static final int share_moment_header = 0x7f07003d;
    public static final int share_moment_where = 0x7f070040;
    public static final int share_moment_where_place = 0x7f070041;
    public static final int share_moment_with = 0x7f07003e;
    public static final int share_moment_with_friends = 0x7f07003f;
    public static final int sharing_to_sns_notification_failed_message = 0x7f070047;
    public static final int sharing_to_sns_notification_failed_title = 0x7f070046;
    public static final int sharing_to_sns_notification_message = 0x7f070045;
    public static final int sharing_to_sns_notification_title = 0x7f070044;
    /**
     * sina_weibo exists here (0x7f070008) and in R$drawable (0x7f02005a); setText and
     * setImageResource each need their own.
     */
    public static final int sina_weibo = 0x7f070008;
    public static final int start = 0x7f07002b;
    public static final int system = 0x7f070007;
    public static final int title_feedback = 0x7f070021;
    public static final int title_home = 0x7f070012;
    public static final int under_backup = 0x7f070035;
    public static final int under_recovery = 0x7f070036;
    public static final int update = 0x7f070003;
    public static final int update_dialog_content = 0x7f070001;
    public static final int update_title = 0x7f070002;
    public static final int version = 0x7f070006;
    public static final int warning_album_empty_content = 0x7f070076;
    public static final int warning_empty_editor = 0x7f07007d;
    public static final int warning_gps_disabled = 0x7f070085;
    public static final int weibo_binding_loading = 0x7f07008a;
    public static final int weibo_unbind = 0x7f07001f;
    public static final int with_people_end = 0x7f070081;
    public static final int with_people_prefix = 0x7f07007f;
    public static final int with_people_seperator = 0x7f070080;
    public static final int year = 0x7f070037;
}
