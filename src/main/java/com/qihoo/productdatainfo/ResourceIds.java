/*
 * Declares integer constants that other classes read as identifiers of text strings; ErrorMessage,
 * for instance, passes login_error_tips to Context.getString to load its fallback message. Nothing
 * here computes anything, so the values matter only as keys that must match the platform's
 * resource table.
 */
package com.qihoo.productdatainfo;

/**
 * Final so it cannot be subclassed; members are reached statically as ResourceIds.StringRes.name.
 */
public final class ResourceIds {
    public static final class StringRes {
        /**
         * Each constant initialised with a literal here is a compile-time constant, so javac
         * copies its value into every class that reads it; changing a number means recompiling
         * those callers too.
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
         * The numbers rise in declaration order but are not contiguous, so a new entry cannot be
         * given a value by counting from its neighbours.
         */
        public static final int app_name = 2131558456;
        public static final int few_days_ago = 2131558507;
        public static final int few_hours_ago = 2131558508;
        public static final int few_minute_ago = 2131558509;
        public static final int few_month_ago = 2131558510;
        public static final int few_years_ago = 2131558511;
        public static final int global_date_one_years_ago = 2131558543;
        /**
         * Declared blank and assigned in the static block below, so unlike its neighbours it is
         * not a compile-time constant: readers load it at run time from this class, which triggers
         * StringRes initialisation, and a changed value takes effect without recompiling them.
         */
        public static final int login_error_tips;

        static {
            // Java requires this blank final to be assigned exactly once before initialisation
            // ends; removing or duplicating the assignment is a compile error.
            login_error_tips = 2131558574;
        }

        public static final int send_share_intent_error = 2131558870;
        public static final int status_bar_notification_info_overflow = 2131558904;
        public static final int ten_thousand = 2131558908;
        public static final int text_not_same_signature = 2131558909;
        public static final int update_text_hot = 2131558935;
        public static final int update_text_install_in_oneday = 2131558936;
        public static final int update_text_often_update = 2131558937;
        public static final int update_text_reason_big = 2131558938;
        public static final int update_text_reason_downloaded = 2131558939;
        public static final int update_text_reason_oftenuse = 2131558940;
    }
  }
