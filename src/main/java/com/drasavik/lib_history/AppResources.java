/*
 * Holds named integer constants grouped into six nested holder classes, with no methods and no
 * mutable state: a caller reads a field such as LayoutRes.tooltip and gets back a fixed int. Most
 * fields are compile-time constants with a literal initializer. A smaller set in each class is
 * declared bare and filled in by that class's static block, which changes how callers compile
 * against them. The six classes use disjoint value ranges, from 2130771968 in AnimRes up to
 * 2131624285 in StringRes, so any value can be traced back to exactly one holder. No call order is
 * needed, because the JVM runs each static block on its own no later than the first read of one of
 * that class's non-constant fields.
 */
package com.drasavik.lib_history;

/**
 * The class is final and has no fields of its own; it only encloses the six static nested holders.
 * No constructor is written, so Java supplies a public no-argument one, and an instance of it
 * carries no state. Each nested class is static, so it is used as AppResources.LayoutRes and so on
 * without any outer instance, and each can be initialized separately from the others.
 */
public final class AppResources {
  /**
   * Holds values from 2131427328 for abc_action_bar_title_item up to 2131427448 for tooltip,
   * listed in ascending order, including the four fields set in the static block below. The
   * numbers have gaps: activity_privacy is 2131427359 and the next entry,
   * design_bottom_navigation_item, is 2131427363. Code therefore has to look each id up by its
   * field name, and can't reach a neighbouring entry by adding or subtracting one.
   */
  public static final class LayoutRes {
    /**
     * A static final int with a literal initializer is a constant variable, so javac copies
     * 2131427328 into every class that reads this field. If the number here is changed, callers
     * compiled earlier keep the old value until they are recompiled as well.
     */
    public static final int abc_action_bar_title_item = 2131427328;

    public static final int abc_action_bar_up_container = 2131427329;

    public static final int abc_action_bar_view_list_nav_layout = 2131427330;

    public static final int abc_action_menu_item_layout = 2131427331;

    public static final int abc_action_menu_layout = 2131427332;

    public static final int abc_action_mode_bar = 2131427333;

    public static final int abc_action_mode_close_item_material = 2131427334;

    public static final int abc_activity_chooser_view = 2131427335;

    public static final int abc_activity_chooser_view_list_item = 2131427336;

    public static final int abc_alert_dialog_button_bar_material = 2131427337;

    public static final int abc_alert_dialog_material = 2131427338;

    public static final int abc_alert_dialog_title_material = 2131427339;

    public static final int abc_dialog_title_material = 2131427340;

    public static final int abc_expanded_menu_layout = 2131427341;

    public static final int abc_list_menu_item_checkbox = 2131427342;

    public static final int abc_list_menu_item_icon = 2131427343;

    public static final int abc_list_menu_item_layout = 2131427344;

    public static final int abc_list_menu_item_radio = 2131427345;

    public static final int abc_popup_menu_header_item_layout = 2131427346;

    public static final int abc_popup_menu_item_layout = 2131427347;

    public static final int abc_screen_content_include = 2131427348;

    public static final int abc_screen_simple = 2131427349;

    public static final int abc_screen_simple_overlay_action_mode = 2131427350;

    public static final int abc_screen_toolbar = 2131427351;

    public static final int abc_search_dropdown_item_icons_2line = 2131427352;

    public static final int abc_search_view = 2131427353;

    public static final int abc_select_dialog_material = 2131427354;

    public static final int activity_feedback = 2131427355;

    /**
     * This field has no initializer, so Java requires exactly one assignment to it in the static
     * block; leaving it out or assigning it twice is a compile error. Because it is not a constant
     * variable, callers read it at run time, and it can't serve as a switch case label or an
     * annotation value, unlike activity_feedback just above it. The static block gives it
     * 2131427356, which sits between activity_feedback at 2131427355 and activity_player at
     * 2131427358.
     */
    public static final int activity_image;

    /**
     * activity_player is 2131427358, two above activity_image's 2131427356, so even entries whose
     * names sort together aren't always one apart.
     */
    public static final int activity_player = 2131427358;

    public static final int activity_privacy = 2131427359;

    public static final int design_bottom_navigation_item = 2131427363;

    public static final int design_bottom_sheet_dialog = 2131427364;

    public static final int design_layout_snackbar = 2131427365;

    public static final int design_layout_snackbar_include = 2131427366;

    public static final int design_layout_tab_icon = 2131427367;

    public static final int design_layout_tab_text = 2131427368;

    /**
     * The same name also appears in IdRes, with 2131296352 instead of 2131427369 here. The two are
     * unrelated fields, so the enclosing class, not the name, decides which number a caller gets.
     */
    public static final int design_menu_item_action_area = 2131427369;

    public static final int design_navigation_item = 2131427370;

    public static final int design_navigation_item_header = 2131427371;

    public static final int design_navigation_item_separator = 2131427372;

    public static final int design_navigation_item_subheader = 2131427373;

    public static final int design_navigation_menu = 2131427374;

    public static final int design_navigation_menu_item = 2131427375;

    public static final int design_text_input_password_icon = 2131427376;

    public static final int dialog_layout_sending = 2131427379;

    public static final int dialog_resource_detected_drawer = 2131427383;

    public static final int dialog_resource_not_found = 2131427384;

    public static final int fragment_drawer_setting = 2131427388;

    public static final int fragment_history = 2131427389;

    /**
     * Like activity_image, this is assigned in the static block rather than at its declaration.
     * Its value, 2131427390, falls between fragment_history at 2131427389 and fragment_tutorial at
     * 2131427391, so value order still matches declaration order in this class.
     */
    public static final int fragment_history_container;

    public static final int fragment_tutorial = 2131427391;

    public static final int fragment_tutorial_container = 2131427392;

    /**
     * item_media_download and item_parsing receive 2131427395 and 2131427396 in the static block,
     * and item_resource_detected continues at 2131427398. Only the two bare fields are read at run
     * time; item_resource_detected is inlined into callers.
     */
    public static final int item_media_download;

    public static final int item_parsing;

    public static final int item_resource_detected = 2131427398;

    /**
     * DrawableRes has a field with this exact name, holding 2131230963 rather than 2131427400. A
     * caller that imports both holders has to qualify the name, or Java reports the simple name as
     * ambiguous.
     */
    public static final int jz_dialog_brightness = 2131427399;

    public static final int jz_dialog_progress = 2131427400;

    public static final int jz_dialog_volume = 2131427401;

    public static final int jz_layout_clarity = 2131427402;

    public static final int jz_layout_clarity_item = 2131427403;

    public static final int jz_layout_standard = 2131427404;

    public static final int layout_ad_banner_native = 2131427405;

    public static final int layout_ad_drawer_item = 2131427406;

    public static final int layout_ad_splash_native = 2131427407;

    public static final int layout_drawer_header = 2131427409;

    public static final int layout_player_controlbar = 2131427411;

    /**
     * IdRes also defines layout_player_error, as 2131296441. The matching names don't link the two
     * values in any way this code can check.
     */
    public static final int layout_player_error = 2131427412;

    public static final int layout_player_topbar = 2131427413;

    public static final int layout_player_view_player = 2131427414;

    public static final int layout_splash_native_without_ad = 2131427415;

    public static final int notification_action = 2131427423;

    public static final int notification_action_tombstone = 2131427424;

    public static final int notification_media_action = 2131427425;

    public static final int notification_media_cancel_action = 2131427426;

    public static final int notification_template_big_media = 2131427427;

    public static final int notification_template_big_media_custom = 2131427428;

    public static final int notification_template_big_media_narrow = 2131427429;

    public static final int notification_template_big_media_narrow_custom = 2131427430;

    public static final int notification_template_custom_big = 2131427431;

    public static final int notification_template_icon_group = 2131427432;

    public static final int notification_template_lines_media = 2131427433;

    public static final int notification_template_media = 2131427434;

    public static final int notification_template_media_custom = 2131427435;

    public static final int notification_template_part_chronometer = 2131427436;

    public static final int notification_template_part_time = 2131427437;

    public static final int rate_dialog_feedback = 2131427438;

    public static final int rate_dialog_rate = 2131427439;

    public static final int select_dialog_item_material = 2131427443;

    public static final int select_dialog_multichoice_material = 2131427444;

    public static final int select_dialog_singlechoice_material = 2131427445;

    public static final int support_simple_spinner_dropdown_item = 2131427446;

    public static final int tooltip = 2131427448;

    static {
      // Runs once, while LayoutRes is being initialized. That happens no later than the first read
      // of one of these four fields, or the first construction of a LayoutRes. A read of a literal
      // field such as tooltip is inlined by the compiler and does not trigger it. None of the
      // assignments reads another field, so their order inside the block has no effect on the
      // results.
      activity_image = 2131427356;
      fragment_history_container = 2131427390;
      item_media_download = 2131427395;
      item_parsing = 2131427396;
    }

    /**
     * The constructor is public and empty, and the class declares no instance fields, so an
     * instance holds nothing. Every value here is reachable statically without creating one.
     */
    public LayoutRes() {
    }
  }

  /**
   * Holds values from 2131623936 for abc_action_bar_home_description up to 2131624285 for
   * write_your_feedback, in ascending order. Six fields are assigned in the static block below.
   * This is the largest numeric range among the six holders, 349 apart from first to last.
   */
  public static final class StringRes {
    public static final int abc_action_bar_home_description = 2131623936;

    public static final int abc_action_bar_home_description_format = 2131623937;

    public static final int abc_action_bar_home_subtitle_description_format = 2131623938;

    public static final int abc_action_bar_up_description = 2131623939;

    public static final int abc_action_menu_overflow_description = 2131623940;

    public static final int abc_action_mode_done = 2131623941;

    public static final int abc_activity_chooser_view_see_all = 2131623942;

    public static final int abc_activitychooserview_choose_application = 2131623943;

    public static final int abc_capital_off = 2131623944;

    public static final int abc_capital_on = 2131623945;

    public static final int abc_font_family_body_1_material = 2131623946;

    public static final int abc_font_family_body_2_material = 2131623947;

    public static final int abc_font_family_button_material = 2131623948;

    public static final int abc_font_family_caption_material = 2131623949;

    public static final int abc_font_family_display_1_material = 2131623950;

    public static final int abc_font_family_display_2_material = 2131623951;

    public static final int abc_font_family_display_3_material = 2131623952;

    public static final int abc_font_family_display_4_material = 2131623953;

    public static final int abc_font_family_headline_material = 2131623954;

    public static final int abc_font_family_menu_material = 2131623955;

    public static final int abc_font_family_subhead_material = 2131623956;

    public static final int abc_font_family_title_material = 2131623957;

    public static final int abc_search_hint = 2131623958;

    public static final int abc_searchview_description_clear = 2131623959;

    public static final int abc_searchview_description_query = 2131623960;

    public static final int abc_searchview_description_search = 2131623961;

    public static final int abc_searchview_description_submit = 2131623962;

    public static final int abc_searchview_description_voice = 2131623963;

    public static final int abc_shareactionprovider_share_with = 2131623964;

    public static final int abc_shareactionprovider_share_with_application = 2131623965;

    public static final int abc_toolbar_collapse_description = 2131623966;

    /**
     * The sequence jumps from 2131623966 for abc_toolbar_collapse_description to 2131623972 here,
     * a step of six. This is another case where neighbouring entries are not one apart, so ids
     * can't be walked by adding one.
     */
    public static final int app_name = 2131623972;

    public static final int appbar_scrolling_view_behavior = 2131623973;

    public static final int automatically_open = 2131623974;

    public static final int bottom_sheet_behavior = 2131623976;

    public static final int cancel = 2131623977;

    public static final int character_counter_pattern = 2131623978;

    public static final int check_url = 2131623979;

    public static final int click_to_restart = 2131623989;

    public static final int com_twitter_sdk_android_CONSUMER_KEY = 2131623991;

    public static final int com_twitter_sdk_android_CONSUMER_SECRET = 2131623992;

    public static final int common_google_play_services_enable_button = 2131623993;

    public static final int common_google_play_services_enable_text = 2131623994;

    public static final int common_google_play_services_enable_title = 2131623995;

    public static final int common_google_play_services_install_button = 2131623996;

    public static final int common_google_play_services_install_text = 2131623997;

    public static final int common_google_play_services_install_title = 2131623998;

    public static final int common_google_play_services_notification_channel_name = 2131623999;

    public static final int common_google_play_services_notification_ticker = 2131624000;

    public static final int common_google_play_services_unknown_issue = 2131624001;

    public static final int common_google_play_services_unsupported_text = 2131624002;

    public static final int common_google_play_services_update_button = 2131624003;

    public static final int common_google_play_services_update_text = 2131624004;

    public static final int common_google_play_services_update_title = 2131624005;

    public static final int common_google_play_services_updating_text = 2131624006;

    public static final int common_google_play_services_wear_update_text = 2131624007;

    public static final int common_open_on_phone = 2131624008;

    public static final int common_signin_button_text = 2131624009;

    public static final int common_signin_button_text_long = 2131624010;

    /**
     * completed is assigned 2131624011 in the static block. That places it between
     * common_signin_button_text_long at 2131624010 and default_filedownloader_notification_content
     * at 2131624014. Because the field is blank here, every read of it goes through StringRes at
     * run time.
     */
    public static final int completed;

    public static final int default_filedownloader_notification_content = 2131624014;

    public static final int default_filedownloader_notification_title = 2131624015;

    /**
     * IdRes also declares delete, with 2131296350, and there it is a bare field set in a static
     * block, while this one is a literal constant. Switching an import from one holder to the
     * other changes both the number and whether the value is inlined.
     */
    public static final int delete = 2131624017;

    public static final int detected_url2 = 2131624018;

    public static final int detected_url3 = 2131624019;

    public static final int down_by_one_click = 2131624035;

    public static final int download = 2131624036;

    public static final int download_video_from_these_apps_below = 2131624038;

    public static final int downloader = 2131624039;

    /**
     * downloading gets 2131624040 from the static block. That is one above downloader at
     * 2131624039 and three below enjoy_app at 2131624043.
     */
    public static final int downloading;

    public static final int enjoy_app = 2131624043;

    public static final int enter_or_paste_url = 2131624044;

    public static final int facebook = 2131624045;

    public static final int feedback = 2131624046;

    public static final int feedback_empty = 2131624047;

    public static final int feedback_send = 2131624048;

    public static final int feedback_sending = 2131624049;

    public static final int format_is_not_supported = 2131624051;

    public static final int how_to_get_the_url = 2131624057;

    public static final int i_know = 2131624059;

    public static final int ijkplayer_dummy = 2131624060;

    public static final int loading = 2131624062;

    public static final int mute = 2131624069;

    public static final int navigation_drawer_close = 2131624070;

    public static final int navigation_drawer_open = 2131624071;

    public static final int no_url = 2131624072;

    public static final int no_video_resource = 2131624073;

    public static final int ok = 2131624075;

    public static final int open_facebook_app_click_copy_link = 2131624076;

    /**
     * parsing receives 2131624077 in the static block, and parsing_the_url just below is the
     * literal 2131624078. The values are adjacent but they are separate entries, and only parsing
     * is read at run time.
     */
    public static final int parsing;

    public static final int parsing_the_url = 2131624078;

    public static final int password_toggle_content_description = 2131624079;

    public static final int paste_and_download = 2131624080;

    public static final int paste_url = 2131624081;

    public static final int path_password_eye = 2131624082;

    public static final int path_password_eye_mask_strike_through = 2131624083;

    public static final int path_password_eye_mask_visible = 2131624084;

    public static final int path_password_strike_through = 2131624085;

    public static final int pending;

    public static final int privacy_policy = 2131624087;

    public static final int privacy_policy_url = 2131624088;

    public static final int rate = 2131624090;

    public static final int rate_us = 2131624091;

    public static final int replay = 2131624095;

    public static final int repost = 2131624096;

    public static final int repost_on = 2131624097;

    public static final int repost_on_fb = 2131624098;

    public static final int repost_on_ig = 2131624099;

    public static final int resource_download = 2131624100;

    public static final int rotate = 2131624102;

    public static final int s1 = 2131624103;

    public static final int s2 = 2131624104;

    public static final int s3 = 2131624105;

    public static final int s4 = 2131624106;

    public static final int s5 = 2131624107;

    public static final int s6 = 2131624108;

    public static final int s7 = 2131624109;

    public static final int search_menu_title = 2131624112;

    public static final int select_at_least_one = 2131624113;

    public static final int serif_medium = 2131624114;

    public static final int serif_regular = 2131624115;

    /**
     * From serif_regular at 2131624115 the values jump to 2131624165 here, a gap of 50. Any code
     * that assumed a dense run of numbers between these two entries would land on values that no
     * field in this class holds.
     */
    public static final int share = 2131624165;

    /**
     * share_title is set to 2131624166 in the static block, one above share at 2131624165 and one
     * below share_video_downloader at 2131624167.
     */
    public static final int share_title;

    public static final int share_video_downloader = 2131624167;

    public static final int skip = 2131624168;

    public static final int start_download = 2131624198;

    public static final int status_bar_notification_info_overflow = 2131624199;

    public static final int submit = 2131624200;

    public static final int thank_you_for_support = 2131624202;

    public static final int tips = 2131624203;

    public static final int tips_not_wifi = 2131624204;

    public static final int tips_not_wifi_cancel = 2131624205;

    public static final int tips_not_wifi_confirm = 2131624206;

    public static final int title_browser = 2131624208;

    public static final int title_history = 2131624209;

    public static final int title_video_not_found = 2131624210;

    public static final int toast_double_taps_quit = 2131624223;

    public static final int unknown_size = 2131624268;

    public static final int url_empty = 2131624269;

    public static final int url_is_not_supported = 2131624270;

    public static final int video = 2131624271;

    /**
     * video_downloader is assigned 2131624272 in the static block. That is one above video at
     * 2131624271 and one below video_downloader_for_all at 2131624273. The three fields whose
     * names extend this one are all literal constants, so only the base name is resolved at run
     * time.
     */
    public static final int video_downloader;

    public static final int video_downloader_for_all = 2131624273;

    public static final int video_downloader_for_facebook = 2131624274;

    public static final int video_downloader_for_instagram = 2131624275;

    public static final int video_loading_faild = 2131624276;

    public static final int view_picture = 2131624277;

    public static final int visit_the_website = 2131624278;

    public static final int write_your_feedback = 2131624285;

    static {
      // Assigns the six StringRes fields declared without initializers. Each of those declarations
      // must be matched by exactly one line here for the class to compile. Adding a new blank
      // final field to StringRes without a line in this block would fail compilation.
      completed = 2131624011;
      downloading = 2131624040;
      parsing = 2131624077;
      pending = 2131624086;
      share_title = 2131624166;
      video_downloader = 2131624272;
    }

    public StringRes() {
    }
  }

  /**
   * Holds the five values from 2131492865 to 2131492869. Together with the static block, it covers
   * every integer in that range exactly once, with no gaps. Three of the five fields are bare and
   * assigned in the block below.
   */
  public static final class MenuRes {
    public static final int drawer_setting = 2131492865;

    /**
     * feedback appears in three holders with three different numbers: 2131492866 here, 2131296398
     * in IdRes, and 2131624046 in StringRes. A bare feedback name in calling code is only
     * unambiguous if exactly one of these holders is in scope.
     */
    public static final int feedback = 2131492866;

    public static final int menu_download_completed;

    /**
     * The name is used as it stands. Its value, 2131492868, comes from the static block, so
     * callers read it at run time like menu_download_completed and menu_history_list.
     */
    public static final int menu_download_paring;

    public static final int menu_history_list;

    static {
      // These three assignments fill 2131492867 through 2131492869, completing the run that
      // drawer_setting and feedback start at 2131492865 and 2131492866.
      menu_download_completed = 2131492867;
      menu_download_paring = 2131492868;
      menu_history_list = 2131492869;
    }

    public MenuRes() {
    }
  }

  /**
   * Holds values from 2131296262 for action0 up to 2131296735 for wrap_content, in ascending
   * order. This holder has the largest static block of the six, with 32 assignments. The bare
   * fields are spread through the listing rather than grouped, so whether a given name is inlined
   * has to be checked field by field.
   */
  public static final class IdRes {
    /**
     * action0 holds 2131296262, the lowest value in this class. It sits above every DrawableRes
     * value, which top out at 2131231129, and below every LayoutRes value, which start at
     * 2131427328.
     */
    public static final int action0 = 2131296262;

    public static final int action_bar = 2131296263;

    public static final int action_bar_activity_content = 2131296264;

    public static final int action_bar_container = 2131296265;

    public static final int action_bar_root = 2131296266;

    public static final int action_bar_spinner = 2131296267;

    public static final int action_bar_subtitle = 2131296268;

    public static final int action_bar_title = 2131296269;

    public static final int action_container = 2131296270;

    public static final int action_context_bar = 2131296271;

    public static final int action_divider = 2131296272;

    public static final int action_image = 2131296273;

    public static final int action_menu_divider = 2131296274;

    public static final int action_menu_presenter = 2131296275;

    public static final int action_mode_bar = 2131296276;

    public static final int action_mode_bar_stub = 2131296277;

    public static final int action_mode_close_button = 2131296278;

    public static final int action_text = 2131296279;

    public static final int actions = 2131296280;

    public static final int activity_chooser_view_content = 2131296281;

    public static final int activity_play = 2131296282;

    public static final int ad_app_icon = 2131296283;

    public static final int ad_body = 2131296284;

    public static final int ad_call_to_action = 2131296285;

    public static final int ad_container = 2131296286;

    public static final int ad_headline = 2131296287;

    public static final int ad_media = 2131296288;

    public static final int ad_media_container = 2131296289;

    public static final int add = 2131296290;

    public static final int add_banner_count = 2131296291;

    public static final int adjust_height = 2131296292;

    public static final int adjust_width = 2131296293;

    public static final int alertTitle = 2131296296;

    public static final int app_video_top_box = 2131296299;

    public static final int async = 2131296300;

    public static final int auto = 2131296301;

    public static final int back = 2131296302;

    public static final int back_tiny = 2131296303;

    public static final int battery_level = 2131296306;

    public static final int battery_time_layout = 2131296307;

    public static final int blocking = 2131296309;

    public static final int bottom = 2131296310;

    public static final int bottom_progress = 2131296311;

    public static final int bottom_seek_progress = 2131296312;

    public static final int brightness_progressbar = 2131296314;

    public static final int btn = 2131296316;

    public static final int buttonPanel = 2131296317;

    public static final int button_cancel = 2131296318;

    public static final int button_rate = 2131296319;

    public static final int cancel_action = 2131296321;

    public static final int center = 2131296322;

    /**
     * StringRes also has check_url, at 2131623979, and IdRes has check_url_container at
     * 2131296327. All three are independent fields that only share wording.
     */
    public static final int check_url = 2131296326;

    public static final int check_url_container = 2131296327;

    public static final int checkbox = 2131296328;

    public static final int chronometer = 2131296329;

    public static final int clarity = 2131296330;

    public static final int container = 2131296338;

    public static final int contentPanel = 2131296339;

    public static final int content_url = 2131296340;

    /**
     * controller gets 2131296341 in the static block, between content_url at 2131296340 and
     * coordinator at 2131296342. Because it is not a constant variable, it can't be used as a case
     * label in a switch over these ids, while its neighbours can.
     */
    public static final int controller;

    public static final int coordinator = 2131296342;

    public static final int current = 2131296343;

    public static final int custom = 2131296344;

    public static final int customPanel = 2131296345;

    public static final int dark = 2131296346;

    public static final int decor_content_parent = 2131296347;

    public static final int default_activity_button = 2131296348;

    public static final int del = 2131296349;

    /**
     * The literal field del holds 2131296349, one below this field's 2131296350, and the two are
     * initialized in different ways. delete is set only in the static block, so a change to its
     * number takes effect in callers without recompiling them, while a change to del does not.
     */
    public static final int delete;

    public static final int design_bottom_sheet = 2131296351;

    public static final int design_menu_item_action_area = 2131296352;

    public static final int design_menu_item_action_area_stub = 2131296353;

    public static final int design_menu_item_text = 2131296354;

    public static final int design_navigation_view = 2131296355;

    public static final int detected_container_rl = 2131296356;

    public static final int dialog_rating_button_feedback_cancel = 2131296365;

    public static final int dialog_rating_button_feedback_submit = 2131296366;

    public static final int dialog_rating_feedback = 2131296367;

    public static final int dialog_rating_feedback_buttons = 2131296368;

    public static final int dialog_rating_feedback_title = 2131296369;

    public static final int dialog_rating_title = 2131296370;

    public static final int down = 2131296375;

    public static final int download = 2131296376;

    public static final int download_container_ll = 2131296377;

    /**
     * drawer_layout is assigned 2131296382 in the static block. drawer_setting just after it is
     * the literal 2131296383, and MenuRes has its own drawer_setting at 2131492865, so these two
     * same-named fields differ in both value and holder.
     */
    public static final int drawer_layout;

    public static final int drawer_setting = 2131296383;

    public static final int duration_image_tip = 2131296385;

    public static final int duration_progressbar = 2131296386;

    public static final int edit_query = 2131296387;

    public static final int end = 2131296389;

    public static final int end_padder = 2131296390;

    public static final int expand_activities_button = 2131296394;

    public static final int expanded_menu = 2131296395;

    public static final int fab_label = 2131296396;

    public static final int feedback;

    public static final int feedback_send = 2131296399;

    public static final int fill = 2131296400;

    public static final int five_star = 2131296403;

    public static final int fixed = 2131296404;

    public static final int forever = 2131296405;

    public static final int fullscreen = 2131296406;

    public static final int ghost_view = 2131296407;

    /**
     * guide_0 to guide_2 hold 2131296411 to 2131296413, and guide_image_0 to guide_image_2
     * continue at 2131296414 to 2131296416. Both sets run in the same order as their suffixes.
     */
    public static final int guide_0 = 2131296411;

    public static final int guide_1 = 2131296412;

    public static final int guide_2 = 2131296413;

    public static final int guide_image_0 = 2131296414;

    public static final int guide_image_1 = 2131296415;

    public static final int guide_image_2 = 2131296416;

    public static final int history;

    public static final int holder;

    public static final int home = 2131296422;

    public static final int icon = 2131296427;

    public static final int icon_group = 2131296428;

    public static final int icon_only = 2131296429;

    public static final int image = 2131296431;

    public static final int info = 2131296432;

    public static final int italic = 2131296434;

    public static final int item_touch_helper_previous_elevation = 2131296435;

    public static final int iv_mute = 2131296436;

    public static final int jz_fullscreen_id = 2131296437;

    public static final int jz_tiny_id = 2131296438;

    public static final int largeLabel = 2131296439;

    public static final int layout_bottom = 2131296440;

    public static final int layout_player_error = 2131296441;

    public static final int layout_top = 2131296442;

    public static final int left = 2131296443;

    public static final int light = 2131296444;

    public static final int line1 = 2131296445;

    public static final int line3 = 2131296446;

    public static final int listMode = 2131296447;

    public static final int list_item = 2131296448;

    public static final int ll_bottom_bar = 2131296449;

    public static final int loading = 2131296450;

    public static final int marquee = 2131296468;

    public static final int masked = 2131296469;

    public static final int media_actions = 2131296470;

    public static final int medias;

    public static final int menu;

    public static final int message = 2131296473;

    public static final int middle = 2131296474;

    public static final int mini = 2131296475;

    public static final int more;

    public static final int multiply = 2131296477;

    public static final int mvp_video_view = 2131296478;

    public static final int native_ad_view = 2131296479;

    public static final int nav_view = 2131296480;

    public static final int navigation_header_container = 2131296483;

    public static final int no_res_tip = 2131296486;

    public static final int none = 2131296487;

    public static final int normal = 2131296488;

    public static final int notification_background = 2131296489;

    public static final int notification_main_column = 2131296490;

    public static final int notification_main_column_container = 2131296491;

    /**
     * StringRes also defines ok, as 2131624075, so a call site must qualify which holder it reads.
     */
    public static final int ok = 2131296494;

    public static final int parallax = 2131296497;

    public static final int parentPanel = 2131296499;

    public static final int parent_matrix = 2131296500;

    public static final int parse_download = 2131296501;

    public static final int parse_url_til = 2131296502;

    public static final int paste_url = 2131296503;

    public static final int photo;

    public static final int pin = 2131296505;

    public static final int player;

    public static final int player_back = 2131296507;

    public static final int player_bottom_bar = 2131296508;

    public static final int player_current_time = 2131296509;

    public static final int player_end_time = 2131296510;

    public static final int player_forward10 = 2131296511;

    public static final int player_layout_right = 2131296512;

    public static final int player_seek_bar = 2131296513;

    public static final int player_video_lock = 2131296514;

    public static final int player_video_play = 2131296515;

    public static final int player_video_share = 2131296516;

    public static final int player_video_title = 2131296517;

    public static final int position;

    public static final int privacy_policy;

    public static final int progress;

    public static final int progress_circular = 2131296521;

    public static final int progress_horizontal = 2131296522;

    public static final int quality = 2131296523;

    public static final int radio = 2131296525;

    /**
     * rate is set to 2131296526 in the static block, and StringRes has a literal rate at
     * 2131624090. This IdRes field is the one read at run time.
     */
    public static final int rate;

    public static final int rate_blow = 2131296527;

    public static final int rate_layout = 2131296528;

    /**
     * rate_star_1 through rate_star_5 hold 2131296529 through 2131296533, one apart and in suffix
     * order. That spacing follows only from the literals written here and is not otherwise
     * enforced by the class.
     */
    public static final int rate_star_1 = 2131296529;

    public static final int rate_star_2 = 2131296530;

    public static final int rate_star_3 = 2131296531;

    public static final int rate_star_4 = 2131296532;

    public static final int rate_star_5 = 2131296533;

    public static final int rate_tip = 2131296534;

    public static final int rate_tip_layout = 2131296535;

    public static final int replay_text = 2131296546;

    /**
     * repost_on_fb and repost_on_ig are assigned 2131296547 and 2131296548 in the static block.
     * StringRes has literal fields with the same names at 2131624098 and 2131624099.
     */
    public static final int repost_on_fb;

    public static final int repost_on_ig;

    public static final int resource_list = 2131296549;

    public static final int retry;

    public static final int retry_btn = 2131296552;

    public static final int retry_layout = 2131296553;

    public static final int right = 2131296554;

    public static final int right_icon = 2131296555;

    public static final int right_side = 2131296556;

    public static final int root = 2131296557;

    public static final int rotation_image = 2131296558;

    public static final int save;

    public static final int save_image_matrix = 2131296560;

    public static final int save_non_transition_alpha = 2131296561;

    public static final int save_scale_type = 2131296562;

    public static final int screen = 2131296565;

    public static final int scrollIndicatorDown = 2131296567;

    public static final int scrollIndicatorUp = 2131296568;

    public static final int scrollView = 2131296569;

    public static final int scrollable = 2131296570;

    public static final int search_badge = 2131296571;

    public static final int search_bar = 2131296572;

    public static final int search_button = 2131296573;

    public static final int search_close_btn = 2131296574;

    public static final int search_edit_frame = 2131296575;

    public static final int search_go_btn = 2131296576;

    public static final int search_mag_icon = 2131296577;

    public static final int search_plate = 2131296578;

    public static final int search_src_text = 2131296579;

    public static final int search_voice_btn = 2131296580;

    public static final int select_dialog_listview = 2131296581;

    public static final int share;

    public static final int shortcut = 2131296583;

    public static final int size = 2131296587;

    public static final int skip = 2131296588;

    public static final int slogan_container = 2131296590;

    public static final int smallLabel = 2131296591;

    public static final int snackbar_action = 2131296592;

    public static final int snackbar_text = 2131296593;

    public static final int source;

    public static final int spacer = 2131296596;

    public static final int split_action_bar = 2131296597;

    public static final int src_atop = 2131296600;

    public static final int src_in = 2131296601;

    public static final int src_over = 2131296602;

    public static final int standard = 2131296603;

    public static final int start = 2131296604;

    public static final int start_layout = 2131296605;

    public static final int status;

    public static final int status_bar_latest_event_content = 2131296607;

    public static final int submenuarrow = 2131296608;

    public static final int submit_area = 2131296609;

    public static final int subtitle_tv = 2131296610;

    public static final int supported_app;

    public static final int supported_app_container;

    public static final int surface_container = 2131296616;

    public static final int tabMode = 2131296627;

    public static final int task_media;

    public static final int text = 2131296630;

    public static final int text2 = 2131296631;

    public static final int textSpacerNoButtons = 2131296632;

    public static final int textSpacerNoTitle = 2131296633;

    public static final int text_input_password_toggle = 2131296634;

    public static final int textinput_counter = 2131296635;

    public static final int textinput_error = 2131296636;

    public static final int thumb = 2131296638;

    public static final int thumbnail;

    public static final int time;

    /**
     * title is assigned 2131296641 in the static block. It is preceded by the bare fields
     * thumbnail at 2131296639 and time at 2131296640, so this is a run of three consecutive values
     * that are all read at run time.
     */
    public static final int title;

    public static final int titleDividerNoCustom = 2131296642;

    public static final int title_rl = 2131296643;

    public static final int title_template = 2131296644;

    public static final int toolbar;

    public static final int top = 2131296648;

    public static final int topPanel = 2131296649;

    public static final int total = 2131296650;

    public static final int touch_outside = 2131296651;

    public static final int transition_current_scene = 2131296652;

    public static final int transition_layout_save = 2131296653;

    public static final int transition_position = 2131296654;

    public static final int transition_scene_layoutid_cache = 2131296655;

    public static final int transition_transform = 2131296656;

    public static final int tutorial;

    public static final int tv_brightness = 2131296658;

    public static final int tv_current = 2131296659;

    public static final int tv_duration = 2131296660;

    public static final int tv_error = 2131296661;

    public static final int tv_volume = 2131296662;

    public static final int uniform = 2131296699;

    public static final int up = 2131296700;

    /**
     * video here is 2131296703, while StringRes.video is 2131624271. IdRes also has
     * video_container, video_item and video_player at 2131296704, 2131296707 and 2131296710, which
     * are not consecutive with each other.
     */
    public static final int video = 2131296703;

    public static final int video_container = 2131296704;

    public static final int video_current_time = 2131296706;

    public static final int video_item = 2131296707;

    public static final int video_locked = 2131296709;

    public static final int video_player = 2131296710;

    public static final int video_quality_wrapper_area = 2131296712;

    public static final int video_replay10 = 2131296713;

    public static final int view_offset_helper = 2131296715;

    public static final int view_pic;

    public static final int visible = 2131296717;

    public static final int visit_site;

    public static final int volume_image_tip = 2131296719;

    public static final int volume_progressbar = 2131296720;

    public static final int webview = 2131296721;

    public static final int wide = 2131296729;

    public static final int wrap_content = 2131296735;

    static {
      // Runs during initialization of IdRes. Every one of the 32 bare fields declared above is
      // assigned exactly once here, and the assignments follow the same order as the declarations.
      // No assignment depends on another, so reordering these lines changes nothing, but removing
      // one breaks compilation.
      controller = 2131296341;
      delete = 2131296350;
      drawer_layout = 2131296382;
      feedback = 2131296398;
      history = 2131296420;
      holder = 2131296421;
      medias = 2131296471;
      menu = 2131296472;
      more = 2131296476;
      photo = 2131296504;
      player = 2131296506;
      position = 2131296518;
      privacy_policy = 2131296519;
      progress = 2131296520;
      rate = 2131296526;
      repost_on_fb = 2131296547;
      repost_on_ig = 2131296548;
      retry = 2131296551;
      save = 2131296559;
      share = 2131296582;
      source = 2131296595;
      status = 2131296606;
      supported_app = 2131296611;
      supported_app_container = 2131296612;
      task_media = 2131296629;
      thumbnail = 2131296639;
      time = 2131296640;
      title = 2131296641;
      toolbar = 2131296647;
      tutorial = 2131296657;
      view_pic = 2131296716;
      visit_site = 2131296718;
    }

    public IdRes() {
    }
  }

  /**
   * Holds values from 2131230726 for abc_ab_share_pack_mtrl_alpha up to 2131231129 for
   * video_not_found, in ascending order. Three fields are set in the static block below, and the
   * rest are inlined constants.
   */
  public static final class DrawableRes {
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;

    public static final int abc_action_bar_item_background_material = 2131230727;

    public static final int abc_btn_borderless_material = 2131230728;

    public static final int abc_btn_check_material = 2131230729;

    /**
     * The numeric suffixes in these names are not offsets: abc_btn_check_to_on_mtrl_000 is
     * 2131230730 and abc_btn_check_to_on_mtrl_015 is 2131230731, one apart rather than fifteen.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;

    public static final int abc_btn_colored_material = 2131230732;

    public static final int abc_btn_default_mtrl_shape = 2131230733;

    public static final int abc_btn_radio_material = 2131230734;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;

    public static final int abc_cab_background_internal_bg = 2131230739;

    public static final int abc_cab_background_top_material = 2131230740;

    public static final int abc_cab_background_top_mtrl_alpha = 2131230741;

    public static final int abc_control_background_material = 2131230742;

    public static final int abc_dialog_material_background = 2131230743;

    public static final int abc_edit_text_material = 2131230744;

    public static final int abc_ic_ab_back_material = 2131230745;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;

    public static final int abc_ic_clear_material = 2131230747;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;

    public static final int abc_ic_go_search_api_material = 2131230749;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;

    public static final int abc_ic_menu_overflow_material = 2131230752;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;

    public static final int abc_ic_search_api_material = 2131230756;

    public static final int abc_ic_star_black_16dp = 2131230757;

    public static final int abc_ic_star_black_36dp = 2131230758;

    public static final int abc_ic_star_black_48dp = 2131230759;

    public static final int abc_ic_star_half_black_16dp = 2131230760;

    public static final int abc_ic_star_half_black_36dp = 2131230761;

    public static final int abc_ic_star_half_black_48dp = 2131230762;

    public static final int abc_ic_voice_search_api_material = 2131230763;

    public static final int abc_item_background_holo_dark = 2131230764;

    public static final int abc_item_background_holo_light = 2131230765;

    public static final int abc_list_divider_mtrl_alpha = 2131230766;

    public static final int abc_list_focused_holo = 2131230767;

    public static final int abc_list_longpressed_holo = 2131230768;

    public static final int abc_list_pressed_holo_dark = 2131230769;

    public static final int abc_list_pressed_holo_light = 2131230770;

    public static final int abc_list_selector_background_transition_holo_dark = 2131230771;

    public static final int abc_list_selector_background_transition_holo_light = 2131230772;

    public static final int abc_list_selector_disabled_holo_dark = 2131230773;

    public static final int abc_list_selector_disabled_holo_light = 2131230774;

    public static final int abc_list_selector_holo_dark = 2131230775;

    public static final int abc_list_selector_holo_light = 2131230776;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230777;

    public static final int abc_popup_background_mtrl_mult = 2131230778;

    public static final int abc_ratingbar_indicator_material = 2131230779;

    public static final int abc_ratingbar_material = 2131230780;

    public static final int abc_ratingbar_small_material = 2131230781;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230782;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230783;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230784;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131230785;

    public static final int abc_scrubber_track_mtrl_alpha = 2131230786;

    public static final int abc_seekbar_thumb_material = 2131230787;

    public static final int abc_seekbar_tick_mark_material = 2131230788;

    public static final int abc_seekbar_track_material = 2131230789;

    public static final int abc_spinner_mtrl_am_alpha = 2131230790;

    public static final int abc_spinner_textfield_background_material = 2131230791;

    public static final int abc_switch_thumb_material = 2131230792;

    public static final int abc_switch_track_mtrl_alpha = 2131230793;

    public static final int abc_tab_indicator_material = 2131230794;

    public static final int abc_tab_indicator_mtrl_alpha = 2131230795;

    public static final int abc_text_cursor_material = 2131230796;

    public static final int abc_text_select_handle_left_mtrl_dark = 2131230797;

    public static final int abc_text_select_handle_left_mtrl_light = 2131230798;

    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230799;

    public static final int abc_text_select_handle_middle_mtrl_light = 2131230800;

    public static final int abc_text_select_handle_right_mtrl_dark = 2131230801;

    public static final int abc_text_select_handle_right_mtrl_light = 2131230802;

    public static final int abc_textfield_activated_mtrl_alpha = 2131230803;

    public static final int abc_textfield_default_mtrl_alpha = 2131230804;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230805;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131230806;

    public static final int abc_textfield_search_material = 2131230807;

    public static final int abc_vector_test = 2131230808;

    public static final int ad_button_background = 2131230809;

    public static final int avd_hide_password = 2131230813;

    public static final int avd_show_password = 2131230814;

    public static final int background_common_light2 = 2131230815;

    public static final int bg_drawer_ad = 2131230817;

    public static final int bg_native_ad_action_btn = 2131230818;

    public static final int bg_splash_native_action = 2131230820;

    public static final int bg_splash_native_skip = 2131230821;

    public static final int common_full_open_on_phone = 2131230828;

    public static final int common_google_signin_btn_icon_dark = 2131230829;

    public static final int common_google_signin_btn_icon_dark_focused = 2131230830;

    public static final int common_google_signin_btn_icon_dark_normal = 2131230831;

    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230832;

    public static final int common_google_signin_btn_icon_disabled = 2131230833;

    public static final int common_google_signin_btn_icon_light = 2131230834;

    public static final int common_google_signin_btn_icon_light_focused = 2131230835;

    public static final int common_google_signin_btn_icon_light_normal = 2131230836;

    public static final int common_google_signin_btn_icon_light_normal_background = 2131230837;

    public static final int common_google_signin_btn_text_dark = 2131230838;

    public static final int common_google_signin_btn_text_dark_focused = 2131230839;

    public static final int common_google_signin_btn_text_dark_normal = 2131230840;

    public static final int common_google_signin_btn_text_dark_normal_background = 2131230841;

    public static final int common_google_signin_btn_text_disabled = 2131230842;

    public static final int common_google_signin_btn_text_light = 2131230843;

    public static final int common_google_signin_btn_text_light_focused = 2131230844;

    public static final int common_google_signin_btn_text_light_normal = 2131230845;

    public static final int common_google_signin_btn_text_light_normal_background = 2131230846;

    public static final int design_bottom_navigation_item_background = 2131230847;

    public static final int design_fab_background = 2131230848;

    public static final int design_ic_visibility = 2131230849;

    public static final int design_ic_visibility_off = 2131230850;

    public static final int design_password_eye = 2131230851;

    public static final int design_snackbar_background = 2131230852;

    public static final int dialog_background_edittext = 2131230853;

    public static final int dialog_background_rate = 2131230854;

    public static final int dlt = 2131230855;

    public static final int drawer_downloader = 2131230857;

    public static final int drawer_facebook = 2131230858;

    public static final int fab_add = 2131230859;

    public static final int facebook_slide = 2131230860;

    public static final int five_star = 2131230861;

    public static final int googleg_disabled_color_18 = 2131230862;

    public static final int googleg_standard_color_18 = 2131230863;

    public static final int ic_back = 2131230891;

    public static final int ic_browser_gray_24dp = 2131230894;

    public static final int ic_delete_forever_gray_24dp = 2131230896;

    public static final int ic_facebook = 2131230897;

    public static final int ic_fb_gray_24dp = 2131230898;

    public static final int ic_feedback_white_24dp = 2131230899;

    public static final int ic_forward_10 = 2131230900;

    public static final int ic_ig_gray_24dp = 2131230901;

    public static final int ic_launcher = 2131230903;

    public static final int ic_lock_open = 2131230906;

    public static final int ic_more_vert_white_24px = 2131230907;

    public static final int ic_mute_off2 = 2131230909;

    public static final int ic_mute_on2 = 2131230910;

    public static final int ic_pause = 2131230912;

    /**
     * This field is assigned 2131230913 in the static block, one above ic_pause at 2131230912. The
     * same pattern holds for ic_play_circle_outline_white_24px at 2131230917, which follows
     * ic_play at 2131230916.
     */
    public static final int ic_pause_circle_outline_white_24px;

    public static final int ic_photo_gray_24dp = 2131230914;

    public static final int ic_play = 2131230916;

    public static final int ic_play_circle_outline_white_24px;

    public static final int ic_refresh_white_24px = 2131230918;

    public static final int ic_replay_10 = 2131230919;

    public static final int ic_rotation2 = 2131230920;

    public static final int ic_rotation_landscape2 = 2131230921;

    public static final int ic_rotation_portrait2 = 2131230922;

    public static final int ic_save_white = 2131230923;

    public static final int ic_seekbar_thumb2 = 2131230924;

    public static final int ic_send_white_24dp = 2131230925;

    public static final int ic_share_white_24dp = 2131230926;

    /**
     * ic_share_white_24px gets 2131230927 from the static block, while ic_share_white_24dp just
     * above is the literal 2131230926. The two names differ only in their last letters, yet they
     * have different values and are compiled differently by callers.
     */
    public static final int ic_share_white_24px;

    public static final int ic_star_white_24dp = 2131230928;

    public static final int ic_unlock2 = 2131230931;

    public static final int icon_browser = 2131230933;

    public static final int icon_history = 2131230935;

    public static final int item_background = 2131230937;

    public static final int jz_add_volume = 2131230938;

    public static final int jz_back_normal = 2131230939;

    public static final int jz_back_pressed = 2131230940;

    public static final int jz_back_tiny_normal = 2131230941;

    public static final int jz_back_tiny_pressed = 2131230942;

    public static final int jz_backward_icon = 2131230943;

    /**
     * The six battery-level entries run 10, 100, 30, 50, 70, 90, with values 2131230944 through
     * 2131230949. Level 100 is 2131230945, right after level 10, so any mapping from a numeric
     * level to one of these fields needs an explicit lookup rather than a formula.
     */
    public static final int jz_battery_level_10 = 2131230944;

    public static final int jz_battery_level_100 = 2131230945;

    public static final int jz_battery_level_30 = 2131230946;

    public static final int jz_battery_level_50 = 2131230947;

    public static final int jz_battery_level_70 = 2131230948;

    public static final int jz_battery_level_90 = 2131230949;

    public static final int jz_bottom_bg = 2131230950;

    public static final int jz_bottom_progress = 2131230951;

    public static final int jz_bottom_seek_progress = 2131230952;

    public static final int jz_bottom_seek_thumb = 2131230953;

    public static final int jz_brightness_video = 2131230954;

    public static final int jz_clarity_popwindow_bg = 2131230955;

    public static final int jz_click_back_selector = 2131230956;

    public static final int jz_click_back_tiny_selector = 2131230957;

    public static final int jz_click_pause_selector = 2131230958;

    public static final int jz_click_play_selector = 2131230959;

    public static final int jz_click_replay_selector = 2131230960;

    public static final int jz_click_share_selector = 2131230961;

    public static final int jz_close_volume = 2131230962;

    /**
     * Shares its name with LayoutRes.jz_dialog_progress, which is 2131427400. This one is
     * 2131230963, and the two holders never exchange values.
     */
    public static final int jz_dialog_progress = 2131230963;

    public static final int jz_dialog_progress_bg = 2131230964;

    public static final int jz_enlarge = 2131230965;

    public static final int jz_forward_icon = 2131230966;

    public static final int jz_loading = 2131230967;

    public static final int jz_loading_bg = 2131230968;

    public static final int jz_pause_normal = 2131230969;

    public static final int jz_pause_pressed = 2131230970;

    public static final int jz_play_normal = 2131230971;

    public static final int jz_play_pressed = 2131230972;

    public static final int jz_restart_normal = 2131230973;

    public static final int jz_restart_pressed = 2131230974;

    public static final int jz_seek_thumb_normal = 2131230975;

    public static final int jz_seek_thumb_pressed = 2131230976;

    public static final int jz_share_normal = 2131230977;

    public static final int jz_share_pressed = 2131230978;

    public static final int jz_shrink = 2131230979;

    public static final int jz_title_bg = 2131230980;

    public static final int jz_volume_icon = 2131230981;

    public static final int jz_volume_progress_bg = 2131230982;

    public static final int mvp_downloading = 2131230983;

    public static final int navigation_empty_icon = 2131230984;

    public static final int notification_action_background = 2131230985;

    public static final int notification_bg = 2131230986;

    public static final int notification_bg_low = 2131230987;

    public static final int notification_bg_low_normal = 2131230988;

    public static final int notification_bg_low_pressed = 2131230989;

    public static final int notification_bg_normal = 2131230990;

    public static final int notification_bg_normal_pressed = 2131230991;

    public static final int notification_icon_background = 2131230992;

    public static final int notification_template_icon_bg = 2131230993;

    public static final int notification_template_icon_low_bg = 2131230994;

    public static final int notification_tile_bg = 2131230995;

    public static final int notify_panel_notification_icon_bg = 2131230996;

    public static final int play_shadow_bottom = 2131230999;

    public static final int play_shadow_top = 2131231000;

    public static final int player_progress_horizontal = 2131231001;

    public static final int rate_star = 2131231003;

    public static final int rate_star_border = 2131231004;

    public static final int recycleview_divider = 2131231005;

    public static final int rep = 2131231007;

    public static final int resource_detected_download_background = 2131231008;

    public static final int resource_not_found_ok_background = 2131231009;

    public static final int retry_bg = 2131231010;

    public static final int savedp = 2131231013;

    public static final int tooltip_frame_dark = 2131231017;

    public static final int tooltip_frame_light = 2131231018;

    /**
     * video_not_found is 2131231129, which is 111 above tooltip_frame_light at 2131231018. This is
     * the largest gap between consecutive entries in this class.
     */
    public static final int video_not_found = 2131231129;

    static {
      // Assigns the three DrawableRes fields that have no initializer. Each value is one above a
      // literal neighbour: 2131230913, 2131230917 and 2131230927.
      ic_pause_circle_outline_white_24px = 2131230913;
      ic_play_circle_outline_white_24px = 2131230917;
      ic_share_white_24px = 2131230927;
    }

    public DrawableRes() {
    }
  }

  /**
   * Holds values from 2130771968 to 2130771994, the lowest of the six holders. Unlike the other
   * classes, the declaration order here does not follow value order, so the listing can't be read
   * as a sorted table.
   */
  public static final class AnimRes {
    /**
     * abc_fade_in is 2130771968, the smallest number in all six holders. Every value in the file
     * lies between this and 2131624285, which is below Integer.MAX_VALUE of 2147483647, so all of
     * them fit in a positive int.
     */
    public static final int abc_fade_in = 2130771968;

    public static final int abc_fade_out = 2130771969;

    public static final int abc_grow_fade_in_from_bottom = 2130771970;

    public static final int abc_popup_enter = 2130771971;

    public static final int abc_popup_exit = 2130771972;

    public static final int abc_shrink_fade_out_from_bottom = 2130771973;

    public static final int abc_slide_in_bottom = 2130771974;

    public static final int abc_slide_in_top = 2130771975;

    public static final int abc_slide_out_bottom = 2130771976;

    public static final int abc_slide_out_top = 2130771977;

    /**
     * tooltip_enter and tooltip_exit are 2130771993 and 2130771994, yet they are declared before
     * design_bottom_sheet_slide_in at 2130771980. This is where declaration order and value order
     * diverge in this class.
     */
    public static final int tooltip_enter = 2130771993;

    public static final int tooltip_exit = 2130771994;

    public static final int design_bottom_sheet_slide_in = 2130771980;

    public static final int design_bottom_sheet_slide_out = 2130771981;

    public static final int design_snackbar_in = 2130771982;

    public static final int design_snackbar_out = 2130771983;

    public static final int fab_scale_down = 2130771984;

    public static final int fab_scale_up = 2130771985;

    public static final int fab_slide_in_from_left = 2130771986;

    public static final int fab_slide_in_from_right = 2130771987;

    public static final int fab_slide_out_to_left = 2130771988;

    public static final int fab_slide_out_to_right = 2130771989;

    public static final int quit_fullscreen = 2130771990;

    /**
     * rotate is set to 2130771991 in the static block, between quit_fullscreen at 2130771990 and
     * start_fullscreen at 2130771992. StringRes has a literal rotate at 2131624102, which is
     * unrelated to this one.
     */
    public static final int rotate;

    public static final int start_fullscreen = 2130771992;

    static {
      // The only assignment in this block. It runs when AnimRes is first initialized, which
      // reading rotate triggers and reading any of the literal fields does not.
      rotate = 2130771991;
    }

    public AnimRes() {
    }
  }
}
