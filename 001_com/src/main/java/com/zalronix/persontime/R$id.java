package com.zalronix.persontime;

/**
 * View IDs carry type byte 0x09. The 202 entries fill indices 0x00 through 0xc9 with no gap, and
 * index order does not follow name order: about is 0x7f0900b0 while add_people is 0x7f09000d. A
 * view ID means something only within an inflated hierarchy that declares it. findViewById returns
 * null when the current layout has no view with that ID, so a constant here does not prove the
 * view exists on a given screen.
 */
public final class R$id {
    public static final int about = 0x7f0900b0;
    public static final int add_people = 0x7f09000d;
    /**
     * add_people_1 through add_people_4 hold the consecutive IDs 0x7f0900b6 to 0x7f0900b9. Adding
     * an offset to add_people_1 relies on spacing that a later build need not keep.
     */
    public static final int add_people_1 = 0x7f0900b6;
    public static final int add_people_2 = 0x7f0900b7;
    public static final int add_people_3 = 0x7f0900b8;
    public static final int add_people_4 = 0x7f0900b9;
    public static final int add_people_button = 0x7f0900b5;
    public static final int add_place = 0x7f090010;
    public static final int add_place_area = 0x7f0900a1;
    public static final int add_place_button = 0x7f0900a2;
    public static final int add_place_editor = 0x7f0900a3;
    public static final int add_place_map = 0x7f0900ba;
    public static final int add_place_map_frame = 0x7f0900bb;
    public static final int add_place_map_frame_icon = 0x7f0900bc;
    public static final int album_gridlist = 0x7f090099;
    public static final int album_list = 0x7f09001e;
    public static final int album_listview = 0x7f090015;
    public static final int album_name = 0x7f090087;
    public static final int album_name_edit = 0x7f090007;
    public static final int album_progressbar = 0x7f090016;
    public static final int album_root = 0x7f090013;
    public static final int animation_layout = 0x7f090067;
    public static final int animation_layout_content = 0x7f090069;
    public static final int animation_layout_sidebar = 0x7f090068;
    public static final int backup_description = 0x7f09003e;
    public static final int backup_folder_list_view = 0x7f090042;
    public static final int backup_starter = 0x7f09003d;
    public static final int btn_cancel = 0x7f090048;
    public static final int btn_end_time = 0x7f09000c;
    public static final int btn_ok = 0x7f090047;
    public static final int btn_start_time = 0x7f09000a;
    public static final int checkbox_weibo = 0x7f0900bf;
    public static final int comment_area_bg = 0x7f09007e;
    public static final int comment_carrot = 0x7f09005a;
    public static final int comment_from = 0x7f090062;
    public static final int comment_head = 0x7f09005d;
    public static final int comment_image = 0x7f09009c;
    public static final int comment_info = 0x7f09005f;
    public static final int comment_list = 0x7f09005b;
    public static final int comment_number_area = 0x7f090078;
    public static final int comment_text = 0x7f090060;
    public static final int comment_text_area = 0x7f0900a8;
    public static final int comment_time = 0x7f090061;
    public static final int commnet_splitter = 0x7f090065;
    public static final int composer = 0x7f09006c;
    public static final int composer_button_album = 0x7f09006f;
    public static final int composer_button_photo = 0x7f09006e;
    public static final int composer_button_place = 0x7f090071;
    public static final int composer_button_thought = 0x7f090070;
    public static final int composer_button_video = 0x7f090072;
    public static final int composer_buttons_show_hide_button = 0x7f090073;
    public static final int composer_buttons_show_hide_button_icon = 0x7f090074;
    public static final int composer_buttons_wrapper = 0x7f09006d;
    /**
     * Each contact_* name here also exists in R$string with a different value; for example,
     * contact_email_info is 0x7f09003c here and 0x7f070011 there. Passing this view ID to
     * TextView.setText(int) makes the string lookup throw Resources.NotFoundException.
     */
    public static final int contact_email_info = 0x7f09003c;
    public static final int contact_email_title = 0x7f09003b;
    public static final int contact_qq_info = 0x7f090035;
    public static final int contact_qq_title = 0x7f090034;
    public static final int contact_us = 0x7f0900af;
    public static final int contact_weibo_info = 0x7f090039;
    public static final int contact_weibo_title = 0x7f090038;
    public static final int contact_weibo_url = 0x7f09003a;
    public static final int contact_weixin_info = 0x7f090037;
    public static final int contact_weixin_title = 0x7f090036;
    public static final int content = 0x7f090066;
    /**
     * coverImage (0x7f090083) and cover_image (0x7f090028) are separate IDs, so a view declared
     * with one is not found by the other.
     */
    public static final int coverImage = 0x7f090083;
    public static final int cover_image = 0x7f090028;
    public static final int cover_name = 0x7f09002b;
    public static final int cover_root = 0x7f090027;
    public static final int cover_user_head_img = 0x7f090086;
    public static final int customimage_home_item_event_type_smalldot = 0x7f09007a;
    public static final int dateSliderButLayout = 0x7f090049;
    public static final int dateSliderCancelButton = 0x7f09004b;
    public static final int dateSliderContainer = 0x7f090044;
    public static final int dateSliderOkButton = 0x7f09004a;
    /**
     * delete_icon shares its name with R$drawable.delete_icon but not its value; this one only
     * identifies a view.
     */
    public static final int delete_icon = 0x7f09002a;
    public static final int design_detail_scroll = 0x7f09004d;
    public static final int detail_info_icon = 0x7f09007d;
    public static final int detail_info_navbar = 0x7f09007c;
    /**
     * The six effect_* IDs take consecutive indices 0x8e through 0x93, with effect_origin first.
     */
    public static final int effect_diana = 0x7f090092;
    public static final int effect_gray = 0x7f09008f;
    public static final int effect_lomo = 0x7f090091;
    public static final int effect_oldtime = 0x7f090090;
    public static final int effect_origin = 0x7f09008e;
    public static final int effect_sketch = 0x7f090093;
    public static final int enable_sharing_text = 0x7f0900be;
    public static final int export_album_footer_view = 0x7f09001c;
    public static final int export_apk_starter = 0x7f09001a;
    public static final int export_image_starter = 0x7f090019;
    public static final int export_zip_starter = 0x7f09001b;
    public static final int feed_image = 0x7f090050;
    public static final int feed_image_root = 0x7f09004f;
    public static final int feed_image_with_time = 0x7f09004e;
    public static final int feed_people_place = 0x7f090055;
    public static final int feed_single_time = 0x7f090053;
    public static final int feed_text = 0x7f090054;
    public static final int feed_time = 0x7f090052;
    public static final int feedback = 0x7f0900ae;
    public static final int filter_accept = 0x7f090095;
    public static final int filter_close = 0x7f090094;
    public static final int footerImage = 0x7f09001d;
    public static final int head_wrapper = 0x7f09005e;
    public static final int header = 0x7f090031;
    public static final int home_item_divider_moments_count = 0x7f09008a;
    public static final int home_item_divider_name = 0x7f090088;
    public static final int home_item_divider_register_time = 0x7f090089;
    public static final int home_listview = 0x7f09006a;
    public static final int home_progressbar = 0x7f09006b;
    public static final int image_area = 0x7f0900a0;
    public static final int image_filter_choose = 0x7f09008c;
    public static final int image_filter_operation = 0x7f09008b;
    public static final int item_text = 0x7f090043;
    public static final int item_time_line = 0x7f090021;
    public static final int itme_image = 0x7f090097;
    public static final int last_page_view = 0x7f090002;
    public static final int layout_head_img = 0x7f090085;
    public static final int menu_list_view = 0x7f090098;
    public static final int menu_shadow = 0x7f09009a;
    public static final int moment_comment = 0x7f090025;
    public static final int moment_image = 0x7f0900a9;
    public static final int moment_image_all = 0x7f09007b;
    public static final int moment_info_area = 0x7f090024;
    public static final int moment_people_place = 0x7f090026;
    public static final int moment_photo = 0x7f090023;
    public static final int moment_share_sns = 0x7f090057;
    public static final int moment_sns_area = 0x7f090056;
    public static final int moment_sns_image = 0x7f090058;
    public static final int moment_video_hint = 0x7f090051;
    public static final int new_comment_list_view = 0x7f09009b;
    public static final int new_comment_notice = 0x7f090076;
    public static final int new_comment_notice_frame = 0x7f090075;
    public static final int new_comment_notice_text = 0x7f090077;
    public static final int new_comment_number = 0x7f090079;
    public static final int next_button = 0x7f090033;
    public static final int no_comment_hint = 0x7f09005c;
    /**
     * open_zhencang also names a drawable (0x7f020034); the two values differ in both type byte
     * and index.
     */
    public static final int open_zhencang = 0x7f090003;
    public static final int orig_comment_area = 0x7f0900a7;
    public static final int page_control = 0x7f090001;
    public static final int people_area = 0x7f09000e;
    public static final int people_list = 0x7f09000f;
    public static final int people_list_header = 0x7f09009d;
    public static final int people_list_item_name = 0x7f09009f;
    public static final int people_list_item_photo = 0x7f09009e;
    public static final int photo_took = 0x7f09008d;
    public static final int place_area = 0x7f090011;
    public static final int place_list = 0x7f090012;
    public static final int place_list_for_album = 0x7f09002d;
    public static final int place_list_header = 0x7f0900a4;
    public static final int place_list_item_text = 0x7f0900a5;
    public static final int place_list_root = 0x7f09002c;
    /**
     * plus, shutter and comment_carrot also name drawables, and as with delete_icon the view ID
     * and drawable ID never coincide.
     */
    public static final int plus = 0x7f090029;
    public static final int prev_button = 0x7f090032;
    public static final int progress = 0x7f090017;
    public static final int progressbar_main_item_footer = 0x7f090096;
    public static final int recovery_description = 0x7f090040;
    public static final int recovery_starter = 0x7f09003f;
    public static final int reply_content = 0x7f0900a6;
    public static final int reply_image = 0x7f090064;
    public static final int reply_text_limit = 0x7f090030;
    public static final int select_backcup_hint = 0x7f090041;
    public static final int self_view = 0x7f090082;
    public static final int share_content = 0x7f09002e;
    public static final int share_moment_bottom_half = 0x7f0900b3;
    public static final int share_moment_content = 0x7f090005;
    public static final int share_moment_divider_1 = 0x7f0900b4;
    public static final int share_moment_divider_2 = 0x7f0900c0;
    public static final int share_moment_photo = 0x7f09002f;
    public static final int share_moment_root = 0x7f090004;
    public static final int share_moment_sns_table = 0x7f0900bd;
    public static final int share_moment_thought_bubble = 0x7f090006;
    public static final int share_moment_time_switcher = 0x7f0900b2;
    public static final int shareadd_edit = 0x7f0900b1;
    public static final int shutter = 0x7f0900c1;
    public static final int sns_comment_area = 0x7f090059;
    public static final int sns_comment_head = 0x7f09007f;
    public static final int sns_comment_text = 0x7f090080;
    public static final int sns_comment_time = 0x7f090081;
    public static final int sns_image = 0x7f090063;
    public static final int splitter = 0x7f090009;
    /**
     * swipe_view holds entry 0, so its full value is 0x7f090000. Every ID here is positive and
     * never equals View.NO_ID (-1).
     */
    public static final int swipe_view = 0x7f090000;
    public static final int text = 0x7f090018;
    public static final int textview_home_item_photo_time = 0x7f090020;
    public static final int time_space = 0x7f09000b;
    public static final int time_text = 0x7f090008;
    public static final int tv_content = 0x7f090046;
    public static final int tv_title = 0x7f090045;
    /**
     * The seven umeng_common_* IDs form the block 0x7f0900c2 through 0x7f0900c8.
     */
    public static final int umeng_common_app = 0x7f0900c2;
    public static final int umeng_common_appIcon = 0x7f0900c3;
    public static final int umeng_common_description = 0x7f0900c7;
    public static final int umeng_common_notification = 0x7f0900c5;
    public static final int umeng_common_progress_bar = 0x7f0900c8;
    public static final int umeng_common_progress_text = 0x7f0900c4;
    public static final int umeng_common_title = 0x7f0900c6;
    public static final int version = 0x7f0900ac;
    public static final int version_text = 0x7f0900ad;
    /**
     * video_player is also a layout name. R$layout.video_player is 0x7f030030 and this view ID is
     * 0x7f0900c9, and neither works in place of the other.
     */
    public static final int video_player = 0x7f0900c9;
    public static final int view_album_time_line = 0x7f090014;
    public static final int view_home_item_divider_line = 0x7f090084;
    public static final int view_home_item_photo = 0x7f09001f;
    public static final int view_home_item_photo_wrapper = 0x7f090022;
    public static final int view_home_time_line = 0x7f09004c;
    public static final int weibo = 0x7f0900aa;
    public static final int weibo_icon = 0x7f0900ab;
}
