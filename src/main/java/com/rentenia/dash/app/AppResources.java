/*
 * Maps 866 names to distinct int constants, all held in the nested Id class inside the outer
 * AppResources class. The values form one unbroken run: each constant is one greater than the one
 * declared before it, from 2131296256 up to 2131297121. There is no state, method or required call
 * order. Other code can only read these values, and any two of them can be told apart by a plain
 * int comparison. The language treats each one as a constant variable, so code that uses one holds
 * the number itself. A changed value therefore reaches that code only once it is rebuilt.
 */
package com.rentenia.dash.app;

/**
 * A final class with no fields or methods of its own, so it serves only as the enclosing name for
 * Id. Being final, it cannot be extended, so Id has no second declaration elsewhere that other
 * code could reach through a subclass.
 */
public final class AppResources {

    /**
     * Holds every constant of the run. The rule the values keep is value = 2131296256 + n, where n
     * is the zero-based position of the constant in declaration order. The run has 866 entries, so
     * n goes from 0 to 865, and no value is skipped or repeated. Because the values strictly
     * increase, a new entry placed mid-list would need every later value raised by one to keep
     * this rule. Changing only one value would break the rule and could also clash with an
     * existing value.
     */
    public static final class Id {
        /**
         * The first constant, at position 0, so its value is the base of the whole run. It fits in
         * an int without a long suffix because it is below Integer.MAX_VALUE of 2147483647.
         */
        public static final int ALT = 2131296256;
        public static final int CTRL = 2131296257;
        public static final int FUNCTION = 2131296258;
        public static final int META = 2131296259;
        public static final int SHIFT = 2131296260;
        public static final int SYM = 2131296261;
        /**
         * The six all-capital names above take positions 0 to 5. The lower-case names start here
         * at position 6, so the value is 2131296256 + 6 = 2131296262.
         */
        public static final int about_device = 2131296262;
        public static final int acceptButton = 2131296263;
        public static final int action0 = 2131296264;
        public static final int action_bar = 2131296265;
        public static final int action_bar_activity_content = 2131296266;
        public static final int action_bar_container = 2131296267;
        public static final int action_bar_root = 2131296268;
        public static final int action_bar_spinner = 2131296269;
        public static final int action_bar_subtitle = 2131296270;
        public static final int action_bar_title = 2131296271;
        public static final int action_container = 2131296272;
        public static final int action_context_bar = 2131296273;
        public static final int action_divider = 2131296274;
        public static final int action_image = 2131296275;
        public static final int action_item_animator = 2131296276;
        public static final int action_menu_divider = 2131296277;
        public static final int action_menu_presenter = 2131296278;
        public static final int action_mode_bar = 2131296279;
        public static final int action_mode_bar_stub = 2131296280;
        public static final int action_mode_close_button = 2131296281;
        public static final int action_text = 2131296282;
        public static final int actions = 2131296283;
        public static final int activities_hint = 2131296284;
        public static final int activities_history = 2131296285;
        public static final int activities_list = 2131296286;
        public static final int activity_chooser_view_content = 2131296287;
        public static final int activity_contact_zendesk_root = 2131296288;
        public static final int activity_features_bubble = 2131296289;
        public static final int activity_indicator_container = 2131296290;
        public static final int activity_network_no_connectivity = 2131296291;
        public static final int activity_request_fragment = 2131296292;
        public static final int activity_request_list_add_icon = 2131296293;
        public static final int activity_request_view_root = 2131296294;
        public static final int activity_screen = 2131296295;
        /**
         * Worked example of the position rule: add is the 41st constant, at position 40, so its
         * value is 2131296256 + 40 = 2131296296.
         */
        public static final int add = 2131296296;
        public static final int add_picture_button = 2131296297;
        public static final int adjust_height = 2131296298;
        public static final int adjust_width = 2131296299;
        public static final int age_entry = 2131296300;
        public static final int agreementCheckbox = 2131296301;
        public static final int alertTitle = 2131296302;
        public static final int alexa = 2131296303;
        public static final int alexaAccessFooter = 2131296304;
        public static final int alexaAccessStep1 = 2131296305;
        public static final int alexaAccessStep1Subtitle = 2131296306;
        public static final int alexaAccessStep1Title = 2131296307;
        public static final int alexaAccessStep2 = 2131296308;
        public static final int alexaAccessStep2Subtitle = 2131296309;
        public static final int alexaAccessStep2Title = 2131296310;
        public static final int alexaAvailabilityDisclaimerText = 2131296311;
        public static final int alexaDisabledSignoutHintText = 2131296312;
        public static final int alexaEnabledThingsToTryContainer = 2131296313;
        public static final int alexaFooter = 2131296314;
        public static final int alexaLoggedInContainer = 2131296315;
        public static final int alexaLoggedOutContainer = 2131296316;
        public static final int alexaMicrophonePermissionContainer = 2131296317;
        public static final int alexaPostLoginInfoUpdateDeviceLabel = 2131296318;
        public static final int alexaPostLoginWarningLabel = 2131296319;
        public static final int alexaPostLoginWarningLabelText = 2131296320;
        public static final int alexaPreLoginInfoNoDeviceLabel = 2131296321;
        public static final int alexaPreLoginInfoUpdateDeviceLabel = 2131296322;
        public static final int alexaSignInButton = 2131296323;
        public static final int alexaSwitch = 2131296324;
        public static final int alexaUseMicrophoneButton = 2131296325;
        public static final int alexa_icon = 2131296326;
        public static final int all = 2131296327;
        public static final int always = 2131296328;
        public static final int amazon_avs_alarm = 2131296329;
        public static final int amazon_avs_alarm_time = 2131296330;
        public static final int amazon_avs_imageView_alexa_logo = 2131296331;
        public static final int amazon_avs_notification_alexa_state_description = 2131296332;
        public static final int amazon_avs_notification_media_playback_button = 2131296333;
        public static final int amazon_avs_notification_media_skip_next_button = 2131296334;
        public static final int amazon_avs_notification_media_skip_previous_button = 2131296335;
        public static final int amazon_avs_notification_tap_to_talk_button = 2131296336;
        public static final int amazon_avs_timer_chronometer = 2131296337;
        public static final int amazon_avs_timer_name = 2131296338;
        public static final int analytics = 2131296339;
        public static final int analytics_entry = 2131296340;
        public static final int app_version = 2131296341;
        public static final int articleView = 2131296342;
        public static final int article_attachment_row_filename_text = 2131296343;
        public static final int article_attachment_row_filesize_text = 2131296344;
        public static final int article_title = 2131296345;
        public static final int article_voting_container = 2131296346;
        public static final int articlesList = 2131296347;
        public static final int async = 2131296348;
        public static final int attachment_delete = 2131296349;
        public static final int attachment_image = 2131296350;
        public static final int attachment_inline_container = 2131296351;
        public static final int attachment_inline_image = 2131296352;
        public static final int attachment_inline_progressbar = 2131296353;
        public static final int attachment_progress = 2131296354;
        public static final int audioTransparencyLabel = 2131296355;
        public static final int auto = 2131296356;
        public static final int auto_hr_label = 2131296357;
        public static final int auto_hr_layout = 2131296358;
        public static final int auto_hr_switch = 2131296359;
        public static final int auto_hr_tile = 2131296360;
        public static final int auto_hr_value = 2131296361;
        public static final int available_capacity = 2131296362;
        public static final int avatar = 2131296363;
        public static final int background = 2131296364;
        public static final int barrier = 2131296365;
        public static final int beginning = 2131296366;
        public static final int belvedere_dialog_listview = 2131296367;
        public static final int belvedere_dialog_row_image = 2131296368;
        public static final int belvedere_dialog_row_text = 2131296369;
        public static final int bg_color_view = 2131296370;
        public static final int big_action_bar = 2131296371;
        public static final int blocking = 2131296372;
        public static final int bluetoothLogo = 2131296373;
        public static final int bluetoothOffLayout = 2131296374;
        public static final int bluetoothSettingsGraphic = 2131296375;
        public static final int bluetoothTurnOnButton = 2131296376;
        /**
         * blurBackground and blur_background on the next line are separate constants with adjacent
         * values, 2131296377 and 2131296378. Swapping one name for the other in calling code
         * refers to a different value, not an alias.
         */
        public static final int blurBackground = 2131296377;
        public static final int blur_background = 2131296378;
        public static final int bottom = 2131296379;
        /**
         * This name breaks the otherwise alphabetical run between bottom and bubbleLayout. Its
         * value still follows the position rule: bottom is 2131296379, so this one is 2131296380,
         * and bubbleLayout continues at 2131296381. Where a name sits in the order decides its
         * value, whatever the name.
         */
        public static final int renteniaLogo = 2131296380;
        public static final int bubbleLayout = 2131296381;
        public static final int bubble_text = 2131296382;
        public static final int bug_report_button = 2131296383;
        public static final int buttonPanel = 2131296384;
        public static final int buttonPrimary = 2131296385;
        public static final int buttonSecondary = 2131296386;
        public static final int button_bar = 2131296387;
        public static final int button_container = 2131296388;
        public static final int calibration = 2131296389;
        public static final int calibration_entry = 2131296390;
        public static final int camera_image = 2131296391;
        public static final int cancelButton = 2131296392;
        public static final int cancel_action = 2131296393;
        public static final int cancel_button = 2131296394;
        public static final int cancel_container = 2131296395;
        public static final int cancel_icon = 2131296396;
        public static final int cancel_menu_navigation_icon = 2131296397;
        public static final int category_title = 2131296398;
        public static final int center = 2131296399;
        public static final int center_horizontal = 2131296400;
        public static final int center_vertical = 2131296401;
        public static final int chains = 2131296402;
        public static final int change_log = 2131296403;
        public static final int check_mark = 2131296404;
        public static final int checkbox = 2131296405;
        public static final int chronometer = 2131296406;
        public static final int clip_horizontal = 2131296407;
        public static final int clip_vertical = 2131296408;
        public static final int closeButton = 2131296409;
        /**
         * closeIcon here and close_icon on the next line differ only in spelling style but hold
         * 2131296410 and 2131296411. Neither stands in for the other.
         */
        public static final int closeIcon = 2131296410;
        public static final int close_icon = 2131296411;
        public static final int collapseActionView = 2131296412;
        public static final int com_mixpanel_android_button_exit_wrapper = 2131296413;
        public static final int com_mixpanel_android_image_close = 2131296414;
        public static final int com_mixpanel_android_notification_bottom_wrapper = 2131296415;
        public static final int com_mixpanel_android_notification_button = 2131296416;
        public static final int com_mixpanel_android_notification_gradient = 2131296417;
        public static final int com_mixpanel_android_notification_image = 2131296418;
        public static final int com_mixpanel_android_notification_second_button = 2131296419;
        public static final int com_mixpanel_android_notification_subtext = 2131296420;
        public static final int com_mixpanel_android_notification_title = 2131296421;
        public static final int confirm_button = 2131296422;
        public static final int confirm_icon = 2131296423;
        public static final int confirmation_boxes = 2131296424;
        public static final int connectingLayout = 2131296425;
        public static final int connectingTextBox = 2131296426;
        public static final int connectionBleIcon = 2131296427;
        public static final int connectionBleLayout = 2131296428;
        public static final int connectionBleProgressBar = 2131296429;
        public static final int connectionBleSubtitle = 2131296430;
        public static final int connectionBleTitle = 2131296431;
        public static final int connectionClassicIcon = 2131296432;
        public static final int connectionClassicLayout = 2131296433;
        public static final int connectionClassicProgressBar = 2131296434;
        public static final int connectionClassicSubtitle = 2131296435;
        public static final int connectionClassicTitle = 2131296436;
        public static final int connectionLayout = 2131296437;
        public static final int connection_progress = 2131296438;
        public static final int contact_fragment_attachments = 2131296439;
        public static final int contact_fragment_container = 2131296440;
        public static final int contact_fragment_description = 2131296441;
        public static final int contact_fragment_email = 2131296442;
        public static final int contact_fragment_progress = 2131296443;
        public static final int contact_us_button = 2131296444;
        public static final int container = 2131296445;
        public static final int content = 2131296446;
        public static final int contentPanel = 2131296447;
        public static final int context_engine = 2131296448;
        public static final int context_engine_info = 2131296449;
        public static final int context_engine_switch = 2131296450;
        public static final int controls_features_bubble = 2131296451;
        public static final int coordinator = 2131296452;
        public static final int custom = 2131296453;
        public static final int customPanel = 2131296454;
        public static final int dark = 2131296455;
        public static final int dashLeft = 2131296456;
        public static final int dashRight = 2131296457;
        public static final int dash_battery_indicator = 2131296458;
        public static final int dash_name = 2131296459;
        public static final int dash_name_entry = 2131296460;
        public static final int dash_name_title = 2131296461;
        /**
         * dashesLayout (2131296462) and dashes_layout (2131296463) are two distinct values. Code
         * that compares against one of them will not match the other.
         */
        public static final int dashesLayout = 2131296462;
        public static final int dashes_layout = 2131296463;
        public static final int dashes_shadow = 2131296464;
        public static final int date = 2131296465;
        public static final int date_label = 2131296466;
        public static final int decor_content_parent = 2131296467;
        /**
         * decoration and its numbered forms decoration_1 to decoration_3 take four consecutive
         * values, 2131296468 to 2131296471. decoration_k equals decoration + k for k from 1 to 3.
         */
        public static final int decoration = 2131296468;
        public static final int decoration_1 = 2131296469;
        public static final int decoration_2 = 2131296470;
        public static final int decoration_3 = 2131296471;
        public static final int default_activity_button = 2131296472;
        public static final int delete_button = 2131296473;
        public static final int description = 2131296474;
        public static final int design_bottom_sheet = 2131296475;
        public static final int design_menu_item_action_area = 2131296476;
        public static final int design_menu_item_action_area_stub = 2131296477;
        public static final int design_menu_item_text = 2131296478;
        public static final int design_navigation_view = 2131296479;
        public static final int deviceList = 2131296480;
        public static final int deviceListInstructions = 2131296481;
        public static final int deviceNameLabel = 2131296482;
        public static final int device_model = 2131296483;
        public static final int device_name = 2131296484;
        public static final int dimensions = 2131296485;
        public static final int direct = 2131296486;
        public static final int disableHome = 2131296487;
        public static final int discardButton = 2131296488;
        public static final int disconnectFromApp = 2131296489;
        public static final int distance_settings_group = 2131296490;
        public static final int divider = 2131296491;
        public static final int divider_line = 2131296492;
        public static final int divider_vertical_1 = 2131296493;
        public static final int divider_vertical_2 = 2131296494;
        public static final int do_nothing_on_insertion_entry = 2131296495;
        public static final int do_nothing_tick = 2131296496;
        public static final int done_button = 2131296497;
        public static final int downvote_button = 2131296498;
        public static final int downvote_button_frame = 2131296499;
        public static final int duration_label = 2131296500;
        public static final int edit_query = 2131296501;
        public static final int educationTilesList = 2131296502;
        public static final int ejectProgressContainerLayout = 2131296503;
        public static final int emailEditText = 2131296504;
        public static final int email_entry = 2131296505;
        public static final int emptySearchMessage = 2131296506;
        public static final int end = 2131296507;
        public static final int end_padder = 2131296508;
        public static final int enterAlways = 2131296509;
        public static final int enterAlwaysCollapsed = 2131296510;
        public static final int entry_container = 2131296511;
        public static final int error = 2131296512;
        public static final int exitDemoModeButton = 2131296513;
        public static final int exitUntilCollapsed = 2131296514;
        public static final int expand_activities_button = 2131296515;
        public static final int expanded_menu = 2131296516;
        public static final int external_assistant_divider = 2131296517;
        public static final int external_assistant_entry = 2131296518;
        public static final int external_assistant_tick = 2131296519;
        public static final int feedback_button = 2131296520;
        public static final int fill = 2131296521;
        public static final int fill_horizontal = 2131296522;
        public static final int fill_vertical = 2131296523;
        public static final int finish_button = 2131296524;
        public static final int firmware_version_txt = 2131296525;
        public static final int fixed = 2131296526;
        public static final int float_picker = 2131296527;
        /**
         * focusDummy (2131296528) and focus_dummy (2131296529) are two distinct constants, one
         * apart, despite the near-identical names.
         */
        public static final int focusDummy = 2131296528;
        public static final int focus_dummy = 2131296529;
        public static final int footer = 2131296530;
        public static final int forever = 2131296531;
        public static final int fragment_contact_zendesk_attachment = 2131296532;
        public static final int fragment_contact_zendesk_menu_done = 2131296533;
        public static final int fragment_container = 2131296534;
        public static final int fragment_help_menu_contact = 2131296535;
        public static final int fragment_help_menu_search = 2131296536;
        public static final int full_image = 2131296537;
        public static final int gender_entry = 2131296538;
        public static final int gesture_nod_highlight = 2131296539;
        public static final int gesture_shake_highlight = 2131296540;
        public static final int ghost_view = 2131296541;
        public static final int gone = 2131296542;
        public static final int google_fit = 2131296543;
        public static final int google_fit_entry = 2131296544;
        public static final int google_now_entry = 2131296545;
        public static final int google_now_tick = 2131296546;
        public static final int gps_entry = 2131296547;
        public static final int gps_switch = 2131296548;
        public static final int greater_value = 2131296549;
        public static final int head_gesture_menu_navigation_icon_layout = 2131296550;
        public static final int head_gesture_menu_navigation_layout = 2131296551;
        public static final int head_gestures = 2131296552;
        public static final int head_gestures_scrollview = 2131296553;
        public static final int head_nod_accept_call_icon_layout = 2131296554;
        public static final int head_nod_accept_call_layout = 2131296555;
        public static final int head_nod_container = 2131296556;
        public static final int head_nod_head_shuffle_switch = 2131296557;
        public static final int head_nod_icon = 2131296558;
        public static final int head_nod_menu_navigation_icon = 2131296559;
        public static final int head_nod_music_player_icon = 2131296560;
        public static final int head_nod_shuffle_playlist_icon_layout = 2131296561;
        public static final int head_nod_shuffle_playlist_layout = 2131296562;
        public static final int head_nod_telephony_icon = 2131296563;
        public static final int head_shake_container = 2131296564;
        public static final int head_shake_decline_call_icon_layout = 2131296565;
        public static final int head_shake_decline_call_layout = 2131296566;
        public static final int head_shake_icon = 2131296567;
        public static final int head_shake_menu_navigation_icon = 2131296568;
        public static final int head_shake_music_player_icon = 2131296569;
        public static final int head_shake_music_player_skip_song_icons_layout = 2131296570;
        public static final int head_shake_skip_song_layout = 2131296571;
        public static final int head_shake_telephony_icon = 2131296572;
        public static final int header = 2131296573;
        public static final int headline = 2131296574;
        /**
         * headline_1 to headline_3 are consecutive, 2131296575 to 2131296577, and follow headline
         * at 2131296574. As with decoration, headline_k equals headline + k for k from 1 to 3 in
         * the values as declared.
         */
        public static final int headline_1 = 2131296575;
        public static final int headline_2 = 2131296576;
        public static final int headline_3 = 2131296577;
        public static final int headline_divider = 2131296578;
        public static final int height_entry = 2131296579;
        public static final int help_button = 2131296580;
        public static final int help_section_action_button = 2131296581;
        public static final int help_section_loading_progress = 2131296582;
        public static final int hintAudioTransparency = 2131296583;
        public static final int hintMasterVolume = 2131296584;
        public static final int hint_animator = 2131296585;
        public static final int hint_layout = 2131296586;
        public static final int hint_text = 2131296587;
        public static final int home = 2131296588;
        public static final int homeAsUp = 2131296589;
        public static final int homeNavBarDashBatteryIndicator = 2131296590;
        public static final int homeTileListItemImage = 2131296591;
        public static final int homeTileListItemTitle = 2131296592;
        public static final int homeTilesBackground = 2131296593;
        public static final int homeTilesContainer = 2131296594;
        public static final int homeTilesViewPager = 2131296595;
        public static final int horizontalCenter = 2131296596;
        public static final int horizontal_divider = 2131296597;
        public static final int icon = 2131296598;
        public static final int iconClosed = 2131296599;
        public static final int iconOpen = 2131296600;
        public static final int iconWindshield = 2131296601;
        /**
         * icon_1 to icon_3 hold 2131296602 to 2131296604. icon_1 + 2 equals icon_3, a relation
         * that holds only as long as nothing is declared between them.
         */
        public static final int icon_1 = 2131296602;
        public static final int icon_2 = 2131296603;
        public static final int icon_3 = 2131296604;
        public static final int icon_group = 2131296605;
        public static final int icon_only = 2131296606;
        public static final int ifRoom = 2131296607;
        public static final int image = 2131296608;
        public static final int imageView = 2131296609;
        public static final int image_background = 2131296610;
        public static final int imagery_container = 2131296611;
        /**
         * img_1 to img_3 are consecutive at 2131296612 to 2131296614. Like the other numbered
         * groups, their order matches their numeric suffix.
         */
        public static final int img_1 = 2131296612;
        public static final int img_2 = 2131296613;
        public static final int img_3 = 2131296614;
        public static final int info = 2131296615;
        public static final int info_entry_container = 2131296616;
        public static final int info_list = 2131296617;
        public static final int info_text = 2131296618;
        public static final int input = 2131296619;
        /**
         * The instr_1 group runs through position order as content, content_1 to content_3, dot_1
         * to dot_3, headline, then icon. Because these names sort before the instr_2 names, the
         * groups take consecutive blocks of values. instr_1_content is 2131296620, and
         * instr_2_content_1 starts at 2131296629.
         */
        public static final int instr_1_content = 2131296620;
        public static final int instr_1_content_1 = 2131296621;
        public static final int instr_1_content_2 = 2131296622;
        public static final int instr_1_content_3 = 2131296623;
        public static final int instr_1_dot_1 = 2131296624;
        public static final int instr_1_dot_2 = 2131296625;
        public static final int instr_1_dot_3 = 2131296626;
        public static final int instr_1_headline = 2131296627;
        public static final int instr_1_icon = 2131296628;
        public static final int instr_2_content_1 = 2131296629;
        public static final int instr_2_content_2 = 2131296630;
        public static final int instr_2_content_3 = 2131296631;
        public static final int instr_2_dot_1 = 2131296632;
        public static final int instr_2_dot_2 = 2131296633;
        public static final int instr_2_dot_3 = 2131296634;
        public static final int instr_2_headline = 2131296635;
        public static final int instr_2_icon = 2131296636;
        public static final int instr_3_content_1 = 2131296637;
        public static final int instr_3_content_2 = 2131296638;
        public static final int instr_3_content_3 = 2131296639;
        public static final int instr_3_dot_1 = 2131296640;
        public static final int instr_3_dot_2 = 2131296641;
        public static final int instr_3_headline = 2131296642;
        public static final int instr_3_icon = 2131296643;
        public static final int instructions = 2131296644;
        public static final int int_picker = 2131296645;
        public static final int invisible = 2131296646;
        public static final int italic = 2131296647;
        public static final int item_touch_helper_previous_elevation = 2131296648;
        public static final int kilogram = 2131296649;
        public static final int kilometer = 2131296650;
        public static final int label = 2131296651;
        /**
         * label_1 to label_3 hold 2131296652 to 2131296654, directly after label at 2131296651.
         * label_end follows at 2131296655 because it sorts after the digits.
         */
        public static final int label_1 = 2131296652;
        public static final int label_2 = 2131296653;
        public static final int label_3 = 2131296654;
        public static final int label_end = 2131296655;
        public static final int labels = 2131296656;
        public static final int largeLabel = 2131296657;
        public static final int layout = 2131296658;
        public static final int layout_lock_off = 2131296659;
        public static final int layout_lock_on = 2131296660;
        public static final int led_feedback_entry = 2131296661;
        public static final int left = 2131296662;
        public static final int left_box = 2131296663;
        public static final int left_button = 2131296664;
        public static final int left_dash = 2131296665;
        public static final int left_dash_overlay = 2131296666;
        public static final int legacy_activity_icon = 2131296667;
        public static final int legacy_activity_indicator = 2131296668;
        public static final int legacy_activity_label = 2131296669;
        public static final int legal_notices = 2131296670;
        public static final int light = 2131296671;
        public static final int light_feedback = 2131296672;
        public static final int line1 = 2131296673;
        public static final int line3 = 2131296674;
        public static final int listMode = 2131296675;
        public static final int list_item = 2131296676;
        public static final int loading_view = 2131296677;
        public static final int logoAndDashesLayout = 2131296678;
        public static final int logoCenter = 2131296679;
        public static final int lottie_layer_name = 2131296680;
        public static final int masked = 2131296681;
        public static final int masterVolume = 2131296682;
        public static final int masterVolumeLabel = 2131296683;
        public static final int media_actions = 2131296684;
        public static final int menu_3d_entry = 2131296685;
        public static final int menu_3d_footer = 2131296686;
        public static final int menu_3d_icon = 2131296687;
        public static final int menu_3d_switch = 2131296688;
        public static final int menu_3d_title_divider = 2131296689;
        public static final int menu_3d_warning = 2131296690;
        public static final int menu_navigation_switch = 2131296691;
        public static final int message = 2131296692;
        public static final int message_bar = 2131296693;
        public static final int message_input = 2131296694;
        public static final int messages_list = 2131296695;
        public static final int middle = 2131296696;
        public static final int miles = 2131296697;
        public static final int mimiConfigurationHearingProfileButton = 2131296698;
        public static final int mimiConfigurationHearingTestButton = 2131296699;
        public static final int mimiConfigurationItem = 2131296700;
        public static final int mimiConfigurationLayout = 2131296701;
        public static final int mimiConfigurationWarningLabel = 2131296702;
        public static final int mimiConfigurationWarningLabelText = 2131296703;
        public static final int mimiDescription = 2131296704;
        public static final int mimiEnabledSwitch = 2131296705;
        /**
         * mimiLevel0 to mimiLevel4 are five consecutive values, 2131296706 to 2131296710. So
         * mimiLevel0 + k equals mimiLevelk for k from 0 to 4; for example, 2131296706 + 3 =
         * 2131296709 = mimiLevel3. The relation lasts only while no constant is declared inside
         * this block.
         */
        public static final int mimiLevel0 = 2131296706;
        public static final int mimiLevel1 = 2131296707;
        public static final int mimiLevel2 = 2131296708;
        public static final int mimiLevel3 = 2131296709;
        public static final int mimiLevel4 = 2131296710;
        public static final int mimiLevelContainer = 2131296711;
        public static final int mimiLevelContainerHeader = 2131296712;
        public static final int mini = 2131296713;
        public static final int multiply = 2131296714;
        public static final int my_tap_activation_entry = 2131296715;
        public static final int my_tap_icon = 2131296716;
        public static final int my_tap_options = 2131296717;
        public static final int my_tap_switch = 2131296718;
        public static final int my_tickets = 2131296719;
        public static final int mytap = 2131296720;
        public static final int name_entry = 2131296721;
        public static final int navigationBar = 2131296722;
        public static final int navigationBarBackIcon = 2131296723;
        public static final int navigationBarCancelButton = 2131296724;
        public static final int navigationBarCloseButton = 2131296725;
        public static final int navigationBarDashBatteryIndicator = 2131296726;
        public static final int navigationBarEndButton = 2131296727;
        public static final int navigationBarEndSpacer = 2131296728;
        public static final int navigationBarStartButton = 2131296729;
        public static final int navigationBarStartButtonIcon = 2131296730;
        public static final int navigationBarStartButtonLabel = 2131296731;
        public static final int navigationBarSubmitButton = 2131296732;
        public static final int navigationBarTitle = 2131296733;
        public static final int navigationBarTitleActivity = 2131296734;
        public static final int navigationBarTitleActivityIcon = 2131296735;
        public static final int navigationBarTitleDate = 2131296736;
        public static final int navigation_background = 2131296737;
        public static final int navigation_header_container = 2131296738;
        public static final int negative_button = 2131296739;
        public static final int never = 2131296740;
        public static final int no_device_image = 2131296741;
        public static final int no_device_layout = 2131296742;
        public static final int no_hr_value = 2131296743;
        public static final int no_records_message = 2131296744;
        public static final int nod_head_accept_call_switch = 2131296745;
        public static final int none = 2131296746;
        public static final int normal = 2131296747;
        public static final int notification_animator = 2131296748;
        public static final int notification_background = 2131296749;
        public static final int notification_main_column = 2131296750;
        public static final int notification_main_column_container = 2131296751;
        public static final int notification_success_icon = 2131296752;
        public static final int okButton = 2131296753;
        public static final int open_4d_menu_on_insertion_entry = 2131296754;
        public static final int open_4d_menu_tick = 2131296755;
        public static final int open_source_licences = 2131296756;
        public static final int options_header = 2131296757;
        public static final int options_header_divider = 2131296758;
        public static final int os_left = 2131296759;
        public static final int os_right = 2131296760;
        public static final int packed = 2131296761;
        public static final int padding = 2131296762;
        public static final int pager = 2131296763;
        public static final int pager_indicator = 2131296764;
        public static final int pairingInstructionsGraphic = 2131296765;
        public static final int parallax = 2131296766;
        public static final int parent = 2131296767;
        public static final int parentPanel = 2131296768;
        public static final int parent_matrix = 2131296769;
        public static final int pause_open_at_icon_layout = 2131296770;
        public static final int pause_open_at_layout = 2131296771;
        public static final int pause_open_at_music_icon = 2131296772;
        public static final int pause_open_at_pause_icon = 2131296773;
        public static final int pause_open_at_then_icon = 2131296774;
        public static final int pause_open_at_then_icon_3 = 2131296775;
        public static final int pause_open_at_tick_switch = 2131296776;
        public static final int percent = 2131296777;
        public static final int picker = 2131296778;
        /**
         * picker00 to picker12 take six consecutive values in the order 00, 01, 02, 10, 11, 12,
         * from 2131296779 to 2131296784. With two-digit suffix rc, the value equals picker00 + 3r
         * + c. For example, picker11 = 2131296779 + 3 + 1 = 2131296783.
         */
        public static final int picker00 = 2131296779;
        public static final int picker01 = 2131296780;
        public static final int picker02 = 2131296781;
        public static final int picker10 = 2131296782;
        public static final int picker11 = 2131296783;
        public static final int picker12 = 2131296784;
        public static final int picker_activity = 2131296785;
        public static final int picker_container = 2131296786;
        public static final int picker_label = 2131296787;
        public static final int picker_mycontrols = 2131296788;
        public static final int picker_profile = 2131296789;
        public static final int picker_settings = 2131296790;
        public static final int picker_sound = 2131296791;
        public static final int picker_support = 2131296792;
        public static final int picture_preview = 2131296793;
        public static final int pin = 2131296794;
        public static final int play_close_at_icons_layout = 2131296795;
        public static final int play_close_at_layout = 2131296796;
        public static final int play_close_at_music_icon = 2131296797;
        public static final int play_close_at_play_icon = 2131296798;
        public static final int play_close_at_switch = 2131296799;
        public static final int play_close_at_then_icon = 2131296800;
        public static final int play_pause_divider = 2131296801;
        public static final int play_pause_song_entry = 2131296802;
        public static final int play_pause_tick = 2131296803;
        public static final int player_layout = 2131296804;
        public static final int positive_button = 2131296805;
        public static final int pound = 2131296806;
        public static final int privacyCheckboxLayout = 2131296807;
        public static final int privacy_policy = 2131296808;
        public static final int profile_features_bubble = 2131296809;
        public static final int profile_header = 2131296810;
        public static final int profile_image = 2131296811;
        public static final int profile_image_background = 2131296812;
        public static final int profile_image_container = 2131296813;
        public static final int progress = 2131296814;
        public static final int progressBar = 2131296815;
        public static final int progress_circular = 2131296816;
        public static final int progress_horizontal = 2131296817;
        public static final int question_button = 2131296818;
        public static final int quickstart_action_name = 2131296819;
        public static final int quickstart_gesture_icon = 2131296820;
        public static final int quickstart_gesture_name = 2131296821;
        public static final int quickstart_header_icon = 2131296822;
        public static final int quickstart_header_name = 2131296823;
        public static final int radarView = 2131296824;
        public static final int radio = 2131296825;
        public static final int rate_the_app = 2131296826;
        public static final int readyToReconnectLayout = 2131296827;
        public static final int record_date = 2131296828;
        public static final int record_title = 2131296829;
        /**
         * recyclerView (2131296830) and recycler_view (2131296831) are adjacent but distinct. A
         * lookup made with one will not find what was tagged with the other.
         */
        public static final int recyclerView = 2131296830;
        public static final int recycler_view = 2131296831;
        public static final int redo_button = 2131296832;
        public static final int request_list_fragment_progress = 2131296833;
        public static final int restart = 2131296834;
        public static final int retry_button = 2131296835;
        public static final int retry_view_button = 2131296836;
        public static final int retry_view_container = 2131296837;
        public static final int retry_view_text = 2131296838;
        public static final int reverse = 2131296839;
        public static final int review_button = 2131296840;
        public static final int review_button_highlight = 2131296841;
        public static final int right = 2131296842;
        public static final int right_button = 2131296843;
        public static final int right_dash = 2131296844;
        public static final int right_dash_overlay = 2131296845;
        public static final int right_icon = 2131296846;
        public static final int right_side = 2131296847;
        public static final int rma_dialog_root = 2131296848;
        public static final int rma_dont_ask_again = 2131296849;
        public static final int rma_feedback_button = 2131296850;
        public static final int rma_store_button = 2131296851;
        public static final int routines = 2131296852;
        public static final int routines_scrollview = 2131296853;
        public static final int row_request_container = 2131296854;
        public static final int row_request_date = 2131296855;
        public static final int row_request_description = 2131296856;
        public static final int row_request_unread_indicator = 2131296857;
        public static final int save_image_matrix = 2131296858;
        public static final int save_non_transition_alpha = 2131296859;
        public static final int save_scale_type = 2131296860;
        public static final int screen = 2131296861;
        public static final int scroll = 2131296862;
        /**
         * scrollContainer here (2131296863) and scroll_container further down (2131296867) are
         * four apart. The three constants whose names sort between them each took a position in
         * the run.
         */
        public static final int scrollContainer = 2131296863;
        public static final int scrollIndicatorDown = 2131296864;
        public static final int scrollIndicatorUp = 2131296865;
        public static final int scrollView = 2131296866;
        public static final int scroll_container = 2131296867;
        public static final int scrollable = 2131296868;
        /**
         * searchBar (2131296869) and search_bar (2131296873) sit four positions apart because
         * searchBox, searchResultList and search_badge sort between them. Like the other paired
         * spellings, they are not interchangeable.
         */
        public static final int searchBar = 2131296869;
        public static final int searchBox = 2131296870;
        public static final int searchResultList = 2131296871;
        public static final int search_badge = 2131296872;
        public static final int search_bar = 2131296873;
        public static final int search_button = 2131296874;
        public static final int search_close_btn = 2131296875;
        public static final int search_edit_frame = 2131296876;
        public static final int search_go_btn = 2131296877;
        public static final int search_mag_icon = 2131296878;
        public static final int search_plate = 2131296879;
        public static final int search_src_text = 2131296880;
        public static final int search_voice_btn = 2131296881;
        public static final int sectionTitleGettingStarted = 2131296882;
        public static final int section_group = 2131296883;
        public static final int section_margin_3d_menu = 2131296884;
        public static final int section_no_title = 2131296885;
        public static final int section_title = 2131296886;
        public static final int section_title_connected_services = 2131296887;
        public static final int section_title_general = 2131296888;
        public static final int section_title_internal_music_player = 2131296889;
        public static final int section_title_menu_navigation = 2131296890;
        public static final int section_title_music = 2131296891;
        public static final int section_title_telephony = 2131296892;
        public static final int section_title_time = 2131296893;
        public static final int sectionsList = 2131296894;
        public static final int select_dialog_listview = 2131296895;
        public static final int selected_value = 2131296896;
        public static final int separator = 2131296897;
        public static final int serial_id_left = 2131296898;
        public static final int serial_id_right = 2131296899;
        /**
         * serviceTile1 to serviceTile6 are consecutive, 2131296900 to 2131296905. serviceTilek
         * equals serviceTile1 + k - 1 for k from 1 to 6; for example, serviceTile6 = 2131296900 +
         * 5 = 2131296905.
         */
        public static final int serviceTile1 = 2131296900;
        public static final int serviceTile2 = 2131296901;
        public static final int serviceTile3 = 2131296902;
        public static final int serviceTile4 = 2131296903;
        public static final int serviceTile5 = 2131296904;
        public static final int serviceTile6 = 2131296905;
        public static final int serviceTilesContainer = 2131296906;
        public static final int service_features_bubble = 2131296907;
        public static final int settings_features_bubble = 2131296908;
        public static final int shake_head_decline_call_icon_switch = 2131296909;
        public static final int shortcut = 2131296910;
        public static final int showCustom = 2131296911;
        public static final int showHome = 2131296912;
        public static final int showTitle = 2131296913;
        public static final int skip_song_divider = 2131296914;
        public static final int skip_song_entry = 2131296915;
        public static final int skip_song_tick = 2131296916;
        public static final int smallLabel = 2131296917;
        public static final int smaller_value = 2131296918;
        public static final int snackbar_action = 2131296919;
        public static final int snackbar_text = 2131296920;
        public static final int snap = 2131296921;
        public static final int soundTransparencyClosed = 2131296922;
        public static final int soundTransparencyClosedLabel = 2131296923;
        public static final int soundTransparencyOpen = 2131296924;
        public static final int soundTransparencyOpenLabel = 2131296925;
        public static final int soundTransparencyWindshield = 2131296926;
        public static final int soundTransparencyWindshieldLabel = 2131296927;
        public static final int sound_features_bubble = 2131296928;
        public static final int spacer = 2131296929;
        public static final int spacing_bottom = 2131296930;
        public static final int spacing_top = 2131296931;
        public static final int speechBubblePager = 2131296932;
        public static final int split_action_bar = 2131296933;
        public static final int spread = 2131296934;
        public static final int spread_inside = 2131296935;
        public static final int src_atop = 2131296936;
        public static final int src_in = 2131296937;
        public static final int src_over = 2131296938;
        public static final int standard = 2131296939;
        public static final int starkey_branding_txt = 2131296940;
        public static final int start = 2131296941;
        public static final int start_button = 2131296942;
        public static final int startup_headline = 2131296943;
        public static final int startup_main_image = 2131296944;
        public static final int startup_precondition_1_icon = 2131296945;
        public static final int startup_precondition_1_text = 2131296946;
        public static final int startup_precondition_2_icon = 2131296947;
        public static final int startup_precondition_2_text = 2131296948;
        public static final int startup_preconditions_layout = 2131296949;
        public static final int startup_primary_button = 2131296950;
        public static final int startup_secondary_button = 2131296951;
        public static final int startup_subtext = 2131296952;
        public static final int status_bar_latest_event_content = 2131296953;
        public static final int status_message_content = 2131296954;
        public static final int status_message_title = 2131296955;
        public static final int status_overlay = 2131296956;
        public static final int status_txt = 2131296957;
        public static final int step_length_entry = 2131296958;
        public static final int stone = 2131296959;
        public static final int strong = 2131296960;
        public static final int subject = 2131296961;
        public static final int subject_bar = 2131296962;
        public static final int submenuarrow = 2131296963;
        public static final int submit_area = 2131296964;
        public static final int submit_button = 2131296965;
        public static final int subtitle = 2131296966;
        public static final int success_gesture_container = 2131296967;
        public static final int success_notification_container = 2131296968;
        public static final int success_text = 2131296969;
        public static final int swipe_layout = 2131296970;
        public static final int switch_holder = 2131296971;
        public static final int tabMode = 2131296972;
        public static final int tab_container = 2131296973;
        public static final int tag_transition_group = 2131296974;
        public static final int tell_time_on_every_hour_fullclock_icon = 2131296975;
        public static final int tell_time_on_every_hour_icons_layout = 2131296976;
        public static final int tell_time_on_every_hour_layout = 2131296977;
        public static final int tell_time_on_every_hour_switch = 2131296978;
        public static final int tell_time_on_every_hour_then_icon = 2131296979;
        public static final int tell_time_on_every_hour_voice_fb_icon = 2131296980;
        public static final int tell_time_on_insertion_entry = 2131296981;
        public static final int tell_time_tick = 2131296982;
        public static final int terms_of_service = 2131296983;
        public static final int text = 2131296984;
        public static final int text2 = 2131296985;
        public static final int textSpacerNoButtons = 2131296986;
        public static final int textSpacerNoTitle = 2131296987;
        public static final int text_container = 2131296988;
        public static final int text_input_password_toggle = 2131296989;
        public static final int text_lock_off = 2131296990;
        public static final int text_lock_on = 2131296991;
        public static final int textinput_counter = 2131296992;
        public static final int textinput_error = 2131296993;
        public static final int then_menu_navigation_icon = 2131296994;
        public static final int then_telephony_icon = 2131296995;
        public static final int then_telephony_icon_2 = 2131296996;
        public static final int thumbnail = 2131296997;
        public static final int tick_trigger_menu_navigation_icon = 2131296998;
        public static final int tickets_empty_view = 2131296999;
        public static final int tickets_list = 2131297000;
        public static final int tileAnimation = 2131297001;
        public static final int tileCard = 2131297002;
        public static final int tileDetailPageLayout = 2131297003;
        public static final int tileDetailPager = 2131297004;
        public static final int tileDetailToggleIcon = 2131297005;
        public static final int tileDetailToggleLayout = 2131297006;
        public static final int tileDetailToggleSwitch = 2131297007;
        public static final int tileDetailToggleText = 2131297008;
        public static final int tileDivider = 2131297009;
        public static final int tileHeadline = 2131297010;
        public static final int tileImage = 2131297011;
        public static final int tileLinkButton = 2131297012;
        public static final int tileLinkTitle = 2131297013;
        public static final int tileListImage = 2131297014;
        public static final int tileListTitle = 2131297015;
        public static final int tilePagerIndicator = 2131297016;
        public static final int tileSecondaryButton = 2131297017;
        public static final int tileSubline = 2131297018;
        public static final int tileText = 2131297019;
        public static final int tile_container = 2131297020;
        /**
         * tile_row_1 to tile_row_3 hold 2131297021 to 2131297023, one apart and in suffix order,
         * after tile_container at 2131297020.
         */
        public static final int tile_row_1 = 2131297021;
        public static final int tile_row_2 = 2131297022;
        public static final int tile_row_3 = 2131297023;
        public static final int time = 2131297024;
        public static final int title = 2131297025;
        public static final int titleBar = 2131297026;
        public static final int titleCloseButton = 2131297027;
        public static final int titleDividerNoCustom = 2131297028;
        public static final int titleText = 2131297029;
        public static final int title_template = 2131297030;
        public static final int toggle = 2131297031;
        public static final int toggle_pause_button = 2131297032;
        public static final int top = 2131297033;
        public static final int topPanel = 2131297034;
        public static final int total_capacity = 2131297035;
        public static final int touch_controls = 2131297036;
        public static final int touch_controls_scrollview = 2131297037;
        public static final int touch_lock = 2131297038;
        public static final int touch_lock_arrow_left = 2131297039;
        public static final int touch_lock_arrow_right = 2131297040;
        public static final int touch_lock_entry = 2131297041;
        public static final int touch_lock_icon = 2131297042;
        public static final int touch_lock_info_txt = 2131297043;
        public static final int touch_lock_view = 2131297044;
        public static final int touch_outside = 2131297045;
        public static final int track_button = 2131297046;
        public static final int track_button_highlight = 2131297047;
        /**
         * The transition_ constants take six consecutive values, 2131297048 to 2131297053. They
         * keep the same one-per-position step as the rest of the run.
         */
        public static final int transition_current_scene = 2131297048;
        public static final int transition_dashes = 2131297049;
        public static final int transition_layout_save = 2131297050;
        public static final int transition_position = 2131297051;
        public static final int transition_scene_layoutid_cache = 2131297052;
        public static final int transition_transform = 2131297053;
        public static final int try_it_text = 2131297054;
        public static final int tutorial_videos = 2131297055;
        public static final int uniform = 2131297056;
        public static final int units = 2131297057;
        public static final int unitsFooter = 2131297058;
        public static final int units_entry = 2131297059;
        public static final int up = 2131297060;
        public static final int upvote_button = 2131297061;
        public static final int upvote_button_frame = 2131297062;
        public static final int useLogo = 2131297063;
        public static final int user_manual = 2131297064;
        public static final int value = 2131297065;
        public static final int value_unit = 2131297066;
        public static final int values_container = 2131297067;
        public static final int version = 2131297068;
        public static final int verticalCenter = 2131297069;
        public static final int video = 2131297070;
        public static final int video_image_container = 2131297071;
        public static final int video_lock_off = 2131297072;
        public static final int video_lock_on = 2131297073;
        public static final int video_player = 2131297074;
        public static final int view_article_attachment_list = 2131297075;
        public static final int view_article_content_webview = 2131297076;
        public static final int view_article_progress = 2131297077;
        public static final int view_article_toolbar_holder = 2131297078;
        public static final int view_offset_helper = 2131297079;
        public static final int view_request_agent_avatar_imageview = 2131297080;
        public static final int view_request_agent_comment_date = 2131297081;
        public static final int view_request_agent_name_textview = 2131297082;
        public static final int view_request_agent_response_attachment_container = 2131297083;
        public static final int view_request_agent_response_textview = 2131297084;
        public static final int view_request_attachment_container = 2131297085;
        public static final int view_request_comment_attachment_bth = 2131297086;
        public static final int view_request_comment_attachment_container = 2131297087;
        public static final int view_request_comment_container = 2131297088;
        public static final int view_request_comment_edittext = 2131297089;
        public static final int view_request_comment_list = 2131297090;
        public static final int view_request_comment_send_bth = 2131297091;
        public static final int view_request_end_user_avatar_imageview = 2131297092;
        public static final int view_request_end_user_comment_date = 2131297093;
        public static final int view_request_end_user_name_textview = 2131297094;
        public static final int view_request_end_user_response_attachment_container = 2131297095;
        public static final int view_request_end_user_response_textview = 2131297096;
        public static final int view_request_fragment_progress = 2131297097;
        /**
         * view_request_separator_1 and view_request_separator_2 are consecutive, 2131297098 and
         * 2131297099. They end the long run of view_request_ names, which starts at 2131297080.
         */
        public static final int view_request_separator_1 = 2131297098;
        public static final int view_request_separator_2 = 2131297099;
        public static final int view_switcher = 2131297100;
        public static final int visible = 2131297101;
        public static final int vote_was_this_helpful = 2131297102;
        public static final int weak = 2131297103;
        public static final int webContentCloseButton = 2131297104;
        public static final int webContentNoInternetError = 2131297105;
        public static final int webContentProgress = 2131297106;
        public static final int webContentView = 2131297107;
        public static final int web_view = 2131297108;
        public static final int weblink = 2131297109;
        public static final int webview_layout = 2131297110;
        public static final int weight_entry = 2131297111;
        public static final int weight_settings_group = 2131297112;
        public static final int wide = 2131297113;
        public static final int withText = 2131297114;
        public static final int wizardConnectionSubtext = 2131297115;
        public static final int wizardConnectionTitle = 2131297116;
        public static final int wrap = 2131297117;
        public static final int wrap_content = 2131297118;
        public static final int zd_toolbar = 2131297119;
        public static final int zd_toolbar_container = 2131297120;
        /**
         * The last constant, at position 865, so its value is 2131296256 + 865 = 2131297121. It
         * lies 16186526 below Integer.MAX_VALUE, so extending the run one value per new name stays
         * within int range for that many further entries.
         */
        public static final int zd_toolbar_shadow = 2131297121;
    }
}
