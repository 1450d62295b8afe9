/*
 * Maps names to fixed int values, one public static final int per name, and holds nothing else: no
 * methods, no instances and no changing state. Callers write these names instead of the raw
 * numbers, so any lookup that turns a value into something else happens outside this class. Every
 * initializer is a literal, which makes each field a compile-time constant. Values rise strictly
 * in declaration order, and names follow character-code order, so the two orders agree from the
 * first field to the last.
 */
package com.ralsavia.resource;

/**
 * Declared final so no subclass can add or shadow entries; every member is static, so the class
 * serves only as a namespace for the constants below.
 */
public final class R$string {

    /**
     * Private and empty, so no code outside the class can create an instance; the constants are
     * read through the class name, and an object would carry no data.
     */
    private R$string() {}

    /**
     * Names beginning with a capital letter come first because the ordering follows character
     * codes, where A to Z sort before a to z; this entry also holds the lowest value, 2131886081,
     * and each later field is larger than the one before it.
     */
    public static final int CopiedToClipboard = 2131886081;

    /**
     * Second in both orders: 2131886082 is exactly one above the field before it, and the run
     * continues without a gap through alarm at 2131886110.
     */
    public static final int NET_LOGIN_ERROR_NETWORK = 2131886082;

    /**
     * The compiler copies the value of a constant like this into every class that reads it, so
     * changing a literal here only reaches callers after they are recompiled; until then a caller
     * keeps using the previous number.
     */
    public static final int abc_action_bar_home_description = 2131886083;

    /**
     * Reading this or any other field does not make the JVM initialize this class, because access
     * to a constant variable is resolved at compile time.
     */
    public static final int abc_action_bar_up_description = 2131886084;

    public static final int abc_action_menu_overflow_description = 2131886085;

    public static final int abc_action_mode_done = 2131886086;

    public static final int abc_activity_chooser_view_see_all = 2131886087;

    public static final int abc_activitychooserview_choose_application = 2131886088;

    public static final int abc_capital_off = 2131886089;

    public static final int abc_capital_on = 2131886090;

    public static final int abc_menu_alt_shortcut_label = 2131886091;

    public static final int abc_menu_ctrl_shortcut_label = 2131886092;

    public static final int abc_menu_delete_shortcut_label = 2131886093;

    public static final int abc_menu_enter_shortcut_label = 2131886094;

    public static final int abc_menu_function_shortcut_label = 2131886095;

    public static final int abc_menu_meta_shortcut_label = 2131886096;

    public static final int abc_menu_shift_shortcut_label = 2131886097;

    public static final int abc_menu_space_shortcut_label = 2131886098;

    public static final int abc_menu_sym_shortcut_label = 2131886099;

    public static final int abc_prepend_shortcut_label = 2131886100;

    public static final int abc_search_hint = 2131886101;

    public static final int abc_searchview_description_clear = 2131886102;

    public static final int abc_searchview_description_query = 2131886103;

    public static final int abc_searchview_description_search = 2131886104;

    public static final int abc_searchview_description_submit = 2131886105;

    public static final int abc_searchview_description_voice = 2131886106;

    public static final int abc_shareactionprovider_share_with = 2131886107;

    public static final int abc_shareactionprovider_share_with_application = 2131886108;

    public static final int abc_toolbar_collapse_description = 2131886109;

    public static final int alarm = 2131886110;

    /**
     * Values are not contiguous: alarm holds 2131886110 and this field 2131886113, so 2131886111
     * and 2131886112 have no field here, and code must not assume that adding one to a value
     * yields another entry.
     */
    public static final int appbar_scrolling_view_behavior = 2131886113;

    public static final int attribute = 2131886114;

    public static final int black_hot = 2131886115;

    public static final int bottom_bar_me = 2131886116;

    public static final int bottom_sheet_behavior = 2131886117;

    public static final int bottomsheet_action_collapse = 2131886118;

    public static final int bottomsheet_action_expand = 2131886119;

    public static final int bottomsheet_action_expand_halfway = 2131886120;

    public static final int bottomsheet_drag_handle_clicked = 2131886121;

    public static final int bottomsheet_drag_handle_content_description = 2131886122;

    /**
     * The widest gap: bottomsheet_drag_handle_content_description ends at 2131886122 and this
     * field starts at 2131886186, so the 63 values from 2131886123 to 2131886185 have no name
     * here.
     */
    public static final int character_counter_content_description = 2131886186;

    public static final int character_counter_overflowed_content_description = 2131886187;

    public static final int character_counter_pattern = 2131886188;

    public static final int clear_text_end_icon_content_description = 2131886189;

    /**
     * Capital D sorts before lowercase c, so cloud_update_Downloading comes ahead of
     * cloud_update_checkNewVersion even though d follows c in the alphabet; the values keep that
     * order too, 2131886190 then 2131886191.
     */
    public static final int cloud_update_Downloading = 2131886190;

    public static final int cloud_update_checkNewVersion = 2131886191;

    /**
     * downloadProgram comes before download_failed because capital P has a lower character code
     * than the underscore.
     */
    public static final int cloud_update_downloadProgram = 2131886192;

    public static final int cloud_update_download_failed = 2131886193;

    public static final int cloud_update_not_get_info = 2131886194;

    public static final int cloud_update_updatefailed = 2131886195;

    public static final int common_cancel = 2131886196;

    public static final int common_confirm = 2131886197;

    /**
     * The values jump from 2131886197 for common_confirm to 2131886213, leaving the 15 values
     * 2131886198 through 2131886212 without a field.
     */
    public static final int common_msg_del_confirm = 2131886213;

    public static final int common_msg_sdcard_full = 2131886214;

    /**
     * 2131886215 is skipped between the sdcard message and this field, and two more, 2131886221
     * and 2131886222, are skipped before compass.
     */
    public static final int common_permission_camera = 2131886216;

    public static final int common_permission_manual_assign_fail_hint = 2131886217;

    public static final int common_permission_microphone = 2131886218;

    public static final int common_permission_write_external_storage = 2131886219;

    public static final int common_save = 2131886220;

    public static final int compass = 2131886223;

    public static final int connected = 2131886224;

    public static final int connected_device = 2131886225;

    public static final int connection_help = 2131886226;

    public static final int contrast = 2131886227;

    public static final int cross_cursor = 2131886228;

    public static final int cross_cursor_colour = 2131886229;

    public static final int cross_cursor_move = 2131886230;

    public static final int cross_cursor_style = 2131886231;

    public static final int deer = 2131886232;

    /**
     * 2131886233 is skipped between deer and this field.
     */
    public static final int device_module_unselect_all = 2131886234;

    public static final int device_settings_cloud_upgrade_current_version = 2131886235;

    public static final int device_settings_cloud_upgrade_get_state_error = 2131886236;

    public static final int device_settings_cloud_upgrade_title = 2131886237;

    public static final int device_upgrade_alreay_latest_version = 2131886238;

    public static final int device_upload = 2131886239;

    public static final int duration = 2131886240;

    public static final int equipment_model = 2131886241;

    public static final int error_a11y_label = 2131886242;

    public static final int error_icon_content_description = 2131886243;

    /**
     * After error_icon_content_description at 2131886243 the values resume here at 2131886261,
     * skipping 17 numbers; the next field then jumps to 2131886314, skipping another 52.
     */
    public static final int exit_app_hint = 2131886261;

    public static final int exposed_dropdown_menu_content_description = 2131886314;

    public static final int fab_transformation_scrim_behavior = 2131886315;

    public static final int fab_transformation_sheet_behavior = 2131886316;

    public static final int fav_select_all = 2131886317;

    public static final int file_management = 2131886318;

    public static final int fun_help = 2131886319;

    public static final int greenhot = 2131886320;

    public static final int has_save_to_album = 2131886321;

    public static final int hide_bottom_view_on_scroll_behavior = 2131886322;

    public static final int home_cloudupdate_message10 = 2131886323;

    public static final int home_cloudupdate_update = 2131886324;

    public static final int home_preview = 2131886325;

    public static final int home_setting_rabbit = 2131886326;

    public static final int home_setting_wolf = 2131886327;

    public static final int home_system_version = 2131886328;

    /**
     * The underscore has a lower character code than any lowercase letter, which is why
     * home_system_version sorts ahead of homepage.
     */
    public static final int homepage = 2131886329;

    public static final int hot_setting = 2131886330;

    public static final int icon_content_description = 2131886331;

    /**
     * 2131886332 has no field between icon_content_description and this one, and 2131886340 is
     * likewise skipped before last_version.
     */
    public static final int img_mode = 2131886333;

    public static final int img_mode_common = 2131886334;

    public static final int img_mode_forest = 2131886335;

    public static final int img_mode_raw = 2131886336;

    public static final int img_mode_sketch = 2131886337;

    public static final int iron_red = 2131886338;

    public static final int item_view_role_description = 2131886339;

    public static final int last_version = 2131886341;

    public static final int latitude_longitude = 2131886342;

    public static final int light = 2131886343;

    public static final int local_file_select_count = 2131886344;

    public static final int logo_overlay = 2131886345;

    public static final int m3_exceed_max_badge_text_suffix = 2131886346;

    /**
     * Digits sort before letters, so the m3 entries come ahead of the material ones, and all of
     * them come ahead of mobile and mtrl.
     */
    public static final int m3_ref_typeface_brand_medium = 2131886347;

    public static final int m3_ref_typeface_brand_regular = 2131886348;

    public static final int m3_ref_typeface_plain_medium = 2131886349;

    public static final int m3_ref_typeface_plain_regular = 2131886350;

    public static final int m3_sys_motion_easing_emphasized = 2131886351;

    public static final int m3_sys_motion_easing_emphasized_accelerate = 2131886352;

    public static final int m3_sys_motion_easing_emphasized_decelerate = 2131886353;

    public static final int m3_sys_motion_easing_emphasized_path_data = 2131886354;

    public static final int m3_sys_motion_easing_legacy = 2131886355;

    public static final int m3_sys_motion_easing_legacy_accelerate = 2131886356;

    public static final int m3_sys_motion_easing_legacy_decelerate = 2131886357;

    public static final int m3_sys_motion_easing_linear = 2131886358;

    public static final int m3_sys_motion_easing_standard = 2131886359;

    public static final int m3_sys_motion_easing_standard_accelerate = 2131886360;

    public static final int m3_sys_motion_easing_standard_decelerate = 2131886361;

    public static final int material_clock_display_divider = 2131886362;

    public static final int material_clock_toggle_content_description = 2131886363;

    public static final int material_hour_24h_suffix = 2131886364;

    public static final int material_hour_selection = 2131886365;

    public static final int material_hour_suffix = 2131886366;

    public static final int material_minute_selection = 2131886367;

    public static final int material_minute_suffix = 2131886368;

    public static final int material_motion_easing_accelerated = 2131886369;

    public static final int material_motion_easing_decelerated = 2131886370;

    public static final int material_motion_easing_emphasized = 2131886371;

    public static final int material_motion_easing_linear = 2131886372;

    public static final int material_motion_easing_standard = 2131886373;

    public static final int material_slider_range_end = 2131886374;

    public static final int material_slider_range_start = 2131886375;

    public static final int material_slider_value = 2131886376;

    public static final int material_timepicker_am = 2131886377;

    public static final int material_timepicker_clock_mode_description = 2131886378;

    public static final int material_timepicker_hour = 2131886379;

    public static final int material_timepicker_minute = 2131886380;

    public static final int material_timepicker_pm = 2131886381;

    public static final int material_timepicker_select_time = 2131886382;

    public static final int material_timepicker_text_input_mode_description = 2131886383;

    /**
     * This field sits alone between two gaps: the seven values 2131886384 to 2131886390 come
     * before it and the 25 values 2131886392 to 2131886416 come after it.
     */
    public static final int mobile_common_bec_operate_success = 2131886391;

    public static final int mtrl_badge_numberless_content_description = 2131886417;

    public static final int mtrl_checkbox_button_icon_path_checked = 2131886418;

    public static final int mtrl_checkbox_button_icon_path_group_name = 2131886419;

    public static final int mtrl_checkbox_button_icon_path_indeterminate = 2131886420;

    public static final int mtrl_checkbox_button_icon_path_name = 2131886421;

    public static final int mtrl_checkbox_button_path_checked = 2131886422;

    public static final int mtrl_checkbox_button_path_group_name = 2131886423;

    public static final int mtrl_checkbox_button_path_name = 2131886424;

    public static final int mtrl_checkbox_button_path_unchecked = 2131886425;

    public static final int mtrl_checkbox_state_description_checked = 2131886426;

    public static final int mtrl_checkbox_state_description_indeterminate = 2131886427;

    public static final int mtrl_checkbox_state_description_unchecked = 2131886428;

    public static final int mtrl_chip_close_icon_content_description = 2131886429;

    public static final int mtrl_exceed_max_badge_number_content_description = 2131886430;

    public static final int mtrl_exceed_max_badge_number_suffix = 2131886431;

    public static final int mtrl_picker_a11y_next_month = 2131886432;

    public static final int mtrl_picker_a11y_prev_month = 2131886433;

    public static final int mtrl_picker_announce_current_range_selection = 2131886434;

    public static final int mtrl_picker_announce_current_selection = 2131886435;

    public static final int mtrl_picker_announce_current_selection_none = 2131886436;

    public static final int mtrl_picker_cancel = 2131886437;

    public static final int mtrl_picker_confirm = 2131886438;

    public static final int mtrl_picker_date_header_selected = 2131886439;

    public static final int mtrl_picker_date_header_title = 2131886440;

    public static final int mtrl_picker_date_header_unselected = 2131886441;

    public static final int mtrl_picker_day_of_week_column_header = 2131886442;

    public static final int mtrl_picker_end_date_description = 2131886443;

    public static final int mtrl_picker_invalid_format = 2131886444;

    public static final int mtrl_picker_invalid_format_example = 2131886445;

    public static final int mtrl_picker_invalid_format_use = 2131886446;

    public static final int mtrl_picker_invalid_range = 2131886447;

    public static final int mtrl_picker_navigate_to_current_year_description = 2131886448;

    public static final int mtrl_picker_navigate_to_year_description = 2131886449;

    public static final int mtrl_picker_out_of_range = 2131886450;

    public static final int mtrl_picker_range_header_only_end_selected = 2131886451;

    public static final int mtrl_picker_range_header_only_start_selected = 2131886452;

    public static final int mtrl_picker_range_header_selected = 2131886453;

    public static final int mtrl_picker_range_header_title = 2131886454;

    public static final int mtrl_picker_range_header_unselected = 2131886455;

    public static final int mtrl_picker_save = 2131886456;

    public static final int mtrl_picker_start_date_description = 2131886457;

    public static final int mtrl_picker_text_input_date_hint = 2131886458;

    public static final int mtrl_picker_text_input_date_range_end_hint = 2131886459;

    public static final int mtrl_picker_text_input_date_range_start_hint = 2131886460;

    public static final int mtrl_picker_text_input_day_abbr = 2131886461;

    public static final int mtrl_picker_text_input_month_abbr = 2131886462;

    public static final int mtrl_picker_text_input_year_abbr = 2131886463;

    public static final int mtrl_picker_today_description = 2131886464;

    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131886465;

    public static final int mtrl_picker_toggle_to_day_selection = 2131886466;

    public static final int mtrl_picker_toggle_to_text_input_mode = 2131886467;

    public static final int mtrl_picker_toggle_to_year_selection = 2131886468;

    public static final int mtrl_switch_thumb_group_name = 2131886469;

    public static final int mtrl_switch_thumb_path_checked = 2131886470;

    public static final int mtrl_switch_thumb_path_morphing = 2131886471;

    public static final int mtrl_switch_thumb_path_name = 2131886472;

    public static final int mtrl_switch_thumb_path_pressed = 2131886473;

    public static final int mtrl_switch_thumb_path_unchecked = 2131886474;

    public static final int mtrl_switch_track_decoration_path = 2131886475;

    public static final int mtrl_switch_track_path = 2131886476;

    public static final int mtrl_timepicker_cancel = 2131886477;

    public static final int mtrl_timepicker_confirm = 2131886478;

    public static final int name = 2131886479;

    /**
     * no_pictures and no_recording come before not_connected because the underscore sorts before
     * t; 2131886480 and 2131886483 are each skipped around these fields.
     */
    public static final int no_pictures = 2131886481;

    public static final int no_recording = 2131886482;

    public static final int not_connected = 2131886484;

    public static final int outdoor_module = 2131886485;

    public static final int password_toggle_content_description = 2131886486;

    public static final int path_password_eye = 2131886487;

    public static final int path_password_eye_mask_strike_through = 2131886488;

    public static final int path_password_eye_mask_visible = 2131886489;

    public static final int path_password_strike_through = 2131886490;

    public static final int pb_record_finish = 2131886491;

    public static final int photo_in_photo = 2131886492;

    public static final int photo_revert = 2131886493;

    public static final int picture = 2131886494;

    public static final int please_finish_recording = 2131886495;

    public static final int position_lock = 2131886496;

    public static final int preview_weicaise = 2131886497;

    public static final int program_upgrade = 2131886498;

    public static final int record = 2131886499;

    public static final int region = 2131886500;

    public static final int resolution = 2131886501;

    public static final int save_failed = 2131886502;

    /**
     * search_menu_title sorts before searchbar because the underscore comes before b.
     */
    public static final int search_menu_title = 2131886503;

    public static final int searchbar_scrolling_view_behavior = 2131886504;

    public static final int searchview_clear_text_content_description = 2131886505;

    public static final int searchview_navigation_content_description = 2131886506;

    public static final int sepia = 2131886507;

    public static final int serial_number = 2131886508;

    public static final int settings = 2131886509;

    public static final int side_sheet_accessibility_pane_title = 2131886510;

    public static final int side_sheet_behavior = 2131886511;

    public static final int size = 2131886512;

    public static final int software_agreement = 2131886513;

    /**
     * The three values 2131886514 to 2131886516 are skipped after software_agreement.
     */
    public static final int srl_footer_finish = 2131886517;

    public static final int srl_footer_loading = 2131886518;

    public static final int srl_footer_nothing = 2131886519;

    /**
     * The 11 values 2131886520 through 2131886530 lie between srl_footer_nothing and this field.
     */
    public static final int status_bar_notification_info_overflow = 2131886531;

    public static final int super_min = 2131886532;

    public static final int system_software_version = 2131886533;

    public static final int take_photo_fail = 2131886534;

    public static final int take_photo_sound = 2131886535;

    public static final int take_photo_success = 2131886536;

    public static final int time = 2131886537;

    public static final int time_no_dot = 2131886538;

    /**
     * time_no_dot ends at 2131886538 and this field holds 2131886542, skipping three values.
     */
    public static final int transferring = 2131886542;

    public static final int upgrading = 2131886543;

    public static final int usb_cloud_update_warning = 2131886544;

    public static final int usb_privacy_policy = 2131886545;

    /**
     * Each value in this class appears only once. That matters if a caller switches on these
     * constants: case labels must be constant expressions, and two fields sharing a value would
     * make such a switch fail to compile.
     */
    public static final int usb_set_Indicator = 2131886546;

    public static final int usb_set_Indicator_always_light = 2131886547;

    public static final int usb_set_Indicator_blue = 2131886548;

    public static final int usb_set_Indicator_green = 2131886549;

    public static final int usb_set_Indicator_normal = 2131886550;

    public static final int usb_set_Indicator_poweron = 2131886551;

    public static final int usb_set_Indicator_red = 2131886552;

    public static final int usb_set_Indicator_switch = 2131886553;

    public static final int user_agreement = 2131886554;

    public static final int video_measure = 2131886555;

    public static final int visual_photo = 2131886556;

    public static final int water_mark = 2131886557;

    public static final int weather = 2131886558;

    public static final int white_hot = 2131886559;

    /**
     * This is the highest and last value, 2131886560. The 274 fields span the 480 numbers from
     * 2131886081 to here, so 206 of them have no field. A new entry keeps both orders in step only
     * if its value falls between those of its neighbours by name.
     */
    public static final int wildboar = 2131886560;
}
