/*
 * Maps symbolic names to fixed int identifiers, grouped in the nested StringIds holder so callers
 * write ResourceIds.StringIds.OK and get a plain int back. There is no behaviour here, only static
 * final fields. Most are set where they are declared, and three are set in a static initializer.
 * Field names run in ASCII order, with capitals before lowercase, and the values rise with the
 * names, each one distinct from every other. Callers only read these values, and the class holds
 * no instance data, so no call order matters.
 */
package com.chat.resources;

/**
 * Outer holder whose only member is StringIds; being final, it cannot be subclassed.
 */
public final class ResourceIds {
    /**
     * A static nested class, so its fields are reachable without any instance of ResourceIds;
     * first use of StringIds runs its own static initialization, separate from the outer class.
     */
    public static final class StringIds {
        /**
         * Fields given a literal where they are declared are constant variables: javac copies the
         * number into every class that reads them, so a changed value here only reaches callers
         * once they are recompiled too. The first unbroken run climbs by one from 2131558400 to
         * 2131558438 across 39 names.
         */
        public static final int Cancel = 2131558400;
        public static final int Downloading = 2131558401;
        public static final int Ending = 2131558402;
        public static final int Net_Error = 2131558403;
        public static final int NotContentGoBtn = 2131558404;
        public static final int NotContentMessge = 2131558405;
        public static final int OK = 2131558406;
        public static final int RetryMessge = 2131558407;
        /**
         * The abc_ names continue the same run, and their order by name matches their order by
         * value, e.g. abc_action_bar_home_description at 2131558408 comes just before
         * abc_action_bar_home_description_format at 2131558409, because a shorter prefix sorts
         * first.
         */
        public static final int abc_action_bar_home_description = 2131558408;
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
         * The twelve font-family names take 2131558418 through 2131558429 one by one, ordered by
         * their suffix words, so body_1 at 2131558418 comes before button at 2131558420.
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
         * Here the values stop being consecutive: 2131558439 to 2131558446 are skipped, and the
         * next entries jump to 2131558456 and 2131558483. A name added between existing ones
         * therefore needs a number chosen by hand that no other field holds, since distinctness is
         * kept only by hand.
         */
        public static final int add_friend_suc_msg = 2131558447;
        public static final int app_name = 2131558456;
        public static final int click_ref = 2131558483;
        public static final int custom_tips_before_friend = 2131558492;
        /**
         * A blank final with no initializer: Java requires the static block below to assign it
         * exactly once. Because it is not a constant variable, readers fetch it at run time
         * instead of having the number copied in, and it cannot be used as a switch case label or
         * an annotation value.
         */
        public static final int custom_tips_exit_chat;
        /**
         * Same blank-final form as the field above; its value from the static block, 2131558494,
         * follows custom_tips_exit_chat's 2131558493, so the rising order by name still holds.
         */
        public static final int custom_tips_friend;
        /**
         * The five relative-time names take consecutive values 2131558507 to 2131558511, ordered
         * days, hours, minute, month, years, which is plain ASCII sorting of their last words.
         */
        public static final int few_days_ago = 2131558507;
        public static final int few_hours_ago = 2131558508;
        public static final int few_minute_ago = 2131558509;
        public static final int few_month_ago = 2131558510;
        public static final int few_years_ago = 2131558511;
        /**
         * Four game-load names take 2131558527 to 2131558530; the next name,
         * global_date_one_years_ago, jumps ahead to 2131558543.
         */
        public static final int game_load_has_one_error = 2131558527;
        public static final int game_load_md5_error = 2131558528;
        public static final int game_load_unzip_error = 2131558529;
        public static final int game_load_url_empty_error = 2131558530;
        public static final int global_date_one_years_ago = 2131558543;
        /**
         * Third blank final; its value is assigned in the static block rather than here.
         */
        public static final int invite_game_notify_tips;
        public static final int language = 2131558564;
        public static final int login_error_tips = 2131558574;
        public static final int permission_lbs_no = 2131558605;
        /**
         * Start of the longest unbroken run: the 175 names with this prefix take every value from
         * 2131558656 to 2131558830, and quc_lang continues it at 2131558831. Inserting a name
         * inside the run while keeping both rising order and distinct values would mean
         * renumbering every later field in it.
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
         * The default country code and name are neighbours by name and by value, 2131558670 and
         * 2131558671; only the int identifiers are held here.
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
        /**
         * Names ending in _first and _last are sorted by their middle words, not kept side by side
         * by role, so reg_email_message_default_first at 2131558707 is separated from
         * reg_mobile_message_default_first at 2131558710 by two entries.
         */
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
        /**
         * The _first and _last forms here differ only in their final word, so they sit next to
         * each other at 2131558742 and 2131558743.
         */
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
         * Capital P in Phone_Pwd sorts before lowercase p, so this name takes 2131558795, ahead of
         * tips_last_login_phone at 2131558796. This shows the ordering follows character codes and
         * is not case-insensitive.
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
         * quc_lang closes the unbroken run at 2131558831; the next value, 2131558861, leaves a gap
         * of 29 numbers that no field here holds.
         */
        public static final int quc_lang = 2131558831;
        public static final int sdk_360_login_phone = 2131558861;
        public static final int send_share_intent_error = 2131558870;
        /**
         * Values resume in short steps: 2131558896 and 2131558897 are adjacent, then come
         * 2131558904, 2131558908 and 2131558909.
         */
        public static final int share_shareing = 2131558896;
        public static final int share_suc = 2131558897;
        public static final int status_bar_notification_info_overflow = 2131558904;
        public static final int ten_thousand = 2131558908;
        public static final int text_not_same_signature = 2131558909;
        /**
         * The six share-target names take 2131558924 to 2131558929, ordered by the word after
         * sharetо as ASCII sorting gives: douban, linkin, renren, sina, tencent, twitter.
         */
        public static final int umeng_socialize_sharetodouban = 2131558924;
        public static final int umeng_socialize_sharetolinkin = 2131558925;
        public static final int umeng_socialize_sharetorenren = 2131558926;
        public static final int umeng_socialize_sharetosina = 2131558927;
        public static final int umeng_socialize_sharetotencent = 2131558928;
        public static final int umeng_socialize_sharetotwitter = 2131558929;
        /**
         * The six update_text names take 2131558935 to 2131558940 in name order, with the reason_
         * entries after install_in_oneday and often_update.
         */
        public static final int update_text_hot = 2131558935;
        public static final int update_text_install_in_oneday = 2131558936;
        public static final int update_text_often_update = 2131558937;
        public static final int update_text_reason_big = 2131558938;
        public static final int update_text_reason_downloaded = 2131558939;
        public static final int update_text_reason_oftenuse = 2131558940;
        /**
         * The last and largest value, 2131558946; a new name sorting after this one keeps the
         * rising order with any larger number.
         */
        public static final int web_close_title = 2131558946;

        static {
            // Runs once, when StringIds is first initialized, after the fields initialized with
            // literals already hold their values. Each of the three blank finals must be assigned
            // here exactly once, or the class does not compile.
            custom_tips_exit_chat = 2131558493;
            // These three assignments can run in any order, since none of the three fields is read
            // while the block runs.
            custom_tips_friend = 2131558494;
            // Any outside read of this field first triggers initialization of StringIds, so
            // callers get 2131558546. That value falls between global_date_one_years_ago at
            // 2131558543 and language at 2131558564, matching the field's place by name.
            invite_game_notify_tips = 2131558546;
        }
    }
}
