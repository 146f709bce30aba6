/*
 * Declares a fixed table of named int constants inside a nested holder class, with no methods,
 * fields of other types, or runtime logic. Callers read a value by name, as
 * Resources2.StringIds.some_name, and pass the int on to whatever code consumes it. Each constant
 * is a compile-time constant, so the only "state" is the values themselves. No call order is
 * needed. Within each name prefix the values are mostly consecutive and follow alphabetical name
 * order, with a few exceptions noted below.
 */
package com.rentenia.resources;

/**
 * The outer class is final and holds only the nested StringIds class, so it cannot be subclassed
 * to add or override entries. Because it declares no constructor, Java gives it a default public
 * no-argument constructor, but an instance carries no data; all access goes through the static
 * nested class.
 */
public final class Resources2 {

    /**
     * Every field here is static, final and initialized with an int literal, so Java treats each
     * one as a constant variable. The compiler copies the literal into every class that reads it,
     * so changing a value here leaves already-compiled callers holding the old number until they
     * are recompiled too. The same rule lets these names serve as switch case labels and
     * annotation arguments. Reading one does not trigger initialization of StringIds.
     */
    public static final class StringIds {

        /**
         * The first block runs from 2131755008 to 2131755036 with no gaps, 29 constants for 29
         * values, because each name in alphabetical order gets the next integer. A caller that
         * needs the n-th entry of this block can therefore use 2131755008 + n for n from 0 to 28,
         * but only inside this run.
         */
        public static final int abc_action_bar_home_description = 2131755008;
        public static final int abc_action_bar_up_description = 2131755009;
        public static final int abc_action_menu_overflow_description = 2131755010;
        public static final int abc_action_mode_done = 2131755011;
        public static final int abc_activity_chooser_view_see_all = 2131755012;
        public static final int abc_activitychooserview_choose_application = 2131755013;
        public static final int abc_capital_off = 2131755014;
        public static final int abc_capital_on = 2131755015;
        public static final int abc_font_family_body_1_material = 2131755016;
        public static final int abc_font_family_body_2_material = 2131755017;
        public static final int abc_font_family_button_material = 2131755018;
        public static final int abc_font_family_caption_material = 2131755019;
        public static final int abc_font_family_display_1_material = 2131755020;
        public static final int abc_font_family_display_2_material = 2131755021;
        public static final int abc_font_family_display_3_material = 2131755022;
        public static final int abc_font_family_display_4_material = 2131755023;
        public static final int abc_font_family_headline_material = 2131755024;
        public static final int abc_font_family_menu_material = 2131755025;
        public static final int abc_font_family_subhead_material = 2131755026;
        public static final int abc_font_family_title_material = 2131755027;
        public static final int abc_search_hint = 2131755028;
        public static final int abc_searchview_description_clear = 2131755029;
        public static final int abc_searchview_description_query = 2131755030;
        public static final int abc_searchview_description_search = 2131755031;
        public static final int abc_searchview_description_submit = 2131755032;
        public static final int abc_searchview_description_voice = 2131755033;
        public static final int abc_shareactionprovider_share_with = 2131755034;
        public static final int abc_shareactionprovider_share_with_application = 2131755035;
        public static final int abc_toolbar_collapse_description = 2131755036;
        /**
         * The 13 constants in this block cover 2131755037 through 2131755049, but not in
         * declaration order. The first four names take 037 to 040. The entry declared fifth holds
         * 049, and the eight names after it take 041 to 048. Any code that assumes declaration
         * order equals ascending value breaks here.
         */
        public static final int about_device_available_capacity = 2131755037;
        public static final int about_device_left_dash_section = 2131755038;
        public static final int about_device_model_name_dash = 2131755039;
        public static final int about_device_model_name_rambo = 2131755040;
        /**
         * This entry holds the highest value of its block even though it is declared fifth. Name
         * order would put "model_version" before "name", yet its number sits after
         * about_device_version_unknown (2131755048). A binary search over the declared order would
         * therefore miss it, for example when probing for 2131755049 between 040 and 041.
         */
        public static final int about_device_model_version = 2131755049;
        public static final int about_device_name = 2131755041;
        public static final int about_device_not_available = 2131755042;
        public static final int about_device_os_version = 2131755043;
        public static final int about_device_right_dash_section = 2131755044;
        public static final int about_device_section_title = 2131755045;
        public static final int about_device_serial_id = 2131755046;
        public static final int about_device_total_capacity = 2131755047;
        public static final int about_device_version_unknown = 2131755048;
        /**
         * Four consecutive values, 2131755050 to 2131755053, continue directly after 049 from the
         * block above. There is no jump between the two prefixes, so a value cannot be assigned to
         * a prefix just by noticing a gap.
         */
        public static final int activities_home_no_records = 2131755050;
        public static final int activities_home_review_button = 2131755051;
        public static final int activities_home_section_title = 2131755052;
        public static final int activities_home_track_button = 2131755053;
        /**
         * These twelve constants use 2131755054 through 2131755065 in alphabetical name order.
         * That is why the button names (done, finish, pause, resume, start) take 054 to 058 ahead
         * of the gps_ names at 059 to 061, regardless of the order in which a screen might show
         * them.
         */
        public static final int activity_essence_button_done = 2131755054;
        public static final int activity_essence_button_finish = 2131755055;
        public static final int activity_essence_button_pause = 2131755056;
        public static final int activity_essence_button_resume = 2131755057;
        public static final int activity_essence_button_start = 2131755058;
        public static final int activity_essence_gps_disabled = 2131755059;
        public static final int activity_essence_gps_not_granted = 2131755060;
        public static final int activity_essence_gps_timeout = 2131755061;
        public static final int activity_essence_message_not_connected = 2131755062;
        public static final int activity_essence_message_not_supported = 2131755063;
        public static final int activity_essence_message_paused_content = 2131755064;
        public static final int activity_essence_message_paused_title = 2131755065;
        /**
         * Four values, 2131755066 to 2131755069, follow the same alphabetical rule. The three
         * ongoing_ names sort as cycle, run, swim and so take 067, 068, 069. Code that maps an
         * activity kind to one of these should use the names, not an offset from 067.
         */
        public static final int activity_label_body_movement_enabled = 2131755066;
        public static final int activity_label_ongoing_cycle = 2131755067;
        public static final int activity_label_ongoing_run = 2131755068;
        public static final int activity_label_ongoing_swim = 2131755069;
        /**
         * A single constant sits between two blocks. It keeps the sequence unbroken at 2131755070,
         * one past the previous block's 069 and one before the session-review block starting at
         * 071.
         */
        public static final int activity_section_title = 2131755070;
        /**
         * This block spans 17 values, 2131755071 to 2131755087. Its time-of-day names sort
         * alphabetically as afternoon, evening, lunch, morning, night and so hold 079 to 083.
         * Chronological order does not match numeric order: morning (082) is higher than afternoon
         * (079). Selecting one of these by hour needs an explicit mapping per name.
         */
        public static final int activity_session_review_button_delete = 2131755071;
        public static final int activity_session_review_delete_session_cancel = 2131755072;
        public static final int activity_session_review_delete_session_confirm = 2131755073;
        public static final int activity_session_review_delete_session_info_delete_in_app = 2131755074;
        public static final int activity_session_review_delete_session_info_no_storage_on_dash = 2131755075;
        public static final int activity_session_review_delete_session_message = 2131755076;
        public static final int activity_session_review_delete_session_title = 2131755077;
        public static final int activity_session_review_hint = 2131755078;
        public static final int activity_session_review_session_time_afternoon = 2131755079;
        public static final int activity_session_review_session_time_evening = 2131755080;
        public static final int activity_session_review_session_time_lunch = 2131755081;
        public static final int activity_session_review_session_time_morning = 2131755082;
        public static final int activity_session_review_session_time_night = 2131755083;
        /**
         * The four session_type_ constants take 084 to 087 in alphabetical order: cycle, run,
         * swim, unknown. The activity_label_ongoing_ constants above use the same three sport
         * words at 067 to 069. The two sets are unrelated numbers, so each lookup must use its own
         * prefix.
         */
        public static final int activity_session_review_session_type_cycle = 2131755084;
        public static final int activity_session_review_session_type_run = 2131755085;
        public static final int activity_session_review_session_type_swim = 2131755086;
        public static final int activity_session_review_session_type_unknown = 2131755087;
        /**
         * Three values, 2131755088 to 2131755090, close the activity-related run. The next block
         * starts at 091 without a gap.
         */
        public static final int activity_tile_label_with_unit = 2131755088;
        public static final int activity_tile_percent_format = 2131755089;
        public static final int activity_tile_please_wait = 2131755090;
        /**
         * The 46 constants from here to the end of the next long run cover 2131755091 through
         * 2131755136 consecutively. Sub-groups (access_controls, conversation_state, info,
         * location, microphone, post_login, pre_login, speechbubble) each occupy a contiguous
         * slice because alphabetical order keeps shared prefixes together.
         */
        public static final int alexa_access_controls_4d_menu_headline = 2131755091;
        public static final int alexa_access_controls_4d_menu_step1 = 2131755092;
        public static final int alexa_access_controls_4d_menu_step2 = 2131755093;
        public static final int alexa_access_controls_close_button = 2131755094;
        public static final int alexa_access_controls_footer = 2131755095;
        public static final int alexa_access_controls_shortcut_headline = 2131755096;
        public static final int alexa_access_controls_shortcut_step1 = 2131755097;
        public static final int alexa_access_controls_shortcut_step2 = 2131755098;
        public static final int alexa_access_controls_subtitle = 2131755099;
        public static final int alexa_access_controls_title = 2131755100;
        public static final int alexa_access_controls_touch_interface_headline = 2131755101;
        public static final int alexa_access_controls_touch_interface_step1 = 2131755102;
        public static final int alexa_avaialability_disclaimer = 2131755103;
        public static final int alexa_conversation_state_artist = 2131755104;
        public static final int alexa_conversation_state_listening = 2131755105;
        public static final int alexa_conversation_state_speaking = 2131755106;
        public static final int alexa_conversation_state_thinking = 2131755107;
        public static final int alexa_info_audio_not_connected = 2131755108;
        public static final int alexa_info_connect_dash = 2131755109;
        public static final int alexa_info_microphone_permission = 2131755110;
        public static final int alexa_info_update_dash = 2131755111;
        public static final int alexa_location_description = 2131755112;
        public static final int alexa_location_header = 2131755113;
        public static final int alexa_location_title = 2131755114;
        public static final int alexa_location_use_location = 2131755115;
        public static final int alexa_microphone_description = 2131755116;
        public static final int alexa_microphone_header = 2131755117;
        public static final int alexa_microphone_title = 2131755118;
        public static final int alexa_microphone_use_microphone = 2131755119;
        /**
         * The post_login slice runs from 2131755120 to 2131755128. Its step1 and step2 names fall
         * as subtitle-then-title pairs (123/124 and 125/126) because "subtitle" sorts before
         * "title". A step's title is therefore its subtitle plus one, not the other way round.
         */
        public static final int alexa_post_login_footer = 2131755120;
        public static final int alexa_post_login_header = 2131755121;
        public static final int alexa_post_login_signout_hint = 2131755122;
        public static final int alexa_post_login_step1_subtitle = 2131755123;
        public static final int alexa_post_login_step1_title = 2131755124;
        public static final int alexa_post_login_step2_subtitle = 2131755125;
        public static final int alexa_post_login_step2_title = 2131755126;
        public static final int alexa_post_login_toolbar_button_sign_out = 2131755127;
        public static final int alexa_post_login_toolbar_button_skip = 2131755128;
        public static final int alexa_pre_login_button_login = 2131755129;
        public static final int alexa_pre_login_features_description = 2131755130;
        /**
         * Six values, 2131755131 to 2131755136, end this block. 2131755136 is the largest value
         * before the sequence jumps by 43 to the next constant.
         */
        public static final int alexa_speechbubble_flash_briefing = 2131755131;
        public static final int alexa_speechbubble_movies_nearby = 2131755132;
        public static final int alexa_speechbubble_play_some_indie_music = 2131755133;
        public static final int alexa_speechbubble_shopping_list = 2131755134;
        public static final int alexa_speechbubble_traffic = 2131755135;
        public static final int alexa_speechbubble_weather_forecast = 2131755136;
        /**
         * The values jump here from 2131755136 to 2131755179. No constant in this class holds a
         * number between those two, so offset arithmetic must never run across this point. For
         * example, 2131755136 + 1 does not equal bluetooth_button.
         */
        public static final int bluetooth_button = 2131755179;
        public static final int bluetooth_message = 2131755180;
        public static final int bluetooth_section_title = 2131755181;
        public static final int bluetooth_title = 2131755182;
        /**
         * Four consecutive values, 2131755183 to 2131755186, follow the four at 179 to 182. The
         * next block starts at 188, so no constant here holds 2131755187.
         */
        public static final int bonding_screen_cancel_btn = 2131755183;
        public static final int bonding_screen_confirm_btn = 2131755184;
        public static final int bonding_screen_instructions = 2131755185;
        public static final int bonding_screen_title = 2131755186;
        /**
         * Thirteen calibration constants take 2131755188 through 2131755200 in alphabetical name
         * order. Names with odd spellings such as calibration_nod_your_nhead are real identifiers
         * and must be referenced exactly as written.
         */
        public static final int calibration_fail_hint = 2131755188;
        public static final int calibration_help_btn = 2131755189;
        public static final int calibration_nod_your_nhead = 2131755190;
        public static final int calibration_notification_fail = 2131755191;
        public static final int calibration_notification_success = 2131755192;
        public static final int calibration_phone_away_hint = 2131755193;
        public static final int calibration_reset_btn = 2131755194;
        public static final int calibration_retry_btn = 2131755195;
        public static final int calibration_shake_your_nhead = 2131755196;
        public static final int calibration_start_hint = 2131755197;
        public static final int calibration_success_hint = 2131755198;
        public static final int calibration_title = 2131755199;
        public static final int calibration_try_it = 2131755200;
        /**
         * This block holds 17 values, 2131755227 to 2131755243, after a jump from 200 to 227.
         * Declaration order and numeric order differ: the three button_ names take 227 to 229, the
         * confirm_ names come next in the source but hold 241 to 243, and the remaining names take
         * 230 to 240.
         */
        public static final int contact_button_add_picture = 2131755227;
        public static final int contact_button_cancel = 2131755228;
        public static final int contact_button_submit = 2131755229;
        /**
         * These three entries hold the top of the block, 241 to 243, even though they are declared
         * fourth to sixth. The last declared entry, contact_title, holds 2131755240, which is
         * below them. Sorting the declarations by value moves these three to the end.
         */
        public static final int contact_confirm_button_confirm = 2131755241;
        public static final int contact_confirm_message = 2131755242;
        public static final int contact_confirm_title = 2131755243;
        /**
         * The error_, label_, message_ and subject_ names that follow use the consecutive slice
         * 2131755230 to 2131755240. That slice is what remains of the block once the confirm_
         * entries took the top three numbers.
         */
        public static final int contact_error_image_read = 2131755230;
        public static final int contact_error_network = 2131755231;
        public static final int contact_error_zendesk_not_initialized = 2131755232;
        public static final int contact_label_subject = 2131755233;
        public static final int contact_message_hint_bug_report = 2131755234;
        public static final int contact_message_hint_feedback = 2131755235;
        public static final int contact_message_hint_question = 2131755236;
        public static final int contact_message_message_empty = 2131755237;
        public static final int contact_message_subject_empty = 2131755238;
        public static final int contact_subject_feedback = 2131755239;
        public static final int contact_title = 2131755240;
        /**
         * Thirty-one consecutive values, 2131755251 to 2131755281, follow a jump from 243. Within
         * each feature slice the names sort so that page1_description, page1_subtitle and
         * page1_title come before primary_button and title. Most slices hold five values; the
         * slice at 2131755261 to 2131755266 holds six because it has both a cta_button and a
         * secondary_button.
         */
        public static final int demo_tile_accesscontrols_page1_description = 2131755251;
        public static final int demo_tile_accesscontrols_page1_subtitle = 2131755252;
        public static final int demo_tile_accesscontrols_page1_title = 2131755253;
        public static final int demo_tile_accesscontrols_primary_button = 2131755254;
        public static final int demo_tile_accesscontrols_title = 2131755255;
        public static final int demo_tile_amazonalexa_page1_description = 2131755256;
        public static final int demo_tile_amazonalexa_page1_subtitle = 2131755257;
        public static final int demo_tile_amazonalexa_page1_title = 2131755258;
        public static final int demo_tile_amazonalexa_primary_button = 2131755259;
        public static final int demo_tile_amazonalexa_title = 2131755260;
        public static final int demo_tile_buydash_cta_button = 2131755261;
        public static final int demo_tile_buydash_page1_description = 2131755262;
        public static final int demo_tile_buydash_page1_subtitle = 2131755263;
        public static final int demo_tile_buydash_page1_title = 2131755264;
        public static final int demo_tile_buydash_secondary_button = 2131755265;
        public static final int demo_tile_buydash_title = 2131755266;
        public static final int demo_tile_fitnesstracking_page1_description = 2131755267;
        public static final int demo_tile_fitnesstracking_page1_subtitle = 2131755268;
        public static final int demo_tile_fitnesstracking_page1_title = 2131755269;
        public static final int demo_tile_fitnesstracking_primary_button = 2131755270;
        public static final int demo_tile_fitnesstracking_title = 2131755271;
        public static final int demo_tile_itranslate_page1_description = 2131755272;
        public static final int demo_tile_itranslate_page1_subtitle = 2131755273;
        public static final int demo_tile_itranslate_page1_title = 2131755274;
        public static final int demo_tile_itranslate_primary_button = 2131755275;
        public static final int demo_tile_itranslate_title = 2131755276;
        public static final int demo_tile_mimi_page1_description = 2131755277;
        public static final int demo_tile_mimi_page1_subtitle = 2131755278;
        public static final int demo_tile_mimi_page1_title = 2131755279;
        public static final int demo_tile_mimi_primary_button = 2131755280;
        public static final int demo_tile_mimi_title = 2131755281;
        /**
         * Nine values, 2131755283 to 2131755291, follow the previous block after a one-number
         * jump, since no constant here holds 2131755282.
         */
        public static final int device_selection_button_cannot_find_device = 2131755283;
        public static final int device_selection_button_connect_new_device = 2131755284;
        public static final int device_selection_dash_device_demo_description = 2131755285;
        public static final int device_selection_dash_device_demo_name = 2131755286;
        public static final int device_selection_dash_device_starkey_description = 2131755287;
        public static final int device_selection_message_connection_hint = 2131755288;
        public static final int device_selection_message_dash_device_insert_hint = 2131755289;
        public static final int device_selection_message_select_dash_device_hint = 2131755290;
        public static final int device_selection_section_name = 2131755291;
        /**
         * Four dialog_ values, 2131755292 to 2131755295, run straight into the three duration_
         * values, 2131755296 to 2131755298. The two prefixes share one unbroken numeric run.
         */
        public static final int dialog_button_cancel = 2131755292;
        public static final int dialog_button_confirm = 2131755293;
        public static final int dialog_button_confirm_yes_do_it = 2131755294;
        public static final int dialog_message_locationservices = 2131755295;
        /**
         * These three duration_ constants (296 to 298) are separate numbers from
         * unit_duration_hours and unit_duration_minutes further down (2131755923 and 2131755924).
         * Swapping one name for the other changes which value a caller passes even though the
         * words match.
         */
        public static final int duration_hours = 2131755296;
        public static final int duration_hours_minutes = 2131755297;
        public static final int duration_minutes = 2131755298;
        /**
         * The first_use_step_ names sort alphabetically by the spelled-out number (five, four,
         * one, three, two), so numeric order does not follow step order. Step one's primary button
         * is 2131755310 while step five's is 2131755304. Code walking steps one to five must list
         * each constant by name; adding an offset does not work.
         */
        public static final int first_use_step_five_button_primary = 2131755304;
        public static final int first_use_step_five_subtitle = 2131755305;
        public static final int first_use_step_five_title = 2131755306;
        public static final int first_use_step_four_button_primary = 2131755307;
        public static final int first_use_step_four_button_secondary = 2131755308;
        public static final int first_use_step_four_title = 2131755309;
        public static final int first_use_step_one_button_primary = 2131755310;
        public static final int first_use_step_one_button_secondary = 2131755311;
        public static final int first_use_step_one_title = 2131755312;
        public static final int first_use_step_three_button_primary = 2131755313;
        public static final int first_use_step_three_button_secondary = 2131755314;
        public static final int first_use_step_three_subtitle = 2131755315;
        public static final int first_use_step_three_title = 2131755316;
        public static final int first_use_step_two_button_primary = 2131755317;
        public static final int first_use_step_two_button_secondary = 2131755318;
        public static final int first_use_step_two_title = 2131755319;
        /**
         * gender_female and gender_male hold 2131755321 and 2131755322. voice_entry_female and
         * voice_entry_male at the end of the class hold 2131756009 and 2131756010. The shared
         * words do not make the values interchangeable.
         */
        public static final int gender_female = 2131755321;
        public static final int gender_male = 2131755322;
        public static final int generic_message_zendesk_init_failed = 2131755323;
        /**
         * Three values, 2131755329 to 2131755331, follow a jump from 323. The ten hearing_profile_
         * values after them continue without a break from 332 to 341.
         */
        public static final int healthkit_popup_confirm_button = 2131755329;
        public static final int healthkit_popup_description = 2131755330;
        public static final int healthkit_popup_title = 2131755331;
        /**
         * The hearing_profile_ block, 2131755332 to 2131755341, is distinct from
         * sound_hearing_profile_description and sound_hearing_profile_title (2131755678 and
         * 2131755679) declared under the sound_ prefix. Each screen must reference the constant
         * with its own prefix.
         */
        public static final int hearing_profile_create_button = 2131755332;
        public static final int hearing_profile_description_no_profile = 2131755333;
        public static final int hearing_profile_description_off = 2131755334;
        public static final int hearing_profile_description_on = 2131755335;
        public static final int hearing_profile_intensity = 2131755336;
        public static final int hearing_profile_refresh_button = 2131755337;
        public static final int hearing_profile_title = 2131755338;
        public static final int hearing_profile_toggle_title = 2131755339;
        public static final int hearing_profile_view_button = 2131755340;
        public static final int hearing_profile_view_button_no_profile = 2131755341;
        /**
         * Forty-one home_ constants run consecutively from 2131755345 to 2131755385. Sub-groups
         * such as bonding_, button_, notification_ and status_ each form a contiguous slice inside
         * that range because their shared prefix keeps them adjacent in sorted order.
         */
        public static final int home_battery_left = 2131755345;
        public static final int home_battery_right = 2131755346;
        /**
         * The ten bonding_ names take 2131755347 to 2131755356. Their first_step and second_step
         * entries are not evenly spaced: second_step_hint is 354 and second_step_indicator is 356,
         * with hint_enter_code at 355 between them. A step's indicator cannot be derived from its
         * hint by a fixed offset.
         */
        public static final int home_bonding_enable_pairing_bold = 2131755347;
        public static final int home_bonding_enter_pin_bold = 2131755348;
        public static final int home_bonding_first_step_hint_left_long_hold = 2131755349;
        public static final int home_bonding_first_step_hint_right_long_hold_tap = 2131755350;
        public static final int home_bonding_first_step_indicator = 2131755351;
        public static final int home_bonding_long_hold = 2131755352;
        public static final int home_bonding_open_pairing_statusbar_notification_hint = 2131755353;
        public static final int home_bonding_second_step_hint = 2131755354;
        public static final int home_bonding_second_step_hint_enter_code = 2131755355;
        public static final int home_bonding_second_step_indicator = 2131755356;
        public static final int home_button_activity = 2131755357;
        public static final int home_button_buy_dash = 2131755358;
        public static final int home_button_eject = 2131755359;
        public static final int home_button_profile = 2131755360;
        public static final int home_button_search = 2131755361;
        public static final int home_button_service = 2131755362;
        public static final int home_button_settings = 2131755363;
        public static final int home_button_sound = 2131755364;
        /**
         * home_dash_device_demo_name (2131755365) and device_selection_dash_device_demo_name
         * (2131755286) end with the same words but are different numbers. The same applies to the
         * two ..._dash_device_starkey_description constants (2131755366 and 2131755287).
         */
        public static final int home_dash_device_demo_name = 2131755365;
        public static final int home_dash_device_starkey_description = 2131755366;
        public static final int home_error_ble_not_supported = 2131755367;
        public static final int home_error_ble_not_supported_title = 2131755368;
        public static final int home_message_connecting = 2131755369;
        public static final int home_notification_calibration_required = 2131755370;
        public static final int home_notification_connection_lost = 2131755371;
        public static final int home_notification_error = 2131755372;
        public static final int home_notification_new_features = 2131755373;
        public static final int home_notification_tutorial_videos_available = 2131755374;
        public static final int home_notification_update_available = 2131755375;
        public static final int home_notification_update_now = 2131755376;
        public static final int home_status_connected = 2131755377;
        public static final int home_status_connected_with_free_space = 2131755378;
        public static final int home_status_readytoreconnect = 2131755379;
        public static final int home_status_readytoreconnect_instructions = 2131755380;
        public static final int home_status_touch_lock_active = 2131755381;
        public static final int home_status_touch_lock_swipe = 2131755382;
        public static final int home_update_now_description = 2131755383;
        public static final int home_update_now_title = 2131755384;
        public static final int home_update_now_url = 2131755385;
        /**
         * Two insertion_tutorial_ values, 2131755386 and 2131755387, close the run that began at
         * 345. The next constant jumps to 392.
         */
        public static final int insertion_tutorial_button_next = 2131755386;
        public static final int insertion_tutorial_title = 2131755387;
        /**
         * Eight korean_terms_ values take 2131755392 to 2131755399. The bullet_point names sort as
         * point1, point2, point3, then point_footer, because digits come before the underscore in
         * character order.
         */
        public static final int korean_terms_bullet_point1 = 2131755392;
        public static final int korean_terms_bullet_point2 = 2131755393;
        public static final int korean_terms_bullet_point3 = 2131755394;
        public static final int korean_terms_bullet_point_footer = 2131755395;
        public static final int korean_terms_button_negative = 2131755396;
        public static final int korean_terms_button_positive = 2131755397;
        public static final int korean_terms_checkbox = 2131755398;
        public static final int korean_terms_header = 2131755399;
        /**
         * Two single entries keep the run unbroken, language_entry_english at 2131755400 and the
         * next at 401, before the mycontrols_ block starts at 402.
         */
        public static final int language_entry_english = 2131755400;
        public static final int mimi_info_audio_not_connected = 2131755401;
        /**
         * Sixty mycontrols_ constants run from 2131755402 to 2131755461 with no gaps. The 3d_menu_
         * slice takes 402 to 418. The body_movement, feature, head_gestures, home, my_tap,
         * routines, section and touch_controls slices follow in alphabetical order.
         */
        public static final int mycontrols_3d_menu_footer = 2131755402;
        public static final int mycontrols_3d_menu_menu_browse_select_header = 2131755403;
        public static final int mycontrols_3d_menu_menu_browse_select_look_down_nod = 2131755404;
        public static final int mycontrols_3d_menu_menu_browse_select_look_item = 2131755405;
        public static final int mycontrols_3d_menu_menu_browse_select_look_left_right = 2131755406;
        public static final int mycontrols_3d_menu_menu_exit_head_shake = 2131755407;
        public static final int mycontrols_3d_menu_menu_exit_header = 2131755408;
        public static final int mycontrols_3d_menu_menu_item_activity = 2131755409;
        public static final int mycontrols_3d_menu_menu_item_activity_report = 2131755410;
        public static final int mycontrols_3d_menu_menu_item_music_next = 2131755411;
        public static final int mycontrols_3d_menu_menu_item_music_play_pause = 2131755412;
        public static final int mycontrols_3d_menu_menu_open_header = 2131755413;
        public static final int mycontrols_3d_menu_menu_open_hint_first_signal = 2131755414;
        public static final int mycontrols_3d_menu_menu_open_hint_look_straight = 2131755415;
        public static final int mycontrols_3d_menu_menu_open_hint_second_signal = 2131755416;
        public static final int mycontrols_3d_menu_title = 2131755417;
        public static final int mycontrols_3d_menu_warning = 2131755418;
        public static final int mycontrols_body_movement_auto_tracking_description = 2131755419;
        public static final int mycontrols_body_movement_footer = 2131755420;
        public static final int mycontrols_body_movement_mycontrol_auto_tracking = 2131755421;
        /**
         * mycontrols_feature_off/on (422/423) and settings_feature_off/on (2131755657/2131755658)
         * are separate pairs. In both pairs "off" holds the lower value only because "off" sorts
         * before "on".
         */
        public static final int mycontrols_feature_off = 2131755422;
        public static final int mycontrols_feature_on = 2131755423;
        public static final int mycontrols_head_gestures_footer = 2131755424;
        public static final int mycontrols_head_gestures_mycontrol_head_gesture_menu_navigation = 2131755425;
        public static final int mycontrols_head_gestures_mycontrol_head_nod_shuffle_playlist = 2131755426;
        public static final int mycontrols_head_gestures_mycontrol_head_shake_skip_song = 2131755427;
        public static final int mycontrols_head_gestures_mycontrol_nod_head_accept_call = 2131755428;
        public static final int mycontrols_head_gestures_mycontrol_shake_head_decline_call = 2131755429;
        public static final int mycontrols_head_gestures_section_3d_menu = 2131755430;
        public static final int mycontrols_head_gestures_section_int_music_player = 2131755431;
        public static final int mycontrols_head_gestures_section_menu_navigation = 2131755432;
        public static final int mycontrols_head_gestures_section_telephony = 2131755433;
        public static final int mycontrols_home_footer = 2131755434;
        /**
         * The three my_tap_footer variants take 435, 436 and 437 in the order footer, footer_2_2,
         * footer_2_2_ios, since a shorter name that is a prefix of a longer one sorts first.
         * Choosing between them is a decision for the caller; the values carry no variant meaning.
         */
        public static final int mycontrols_my_tap_footer = 2131755435;
        public static final int mycontrols_my_tap_footer_2_2 = 2131755436;
        public static final int mycontrols_my_tap_footer_2_2_ios = 2131755437;
        public static final int mycontrols_my_tap_title = 2131755438;
        public static final int mycontrols_my_tap_use_right = 2131755439;
        public static final int mycontrols_my_tap_use_right_alexa = 2131755440;
        public static final int mycontrols_my_tap_use_right_google_now = 2131755441;
        public static final int mycontrols_my_tap_use_right_play_song = 2131755442;
        public static final int mycontrols_my_tap_use_right_siri = 2131755443;
        public static final int mycontrols_my_tap_use_right_skip_song = 2131755444;
        public static final int mycontrols_routines_insertion = 2131755445;
        public static final int mycontrols_routines_insertion_4d_menu = 2131755446;
        public static final int mycontrols_routines_insertion_footer = 2131755447;
        public static final int mycontrols_routines_insertion_nothing = 2131755448;
        public static final int mycontrols_routines_insertion_time = 2131755449;
        public static final int mycontrols_routines_mycontrol_tell_time_every_hour = 2131755450;
        public static final int mycontrols_routines_section_time = 2131755451;
        public static final int mycontrols_section_body_movement = 2131755452;
        public static final int mycontrols_section_headgesture = 2131755453;
        public static final int mycontrols_section_mytap = 2131755454;
        public static final int mycontrols_section_routines = 2131755455;
        public static final int mycontrols_section_touchcontrols = 2131755456;
        public static final int mycontrols_title = 2131755457;
        public static final int mycontrols_touch_controls_footer = 2131755458;
        public static final int mycontrols_touch_controls_mycontrol_pause_open_at = 2131755459;
        public static final int mycontrols_touch_controls_mycontrol_play_close_at = 2131755460;
        public static final int mycontrols_touch_controls_section_music = 2131755461;
        /**
         * navigate_back is 2131755462 and the next constant is 2131755464, so no constant here
         * holds 2131755463.
         */
        public static final int navigate_back = 2131755462;
        public static final int no_internet = 2131755464;
        /**
         * Three notification_ values take 2131755465 to 2131755467. The permission_ block after
         * them starts at 474, leaving a jump of seven.
         */
        public static final int notification_google_fit_disabled = 2131755465;
        public static final int notification_permissions_message_google_fit = 2131755466;
        public static final int notification_permissions_title = 2131755467;
        /**
         * Three permission_ values, 474 to 476, are followed by picker_unit (477) and
         * privacy_policy_section_title (478), which keep the run going into the profile_ block at
         * 479.
         */
        public static final int permission_location_denied = 2131755474;
        public static final int permission_location_service_state_unknown = 2131755475;
        public static final int permission_storage_denied = 2131755476;
        public static final int picker_unit = 2131755477;
        public static final int privacy_policy_section_title = 2131755478;
        public static final int profile_camera_error = 2131755479;
        public static final int profile_dialog_title_select_height = 2131755480;
        /**
         * Eighteen profile_ constants span 2131755479 to 2131755496. The dialog_title_select_
         * entries (480 to 482) sort as height, step_length, weight. That is not the order of the
         * entry_ names (height 487, step_length 490, weight 492), so a field's dialog title cannot
         * be computed from its entry value.
         */
        public static final int profile_dialog_title_select_step_length = 2131755481;
        public static final int profile_dialog_title_select_weight = 2131755482;
        public static final int profile_entry_date_of_birth = 2131755483;
        public static final int profile_entry_email = 2131755484;
        public static final int profile_entry_email_error = 2131755485;
        public static final int profile_entry_gender = 2131755486;
        public static final int profile_entry_height = 2131755487;
        public static final int profile_entry_name = 2131755488;
        public static final int profile_entry_name_error = 2131755489;
        public static final int profile_entry_step_length = 2131755490;
        public static final int profile_entry_value_missing = 2131755491;
        public static final int profile_entry_weight = 2131755492;
        public static final int profile_header_activity_info = 2131755493;
        public static final int profile_message_email_info = 2131755494;
        public static final int profile_message_your_data_is_secure = 2131755495;
        public static final int profile_section_title = 2131755496;
        /**
         * For days 1 to 9 the push_notification_ values follow body = 2131755500 + 2 × (day − 1)
         * and title = body + 1. For example, day 9's body is 500 + 16 = 516 and its title is 517.
         * Day 14 does not fit: "day_14" sorts before "day_1_" because '4' precedes '_', so it
         * holds 498/499. The formula would give 526 for it instead.
         */
        public static final int push_notification_day_14_body = 2131755498;
        public static final int push_notification_day_14_title = 2131755499;
        public static final int push_notification_day_1_body = 2131755500;
        public static final int push_notification_day_1_title = 2131755501;
        public static final int push_notification_day_2_body = 2131755502;
        public static final int push_notification_day_2_title = 2131755503;
        public static final int push_notification_day_3_body = 2131755504;
        public static final int push_notification_day_3_title = 2131755505;
        public static final int push_notification_day_4_body = 2131755506;
        public static final int push_notification_day_4_title = 2131755507;
        public static final int push_notification_day_5_body = 2131755508;
        public static final int push_notification_day_5_title = 2131755509;
        public static final int push_notification_day_6_body = 2131755510;
        public static final int push_notification_day_6_title = 2131755511;
        public static final int push_notification_day_7_body = 2131755512;
        public static final int push_notification_day_7_title = 2131755513;
        public static final int push_notification_day_8_body = 2131755514;
        public static final int push_notification_day_8_title = 2131755515;
        public static final int push_notification_day_9_body = 2131755516;
        public static final int push_notification_day_9_title = 2131755517;
        /**
         * These two values, 518 and 519, are exactly what the day formula above would produce for
         * day 10 (500 + 2 × 9 = 518). Extending that formula past day 9 would therefore return the
         * firmware-update constants instead of a day entry.
         */
        public static final int push_notification_firmware_update_body = 2131755518;
        public static final int push_notification_firmware_update_title = 2131755519;
        /**
         * Fifty-two quickstart_ constants span 2131755520 to 2131755571. The 18 left_dash_ names
         * take 520 to 537, the four page_ names take 538 to 541, and the 30 right_dash_ names take
         * 542 to 571. The alphabetical split between "left", "page" and "right" is what places the
         * page_ entries between the two sides.
         */
        public static final int quickstart_left_dash_activity_feedback = 2131755520;
        public static final int quickstart_left_dash_activity_menu = 2131755521;
        public static final int quickstart_left_dash_at_onoff = 2131755522;
        public static final int quickstart_left_dash_at_onoffws = 2131755523;
        public static final int quickstart_left_dash_confirm_end_activity = 2131755524;
        public static final int quickstart_left_dash_connect_sensors = 2131755525;
        public static final int quickstart_left_dash_connection = 2131755526;
        public static final int quickstart_left_dash_current_time = 2131755527;
        public static final int quickstart_left_dash_during_activity = 2131755528;
        public static final int quickstart_left_dash_end_activity = 2131755529;
        public static final int quickstart_left_dash_enter_activity = 2131755530;
        public static final int quickstart_left_dash_enter_exit_menu = 2131755531;
        public static final int quickstart_left_dash_exit_activity_menu = 2131755532;
        public static final int quickstart_left_dash_next_activity = 2131755533;
        public static final int quickstart_left_dash_prev_activity = 2131755534;
        public static final int quickstart_left_dash_prev_next = 2131755535;
        public static final int quickstart_left_dash_select_item = 2131755536;
        public static final int quickstart_left_dash_start_activity = 2131755537;
        /**
         * The page_ entries sit between the two side-specific slices only because "page" sorts
         * between "left" and "right". Their values, 538 to 541, are not grouped with either side,
         * so range checks that treat 520–571 as one side would be wrong.
         */
        public static final int quickstart_page_insert_message_insert = 2131755538;
        public static final int quickstart_page_insert_title = 2131755539;
        public static final int quickstart_page_left_dash_title = 2131755540;
        public static final int quickstart_page_right_dash_title = 2131755541;
        public static final int quickstart_right_dash_bt_settings = 2131755542;
        public static final int quickstart_right_dash_call_handling = 2131755543;
        public static final int quickstart_right_dash_connect = 2131755544;
        public static final int quickstart_right_dash_connect_classic = 2131755545;
        public static final int quickstart_right_dash_connection = 2131755546;
        public static final int quickstart_right_dash_disconnect_audio_system = 2131755547;
        public static final int quickstart_right_dash_enter_exit_menu = 2131755548;
        public static final int quickstart_right_dash_enter_playlist_menu = 2131755549;
        public static final int quickstart_right_dash_enter_standalone = 2131755550;
        public static final int quickstart_right_dash_enter_voice_control = 2131755551;
        public static final int quickstart_right_dash_exit_menu = 2131755552;
        public static final int quickstart_right_dash_external_music_player = 2131755553;
        public static final int quickstart_right_dash_fast_forward = 2131755554;
        public static final int quickstart_right_dash_internal_music_player = 2131755555;
        public static final int quickstart_right_dash_internal_music_player_menu = 2131755556;
        public static final int quickstart_right_dash_music_player_menu = 2131755557;
        public static final int quickstart_right_dash_next = 2131755558;
        public static final int quickstart_right_dash_next_item = 2131755559;
        public static final int quickstart_right_dash_next_prev_item = 2131755560;
        public static final int quickstart_right_dash_play = 2131755561;
        public static final int quickstart_right_dash_play_pause = 2131755562;
        public static final int quickstart_right_dash_previous = 2131755563;
        public static final int quickstart_right_dash_previous_item = 2131755564;
        public static final int quickstart_right_dash_reject_call = 2131755565;
        public static final int quickstart_right_dash_rewind = 2131755566;
        public static final int quickstart_right_dash_right_dash_only = 2131755567;
        public static final int quickstart_right_dash_select_item = 2131755568;
        public static final int quickstart_right_dash_take_call = 2131755569;
        public static final int quickstart_right_dash_volume = 2131755570;
        public static final int quickstart_right_dash_when_connected = 2131755571;
        /**
         * Four rating_ values (590 to 593) follow a jump from 571 to 590. The six register_email_
         * values (594 to 599) follow directly after them.
         */
        public static final int rating_button_cancel = 2131755590;
        public static final int rating_option_negative = 2131755591;
        public static final int rating_option_positive = 2131755592;
        public static final int rating_title = 2131755593;
        public static final int register_email_button_cancel = 2131755594;
        public static final int register_email_button_submit = 2131755595;
        public static final int register_email_input_hint = 2131755596;
        public static final int register_email_privacy_disclaimer = 2131755597;
        public static final int register_email_subtitle = 2131755598;
        public static final int register_email_title = 2131755599;
        /**
         * search_menu_title is 2131755608, after a jump from 599. The twenty service_ constants
         * run from 2131755611 to 2131755630, with a further jump of three before them.
         */
        public static final int search_menu_title = 2131755608;
        public static final int service_about_this_device = 2131755611;
        public static final int service_customer_support = 2131755612;
        public static final int service_dialog_setup_profile_button_confirm = 2131755613;
        public static final int service_dialog_setup_profile_button_dismiss = 2131755614;
        public static final int service_dialog_setup_profile_info_privacy = 2131755615;
        public static final int service_dialog_setup_profile_info_profile = 2131755616;
        public static final int service_dialog_setup_profile_title = 2131755617;
        public static final int service_footer_version_short = 2131755618;
        public static final int service_getting_started = 2131755619;
        public static final int service_legal_notices = 2131755620;
        public static final int service_message_wait_for_dash_info = 2131755621;
        public static final int service_open_source_licenses = 2131755622;
        public static final int service_privacy_policy = 2131755623;
        public static final int service_rate_the_app = 2131755624;
        public static final int service_section_title = 2131755625;
        public static final int service_send_app_logs = 2131755626;
        public static final int service_software_update = 2131755627;
        public static final int service_terms_of_service = 2131755628;
        public static final int service_tutorial_videos = 2131755629;
        public static final int service_user_manual = 2131755630;
        /**
         * Thirty-eight settings_ constants fill 2131755631 through 2131755668. Declaration order
         * breaks once: settings_feature_sign_in is declared after feature_off and feature_on but
         * holds the value between units_tuple_two (655) and feature_off (657).
         */
        public static final int settings_analytics_examples_connected_devices_explanation = 2131755631;
        public static final int settings_analytics_examples_connected_devices_title = 2131755632;
        public static final int settings_analytics_examples_feature_interaction_explanation = 2131755633;
        public static final int settings_analytics_examples_feature_interaction_title = 2131755634;
        public static final int settings_analytics_examples_system_stability_explanation = 2131755635;
        public static final int settings_analytics_examples_system_stability_title = 2131755636;
        public static final int settings_analytics_explanation_one = 2131755637;
        public static final int settings_analytics_explanation_two = 2131755638;
        public static final int settings_analytics_title = 2131755639;
        public static final int settings_analytics_toggle_entry = 2131755640;
        public static final int settings_button_disconnect = 2131755641;
        public static final int settings_dialog_input_error_invalid_characters = 2131755642;
        public static final int settings_dialog_input_error_invalid_length = 2131755643;
        public static final int settings_entry_alexa = 2131755644;
        public static final int settings_entry_analytics_data = 2131755645;
        public static final int settings_entry_calibration = 2131755646;
        public static final int settings_entry_dash_name = 2131755647;
        public static final int settings_entry_google_fit = 2131755648;
        public static final int settings_entry_gps = 2131755649;
        public static final int settings_entry_light_feedback = 2131755650;
        public static final int settings_entry_shuffle = 2131755651;
        public static final int settings_entry_touch_lock = 2131755652;
        public static final int settings_entry_units = 2131755653;
        public static final int settings_entry_units_tuple_three = 2131755654;
        public static final int settings_entry_units_tuple_two = 2131755655;
        public static final int settings_feature_off = 2131755657;
        public static final int settings_feature_on = 2131755658;
        /**
         * This entry holds 2131755656, one below settings_feature_off (657) and two below
         * settings_feature_on (658), even though it is declared after both. A reader scanning the
         * source for the highest feature_ value could wrongly take 656 as the newest or largest.
         */
        public static final int settings_feature_sign_in = 2131755656;
        public static final int settings_info_connection_guide = 2131755659;
        public static final int settings_info_dash_name = 2131755660;
        public static final int settings_info_google_fit = 2131755661;
        public static final int settings_info_gps = 2131755662;
        public static final int settings_info_light_feedback = 2131755663;
        public static final int settings_message_google_fit_no_network = 2131755664;
        public static final int settings_section_connected_services = 2131755665;
        public static final int settings_section_general = 2131755666;
        public static final int settings_section_title = 2131755667;
        public static final int settings_units_footer = 2131755668;
        /**
         * The two sound_hearing_profile_ entries hold 678 and 679, higher than every sound_
         * constant declared after them (669 to 677). Numerically, the sound_ block runs hint,
         * section, transparency, volume and only then hearing_profile.
         */
        public static final int sound_hearing_profile_description = 2131755678;
        public static final int sound_hearing_profile_title = 2131755679;
        /**
         * From here the sound_ values restart at 2131755669 and climb to 677 for
         * sound_volume_label. The startup_ block then resumes at 680, directly after the two
         * hearing_profile_ values above.
         */
        public static final int sound_hint_audio_transparency = 2131755669;
        public static final int sound_hint_audio_transparency_windshield = 2131755670;
        public static final int sound_hint_master_volume = 2131755671;
        public static final int sound_section_title = 2131755672;
        public static final int sound_transparency_closed = 2131755673;
        public static final int sound_transparency_label = 2131755674;
        public static final int sound_transparency_open = 2131755675;
        public static final int sound_transparency_windshield = 2131755676;
        public static final int sound_volume_label = 2131755677;
        /**
         * Thirty-four startup_ constants run from 2131755680 to 2131755713. The bluetooth_audio_
         * slice takes 680 to 685. The bluetooth_ entries connected_title (686) and
         * updaterequired_title (694) sit on either side of the bluetooth_sensors_ slice (687 to
         * 693) because "audio" < "connected" < "sensors" < "updaterequired".
         */
        public static final int startup_bluetooth_audio_button_primary = 2131755680;
        public static final int startup_bluetooth_audio_button_secondary = 2131755681;
        public static final int startup_bluetooth_audio_state_connected = 2131755682;
        public static final int startup_bluetooth_audio_state_connecting = 2131755683;
        public static final int startup_bluetooth_audio_state_title = 2131755684;
        public static final int startup_bluetooth_audio_title = 2131755685;
        public static final int startup_bluetooth_connected_title = 2131755686;
        public static final int startup_bluetooth_sensors_button_primary = 2131755687;
        public static final int startup_bluetooth_sensors_button_secondary = 2131755688;
        public static final int startup_bluetooth_sensors_state_connected = 2131755689;
        public static final int startup_bluetooth_sensors_state_connecting = 2131755690;
        public static final int startup_bluetooth_sensors_state_title = 2131755691;
        public static final int startup_bluetooth_sensors_state_updaterequired = 2131755692;
        public static final int startup_bluetooth_sensors_title = 2131755693;
        public static final int startup_bluetooth_updaterequired_title = 2131755694;
        public static final int startup_getstarted_button_primary = 2131755695;
        public static final int startup_getstarted_button_secondary = 2131755696;
        public static final int startup_getstarted_title = 2131755697;
        public static final int startup_insertion_button_primary = 2131755698;
        public static final int startup_insertion_button_secondary = 2131755699;
        public static final int startup_insertion_button_secondary_fallback = 2131755700;
        public static final int startup_insertion_title = 2131755701;
        public static final int startup_location_button_primary = 2131755702;

        /**
         * Numbering continues from 702 to 703 across the blank line above, so the blank line marks
         * no boundary between blocks. The location_ slice runs 702 to 706 and the notifications_
         * slice 707 to 713.
         */
        public static final int startup_location_precondition_first = 2131755703;
        public static final int startup_location_precondition_second = 2131755704;
        public static final int startup_location_subtitle = 2131755705;
        public static final int startup_location_title = 2131755706;
        public static final int startup_notifications_button_primary = 2131755707;
        public static final int startup_notifications_button_secondary = 2131755708;
        public static final int startup_notifications_channels_features = 2131755709;
        public static final int startup_notifications_channels_title = 2131755710;
        public static final int startup_notifications_channels_updates = 2131755711;
        public static final int startup_notifications_subtitle = 2131755712;
        public static final int startup_notifications_title = 2131755713;
        /**
         * status_bar_notification_info_overflow (714) and the seven statusbar_ constants (715 to
         * 721) use two different spellings of the prefix. A text search for one spelling misses
         * the other, even though their values are adjacent.
         */
        public static final int status_bar_notification_info_overflow = 2131755714;
        public static final int statusbar_notification_channel_connection = 2131755715;
        public static final int statusbar_notification_channel_features = 2131755716;
        public static final int statusbar_notification_channel_gettingstarted = 2131755717;
        public static final int statusbar_notification_channel_updates = 2131755718;
        public static final int statusbar_notification_connection_click_action_description = 2131755719;
        public static final int statusbar_notification_connection_status_connected = 2131755720;
        public static final int statusbar_notification_connection_status_connecting = 2131755721;
        /**
         * terms_of_service_section_title holds 2131755727 after a jump from 721. The eleven
         * ticket_ values (728 to 738) and the five tickets_ values (739 to 743) follow without a
         * break; "ticket_" sorts before "tickets_".
         */
        public static final int terms_of_service_section_title = 2131755727;
        public static final int ticket_details_button_send = 2131755728;
        public static final int ticket_details_input_hint = 2131755729;
        public static final int ticket_details_message_error_image_io = 2131755730;
        public static final int ticket_details_message_error_loading = 2131755731;
        public static final int ticket_details_message_error_submit = 2131755732;
        public static final int ticket_details_message_message_empty = 2131755733;
        public static final int ticket_type_button_bug_report = 2131755734;
        public static final int ticket_type_button_cancel = 2131755735;
        public static final int ticket_type_button_feedback = 2131755736;
        public static final int ticket_type_button_question = 2131755737;
        public static final int ticket_type_title = 2131755738;
        public static final int tickets_button_new = 2131755739;
        public static final int tickets_message_empty1 = 2131755740;
        public static final int tickets_message_empty2 = 2131755741;
        public static final int tickets_message_error = 2131755742;
        public static final int tickets_section_title = 2131755743;
        /**
         * This is the longest block, 159 tile_ constants from 2131755744 to 2131755902 with no
         * gaps. Each feature's slice is contiguous. Slices differ in size, from five to fifteen
         * entries, depending on how many page and button names a feature has, so a feature's base
         * value cannot be computed from its position in the list.
         */
        public static final int tile_accesscontrols_cta_button = 2131755744;
        public static final int tile_accesscontrols_cta_title = 2131755745;
        public static final int tile_accesscontrols_page1_description = 2131755746;
        public static final int tile_accesscontrols_page1_subtitle = 2131755747;
        public static final int tile_accesscontrols_page1_title = 2131755748;
        public static final int tile_accesscontrols_secondary_button = 2131755749;
        public static final int tile_accesscontrols_title = 2131755750;
        public static final int tile_activity_cta_button = 2131755751;
        public static final int tile_activity_page1_description = 2131755752;
        public static final int tile_activity_page1_subtitle = 2131755753;
        public static final int tile_activity_page1_title = 2131755754;
        public static final int tile_activity_secondary_button = 2131755755;
        public static final int tile_activity_title = 2131755756;
        /**
         * With three entries per page (description, subtitle, title), page n's description is
         * 2131755757 + 3 × (n − 1). For page 4 that gives 757 + 9 = 766, which matches. Subtitle
         * and title are description + 1 and + 2. The rule holds only for pages 1 to 4 of this
         * slice.
         */
        public static final int tile_advancedtouchcontrols_page1_description = 2131755757;
        public static final int tile_advancedtouchcontrols_page1_subtitle = 2131755758;
        public static final int tile_advancedtouchcontrols_page1_title = 2131755759;
        public static final int tile_advancedtouchcontrols_page2_description = 2131755760;
        public static final int tile_advancedtouchcontrols_page2_subtitle = 2131755761;
        public static final int tile_advancedtouchcontrols_page2_title = 2131755762;
        public static final int tile_advancedtouchcontrols_page3_description = 2131755763;
        public static final int tile_advancedtouchcontrols_page3_subtitle = 2131755764;
        public static final int tile_advancedtouchcontrols_page3_title = 2131755765;
        public static final int tile_advancedtouchcontrols_page4_description = 2131755766;
        public static final int tile_advancedtouchcontrols_page4_subtitle = 2131755767;
        public static final int tile_advancedtouchcontrols_page4_title = 2131755768;
        public static final int tile_advancedtouchcontrols_primary_button = 2131755769;
        public static final int tile_advancedtouchcontrols_secondary_button = 2131755770;
        public static final int tile_advancedtouchcontrols_title = 2131755771;
        public static final int tile_amazonalexa_cta_button = 2131755772;
        public static final int tile_amazonalexa_cta_title = 2131755773;
        public static final int tile_amazonalexa_page1_description = 2131755774;
        public static final int tile_amazonalexa_page1_subtitle = 2131755775;
        public static final int tile_amazonalexa_page1_title = 2131755776;
        public static final int tile_amazonalexa_secondary_button = 2131755777;
        public static final int tile_amazonalexa_title = 2131755778;
        /**
         * The same three-per-page rule applies here from a base of 2131755779: page n's
         * description is 779 + 3 × (n − 1), so page 4's description is 788. The two touch-control
         * slices use different bases, so a page number alone does not identify a value.
         */
        public static final int tile_basictouchcontrols_page1_description = 2131755779;
        public static final int tile_basictouchcontrols_page1_subtitle = 2131755780;
        public static final int tile_basictouchcontrols_page1_title = 2131755781;
        public static final int tile_basictouchcontrols_page2_description = 2131755782;
        public static final int tile_basictouchcontrols_page2_subtitle = 2131755783;
        public static final int tile_basictouchcontrols_page2_title = 2131755784;
        public static final int tile_basictouchcontrols_page3_description = 2131755785;
        public static final int tile_basictouchcontrols_page3_subtitle = 2131755786;
        public static final int tile_basictouchcontrols_page3_title = 2131755787;
        public static final int tile_basictouchcontrols_page4_description = 2131755788;
        public static final int tile_basictouchcontrols_page4_subtitle = 2131755789;
        public static final int tile_basictouchcontrols_page4_title = 2131755790;
        public static final int tile_basictouchcontrols_primary_button = 2131755791;
        public static final int tile_basictouchcontrols_secondary_button = 2131755792;
        public static final int tile_basictouchcontrols_title = 2131755793;
        /**
         * In this slice and several after it, names ending in primary_button and secondary_button
         * are adjacent (798 and 799). Where a slice has both a cta_button and a primary_button,
         * cta_button comes first because "c" sorts before "p".
         */
        public static final int tile_battery_cta_button = 2131755794;
        public static final int tile_battery_page1_description = 2131755795;
        public static final int tile_battery_page1_subtitle = 2131755796;
        public static final int tile_battery_page1_title = 2131755797;
        public static final int tile_battery_primary_button = 2131755798;
        public static final int tile_battery_secondary_button = 2131755799;
        public static final int tile_battery_title = 2131755800;
        public static final int tile_bosupdate_cta_button = 2131755801;
        public static final int tile_bosupdate_page1_description = 2131755802;
        public static final int tile_bosupdate_page1_subtitle = 2131755803;
        public static final int tile_bosupdate_page1_title = 2131755804;
        public static final int tile_bosupdate_secondary_button = 2131755805;
        public static final int tile_bosupdate_title = 2131755806;
        public static final int tile_cleanear_cta_button = 2131755807;
        public static final int tile_cleanear_page1_description = 2131755808;
        public static final int tile_cleanear_page1_subtitle = 2131755809;
        public static final int tile_cleanear_page1_title = 2131755810;
        public static final int tile_cleanear_primary_button = 2131755811;
        public static final int tile_cleanear_secondary_button = 2131755812;
        public static final int tile_cleanear_title = 2131755813;
        /**
         * The ten values from 2131755814 to 2131755823 do not follow the feature/page pattern of
         * the neighbouring slices. Two cta_button/title pairs come first, then four page1_
         * description/title entries, then a shared page1_subtitle and secondary_button, all in
         * strict alphabetical order.
         */
        public static final int tile_fitnessapp_googlefit_cta_button = 2131755814;
        public static final int tile_fitnessapp_googlefit_title = 2131755815;
        public static final int tile_fitnessapp_healthkit_cta_button = 2131755816;
        public static final int tile_fitnessapp_healthkit_title = 2131755817;
        public static final int tile_fitnessapp_page1_googlefit_description = 2131755818;
        public static final int tile_fitnessapp_page1_googlefit_title = 2131755819;
        public static final int tile_fitnessapp_page1_healthkit_description = 2131755820;
        public static final int tile_fitnessapp_page1_healthkit_title = 2131755821;
        public static final int tile_fitnessapp_page1_subtitle = 2131755822;
        public static final int tile_fitnessapp_secondary_button = 2131755823;
        public static final int tile_fitnesstracking_page1_description = 2131755824;
        public static final int tile_fitnesstracking_page1_subtitle = 2131755825;
        public static final int tile_fitnesstracking_page1_title = 2131755826;
        public static final int tile_fitnesstracking_primary_button = 2131755827;
        public static final int tile_fitnesstracking_secondary_button = 2131755828;
        public static final int tile_fitnesstracking_title = 2131755829;
        public static final int tile_fitnesstracking_toggle_title = 2131755830;
        public static final int tile_headgestures_cta_button = 2131755831;
        public static final int tile_headgestures_cta_title = 2131755832;
        public static final int tile_headgestures_page1_description = 2131755833;
        public static final int tile_headgestures_page1_subtitle = 2131755834;
        public static final int tile_headgestures_page1_title = 2131755835;
        public static final int tile_headgestures_secondary_button = 2131755836;
        public static final int tile_headgestures_title = 2131755837;
        public static final int tile_itranslate_cta_button = 2131755838;
        public static final int tile_itranslate_page1_description = 2131755839;
        public static final int tile_itranslate_page1_subtitle = 2131755840;
        public static final int tile_itranslate_page1_title = 2131755841;
        public static final int tile_itranslate_secondary_button = 2131755842;
        public static final int tile_itranslate_title = 2131755843;
        public static final int tile_mimi_cta_button = 2131755844;
        public static final int tile_mimi_cta_title = 2131755845;
        public static final int tile_mimi_page1_description = 2131755846;
        public static final int tile_mimi_page1_subtitle = 2131755847;
        public static final int tile_mimi_page1_title = 2131755848;
        public static final int tile_mimi_secondary_button = 2131755849;
        public static final int tile_mimi_title = 2131755850;
        public static final int tile_musiceverywhere_cta_button = 2131755851;
        public static final int tile_musiceverywhere_page1_description = 2131755852;
        public static final int tile_musiceverywhere_page1_subtitle = 2131755853;
        public static final int tile_musiceverywhere_page1_title = 2131755854;
        public static final int tile_musiceverywhere_secondary_button = 2131755855;
        public static final int tile_musiceverywhere_title = 2131755856;
        public static final int tile_perfectfit_cta_button = 2131755857;
        public static final int tile_perfectfit_page1_description = 2131755858;
        public static final int tile_perfectfit_page1_subtitle = 2131755859;
        public static final int tile_perfectfit_page1_title = 2131755860;
        public static final int tile_perfectfit_primary_button = 2131755861;
        public static final int tile_perfectfit_secondary_button = 2131755862;
        public static final int tile_perfectfit_title = 2131755863;
        public static final int tile_profile_cta_button = 2131755864;
        public static final int tile_profile_page1_description = 2131755865;
        public static final int tile_profile_page1_subtitle = 2131755866;
        public static final int tile_profile_page1_title = 2131755867;
        public static final int tile_profile_secondary_button = 2131755868;
        public static final int tile_profile_title = 2131755869;
        public static final int tile_shortcut_cta_button = 2131755870;
        public static final int tile_shortcut_cta_title = 2131755871;
        public static final int tile_shortcut_page1_description = 2131755872;
        public static final int tile_shortcut_page1_subtitle = 2131755873;
        public static final int tile_shortcut_page1_title = 2131755874;
        public static final int tile_shortcut_secondary_button = 2131755875;
        public static final int tile_shortcut_title = 2131755876;
        public static final int tile_timeroutines_cta_button = 2131755877;
        public static final int tile_timeroutines_cta_title = 2131755878;
        public static final int tile_timeroutines_page1_description = 2131755879;
        public static final int tile_timeroutines_page1_subtitle = 2131755880;
        public static final int tile_timeroutines_page1_title = 2131755881;
        public static final int tile_timeroutines_secondary_button = 2131755882;
        public static final int tile_timeroutines_title = 2131755883;
        /**
         * tile_touchlock_toggle_title (890), settings_entry_touch_lock (652),
         * home_status_touch_lock_active (381) and touch_lock_page_title (907) all relate to the
         * same words but are four unrelated numbers. A change to one screen's text reference must
         * target the exact constant that screen uses.
         */
        public static final int tile_touchlock_page1_description = 2131755884;
        public static final int tile_touchlock_page1_subtitle = 2131755885;
        public static final int tile_touchlock_page1_title = 2131755886;
        public static final int tile_touchlock_primary_button = 2131755887;
        public static final int tile_touchlock_secondary_button = 2131755888;
        public static final int tile_touchlock_title = 2131755889;
        public static final int tile_touchlock_toggle_title = 2131755890;
        public static final int tile_transparency_cta_button = 2131755891;
        public static final int tile_transparency_cta_title = 2131755892;
        public static final int tile_transparency_page1_description = 2131755893;
        public static final int tile_transparency_page1_subtitle = 2131755894;
        public static final int tile_transparency_page1_title = 2131755895;
        public static final int tile_transparency_secondary_button = 2131755896;
        public static final int tile_transparency_title = 2131755897;
        public static final int tile_windshield_page1_description = 2131755898;
        public static final int tile_windshield_page1_subtitle = 2131755899;
        public static final int tile_windshield_page1_title = 2131755900;
        public static final int tile_windshield_primary_button = 2131755901;
        public static final int tile_windshield_title = 2131755902;
        /**
         * After tile_windshield_title at 2131755902 no constant holds 903. The four touch_lock_
         * values start at 904 and run to 907.
         */
        public static final int touch_lock_disabled_info = 2131755904;
        public static final int touch_lock_enabled_info = 2131755905;
        public static final int touch_lock_info = 2131755906;
        public static final int touch_lock_page_title = 2131755907;
        /**
         * Eight touchgesture_ values take 2131755908 to 2131755915 in alphabetical order:
         * double_tap, double_tap_hold, hold, long_hold, swipe, tap, triple_tap, triple_tap_hold.
         * The order does not reflect gesture complexity or tap count, so a tap count cannot index
         * into this range.
         */
        public static final int touchgesture_double_tap = 2131755908;
        public static final int touchgesture_double_tap_hold = 2131755909;
        public static final int touchgesture_hold = 2131755910;
        public static final int touchgesture_long_hold = 2131755911;
        public static final int touchgesture_swipe = 2131755912;
        public static final int touchgesture_tap = 2131755913;
        public static final int touchgesture_triple_tap = 2131755914;
        public static final int touchgesture_triple_tap_hold = 2131755915;
        /**
         * Three tutorial_videos_ values, 916 to 918, lead straight into the unit_ block at 919
         * with no gap.
         */
        public static final int tutorial_videos_no_internet = 2131755916;
        public static final int tutorial_videos_section_title = 2131755917;
        public static final int tutorial_videos_unexpected_error = 2131755918;
        /**
         * Twenty-seven unit_ constants fill 2131755919 through 2131755945. Declaration order
         * breaks at the pace_ entries: the two pace_cycling_ names are declared first but hold 936
         * and 937, while pace_min_per_km and pace_min_per_mile hold 934 and 935.
         */
        public static final int unit_bpm = 2131755919;
        public static final int unit_breath_per_minute = 2131755920;
        public static final int unit_calories = 2131755921;
        public static final int unit_centimeter_short = 2131755922;
        public static final int unit_duration_hours = 2131755923;
        public static final int unit_duration_minutes = 2131755924;
        public static final int unit_foot = 2131755925;
        public static final int unit_inch = 2131755926;
        public static final int unit_kilogram_long = 2131755927;
        public static final int unit_kilogram_short = 2131755928;
        public static final int unit_kilometer_long = 2131755929;
        public static final int unit_kilometer_short = 2131755930;
        public static final int unit_meter_short = 2131755931;
        public static final int unit_mile_long = 2131755932;
        public static final int unit_mile_short = 2131755933;
        /**
         * These two cycling entries are declared before the min_per entries yet hold higher
         * values. Declaration order here is not alphabetical, because "cycling" < "min", while
         * value order is the reverse. Any tool that relies on either order should be checked
         * against 934 to 937 directly.
         */
        public static final int unit_pace_cycling_km_per_hour = 2131755936;
        public static final int unit_pace_cycling_miles_per_hour = 2131755937;
        public static final int unit_pace_min_per_km = 2131755934;
        public static final int unit_pace_min_per_mile = 2131755935;
        /**
         * After the four pace_ values the sequence continues normally: unit_percent is 938, one
         * past the highest pace_ value (937), not one past the last declared one (935).
         */
        public static final int unit_percent = 2131755938;
        public static final int unit_pound_long = 2131755939;
        public static final int unit_pound_short = 2131755940;
        public static final int unit_steps = 2131755941;
        public static final int unit_stone_long = 2131755942;
        public static final int unit_stone_short = 2131755943;
        public static final int unit_uv_index = 2131755944;
        public static final int unit_yard = 2131755945;
        /**
         * Three units_ values, 946 to 948, follow the unit_ block directly. The two prefixes
         * differ only by a trailing "s", and the switch between them is the only marker of where
         * one block ends and the next begins.
         */
        public static final int units_distance_header = 2131755946;
        public static final int units_section_name = 2131755947;
        public static final int units_weight_header = 2131755948;
        /**
         * Twenty-nine update_ constants run from 2131755949 to 2131755977. The button_ slice takes
         * 949 to 956, changelog_ 957 to 958, error_ 959 to 966, message_ 967 to 974, and the last
         * three 975 to 977.
         */
        public static final int update_button_cancel_check = 2131755949;
        public static final int update_button_cancel_download = 2131755950;
        public static final int update_button_done = 2131755951;
        public static final int update_button_download_now = 2131755952;
        public static final int update_button_how_to_install = 2131755953;
        public static final int update_button_how_to_update = 2131755954;
        public static final int update_button_install = 2131755955;
        public static final int update_button_whats_new = 2131755956;
        public static final int update_changelog_button = 2131755957;
        public static final int update_changelog_title = 2131755958;
        /**
         * The eight error_ values run from 959 to 966. The dialog title sits at 959 ahead of the
         * seven message entries because "dialog" sorts before "message". A caller choosing an
         * error text by range must start at 960, not 959.
         */
        public static final int update_error_dialog_title = 2131755959;
        public static final int update_error_message_network_error_generic = 2131755960;
        public static final int update_error_message_network_error_while_checking = 2131755961;
        public static final int update_error_message_network_error_while_downloading = 2131755962;
        public static final int update_error_message_not_enough_space_on_device = 2131755963;
        public static final int update_error_message_server_maintenance = 2131755964;
        public static final int update_error_message_unexpected_error = 2131755965;
        public static final int update_error_message_unexpected_server_response = 2131755966;
        public static final int update_message_available = 2131755967;
        public static final int update_message_checking = 2131755968;
        public static final int update_message_checking_will_resume = 2131755969;
        public static final int update_message_connect_and_wait = 2131755970;
        public static final int update_message_download_will_resume = 2131755971;
        public static final int update_message_feature_not_supported = 2131755972;
        public static final int update_message_ready_to_install = 2131755973;
        public static final int update_message_up_to_date = 2131755974;
        public static final int update_progress_text = 2131755975;
        public static final int update_section_title = 2131755976;
        public static final int update_usb_instructions = 2131755977;
        /**
         * Five user_manual_ values (978 to 982) and two util_location_dialog_ values (983 to 984)
         * continue the run without a break into the value_type_ block at 985.
         */
        public static final int user_manual_header_button = 2131755978;
        public static final int user_manual_message_empty_search_results = 2131755979;
        public static final int user_manual_message_error = 2131755980;
        public static final int user_manual_search_box_default_text = 2131755981;
        public static final int user_manual_section_title = 2131755982;
        public static final int util_location_dialog_no = 2131755983;
        public static final int util_location_dialog_yes = 2131755984;
        /**
         * Eighteen value_type_ constants run from 2131755985 to 2131756002. The change of the
         * leading digits between 2131755999 and 2131756000 is just decimal carry, since the values
         * still differ by one. Average_ variants sort before their plain names (average_heart_rate
         * 987, heart_rate 994), so there is no fixed offset between a value type and its average.
         */
        public static final int value_type_altitude = 2131755985;
        public static final int value_type_average_cycling_cadence = 2131755986;
        public static final int value_type_average_heart_rate = 2131755987;
        public static final int value_type_average_pace = 2131755988;
        public static final int value_type_average_speed = 2131755989;
        public static final int value_type_calories = 2131755990;
        public static final int value_type_cycling_cadence = 2131755991;
        public static final int value_type_distance = 2131755992;
        public static final int value_type_duration = 2131755993;
        public static final int value_type_heart_rate = 2131755994;
        public static final int value_type_oxygen_saturation = 2131755995;
        public static final int value_type_pace = 2131755996;
        public static final int value_type_respiration_rate = 2131755997;
        public static final int value_type_speed = 2131755998;
        public static final int value_type_steps = 2131755999;
        public static final int value_type_swimming_breaths = 2131756000;
        public static final int value_type_swimming_lengths = 2131756001;
        public static final int value_type_uv_index = 2131756002;
        /**
         * These two entries hold the largest values in the class, 2131756009 and 2131756010, after
         * a jump of seven from 2131756002. Integer.MAX_VALUE is 2147483647, which leaves 15727637
         * of headroom above 2131756010. Adding more than that to any of these values in int
         * arithmetic wraps to a negative number.
         */
        public static final int voice_entry_female = 2131756009;
        public static final int voice_entry_male = 2131756010;
    }
}
