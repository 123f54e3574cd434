/*
 * Holds named int constants in the nested Strings class. Each name has its own value, and the
 * values climb in one block that has gaps between some runs. Most values are written in the
 * field's declaration. login_error_tips and sdk_360_login_phone are instead set in a static
 * initializer of Strings. Nothing here takes input or calls other code, so the only order that
 * matters is Java's: the static block runs once, when Strings is initialized, before either of
 * those two fields can be read.
 */
package com.qihoo.litegame.userlogin;

/**
 * A final class, so it cannot be subclassed; its only member is the nested Strings table.
 */
public final class ResourceIds {

	/**
	 * Every field given a value in its declaration is a compile-time constant, so Java copies the
	 * number into each class that uses it. Changing such a value reaches callers only after they
	 * are recompiled. No two fields share a value, and values rise with the field names in
	 * character-code order, with gaps: abc_toolbar_collapse_description is 0x7f0d0026, and the
	 * next field, add_friend_suc_msg, is 0x7f0d002f.
	 */
	public static final class Strings {
		/**
		 * Listed first because uppercase letters sort before lowercase in character-code order.
		 * That is also why its value, 0x7f0d0003, is the lowest in the table.
		 */
		public static final int Net_Error = 0x7f0d0003;
		/**
		 * Four values, 0x7f0d0004 through 0x7f0d0007, lie unused between Net_Error and this field.
		 * The next 31 fields then run with no gap, 0x7f0d0008 to 0x7f0d0026 (0x26 minus 0x08 is
		 * 30, plus one for the first field). So a name that sorts inside this run has no free
		 * value without renumbering every later field in it.
		 */
		public static final int abc_action_bar_home_description = 0x7f0d0008;
		/**
		 * Sorts after the field above because that name is a prefix of this one, and in
		 * character-code order a prefix comes first; the values follow, 0x7f0d0008 then
		 * 0x7f0d0009.
		 */
		public static final int abc_action_bar_home_description_format = 0x7f0d0009;
		/**
		 * Comes after the _format field because the two names part at home_d versus home_s, and
		 * 'd' sorts before 's'.
		 */
		public static final int abc_action_bar_home_subtitle_description_format = 0x7f0d000a;
		public static final int abc_action_bar_up_description = 0x7f0d000b;
		public static final int abc_action_menu_overflow_description = 0x7f0d000c;
		public static final int abc_action_mode_done = 0x7f0d000d;
		/**
		 * The name reads abc_activity_ where the next field reads abc_activityc, and '_' (0x5F) is
		 * lower than 'c' (0x63), so this one takes 0x7f0d000e and the next 0x7f0d000f.
		 */
		public static final int abc_activity_chooser_view_see_all = 0x7f0d000e;
		public static final int abc_activitychooserview_choose_application = 0x7f0d000f;
		/**
		 * 'f' sorts before 'n', so abc_capital_off takes 0x7f0d0010 and abc_capital_on the next
		 * value, 0x7f0d0011.
		 */
		public static final int abc_capital_off = 0x7f0d0010;
		public static final int abc_capital_on = 0x7f0d0011;
		/**
		 * body_1 and body_2 differ only in one digit, and '1' before '2' gives them the
		 * neighbouring values 0x7f0d0012 and 0x7f0d0013.
		 */
		public static final int abc_font_family_body_1_material = 0x7f0d0012;
		public static final int abc_font_family_body_2_material = 0x7f0d0013;
		public static final int abc_font_family_button_material = 0x7f0d0014;
		public static final int abc_font_family_caption_material = 0x7f0d0015;
		public static final int abc_font_family_display_1_material = 0x7f0d0016;
		public static final int abc_font_family_display_2_material = 0x7f0d0017;
		public static final int abc_font_family_display_3_material = 0x7f0d0018;
		public static final int abc_font_family_display_4_material = 0x7f0d0019;
		public static final int abc_font_family_headline_material = 0x7f0d001a;
		public static final int abc_font_family_menu_material = 0x7f0d001b;
		public static final int abc_font_family_subhead_material = 0x7f0d001c;
		public static final int abc_font_family_title_material = 0x7f0d001d;
		/**
		 * abc_search_hint comes before the abc_searchview_ names because '_' sorts below 'v'.
		 */
		public static final int abc_search_hint = 0x7f0d001e;
		/**
		 * These five names part at their last word: clear, query, search, submit, voice. So their
		 * values run 0x7f0d001f to 0x7f0d0023 in that order.
		 */
		public static final int abc_searchview_description_clear = 0x7f0d001f;
		public static final int abc_searchview_description_query = 0x7f0d0020;
		public static final int abc_searchview_description_search = 0x7f0d0021;
		public static final int abc_searchview_description_submit = 0x7f0d0022;
		public static final int abc_searchview_description_voice = 0x7f0d0023;
		/**
		 * This name is a prefix of the _with_application name below, so it sorts first and takes
		 * 0x7f0d0024, one below that field's 0x7f0d0025.
		 */
		public static final int abc_shareactionprovider_share_with = 0x7f0d0024;
		public static final int abc_shareactionprovider_share_with_application = 0x7f0d0025;
		public static final int abc_toolbar_collapse_description = 0x7f0d0026;
		/**
		 * Eight values, 0x7f0d0027 through 0x7f0d002e, are skipped between the field above and
		 * this one. Like every field with an inline value, it can serve as a switch case label.
		 */
		public static final int add_friend_suc_msg = 0x7f0d002f;
		/**
		 * Another gap of eight: 0x7f0d0030 through 0x7f0d0037 are unused.
		 */
		public static final int app_name = 0x7f0d0038;
		/**
		 * The five few_ fields hold consecutive values, 0x7f0d006b to 0x7f0d006f, in name order.
		 */
		public static final int few_days_ago = 0x7f0d006b;
		public static final int few_hours_ago = 0x7f0d006c;
		/**
		 * few_minute_ago precedes few_month_ago because at the first differing character 'i' sorts
		 * before 'o'.
		 */
		public static final int few_minute_ago = 0x7f0d006d;
		public static final int few_month_ago = 0x7f0d006e;
		public static final int few_years_ago = 0x7f0d006f;
		/**
		 * Stands alone between two gaps: 31 unused values before it (0x8f minus 0x6f minus 1) and
		 * 20 after it (0xa4 minus 0x8f minus 1).
		 */
		public static final int global_date_one_years_ago = 0x7f0d008f;
		/**
		 * language sorts before login_error_tips ('a' before 'o'), and 0x7f0d00a4 is below the
		 * 0x7f0d00ae that the static block gives that field.
		 */
		public static final int language = 0x7f0d00a4;
		/**
		 * Declared without a value and set in the static block below, so other classes read this
		 * field at run time instead of copying the number into their own class files. It therefore
		 * cannot be used as a switch case label or an annotation argument, and the first read of
		 * it triggers initialization of Strings.
		 */
		public static final int login_error_tips;
		/**
		 * This is the next field after login_error_tips and has a higher value, 0x7f0d00cd, so the
		 * 0x7f0d00ae set in the static block keeps the ascending order.
		 */
		public static final int permission_lbs_no = 0x7f0d00cd;
		/**
		 * Opens a run of 139 consecutive values, 0x7f0d0100 through 0x7f0d018a: 0x18a minus 0x100
		 * is 0x8a, or 138, plus one for this field.
		 */
		public static final int qihoo_accounts_auth_360 = 0x7f0d0100;
		public static final int qihoo_accounts_auth_cm_login = 0x7f0d0101;
		public static final int qihoo_accounts_auth_loading = 0x7f0d0102;
		/**
		 * This name is a prefix of the _phone_pwd name on the next line, so it sorts first and
		 * takes 0x7f0d0103 against that field's 0x7f0d0104.
		 */
		public static final int qihoo_accounts_auth_phone = 0x7f0d0103;
		public static final int qihoo_accounts_auth_phone_pwd = 0x7f0d0104;
		public static final int qihoo_accounts_auth_qq = 0x7f0d0105;
		public static final int qihoo_accounts_auth_sina = 0x7f0d0106;
		public static final int qihoo_accounts_auth_wechat = 0x7f0d0107;
		public static final int qihoo_accounts_bind_mobile_btn = 0x7f0d0108;
		public static final int qihoo_accounts_bind_phone_complete = 0x7f0d0109;
		public static final int qihoo_accounts_bind_phone_jump = 0x7f0d010a;
		public static final int qihoo_accounts_bind_phone_title = 0x7f0d010b;
		public static final int qihoo_accounts_chang_pwd = 0x7f0d010c;
		public static final int qihoo_accounts_confirm_info_hint = 0x7f0d010d;
		public static final int qihoo_accounts_default_country_code = 0x7f0d010e;
		public static final int qihoo_accounts_default_country_name = 0x7f0d010f;
		public static final int qihoo_accounts_dialog_doing_commit = 0x7f0d0110;
		public static final int qihoo_accounts_dialog_doing_loading = 0x7f0d0111;
		public static final int qihoo_accounts_dialog_doing_login = 0x7f0d0112;
		public static final int qihoo_accounts_dialog_doing_register = 0x7f0d0113;
		public static final int qihoo_accounts_dialog_doing_send = 0x7f0d0114;
		public static final int qihoo_accounts_dialog_doing_send_again = 0x7f0d0115;
		public static final int qihoo_accounts_dialog_doing_verify_bind_mobile = 0x7f0d0116;
		public static final int qihoo_accounts_dialog_error_active_title = 0x7f0d0117;
		public static final int qihoo_accounts_dialog_error_bad_data = 0x7f0d0118;
		public static final int qihoo_accounts_dialog_error_btn_cancel = 0x7f0d0119;
		public static final int qihoo_accounts_dialog_error_btn_cancel_active = 0x7f0d011a;
		public static final int qihoo_accounts_dialog_error_btn_cancel_login_active = 0x7f0d011b;
		public static final int qihoo_accounts_dialog_error_btn_cancel_reg = 0x7f0d011c;
		public static final int qihoo_accounts_dialog_error_btn_confirm = 0x7f0d011d;
		public static final int qihoo_accounts_dialog_error_btn_confirm_active = 0x7f0d011e;
		public static final int qihoo_accounts_dialog_error_btn_confirm_continue_bind = 0x7f0d011f;
		public static final int qihoo_accounts_dialog_error_btn_confirm_continue_register = 0x7f0d0120;
		public static final int qihoo_accounts_dialog_error_btn_confirm_login_active = 0x7f0d0121;
		public static final int qihoo_accounts_dialog_error_btn_confirm_reg = 0x7f0d0122;
		public static final int qihoo_accounts_dialog_error_btn_find_pwd = 0x7f0d0123;
		public static final int qihoo_accounts_dialog_error_btn_get_dynamic_pwd = 0x7f0d0124;
		public static final int qihoo_accounts_dialog_error_btn_get_dynamic_repeat = 0x7f0d0125;
		public static final int qihoo_accounts_dialog_error_btn_sms_login = 0x7f0d0126;
		public static final int qihoo_accounts_dialog_error_connect_timeout = 0x7f0d0127;
		public static final int qihoo_accounts_dialog_error_content_bind_mobile = 0x7f0d0128;
		public static final int qihoo_accounts_dialog_error_email_reg_title = 0x7f0d0129;
		public static final int qihoo_accounts_dialog_error_empty_captcha = 0x7f0d012a;
		public static final int qihoo_accounts_dialog_error_http_error = 0x7f0d012b;
		public static final int qihoo_accounts_dialog_error_login_title = 0x7f0d012c;
		public static final int qihoo_accounts_dialog_error_message_active = 0x7f0d012d;
		public static final int qihoo_accounts_dialog_error_message_default = 0x7f0d012e;
		public static final int qihoo_accounts_dialog_error_mobile_reg_title = 0x7f0d012f;
		public static final int qihoo_accounts_dialog_error_no_captcha = 0x7f0d0130;
		public static final int qihoo_accounts_dialog_error_no_network = 0x7f0d0131;
		public static final int qihoo_accounts_dialog_error_out_of_valid_time = 0x7f0d0132;
		/**
		 * The next four names part after reg_. reg_email sorts before reg_message, and reg_message
		 * before reg_mobile ('e' below 'o'). That gives 0x7f0d0133 here, 0x7f0d0134 and 0x7f0d0135
		 * for the two reg_message fields, and 0x7f0d0136 for reg_mobile.
		 */
		public static final int qihoo_accounts_dialog_error_reg_email_message_default_first = 0x7f0d0133;
		public static final int qihoo_accounts_dialog_error_reg_message_default_last = 0x7f0d0134;
		public static final int qihoo_accounts_dialog_error_reg_message_prompt_last = 0x7f0d0135;
		public static final int qihoo_accounts_dialog_error_reg_mobile_message_default_first = 0x7f0d0136;
		public static final int qihoo_accounts_dialog_error_remind = 0x7f0d0137;
		public static final int qihoo_accounts_dialog_error_ssl_exception = 0x7f0d0138;
		public static final int qihoo_accounts_dialog_error_title_bind_mobile = 0x7f0d0139;
		public static final int qihoo_accounts_dialog_error_title_forget_pwd = 0x7f0d013a;
		public static final int qihoo_accounts_dialog_error_trans_data = 0x7f0d013b;
		public static final int qihoo_accounts_dialog_error_trans_timeout = 0x7f0d013c;
		public static final int qihoo_accounts_dialog_error_up_reg_cannot_send = 0x7f0d013d;
		public static final int qihoo_accounts_dialog_opt_succ = 0x7f0d013e;
		public static final int qihoo_accounts_email_code_null = 0x7f0d013f;
		public static final int qihoo_accounts_email_input_hint = 0x7f0d0140;
		public static final int qihoo_accounts_findpwd_by_mobile_hint = 0x7f0d0141;
		public static final int qihoo_accounts_findpwd_by_mobile_reset = 0x7f0d0142;
		public static final int qihoo_accounts_findpwd_by_other = 0x7f0d0143;
		public static final int qihoo_accounts_findpwd_valid_phone = 0x7f0d0144;
		public static final int qihoo_accounts_goto_login = 0x7f0d0145;
		public static final int qihoo_accounts_image_captcha_error = 0x7f0d0146;
		public static final int qihoo_accounts_image_captcha_hint = 0x7f0d0147;
		public static final int qihoo_accounts_image_captcha_null = 0x7f0d0148;
		/**
		 * Precedes the later_login field because the names part at las versus lat, and 's' sorts
		 * below 't'.
		 */
		public static final int qihoo_accounts_last_login = 0x7f0d0149;
		public static final int qihoo_accounts_later_login = 0x7f0d014a;
		public static final int qihoo_accounts_later_modify = 0x7f0d014b;
		public static final int qihoo_accounts_leak_pwd = 0x7f0d014c;
		public static final int qihoo_accounts_leak_pwd_limit = 0x7f0d014d;
		public static final int qihoo_accounts_login_account_360_hint = 0x7f0d014e;
		public static final int qihoo_accounts_login_account_hint = 0x7f0d014f;
		public static final int qihoo_accounts_login_btn_text = 0x7f0d0150;
		public static final int qihoo_accounts_login_comp = 0x7f0d0151;
		public static final int qihoo_accounts_login_error_active_email = 0x7f0d0152;
		public static final int qihoo_accounts_login_error_captcha = 0x7f0d0153;
		public static final int qihoo_accounts_login_forget_password = 0x7f0d0154;
		public static final int qihoo_accounts_login_password_hint = 0x7f0d0155;
		public static final int qihoo_accounts_login_pwd_error_first = 0x7f0d0156;
		public static final int qihoo_accounts_login_pwd_error_last = 0x7f0d0157;
		public static final int qihoo_accounts_login_top_title = 0x7f0d0158;
		public static final int qihoo_accounts_not_login = 0x7f0d0159;
		public static final int qihoo_accounts_plant_auth_cancel = 0x7f0d015a;
		public static final int qihoo_accounts_qrcode_expire = 0x7f0d015b;
		public static final int qihoo_accounts_qrcode_lack_user_info = 0x7f0d015c;
		public static final int qihoo_accounts_qrcode_re_scan = 0x7f0d015d;
		public static final int qihoo_accounts_quick_login_360 = 0x7f0d015e;
		public static final int qihoo_accounts_quick_login_default_title = 0x7f0d015f;
		/**
		 * Takes 0x7f0d0160, one below the _phone_pwd field that follows, because this name is that
		 * one's prefix.
		 */
		public static final int qihoo_accounts_quick_login_phone = 0x7f0d0160;
		public static final int qihoo_accounts_quick_login_phone_pwd = 0x7f0d0161;
		public static final int qihoo_accounts_quick_login_qq = 0x7f0d0162;
		public static final int qihoo_accounts_quick_login_sina = 0x7f0d0163;
		public static final int qihoo_accounts_quick_login_wechat = 0x7f0d0164;
		public static final int qihoo_accounts_register_btn_text = 0x7f0d0165;
		public static final int qihoo_accounts_register_down_sms_captcha_send_time_first = 0x7f0d0166;
		public static final int qihoo_accounts_register_down_sms_captcha_send_time_last = 0x7f0d0167;
		public static final int qihoo_accounts_register_email = 0x7f0d0168;
		public static final int qihoo_accounts_register_email_active_tips = 0x7f0d0169;
		public static final int qihoo_accounts_register_email_commit = 0x7f0d016a;
		public static final int qihoo_accounts_register_email_input_hint = 0x7f0d016b;
		public static final int qihoo_accounts_register_email_tips = 0x7f0d016c;
		public static final int qihoo_accounts_register_error_license = 0x7f0d016d;
		public static final int qihoo_accounts_register_license = 0x7f0d016e;
		public static final int qihoo_accounts_register_link_end = 0x7f0d016f;
		public static final int qihoo_accounts_register_link_first = 0x7f0d0170;
		public static final int qihoo_accounts_register_phone = 0x7f0d0171;
		public static final int qihoo_accounts_register_top_title = 0x7f0d0172;
		public static final int qihoo_accounts_register_up_sms_tips = 0x7f0d0173;
		public static final int qihoo_accounts_register_up_sms_tips_first = 0x7f0d0174;
		public static final int qihoo_accounts_register_up_sms_tips_last = 0x7f0d0175;
		public static final int qihoo_accounts_scan_confirm_login = 0x7f0d0176;
		public static final int qihoo_accounts_scan_login = 0x7f0d0177;
		public static final int qihoo_accounts_sec_way_verify_fail = 0x7f0d0178;
		public static final int qihoo_accounts_sec_way_verify_title = 0x7f0d0179;
		public static final int qihoo_accounts_sec_ways_login_email = 0x7f0d017a;
		public static final int qihoo_accounts_sec_ways_mobile = 0x7f0d017b;
		public static final int qihoo_accounts_sec_ways_next = 0x7f0d017c;
		public static final int qihoo_accounts_sec_ways_sec_email = 0x7f0d017d;
		public static final int qihoo_accounts_sec_ways_title = 0x7f0d017e;
		public static final int qihoo_accounts_select_country_common = 0x7f0d017f;
		public static final int qihoo_accounts_select_countrys = 0x7f0d0180;
		public static final int qihoo_accounts_select_countrys_top_title = 0x7f0d0181;
		public static final int qihoo_accounts_sms_code_input_hint_mobile = 0x7f0d0182;
		public static final int qihoo_accounts_sms_code_null = 0x7f0d0183;
		public static final int qihoo_accounts_sms_code_send = 0x7f0d0184;
		public static final int qihoo_accounts_sms_login_license = 0x7f0d0185;
		public static final int qihoo_accounts_sms_login_to_account_login = 0x7f0d0186;
		public static final int qihoo_accounts_sms_verify_login = 0x7f0d0187;
		public static final int qihoo_accounts_sms_verify_login_item = 0x7f0d0188;
		public static final int qihoo_accounts_sms_verify_phone_hit = 0x7f0d0189;
		/**
		 * Last value of the 139-field run. The next field, at 0x7f0d018b, starts a second unbroken
		 * run of 37 values that ends at quc_lang.
		 */
		public static final int qihoo_accounts_tips_last_login_360 = 0x7f0d018a;
		/**
		 * The capital P puts this name ahead of qihoo_accounts_tips_last_login_phone, and its
		 * value, 0x7f0d018b, is one lower than that field's 0x7f0d018c. A new field belongs where
		 * its name sorts, so that name order and value order stay in step.
		 */
		public static final int qihoo_accounts_tips_last_login_Phone_Pwd = 0x7f0d018b;
		public static final int qihoo_accounts_tips_last_login_phone = 0x7f0d018c;
		public static final int qihoo_accounts_tips_last_login_qq = 0x7f0d018d;
		public static final int qihoo_accounts_tips_last_login_sina = 0x7f0d018e;
		public static final int qihoo_accounts_tips_last_login_wechat = 0x7f0d018f;
		public static final int qihoo_accounts_tips_sec_ways = 0x7f0d0190;
		public static final int qihoo_accounts_tips_verify_login_email = 0x7f0d0191;
		public static final int qihoo_accounts_tips_verify_sec_email = 0x7f0d0192;
		public static final int qihoo_accounts_toast_cannot_unbind = 0x7f0d0193;
		public static final int qihoo_accounts_toast_captcha_prompt = 0x7f0d0194;
		public static final int qihoo_accounts_toast_sms_send_success = 0x7f0d0195;
		public static final int qihoo_accounts_valid_email_error_blankspace = 0x7f0d0196;
		public static final int qihoo_accounts_valid_email_error_no_browser = 0x7f0d0197;
		public static final int qihoo_accounts_valid_email_error_no_email = 0x7f0d0198;
		public static final int qihoo_accounts_valid_email_error_null = 0x7f0d0199;
		public static final int qihoo_accounts_valid_login_error_empty_username = 0x7f0d019a;
		/**
		 * error_blank is a prefix of error_blankspace, so it sorts first: 0x7f0d019b, then
		 * 0x7f0d019c.
		 */
		public static final int qihoo_accounts_valid_password_error_blank = 0x7f0d019b;
		public static final int qihoo_accounts_valid_password_error_blankspace = 0x7f0d019c;
		public static final int qihoo_accounts_valid_password_error_chinese = 0x7f0d019d;
		public static final int qihoo_accounts_valid_password_error_continuous = 0x7f0d019e;
		/**
		 * length_long comes before length_short ('l' below 's'), taking 0x7f0d019f against
		 * 0x7f0d01a0.
		 */
		public static final int qihoo_accounts_valid_password_error_length_long = 0x7f0d019f;
		public static final int qihoo_accounts_valid_password_error_length_short = 0x7f0d01a0;
		public static final int qihoo_accounts_valid_password_error_null = 0x7f0d01a1;
		public static final int qihoo_accounts_valid_password_error_samechars = 0x7f0d01a2;
		public static final int qihoo_accounts_valid_password_error_weak = 0x7f0d01a3;
		public static final int qihoo_accounts_valid_phone_error_blankspace = 0x7f0d01a4;
		public static final int qihoo_accounts_valid_phone_error_no_number = 0x7f0d01a5;
		public static final int qihoo_accounts_valid_phone_error_null = 0x7f0d01a6;
		public static final int qihoo_accounts_weak_pwd = 0x7f0d01a7;
		public static final int qihoo_accounts_webview_bindmobile = 0x7f0d01a8;
		public static final int qihoo_accounts_webview_chpwd = 0x7f0d01a9;
		public static final int qihoo_accounts_webview_dskin = 0x7f0d01aa;
		public static final int qihoo_accounts_webview_findpwd = 0x7f0d01ab;
		public static final int qihoo_accounts_webview_lisence = 0x7f0d01ac;
		public static final int qihoo_accounts_webview_privacy = 0x7f0d01ad;
		public static final int qihoo_accounts_wx_not_installed = 0x7f0d01ae;
		/**
		 * Ends the second run at 0x7f0d01af. The 29 values from 0x7f0d01b0 to 0x7f0d01cc stay
		 * unused before the one the static block gives the next field.
		 */
		public static final int quc_lang = 0x7f0d01af;
		/**
		 * Like login_error_tips, this is a blank final that the static block must assign exactly
		 * once, or the class fails to compile. Its value, 0x7f0d01cd, still falls between quc_lang
		 * (0x7f0d01af) and send_share_intent_error (0x7f0d01d6), in keeping with the ascending
		 * order of the other fields.
		 */
		public static final int sdk_360_login_phone;
		/**
		 * Eight values, 0x7f0d01ce to 0x7f0d01d5, lie between this field and the one set in the
		 * static block.
		 */
		public static final int send_share_intent_error = 0x7f0d01d6;
		/**
		 * A gap of 25 values, 0x7f0d01d7 through 0x7f0d01ef, lies before this field.
		 */
		public static final int share_shareing = 0x7f0d01f0;
		public static final int status_bar_notification_info_overflow = 0x7f0d01f8;
		/**
		 * ten_thousand sorts before text_not_same_signature ('n' below 'x'), and the two hold the
		 * neighbouring values 0x7f0d01fc and 0x7f0d01fd.
		 */
		public static final int ten_thousand = 0x7f0d01fc;
		public static final int text_not_same_signature = 0x7f0d01fd;
		/**
		 * The six fields of this group hold 0x7f0d020c through 0x7f0d0211 in name order, with no
		 * value unused between them.
		 */
		public static final int umeng_socialize_sharetodouban = 0x7f0d020c;
		public static final int umeng_socialize_sharetolinkin = 0x7f0d020d;
		public static final int umeng_socialize_sharetorenren = 0x7f0d020e;
		public static final int umeng_socialize_sharetosina = 0x7f0d020f;
		public static final int umeng_socialize_sharetotencent = 0x7f0d0210;
		public static final int umeng_socialize_sharetotwitter = 0x7f0d0211;
		/**
		 * Five values, 0x7f0d0212 to 0x7f0d0216, are skipped before this field. The six
		 * update_text_ fields then run without a gap to 0x7f0d021c; 'h' sorts below 'i', so
		 * update_text_hot comes first.
		 */
		public static final int update_text_hot = 0x7f0d0217;
		public static final int update_text_install_in_oneday = 0x7f0d0218;
		public static final int update_text_often_update = 0x7f0d0219;
		public static final int update_text_reason_big = 0x7f0d021a;
		public static final int update_text_reason_downloaded = 0x7f0d021b;
		/**
		 * This is the last name in sort order and carries the highest value, 0x7f0d021c. A field
		 * whose name sorts after it would need a larger value to keep the ascending order.
		 */
		public static final int update_text_reason_oftenuse = 0x7f0d021c;

		// Assigned at class init, so these are not compile-time constants
		static {
			// Each blank final in this block gets exactly one assignment; a second assignment, or
			// removing one, is a compile error. Moving a field into this block does not change
			// classes already built against its earlier constant value until those classes are
			// recompiled, because they still hold the copied number.
			login_error_tips = 0x7f0d00ae;
			// The order of the two assignments does not matter, since neither value depends on the
			// other; each line only has to match one blank final declared above.
			sdk_360_login_phone = 0x7f0d01cd;
		}
	}

}
