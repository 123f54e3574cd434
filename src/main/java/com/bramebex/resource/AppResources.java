/*
 * Gives named int constants to the rest of the program, sorted into five nested holder classes,
 * with no methods, no mutable state and no call order to keep. Each holder's values sit in a
 * numeric band that no other holder's band overlaps, and within a holder each value is larger than
 * the one declared above it, so all 1078 constants in the document hold distinct values. Within a
 * holder the names also run in character-code order, so the value order follows the names, digits
 * and letter case included, and not any number written inside a name. Every field is a static
 * final int set from a literal. That makes each one a compile-time constant that the Java compiler
 * copies into every class that reads it.
 */
package com.bramebex.resource;

/**
 * Declares nothing but the five nested holders. A value is reached by naming a holder, as in
 * AppResources.ColorRes.white, and because every member is static no instance of any class here is
 * ever needed to read one.
 */
public final class AppResources {

    /**
     * Holds 269 constants whose values run from 2131558400 to 2131558946. That span has room for
     * 547 values, so only about half are named and the next free number is not simply the last
     * value plus one. Its lowest value is above the highest value of every other holder, for
     * example LayoutRes tops out at 2131361975, so an int from this holder can never equal one
     * from another.
     */
    public static final class StringRes {
        /**
         * The first eight names start with an upper-case letter and hold the eight lowest values,
         * 2131558400 to 2131558407. Upper-case letters have lower character codes than lower-case
         * ones, so these names sort, and are numbered, ahead of every abc_ name below.
         */
        public static final int Cancel = 2131558400;
        public static final int Downloading = 2131558401;
        public static final int Ending = 2131558402;
        /**
         * Net_Error comes before NotContentGoBtn because the second characters differ, 'e' (101)
         * against 'o' (111). The underscore further along plays no part, since the comparison
         * stops at the first difference.
         */
        public static final int Net_Error = 2131558403;
        public static final int NotContentGoBtn = 2131558404;
        public static final int NotContentMessge = 2131558405;
        /**
         * OK is a static final int set from a literal. A reference such as
         * AppResources.StringRes.OK is therefore compiled into the caller as the number 2131558406
         * and does not load StringRes at run time. A changed value here only reaches callers once
         * they are recompiled too.
         */
        public static final int OK = 2131558406;
        public static final int RetryMessge = 2131558407;
        /**
         * The lower-case names start here, and the values keep climbing by exactly one from the
         * upper-case entries above through abc_toolbar_collapse_description. That gives 39
         * entries, 2131558400 to 2131558438, with no gap, so a name sorting inside this run cannot
         * be added without breaking the ascending order or renumbering what follows.
         */
        public static final int abc_action_bar_home_description = 2131558408;
        /**
         * A name that extends another one sorts directly after it, so this entry (2131558409)
         * follows abc_action_bar_home_description (2131558408). The _subtitle_ variant two entries
         * down comes after _format because 's' is above 'f'.
         */
        public static final int abc_action_bar_home_description_format = 2131558409;
        public static final int abc_action_bar_home_subtitle_description_format = 2131558410;
        public static final int abc_action_bar_up_description = 2131558411;
        public static final int abc_action_menu_overflow_description = 2131558412;
        public static final int abc_action_mode_done = 2131558413;
        public static final int abc_activity_chooser_view_see_all = 2131558414;
        public static final int abc_activitychooserview_choose_application = 2131558415;
        public static final int abc_capital_off = 2131558416;
        public static final int abc_capital_on = 2131558417;
        /**
         * The twelve abc_font_family_ names take 2131558418 to 2131558429 in character order. The
         * digits in names such as display_1 to display_4 decide only their places among each
         * other, not their distance from other entries.
         */
        public static final int abc_font_family_body_1_material = 2131558418;
        public static final int abc_font_family_body_2_material = 2131558419;
        public static final int abc_font_family_button_material = 2131558420;
        public static final int abc_font_family_caption_material = 2131558421;
        public static final int abc_font_family_display_1_material = 2131558422;
        public static final int abc_font_family_display_2_material = 2131558423;
        public static final int abc_font_family_display_3_material = 2131558424;
        public static final int abc_font_family_display_4_material = 2131558425;
        public static final int abc_font_family_headline_material = 2131558426;
        public static final int abc_font_family_menu_material = 2131558427;
        public static final int abc_font_family_subhead_material = 2131558428;
        public static final int abc_font_family_title_material = 2131558429;
        public static final int abc_search_hint = 2131558430;
        public static final int abc_searchview_description_clear = 2131558431;
        public static final int abc_searchview_description_query = 2131558432;
        public static final int abc_searchview_description_search = 2131558433;
        public static final int abc_searchview_description_submit = 2131558434;
        public static final int abc_searchview_description_voice = 2131558435;
        public static final int abc_shareactionprovider_share_with = 2131558436;
        public static final int abc_shareactionprovider_share_with_application = 2131558437;
        public static final int abc_toolbar_collapse_description = 2131558438;
        /**
         * The value jumps from 2131558438 on the entry above to 2131558447, a step of 9. An int
         * such as 2131558440 between them matches no constant of this holder, so any lookup from
         * number to name here would come up empty for it.
         */
        public static final int add_friend_suc_msg = 2131558447;
        public static final int app_name = 2131558456;
        public static final int click_ref = 2131558483;
        /**
         * The three custom_tips_ names hold 2131558492 to 2131558494 without a gap, following the
         * 9-step from click_ref at 2131558483. That shows steps between neighbours range from one
         * to well over that.
         */
        public static final int custom_tips_before_friend = 2131558492;
        public static final int custom_tips_exit_chat = 2131558493;
        public static final int custom_tips_friend = 2131558494;
        /**
         * The five few_*_ago names hold consecutive values 2131558507 to 2131558511. They are
         * ordered by their spelling, days, hours, minute, month, years, so the value order is
         * alphabetical and carries no other ordering.
         */
        public static final int few_days_ago = 2131558507;
        public static final int few_hours_ago = 2131558508;
        public static final int few_minute_ago = 2131558509;
        public static final int few_month_ago = 2131558510;
        public static final int few_years_ago = 2131558511;
        public static final int game_load_has_one_error = 2131558527;
        public static final int game_load_md5_error = 2131558528;
        public static final int game_load_unzip_error = 2131558529;
        public static final int game_load_url_empty_error = 2131558530;
        /**
         * game_resul_draw sorts before game_result_defeat because, after the shared characters
         * game_resul, the next ones are '_' (95) and 't' (116). Its value 2131558538 is therefore
         * one below 2131558539.
         */
        public static final int game_resul_draw = 2131558538;
        public static final int game_result_defeat = 2131558539;
        public static final int game_result_win = 2131558540;
        /**
         * The step from game_result_win (2131558540) to this entry (2131558543) is 3. Steps
         * between neighbours vary all through the holder and cannot be worked out from the names.
         */
        public static final int global_date_one_years_ago = 2131558543;
        public static final int invite_game_notify_tips = 2131558546;
        public static final int language = 2131558564;
        public static final int login_error_tips = 2131558574;
        public static final int permission_lbs_no = 2131558605;
        /**
         * From here through quc_lang the values rise by exactly one per entry, 2131558656 to
         * 2131558831. That is 176 constants in a row, the longest unbroken run in this holder and
         * two thirds of its 269 entries.
         */
        public static final int qihoo_accounts_auth_360 = 2131558656;
        public static final int qihoo_accounts_auth_cm_login = 2131558657;
        public static final int qihoo_accounts_auth_loading = 2131558658;
        public static final int qihoo_accounts_auth_phone = 2131558659;
        public static final int qihoo_accounts_auth_phone_pwd = 2131558660;
        public static final int qihoo_accounts_auth_qq = 2131558661;
        public static final int qihoo_accounts_auth_sina = 2131558662;
        public static final int qihoo_accounts_auth_wechat = 2131558663;
        public static final int qihoo_accounts_bind_mobile_btn = 2131558664;
        public static final int qihoo_accounts_bind_phone_complete = 2131558665;
        public static final int qihoo_accounts_bind_phone_jump = 2131558666;
        public static final int qihoo_accounts_bind_phone_title = 2131558667;
        public static final int qihoo_accounts_chang_pwd = 2131558668;
        public static final int qihoo_accounts_confirm_info_hint = 2131558669;
        /**
         * The default_country_code and default_country_name entries sit next to each other
         * (2131558670, 2131558671) only because their names share a prefix. Nothing else in the
         * code ties the two together.
         */
        public static final int qihoo_accounts_default_country_code = 2131558670;
        public static final int qihoo_accounts_default_country_name = 2131558671;
        public static final int qihoo_accounts_dialog_doing_commit = 2131558672;
        public static final int qihoo_accounts_dialog_doing_loading = 2131558673;
        public static final int qihoo_accounts_dialog_doing_login = 2131558674;
        public static final int qihoo_accounts_dialog_doing_register = 2131558675;
        public static final int qihoo_accounts_dialog_doing_send = 2131558676;
        public static final int qihoo_accounts_dialog_doing_send_again = 2131558677;
        public static final int qihoo_accounts_dialog_doing_verify_bind_mobile = 2131558678;
        public static final int qihoo_accounts_dialog_error_active_title = 2131558679;
        public static final int qihoo_accounts_dialog_error_bad_data = 2131558680;
        public static final int qihoo_accounts_dialog_error_btn_cancel = 2131558681;
        public static final int qihoo_accounts_dialog_error_btn_cancel_active = 2131558682;
        public static final int qihoo_accounts_dialog_error_btn_cancel_login_active = 2131558683;
        public static final int qihoo_accounts_dialog_error_btn_cancel_reg = 2131558684;
        public static final int qihoo_accounts_dialog_error_btn_confirm = 2131558685;
        public static final int qihoo_accounts_dialog_error_btn_confirm_active = 2131558686;
        public static final int qihoo_accounts_dialog_error_btn_confirm_continue_bind = 2131558687;
        public static final int qihoo_accounts_dialog_error_btn_confirm_continue_register = 2131558688;
        public static final int qihoo_accounts_dialog_error_btn_confirm_login_active = 2131558689;
        public static final int qihoo_accounts_dialog_error_btn_confirm_reg = 2131558690;
        public static final int qihoo_accounts_dialog_error_btn_find_pwd = 2131558691;
        public static final int qihoo_accounts_dialog_error_btn_get_dynamic_pwd = 2131558692;
        public static final int qihoo_accounts_dialog_error_btn_get_dynamic_repeat = 2131558693;
        public static final int qihoo_accounts_dialog_error_btn_sms_login = 2131558694;
        public static final int qihoo_accounts_dialog_error_connect_timeout = 2131558695;
        public static final int qihoo_accounts_dialog_error_content_bind_mobile = 2131558696;
        public static final int qihoo_accounts_dialog_error_email_reg_title = 2131558697;
        public static final int qihoo_accounts_dialog_error_empty_captcha = 2131558698;
        public static final int qihoo_accounts_dialog_error_http_error = 2131558699;
        public static final int qihoo_accounts_dialog_error_login_title = 2131558700;
        public static final int qihoo_accounts_dialog_error_message_active = 2131558701;
        public static final int qihoo_accounts_dialog_error_message_default = 2131558702;
        public static final int qihoo_accounts_dialog_error_mobile_reg_title = 2131558703;
        public static final int qihoo_accounts_dialog_error_no_captcha = 2131558704;
        public static final int qihoo_accounts_dialog_error_no_network = 2131558705;
        public static final int qihoo_accounts_dialog_error_out_of_valid_time = 2131558706;
        public static final int qihoo_accounts_dialog_error_reg_email_message_default_first = 2131558707;
        public static final int qihoo_accounts_dialog_error_reg_message_default_last = 2131558708;
        public static final int qihoo_accounts_dialog_error_reg_message_prompt_last = 2131558709;
        public static final int qihoo_accounts_dialog_error_reg_mobile_message_default_first = 2131558710;
        public static final int qihoo_accounts_dialog_error_remind = 2131558711;
        public static final int qihoo_accounts_dialog_error_ssl_exception = 2131558712;
        public static final int qihoo_accounts_dialog_error_title_bind_mobile = 2131558713;
        public static final int qihoo_accounts_dialog_error_title_forget_pwd = 2131558714;
        public static final int qihoo_accounts_dialog_error_trans_data = 2131558715;
        public static final int qihoo_accounts_dialog_error_trans_timeout = 2131558716;
        public static final int qihoo_accounts_dialog_error_up_reg_cannot_send = 2131558717;
        public static final int qihoo_accounts_dialog_opt_succ = 2131558718;
        public static final int qihoo_accounts_email_code_null = 2131558719;
        public static final int qihoo_accounts_email_input_hint = 2131558720;
        public static final int qihoo_accounts_findpwd_by_mobile_hint = 2131558721;
        public static final int qihoo_accounts_findpwd_by_mobile_reset = 2131558722;
        public static final int qihoo_accounts_findpwd_by_other = 2131558723;
        public static final int qihoo_accounts_findpwd_valid_phone = 2131558724;
        public static final int qihoo_accounts_goto_login = 2131558725;
        public static final int qihoo_accounts_image_captcha_error = 2131558726;
        public static final int qihoo_accounts_image_captcha_hint = 2131558727;
        public static final int qihoo_accounts_image_captcha_null = 2131558728;
        public static final int qihoo_accounts_last_login = 2131558729;
        public static final int qihoo_accounts_later_login = 2131558730;
        public static final int qihoo_accounts_later_modify = 2131558731;
        public static final int qihoo_accounts_leak_pwd = 2131558732;
        public static final int qihoo_accounts_leak_pwd_limit = 2131558733;
        public static final int qihoo_accounts_login_account_360_hint = 2131558734;
        public static final int qihoo_accounts_login_account_hint = 2131558735;
        public static final int qihoo_accounts_login_btn_text = 2131558736;
        public static final int qihoo_accounts_login_comp = 2131558737;
        public static final int qihoo_accounts_login_error_active_email = 2131558738;
        public static final int qihoo_accounts_login_error_captcha = 2131558739;
        public static final int qihoo_accounts_login_forget_password = 2131558740;
        public static final int qihoo_accounts_login_password_hint = 2131558741;
        public static final int qihoo_accounts_login_pwd_error_first = 2131558742;
        public static final int qihoo_accounts_login_pwd_error_last = 2131558743;
        public static final int qihoo_accounts_login_top_title = 2131558744;
        public static final int qihoo_accounts_not_login = 2131558745;
        public static final int qihoo_accounts_plant_auth_cancel = 2131558746;
        public static final int qihoo_accounts_qrcode_expire = 2131558747;
        public static final int qihoo_accounts_qrcode_lack_user_info = 2131558748;
        public static final int qihoo_accounts_qrcode_re_scan = 2131558749;
        public static final int qihoo_accounts_quick_login_360 = 2131558750;
        public static final int qihoo_accounts_quick_login_default_title = 2131558751;
        public static final int qihoo_accounts_quick_login_phone = 2131558752;
        public static final int qihoo_accounts_quick_login_phone_pwd = 2131558753;
        public static final int qihoo_accounts_quick_login_qq = 2131558754;
        public static final int qihoo_accounts_quick_login_sina = 2131558755;
        public static final int qihoo_accounts_quick_login_wechat = 2131558756;
        public static final int qihoo_accounts_register_btn_text = 2131558757;
        public static final int qihoo_accounts_register_down_sms_captcha_send_time_first = 2131558758;
        public static final int qihoo_accounts_register_down_sms_captcha_send_time_last = 2131558759;
        public static final int qihoo_accounts_register_email = 2131558760;
        public static final int qihoo_accounts_register_email_active_tips = 2131558761;
        public static final int qihoo_accounts_register_email_commit = 2131558762;
        public static final int qihoo_accounts_register_email_input_hint = 2131558763;
        public static final int qihoo_accounts_register_email_tips = 2131558764;
        public static final int qihoo_accounts_register_error_license = 2131558765;
        public static final int qihoo_accounts_register_license = 2131558766;
        public static final int qihoo_accounts_register_link_end = 2131558767;
        public static final int qihoo_accounts_register_link_first = 2131558768;
        public static final int qihoo_accounts_register_phone = 2131558769;
        public static final int qihoo_accounts_register_top_title = 2131558770;
        public static final int qihoo_accounts_register_up_sms_tips = 2131558771;
        public static final int qihoo_accounts_register_up_sms_tips_first = 2131558772;
        public static final int qihoo_accounts_register_up_sms_tips_last = 2131558773;
        public static final int qihoo_accounts_scan_confirm_login = 2131558774;
        public static final int qihoo_accounts_scan_login = 2131558775;
        public static final int qihoo_accounts_sec_way_verify_fail = 2131558776;
        public static final int qihoo_accounts_sec_way_verify_title = 2131558777;
        public static final int qihoo_accounts_sec_ways_login_email = 2131558778;
        public static final int qihoo_accounts_sec_ways_mobile = 2131558779;
        public static final int qihoo_accounts_sec_ways_next = 2131558780;
        public static final int qihoo_accounts_sec_ways_sec_email = 2131558781;
        public static final int qihoo_accounts_sec_ways_title = 2131558782;
        public static final int qihoo_accounts_select_country_common = 2131558783;
        public static final int qihoo_accounts_select_countrys = 2131558784;
        public static final int qihoo_accounts_select_countrys_top_title = 2131558785;
        public static final int qihoo_accounts_sms_code_input_hint_mobile = 2131558786;
        public static final int qihoo_accounts_sms_code_null = 2131558787;
        public static final int qihoo_accounts_sms_code_send = 2131558788;
        public static final int qihoo_accounts_sms_login_license = 2131558789;
        public static final int qihoo_accounts_sms_login_to_account_login = 2131558790;
        public static final int qihoo_accounts_sms_verify_login = 2131558791;
        public static final int qihoo_accounts_sms_verify_login_item = 2131558792;
        public static final int qihoo_accounts_sms_verify_phone_hit = 2131558793;
        public static final int qihoo_accounts_tips_last_login_360 = 2131558794;
        /**
         * The capital P in this name makes it sort before the all lower-case _phone name on the
         * next entry, since 'P' is 80 and 'p' is 112. It therefore gets the lower value,
         * 2131558795 against 2131558796.
         */
        public static final int qihoo_accounts_tips_last_login_Phone_Pwd = 2131558795;
        public static final int qihoo_accounts_tips_last_login_phone = 2131558796;
        public static final int qihoo_accounts_tips_last_login_qq = 2131558797;
        public static final int qihoo_accounts_tips_last_login_sina = 2131558798;
        public static final int qihoo_accounts_tips_last_login_wechat = 2131558799;
        public static final int qihoo_accounts_tips_sec_ways = 2131558800;
        public static final int qihoo_accounts_tips_verify_login_email = 2131558801;
        public static final int qihoo_accounts_tips_verify_sec_email = 2131558802;
        public static final int qihoo_accounts_toast_cannot_unbind = 2131558803;
        public static final int qihoo_accounts_toast_captcha_prompt = 2131558804;
        public static final int qihoo_accounts_toast_sms_send_success = 2131558805;
        public static final int qihoo_accounts_valid_email_error_blankspace = 2131558806;
        public static final int qihoo_accounts_valid_email_error_no_browser = 2131558807;
        public static final int qihoo_accounts_valid_email_error_no_email = 2131558808;
        public static final int qihoo_accounts_valid_email_error_null = 2131558809;
        public static final int qihoo_accounts_valid_login_error_empty_username = 2131558810;
        public static final int qihoo_accounts_valid_password_error_blank = 2131558811;
        public static final int qihoo_accounts_valid_password_error_blankspace = 2131558812;
        /**
         * The ten valid_password_error_ names hold 2131558811 to 2131558819 plus their neighbours
         * without a gap, in the order of their suffixes: blank, blankspace, chinese, continuous,
         * length_long, length_short, null, samechars, weak. blank comes before blankspace because
         * a prefix sorts first.
         */
        public static final int qihoo_accounts_valid_password_error_chinese = 2131558813;
        public static final int qihoo_accounts_valid_password_error_continuous = 2131558814;
        public static final int qihoo_accounts_valid_password_error_length_long = 2131558815;
        public static final int qihoo_accounts_valid_password_error_length_short = 2131558816;
        public static final int qihoo_accounts_valid_password_error_null = 2131558817;
        public static final int qihoo_accounts_valid_password_error_samechars = 2131558818;
        public static final int qihoo_accounts_valid_password_error_weak = 2131558819;
        public static final int qihoo_accounts_valid_phone_error_blankspace = 2131558820;
        public static final int qihoo_accounts_valid_phone_error_no_number = 2131558821;
        public static final int qihoo_accounts_valid_phone_error_null = 2131558822;
        public static final int qihoo_accounts_weak_pwd = 2131558823;
        public static final int qihoo_accounts_webview_bindmobile = 2131558824;
        public static final int qihoo_accounts_webview_chpwd = 2131558825;
        public static final int qihoo_accounts_webview_dskin = 2131558826;
        public static final int qihoo_accounts_webview_findpwd = 2131558827;
        public static final int qihoo_accounts_webview_lisence = 2131558828;
        public static final int qihoo_accounts_webview_privacy = 2131558829;
        public static final int qihoo_accounts_wx_not_installed = 2131558830;
        /**
         * Last entry of the long unbroken run, at 2131558831. The next value, 2131558847, is 16
         * higher.
         */
        public static final int quc_lang = 2131558831;
        /**
         * The eleven result_ names hold 2131558847 to 2131558857 with no gap. result_vs and
         * result_waiting sit between result_to_main and result_winner_again purely by spelling.
         */
        public static final int result_avatar_tips = 2131558847;
        public static final int result_battle_tips = 2131558848;
        public static final int result_change_game = 2131558849;
        public static final int result_loser_again = 2131558850;
        public static final int result_opponent_change_tips = 2131558851;
        public static final int result_opponent_exit = 2131558852;
        public static final int result_opponent_ready = 2131558853;
        public static final int result_to_main = 2131558854;
        public static final int result_vs = 2131558855;
        public static final int result_waiting = 2131558856;
        public static final int result_winner_again = 2131558857;
        public static final int sdk_360_login_phone = 2131558861;
        public static final int send_share_intent_error = 2131558870;
        /**
         * share_shareing (2131558896) and share_suc (2131558897) are consecutive because
         * "share_sh" sorts below "share_su". The gap of 26 from send_share_intent_error above is
         * not tied to either name.
         */
        public static final int share_shareing = 2131558896;
        public static final int share_suc = 2131558897;
        public static final int status_bar_notification_info_overflow = 2131558904;
        public static final int ten_thousand = 2131558908;
        public static final int text_not_same_signature = 2131558909;
        /**
         * Six names from here share one long prefix and hold 2131558924 to 2131558929 without a
         * gap, one per suffix in alphabetical order.
         */
        public static final int umeng_socialize_sharetodouban = 2131558924;
        public static final int umeng_socialize_sharetolinkin = 2131558925;
        public static final int umeng_socialize_sharetorenren = 2131558926;
        public static final int umeng_socialize_sharetosina = 2131558927;
        public static final int umeng_socialize_sharetotencent = 2131558928;
        public static final int umeng_socialize_sharetotwitter = 2131558929;
        /**
         * The six update_text_ names take 2131558935 to 2131558940 in order: hot,
         * install_in_oneday, often_update, then the three reason_ names.
         */
        public static final int update_text_hot = 2131558935;
        public static final int update_text_install_in_oneday = 2131558936;
        public static final int update_text_often_update = 2131558937;
        public static final int update_text_reason_big = 2131558938;
        public static final int update_text_reason_downloaded = 2131558939;
        public static final int update_text_reason_oftenuse = 2131558940;
        /**
         * Highest value in the whole document, 2131558946, which is 15924701 below
         * Integer.MAX_VALUE (2147483647). Adding two of these constants overflows int: 2131558946
         * + 2131558946 wraps to -31849404.
         */
        public static final int web_close_title = 2131558946;
    }

    /**
     * Holds 103 constants from 2131361792 to 2131361975, a span of 184 values. Its band lies
     * between IdRes, whose top is 2131231318, and StringRes, whose bottom is 2131558400, and
     * shares no value with either.
     */
    public static final class LayoutRes {
        /**
         * The first 26 names all start with abc_ and take the 26 values 2131361792 to 2131361817
         * without a gap. The holder's lowest value therefore belongs to its alphabetically first
         * name.
         */
        public static final int abc_action_bar_title_item = 2131361792;
        public static final int abc_action_bar_up_container = 2131361793;
        public static final int abc_action_bar_view_list_nav_layout = 2131361794;
        public static final int abc_action_menu_item_layout = 2131361795;
        public static final int abc_action_menu_layout = 2131361796;
        public static final int abc_action_mode_bar = 2131361797;
        public static final int abc_action_mode_close_item_material = 2131361798;
        public static final int abc_activity_chooser_view = 2131361799;
        public static final int abc_activity_chooser_view_list_item = 2131361800;
        public static final int abc_alert_dialog_button_bar_material = 2131361801;
        public static final int abc_alert_dialog_material = 2131361802;
        public static final int abc_dialog_title_material = 2131361803;
        public static final int abc_expanded_menu_layout = 2131361804;
        public static final int abc_list_menu_item_checkbox = 2131361805;
        public static final int abc_list_menu_item_icon = 2131361806;
        public static final int abc_list_menu_item_layout = 2131361807;
        public static final int abc_list_menu_item_radio = 2131361808;
        public static final int abc_popup_menu_header_item_layout = 2131361809;
        public static final int abc_popup_menu_item_layout = 2131361810;
        public static final int abc_screen_content_include = 2131361811;
        public static final int abc_screen_simple = 2131361812;
        public static final int abc_screen_simple_overlay_action_mode = 2131361813;
        public static final int abc_screen_toolbar = 2131361814;
        public static final int abc_search_dropdown_item_icons_2line = 2131361815;
        public static final int abc_search_view = 2131361816;
        public static final int abc_select_dialog_material = 2131361817;
        /**
         * The value jumps by 3 from 2131361817 to 2131361820, and the next two entries step by 3
         * again (2131361823, 2131361826) before auth_login_input_view steps by one. Neighbour
         * steps are uneven here as well.
         */
        public static final int activity_qrcode_ok = 2131361820;
        public static final int add_account_layout = 2131361823;
        public static final int auth_login_input_item = 2131361826;
        public static final int auth_login_input_view = 2131361827;
        /**
         * base sorts before base_dialog because a name that is a prefix of another comes first.
         * Their values are 2131361828 and 2131361829.
         */
        public static final int base = 2131361828;
        public static final int base_dialog = 2131361829;
        public static final int captcha_input_view = 2131361830;
        public static final int chat_layout = 2131361844;
        public static final int common_activity_wrapper_root = 2131361850;
        public static final int common_dialog = 2131361851;
        public static final int common_item_arrow = 2131361852;
        public static final int common_item_switch = 2131361853;
        /**
         * common_list_foot_refresh precedes common_listview_refreshroot because at the first
         * difference '_' (95) is below 'v' (118). The names common_listview_refreshroot and its
         * _stub variant then follow in turn.
         */
        public static final int common_list_foot_refresh = 2131361854;
        public static final int common_listview_refreshroot = 2131361855;
        public static final int common_listview_refreshroot_stub = 2131361856;
        public static final int common_loading = 2131361857;
        /**
         * common_not_content here is 2131361858, while IdRes has a constant of the same name with
         * 2131230841. Only the holder in the reference decides which number is read.
         */
        public static final int common_not_content = 2131361858;
        public static final int common_not_network = 2131361859;
        public static final int common_top_bar = 2131361860;
        /**
         * The four dialog_ names take 2131361864 to 2131361867 in the order choose_item,
         * choose_list, oprea_item, oprea_list, which is pure character order.
         */
        public static final int dialog_choose_item = 2131361864;
        public static final int dialog_choose_list = 2131361865;
        public static final int dialog_oprea_item = 2131361866;
        public static final int dialog_oprea_list = 2131361867;
        public static final int error_dialog_btn_view = 2131361868;
        public static final int game_play_result_aty = 2131361871;
        public static final int im_test = 2131361874;
        public static final int jmui_drop_down_list_header = 2131361884;
        public static final int match_ing_user_info_view = 2131361899;
        /**
         * The eight notification_ names hold 2131361901 to 2131361908 with no gap.
         * notification_media_action comes before notification_media_cancel_action because 'a'
         * sorts below 'c'.
         */
        public static final int notification_media_action = 2131361901;
        public static final int notification_media_cancel_action = 2131361902;
        public static final int notification_template_big_media = 2131361903;
        public static final int notification_template_big_media_narrow = 2131361904;
        public static final int notification_template_lines = 2131361905;
        public static final int notification_template_media = 2131361906;
        public static final int notification_template_part_chronometer = 2131361907;
        public static final int notification_template_part_time = 2131361908;
        public static final int password_input_view = 2131361912;
        /**
         * From here the values rise by one for 16 entries, 2131361922 to 2131361937. Within that
         * run a name with a singular prefix followed by '_' sorts before the plural form of the
         * same prefix, because '_' (95) is below 's' (115).
         */
        public static final int phone_input_view = 2131361922;
        public static final int prompt_dialog_btn_view = 2131361923;
        public static final int qihoo_account_input_view = 2131361924;
        public static final int qihoo_accounts_country_group_item_view = 2131361925;
        public static final int qihoo_accounts_country_item_view = 2131361926;
        public static final int qihoo_accounts_dialog_do_error = 2131361927;
        public static final int qihoo_accounts_dialog_doing = 2131361928;
        public static final int qihoo_accounts_dialog_prompt = 2131361929;
        public static final int qihoo_accounts_other_login_item = 2131361930;
        public static final int qihoo_accounts_qaet_item = 2131361931;
        public static final int qihoo_accounts_qaet_view = 2131361932;
        public static final int qihoo_accounts_register_protocol = 2131361933;
        public static final int qihoo_accounts_sms_login_protocol = 2131361934;
        public static final int qihoo_accounts_special_top_title = 2131361935;
        public static final int qihoo_accounts_top_title = 2131361936;
        public static final int qihoo_push_layout = 2131361937;
        public static final int sec_way_view = 2131361944;
        public static final int select_dialog_item_material = 2131361945;
        public static final int select_dialog_multichoice_material = 2131361946;
        public static final int select_dialog_singlechoice_material = 2131361947;
        public static final int sms_code_input_view = 2131361953;
        /**
         * socialize_share_menu_item (2131361954) and support_simple_spinner_dropdown_item
         * (2131361955) are neighbours because "so" sorts below "su". Their values carry no other
         * link.
         */
        public static final int socialize_share_menu_item = 2131361954;
        public static final int support_simple_spinner_dropdown_item = 2131361955;
        public static final int umeng_socialize_oauth_dialog = 2131361958;
        public static final int umeng_socialize_share = 2131361959;
        /**
         * The last 15 entries all start with view_fragment_ and hold 2131361961 to 2131361975
         * without a gap. The holder's highest value belongs to view_fragment_webview.
         */
        public static final int view_fragment_bind_mobile = 2131361961;
        public static final int view_fragment_complete_user_info = 2131361962;
        public static final int view_fragment_country_select = 2131361963;
        public static final int view_fragment_email_register = 2131361964;
        public static final int view_fragment_find_pwd = 2131361965;
        public static final int view_fragment_loading_empty = 2131361966;
        public static final int view_fragment_mobile_register = 2131361967;
        public static final int view_fragment_passive_login = 2131361968;
        public static final int view_fragment_phone_password_login = 2131361969;
        public static final int view_fragment_qihoo_account_login_view = 2131361970;
        public static final int view_fragment_register_email_active = 2131361971;
        public static final int view_fragment_sec_ways = 2131361972;
        public static final int view_fragment_sms_phone_login_view = 2131361973;
        public static final int view_fragment_verify_sec_way_email = 2131361974;
        public static final int view_fragment_webview = 2131361975;
    }

    /**
     * Holds 319 constants from 2131230720 to 2131231318, a span of 599 values, in a band between
     * DrawableRes (top 2131165596) and LayoutRes (bottom 2131361792). Every value in the document
     * is a distinct constant, so any mix of them can serve as case labels in one switch. Giving a
     * new constant a value that already exists would make such a switch fail to compile with a
     * duplicate label.
     */
    public static final class IdRes {
        /**
         * The nine names starting with an upper-case letter come first and hold 2131230720 to
         * 2131230728 with no gap, below every lower-case name in the holder.
         */
        public static final int EndFooter = 2131230720;
        public static final int EndText = 2131230721;
        public static final int RefreshBar = 2131230722;
        public static final int RefreshLayout = 2131230723;
        /**
         * RefreshLinear (2131230724) and RefreshLinear_layout (2131230725) are distinct constants.
         * The shorter name sorts first because it is a prefix of the longer one.
         */
        public static final int RefreshLinear = 2131230724;
        public static final int RefreshLinear_layout = 2131230725;
        public static final int RefreshProgress = 2131230726;
        public static final int RefreshRetry = 2131230727;
        public static final int RefreshText = 2131230728;
        /**
         * The step from RefreshText (2131230728) to this entry (2131230732) is 4. It marks the
         * change from upper-case to lower-case names, but the size of the step follows from
         * nothing in the code.
         */
        public static final int account_login_btn = 2131230732;
        /**
         * action0 sorts before action_bar because the digit '0' (48) is below '_' (95). It
         * therefore holds 2131230733, one below action_bar's 2131230734.
         */
        public static final int action0 = 2131230733;
        public static final int action_bar = 2131230734;
        public static final int action_bar_activity_content = 2131230735;
        public static final int action_bar_container = 2131230736;
        public static final int action_bar_root = 2131230737;
        public static final int action_bar_spinner = 2131230738;
        public static final int action_bar_subtitle = 2131230739;
        public static final int action_bar_title = 2131230740;
        public static final int action_context_bar = 2131230742;
        public static final int action_divider = 2131230743;
        public static final int action_menu_divider = 2131230745;
        public static final int action_menu_presenter = 2131230746;
        public static final int action_mode_bar = 2131230747;
        public static final int action_mode_bar_stub = 2131230748;
        public static final int action_mode_close_button = 2131230749;
        public static final int activity_chooser_view_content = 2131230750;
        public static final int add = 2131230751;
        public static final int add_accounts_dialog_btn_layout = 2131230752;
        public static final int add_accounts_dialog_error_message_text = 2131230753;
        /**
         * alertTitle precedes always because the second characters, 'l' and 'l', match and the
         * third, 'e' (101) and 'w' (119), decide. The capital T later in the name never comes into
         * the comparison.
         */
        public static final int alertTitle = 2131230767;
        public static final int always = 2131230768;
        public static final int anim_img = 2131230770;
        public static final int auth_login_icon = 2131230774;
        public static final int auth_login_input_layout = 2131230775;
        public static final int auth_login_text = 2131230776;
        public static final int beginning = 2131230779;
        public static final int bind_btn = 2131230784;
        public static final int blank_raw = 2131230788;
        public static final int bottom = 2131230789;
        /**
         * btn1 (2131230793) and btn2 (2131230794) precede btn_cancel (2131230796) because digits
         * sort below '_'. buttonPanel comes after btn_logout further down since "bt" sorts below
         * "bu".
         */
        public static final int btn1 = 2131230793;
        public static final int btn2 = 2131230794;
        public static final int btn_cancel = 2131230796;
        public static final int btn_login = 2131230799;
        public static final int btn_logout = 2131230800;
        public static final int buttonPanel = 2131230810;
        public static final int cancel_action = 2131230813;
        public static final int chat_list = 2131230821;
        public static final int checkbox = 2131230823;
        public static final int chronometer = 2131230824;
        /**
         * From here through common_toolbar the values rise by exactly one, 2131230829 to
         * 2131230849, 21 entries with no gap.
         */
        public static final int cnt_layuout = 2131230829;
        public static final int collapseActionView = 2131230830;
        /**
         * Same name as the LayoutRes entry but a different number: 2131230831 here against
         * 2131361850 there. Swapping the holder in a reference still compiles, because both are
         * plain int.
         */
        public static final int common_activity_wrapper_root = 2131230831;
        public static final int common_content_layout = 2131230832;
        public static final int common_dialog_btn_layout = 2131230833;
        public static final int common_dialog_content = 2131230834;
        public static final int common_dialog_content_scroll = 2131230835;
        public static final int common_dialog_negative_btn = 2131230836;
        public static final int common_dialog_position_mask = 2131230837;
        public static final int common_dialog_positive_btn = 2131230838;
        public static final int common_dialog_title = 2131230839;
        public static final int common_goto = 2131230840;
        public static final int common_not_content = 2131230841;
        public static final int common_not_content_img = 2131230842;
        public static final int common_not_content_inflator = 2131230843;
        public static final int common_not_content_msg = 2131230844;
        public static final int common_refresh_retry = 2131230845;
        public static final int common_refresh_retry_content = 2131230846;
        public static final int common_retry_layout = 2131230847;
        public static final int common_retry_layout_inflator = 2131230848;
        public static final int common_toolbar = 2131230849;
        public static final int contentPanel = 2131230855;
        public static final int country_code_layout = 2131230859;
        public static final int custom = 2131230860;
        public static final int customPanel = 2131230861;
        public static final int decor_content_parent = 2131230863;
        public static final int default_activity_button = 2131230864;
        public static final int dialog_rotate_layout = 2131230868;
        public static final int dialog_rotate_text = 2131230869;
        public static final int disableHome = 2131230870;
        public static final int edit_query = 2131230874;
        public static final int email_register_btn = 2131230876;
        public static final int end = 2131230877;
        public static final int end_padder = 2131230878;
        public static final int expand_activities_button = 2131230881;
        public static final int expanded_menu = 2131230882;
        public static final int footer_refresh_retry = 2131230889;
        public static final int game_close = 2131230892;
        public static final int game_name_tv = 2131230897;
        public static final int glide_placeholder = 2131230904;
        public static final int head_me = 2131230914;
        public static final int head_player = 2131230915;
        public static final int home = 2131230916;
        public static final int homeAsUp = 2131230917;
        public static final int icon = 2131230919;
        /**
         * icon (2131230919), icon1 (2131230920) and ifRoom (2131230923) follow prefix-first then
         * character order. icon1 sorts before ifRoom because 'c' is below 'f'.
         */
        public static final int icon1 = 2131230920;
        public static final int ifRoom = 2131230923;
        public static final int image = 2131230924;
        public static final int img = 2131230928;
        public static final int info = 2131230932;
        public static final int item_layout = 2131230938;
        public static final int item_touch_helper_previous_elevation = 2131230939;
        public static final int jmui_loading_img = 2131230942;
        public static final int jmui_loading_txt = 2131230943;
        public static final int left_label = 2131230947;
        public static final int left_tv = 2131230948;
        public static final int line = 2131230951;
        /**
         * line1 is 2131230952 and line3 is 2131230954. The value 2131230953 between them belongs
         * to no constant here, so the digits in these names do not set their values.
         */
        public static final int line1 = 2131230952;
        public static final int line3 = 2131230954;
        /**
         * listMode (2131230956) precedes list_item (2131230957) because 'M' (77) is below '_'
         * (95). list_view (2131230958) then follows list_item by character order.
         */
        public static final int listMode = 2131230956;
        public static final int list_item = 2131230957;
        public static final int list_view = 2131230958;
        public static final int loading = 2131230960;
        public static final int loading_animation = 2131230961;
        public static final int loading_text = 2131230963;
        public static final int loading_view = 2131230964;
        public static final int login_btn = 2131230968;
        public static final int login_container = 2131230969;
        public static final int login_info = 2131230970;
        public static final int media_actions = 2131230981;
        public static final int mid_line = 2131230983;
        public static final int middle = 2131230984;
        public static final int mobile_register_btn = 2131230985;
        public static final int msg = 2131230987;
        public static final int multiply = 2131230992;
        public static final int name = 2131230994;
        public static final int network_error_img = 2131231000;
        public static final int never = 2131231001;
        public static final int next_btn = 2131231005;
        public static final int none = 2131231010;
        public static final int normal = 2131231011;
        public static final int other_way_btn = 2131231023;
        public static final int parentPanel = 2131231024;
        public static final int password_ed = 2131231025;
        public static final int player_ready_tips = 2131231028;
        public static final int progress_bar_parent = 2131231033;
        public static final int progress_circular = 2131231034;
        public static final int progress_horizontal = 2131231035;
        public static final int protocol_checkbox = 2131231036;
        public static final int protocol_content = 2131231037;
        public static final int protocol_layout = 2131231038;
        /**
         * This entry starts a run of 78 values, 2131231041 to 2131231118, that climbs by one per
         * entry without a gap. It is the longest such run in this holder and covers about a
         * quarter of its entries.
         */
        public static final int qihoo_accounts_auth_last_login = 2131231041;
        public static final int qihoo_accounts_auto_complete_delete = 2131231042;
        public static final int qihoo_accounts_auto_complete_input = 2131231043;
        public static final int qihoo_accounts_bind_phone_jump = 2131231044;
        public static final int qihoo_accounts_captcha = 2131231045;
        public static final int qihoo_accounts_captcha_del = 2131231046;
        public static final int qihoo_accounts_captcha_img = 2131231047;
        public static final int qihoo_accounts_captcha_label = 2131231048;
        public static final int qihoo_accounts_country_code = 2131231049;
        public static final int qihoo_accounts_country_group_name = 2131231050;
        public static final int qihoo_accounts_country_name = 2131231051;
        public static final int qihoo_accounts_dialog_cancel = 2131231052;
        public static final int qihoo_accounts_dialog_close = 2131231053;
        public static final int qihoo_accounts_dialog_ok = 2131231054;
        public static final int qihoo_accounts_dialog_prompt_message = 2131231055;
        public static final int qihoo_accounts_dialog_root_view = 2131231056;
        public static final int qihoo_accounts_dialog_split_line = 2131231057;
        public static final int qihoo_accounts_drop_down_text = 2131231058;
        public static final int qihoo_accounts_forget_pwd = 2131231059;
        public static final int qihoo_accounts_horizonal_progressbar = 2131231060;
        public static final int qihoo_accounts_input_view_layout = 2131231061;
        public static final int qihoo_accounts_layout_captcha = 2131231062;
        public static final int qihoo_accounts_layout_password = 2131231063;
        public static final int qihoo_accounts_linear_layout_content = 2131231064;
        public static final int qihoo_accounts_main_login_btn = 2131231065;
        public static final int qihoo_accounts_main_login_btn_img = 2131231066;
        public static final int qihoo_accounts_main_login_btn_show_name = 2131231067;
        public static final int qihoo_accounts_other_login_icon = 2131231068;
        public static final int qihoo_accounts_other_login_methods_layout = 2131231069;
        public static final int qihoo_accounts_other_show_name = 2131231070;
        public static final int qihoo_accounts_password = 2131231071;
        public static final int qihoo_accounts_password_del = 2131231072;
        public static final int qihoo_accounts_password_img = 2131231073;
        public static final int qihoo_accounts_password_label = 2131231074;
        public static final int qihoo_accounts_phone_del = 2131231075;
        public static final int qihoo_accounts_phone_et = 2131231076;
        public static final int qihoo_accounts_phone_input_layout = 2131231077;
        public static final int qihoo_accounts_phone_label = 2131231078;
        public static final int qihoo_accounts_qrcode_avatar = 2131231079;
        public static final int qihoo_accounts_qrcode_avatar_layout = 2131231080;
        public static final int qihoo_accounts_qrcode_avatar_mask = 2131231081;
        public static final int qihoo_accounts_qrcode_content_layout = 2131231082;
        public static final int qihoo_accounts_qrcode_login_btn = 2131231083;
        public static final int qihoo_accounts_qrcode_opt_layout = 2131231084;
        public static final int qihoo_accounts_register_link = 2131231085;
        public static final int qihoo_accounts_remind_txt = 2131231086;
        public static final int qihoo_accounts_sec_way_arrows = 2131231087;
        public static final int qihoo_accounts_sec_way_label = 2131231088;
        public static final int qihoo_accounts_sec_way_layout = 2131231089;
        public static final int qihoo_accounts_sec_way_subtitle = 2131231090;
        public static final int qihoo_accounts_sec_way_title = 2131231091;
        public static final int qihoo_accounts_select_country_list = 2131231092;
        public static final int qihoo_accounts_send_sms_code = 2131231093;
        public static final int qihoo_accounts_sms_code = 2131231094;
        public static final int qihoo_accounts_sms_code_input_layout = 2131231095;
        public static final int qihoo_accounts_sms_del = 2131231096;
        public static final int qihoo_accounts_sms_label = 2131231097;
        public static final int qihoo_accounts_sms_login = 2131231098;
        public static final int qihoo_accounts_special_sub_title = 2131231099;
        public static final int qihoo_accounts_special_title = 2131231100;
        public static final int qihoo_accounts_special_title_background = 2131231101;
        public static final int qihoo_accounts_text_layout = 2131231102;
        public static final int qihoo_accounts_title_des = 2131231103;
        public static final int qihoo_accounts_top_back = 2131231104;
        public static final int qihoo_accounts_top_close_img = 2131231105;
        public static final int qihoo_accounts_top_loading = 2131231106;
        public static final int qihoo_accounts_top_right = 2131231107;
        public static final int qihoo_accounts_top_title = 2131231108;
        public static final int qihoo_accounts_top_title_layout = 2131231109;
        public static final int qihoo_accounts_translucent_view = 2131231110;
        public static final int qihoo_accounts_webview_view = 2131231111;
        public static final int qihoo_accounts_zhang_hao = 2131231112;
        public static final int qihoo_accounts_zhang_hao_label = 2131231113;
        public static final int qihoo_push_layout_description = 2131231114;
        public static final int qihoo_push_layout_image = 2131231115;
        public static final int qihoo_push_layout_notify_image = 2131231116;
        public static final int qihoo_push_layout_time = 2131231117;
        public static final int qihoo_push_layout_title = 2131231118;
        /**
         * The step from the end of the long run (2131231118) to radio (2131231123) is 5, and
         * refresh_layout follows at 2131231127, a step of 4.
         */
        public static final int radio = 2131231123;
        public static final int refresh_layout = 2131231127;
        public static final int register_btn = 2131231129;
        public static final int register_email_addr = 2131231130;
        public static final int register_email_submit = 2131231131;
        public static final int register_email_tip = 2131231132;
        public static final int reset_pwd_btn = 2131231135;
        public static final int retry_text_view = 2131231137;
        public static final int right_switch = 2131231139;
        public static final int right_tv = 2131231140;
        public static final int rigster_email_active_tip = 2131231141;
        public static final int root = 2131231145;
        /**
         * root (2131231145) and root_layout (2131231146) differ only by a suffix, so the shorter
         * one sorts and numbers first.
         */
        public static final int root_layout = 2131231146;
        public static final int screen = 2131231150;
        /**
         * scrollIndicatorDown and scrollIndicatorUp take 2131231151 and 2131231152 because 'D'
         * sorts below 'U'. scrollView follows at 2131231153 because "scrollI" sorts below
         * "scrollV".
         */
        public static final int scrollIndicatorDown = 2131231151;
        public static final int scrollIndicatorUp = 2131231152;
        public static final int scrollView = 2131231153;
        public static final int search_badge = 2131231155;
        public static final int search_bar = 2131231156;
        public static final int search_button = 2131231157;
        public static final int search_close_btn = 2131231159;
        public static final int search_edit_frame = 2131231160;
        public static final int search_go_btn = 2131231161;
        public static final int search_mag_icon = 2131231164;
        public static final int search_plate = 2131231165;
        public static final int search_src_text = 2131231166;
        public static final int search_voice_btn = 2131231168;
        public static final int sec_ways_container = 2131231169;
        public static final int sec_ways_tips = 2131231170;
        public static final int select_dialog_listview = 2131231171;
        public static final int selected_sec_way_email = 2131231172;
        public static final int send_txt_msg = 2131231175;
        public static final int send_username = 2131231176;
        public static final int shortcut = 2131231188;
        public static final int showCustom = 2131231189;
        public static final int showHome = 2131231190;
        public static final int showTitle = 2131231191;
        public static final int side_bar = 2131231192;
        public static final int socialize_image_view = 2131231196;
        public static final int socialize_text_view = 2131231197;
        public static final int spacer = 2131231198;
        public static final int special_title_layout = 2131231199;
        public static final int split_action_bar = 2131231200;
        public static final int src_atop = 2131231201;
        public static final int src_in = 2131231202;
        public static final int src_over = 2131231203;
        public static final int status_bar_latest_event_content = 2131231204;
        public static final int submenuarrow = 2131231206;
        public static final int submit_area = 2131231207;
        public static final int tabMode = 2131231208;
        /**
         * The five tag_ names hold consecutive values 2131231217 to 2131231221 in spelling order
         * first, four, position, second, third. tag_four (2131231218) is therefore lower than
         * tag_second (2131231220).
         */
        public static final int tag_first = 2131231217;
        public static final int tag_four = 2131231218;
        public static final int tag_position = 2131231219;
        public static final int tag_second = 2131231220;
        public static final int tag_third = 2131231221;
        /**
         * text (2131231222), text2 (2131231223) and textSpacerNoButtons (2131231224) follow
         * prefix-first order. '2' (50) is below 'S' (83), so text2 comes before the longer name.
         */
        public static final int text = 2131231222;
        public static final int text2 = 2131231223;
        public static final int textSpacerNoButtons = 2131231224;
        public static final int time = 2131231226;
        public static final int title = 2131231231;
        public static final int title_template = 2131231232;
        /**
         * top (2131231234) precedes topPanel (2131231236), which precedes top_left_btn
         * (2131231239). 'P' (80) sorts below '_' (95), so the camel-case name sits between the
         * bare name and the underscored ones.
         */
        public static final int top = 2131231234;
        public static final int topPanel = 2131231236;
        public static final int top_left_btn = 2131231239;
        public static final int top_left_text = 2131231240;
        public static final int top_line = 2131231241;
        public static final int top_progressbar = 2131231243;
        public static final int top_right_btn = 2131231245;
        public static final int top_right_text = 2131231246;
        public static final int top_text = 2131231248;
        public static final int touch_char = 2131231250;
        public static final int tv_content = 2131231251;
        public static final int tv_text = 2131231252;
        public static final int tv_title = 2131231253;
        /**
         * Fourteen names from here share one prefix and hold 2131231257 to 2131231270 without a
         * gap.
         */
        public static final int umeng_back = 2131231257;
        public static final int umeng_del = 2131231258;
        public static final int umeng_image_edge = 2131231259;
        public static final int umeng_share_btn = 2131231260;
        public static final int umeng_share_icon = 2131231261;
        public static final int umeng_socialize_follow = 2131231262;
        public static final int umeng_socialize_follow_check = 2131231263;
        public static final int umeng_socialize_share_bottom_area = 2131231264;
        public static final int umeng_socialize_share_edittext = 2131231265;
        public static final int umeng_socialize_share_titlebar = 2131231266;
        public static final int umeng_socialize_share_word_num = 2131231267;
        public static final int umeng_socialize_titlebar = 2131231268;
        public static final int umeng_title = 2131231269;
        public static final int umeng_web_title = 2131231270;
        public static final int up = 2131231272;
        public static final int useLogo = 2131231274;
        public static final int user_ed = 2131231276;
        public static final int verify_tips = 2131231280;
        public static final int vs_lable = 2131231296;
        public static final int vs_layout = 2131231297;
        public static final int vs_tv = 2131231298;
        /**
         * webView (2131231303) and web_view (2131231304) are separate constants that differ only
         * in case and an underscore. 'V' (86) sorts below '_' (95), so webView comes first.
         * Passing one where the other is meant compiles without complaint, since both are int.
         */
        public static final int webView = 2131231303;
        public static final int web_view = 2131231304;
        public static final int wf_layout = 2131231311;
        public static final int wf_tv = 2131231312;
        public static final int withText = 2131231317;
        /**
         * Highest value of this holder, 2131231318. The next band up, LayoutRes, starts at
         * 2131361792, so the two holders cannot share a number.
         */
        public static final int wrap_content = 2131231318;
    }

    /**
     * Holds 226 constants from 2131165184 to 2131165596, a span of 413 values. The band sits
     * between ColorRes (top 2131034318) and IdRes (bottom 2131230720).
     */
    public static final class DrawableRes {
        /**
         * The first 76 names start with abc_ and take 2131165184 to 2131165259 without a gap. That
         * run alone is a third of this holder.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 2131165184;
        public static final int abc_action_bar_item_background_material = 2131165185;
        public static final int abc_btn_borderless_material = 2131165186;
        public static final int abc_btn_check_material = 2131165187;
        /**
         * The numeric suffixes compare as characters, so _000 (2131165188) precedes _015
         * (2131165189). The same holds for _00001 and _00012 in the switch pair further down.
         */
        public static final int abc_btn_check_to_on_mtrl_000 = 2131165188;
        public static final int abc_btn_check_to_on_mtrl_015 = 2131165189;
        public static final int abc_btn_colored_material = 2131165190;
        public static final int abc_btn_default_mtrl_shape = 2131165191;
        public static final int abc_btn_radio_material = 2131165192;
        public static final int abc_btn_radio_to_on_mtrl_000 = 2131165193;
        public static final int abc_btn_radio_to_on_mtrl_015 = 2131165194;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165195;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165196;
        public static final int abc_cab_background_internal_bg = 2131165197;
        public static final int abc_cab_background_top_material = 2131165198;
        public static final int abc_cab_background_top_mtrl_alpha = 2131165199;
        public static final int abc_control_background_material = 2131165200;
        public static final int abc_dialog_material_background = 2131165201;
        public static final int abc_edit_text_material = 2131165202;
        public static final int abc_ic_ab_back_material = 2131165203;
        public static final int abc_ic_arrow_drop_right_black_24dp = 2131165204;
        public static final int abc_ic_clear_material = 2131165205;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165206;
        public static final int abc_ic_go_search_api_material = 2131165207;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165208;
        public static final int abc_ic_menu_cut_mtrl_alpha = 2131165209;
        public static final int abc_ic_menu_overflow_material = 2131165210;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165211;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165212;
        public static final int abc_ic_menu_share_mtrl_alpha = 2131165213;
        public static final int abc_ic_search_api_material = 2131165214;
        /**
         * The star_black_16dp, 36dp and 48dp names sort in numeric order only because each suffix
         * has the same number of digits. The three star_half_ names then follow because 'b' sorts
         * below 'h'.
         */
        public static final int abc_ic_star_black_16dp = 2131165215;
        public static final int abc_ic_star_black_36dp = 2131165216;
        public static final int abc_ic_star_black_48dp = 2131165217;
        public static final int abc_ic_star_half_black_16dp = 2131165218;
        public static final int abc_ic_star_half_black_36dp = 2131165219;
        public static final int abc_ic_star_half_black_48dp = 2131165220;
        public static final int abc_ic_voice_search_api_material = 2131165221;
        public static final int abc_item_background_holo_dark = 2131165222;
        public static final int abc_item_background_holo_light = 2131165223;
        public static final int abc_list_divider_mtrl_alpha = 2131165224;
        public static final int abc_list_focused_holo = 2131165225;
        public static final int abc_list_longpressed_holo = 2131165226;
        public static final int abc_list_pressed_holo_dark = 2131165227;
        public static final int abc_list_pressed_holo_light = 2131165228;
        public static final int abc_list_selector_background_transition_holo_dark = 2131165229;
        public static final int abc_list_selector_background_transition_holo_light = 2131165230;
        public static final int abc_list_selector_disabled_holo_dark = 2131165231;
        public static final int abc_list_selector_disabled_holo_light = 2131165232;
        public static final int abc_list_selector_holo_dark = 2131165233;
        public static final int abc_list_selector_holo_light = 2131165234;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165235;
        public static final int abc_popup_background_mtrl_mult = 2131165236;
        public static final int abc_ratingbar_indicator_material = 2131165237;
        public static final int abc_ratingbar_material = 2131165238;
        public static final int abc_ratingbar_small_material = 2131165239;
        public static final int abc_scrubber_control_off_mtrl_alpha = 2131165240;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165241;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165242;
        public static final int abc_scrubber_primary_mtrl_alpha = 2131165243;
        public static final int abc_scrubber_track_mtrl_alpha = 2131165244;
        public static final int abc_seekbar_thumb_material = 2131165245;
        public static final int abc_seekbar_tick_mark_material = 2131165246;
        public static final int abc_seekbar_track_material = 2131165247;
        public static final int abc_spinner_mtrl_am_alpha = 2131165248;
        public static final int abc_spinner_textfield_background_material = 2131165249;
        public static final int abc_switch_thumb_material = 2131165250;
        public static final int abc_switch_track_mtrl_alpha = 2131165251;
        public static final int abc_tab_indicator_material = 2131165252;
        public static final int abc_tab_indicator_mtrl_alpha = 2131165253;
        public static final int abc_text_cursor_material = 2131165254;
        public static final int abc_textfield_activated_mtrl_alpha = 2131165255;
        public static final int abc_textfield_default_mtrl_alpha = 2131165256;
        public static final int abc_textfield_search_activated_mtrl_alpha = 2131165257;
        public static final int abc_textfield_search_default_mtrl_alpha = 2131165258;
        public static final int abc_textfield_search_material = 2131165259;
        /**
         * The value jumps by 20 from 2131165259 to 2131165279 here. btn_selector_white precedes
         * the but_ names because 'n' (110) is below 'u' (117), and the next entry is another 10
         * higher at 2131165289.
         */
        public static final int btn_selector_white = 2131165279;
        public static final int but_icon_360 = 2131165289;
        public static final int but_icon_chinamobile = 2131165290;
        public static final int but_icon_overseas = 2131165291;
        public static final int but_icon_phone = 2131165292;
        public static final int but_icon_qq = 2131165293;
        public static final int but_icon_sms = 2131165294;
        public static final int but_icon_weibo = 2131165295;
        public static final int but_icon_weixin = 2131165296;
        public static final int common_circle_bg = 2131165312;
        public static final int common_dialog_btn_selector1 = 2131165313;
        public static final int common_dialog_btn_selector2 = 2131165314;
        public static final int common_empty_chat_icon = 2131165315;
        public static final int common_empty_friend_icon = 2131165316;
        public static final int common_empty_icon = 2131165317;
        public static final int common_item_arrows = 2131165318;
        public static final int common_red_round_bg = 2131165319;
        public static final int common_refresh_btn = 2131165320;
        public static final int common_switch = 2131165321;
        public static final int common_switch_off = 2131165322;
        public static final int common_switch_on = 2131165323;
        public static final int common_toobar_icon_back = 2131165324;
        public static final int common_top_progressbar = 2131165325;
        public static final int dialog_base_bg = 2131165327;
        public static final int dialog_button1_selector = 2131165328;
        public static final int dialog_button2_selector = 2131165329;
        public static final int empty_divider = 2131165333;
        public static final int game_btn_close = 2131165350;
        public static final int game_defeat_bg = 2131165351;
        public static final int game_draw_bg = 2131165352;
        public static final int game_ready_icon = 2131165356;
        public static final int game_result_anim = 2131165357;
        public static final int game_winner_bg = 2131165358;
        public static final int icon_360 = 2131165360;
        public static final int icon_chinamobile = 2131165365;
        public static final int icon_overseas = 2131165369;
        public static final int icon_prompt = 2131165373;
        public static final int icon_qq = 2131165374;
        public static final int icon_shouji = 2131165375;
        public static final int icon_sms = 2131165376;
        public static final int icon_user_code_failure = 2131165379;
        public static final int icon_user_complete_data = 2131165380;
        public static final int icon_user_default_head = 2131165381;
        public static final int icon_user_head_default = 2131165382;
        public static final int icon_warning = 2131165385;
        public static final int icon_weibo = 2131165386;
        public static final int icon_weixin = 2131165387;
        /**
         * The twelve list_loading frames sort by characters, not numbers. list_loading1 is
         * 2131165401, list_loading10 to 12 are 2131165402 to 2131165404, and list_loading2 is
         * 2131165405. Stepping from list_loading1 by adding one to its value visits 1, 10, 11, 12,
         * 2 and so on, rather than 1 through 12.
         */
        public static final int list_loading1 = 2131165401;
        public static final int list_loading10 = 2131165402;
        public static final int list_loading11 = 2131165403;
        public static final int list_loading12 = 2131165404;
        public static final int list_loading2 = 2131165405;
        public static final int list_loading3 = 2131165406;
        public static final int list_loading4 = 2131165407;
        public static final int list_loading5 = 2131165408;
        public static final int list_loading6 = 2131165409;
        public static final int list_loading7 = 2131165410;
        public static final int list_loading8 = 2131165411;
        public static final int list_loading9 = 2131165412;
        /**
         * load_ (2131165420) sorts before loading_1 because '_' (95) is below 'i' (105). The
         * loading_ frames repeat the list_loading pattern: loading_12 is 2131165424 and loading_2
         * is 2131165425.
         */
        public static final int load_ = 2131165420;
        public static final int loading_1 = 2131165421;
        public static final int loading_10 = 2131165422;
        public static final int loading_11 = 2131165423;
        public static final int loading_12 = 2131165424;
        public static final int loading_2 = 2131165425;
        public static final int loading_3 = 2131165426;
        public static final int loading_4 = 2131165427;
        public static final int loading_5 = 2131165428;
        public static final int loading_6 = 2131165429;
        public static final int loading_7 = 2131165430;
        public static final int loading_8 = 2131165431;
        public static final int loading_9 = 2131165432;
        /**
         * loading_more follows loading_9 because '9' (57) is below 'm' (109). Its eight numbered
         * frames have single digits only, so they do run in numeric order, 2131165434 to
         * 2131165441.
         */
        public static final int loading_more = 2131165433;
        public static final int loading_more_1 = 2131165434;
        public static final int loading_more_2 = 2131165435;
        public static final int loading_more_3 = 2131165436;
        public static final int loading_more_4 = 2131165437;
        public static final int loading_more_5 = 2131165438;
        public static final int loading_more_6 = 2131165439;
        public static final int loading_more_7 = 2131165440;
        public static final int loading_more_8 = 2131165441;
        /**
         * loadingheader follows every loading_ name because '_' (95) sorts below 'h' (104). Its
         * value 2131165442 ends a run that began at load_ with 2131165420.
         */
        public static final int loadingheader = 2131165442;
        public static final int login_icon_guest = 2131165447;
        public static final int login_icon_phone = 2131165449;
        public static final int login_icon_qq = 2131165450;
        public static final int login_icon_shouji = 2131165451;
        public static final int login_icon_weibo = 2131165452;
        public static final int login_icon_weixin = 2131165453;
        public static final int notification_template_icon_bg = 2131165473;
        /**
         * From here the values climb by one for 35 entries, 2131165490 to 2131165524. Within the
         * run, a name starting with q_ sorts before one starting with qi because '_' (95) is below
         * 'i' (105).
         */
        public static final int person_sex_icon_f = 2131165490;
        public static final int person_sex_icon_m = 2131165491;
        public static final int q_push_notification_default_small_icon = 2131165492;
        public static final int qihoo_account_view_bg = 2131165493;
        public static final int qihoo_accounts_btn_top_back_normal = 2131165494;
        public static final int qihoo_accounts_btn_top_back_selector = 2131165495;
        public static final int qihoo_accounts_captcha = 2131165496;
        public static final int qihoo_accounts_checkbox_checked = 2131165497;
        public static final int qihoo_accounts_checkbox_selector = 2131165498;
        public static final int qihoo_accounts_checkbox_unchecked = 2131165499;
        /**
         * The _contry_ name sorts before the _country_ names that follow because the third
         * characters of that word differ, 'n' (110) against 'u' (117).
         */
        public static final int qihoo_accounts_contry_list_divider = 2131165500;
        public static final int qihoo_accounts_country_item_bg = 2131165501;
        public static final int qihoo_accounts_country_touch_value_bg = 2131165502;
        public static final int qihoo_accounts_cursor = 2131165503;
        public static final int qihoo_accounts_dialog_bg = 2131165504;
        public static final int qihoo_accounts_dialog_cancel_btn_bg = 2131165505;
        public static final int qihoo_accounts_dialog_ok_btn_bg = 2131165506;
        public static final int qihoo_accounts_email = 2131165507;
        public static final int qihoo_accounts_error_dialog_split_line = 2131165508;
        public static final int qihoo_accounts_input_bg = 2131165509;
        public static final int qihoo_accounts_input_delete = 2131165510;
        public static final int qihoo_accounts_input_popup_bg = 2131165511;
        public static final int qihoo_accounts_main_btn_bg = 2131165512;
        public static final int qihoo_accounts_main_btn_border_bg = 2131165513;
        public static final int qihoo_accounts_password = 2131165514;
        public static final int qihoo_accounts_password_hide = 2131165515;
        public static final int qihoo_accounts_password_show = 2131165516;
        public static final int qihoo_accounts_progress_bar_bg = 2131165517;
        public static final int qihoo_accounts_qaet_piece = 2131165518;
        public static final int qihoo_accounts_qcms_download_bg = 2131165519;
        public static final int qihoo_accounts_right_arrow = 2131165520;
        public static final int qihoo_accounts_sidebar_background_pressed = 2131165521;
        public static final int qihoo_accounts_sms = 2131165522;
        public static final int qihoo_accounts_top_title_exit = 2131165523;
        public static final int qihoo_accounts_zhang_hao = 2131165524;
        public static final int result_again_btn_bg = 2131165539;
        public static final int result_change_btn_bg = 2131165540;
        /**
         * shadow_left (2131165552) precedes the shap_ names because 'd' (100) is below 'p' (112).
         * The step from the entry above is 12.
         */
        public static final int shadow_left = 2131165552;
        public static final int shap_blue_round_bg = 2131165553;
        public static final int shap_main_red_round_bg = 2131165558;
        public static final int shap_white_circle_bg = 2131165566;
        public static final int srk_icon_user = 2131165569;
        /**
         * The last 19 entries share one prefix and hold 2131165578 to 2131165596 without a gap,
         * ending the holder.
         */
        public static final int umeng_socialize_back_icon = 2131165578;
        public static final int umeng_socialize_btn_bg = 2131165579;
        public static final int umeng_socialize_copy = 2131165580;
        public static final int umeng_socialize_copyurl = 2131165581;
        public static final int umeng_socialize_delete = 2131165582;
        public static final int umeng_socialize_edit_bg = 2131165583;
        public static final int umeng_socialize_fav = 2131165584;
        public static final int umeng_socialize_gmail = 2131165585;
        public static final int umeng_socialize_menu_default = 2131165586;
        public static final int umeng_socialize_more = 2131165587;
        public static final int umeng_socialize_qq = 2131165588;
        public static final int umeng_socialize_qzone = 2131165589;
        public static final int umeng_socialize_share_music = 2131165590;
        public static final int umeng_socialize_share_video = 2131165591;
        public static final int umeng_socialize_share_web = 2131165592;
        public static final int umeng_socialize_sina = 2131165593;
        public static final int umeng_socialize_sms = 2131165594;
        public static final int umeng_socialize_wechat = 2131165595;
        public static final int umeng_socialize_wxcircle = 2131165596;
    }

    /**
     * Holds 161 constants from 2131034112 to 2131034318, a span of 207 values. This is the lowest
     * band in the document, ending 130866 below the first DrawableRes value, 2131165184.
     */
    public static final class ColorRes {
        /**
         * The first 25 values, 2131034112 to 2131034136, run without a gap from the first abc_
         * name through add_friend_added.
         */
        public static final int abc_background_cache_hint_selector_material_dark = 2131034112;
        public static final int abc_background_cache_hint_selector_material_light = 2131034113;
        public static final int abc_btn_colored_borderless_text_material = 2131034114;
        public static final int abc_color_highlight_material = 2131034115;
        public static final int abc_input_method_navigation_guard = 2131034116;
        public static final int abc_primary_text_disable_only_material_dark = 2131034117;
        public static final int abc_primary_text_disable_only_material_light = 2131034118;
        public static final int abc_primary_text_material_dark = 2131034119;
        public static final int abc_primary_text_material_light = 2131034120;
        public static final int abc_search_url_text = 2131034121;
        public static final int abc_search_url_text_normal = 2131034122;
        public static final int abc_search_url_text_pressed = 2131034123;
        public static final int abc_search_url_text_selected = 2131034124;
        public static final int abc_secondary_text_material_dark = 2131034125;
        public static final int abc_secondary_text_material_light = 2131034126;
        public static final int abc_tint_btn_checkable = 2131034127;
        public static final int abc_tint_default = 2131034128;
        public static final int abc_tint_edittext = 2131034129;
        public static final int abc_tint_seek_thumb = 2131034130;
        public static final int abc_tint_spinner = 2131034131;
        public static final int abc_tint_switch_thumb = 2131034132;
        public static final int abc_tint_switch_track = 2131034133;
        public static final int accent_material_dark = 2131034134;
        public static final int accent_material_light = 2131034135;
        public static final int add_friend_added = 2131034136;
        /**
         * add_friend_waiting is 2131034138, two above add_friend_added, so 2131034137 names no
         * constant here.
         */
        public static final int add_friend_waiting = 2131034138;
        public static final int avatar_stroke_color = 2131034139;
        public static final int background_floating_material_dark = 2131034140;
        public static final int background_floating_material_light = 2131034141;
        public static final int background_material_dark = 2131034142;
        public static final int background_material_light = 2131034143;
        public static final int bright_foreground_disabled_material_dark = 2131034152;
        public static final int bright_foreground_disabled_material_light = 2131034153;
        public static final int bright_foreground_inverse_material_dark = 2131034154;
        public static final int bright_foreground_inverse_material_light = 2131034155;
        public static final int bright_foreground_material_dark = 2131034156;
        public static final int bright_foreground_material_light = 2131034157;
        public static final int button_material_dark = 2131034159;
        public static final int button_material_light = 2131034160;
        public static final int captcha_bound_color = 2131034161;
        /**
         * From here through dialog_bg_white the values rise by one, 2131034169 to 2131034182.
         * Among the color_ names, color_9b precedes color_blue because '9' (57) is below 'b' (98),
         * and color_blue precedes color_d8 because 'b' is below 'd'.
         */
        public static final int color_55 = 2131034169;
        public static final int color_666 = 2131034170;
        public static final int color_7c = 2131034171;
        public static final int color_9b = 2131034172;
        public static final int color_blue = 2131034173;
        public static final int color_d8 = 2131034174;
        public static final int color_ed = 2131034175;
        public static final int color_f5 = 2131034176;
        public static final int color_fa = 2131034177;
        public static final int color_fc = 2131034178;
        public static final int common_gray_tc = 2131034179;
        public static final int common_main_tc = 2131034180;
        public static final int dark_main_color = 2131034181;
        public static final int dialog_bg_white = 2131034182;
        public static final int dialog_title = 2131034184;
        public static final int dim_foreground_disabled_material_dark = 2131034185;
        public static final int dim_foreground_disabled_material_light = 2131034186;
        public static final int dim_foreground_material_dark = 2131034187;
        public static final int dim_foreground_material_light = 2131034188;
        public static final int foreground_material_dark = 2131034191;
        public static final int foreground_material_light = 2131034192;
        public static final int gray_color = 2131034193;
        public static final int highlighted_text_material_dark = 2131034194;
        public static final int highlighted_text_material_light = 2131034195;
        public static final int hint_foreground_material_dark = 2131034196;
        public static final int hint_foreground_material_light = 2131034197;
        public static final int host_color = 2131034198;
        public static final int icon_red = 2131034199;
        public static final int light_main_color = 2131034200;
        public static final int main_color = 2131034201;
        public static final int material_blue_grey_800 = 2131034202;
        public static final int material_blue_grey_900 = 2131034203;
        public static final int material_blue_grey_950 = 2131034204;
        public static final int material_deep_teal_200 = 2131034205;
        public static final int material_deep_teal_500 = 2131034206;
        /**
         * material_grey_50 (2131034209) has a higher value than material_grey_300 (2131034208)
         * because the character '3' sorts below '5'. The values do not follow the size of the
         * number in each name.
         */
        public static final int material_grey_100 = 2131034207;
        public static final int material_grey_300 = 2131034208;
        public static final int material_grey_50 = 2131034209;
        public static final int material_grey_600 = 2131034210;
        public static final int material_grey_800 = 2131034211;
        public static final int material_grey_850 = 2131034212;
        public static final int material_grey_900 = 2131034213;
        public static final int mc_white_color = 2131034214;
        public static final int mongolayer_color = 2131034215;
        /**
         * From pink_red onward the values climb by one, 2131034217 to 2131034272, for 56 entries
         * with no gap. It is the longest run in this holder.
         */
        public static final int pink_red = 2131034217;
        public static final int primary_dark_material_dark = 2131034218;
        public static final int primary_dark_material_light = 2131034219;
        public static final int primary_material_dark = 2131034220;
        public static final int primary_material_light = 2131034221;
        public static final int primary_text_default_material_dark = 2131034222;
        public static final int primary_text_default_material_light = 2131034223;
        public static final int primary_text_disabled_material_dark = 2131034224;
        public static final int primary_text_disabled_material_light = 2131034225;
        public static final int qihoo_account_passive_auth_login_text_color = 2131034226;
        public static final int qihoo_accounts_action_country_split = 2131034227;
        public static final int qihoo_accounts_alpha_black_bg = 2131034228;
        public static final int qihoo_accounts_auth_api_label = 2131034229;
        public static final int qihoo_accounts_auth_last_login_text_color = 2131034230;
        public static final int qihoo_accounts_auth_login_text_color = 2131034231;
        public static final int qihoo_accounts_country_color = 2131034232;
        public static final int qihoo_accounts_country_group_bg = 2131034233;
        public static final int qihoo_accounts_country_group_title_color = 2131034234;
        public static final int qihoo_accounts_country_info_color = 2131034235;
        public static final int qihoo_accounts_country_info_zone_color = 2131034236;
        public static final int qihoo_accounts_country_slide_bar_head_color = 2131034237;
        public static final int qihoo_accounts_country_slide_bar_txt_color = 2131034238;
        public static final int qihoo_accounts_dialog_account_color = 2131034239;
        public static final int qihoo_accounts_dialog_content_color = 2131034240;
        public static final int qihoo_accounts_dialog_title_color = 2131034241;
        public static final int qihoo_accounts_error_dialog_btn_txt_color = 2131034242;
        public static final int qihoo_accounts_error_dialog_split_line = 2131034243;
        public static final int qihoo_accounts_full_status_bar_bg = 2131034244;
        public static final int qihoo_accounts_has_registed_color = 2131034245;
        public static final int qihoo_accounts_input_border_line = 2131034246;
        public static final int qihoo_accounts_input_hint_color = 2131034247;
        public static final int qihoo_accounts_input_text = 2131034248;
        public static final int qihoo_accounts_main = 2131034249;
        public static final int qihoo_accounts_main_btn_text_color = 2131034250;
        public static final int qihoo_accounts_main_focus = 2131034251;
        public static final int qihoo_accounts_passive_login_subtitle_color = 2131034252;
        public static final int qihoo_accounts_passive_qq = 2131034253;
        public static final int qihoo_accounts_passive_text_color = 2131034254;
        public static final int qihoo_accounts_passive_wechat = 2131034255;
        public static final int qihoo_accounts_passive_weibo = 2131034256;
        public static final int qihoo_accounts_popup_item_text_color = 2131034257;
        public static final int qihoo_accounts_protocol_color = 2131034258;
        public static final int qihoo_accounts_protocol_text_color = 2131034259;
        public static final int qihoo_accounts_qr_code_error = 2131034260;
        public static final int qihoo_accounts_qr_code_tips_color = 2131034261;
        public static final int qihoo_accounts_qr_code_username = 2131034262;
        public static final int qihoo_accounts_register_label_color = 2131034263;
        public static final int qihoo_accounts_sec_way_view_content_color = 2131034264;
        public static final int qihoo_accounts_sec_way_view_tips_color = 2131034265;
        public static final int qihoo_accounts_selected_country_color = 2131034266;
        public static final int qihoo_accounts_title_split_line = 2131034267;
        public static final int qihoo_accounts_top_sub_title = 2131034268;
        public static final int qihoo_accounts_top_title = 2131034269;
        public static final int qihoo_accounts_white = 2131034270;
        public static final int qihoo_accounts_zone_show_color = 2131034271;
        public static final int qihoo_accounts_zone_split_line_color = 2131034272;
        public static final int result_disenable_color = 2131034278;
        public static final int ripple_material_dark = 2131034279;
        public static final int ripple_material_light = 2131034280;
        public static final int secondary_text_default_material_dark = 2131034281;
        public static final int secondary_text_default_material_light = 2131034282;
        public static final int secondary_text_disabled_material_dark = 2131034283;
        public static final int secondary_text_disabled_material_light = 2131034284;
        public static final int switch_thumb_disabled_material_dark = 2131034286;
        public static final int switch_thumb_disabled_material_light = 2131034287;
        public static final int switch_thumb_material_dark = 2131034288;
        public static final int switch_thumb_material_light = 2131034289;
        public static final int switch_thumb_normal_material_dark = 2131034290;
        public static final int switch_thumb_normal_material_light = 2131034291;
        /**
         * themeTopBarBackground (2131034295) precedes themeTopbarLine (2131034296) because 'B'
         * (66) is below 'b' (98). One letter's case is all that sets their order.
         */
        public static final int themeListItemDescColor = 2131034293;
        public static final int themeListItemTitleColor = 2131034294;
        public static final int themeTopBarBackground = 2131034295;
        public static final int themeTopbarLine = 2131034296;
        public static final int themeWindowBackground = 2131034297;
        public static final int top_color = 2131034302;
        public static final int transparent = 2131034303;
        /**
         * Highest value of this holder, 2131034318, a step of 15 above transparent.
         */
        public static final int white = 2131034318;
    }
}
