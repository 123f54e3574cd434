/*
 * Two nested tables, Layouts and Ids, map names to fixed int identifiers, and callers read them as
 * static fields. Most fields are constant variables, so a Java compiler copies their values into
 * each class that reads them, and a caller sees a changed value only after it is recompiled. Four
 * fields are blank finals set in static initializer blocks instead, which makes each read of them
 * a runtime read that first runs its table's class initialization. Within each table the values
 * rise strictly in declaration order and none repeats, and every Ids value is below every Layouts
 * value.
 */
package com.qihoo.litegame.im;

/**
 * Holder for two tables of int identifiers. It has no state or methods of its own, and final stops
 * it being subclassed. Callers use ResourceIds.Layouts.x and ResourceIds.Ids.x.
 */
public final class ResourceIds {

    /**
     * Spans 2131361792 to 2131361959 with gaps, so a value cannot be worked out from a field's
     * position: abc_select_dialog_material is 2131361817, yet the next declared field,
     * chat_layout, is 2131361844.
     */
    public static final class Layouts {
        /**
         * The 26 fields from here through abc_select_dialog_material take consecutive values, each
         * 2131361792 plus its offset in the run; for example abc_screen_simple, at offset 20, is
         * 2131361812.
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
         * Declared without an initializer, so it is a blank final rather than a constant variable:
         * it cannot be a switch case label, and callers read it at runtime instead of inlining it.
         * The static block must assign it exactly once, or the class fails to compile.
         */
        public static final int chat_layout;
        public static final int im_test = 2131361874;
        /**
         * A second blank final; the static block gives it 2131361884, which falls between im_test
         * and notification_media_action and keeps the table ascending.
         */
        public static final int jmui_drop_down_list_header;
        /**
         * The eight fields from here run consecutively from 2131361901 to 2131361908.
         */
        public static final int notification_media_action = 2131361901;
        public static final int notification_media_cancel_action = 2131361902;
        public static final int notification_template_big_media = 2131361903;
        public static final int notification_template_big_media_narrow = 2131361904;
        public static final int notification_template_lines = 2131361905;
        public static final int notification_template_media = 2131361906;
        public static final int notification_template_part_chronometer = 2131361907;
        public static final int notification_template_part_time = 2131361908;
        public static final int qihoo_push_layout = 2131361937;
        /**
         * These three fields are consecutive, 2131361945 to 2131361947.
         */
        public static final int select_dialog_item_material = 2131361945;
        public static final int select_dialog_multichoice_material = 2131361946;
        public static final int select_dialog_singlechoice_material = 2131361947;
        public static final int socialize_share_menu_item = 2131361954;
        public static final int support_simple_spinner_dropdown_item = 2131361955;
        public static final int umeng_socialize_oauth_dialog = 2131361958;
        /**
         * Highest value in either table.
         */
        public static final int umeng_socialize_share = 2131361959;

        static {
            // Runs once, when Layouts is first initialized, for example on the first read of
            // chat_layout or jmui_drop_down_list_header. Reads of the fields initialized inline
            // are compiled as constants and do not start it.
            chat_layout = 2131361844;
            // Last blank final of Layouts; taking either assignment out of this block leaves the
            // field unassigned, which the compiler rejects.
            jmui_drop_down_list_header = 2131361884;
        }
    }

    /**
     * Spans 2131230733 to 2131231318, wholly below Layouts, with gaps between many neighbours; for
     * instance action_bar_title is 2131230740 and action_context_bar is 2131230742.
     */
    public static final class Ids {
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
        public static final int alertTitle = 2131230767;
        public static final int always = 2131230768;
        public static final int beginning = 2131230779;
        public static final int bottom = 2131230789;
        public static final int btn_login = 2131230799;
        public static final int btn_logout = 2131230800;
        public static final int buttonPanel = 2131230810;
        public static final int cancel_action = 2131230813;
        public static final int chat_list = 2131230821;
        public static final int checkbox = 2131230823;
        public static final int chronometer = 2131230824;
        public static final int collapseActionView = 2131230830;
        public static final int contentPanel = 2131230855;
        public static final int custom = 2131230860;
        public static final int customPanel = 2131230861;
        public static final int decor_content_parent = 2131230863;
        public static final int default_activity_button = 2131230864;
        public static final int disableHome = 2131230870;
        public static final int edit_query = 2131230874;
        public static final int end = 2131230877;
        public static final int end_padder = 2131230878;
        public static final int expand_activities_button = 2131230881;
        public static final int expanded_menu = 2131230882;
        public static final int glide_placeholder = 2131230904;
        public static final int home = 2131230916;
        public static final int homeAsUp = 2131230917;
        public static final int icon = 2131230919;
        public static final int ifRoom = 2131230923;
        public static final int image = 2131230924;
        public static final int info = 2131230932;
        public static final int item_touch_helper_previous_elevation = 2131230939;
        /**
         * Blank final like chat_layout: the static block sets it to 2131230942, one below
         * jmui_loading_txt, so it is a runtime read and cannot be a case label.
         */
        public static final int jmui_loading_img;
        public static final int jmui_loading_txt = 2131230943;
        public static final int line1 = 2131230952;
        public static final int line3 = 2131230954;
        public static final int listMode = 2131230956;
        public static final int list_item = 2131230957;
        public static final int loading_animation = 2131230961;
        /**
         * Blank final, set to 2131230964 in the static block, which places it between
         * loading_animation and login_btn.
         */
        public static final int loading_view;
        public static final int login_btn = 2131230968;
        public static final int login_container = 2131230969;
        public static final int login_info = 2131230970;
        public static final int media_actions = 2131230981;
        public static final int middle = 2131230984;
        public static final int msg = 2131230987;
        public static final int multiply = 2131230992;
        public static final int never = 2131231001;
        public static final int none = 2131231010;
        public static final int normal = 2131231011;
        public static final int parentPanel = 2131231024;
        public static final int password_ed = 2131231025;
        public static final int progress_bar_parent = 2131231033;
        public static final int progress_circular = 2131231034;
        public static final int progress_horizontal = 2131231035;
        /**
         * The five fields from here take consecutive values, 2131231114 through 2131231118.
         */
        public static final int qihoo_push_layout_description = 2131231114;
        public static final int qihoo_push_layout_image = 2131231115;
        public static final int qihoo_push_layout_notify_image = 2131231116;
        public static final int qihoo_push_layout_time = 2131231117;
        public static final int qihoo_push_layout_title = 2131231118;
        public static final int radio = 2131231123;
        public static final int root = 2131231145;
        public static final int screen = 2131231150;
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
        public static final int select_dialog_listview = 2131231171;
        public static final int send_txt_msg = 2131231175;
        public static final int send_username = 2131231176;
        public static final int shortcut = 2131231188;
        public static final int showCustom = 2131231189;
        public static final int showHome = 2131231190;
        public static final int showTitle = 2131231191;
        public static final int socialize_image_view = 2131231196;
        public static final int socialize_text_view = 2131231197;
        public static final int spacer = 2131231198;
        public static final int split_action_bar = 2131231200;
        public static final int src_atop = 2131231201;
        public static final int src_in = 2131231202;
        public static final int src_over = 2131231203;
        public static final int status_bar_latest_event_content = 2131231204;
        public static final int submenuarrow = 2131231206;
        public static final int submit_area = 2131231207;
        public static final int tabMode = 2131231208;
        public static final int text = 2131231222;
        public static final int text2 = 2131231223;
        public static final int textSpacerNoButtons = 2131231224;
        public static final int time = 2131231226;
        public static final int title = 2131231231;
        public static final int title_template = 2131231232;
        public static final int top = 2131231234;
        public static final int topPanel = 2131231236;
        /**
         * The fourteen fields from here run consecutively from 2131231257 to 2131231270.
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
        public static final int webView = 2131231303;
        public static final int withText = 2131231317;
        public static final int wrap_content = 2131231318;

        static {
            // Runs on Ids initialization, which the first read of jmui_loading_img or loading_view
            // starts; reads of the constant fields do not start it.
            jmui_loading_img = 2131230942;
            loading_view = 2131230964;
        }
    }
}
