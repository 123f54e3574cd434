/*
 * Holds integer ids as constants in a nested Id class; GlideImageLoader reads glide_placeholder as
 * the key under which it stores a placeholder drawable on an ImageView.
 */
package com.bratenix;

/**
 * Resource id values used by the image loader.
 *
 */
public final class ResourceIds {
    /**
     * All fields are public static final. Every one but glide_placeholder has a constant
     * initializer, so Java copies its value into each class that refers to it when that class is
     * compiled, and changing one here means rebuilding those classes too.
     */
    public static final class Id {
        /**
         * Two ids used as tag keys on the same view must differ, since setTag with an existing key
         * replaces the value stored under it.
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
        public static final int alertTitle = 2131230767;
        public static final int always = 2131230768;
        public static final int beginning = 2131230779;
        public static final int bottom = 2131230789;
        public static final int buttonPanel = 2131230810;
        public static final int cancel_action = 2131230813;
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
        /**
         * Blank final, given its value in the static block below. View.setTag with an int key
         * accepts only an application-specific resource id and throws IllegalArgumentException
         * otherwise, so any new value must stay one, or getPlaceholder fails at run time.
         */
        public static final int glide_placeholder;
        public static final int home = 2131230916;
        public static final int homeAsUp = 2131230917;
        public static final int icon = 2131230919;
        public static final int ifRoom = 2131230923;
        public static final int image = 2131230924;
        public static final int info = 2131230932;
        public static final int item_touch_helper_previous_elevation = 2131230939;
        public static final int line1 = 2131230952;
        public static final int line3 = 2131230954;
        public static final int listMode = 2131230956;
        public static final int list_item = 2131230957;
        public static final int media_actions = 2131230981;
        public static final int middle = 2131230984;
        public static final int multiply = 2131230992;
        public static final int never = 2131231001;
        public static final int none = 2131231010;
        public static final int normal = 2131231011;
        public static final int parentPanel = 2131231024;
        public static final int progress_circular = 2131231034;
        public static final int progress_horizontal = 2131231035;
        public static final int radio = 2131231123;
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
        public static final int shortcut = 2131231188;
        public static final int showCustom = 2131231189;
        public static final int showHome = 2131231190;
        public static final int showTitle = 2131231191;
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
        public static final int up = 2131231272;
        public static final int useLogo = 2131231274;
        public static final int withText = 2131231317;
        public static final int wrap_content = 2131231318;

        // assigned at class initialization, so it is not inlined as a compile-time constant
        static {
            // Reading glide_placeholder from another class runs this initializer first, so callers
            // always get the assigned value and never zero.
            glide_placeholder = 2131230904;
        }
    }
}
