package com.nordara.theme;

public final class R {
    public static final class string {
        public static final int abc_action_bar_home_description = 2131492864;
        public static final int abc_action_bar_home_description_format = 2131492865;
        public static final int abc_action_bar_home_subtitle_description_format = 2131492866;
        public static final int abc_action_bar_up_description = 2131492867;
        public static final int abc_action_menu_overflow_description = 2131492868;
        public static final int abc_action_mode_done = 2131492869;
        public static final int abc_activity_chooser_view_see_all = 2131492870;
        public static final int abc_activitychooserview_choose_application = 2131492871;
        public static final int abc_capital_off = 2131492872;
        public static final int abc_capital_on = 2131492873;
        public static final int abc_font_family_body_1_material = 2131492874;
        public static final int abc_font_family_body_2_material = 2131492875;
        public static final int abc_font_family_button_material = 2131492876;
        public static final int abc_font_family_caption_material = 2131492877;
        public static final int abc_font_family_display_1_material = 2131492878;
        public static final int abc_font_family_display_2_material = 2131492879;
        public static final int abc_font_family_display_3_material = 2131492880;
        public static final int abc_font_family_display_4_material = 2131492881;
        public static final int abc_font_family_headline_material = 2131492882;
        public static final int abc_font_family_menu_material = 2131492883;
        public static final int abc_font_family_subhead_material = 2131492884;
        public static final int abc_font_family_title_material = 2131492885;
        public static final int abc_search_hint = 2131492886;
        public static final int abc_searchview_description_clear = 2131492887;
        public static final int abc_searchview_description_query = 2131492888;
        public static final int abc_searchview_description_search = 2131492889;
        public static final int abc_searchview_description_submit = 2131492890;
        public static final int abc_searchview_description_voice = 2131492891;
        public static final int abc_shareactionprovider_share_with = 2131492892;
        public static final int abc_shareactionprovider_share_with_application = 2131492893;
        public static final int abc_toolbar_collapse_description = 2131492894;
        public static final int app_name;
        public static final int appbar_scrolling_view_behavior = 2131492905;
        public static final int bottom_sheet_behavior = 2131492916;
        public static final int character_counter_pattern = 2131492917;
        public static final int common_google_play_services_enable_button = 2131492923;
        public static final int common_google_play_services_enable_text = 2131492924;
        public static final int common_google_play_services_enable_title = 2131492925;
        public static final int common_google_play_services_install_button = 2131492926;
        public static final int common_google_play_services_install_text = 2131492927;
        public static final int common_google_play_services_install_title = 2131492928;
        public static final int common_google_play_services_notification_channel_name = 2131492929;
        public static final int common_google_play_services_notification_ticker = 2131492930;
        public static final int common_google_play_services_unknown_issue = 2131492931;
        public static final int common_google_play_services_unsupported_text = 2131492932;
        public static final int common_google_play_services_update_button = 2131492933;
        public static final int common_google_play_services_update_text = 2131492934;
        public static final int common_google_play_services_update_title = 2131492935;
        public static final int common_google_play_services_updating_text = 2131492936;
        public static final int common_google_play_services_wear_update_text = 2131492937;
        public static final int common_open_on_phone = 2131492938;
        public static final int common_signin_button_text = 2131492939;
        public static final int common_signin_button_text_long = 2131492940;
        public static final int exo_controls_fastforward_description = 2131492947;
        public static final int exo_controls_next_description = 2131492948;
        public static final int exo_controls_pause_description = 2131492949;
        public static final int exo_controls_play_description = 2131492950;
        public static final int exo_controls_previous_description = 2131492951;
        public static final int exo_controls_rewind_description = 2131492952;
        public static final int exo_controls_stop_description = 2131492953;
        public static final int fcm_fallback_notification_channel_label = 2131492955;
        public static final int gcm_fallback_notification_channel_label = 2131492959;
        public static final int no_market = 2131492989;
        public static final int password_toggle_content_description = 2131492994;
        public static final int path_password_eye = 2131492995;
        public static final int path_password_eye_mask_strike_through = 2131492996;
        public static final int path_password_eye_mask_visible = 2131492997;
        public static final int path_password_strike_through = 2131492998;
        public static final int s1 = 2131493004;
        public static final int s2 = 2131493005;
        public static final int s3 = 2131493006;
        public static final int s4 = 2131493007;
        public static final int s5 = 2131493008;
        public static final int s6 = 2131493009;
        public static final int s7 = 2131493010;
        public static final int search_menu_title = 2131493011;
        public static final int status_bar_notification_info_overflow = 2131493024;

        static {
            app_name = 2131492904;
        }
    }
}
