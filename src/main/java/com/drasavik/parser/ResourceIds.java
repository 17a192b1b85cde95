/*
 * Holds integer resource identifiers in three nested holder classes, Layouts, Strings and Ids,
 * which callers read as static fields; nothing here computes or checks them. Most fields are
 * compile-time constants set where they are declared, and a few in each class are blank finals
 * given their value in that class's static block. Both kinds read the same from other code. Only
 * the declaration-initialized ones are constant expressions, and that decides whether javac copies
 * the number into calling classes and whether the field can be a switch case label.
 */
package com.drasavik.parser;

/**
 * Resource ids used by the app.
 */
public final class ResourceIds {
  /**
   * Every value here starts with 0x7f0b and lies between 0x7f0b0000 and 0x7f0b0078. Declarations
   * are not sorted by value, so finding a free or neighbouring number means searching the whole
   * class.
   */
  public static final class Layouts {
    public static final int support_simple_spinner_dropdown_item = 0x7f0b0076;
    public static final int layout_ad_banner_native = 0x7f0b004d;
    public static final int rate_dialog_feedback = 0x7f0b006e;
    public static final int select_dialog_item_material = 0x7f0b0073;
    public static final int layout_drawer_header = 0x7f0b0051;
    public static final int item_resource_detected = 0x7f0b0046;
    public static final int dialog_layout_sending = 0x7f0b0033;
    public static final int select_dialog_multichoice_material = 0x7f0b0074;
    /**
     * Declared without a value and set in the static block below. A blank static final must be
     * assigned exactly once there or the class does not compile, and it is not a constant
     * expression, so it cannot be a switch case label.
     */
    public static final int fragment_tutorial_container;
    public static final int layout_ad_splash_native = 0x7f0b004f;
    public static final int select_dialog_singlechoice_material = 0x7f0b0075;
    public static final int rate_dialog_rate = 0x7f0b006f;
    public static final int layout_ad_drawer_item = 0x7f0b004e;
    public static final int dialog_resource_not_found = 0x7f0b0038;
    public static final int layout_splash_native_without_ad = 0x7f0b0057;
    /**
     * fragment_tutorial (0x7f0b003f) and fragment_tutorial_container (0x7f0b0040) are adjacent
     * values even though only the latter is assigned late. Callers receive only the value,
     * whichever way it is assigned.
     */
    public static final int fragment_tutorial = 0x7f0b003f;
    /**
     * Also assigned late. Because it is not inlined, code in another class that reads it performs
     * a real field read. That read first initializes Layouts, so it sees 0x7f0b003c and never the
     * default zero.
     */
    public static final int fragment_drawer_setting;
    public static final int dialog_resource_detected_drawer = 0x7f0b0037;
    public static final int activity_feedback = 0x7f0b001b;
    public static final int activity_privacy = 0x7f0b001f;
    /**
     * The abc_ entries from here to abc_select_dialog_material run without gaps from 0x7f0b0000 to
     * 0x7f0b001a, 27 values in declaration order. 0x7f0b0000 is 2,131,427,328, and every literal
     * in this class and the others has 0x7f as its top byte, below 0x80, so each value is a
     * positive int.
     */
    public static final int abc_action_bar_title_item = 0x7f0b0000;
    public static final int abc_action_bar_up_container = 0x7f0b0001;
    public static final int abc_action_bar_view_list_nav_layout = 0x7f0b0002;
    public static final int abc_action_menu_item_layout = 0x7f0b0003;
    public static final int abc_action_menu_layout = 0x7f0b0004;
    public static final int abc_action_mode_bar = 0x7f0b0005;
    public static final int abc_action_mode_close_item_material = 0x7f0b0006;
    public static final int abc_activity_chooser_view = 0x7f0b0007;
    public static final int abc_activity_chooser_view_list_item = 0x7f0b0008;
    public static final int abc_alert_dialog_button_bar_material = 0x7f0b0009;
    public static final int abc_alert_dialog_material = 0x7f0b000a;
    public static final int abc_alert_dialog_title_material = 0x7f0b000b;
    public static final int abc_dialog_title_material = 0x7f0b000c;
    public static final int abc_expanded_menu_layout = 0x7f0b000d;
    public static final int abc_list_menu_item_checkbox = 0x7f0b000e;
    public static final int abc_list_menu_item_icon = 0x7f0b000f;
    public static final int abc_list_menu_item_layout = 0x7f0b0010;
    public static final int abc_list_menu_item_radio = 0x7f0b0011;
    public static final int abc_popup_menu_header_item_layout = 0x7f0b0012;
    public static final int abc_popup_menu_item_layout = 0x7f0b0013;
    public static final int abc_screen_content_include = 0x7f0b0014;
    public static final int abc_screen_simple = 0x7f0b0015;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f0b0016;
    public static final int abc_screen_toolbar = 0x7f0b0017;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f0b0018;
    public static final int abc_search_view = 0x7f0b0019;
    public static final int abc_select_dialog_material = 0x7f0b001a;
    /**
     * The design_ run covers 0x7f0b0023 through 0x7f0b0030, fourteen consecutive values with no
     * gap inside the run.
     */
    public static final int design_bottom_navigation_item = 0x7f0b0023;
    public static final int design_bottom_sheet_dialog = 0x7f0b0024;
    public static final int design_layout_snackbar = 0x7f0b0025;
    public static final int design_layout_snackbar_include = 0x7f0b0026;
    public static final int design_layout_tab_icon = 0x7f0b0027;
    public static final int design_layout_tab_text = 0x7f0b0028;
    public static final int design_menu_item_action_area = 0x7f0b0029;
    public static final int design_navigation_item = 0x7f0b002a;
    public static final int design_navigation_item_header = 0x7f0b002b;
    public static final int design_navigation_item_separator = 0x7f0b002c;
    public static final int design_navigation_item_subheader = 0x7f0b002d;
    public static final int design_navigation_menu = 0x7f0b002e;
    public static final int design_navigation_menu_item = 0x7f0b002f;
    public static final int design_text_input_password_icon = 0x7f0b0030;
    /**
     * The notification_ entries take 0x7f0b005f through 0x7f0b006d, fifteen consecutive values.
     */
    public static final int notification_action = 0x7f0b005f;
    public static final int notification_action_tombstone = 0x7f0b0060;
    public static final int notification_media_action = 0x7f0b0061;
    public static final int notification_media_cancel_action = 0x7f0b0062;
    public static final int notification_template_big_media = 0x7f0b0063;
    public static final int notification_template_big_media_custom = 0x7f0b0064;
    public static final int notification_template_big_media_narrow = 0x7f0b0065;
    public static final int notification_template_big_media_narrow_custom = 0x7f0b0066;
    public static final int notification_template_custom_big = 0x7f0b0067;
    public static final int notification_template_icon_group = 0x7f0b0068;
    public static final int notification_template_lines_media = 0x7f0b0069;
    public static final int notification_template_media = 0x7f0b006a;
    public static final int notification_template_media_custom = 0x7f0b006b;
    public static final int notification_template_part_chronometer = 0x7f0b006c;
    public static final int notification_template_part_time = 0x7f0b006d;
    /**
     * tooltip holds 0x7f0b0078, the largest value in Layouts.
     */
    public static final int tooltip = 0x7f0b0078;

    static {
      // Runs once when Layouts is first initialized. The two assignments may come in any order
      // because neither reads the other and both are literals.
      fragment_drawer_setting = 0x7f0b003c;
      fragment_tutorial_container = 0x7f0b0040;
    }
  }

  /**
   * Every value starts with 0x7f0e, from 0x7f0e0000 (abc_action_bar_home_description) up to
   * 0x7f0e015d (write_your_feedback), and declaration order follows no numeric order. Several
   * names here also exist in Ids with different numbers: Strings.skip is 0x7f0e00e8 while Ids.skip
   * is 0x7f09014c. Callers therefore qualify each field with its group.
   */
  public static final class Strings {
    public static final int abc_searchview_description_voice = 0x7f0e001b;
    /**
     * Like every field here, this is only an int identifier, 0x7f0e0037; the text it selects is
     * not part of this class.
     */
    public static final int com_twitter_sdk_android_CONSUMER_KEY = 0x7f0e0037;
    public static final int search_menu_title = 0x7f0e00b0;
    public static final int common_google_play_services_install_button = 0x7f0e003c;
    public static final int abc_font_family_body_1_material = 0x7f0e000a;
    /**
     * tips is assigned 0x7f0e010b in the static block. Since it is not a compile-time constant, an
     * annotation element or case label cannot use Strings.tips, while a declaration-initialized
     * neighbour such as Strings.skip can.
     */
    public static final int tips;
    public static final int abc_shareactionprovider_share_with = 0x7f0e001c;
    /**
     * feedback (0x7f0e006e), feedback_empty (0x7f0e006f), feedback_send (0x7f0e0070) and
     * feedback_sending (0x7f0e0071) are consecutive values, though they are declared far apart.
     */
    public static final int feedback_empty = 0x7f0e006f;
    public static final int no_video_resource = 0x7f0e0089;
    public static final int video = 0x7f0e014f;
    public static final int s1 = 0x7f0e00a7;
    public static final int common_google_play_services_enable_title = 0x7f0e003b;
    public static final int s2 = 0x7f0e00a8;
    public static final int s3 = 0x7f0e00a9;
    public static final int s4 = 0x7f0e00aa;
    public static final int s5 = 0x7f0e00ab;
    public static final int s6 = 0x7f0e00ac;
    public static final int s7 = 0x7f0e00ad;
    public static final int submit = 0x7f0e0108;
    /**
     * detected_url2 and detected_url3 are adjacent, 0x7f0e0052 and 0x7f0e0053.
     */
    public static final int detected_url3 = 0x7f0e0053;
    public static final int rate_us = 0x7f0e009b;
    public static final int serif_regular = 0x7f0e00b3;
    public static final int abc_action_bar_up_description = 0x7f0e0003;
    public static final int common_google_play_services_update_button = 0x7f0e0043;
    public static final int skip = 0x7f0e00e8;
    public static final int feedback_send = 0x7f0e0070;
    public static final int enter_or_paste_url = 0x7f0e006c;
    /**
     * Assigned late to 0x7f0e014e. It sits right after url_empty (0x7f0e014d), which is also
     * assigned late, and just before video (0x7f0e014f), which is an ordinary constant.
     */
    public static final int url_is_not_supported;
    public static final int check_url = 0x7f0e002b;
    public static final int title_history = 0x7f0e0111;
    /**
     * navigation_drawer_close (0x7f0e0086) and navigation_drawer_open (0x7f0e0087) are both set in
     * the static block. Code in other classes therefore reads them from Strings at run time rather
     * than holding a copied number.
     */
    public static final int navigation_drawer_close;
    public static final int select_at_least_one = 0x7f0e00b1;
    public static final int abc_font_family_title_material = 0x7f0e0015;
    public static final int title_browser = 0x7f0e0110;
    public static final int abc_font_family_display_2_material = 0x7f0e000f;
    public static final int common_google_play_services_enable_text = 0x7f0e003a;
    public static final int default_filedownloader_notification_title = 0x7f0e004f;
    public static final int i_know;
    public static final int detected_url2 = 0x7f0e0052;
    public static final int abc_action_bar_home_description_format = 0x7f0e0001;
    public static final int automatically_open = 0x7f0e0026;
    public static final int common_google_play_services_install_text = 0x7f0e003d;
    public static final int feedback_sending = 0x7f0e0071;
    public static final int abc_searchview_description_query = 0x7f0e0018;
    /**
     * Like every entry, this is the identifier 0x7f0e0098, not the text itself; privacy_policy
     * sits just before it at 0x7f0e0097.
     */
    public static final int privacy_policy_url = 0x7f0e0098;
    public static final int bottom_sheet_behavior = 0x7f0e0028;
    public static final int abc_toolbar_collapse_description = 0x7f0e001e;
    public static final int abc_action_bar_home_description = 0x7f0e0000;
    public static final int feedback = 0x7f0e006e;
    public static final int password_toggle_content_description = 0x7f0e008f;
    public static final int abc_shareactionprovider_share_with_application = 0x7f0e001d;
    public static final int common_google_play_services_enable_button = 0x7f0e0039;
    public static final int download_video_from_these_apps_below = 0x7f0e0066;
    public static final int status_bar_notification_info_overflow = 0x7f0e0107;
    public static final int abc_font_family_display_3_material = 0x7f0e0010;
    public static final int character_counter_pattern = 0x7f0e002a;
    public static final int com_twitter_sdk_android_CONSUMER_SECRET = 0x7f0e0038;
    public static final int abc_font_family_headline_material = 0x7f0e0012;
    public static final int how_to_get_the_url = 0x7f0e0079;
    public static final int abc_font_family_display_1_material = 0x7f0e000e;
    public static final int resource_download = 0x7f0e00a4;
    public static final int parsing_the_url = 0x7f0e008e;
    public static final int common_google_play_services_wear_update_text = 0x7f0e0047;
    public static final int appbar_scrolling_view_behavior = 0x7f0e0025;
    public static final int abc_font_family_body_2_material = 0x7f0e000b;
    public static final int common_google_play_services_update_title = 0x7f0e0045;
    public static final int app_name = 0x7f0e0024;
    public static final int common_google_play_services_unsupported_text = 0x7f0e0042;
    public static final int rate = 0x7f0e009a;
    public static final int common_google_play_services_update_text = 0x7f0e0044;
    /**
     * downloader gets 0x7f0e0067 in the static block, while download (0x7f0e0064) and
     * download_video_from_these_apps_below (0x7f0e0066) are ordinary constants. For a
     * late-assigned field, recompiling this class is enough to change what callers read. A
     * constant's number is copied into each class that uses it, so every such class must also be
     * recompiled to see a new number.
     */
    public static final int downloader;
    public static final int loading = 0x7f0e007e;
    public static final int enjoy_app = 0x7f0e006b;
    public static final int abc_font_family_button_material = 0x7f0e000c;
    public static final int common_open_on_phone = 0x7f0e0048;
    public static final int abc_font_family_menu_material = 0x7f0e0013;
    public static final int unknown_size = 0x7f0e014c;
    public static final int abc_font_family_caption_material = 0x7f0e000d;
    public static final int start_download = 0x7f0e0106;
    public static final int cancel = 0x7f0e0029;
    public static final int video_downloader_for_instagram = 0x7f0e0153;
    public static final int abc_action_menu_overflow_description = 0x7f0e0004;
    /**
     * video_downloader and its three suffixed variants hold 0x7f0e0150 through 0x7f0e0153.
     */
    public static final int video_downloader = 0x7f0e0150;
    public static final int common_google_play_services_updating_text = 0x7f0e0046;
    public static final int navigation_drawer_open;
    public static final int title_video_not_found = 0x7f0e0112;
    public static final int abc_action_bar_home_subtitle_description_format = 0x7f0e0002;
    public static final int default_filedownloader_notification_content = 0x7f0e004e;
    public static final int abc_font_family_subhead_material = 0x7f0e0014;
    public static final int thank_you_for_support = 0x7f0e010a;
    public static final int privacy_policy = 0x7f0e0097;
    public static final int paste_url = 0x7f0e0091;
    public static final int abc_searchview_description_clear = 0x7f0e0017;
    public static final int common_signin_button_text = 0x7f0e0049;
    public static final int common_signin_button_text_long = 0x7f0e004a;
    public static final int abc_searchview_description_search = 0x7f0e0019;
    public static final int download = 0x7f0e0064;
    public static final int share = 0x7f0e00e5;
    public static final int abc_activity_chooser_view_see_all = 0x7f0e0006;
    public static final int abc_activitychooserview_choose_application = 0x7f0e0007;
    public static final int abc_searchview_description_submit = 0x7f0e001a;
    public static final int abc_capital_on = 0x7f0e0009;
    public static final int common_google_play_services_unknown_issue = 0x7f0e0041;
    public static final int abc_capital_off = 0x7f0e0008;
    public static final int paste_and_download = 0x7f0e0090;
    public static final int abc_search_hint = 0x7f0e0016;
    public static final int common_google_play_services_notification_channel_name = 0x7f0e003f;
    public static final int video_downloader_for_all = 0x7f0e0151;
    public static final int abc_font_family_display_4_material = 0x7f0e0011;
    public static final int video_downloader_for_facebook = 0x7f0e0152;
    public static final int abc_action_mode_done = 0x7f0e0005;
    public static final int common_google_play_services_install_title = 0x7f0e003e;
    public static final int common_google_play_services_notification_ticker = 0x7f0e0040;
    public static final int down_by_one_click = 0x7f0e0063;
    public static final int ok = 0x7f0e008b;
    /**
     * Assigned late to 0x7f0e008c, right after ok at 0x7f0e008b.
     */
    public static final int open_facebook_app_click_copy_link;
    /**
     * The four path_password_ fields occupy 0x7f0e0092 through 0x7f0e0095 in a consecutive run.
     */
    public static final int path_password_eye = 0x7f0e0092;
    public static final int path_password_eye_mask_strike_through = 0x7f0e0093;
    public static final int path_password_eye_mask_visible = 0x7f0e0094;
    public static final int path_password_strike_through = 0x7f0e0095;
    public static final int serif_medium = 0x7f0e00b2;
    /**
     * share (0x7f0e00e5), share_title (0x7f0e00e6, assigned late) and share_video_downloader
     * (0x7f0e00e7) are consecutive. Mixing the two assignment styles inside one run does not
     * change the values callers see.
     */
    public static final int share_title;
    public static final int share_video_downloader = 0x7f0e00e7;
    public static final int toast_double_taps_quit = 0x7f0e011f;
    public static final int url_empty;
    public static final int write_your_feedback = 0x7f0e015d;

    static {
      // Assigns the nine blank finals declared above, each exactly once. A new blank final has to
      // be declared above and assigned here; leaving it out or assigning it twice stops
      // compilation.
      downloader = 0x7f0e0067;
      i_know = 0x7f0e007b;
      navigation_drawer_close = 0x7f0e0086;
      navigation_drawer_open = 0x7f0e0087;
      open_facebook_app_click_copy_link = 0x7f0e008c;
      share_title = 0x7f0e00e6;
      tips = 0x7f0e010b;
      url_empty = 0x7f0e014d;
      url_is_not_supported = 0x7f0e014e;
    }
  }

  /**
   * Every value starts with 0x7f09, from action0 at 0x7f090006 up to wrap_content at 0x7f0901df.
   * Fifteen fields are blank finals set in the static block at the end.
   */
  public static final class Ids {
    public static final int line3 = 0x7f0900be;
    public static final int wide = 0x7f0901d9;
    /**
     * guide_0, guide_1 and guide_2 hold 0x7f09009b, 0x7f09009c and 0x7f09009d, and guide_image_0
     * to guide_image_2 continue at 0x7f09009e to 0x7f0900a0. The middle guide and the first two
     * images are assigned late, yet the run stays consecutive.
     */
    public static final int guide_1;
    public static final int guide_2 = 0x7f09009d;
    public static final int image = 0x7f0900af;
    public static final int navigation_header_container = 0x7f0900e3;
    public static final int ad_call_to_action = 0x7f09001d;
    /**
     * rate_star_1 to rate_star_5 are 0x7f090111 to 0x7f090115 in star order, although they are
     * declared in the order 4, 2, 1, 3, 5.
     */
    public static final int rate_star_4 = 0x7f090114;
    public static final int snackbar_text = 0x7f090151;
    public static final int rate_star_2 = 0x7f090112;
    public static final int rate_star_1 = 0x7f090111;
    public static final int ad_app_icon = 0x7f09001b;
    public static final int resource_list = 0x7f090125;
    public static final int skip = 0x7f09014c;
    public static final int add_banner_count = 0x7f090023;
    public static final int rate_star_3 = 0x7f090113;
    public static final int rate_star_5 = 0x7f090115;
    public static final int guide_image_1;
    public static final int guide_image_2 = 0x7f0900a0;
    public static final int snackbar_action = 0x7f090150;
    /**
     * rate is assigned late to 0x7f09010e, just below rate_blow (0x7f09010f) and rate_layout
     * (0x7f090110). Strings.rate is a separate field holding 0x7f0e009a, so static-importing both
     * groups on demand makes a bare rate ambiguous where it is used.
     */
    public static final int rate;
    public static final int drawer_setting = 0x7f09007f;
    public static final int slogan_container = 0x7f09014e;
    public static final int share;
    public static final int guide_image_0;
    public static final int content_url;
    public static final int guide_0 = 0x7f09009b;
    public static final int rate_layout = 0x7f090110;
    public static final int notification_main_column_container = 0x7f0900eb;
    public static final int native_ad_view = 0x7f0900df;
    public static final int parent_matrix = 0x7f0900f4;
    public static final int detected_container_rl = 0x7f090064;
    /**
     * Ids.feedback (0x7f09008e, assigned late) sits next to Ids.feedback_send (0x7f09008f).
     * Strings.feedback and Strings.feedback_send are 0x7f0e006e and 0x7f0e0070, so the same names
     * stand for different numbers in each group.
     */
    public static final int feedback;
    public static final int parse_download;
    public static final int paste_url;
    public static final int nav_view = 0x7f0900e0;
    /**
     * check_url (0x7f090046) and check_url_container (0x7f090047) are both assigned late and are
     * adjacent.
     */
    public static final int check_url_container;
    public static final int no_res_tip = 0x7f0900e6;
    public static final int auto = 0x7f09002d;
    public static final int check_url;
    public static final int textSpacerNoTitle = 0x7f090179;
    public static final int textSpacerNoButtons = 0x7f090178;
    public static final int title_rl = 0x7f090183;
    public static final int rate_blow = 0x7f09010f;
    public static final int rate_tip = 0x7f090116;
    public static final int rate_tip_layout = 0x7f090117;
    /**
     * drawer_layout, toolbar and root are not constant expressions, so a switch over identifiers
     * cannot list them as case labels. An if chain comparing against them works, because their
     * values are fixed once Ids is initialized.
     */
    public static final int drawer_layout;
    public static final int toolbar;
    public static final int root;
    public static final int feedback_send = 0x7f09008f;
    public static final int info = 0x7f0900b0;
    public static final int download = 0x7f090078;
    /**
     * action0 at 0x7f090006 through activity_chooser_view_content at 0x7f090019 form a gapless run
     * in declaration order.
     */
    public static final int action0 = 0x7f090006;
    public static final int action_bar = 0x7f090007;
    public static final int action_bar_activity_content = 0x7f090008;
    public static final int action_bar_container = 0x7f090009;
    public static final int action_bar_root = 0x7f09000a;
    public static final int action_bar_spinner = 0x7f09000b;
    public static final int action_bar_subtitle = 0x7f09000c;
    public static final int action_bar_title = 0x7f09000d;
    public static final int action_container = 0x7f09000e;
    public static final int action_context_bar = 0x7f09000f;
    public static final int action_divider = 0x7f090010;
    public static final int action_image = 0x7f090011;
    public static final int action_menu_divider = 0x7f090012;
    public static final int action_menu_presenter = 0x7f090013;
    public static final int action_mode_bar = 0x7f090014;
    public static final int action_mode_bar_stub = 0x7f090015;
    public static final int action_mode_close_button = 0x7f090016;
    public static final int action_text = 0x7f090017;
    public static final int actions = 0x7f090018;
    public static final int activity_chooser_view_content = 0x7f090019;
    public static final int ad_body = 0x7f09001c;
    /**
     * The ad_ entries form the run 0x7f09001b to 0x7f090021. ad_container takes 0x7f09001e through
     * the static block, and ad_app_icon and ad_call_to_action are declared near the top of the
     * class.
     */
    public static final int ad_container;
    public static final int ad_headline = 0x7f09001f;
    public static final int ad_media = 0x7f090020;
    public static final int ad_media_container = 0x7f090021;
    public static final int add = 0x7f090022;
    public static final int adjust_height = 0x7f090024;
    public static final int adjust_width = 0x7f090025;
    public static final int alertTitle = 0x7f090028;
    public static final int async = 0x7f09002c;
    public static final int blocking = 0x7f090035;
    public static final int bottom = 0x7f090036;
    public static final int buttonPanel = 0x7f09003d;
    public static final int button_cancel = 0x7f09003e;
    public static final int button_rate = 0x7f09003f;
    public static final int cancel_action = 0x7f090041;
    public static final int center = 0x7f090042;
    public static final int checkbox = 0x7f090048;
    public static final int chronometer = 0x7f090049;
    public static final int container = 0x7f090052;
    public static final int contentPanel = 0x7f090053;
    public static final int coordinator = 0x7f090056;
    public static final int custom = 0x7f090058;
    public static final int customPanel = 0x7f090059;
    public static final int dark = 0x7f09005a;
    public static final int decor_content_parent = 0x7f09005b;
    public static final int default_activity_button = 0x7f09005c;
    public static final int design_bottom_sheet = 0x7f09005f;
    /**
     * Has the same name as Layouts.design_menu_item_action_area (0x7f0b0029) but a different
     * value, 0x7f090060, so the two are not interchangeable.
     */
    public static final int design_menu_item_action_area = 0x7f090060;
    public static final int design_menu_item_action_area_stub = 0x7f090061;
    public static final int design_menu_item_text = 0x7f090062;
    public static final int design_navigation_view = 0x7f090063;
    public static final int dialog_rating_button_feedback_cancel = 0x7f09006d;
    public static final int dialog_rating_button_feedback_submit = 0x7f09006e;
    public static final int dialog_rating_feedback = 0x7f09006f;
    public static final int dialog_rating_feedback_buttons = 0x7f090070;
    public static final int dialog_rating_feedback_title = 0x7f090071;
    public static final int dialog_rating_title = 0x7f090072;
    public static final int down = 0x7f090077;
    public static final int download_container_ll = 0x7f090079;
    public static final int edit_query = 0x7f090083;
    public static final int end = 0x7f090085;
    public static final int end_padder = 0x7f090086;
    public static final int expand_activities_button = 0x7f09008a;
    public static final int expanded_menu = 0x7f09008b;
    public static final int fab_label = 0x7f09008c;
    public static final int fill = 0x7f090090;
    public static final int five_star = 0x7f090093;
    public static final int fixed = 0x7f090094;
    public static final int forever = 0x7f090095;
    public static final int ghost_view = 0x7f090097;
    public static final int home = 0x7f0900a6;
    public static final int icon = 0x7f0900ab;
    public static final int icon_group = 0x7f0900ac;
    public static final int icon_only = 0x7f0900ad;
    public static final int italic = 0x7f0900b2;
    public static final int item_touch_helper_previous_elevation = 0x7f0900b3;
    public static final int largeLabel = 0x7f0900b7;
    public static final int left = 0x7f0900bb;
    public static final int light = 0x7f0900bc;
    public static final int line1 = 0x7f0900bd;
    public static final int listMode = 0x7f0900bf;
    public static final int list_item = 0x7f0900c0;
    public static final int marquee = 0x7f0900d4;
    public static final int masked = 0x7f0900d5;
    public static final int media_actions = 0x7f0900d6;
    public static final int message = 0x7f0900d9;
    public static final int middle = 0x7f0900da;
    public static final int mini = 0x7f0900db;
    public static final int multiply = 0x7f0900dd;
    public static final int none = 0x7f0900e7;
    public static final int normal = 0x7f0900e8;
    public static final int notification_background = 0x7f0900e9;
    public static final int notification_main_column = 0x7f0900ea;
    /**
     * Ids.ok is 0x7f0900ee while Strings.ok is 0x7f0e008b.
     */
    public static final int ok = 0x7f0900ee;
    public static final int parallax = 0x7f0900f1;
    public static final int parentPanel = 0x7f0900f3;
    /**
     * parse_download (0x7f0900f5, assigned late), parse_url_til (0x7f0900f6) and paste_url
     * (0x7f0900f7, assigned late) are consecutive.
     */
    public static final int parse_url_til = 0x7f0900f6;
    public static final int pin = 0x7f0900f9;
    public static final int position = 0x7f090106;
    public static final int progress_circular = 0x7f090109;
    public static final int progress_horizontal = 0x7f09010a;
    public static final int quality = 0x7f09010b;
    public static final int radio = 0x7f09010d;
    public static final int right = 0x7f09012a;
    public static final int right_icon = 0x7f09012b;
    public static final int right_side = 0x7f09012c;
    public static final int save_image_matrix = 0x7f090130;
    public static final int save_non_transition_alpha = 0x7f090131;
    public static final int save_scale_type = 0x7f090132;
    public static final int screen = 0x7f090135;
    public static final int scrollIndicatorDown = 0x7f090137;
    public static final int scrollIndicatorUp = 0x7f090138;
    public static final int scrollView = 0x7f090139;
    public static final int scrollable = 0x7f09013a;
    public static final int search_badge = 0x7f09013b;
    public static final int search_bar = 0x7f09013c;
    public static final int search_button = 0x7f09013d;
    public static final int search_close_btn = 0x7f09013e;
    public static final int search_edit_frame = 0x7f09013f;
    public static final int search_go_btn = 0x7f090140;
    public static final int search_mag_icon = 0x7f090141;
    public static final int search_plate = 0x7f090142;
    public static final int search_src_text = 0x7f090143;
    public static final int search_voice_btn = 0x7f090144;
    public static final int select_dialog_listview = 0x7f090145;
    public static final int shortcut = 0x7f090147;
    public static final int size = 0x7f09014b;
    public static final int smallLabel = 0x7f09014f;
    public static final int spacer = 0x7f090154;
    public static final int split_action_bar = 0x7f090155;
    public static final int src_atop = 0x7f090158;
    public static final int src_in = 0x7f090159;
    public static final int src_over = 0x7f09015a;
    public static final int standard = 0x7f09015b;
    public static final int start = 0x7f09015c;
    public static final int status_bar_latest_event_content = 0x7f09015f;
    public static final int submenuarrow = 0x7f090160;
    public static final int submit_area = 0x7f090161;
    public static final int tabMode = 0x7f090173;
    public static final int task_media = 0x7f090175;
    public static final int text = 0x7f090176;
    public static final int text2 = 0x7f090177;
    public static final int text_input_password_toggle = 0x7f09017a;
    public static final int textinput_counter = 0x7f09017b;
    public static final int textinput_error = 0x7f09017c;
    public static final int time = 0x7f090180;
    public static final int title = 0x7f090181;
    public static final int titleDividerNoCustom = 0x7f090182;
    public static final int title_template = 0x7f090184;
    public static final int top = 0x7f090188;
    public static final int topPanel = 0x7f090189;
    public static final int touch_outside = 0x7f09018b;
    public static final int transition_current_scene = 0x7f09018c;
    public static final int transition_layout_save = 0x7f09018d;
    public static final int transition_position = 0x7f09018e;
    public static final int transition_scene_layoutid_cache = 0x7f09018f;
    public static final int transition_transform = 0x7f090190;
    public static final int uniform = 0x7f0901bb;
    public static final int up = 0x7f0901bc;
    /**
     * Ids.video is 0x7f0901bf and Strings.video is 0x7f0e014f; only the group name tells them
     * apart in calling code.
     */
    public static final int video = 0x7f0901bf;
    public static final int view_offset_helper = 0x7f0901cb;
    public static final int visible = 0x7f0901cd;
    public static final int webview = 0x7f0901d1;
    public static final int wrap_content = 0x7f0901df;

    static {
      // Assigns each of the fifteen blank finals exactly once, alphabetically rather than in
      // declaration order. Any order works here because every value is a literal and no assignment
      // reads another field.
      ad_container = 0x7f09001e;
      check_url = 0x7f090046;
      check_url_container = 0x7f090047;
      content_url = 0x7f090054;
      drawer_layout = 0x7f09007e;
      feedback = 0x7f09008e;
      guide_1 = 0x7f09009c;
      guide_image_0 = 0x7f09009e;
      guide_image_1 = 0x7f09009f;
      parse_download = 0x7f0900f5;
      paste_url = 0x7f0900f7;
      rate = 0x7f09010e;
      root = 0x7f09012d;
      share = 0x7f090146;
      toolbar = 0x7f090187;
    }
  }
}
