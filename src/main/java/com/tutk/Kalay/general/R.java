package com.tutk.Kalay.general;

public final class R {

/**
 * Holds the Android resource IDs of the string resources, one int constant per string. Each field
 * name is the resource's name, so renaming a field also means renaming the string resource it
 * stands for. Each value follows the usual Android layout 0xPPTTEEEE: 0x7f is the application
 * package, 0x06 is the type slot that strings take in this build, and the low four hex digits are
 * the entry index. The fields are static final ints with constant initializers, so javac copies
 * their values into every class that reads them. If a value changes, any class compiled against
 * the old one keeps the stale number until it is rebuilt too. These IDs can change from one build
 * to the next, so they should be passed to lookups such as Context.getString(int) at run time and
 * never saved to preferences, files or the network.
 */
public static final class string {
    /**
     * The fields are sorted by plain character order, where uppercase letters come before
     * lowercase ones. That is why "Events" sits ahead of every "abs__" entry. Sort order and ID
     * order are separate: this first field has entry 0x14c, not 0x000.
     */
    public static final int Events = 0x7f06014c;
    public static final int abs__action_bar_home_description = 0x7f06014d;
    public static final int abs__action_bar_up_description = 0x7f06014e;
    public static final int abs__action_menu_overflow_description = 0x7f06014f;
    public static final int abs__action_mode_done = 0x7f060150;
    public static final int abs__activity_chooser_view_dialog_title_default = 0x7f060151;
    public static final int abs__activity_chooser_view_see_all = 0x7f060152;
    public static final int abs__activitychooserview_choose_application = 0x7f060153;
    public static final int abs__share_action_provider_share_with = 0x7f060154;
    public static final int abs__shareactionprovider_share_with = 0x7f060155;
    public static final int abs__shareactionprovider_share_with_application = 0x7f060156;
    /**
     * The account_content* entries take IDs from 0x157 upward, while account_created just below
     * starts at 0x01d. Names that are next to each other here can get IDs from different blocks,
     * so no code should find a string by adding an offset to a neighbour's ID.
     */
    public static final int account_content1 = 0x7f060157;
    public static final int account_content2 = 0x7f060158;
    public static final int account_content3 = 0x7f060159;
    public static final int account_content3_step = 0x7f06015a;
    public static final int account_content4 = 0x7f06015b;
    public static final int account_content4_step = 0x7f06015c;
    public static final int account_content5 = 0x7f06015d;
    public static final int account_content5_step = 0x7f06015e;
    public static final int account_content6 = 0x7f06015f;
    /**
     * This entry is 0x01d, one past the last of the common_google_play_services_* / common_*
     * entries that end at 0x01c further down. So the lower block carries on here even though the
     * names are far apart.
     */
    public static final int account_created = 0x7f06001d;
    public static final int account_didnot_receive = 0x7f06001e;
    public static final int account_haven = 0x7f060160;
    public static final int account_info = 0x7f06001f;
    public static final int account_information = 0x7f060020;
    public static final int account_is_invalid_or_already_taken = 0x7f060021;
    public static final int activate = 0x7f060022;
    public static final int activate_content = 0x7f060023;
    public static final int add_cloud_recording = 0x7f060024;
    public static final int add_device_password = 0x7f060161;
    public static final int alert_device_nfc_open = 0x7f060025;
    public static final int already_have_account = 0x7f060026;
    public static final int app_name = 0x7f060162;
    /**
     * These two auth_google_play_services_* entries are at 0x163 and 0x164, not in the 0x000–0x01c
     * block that holds the common_google_play_services_* names. A shared name prefix does not put
     * IDs in the same range.
     */
    public static final int auth_google_play_services_client_facebook_display_name = 0x7f060163;
    public static final int auth_google_play_services_client_google_display_name = 0x7f060164;
    public static final int btnFormat = 0x7f060027;
    public static final int btnFormatSDCard = 0x7f060028;
    public static final int calendar_EventSearch = 0x7f060029;
    /**
     * cancel (0x02a) and ok (0x063) are in the lower block, but yes (0x275) and no (0x16b) are in
     * the upper one. Code that shows a pair of buttons has to name each ID on its own and cannot
     * derive one from the other.
     */
    public static final int cancel = 0x7f06002a;
    public static final int change_password = 0x7f06002b;
    public static final int change_updated = 0x7f06002c;
    public static final int chbShowTipsFormatSDCard = 0x7f06002d;
    public static final int close = 0x7f06002e;
    /**
     * The run from here through common_signin_button_text_long holds the 29 lowest entries,
     * 0x7f060000 to 0x7f06001c. 0x1c is 28, so indices 0 to 28 give 29 slots, one for each of the
     * 29 fields.
     */
    public static final int common_google_play_services_api_unavailable_text = 0x7f060000;
    public static final int common_google_play_services_enable_button = 0x7f060001;
    public static final int common_google_play_services_enable_text = 0x7f060002;
    public static final int common_google_play_services_enable_title = 0x7f060003;
    public static final int common_google_play_services_install_button = 0x7f060004;
    public static final int common_google_play_services_install_text_phone = 0x7f060005;
    public static final int common_google_play_services_install_text_tablet = 0x7f060006;
    public static final int common_google_play_services_install_title = 0x7f060007;
    public static final int common_google_play_services_invalid_account_text = 0x7f060008;
    public static final int common_google_play_services_invalid_account_title = 0x7f060009;
    public static final int common_google_play_services_network_error_text = 0x7f06000a;
    public static final int common_google_play_services_network_error_title = 0x7f06000b;
    public static final int common_google_play_services_notification_ticker = 0x7f06000c;
    public static final int common_google_play_services_restricted_profile_text = 0x7f06000d;
    public static final int common_google_play_services_restricted_profile_title = 0x7f06000e;
    public static final int common_google_play_services_sign_in_failed_text = 0x7f06000f;
    public static final int common_google_play_services_sign_in_failed_title = 0x7f060010;
    public static final int common_google_play_services_unknown_issue = 0x7f060011;
    public static final int common_google_play_services_unsupported_text = 0x7f060012;
    public static final int common_google_play_services_unsupported_title = 0x7f060013;
    public static final int common_google_play_services_update_button = 0x7f060014;
    public static final int common_google_play_services_update_text = 0x7f060015;
    public static final int common_google_play_services_update_title = 0x7f060016;
    public static final int common_google_play_services_updating_text = 0x7f060017;
    public static final int common_google_play_services_updating_title = 0x7f060018;
    public static final int common_google_play_services_wear_update_text = 0x7f060019;
    public static final int common_open_on_phone = 0x7f06001a;
    public static final int common_signin_button_text = 0x7f06001b;
    public static final int common_signin_button_text_long = 0x7f06001c;
    public static final int confirm_new_pw = 0x7f06002f;
    public static final int confirm_password = 0x7f060030;
    public static final int connection_timeout = 0x7f060031;
    public static final int connmode_lan = 0x7f060032;
    public static final int connmode_p2p = 0x7f060033;
    public static final int connmode_relay = 0x7f060034;
    public static final int connstus_connected = 0x7f060035;
    public static final int connstus_connecting = 0x7f060036;
    public static final int connstus_connection_failed = 0x7f060037;
    public static final int connstus_disconnect = 0x7f060038;
    public static final int connstus_unknown_device = 0x7f060039;
    public static final int connstus_wrong_password = 0x7f06003a;
    public static final int create = 0x7f06003b;
    public static final int create_account = 0x7f06003c;
    public static final int create_an_account = 0x7f060165;
    public static final int ctxViewEvent = 0x7f06003d;
    public static final int ctxViewSnapshot = 0x7f06003e;
    public static final int dialog_EventSearch = 0x7f06003f;
    public static final int dialog_FormatSDCard = 0x7f060040;
    public static final int dialog_Playback = 0x7f060041;
    public static final int dialog_no_app = 0x7f060042;
    public static final int dlgAreYouSureToDeleteThisRecord = 0x7f060043;
    public static final int dlgAreYouSureToDeleteThisSnapshot = 0x7f060044;
    public static final int dont_worry = 0x7f060045;
    public static final int email = 0x7f060046;
    public static final int enter_email = 0x7f060047;
    public static final int evttype_all = 0x7f060048;
    public static final int evttype_expt_reboot = 0x7f060049;
    public static final int evttype_fulltime_recording = 0x7f06004a;
    public static final int evttype_io_alarm = 0x7f06004b;
    public static final int evttype_io_alarm_pass = 0x7f06004c;
    public static final int evttype_motion_detection = 0x7f06004d;
    public static final int evttype_motion_pass = 0x7f06004e;
    public static final int evttype_sd_fault = 0x7f06004f;
    public static final int evttype_video_lost = 0x7f060050;
    public static final int evttype_video_resume = 0x7f060051;
    public static final int forgot_password = 0x7f060052;
    public static final int full_screen = 0x7f060053;
    public static final int help = 0x7f060166;
    public static final int hint_Deviece_Pwd = 0x7f060054;
    public static final int hint_Deviece_SSID = 0x7f060055;
    public static final int hint_WIFI_Pwd = 0x7f060056;
    public static final int hint_WIFI_SSID = 0x7f060057;
    public static final int imgDesc_SplitLine = 0x7f060167;
    public static final int incorrect_account_or_password = 0x7f060058;
    public static final int initial_wizard = 0x7f060168;
    public static final int log_out = 0x7f060059;
    public static final int log_out_prompt = 0x7f06005a;
    public static final int mange_cloud_recording = 0x7f06005b;
    public static final int manual_setup_add = 0x7f060169;
    public static final int manual_setup_smart_config = 0x7f06016a;
    public static final int new_account = 0x7f06005c;
    public static final int new_pw = 0x7f06005d;
    public static final int no = 0x7f06016b;
    public static final int none = 0x7f06005e;
    public static final int ntfAppRunning = 0x7f06005f;
    public static final int ntfCameraRunning = 0x7f060060;
    public static final int ntfIncomingEvent = 0x7f060061;
    public static final int ntfLastEventIs = 0x7f060062;
    /**
     * ok is a lower-block ID (0x063); see the note at cancel on why paired labels are not found by
     * offset.
     */
    public static final int ok = 0x7f060063;
    public static final int old_pw = 0x7f060064;
    public static final int optAbout = 0x7f060065;
    public static final int optDropbox = 0x7f060066;
    public static final int optExit = 0x7f060067;
    public static final int password = 0x7f060068;
    /**
     * password_error3 is 0x16c, while password just above is 0x068. This is another neighbour pair
     * split across the two blocks.
     */
    public static final int password_error3 = 0x7f06016c;
    public static final int play_back = 0x7f060069;
    public static final int please_confirm_term_of_use = 0x7f06006a;
    public static final int preparing_recording = 0x7f06006b;
    public static final int pull_to_refresh = 0x7f06006c;
    public static final int purchase_information = 0x7f06006d;
    public static final int push_setting = 0x7f06006e;
    public static final int qr_sacn_failed = 0x7f06006f;
    public static final int qr_sacn_failed_rescan = 0x7f060070;
    public static final int qr_sacn_failed_setup = 0x7f060071;
    public static final int recording_tips_format = 0x7f060072;
    public static final int recording_tips_size = 0x7f060073;
    public static final int refreshing = 0x7f060074;
    public static final int release_to_refresh = 0x7f060075;
    public static final int resend = 0x7f060076;
    public static final int resend_email = 0x7f060077;
    public static final int resend_email_title = 0x7f06016d;
    public static final int reset_password = 0x7f060078;
    public static final int reset_password_title = 0x7f06016e;
    public static final int rm_add_another_time_block = 0x7f06016f;
    public static final int rm_close = 0x7f060170;
    public static final int rm_event = 0x7f060171;
    public static final int rm_fulltime = 0x7f060172;
    public static final int rm_recording_mode = 0x7f060173;
    public static final int rm_time_schedule = 0x7f060174;
    public static final int rm_time_schedule_title = 0x7f060175;
    public static final int rm_view_schedule = 0x7f060176;
    public static final int send_mail = 0x7f060079;
    public static final int send_reset = 0x7f060177;
    public static final int send_soon = 0x7f06007a;
    public static final int send_to = 0x7f060178;
    public static final int send_verify = 0x7f060179;
    public static final int signin = 0x7f06007b;
    public static final int signin_title = 0x7f06017a;
    public static final int stop_recording = 0x7f06007c;
    public static final int termofuse_1 = 0x7f06007d;
    public static final int termofuse_2 = 0x7f06007e;
    public static final int text_wifi_explain = 0x7f06017b;
    public static final int the_user_is_inactive = 0x7f06007f;
    public static final int tips_add_camera_duplicated = 0x7f060080;
    public static final int tips_add_camera_ok = 0x7f060081;
    public static final int tips_all_field_can_not_empty = 0x7f060082;
    public static final int tips_baidu_push = 0x7f060083;
    public static final int tips_camera_channel = 0x7f060084;
    public static final int tips_camera_count = 0x7f060085;
    public static final int tips_camera_favorite = 0x7f060086;
    public static final int tips_camera_name = 0x7f060087;
    public static final int tips_cant_connect_AP = 0x7f060088;
    public static final int tips_change_password = 0x7f06017c;
    public static final int tips_change_psd_failed = 0x7f060089;
    public static final int tips_change_pwd_timeout = 0x7f06008a;
    public static final int tips_check_failed = 0x7f06008b;
    public static final int tips_check_unknown = 0x7f06008c;
    public static final int tips_clear_all_confirm = 0x7f06017d;
    public static final int tips_confirm_can_not_empty = 0x7f06017e;
    public static final int tips_dev_security_code = 0x7f06008d;
    public static final int tips_dev_uid = 0x7f06008e;
    public static final int tips_dev_uid_character = 0x7f06008f;
    public static final int tips_dev_uid_special_characters = 0x7f060090;
    public static final int tips_device_offline = 0x7f06017f;
    public static final int tips_edit_camera_ok = 0x7f060091;
    public static final int tips_enter_AP = 0x7f060092;
    public static final int tips_enter_WIFI = 0x7f060093;
    public static final int tips_event_download_end = 0x7f060180;
    public static final int tips_failed_create_channel = 0x7f060094;
    public static final int tips_failed_create_session = 0x7f060095;
    public static final int tips_failed_get_wifilist = 0x7f060096;
    public static final int tips_failed_set_wifi = 0x7f060097;
    public static final int tips_format_sdcard_confirm = 0x7f060098;
    public static final int tips_format_sdcard_failed = 0x7f060099;
    public static final int tips_format_sdcard_success = 0x7f06009a;
    public static final int tips_make_sure_rules = 0x7f06009b;
    public static final int tips_modify_security_code_ok = 0x7f06009c;
    public static final int tips_network_unreachable = 0x7f06009d;
    public static final int tips_new_passwords_do_not_match = 0x7f06009e;
    public static final int tips_new_psd_can_not_empty = 0x7f060181;
    public static final int tips_no_admin = 0x7f060182;
    public static final int tips_notification_content = 0x7f060183;
    public static final int tips_notification_left = 0x7f060184;
    public static final int tips_notification_right = 0x7f060185;
    public static final int tips_notification_title = 0x7f060186;
    /**
     * This entry is 0x14a, but the next one, whose name starts the same way, is 0x09f. Adjacent
     * names do not mean adjacent IDs, and each of the two must be referred to by its own field.
     */
    public static final int tips_old_email_can_not_empty = 0x7f06014a;
    /**
     * The name is kept exactly as written, because it has to match the resource name letter for
     * letter. Any lookup by name string must spell it the same way.
     */
    public static final int tips_old_email_ctxtSecuritySettingan_not_empty = 0x7f06009f;
    public static final int tips_old_password_is_wrong = 0x7f0600a0;
    public static final int tips_password_length_err = 0x7f060187;
    public static final int tips_play_record_another = 0x7f060188;
    public static final int tips_play_record_end = 0x7f0600a1;
    public static final int tips_play_record_failed = 0x7f0600a2;
    public static final int tips_play_record_timeout = 0x7f0600a3;
    public static final int tips_please_check_dev = 0x7f0600a4;
    public static final int tips_please_keep_close = 0x7f0600a5;
    public static final int tips_please_retry = 0x7f0600a6;
    public static final int tips_preset = 0x7f0600a7;
    public static final int tips_preset_failed = 0x7f0600a8;
    public static final int tips_preset_successful = 0x7f0600a9;
    public static final int tips_pws_not_correct = 0x7f0600aa;
    public static final int tips_pws_too_short = 0x7f060189;
    public static final int tips_remove_camera = 0x7f0600ab;
    public static final int tips_remove_camera_confirm = 0x7f0600ac;
    public static final int tips_remove_camera_monitor_confirm = 0x7f0600ad;
    public static final int tips_remove_camera_ok = 0x7f0600ae;
    public static final int tips_remove_channel_confirm = 0x7f0600af;
    public static final int tips_save_event_recording_confirm_content = 0x7f06018a;
    public static final int tips_save_event_recording_confirm_title = 0x7f06018b;
    public static final int tips_search_custom = 0x7f0600b0;
    public static final int tips_search_event_no_result = 0x7f0600b1;
    public static final int tips_search_within_a_day = 0x7f0600b2;
    public static final int tips_search_within_a_week = 0x7f0600b3;
    public static final int tips_search_within_an_hour = 0x7f0600b4;
    public static final int tips_search_within_half_a_day = 0x7f0600b5;
    public static final int tips_snapshot_before = 0x7f06018c;
    public static final int tips_snapshot_ok = 0x7f0600b6;
    public static final int tips_split_display_max = 0x7f0600b7;
    public static final int tips_warning = 0x7f0600b8;
    public static final int tips_wifi_retrieving = 0x7f0600b9;
    public static final int ts_add_another = 0x7f06018d;
    public static final int ts_choose_channel = 0x7f06018e;
    public static final int ts_custom_schedule = 0x7f06018f;
    public static final int ts_days = 0x7f060190;
    public static final int ts_daytime = 0x7f060191;
    public static final int ts_del_time_schedule = 0x7f060192;
    public static final int ts_end_time = 0x7f060193;
    public static final int ts_name = 0x7f060194;
    public static final int ts_nighttime = 0x7f060195;
    public static final int ts_start_time = 0x7f060196;
    public static final int ts_weekdays = 0x7f060197;
    public static final int ts_weekends = 0x7f060198;
    /**
     * The txtXxx fields with an uppercase letter after "txt" come before the txt_ fields, because
     * 'A'–'Z' (0x41–0x5A) sort below '_' (0x5F). Keep this order when adding entries, so the list
     * stays in the same order as its generator's.
     */
    public static final int txtAccount = 0x7f0600ba;
    public static final int txtAddCamera = 0x7f0600bb;
    public static final int txtBPS = 0x7f0600bc;
    public static final int txtBad = 0x7f0600bd;
    public static final int txtCameraOffline = 0x7f0600be;
    public static final int txtConfirmPassword = 0x7f0600bf;
    public static final int txtCopyRightInfo = 0x7f0600c0;
    public static final int txtDeviceInfo = 0x7f0600c1;
    public static final int txtDeviceModel = 0x7f0600c2;
    public static final int txtDeviceSetting = 0x7f0600c3;
    public static final int txtDeviceVersion = 0x7f0600c4;
    public static final int txtEmailAddress = 0x7f0600c5;
    public static final int txtEventSetting = 0x7f0600c6;
    public static final int txtFPS = 0x7f0600c7;
    public static final int txtFTP = 0x7f0600c8;
    public static final int txtFTPInterval = 0x7f0600c9;
    public static final int txtFTPServer = 0x7f0600ca;
    public static final int txtFTPSettings = 0x7f0600cb;
    public static final int txtFormatSDCard = 0x7f0600cc;
    public static final int txtFormatSDCardDesc = 0x7f0600cd;
    public static final int txtFormatSDCardTitle = 0x7f0600ce;
    public static final int txtFrameRatio = 0x7f0600cf;
    public static final int txtGood = 0x7f0600d0;
    public static final int txtLoadEventList = 0x7f0600d1;
    public static final int txtMacName = 0x7f0600d2;
    public static final int txtMail = 0x7f0600d3;
    public static final int txtMailServer = 0x7f0600d4;
    public static final int txtMailSettings = 0x7f0600d5;
    public static final int txtMonition = 0x7f0600d6;
    public static final int txtMotionDetectionSetting = 0x7f0600d7;
    public static final int txtMyDevices = 0x7f060199;
    public static final int txtName = 0x7f0600d8;
    public static final int txtNewPassword = 0x7f0600d9;
    public static final int txtNoResultFound = 0x7f0600da;
    public static final int txtNotiInterval = 0x7f0600db;
    public static final int txtOldPassword = 0x7f0600dc;
    public static final int txtOnlineNumber = 0x7f0600dd;
    public static final int txtPassword = 0x7f0600de;
    public static final int txtPath = 0x7f0600df;
    public static final int txtPort = 0x7f0600e0;
    public static final int txtPreset = 0x7f0600e1;
    public static final int txtProtocol = 0x7f0600e2;
    public static final int txtQuality = 0x7f0600e3;
    public static final int txtReceiver = 0x7f0600e4;
    public static final int txtRecordSetting = 0x7f0600e5;
    /**
     * txtSchedule is 0x14b, right next to Events (0x14c) and tips_old_email_can_not_empty (0x14a),
     * even though the txtXxx entries around it are in the 0x0ba–0x0f6 range.
     */
    public static final int txtSchedule = 0x7f06014b;
    public static final int txtSearchEventDuration = 0x7f0600e6;
    public static final int txtSearchEventFrom = 0x7f0600e7;
    public static final int txtSearchEventTo = 0x7f0600e8;
    public static final int txtSearchEventType = 0x7f0600e9;
    public static final int txtSecuritySetting = 0x7f0600ea;
    public static final int txtSender = 0x7f0600eb;
    public static final int txtSens = 0x7f0600ec;
    public static final int txtServer = 0x7f0600ed;
    public static final int txtShareWith = 0x7f06019a;
    public static final int txtStorageFreeSize = 0x7f0600ee;
    public static final int txtStorageTotalSize = 0x7f0600ef;
    public static final int txtTimeZoneSetting = 0x7f0600f0;
    public static final int txtUID = 0x7f0600f1;
    public static final int txtVenderName = 0x7f0600f2;
    public static final int txtVideoQualityHigh = 0x7f0600f3;
    public static final int txtVideoQualityLow = 0x7f0600f4;
    public static final int txtVideoQualityMedium = 0x7f0600f5;
    public static final int txtWiFiSetting = 0x7f0600f6;
    /**
     * In the txt_ group, uppercase names such as txt_Cant_use_QR come before lowercase ones such
     * as txt_about, because 'C' (0x43) sorts below 'a' (0x61).
     */
    public static final int txt_Cant_use_QR = 0x7f0600f7;
    public static final int txt_Device = 0x7f0600f8;
    public static final int txt_Devices = 0x7f0600f9;
    public static final int txt_Devices_List = 0x7f0600fa;
    public static final int txt_Events_List = 0x7f0600fb;
    public static final int txt_Live = 0x7f0600fc;
    public static final int txt_NFC = 0x7f0600fd;
    public static final int txt_Noti_settings = 0x7f0600fe;
    public static final int txt_Wired = 0x7f0600ff;
    public static final int txt_Wireless = 0x7f060100;
    /**
     * From txt_about onward, most txt_ entries are in the upper block (0x19b and above), mixed
     * with lower-block ones like txt_account_already (0x101). Whether an entry is lower or upper
     * cannot be told from its name.
     */
    public static final int txt_about = 0x7f06019b;
    public static final int txt_account = 0x7f06019c;
    public static final int txt_account_already = 0x7f060101;
    public static final int txt_account_colon = 0x7f06019d;
    public static final int txt_account_duplicate = 0x7f06019e;
    public static final int txt_account_empty = 0x7f060102;
    public static final int txt_account_err = 0x7f06019f;
    public static final int txt_account_no = 0x7f0601a0;
    public static final int txt_account_no_use = 0x7f060103;
    public static final int txt_account_nonactivated = 0x7f060104;
    public static final int txt_account_none = 0x7f0601a1;
    public static final int txt_account_psd_time_out = 0x7f0601a2;
    public static final int txt_account_reset_err = 0x7f0601a3;
    public static final int txt_account_setting = 0x7f0601a4;
    public static final int txt_account_valid = 0x7f060105;
    public static final int txt_add = 0x7f0601a5;
    public static final int txt_add_alert = 0x7f0601a6;
    public static final int txt_add_device = 0x7f060106;
    public static final int txt_add_email = 0x7f0601a7;
    public static final int txt_add_fav = 0x7f0601a8;
    public static final int txt_add_ipc_fail = 0x7f0601a9;
    public static final int txt_add_new_alert = 0x7f0601aa;
    public static final int txt_add_try_again = 0x7f0601ab;
    public static final int txt_alert_all = 0x7f0601ac;
    public static final int txt_alert_details = 0x7f0601ad;
    public static final int txt_alert_email = 0x7f0601ae;
    public static final int txt_alert_email_explain = 0x7f0601af;
    public static final int txt_alert_name_dulip = 0x7f0601b0;
    public static final int txt_alert_notify = 0x7f0601b1;
    public static final int txt_alert_push = 0x7f0601b2;
    public static final int txt_alert_schedule = 0x7f0601b3;
    public static final int txt_alert_schedule_title = 0x7f0601b4;
    public static final int txt_alerts = 0x7f0601b5;
    public static final int txt_allow = 0x7f060107;
    public static final int txt_audio = 0x7f0601b6;
    public static final int txt_back = 0x7f0601b7;
    public static final int txt_baidu_push = 0x7f060108;
    public static final int txt_brightness = 0x7f060109;
    public static final int txt_cam_roll = 0x7f0601b8;
    public static final int txt_camera = 0x7f06010a;
    public static final int txt_channel = 0x7f0601b9;
    public static final int txt_channel_details = 0x7f0601ba;
    public static final int txt_channel_dvr = 0x7f0601bb;
    public static final int txt_channel_name = 0x7f0601bc;
    public static final int txt_channel_setting = 0x7f0601bd;
    public static final int txt_channels = 0x7f0601be;
    public static final int txt_check_device = 0x7f0601bf;
    public static final int txt_choose_cameras = 0x7f0601c0;
    public static final int txt_choose_channel = 0x7f0601c1;
    public static final int txt_choose_channels = 0x7f0601c2;
    public static final int txt_chooseview = 0x7f0601c3;
    public static final int txt_clear = 0x7f06010b;
    public static final int txt_col1 = 0x7f0601c4;
    public static final int txt_col2 = 0x7f0601c5;
    public static final int txt_col3 = 0x7f0601c6;
    public static final int txt_col3k = 0x7f0601c7;
    public static final int txt_col4 = 0x7f0601c8;
    public static final int txt_col4k = 0x7f0601c9;
    public static final int txt_config_wifi = 0x7f0601ca;
    public static final int txt_confirm = 0x7f0601cb;
    public static final int txt_confirm_pwd = 0x7f06010c;
    public static final int txt_connect = 0x7f06010d;
    public static final int txt_contrast = 0x7f06010e;
    public static final int txt_creat_email = 0x7f06010f;
    public static final int txt_creat_fav = 0x7f0601cc;
    public static final int txt_create_account_confirm_tips = 0x7f0601cd;
    public static final int txt_create_account_tips = 0x7f0601ce;
    public static final int txt_create_pwd_by_rules = 0x7f060110;
    public static final int txt_cruise = 0x7f060111;
    public static final int txt_curr_pwd = 0x7f0601cf;
    public static final int txt_custom_schedule = 0x7f0601d0;
    public static final int txt_days = 0x7f0601d1;
    public static final int txt_default = 0x7f0601d2;
    public static final int txt_deive_name_dulip = 0x7f0601d3;
    public static final int txt_delete_device = 0x7f0601d4;
    public static final int txt_delete_photo = 0x7f060112;
    public static final int txt_delete_photo_really = 0x7f0601d5;
    public static final int txt_device_already_add = 0x7f060113;
    public static final int txt_device_details = 0x7f0601d6;
    public static final int txt_device_login_tips = 0x7f0601d7;
    public static final int txt_device_name = 0x7f0601d8;
    public static final int txt_done = 0x7f060114;
    public static final int txt_download = 0x7f0601d9;
    public static final int txt_dvr_id = 0x7f0601da;
    public static final int txt_edit = 0x7f060115;
    public static final int txt_edit_alert = 0x7f0601db;
    public static final int txt_edit_name = 0x7f060116;
    public static final int txt_email_explain = 0x7f0601dc;
    public static final int txt_email_list = 0x7f0601dd;
    public static final int txt_email_server = 0x7f0601de;
    public static final int txt_email_server_set = 0x7f0601df;
    public static final int txt_email_setting_Successfully = 0x7f060117;
    public static final int txt_email_setting_empty = 0x7f060118;
    public static final int txt_empty_email = 0x7f0601e0;
    public static final int txt_empty_name = 0x7f0601e1;
    public static final int txt_empty_pwd = 0x7f0601e2;
    public static final int txt_end_time = 0x7f0601e3;
    public static final int txt_enter_devinfo = 0x7f0601e4;
    public static final int txt_enter_id = 0x7f0601e5;
    public static final int txt_err_pwd = 0x7f0601e6;
    public static final int txt_event_recording = 0x7f0601e7;
    public static final int txt_fav = 0x7f0601e8;
    public static final int txt_fav_max = 0x7f0601e9;
    public static final int txt_fav_name_dulip = 0x7f0601ea;
    public static final int txt_favorites = 0x7f0601eb;
    public static final int txt_filter = 0x7f0601ec;
    public static final int txt_fri = 0x7f0601ed;
    public static final int txt_friday = 0x7f0601ee;
    public static final int txt_fulltime = 0x7f0601ef;
    public static final int txt_fulltime_blocks = 0x7f0601f0;
    public static final int txt_guide_next = 0x7f0601f1;
    public static final int txt_hd = 0x7f0601f2;
    public static final int txt_high = 0x7f060119;
    public static final int txt_highest = 0x7f06011a;
    public static final int txt_info = 0x7f06011b;
    public static final int txt_intent_to_app = 0x7f06011c;
    public static final int txt_inverse = 0x7f0601f3;
    public static final int txt_ipcam = 0x7f0601f4;
    public static final int txt_ipcam_id = 0x7f0601f5;
    public static final int txt_listen_off = 0x7f0601f6;
    public static final int txt_listen_on = 0x7f0601f7;
    public static final int txt_live_view = 0x7f0601f8;
    public static final int txt_login_dev = 0x7f0601f9;
    public static final int txt_login_err = 0x7f0601fa;
    public static final int txt_login_err_title = 0x7f0601fb;
    public static final int txt_low = 0x7f06011d;
    public static final int txt_lowest = 0x7f06011e;
    public static final int txt_mail_photo = 0x7f06011f;
    public static final int txt_main_title = 0x7f060120;
    public static final int txt_manual = 0x7f060121;
    public static final int txt_manual_setup = 0x7f0601fc;
    public static final int txt_medium = 0x7f060122;
    public static final int txt_mic_off = 0x7f0601fd;
    public static final int txt_mic_on = 0x7f0601fe;
    public static final int txt_mon = 0x7f0601ff;
    public static final int txt_monday = 0x7f060200;
    public static final int txt_motion = 0x7f060201;
    public static final int txt_motion_off = 0x7f060202;
    public static final int txt_motion_on = 0x7f060203;
    public static final int txt_motion_only = 0x7f060204;
    public static final int txt_motion_setting = 0x7f060205;
    public static final int txt_motion_switch = 0x7f060206;
    public static final int txt_name = 0x7f060207;
    public static final int txt_name_alert = 0x7f060208;
    public static final int txt_name_device = 0x7f060209;
    public static final int txt_name_err = 0x7f06020a;
    public static final int txt_name_fav = 0x7f06020b;
    public static final int txt_name_new_device = 0x7f06020c;
    public static final int txt_name_none = 0x7f060123;
    public static final int txt_network_error = 0x7f060124;
    public static final int txt_new_alert = 0x7f06020d;
    public static final int txt_new_alert_name = 0x7f06020e;
    public static final int txt_new_dev = 0x7f06020f;
    public static final int txt_new_fav = 0x7f060210;
    public static final int txt_new_pwd = 0x7f060125;
    public static final int txt_next = 0x7f060211;
    public static final int txt_no_device = 0x7f060212;
    public static final int txt_no_fav = 0x7f060213;
    public static final int txt_no_found_device = 0x7f060214;
    public static final int txt_no_photos = 0x7f060126;
    public static final int txt_no_pwd = 0x7f060215;
    public static final int txt_no_qrcode = 0x7f060216;
    public static final int txt_no_videos = 0x7f060127;
    public static final int txt_none_name = 0x7f060217;
    public static final int txt_none_password = 0x7f060218;
    public static final int txt_none_pwd = 0x7f060219;
    public static final int txt_none_userName = 0x7f06021a;
    public static final int txt_normal = 0x7f06021b;
    public static final int txt_not_share_sametime = 0x7f06021c;
    public static final int txt_not_shown = 0x7f06021d;
    public static final int txt_notifications = 0x7f06021e;
    public static final int txt_pan = 0x7f060128;
    public static final int txt_password_colon = 0x7f06021f;
    public static final int txt_password_explain = 0x7f060220;
    public static final int txt_please_change_pwd = 0x7f060129;
    public static final int txt_pls_enter_pwd = 0x7f06012a;
    public static final int txt_pls_name_too_long = 0x7f060221;
    public static final int txt_pls_setchannel = 0x7f060222;
    public static final int txt_pls_setdays = 0x7f060223;
    public static final int txt_pls_setname = 0x7f060224;
    public static final int txt_pls_time = 0x7f060225;
    public static final int txt_pls_time_cover = 0x7f060226;
    public static final int txt_preset = 0x7f06012b;
    public static final int txt_processing = 0x7f06012c;
    public static final int txt_push = 0x7f060227;
    public static final int txt_pwd_wrong = 0x7f06012d;
    public static final int txt_qr_sacn_failed = 0x7f06012e;
    public static final int txt_quality = 0x7f060228;
    public static final int txt_really_to_delete = 0x7f060229;
    public static final int txt_receive_email_list = 0x7f06022a;
    public static final int txt_reconnect_camera = 0x7f06012f;
    public static final int txt_record = 0x7f06022b;
    public static final int txt_recording = 0x7f06022c;
    public static final int txt_recording_mode = 0x7f06022d;
    public static final int txt_recording_off = 0x7f06022e;
    public static final int txt_recording_schedule = 0x7f06022f;
    public static final int txt_recordings = 0x7f060230;
    public static final int txt_reflash_speaker = 0x7f060130;
    public static final int txt_remove = 0x7f060131;
    public static final int txt_remove_alert = 0x7f060231;
    public static final int txt_remove_channel_really = 0x7f060232;
    public static final int txt_remove_device = 0x7f060233;
    public static final int txt_remove_device_really = 0x7f060234;
    public static final int txt_remove_email = 0x7f060235;
    public static final int txt_remove_favorite = 0x7f060236;
    public static final int txt_remove_time = 0x7f060237;
    public static final int txt_rotate = 0x7f060238;
    public static final int txt_same_password = 0x7f060239;
    public static final int txt_sat = 0x7f06023a;
    public static final int txt_saturday = 0x7f06023b;
    public static final int txt_save = 0x7f060132;
    public static final int txt_save_photo = 0x7f06023c;
    public static final int txt_scan = 0x7f06023d;
    public static final int txt_scan_qrcode = 0x7f06023e;
    public static final int txt_scandevice = 0x7f06023f;
    public static final int txt_schedule_view_tips = 0x7f060240;
    public static final int txt_sd = 0x7f060241;
    public static final int txt_searching_device = 0x7f060133;
    public static final int txt_select = 0x7f060242;
    public static final int txt_select_all = 0x7f060243;
    public static final int txt_select_ch = 0x7f060244;
    public static final int txt_select_dev = 0x7f060245;
    public static final int txt_select_one = 0x7f060134;
    public static final int txt_select_photoorvideo = 0x7f060246;
    public static final int txt_selectview = 0x7f060247;
    public static final int txt_serial_number = 0x7f060248;
    public static final int txt_set_day = 0x7f060249;
    public static final int txt_set_end = 0x7f06024a;
    public static final int txt_set_start = 0x7f06024b;
    public static final int txt_set_time = 0x7f06024c;
    public static final int txt_setch = 0x7f06024d;
    public static final int txt_setdays = 0x7f06024e;
    public static final int txt_setend = 0x7f06024f;
    public static final int txt_setname = 0x7f060250;
    public static final int txt_setstart = 0x7f060251;
    public static final int txt_setup = 0x7f060252;
    public static final int txt_setup_content = 0x7f060253;
    public static final int txt_setup_manual = 0x7f060254;
    public static final int txt_setup_manual_title = 0x7f060255;
    public static final int txt_share_photo = 0x7f060256;
    public static final int txt_shut_microphone = 0x7f060257;
    public static final int txt_shut_speaker = 0x7f060258;
    public static final int txt_snapshot = 0x7f060259;
    public static final int txt_snapshot_title = 0x7f060135;
    public static final int txt_split_display_max = 0x7f060136;
    public static final int txt_start_time = 0x7f06025a;
    public static final int txt_stop = 0x7f060137;
    public static final int txt_streaming_fail = 0x7f06025b;
    public static final int txt_streaming_success = 0x7f06025c;
    public static final int txt_sun = 0x7f06025d;
    public static final int txt_sunday = 0x7f06025e;
    public static final int txt_talk = 0x7f06025f;
    public static final int txt_temporary = 0x7f060260;
    public static final int txt_term_tips = 0x7f060261;
    public static final int txt_thu = 0x7f060262;
    public static final int txt_thursday = 0x7f060263;
    public static final int txt_tilt = 0x7f060138;
    public static final int txt_time_error = 0x7f060139;
    public static final int txt_today = 0x7f060264;
    public static final int txt_total = 0x7f060265;
    public static final int txt_tue = 0x7f060266;
    public static final int txt_tuesday = 0x7f060267;
    public static final int txt_uid_err = 0x7f060268;
    public static final int txt_uid_not_exsit = 0x7f060269;
    public static final int txt_update_dev_pwd = 0x7f06013a;
    public static final int txt_use_time_blocks = 0x7f06026a;
    public static final int txt_user = 0x7f06013b;
    public static final int txt_username = 0x7f06026b;
    public static final int txt_version = 0x7f06013c;
    public static final int txt_video_length = 0x7f06026c;
    public static final int txt_video_title = 0x7f06013d;
    public static final int txt_views = 0x7f06026d;
    public static final int txt_wait = 0x7f06013e;
    public static final int txt_wait_device_login = 0x7f06013f;
    public static final int txt_web_content_01 = 0x7f06026e;
    public static final int txt_web_content_02 = 0x7f06026f;
    public static final int txt_wed = 0x7f060270;
    public static final int txt_wednesday = 0x7f060271;
    public static final int txt_week = 0x7f060272;
    public static final int txt_wifi_account = 0x7f060273;
    public static final int txt_wifi_psd = 0x7f060274;
    /**
     * txtlink and txtmEnvironment* come after all the txt_ fields because lowercase letters (0x61
     * and up) sort above '_' (0x5F). This is the reverse of the uppercase txtXxx group near the
     * top.
     */
    public static final int txtlink = 0x7f060140;
    public static final int txtmEnvironment = 0x7f060141;
    /**
     * The 50 and 60 suffixes are part of the resource names and must be used exactly as written.
     * These four environment entries are 0x142–0x145, in the lower block.
     */
    public static final int txtmEnvironment50 = 0x7f060142;
    public static final int txtmEnvironment60 = 0x7f060143;
    public static final int txtmEnvironmentnight = 0x7f060144;
    public static final int txtmEnvironmentout = 0x7f060145;
    public static final int txtmQuality = 0x7f060146;
    public static final int txtunlink = 0x7f060147;
    /**
     * update and view_all_invoices (0x148, 0x149) are the last entries of the lower block. That
     * block runs without a break up to the 0x14a–0x14c entries noted above, where the upper
     * block's IDs begin.
     */
    public static final int update = 0x7f060148;
    public static final int view_all_invoices = 0x7f060149;
    /**
     * yes has the highest entry, 0x275, which is 629. With the first entry at 0x000, that gives
     * 630 slots, and this class declares 630 fields. A new string added to this type will take an
     * index assigned by the resource build, not one chosen by hand here.
     */
    public static final int yes = 0x7f060275;
}
}
