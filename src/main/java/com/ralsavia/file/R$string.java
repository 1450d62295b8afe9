/*
 * Holds 481 int constants, one per string name, so other code can refer to each entry by a fixed
 * numeric key instead of by its name. The values form one unbroken ascending run from 0x7f120000
 * to 0x7f1201e0, each exactly one above the field before it. The names are laid out in plain
 * character-code order, so an entry's offset from 0x7f120000 equals its zero-based position in the
 * list. The class holds no mutable state and has no methods, so reading a field is the whole
 * interface and no call order applies.
 */
package com.ralsavia.file;

/**
 * Being final, with only a private constructor, means the class can be neither subclassed nor
 * instantiated from outside. Its fields are therefore only ever read statically, for example as
 * R$string.app_name.
 */
public final class R$string {
  /**
   * Each field is static final with a constant initializer, so Java copies the literal into every
   * class that reads it at compile time. Changing a value here without recompiling those readers
   * leaves them holding the old number. Names that begin with uppercase letters come first because
   * ordering is by character code, where 'B', 'C' and 'N' all fall before any lowercase letter.
   */
  public static final int BUGLY_APP_ID = 0x7f120000;

  public static final int CopiedToClipboard = 0x7f120001;

  public static final int NET_LOGIN_ERROR_NETWORK = 0x7f120002;

  /**
   * This is the first lowercase name, and its offset 0x7f120003 − 0x7f120000 = 3 matches its place
   * right after the three uppercase entries.
   */
  public static final int abc_action_bar_home_description = 0x7f120003;

  public static final int abc_action_bar_up_description = 0x7f120004;

  public static final int abc_action_menu_overflow_description = 0x7f120005;

  public static final int abc_action_mode_done = 0x7f120006;

  public static final int abc_activity_chooser_view_see_all = 0x7f120007;

  public static final int abc_activitychooserview_choose_application = 0x7f120008;

  public static final int abc_capital_off = 0x7f120009;

  public static final int abc_capital_on = 0x7f12000a;

  public static final int abc_menu_alt_shortcut_label = 0x7f12000b;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f12000c;

  public static final int abc_menu_delete_shortcut_label = 0x7f12000d;

  public static final int abc_menu_enter_shortcut_label = 0x7f12000e;

  public static final int abc_menu_function_shortcut_label = 0x7f12000f;

  public static final int abc_menu_meta_shortcut_label = 0x7f120010;

  public static final int abc_menu_shift_shortcut_label = 0x7f120011;

  public static final int abc_menu_space_shortcut_label = 0x7f120012;

  public static final int abc_menu_sym_shortcut_label = 0x7f120013;

  public static final int abc_prepend_shortcut_label = 0x7f120014;

  public static final int abc_search_hint = 0x7f120015;

  public static final int abc_searchview_description_clear = 0x7f120016;

  public static final int abc_searchview_description_query = 0x7f120017;

  public static final int abc_searchview_description_search = 0x7f120018;

  public static final int abc_searchview_description_submit = 0x7f120019;

  public static final int abc_searchview_description_voice = 0x7f12001a;

  public static final int abc_shareactionprovider_share_with = 0x7f12001b;

  public static final int abc_shareactionprovider_share_with_application = 0x7f12001c;

  public static final int abc_toolbar_collapse_description = 0x7f12001d;

  /**
   * There are no gaps in the run, as alarm at offset 0x1e = 30 shows. Inserting a new name before
   * an existing one would therefore shift every later value up by one. Any of these numbers that
   * is saved or compared outside this class would then point at a different entry.
   */
  public static final int alarm = 0x7f12001e;

  public static final int androidx_startup = 0x7f12001f;

  /**
   * Offset 0x20 = 32 makes this the 33rd entry. Counting positions is a quick way to check that a
   * hand-edited value still fits the sequence.
   */
  public static final int app_name = 0x7f120020;

  public static final int appbar_scrolling_view_behavior = 0x7f120021;

  public static final int attribute = 0x7f120022;

  public static final int black_hot = 0x7f120023;

  public static final int bottom_bar_me = 0x7f120024;

  public static final int bottom_sheet_behavior = 0x7f120025;

  public static final int bottomsheet_action_collapse = 0x7f120026;

  public static final int bottomsheet_action_expand = 0x7f120027;

  public static final int bottomsheet_action_expand_halfway = 0x7f120028;

  public static final int bottomsheet_drag_handle_clicked = 0x7f120029;

  public static final int bottomsheet_drag_handle_content_description = 0x7f12002a;

  public static final int brvah_load_complete = 0x7f12002b;

  public static final int brvah_load_end = 0x7f12002c;

  public static final int brvah_load_failed = 0x7f12002d;

  public static final int brvah_loading = 0x7f12002e;

  public static final int call_notification_answer_action = 0x7f12002f;

  public static final int call_notification_answer_video_action = 0x7f120030;

  public static final int call_notification_decline_action = 0x7f120031;

  public static final int call_notification_hang_up_action = 0x7f120032;

  public static final int call_notification_incoming_text = 0x7f120033;

  public static final int call_notification_ongoing_text = 0x7f120034;

  public static final int call_notification_screening_text = 0x7f120035;

  public static final int cast_ad_label = 0x7f120036;

  public static final int cast_casting_to_device = 0x7f120037;

  public static final int cast_closed_captions = 0x7f120038;

  public static final int cast_closed_captions_unavailable = 0x7f120039;

  public static final int cast_connecting_to_device = 0x7f12003a;

  public static final int cast_device_chooser_searching_for_devices = 0x7f12003b;

  public static final int cast_device_chooser_title = 0x7f12003c;

  public static final int cast_disconnect = 0x7f12003d;

  public static final int cast_dynamic_group_name_format = 0x7f12003e;

  public static final int cast_expanded_controller_ad_image_description = 0x7f12003f;

  public static final int cast_expanded_controller_ad_in_progress = 0x7f120040;

  public static final int cast_expanded_controller_background_image = 0x7f120041;

  public static final int cast_expanded_controller_live_head_description = 0x7f120042;

  public static final int cast_expanded_controller_live_stream_indicator = 0x7f120043;

  public static final int cast_expanded_controller_loading = 0x7f120044;

  public static final int cast_expanded_controller_skip_ad_label = 0x7f120045;

  public static final int cast_expanded_controller_skip_ad_text = 0x7f120046;

  /**
   * A name that is a prefix of another sorts first, so cast_forward (0x7f120047) precedes
   * cast_forward_10 (0x7f120048). cast_forward_30 (0x7f120049) follows because '1' orders before
   * '3'.
   */
  public static final int cast_forward = 0x7f120047;

  public static final int cast_forward_10 = 0x7f120048;

  public static final int cast_forward_30 = 0x7f120049;

  public static final int cast_intro_overlay_button_text = 0x7f12004a;

  public static final int cast_invalid_stream_duration_text = 0x7f12004b;

  public static final int cast_invalid_stream_position_text = 0x7f12004c;

  public static final int cast_live_label = 0x7f12004d;

  public static final int cast_mute = 0x7f12004e;

  public static final int cast_notification_connected_message = 0x7f12004f;

  public static final int cast_notification_connecting_message = 0x7f120050;

  public static final int cast_notification_default_channel_name = 0x7f120051;

  public static final int cast_notification_disconnect = 0x7f120052;

  public static final int cast_pause = 0x7f120053;

  public static final int cast_play = 0x7f120054;

  public static final int cast_rewind = 0x7f120055;

  public static final int cast_rewind_10 = 0x7f120056;

  public static final int cast_rewind_30 = 0x7f120057;

  public static final int cast_seek_bar = 0x7f120058;

  public static final int cast_skip_next = 0x7f120059;

  public static final int cast_skip_prev = 0x7f12005a;

  public static final int cast_stop = 0x7f12005b;

  public static final int cast_stop_live_stream = 0x7f12005c;

  public static final int cast_tracks_chooser_dialog_audio = 0x7f12005d;

  public static final int cast_tracks_chooser_dialog_cancel = 0x7f12005e;

  public static final int cast_tracks_chooser_dialog_closed_captions = 0x7f12005f;

  public static final int cast_tracks_chooser_dialog_default_track_name = 0x7f120060;

  public static final int cast_tracks_chooser_dialog_none = 0x7f120061;

  public static final int cast_tracks_chooser_dialog_ok = 0x7f120062;

  public static final int cast_tracks_chooser_dialog_subtitles = 0x7f120063;

  public static final int cast_unmute = 0x7f120064;

  public static final int cast_wifi_warning_description = 0x7f120065;

  public static final int cast_wifi_warning_title = 0x7f120066;

  public static final int cast_zero_devices_found = 0x7f120067;

  public static final int cast_zero_devices_found_done_button_label = 0x7f120068;

  public static final int cast_zero_devices_learn_more_description = 0x7f120069;

  public static final int character_counter_content_description = 0x7f12006a;

  public static final int character_counter_overflowed_content_description = 0x7f12006b;

  public static final int character_counter_pattern = 0x7f12006c;

  public static final int clear_text_end_icon_content_description = 0x7f12006d;

  /**
   * This entry precedes cloud_update_checkNewVersion because uppercase 'D' (68) orders before
   * lowercase 'c' (99). The ordering is case-sensitive by character code, not dictionary order
   * that ignores case.
   */
  public static final int cloud_update_Downloading = 0x7f12006e;

  public static final int cloud_update_checkNewVersion = 0x7f12006f;

  public static final int cloud_update_downloadProgram = 0x7f120070;

  public static final int cloud_update_download_failed = 0x7f120071;

  public static final int cloud_update_not_get_info = 0x7f120072;

  public static final int cloud_update_updatefailed = 0x7f120073;

  public static final int common_cancel = 0x7f120074;

  public static final int common_confirm = 0x7f120075;

  public static final int common_google_play_services_enable_button = 0x7f120076;

  public static final int common_google_play_services_enable_text = 0x7f120077;

  public static final int common_google_play_services_enable_title = 0x7f120078;

  public static final int common_google_play_services_install_button = 0x7f120079;

  public static final int common_google_play_services_install_text = 0x7f12007a;

  public static final int common_google_play_services_install_title = 0x7f12007b;

  public static final int common_google_play_services_notification_channel_name = 0x7f12007c;

  public static final int common_google_play_services_notification_ticker = 0x7f12007d;

  public static final int common_google_play_services_unknown_issue = 0x7f12007e;

  public static final int common_google_play_services_unsupported_text = 0x7f12007f;

  public static final int common_google_play_services_update_button = 0x7f120080;

  public static final int common_google_play_services_update_text = 0x7f120081;

  public static final int common_google_play_services_update_title = 0x7f120082;

  public static final int common_google_play_services_updating_text = 0x7f120083;

  public static final int common_google_play_services_wear_update_text = 0x7f120084;

  public static final int common_msg_del_confirm = 0x7f120085;

  public static final int common_msg_sdcard_full = 0x7f120086;

  public static final int common_open_on_phone = 0x7f120087;

  public static final int common_permission_camera = 0x7f120088;

  public static final int common_permission_manual_assign_fail_hint = 0x7f120089;

  public static final int common_permission_microphone = 0x7f12008a;

  public static final int common_permission_write_external_storage = 0x7f12008b;

  public static final int common_save = 0x7f12008c;

  public static final int common_signin_button_text = 0x7f12008d;

  public static final int common_signin_button_text_long = 0x7f12008e;

  /**
   * compass follows every common_ entry because, at the fourth character, 'm' orders before 'p'.
   * The whole common_ group of 0x7f120074 through 0x7f12008e therefore stays contiguous.
   */
  public static final int compass = 0x7f12008f;

  public static final int connected = 0x7f120090;

  public static final int connected_device = 0x7f120091;

  public static final int connection_help = 0x7f120092;

  public static final int contrast = 0x7f120093;

  public static final int cross_cursor = 0x7f120094;

  public static final int cross_cursor_colour = 0x7f120095;

  public static final int cross_cursor_move = 0x7f120096;

  public static final int cross_cursor_style = 0x7f120097;

  public static final int deer = 0x7f120098;

  public static final int default_notification_channel_name = 0x7f120099;

  public static final int device_module_unselect_all = 0x7f12009a;

  public static final int device_settings_cloud_upgrade_current_version = 0x7f12009b;

  public static final int device_settings_cloud_upgrade_get_state_error = 0x7f12009c;

  public static final int device_settings_cloud_upgrade_title = 0x7f12009d;

  public static final int device_upgrade_alreay_latest_version = 0x7f12009e;

  public static final int device_upload = 0x7f12009f;

  public static final int duration = 0x7f1200a0;

  public static final int equipment_model = 0x7f1200a1;

  public static final int error_a11y_label = 0x7f1200a2;

  public static final int error_icon_content_description = 0x7f1200a3;

  public static final int error_message_authentication_expired = 0x7f1200a4;

  public static final int error_message_bad_value = 0x7f1200a5;

  public static final int error_message_concurrent_stream_limit = 0x7f1200a6;

  public static final int error_message_content_already_playing = 0x7f1200a7;

  public static final int error_message_disconnected = 0x7f1200a8;

  public static final int error_message_end_of_playlist = 0x7f1200a9;

  public static final int error_message_fallback = 0x7f1200aa;

  public static final int error_message_info_cancelled = 0x7f1200ab;

  public static final int error_message_invalid_state = 0x7f1200ac;

  public static final int error_message_io = 0x7f1200ad;

  public static final int error_message_not_available_in_region = 0x7f1200ae;

  public static final int error_message_not_supported = 0x7f1200af;

  public static final int error_message_parental_control_restricted = 0x7f1200b0;

  public static final int error_message_permission_denied = 0x7f1200b1;

  public static final int error_message_premium_account_required = 0x7f1200b2;

  public static final int error_message_setup_required = 0x7f1200b3;

  public static final int error_message_skip_limit_reached = 0x7f1200b4;

  /**
   * exit_app_hint sits between the error_message_ and exo_ groups because, at the third character,
   * 'i' orders before 'o'.
   */
  public static final int exit_app_hint = 0x7f1200b5;

  public static final int exo_controls_cc_disabled_description = 0x7f1200b6;

  public static final int exo_controls_cc_enabled_description = 0x7f1200b7;

  public static final int exo_controls_custom_playback_speed = 0x7f1200b8;

  public static final int exo_controls_fastforward_description = 0x7f1200b9;

  public static final int exo_controls_fullscreen_enter_description = 0x7f1200ba;

  public static final int exo_controls_fullscreen_exit_description = 0x7f1200bb;

  public static final int exo_controls_hide = 0x7f1200bc;

  public static final int exo_controls_next_description = 0x7f1200bd;

  public static final int exo_controls_overflow_hide_description = 0x7f1200be;

  public static final int exo_controls_overflow_show_description = 0x7f1200bf;

  public static final int exo_controls_pause_description = 0x7f1200c0;

  public static final int exo_controls_play_description = 0x7f1200c1;

  public static final int exo_controls_playback_speed = 0x7f1200c2;

  public static final int exo_controls_previous_description = 0x7f1200c3;

  public static final int exo_controls_repeat_all_description = 0x7f1200c4;

  public static final int exo_controls_repeat_off_description = 0x7f1200c5;

  public static final int exo_controls_repeat_one_description = 0x7f1200c6;

  public static final int exo_controls_rewind_description = 0x7f1200c7;

  public static final int exo_controls_seek_bar_description = 0x7f1200c8;

  public static final int exo_controls_settings_description = 0x7f1200c9;

  public static final int exo_controls_show = 0x7f1200ca;

  public static final int exo_controls_shuffle_off_description = 0x7f1200cb;

  public static final int exo_controls_shuffle_on_description = 0x7f1200cc;

  public static final int exo_controls_stop_description = 0x7f1200cd;

  public static final int exo_controls_time_placeholder = 0x7f1200ce;

  public static final int exo_controls_vr_description = 0x7f1200cf;

  public static final int exo_download_completed = 0x7f1200d0;

  public static final int exo_download_description = 0x7f1200d1;

  public static final int exo_download_downloading = 0x7f1200d2;

  public static final int exo_download_failed = 0x7f1200d3;

  public static final int exo_download_notification_channel_name = 0x7f1200d4;

  public static final int exo_download_paused = 0x7f1200d5;

  public static final int exo_download_paused_for_network = 0x7f1200d6;

  public static final int exo_download_paused_for_wifi = 0x7f1200d7;

  public static final int exo_download_removing = 0x7f1200d8;

  public static final int exo_item_list = 0x7f1200d9;

  public static final int exo_track_bitrate = 0x7f1200da;

  public static final int exo_track_mono = 0x7f1200db;

  public static final int exo_track_resolution = 0x7f1200dc;

  public static final int exo_track_role_alternate = 0x7f1200dd;

  public static final int exo_track_role_closed_captions = 0x7f1200de;

  public static final int exo_track_role_commentary = 0x7f1200df;

  public static final int exo_track_role_supplementary = 0x7f1200e0;

  public static final int exo_track_selection_auto = 0x7f1200e1;

  public static final int exo_track_selection_none = 0x7f1200e2;

  public static final int exo_track_selection_title_audio = 0x7f1200e3;

  public static final int exo_track_stereo = 0x7f1200e4;

  public static final int exo_track_surround = 0x7f1200e5;

  public static final int exo_track_surround_5_point_1 = 0x7f1200e6;

  public static final int exo_track_surround_7_point_1 = 0x7f1200e7;

  public static final int exo_track_unknown = 0x7f1200e8;

  public static final int exo_track_unknown_name = 0x7f1200e9;

  public static final int exposed_dropdown_menu_content_description = 0x7f1200ea;

  public static final int fab_transformation_scrim_behavior = 0x7f1200eb;

  public static final int fab_transformation_sheet_behavior = 0x7f1200ec;

  public static final int fav_select_all = 0x7f1200ed;

  public static final int file_management = 0x7f1200ee;

  public static final int fun_help = 0x7f1200ef;

  public static final int greenhot = 0x7f1200f0;

  public static final int has_save_to_album = 0x7f1200f1;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f1200f2;

  public static final int home_cloudupdate_message10 = 0x7f1200f3;

  public static final int home_cloudupdate_update = 0x7f1200f4;

  public static final int home_preview = 0x7f1200f5;

  public static final int home_setting_rabbit = 0x7f1200f6;

  public static final int home_setting_wolf = 0x7f1200f7;

  public static final int home_system_version = 0x7f1200f8;

  /**
   * homepage comes after every home_ entry because '_' (95) orders before 'p' (112). An underscore
   * therefore sorts ahead of any lowercase letter at the same position.
   */
  public static final int homepage = 0x7f1200f9;

  public static final int hot_setting = 0x7f1200fa;

  public static final int icon_content_description = 0x7f1200fb;

  public static final int ijkplayer_dummy = 0x7f1200fc;

  public static final int img_mode = 0x7f1200fd;

  public static final int img_mode_common = 0x7f1200fe;

  public static final int img_mode_forest = 0x7f1200ff;

  public static final int img_mode_raw = 0x7f120100;

  public static final int img_mode_sketch = 0x7f120101;

  public static final int iron_red = 0x7f120102;

  public static final int item_view_role_description = 0x7f120103;

  public static final int jump_ad = 0x7f120104;

  public static final int last_version = 0x7f120105;

  public static final int latitude_longitude = 0x7f120106;

  public static final int light = 0x7f120107;

  public static final int local_file_select_count = 0x7f120108;

  public static final int logo_overlay = 0x7f120109;

  /**
   * The m3_ group precedes material_ because the digit '3' (51) orders before the letter 'a' (97).
   */
  public static final int m3_exceed_max_badge_text_suffix = 0x7f12010a;

  public static final int m3_ref_typeface_brand_medium = 0x7f12010b;

  public static final int m3_ref_typeface_brand_regular = 0x7f12010c;

  public static final int m3_ref_typeface_plain_medium = 0x7f12010d;

  public static final int m3_ref_typeface_plain_regular = 0x7f12010e;

  public static final int m3_sys_motion_easing_emphasized = 0x7f12010f;

  public static final int m3_sys_motion_easing_emphasized_accelerate = 0x7f120110;

  public static final int m3_sys_motion_easing_emphasized_decelerate = 0x7f120111;

  public static final int m3_sys_motion_easing_emphasized_path_data = 0x7f120112;

  public static final int m3_sys_motion_easing_legacy = 0x7f120113;

  public static final int m3_sys_motion_easing_legacy_accelerate = 0x7f120114;

  public static final int m3_sys_motion_easing_legacy_decelerate = 0x7f120115;

  public static final int m3_sys_motion_easing_linear = 0x7f120116;

  public static final int m3_sys_motion_easing_standard = 0x7f120117;

  public static final int m3_sys_motion_easing_standard_accelerate = 0x7f120118;

  public static final int m3_sys_motion_easing_standard_decelerate = 0x7f120119;

  public static final int material_clock_display_divider = 0x7f12011a;

  public static final int material_clock_toggle_content_description = 0x7f12011b;

  public static final int material_hour_24h_suffix = 0x7f12011c;

  public static final int material_hour_selection = 0x7f12011d;

  public static final int material_hour_suffix = 0x7f12011e;

  public static final int material_minute_selection = 0x7f12011f;

  public static final int material_minute_suffix = 0x7f120120;

  public static final int material_motion_easing_accelerated = 0x7f120121;

  public static final int material_motion_easing_decelerated = 0x7f120122;

  public static final int material_motion_easing_emphasized = 0x7f120123;

  public static final int material_motion_easing_linear = 0x7f120124;

  public static final int material_motion_easing_standard = 0x7f120125;

  public static final int material_slider_range_end = 0x7f120126;

  public static final int material_slider_range_start = 0x7f120127;

  public static final int material_slider_value = 0x7f120128;

  public static final int material_timepicker_am = 0x7f120129;

  public static final int material_timepicker_clock_mode_description = 0x7f12012a;

  public static final int material_timepicker_hour = 0x7f12012b;

  public static final int material_timepicker_minute = 0x7f12012c;

  public static final int material_timepicker_pm = 0x7f12012d;

  public static final int material_timepicker_select_time = 0x7f12012e;

  public static final int material_timepicker_text_input_mode_description = 0x7f12012f;

  /**
   * media3_ follows the material_ entries because, at the second character, 'a' orders before 'e'.
   * The last material_ value, 0x7f12012f, is directly followed by 0x7f120130 here.
   */
  public static final int media3_controls_pause_description = 0x7f120130;

  public static final int media3_controls_play_description = 0x7f120131;

  public static final int media3_controls_seek_back_description = 0x7f120132;

  public static final int media3_controls_seek_forward_description = 0x7f120133;

  public static final int media3_controls_seek_to_next_description = 0x7f120134;

  public static final int media3_controls_seek_to_previous_description = 0x7f120135;

  public static final int media_notification_channel_name = 0x7f120136;

  public static final int mobile_common_bec_operate_success = 0x7f120137;

  public static final int mr_button_content_description = 0x7f120138;

  public static final int mr_cast_button_connected = 0x7f120139;

  public static final int mr_cast_button_connecting = 0x7f12013a;

  public static final int mr_cast_button_disconnected = 0x7f12013b;

  public static final int mr_cast_dialog_title_view_placeholder = 0x7f12013c;

  public static final int mr_chooser_searching = 0x7f12013d;

  public static final int mr_chooser_title = 0x7f12013e;

  public static final int mr_controller_album_art = 0x7f12013f;

  public static final int mr_controller_casting_screen = 0x7f120140;

  public static final int mr_controller_close_description = 0x7f120141;

  public static final int mr_controller_collapse_group = 0x7f120142;

  public static final int mr_controller_disconnect = 0x7f120143;

  public static final int mr_controller_expand_group = 0x7f120144;

  public static final int mr_controller_no_info_available = 0x7f120145;

  public static final int mr_controller_no_media_selected = 0x7f120146;

  public static final int mr_controller_pause = 0x7f120147;

  public static final int mr_controller_play = 0x7f120148;

  public static final int mr_controller_stop = 0x7f120149;

  public static final int mr_controller_stop_casting = 0x7f12014a;

  public static final int mr_controller_volume_slider = 0x7f12014b;

  public static final int mr_dialog_default_group_name = 0x7f12014c;

  public static final int mr_dialog_groupable_header = 0x7f12014d;

  public static final int mr_dialog_transferable_header = 0x7f12014e;

  public static final int mr_system_route_name = 0x7f12014f;

  public static final int mr_user_route_category_name = 0x7f120150;

  /**
   * mtrl_ follows mr_ because, at the second character, 'r' orders before 't'. The mr_ block ends
   * at 0x7f120150 and this one starts at 0x7f120151.
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f120151;

  public static final int mtrl_checkbox_button_icon_path_checked = 0x7f120152;

  public static final int mtrl_checkbox_button_icon_path_group_name = 0x7f120153;

  public static final int mtrl_checkbox_button_icon_path_indeterminate = 0x7f120154;

  public static final int mtrl_checkbox_button_icon_path_name = 0x7f120155;

  public static final int mtrl_checkbox_button_path_checked = 0x7f120156;

  public static final int mtrl_checkbox_button_path_group_name = 0x7f120157;

  public static final int mtrl_checkbox_button_path_name = 0x7f120158;

  public static final int mtrl_checkbox_button_path_unchecked = 0x7f120159;

  public static final int mtrl_checkbox_state_description_checked = 0x7f12015a;

  public static final int mtrl_checkbox_state_description_indeterminate = 0x7f12015b;

  public static final int mtrl_checkbox_state_description_unchecked = 0x7f12015c;

  public static final int mtrl_chip_close_icon_content_description = 0x7f12015d;

  public static final int mtrl_exceed_max_badge_number_content_description = 0x7f12015e;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f12015f;

  public static final int mtrl_picker_a11y_next_month = 0x7f120160;

  public static final int mtrl_picker_a11y_prev_month = 0x7f120161;

  public static final int mtrl_picker_announce_current_range_selection = 0x7f120162;

  public static final int mtrl_picker_announce_current_selection = 0x7f120163;

  public static final int mtrl_picker_announce_current_selection_none = 0x7f120164;

  public static final int mtrl_picker_cancel = 0x7f120165;

  public static final int mtrl_picker_confirm = 0x7f120166;

  public static final int mtrl_picker_date_header_selected = 0x7f120167;

  public static final int mtrl_picker_date_header_title = 0x7f120168;

  public static final int mtrl_picker_date_header_unselected = 0x7f120169;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f12016a;

  public static final int mtrl_picker_end_date_description = 0x7f12016b;

  public static final int mtrl_picker_invalid_format = 0x7f12016c;

  public static final int mtrl_picker_invalid_format_example = 0x7f12016d;

  public static final int mtrl_picker_invalid_format_use = 0x7f12016e;

  public static final int mtrl_picker_invalid_range = 0x7f12016f;

  public static final int mtrl_picker_navigate_to_current_year_description = 0x7f120170;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f120171;

  public static final int mtrl_picker_out_of_range = 0x7f120172;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f120173;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f120174;

  public static final int mtrl_picker_range_header_selected = 0x7f120175;

  public static final int mtrl_picker_range_header_title = 0x7f120176;

  public static final int mtrl_picker_range_header_unselected = 0x7f120177;

  public static final int mtrl_picker_save = 0x7f120178;

  public static final int mtrl_picker_start_date_description = 0x7f120179;

  public static final int mtrl_picker_text_input_date_hint = 0x7f12017a;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f12017b;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f12017c;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f12017d;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f12017e;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f12017f;

  public static final int mtrl_picker_today_description = 0x7f120180;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f120181;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f120182;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f120183;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f120184;

  public static final int mtrl_switch_thumb_group_name = 0x7f120185;

  public static final int mtrl_switch_thumb_path_checked = 0x7f120186;

  public static final int mtrl_switch_thumb_path_morphing = 0x7f120187;

  public static final int mtrl_switch_thumb_path_name = 0x7f120188;

  public static final int mtrl_switch_thumb_path_pressed = 0x7f120189;

  public static final int mtrl_switch_thumb_path_unchecked = 0x7f12018a;

  public static final int mtrl_switch_track_decoration_path = 0x7f12018b;

  public static final int mtrl_switch_track_path = 0x7f12018c;

  public static final int mtrl_timepicker_cancel = 0x7f12018d;

  public static final int mtrl_timepicker_confirm = 0x7f12018e;

  public static final int name = 0x7f12018f;

  public static final int no_net = 0x7f120190;

  public static final int no_pictures = 0x7f120191;

  public static final int no_recording = 0x7f120192;

  public static final int no_url = 0x7f120193;

  /**
   * not_connected follows no_url because '_' (95) orders before 't' (116) at the third character.
   * The same underscore rule applies here as in the home_ group.
   */
  public static final int not_connected = 0x7f120194;

  public static final int outdoor_module = 0x7f120195;

  public static final int password_toggle_content_description = 0x7f120196;

  public static final int path_password_eye = 0x7f120197;

  public static final int path_password_eye_mask_strike_through = 0x7f120198;

  public static final int path_password_eye_mask_visible = 0x7f120199;

  public static final int path_password_strike_through = 0x7f12019a;

  public static final int pb_record_finish = 0x7f12019b;

  public static final int photo_in_photo = 0x7f12019c;

  public static final int photo_revert = 0x7f12019d;

  public static final int picture = 0x7f12019e;

  public static final int please_finish_recording = 0x7f12019f;

  public static final int position_lock = 0x7f1201a0;

  public static final int preview_weicaise = 0x7f1201a1;

  public static final int program_upgrade = 0x7f1201a2;

  public static final int record = 0x7f1201a3;

  public static final int region = 0x7f1201a4;

  public static final int resolution = 0x7f1201a5;

  public static final int save_failed = 0x7f1201a6;

  public static final int search_menu_title = 0x7f1201a7;

  public static final int searchbar_scrolling_view_behavior = 0x7f1201a8;

  public static final int searchview_clear_text_content_description = 0x7f1201a9;

  public static final int searchview_navigation_content_description = 0x7f1201aa;

  public static final int sepia = 0x7f1201ab;

  public static final int serial_number = 0x7f1201ac;

  public static final int settings = 0x7f1201ad;

  public static final int side_sheet_accessibility_pane_title = 0x7f1201ae;

  public static final int side_sheet_behavior = 0x7f1201af;

  public static final int size = 0x7f1201b0;

  public static final int software_agreement = 0x7f1201b1;

  public static final int srl_component_falsify = 0x7f1201b2;

  public static final int srl_content_empty = 0x7f1201b3;

  public static final int srl_footer_failed = 0x7f1201b4;

  public static final int srl_footer_finish = 0x7f1201b5;

  public static final int srl_footer_loading = 0x7f1201b6;

  public static final int srl_footer_nothing = 0x7f1201b7;

  public static final int srl_footer_pulling = 0x7f1201b8;

  public static final int srl_footer_refreshing = 0x7f1201b9;

  public static final int srl_footer_release = 0x7f1201ba;

  public static final int srl_header_failed = 0x7f1201bb;

  public static final int srl_header_finish = 0x7f1201bc;

  public static final int srl_header_loading = 0x7f1201bd;

  public static final int srl_header_pulling = 0x7f1201be;

  public static final int srl_header_refreshing = 0x7f1201bf;

  public static final int srl_header_release = 0x7f1201c0;

  public static final int srl_header_secondary = 0x7f1201c1;

  public static final int srl_header_update = 0x7f1201c2;

  public static final int status_bar_notification_info_overflow = 0x7f1201c3;

  public static final int super_min = 0x7f1201c4;

  public static final int system_software_version = 0x7f1201c5;

  public static final int take_photo_fail = 0x7f1201c6;

  public static final int take_photo_sound = 0x7f1201c7;

  public static final int take_photo_success = 0x7f1201c8;

  public static final int time = 0x7f1201c9;

  /**
   * time_no_dot follows time directly, at 0x7f1201ca after 0x7f1201c9, because a name that is a
   * prefix of another sorts first.
   */
  public static final int time_no_dot = 0x7f1201ca;

  public static final int tips_not_wifi = 0x7f1201cb;

  public static final int tips_not_wifi_cancel = 0x7f1201cc;

  public static final int tips_not_wifi_confirm = 0x7f1201cd;

  public static final int transferring = 0x7f1201ce;

  public static final int upgrading = 0x7f1201cf;

  public static final int usb_cloud_update_warning = 0x7f1201d0;

  public static final int usb_privacy_policy = 0x7f1201d1;

  /**
   * The usb_set_Indicator variants follow their base name in suffix order, with _always_light
   * first and _switch last, because 'a' is the lowest and 's' the highest of their first suffix
   * letters. The group spans 0x7f1201d2 through 0x7f1201d9.
   */
  public static final int usb_set_Indicator = 0x7f1201d2;

  public static final int usb_set_Indicator_always_light = 0x7f1201d3;

  public static final int usb_set_Indicator_blue = 0x7f1201d4;

  public static final int usb_set_Indicator_green = 0x7f1201d5;

  public static final int usb_set_Indicator_normal = 0x7f1201d6;

  public static final int usb_set_Indicator_poweron = 0x7f1201d7;

  public static final int usb_set_Indicator_red = 0x7f1201d8;

  public static final int usb_set_Indicator_switch = 0x7f1201d9;

  public static final int user_agreement = 0x7f1201da;

  public static final int video_measure = 0x7f1201db;

  public static final int visual_photo = 0x7f1201dc;

  public static final int water_mark = 0x7f1201dd;

  public static final int weather = 0x7f1201de;

  public static final int white_hot = 0x7f1201df;

  /**
   * This is the last entry, at offset 0x1e0 = 480, which gives 481 constants counting from zero. A
   * name added after it would take 0x7f1201e1 only if it also sorts after wildboar.
   */
  public static final int wildboar = 0x7f1201e0;

  /**
   * This empty private constructor blocks new R$string() from any other class, and nothing inside
   * this class calls it.
   */
  private R$string() {}
}
