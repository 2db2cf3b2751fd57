/*
 * Declares 674 int constants, one per view id name, so other code can refer to an id by name
 * instead of by raw number. Names run in ASCII order, which puts uppercase-initial names before
 * lowercase ones and places the underscore (95) above every uppercase letter and below every
 * lowercase letter. Values start at 2131361792 and rise by exactly one per name, so no two
 * constants share a value. The class holds no state and no methods. Each field is a compile-time
 * constant that Java copies into every class that reads it.
 */
package com.selmevel.rainonleaves;

/**
 * View id values used by the app's layouts.
 */
public final class ResourceIds {
  /**
   * ALT is first in order, so it holds the lowest value. Every later constant equals this value
   * plus its position in the sorted list. For example, zoom is at position 673 and holds
   * 2131361792 + 673 = 2131362465. Because the values are distinct compile-time constants, any of
   * them can serve as a switch case label without a duplicate-label clash.
   */
  public static final int ALT = 2131361792;

  /**
   * CTRL comes before ChasingDots because the names first differ at their second character, and
   * 'T' (84) is below 'h' (104). CTRL therefore takes 2131361793 and ChasingDots takes 2131361794.
   * The order is by character code, not by dictionary case-folding.
   */
  public static final int CTRL = 2131361793;

  public static final int ChasingDots = 2131361794;

  public static final int Circle = 2131361795;

  /**
   * Java names are case sensitive, so Content and the lowercase content further down are separate
   * fields with separate values: 2131361796 here and 2131361963 there, 167 apart. Code that picks
   * the wrong case compiles without complaint but refers to a different id.
   */
  public static final int Content = 2131361796;

  public static final int CubeGrid = 2131361797;

  public static final int DoubleBounce = 2131361798;

  /**
   * FUNCTION comes before FadingCircle because 'U' (85) is below 'a' (97). An all-capitals name
   * therefore sorts ahead of a mixed-case name with the same first letter.
   */
  public static final int FUNCTION = 2131361799;

  public static final int FadingCircle = 2131361800;

  public static final int FoldingCube = 2131361801;

  public static final int IconOnLeft = 2131361802;

  public static final int IconOnRight = 2131361803;

  public static final int ImageOnly = 2131361804;

  public static final int META = 2131361805;

  public static final int MultiplePulse = 2131361806;

  public static final int MultiplePulseRing = 2131361807;

  public static final int Pulse = 2131361808;

  public static final int PulseRing = 2131361809;

  public static final int RotatingCircle = 2131361810;

  public static final int RotatingPlane = 2131361811;

  public static final int SHIFT = 2131361812;

  public static final int SYM = 2131361813;

  public static final int ThreeBounce = 2131361814;

  public static final int Title = 2131361815;

  public static final int WanderingCubes = 2131361816;

  /**
   * Wave is the last of the 26 uppercase-initial names, which span 2131361792 to 2131361817. The
   * first lowercase name takes the next value, 2131361818, with no gap between the two blocks.
   */
  public static final int Wave = 2131361817;

  /**
   * The accessibility_action_ prefix sorts ahead of accessibility_custom_ because 'a' is below
   * 'c'. That is why this name holds 2131361818 and the custom action block starts one value
   * later.
   */
  public static final int accessibility_action_clickable_span = 2131361818;

  /**
   * The 32 custom action names sort as strings, not as numbers: 0, 1, 10 to 19, 2, 20 to 29, 3,
   * 30, 31, then 4 to 9. Adding an index to this value does not give the matching name. For
   * example, 2131361819 + 2 = 2131361821, which is accessibility_custom_action_10, not _2.
   */
  public static final int accessibility_custom_action_0 = 2131361819;

  public static final int accessibility_custom_action_1 = 2131361820;

  public static final int accessibility_custom_action_10 = 2131361821;

  public static final int accessibility_custom_action_11 = 2131361822;

  public static final int accessibility_custom_action_12 = 2131361823;

  public static final int accessibility_custom_action_13 = 2131361824;

  public static final int accessibility_custom_action_14 = 2131361825;

  public static final int accessibility_custom_action_15 = 2131361826;

  public static final int accessibility_custom_action_16 = 2131361827;

  public static final int accessibility_custom_action_17 = 2131361828;

  public static final int accessibility_custom_action_18 = 2131361829;

  public static final int accessibility_custom_action_19 = 2131361830;

  /**
   * accessibility_custom_action_2 holds 2131361831, which is 12 above action_0. The ten names
   * ending in 10 to 19 sort between _1 and _2. Look this id up by name rather than by offset.
   */
  public static final int accessibility_custom_action_2 = 2131361831;

  public static final int accessibility_custom_action_20 = 2131361832;

  public static final int accessibility_custom_action_21 = 2131361833;

  public static final int accessibility_custom_action_22 = 2131361834;

  public static final int accessibility_custom_action_23 = 2131361835;

  public static final int accessibility_custom_action_24 = 2131361836;

  public static final int accessibility_custom_action_25 = 2131361837;

  public static final int accessibility_custom_action_26 = 2131361838;

  public static final int accessibility_custom_action_27 = 2131361839;

  public static final int accessibility_custom_action_28 = 2131361840;

  public static final int accessibility_custom_action_29 = 2131361841;

  public static final int accessibility_custom_action_3 = 2131361842;

  /**
   * accessibility_custom_action_30 and _31 come right after _3 and before _4, because "30" and
   * "31" sort ahead of "4". The full block runs from 2131361819 for _0 to 2131361850 for _9, which
   * is the last one in sorted order.
   */
  public static final int accessibility_custom_action_30 = 2131361843;

  public static final int accessibility_custom_action_31 = 2131361844;

  public static final int accessibility_custom_action_4 = 2131361845;

  public static final int accessibility_custom_action_5 = 2131361846;

  public static final int accessibility_custom_action_6 = 2131361847;

  public static final int accessibility_custom_action_7 = 2131361848;

  public static final int accessibility_custom_action_8 = 2131361849;

  public static final int accessibility_custom_action_9 = 2131361850;

  /**
   * action0, actionIcon and action_bar take three consecutive values, 2131361851 to 2131361853.
   * This follows from the character codes of their first differing characters: '0' (48), 'I' (73)
   * and '_' (95).
   */
  public static final int action0 = 2131361851;

  public static final int actionIcon = 2131361852;

  public static final int action_bar = 2131361853;

  public static final int action_bar_activity_content = 2131361854;

  public static final int action_bar_container = 2131361855;

  public static final int action_bar_root = 2131361856;

  public static final int action_bar_spinner = 2131361857;

  public static final int action_bar_subtitle = 2131361858;

  public static final int action_bar_title = 2131361859;

  public static final int action_container = 2131361860;

  public static final int action_context_bar = 2131361861;

  public static final int action_divider = 2131361862;

  public static final int action_fragment = 2131361863;

  public static final int action_fragment_background = 2131361864;

  public static final int action_fragment_root = 2131361865;

  public static final int action_image = 2131361866;

  public static final int action_menu_divider = 2131361867;

  public static final int action_menu_presenter = 2131361868;

  public static final int action_mode_bar = 2131361869;

  public static final int action_mode_bar_stub = 2131361870;

  public static final int action_mode_close_button = 2131361871;

  public static final int action_text = 2131361872;

  public static final int actions = 2131361873;

  public static final int activated = 2131361874;

  /**
   * The names beginning activity plus an uppercase letter all come before
   * activity_chooser_view_content. Likewise activitySoundDetails (2131361878) sorts before
   * activitySound_fadedWallpaper (2131361879), because 'D' is below '_'.
   */
  public static final int activityBrowser_webView = 2131361875;

  public static final int activityDashboard_homeAdView = 2131361876;

  public static final int activityDetailSound_bannerAds = 2131361877;

  public static final int activitySoundDetails_bannerAds = 2131361878;

  public static final int activitySound_fadedWallpaper = 2131361879;

  public static final int activitySound_icVolume = 2131361880;

  public static final int activitySound_soundSeekbar = 2131361881;

  public static final int activitySound_soundText = 2131361882;

  /**
   * activity_chooser_view_content holds 2131361883 and follows the five activitySound_ names. The
   * underscore after "activity" sorts above every uppercase letter used in the camel-case names
   * before it.
   */
  public static final int activity_chooser_view_content = 2131361883;

  /**
   * The twelve ad_ names run contiguously from 2131361884 to 2131361895. The plain name add
   * follows them at 2131361896, because "ad_" sorts before "add": '_' (95) is below 'd' (100).
   */
  public static final int ad_advertiser = 2131361884;

  public static final int ad_attribution = 2131361885;

  public static final int ad_body = 2131361886;

  public static final int ad_call_to_action = 2131361887;

  public static final int ad_choices_container = 2131361888;

  public static final int ad_headline = 2131361889;

  public static final int ad_icon = 2131361890;

  public static final int ad_media = 2131361891;

  public static final int ad_price = 2131361892;

  public static final int ad_stars = 2131361893;

  public static final int ad_store = 2131361894;

  public static final int ad_unit = 2131361895;

  public static final int add = 2131361896;

  public static final int adjust_height = 2131361897;

  public static final int adjust_width = 2131361898;

  public static final int alertTitle = 2131361899;

  public static final int all = 2131361900;

  public static final int always = 2131361901;

  /**
   * Names ending in Picker are scattered through the file by their first letters, not grouped
   * together. amPmPicker holds 2131361902, daysOfMonthPicker 2131361982, hoursPicker 2131362115
   * and yearPicker 2131362464. Their values say nothing about how they relate to one another.
   */
  public static final int amPmPicker = 2131361902;

  public static final int async = 2131361903;

  public static final int auto = 2131361904;

  public static final int background = 2131361905;

  public static final int background_container = 2131361906;

  public static final int background_imagein = 2131361907;

  public static final int background_imageout = 2131361908;

  public static final int bannerAdsLayout = 2131361909;

  /**
   * bar1, bar2 and bar3 are consecutive at 2131361910 to 2131361912, so here an offset from bar1
   * does match the digit. barrier follows at 2131361913 because '3' is below 'r'. A fourth
   * numbered bar would push barrier and every later value up by one.
   */
  public static final int bar1 = 2131361910;

  public static final int bar2 = 2131361911;

  public static final int bar3 = 2131361912;

  public static final int barrier = 2131361913;

  public static final int beginning = 2131361914;

  public static final int blocking = 2131361915;

  public static final int bottom = 2131361916;

  public static final int bottomLayout = 2131361917;

  public static final int bottom_sheet_background = 2131361918;

  public static final int bottom_spacer = 2131361919;

  /**
   * The nine browse_ names, 2131361920 to 2131361928, come before the browser_ names because '_'
   * (95) is below 'r' (114). The two prefixes look alike but are separate contiguous runs.
   */
  public static final int browse_container_dock = 2131361920;

  public static final int browse_dummy = 2131361921;

  public static final int browse_frame = 2131361922;

  public static final int browse_grid = 2131361923;

  public static final int browse_grid_dock = 2131361924;

  public static final int browse_headers = 2131361925;

  public static final int browse_headers_dock = 2131361926;

  public static final int browse_headers_root = 2131361927;

  public static final int browse_title_group = 2131361928;

  public static final int browser_actions_header_text = 2131361929;

  public static final int browser_actions_menu_item_icon = 2131361930;

  public static final int browser_actions_menu_item_text = 2131361931;

  public static final int browser_actions_menu_items = 2131361932;

  public static final int browser_actions_menu_view = 2131361933;

  /**
   * The six btn names are consecutive, 2131361934 to 2131361939. They are ordered by the uppercase
   * letter after btn: F, M, O, R, V, Y.
   */
  public static final int btnFrgSubs = 2131361934;

  public static final int btnMonthlySubscriptions = 2131361935;

  public static final int btnOneTimeSubscriptions = 2131361936;

  public static final int btnRemoveAdsSubscriptions = 2131361937;

  public static final int btnViewAd = 2131361938;

  public static final int btnYearlySubscriptions = 2131361939;

  public static final int button = 2131361940;

  public static final int buttonOk = 2131361941;

  public static final int buttonPanel = 2131361942;

  /**
   * buttonTab0 and buttonTab1 are adjacent at 2131361943 and 2131361944. The similar pairs
   * picker_tab_0 and picker_tab_1, and tab0 and tab1, sit elsewhere. Each pair is consecutive on
   * its own, but the three pairs are far apart.
   */
  public static final int buttonTab0 = 2131361943;

  public static final int buttonTab1 = 2131361944;

  public static final int button_start = 2131361945;

  public static final int cancel_action = 2131361946;

  /**
   * A long compound name gets no special value. It takes the next integer, 2131361947, purely by
   * its sorted position between cancel_action and center.
   */
  public static final int cardView_musicSubCategoriesFragment_cardViewAdjustVolumeSeekbar = 2131361947;

  public static final int center = 2131361948;

  public static final int center_horizontal = 2131361949;

  public static final int center_vertical = 2131361950;

  public static final int chains = 2131361951;

  public static final int checkbox = 2131361952;

  public static final int checked = 2131361953;

  public static final int chronometer = 2131361954;

  public static final int clip_horizontal = 2131361955;

  public static final int clip_vertical = 2131361956;

  public static final int clockwise = 2131361957;

  public static final int collapseActionView = 2131361958;

  public static final int column = 2131361959;

  public static final int constraintLayout = 2131361960;

  public static final int container = 2131361961;

  public static final int container_list = 2131361962;

  /**
   * content, contentPanel and content_container run 2131361963 to 2131361965: the bare word first,
   * then the camel-case extension, then the underscore form. This lowercase content is separate
   * from Content near the top of the file.
   */
  public static final int content = 2131361963;

  public static final int contentPanel = 2131361964;

  public static final int content_container = 2131361965;

  public static final int content_fragment = 2131361966;

  public static final int content_frame = 2131361967;

  public static final int content_text = 2131361968;

  public static final int control_bar = 2131361969;

  public static final int controls_card = 2131361970;

  public static final int controls_card_right_panel = 2131361971;

  public static final int controls_container = 2131361972;

  public static final int controls_dock = 2131361973;

  public static final int coordinator = 2131361974;

  public static final int counterclockwise = 2131361975;

  public static final int current_time = 2131361976;

  public static final int custom = 2131361977;

  public static final int customPanel = 2131361978;

  public static final int dark = 2131361979;

  public static final int dashboardTabLayout = 2131361980;

  public static final int dashboardViewPager = 2131361981;

  /**
   * daysOfMonthPicker, at 2131361982, sorts ahead of daysPicker, at 2131361983, because 'O' (79)
   * is below 'P' (80). The longer name comes first because the names differ before either one
   * ends.
   */
  public static final int daysOfMonthPicker = 2131361982;

  public static final int daysPicker = 2131361983;

  public static final int decor_content_parent = 2131361984;

  public static final int default_activity_button = 2131361985;

  public static final int description = 2131361986;

  public static final int description_dock = 2131361987;

  public static final int design_bottom_sheet = 2131361988;

  public static final int design_menu_item_action_area = 2131361989;

  public static final int design_menu_item_action_area_stub = 2131361990;

  public static final int design_menu_item_text = 2131361991;

  public static final int design_navigation_view = 2131361992;

  public static final int detailScreen_setWallpaper = 2131361993;

  public static final int details_background_view = 2131361994;

  public static final int details_fragment_root = 2131361995;

  public static final int details_frame = 2131361996;

  public static final int details_overview = 2131361997;

  public static final int details_overview_actions = 2131361998;

  public static final int details_overview_actions_background = 2131361999;

  public static final int details_overview_description = 2131362000;

  public static final int details_overview_image = 2131362001;

  public static final int details_overview_right_panel = 2131362002;

  public static final int details_root = 2131362003;

  public static final int details_rows_dock = 2131362004;

  public static final int dialog_button = 2131362005;

  public static final int dimensions = 2131362006;

  public static final int direct = 2131362007;

  public static final int disableHome = 2131362008;

  public static final int dtSelector = 2131362009;

  public static final int dummy = 2131362010;

  public static final int edit_query = 2131362011;

  public static final int end = 2131362012;

  public static final int end_padder = 2131362013;

  public static final int enterAlways = 2131362014;

  public static final int enterAlwaysCollapsed = 2131362015;

  public static final int error_frame = 2131362016;

  /**
   * etxtView_templateToolbar_appTimer falls between error_frame and exitUntilCollapsed by its
   * second and third characters: "er" before "et" before "ex". It takes 2131362017.
   */
  public static final int etxtView_templateToolbar_appTimer = 2131362017;

  public static final int exitUntilCollapsed = 2131362018;

  /**
   * The 21 exo_ names are contiguous, 2131362019 to 2131362039, in plain alphabetical order of
   * their suffixes. A new exo_ name would be placed by its suffix and would shift the rest of the
   * block and everything after it.
   */
  public static final int exo_artwork = 2131362019;

  public static final int exo_buffering = 2131362020;

  public static final int exo_content_frame = 2131362021;

  public static final int exo_controller = 2131362022;

  public static final int exo_controller_placeholder = 2131362023;

  public static final int exo_duration = 2131362024;

  public static final int exo_error_message = 2131362025;

  public static final int exo_ffwd = 2131362026;

  public static final int exo_next = 2131362027;

  public static final int exo_overlay = 2131362028;

  public static final int exo_pause = 2131362029;

  public static final int exo_play = 2131362030;

  public static final int exo_position = 2131362031;

  public static final int exo_prev = 2131362032;

  public static final int exo_progress = 2131362033;

  public static final int exo_repeat_toggle = 2131362034;

  public static final int exo_rew = 2131362035;

  public static final int exo_shuffle = 2131362036;

  public static final int exo_shutter = 2131362037;

  public static final int exo_subtitles = 2131362038;

  public static final int exo_track_selection_view = 2131362039;

  public static final int expand_activities_button = 2131362040;

  public static final int expanded_menu = 2131362041;

  public static final int extra = 2131362042;

  public static final int extra_badge = 2131362043;

  public static final int facebook_nativeAds = 2131362044;

  public static final int facebook_notLoaded = 2131362045;

  public static final int fade_out_edge = 2131362046;

  public static final int fill = 2131362047;

  public static final int fill_horizontal = 2131362048;

  public static final int fill_vertical = 2131362049;

  public static final int filled = 2131362050;

  public static final int fit = 2131362051;

  public static final int fixed = 2131362052;

  public static final int fixed_height = 2131362053;

  public static final int fixed_width = 2131362054;

  public static final int foreground_container = 2131362055;

  public static final int forever = 2131362056;

  /**
   * frSettings_conditionConstraint, at 2131362057, sorts ahead of fragment_container_view_tag,
   * because 'S' (83) is below 'a' (97). It therefore sits 15 values below
   * frgSettings_notificationConstraint and is not in the same run.
   */
  public static final int frSettings_conditionConstraint = 2131362057;

  public static final int fragment_container_view_tag = 2131362058;

  public static final int frameLayout_dashboardActivity_fragmentFrame = 2131362059;

  /**
   * The twelve frgMusic_ names run 2131362060 to 2131362071. The frgSettings_ names follow
   * directly, because 'M' is below 'S' at the first differing character.
   */
  public static final int frgMusic_downloadProgress = 2131362060;

  public static final int frgMusic_imgDeleteMusic = 2131362061;

  public static final int frgMusic_imgDownloadMusic = 2131362062;

  public static final int frgMusic_imgMusicIcon = 2131362063;

  public static final int frgMusic_imgPauseMusic = 2131362064;

  public static final int frgMusic_imgPlayMusic = 2131362065;

  public static final int frgMusic_musicActionLayout = 2131362066;

  public static final int frgMusic_musicAvilabilitylayout = 2131362067;

  public static final int frgMusic_musicSeekbar = 2131362068;

  public static final int frgMusic_tabLayout = 2131362069;

  public static final int frgMusic_txvMusicName = 2131362070;

  public static final int frgMusic_viewPager = 2131362071;

  public static final int frgSettings_notificationConstraint = 2131362072;

  public static final int frgSettings_policyConditions = 2131362073;

  public static final int frgSettings_ratingConstaint = 2131362074;

  public static final int frgSubscription = 2131362075;

  public static final int ghost_view = 2131362076;

  /**
   * The four give_us_a_review_landmine_ names are consecutive, 2131362077 to 2131362080. button,
   * main_layout, text_1 and text_2 take those values in that order by their suffixes.
   */
  public static final int give_us_a_review_landmine_button = 2131362077;

  public static final int give_us_a_review_landmine_main_layout = 2131362078;

  public static final int give_us_a_review_landmine_text_1 = 2131362079;

  public static final int give_us_a_review_landmine_text_2 = 2131362080;

  public static final int glide_custom_view_target_tag = 2131362081;

  public static final int gone = 2131362082;

  public static final int googleAdmobsNativeAds = 2131362083;

  public static final int grid_frame = 2131362084;

  public static final int group_divider = 2131362085;

  public static final int groups = 2131362086;

  /**
   * guidance_ comes before guidedactions_, which comes before guidedstep_. This is decided at
   * "guida" versus "guide" ('a' below 'e') and then at 'a' versus 's'. The runs span 2131362087 to
   * 2131362091, 2131362092 to 2131362108, and 2131362109 to 2131362111.
   */
  public static final int guidance_breadcrumb = 2131362087;

  public static final int guidance_container = 2131362088;

  public static final int guidance_description = 2131362089;

  public static final int guidance_icon = 2131362090;

  public static final int guidance_title = 2131362091;

  public static final int guidedactions_activator_item = 2131362092;

  public static final int guidedactions_content = 2131362093;

  public static final int guidedactions_content2 = 2131362094;

  public static final int guidedactions_item_checkmark = 2131362095;

  public static final int guidedactions_item_chevron = 2131362096;

  public static final int guidedactions_item_content = 2131362097;

  public static final int guidedactions_item_description = 2131362098;

  public static final int guidedactions_item_icon = 2131362099;

  public static final int guidedactions_item_title = 2131362100;

  public static final int guidedactions_list = 2131362101;

  public static final int guidedactions_list2 = 2131362102;

  public static final int guidedactions_list_background = 2131362103;

  public static final int guidedactions_list_background2 = 2131362104;

  public static final int guidedactions_root = 2131362105;

  public static final int guidedactions_root2 = 2131362106;

  public static final int guidedactions_sub_list = 2131362107;

  public static final int guidedactions_sub_list_background = 2131362108;

  public static final int guidedstep_background = 2131362109;

  public static final int guidedstep_background_view_root = 2131362110;

  public static final int guidedstep_root = 2131362111;

  public static final int home = 2131362112;

  public static final int homeAsUp = 2131362113;

  public static final int horizontal = 2131362114;

  public static final int hoursPicker = 2131362115;

  public static final int hovercard_panel = 2131362116;

  public static final int icon = 2131362117;

  public static final int icon_group = 2131362118;

  public static final int icon_only = 2131362119;

  public static final int ifRoom = 2131362120;

  public static final int image = 2131362121;

  /**
   * The fourteen imageView_ names are contiguous, 2131362122 to 2131362135. Within them, the
   * middle segments (dashboard, settingFragment, soundDetailActivity,
   * templateBottomNavigationSelectedItem, and so on) decide the order, not any on-screen grouping.
   */
  public static final int imageView_dashboard_background = 2131362122;

  public static final int imageView_settingFragment_imagNotificationIcon = 2131362123;

  public static final int imageView_settingFragment_imageRate = 2131362124;

  public static final int imageView_settingFragment_imageSupport = 2131362125;

  public static final int imageView_settingFragment_imageTermsandConditions = 2131362126;

  public static final int imageView_soundDetailActivity_imageViewMusicIcon = 2131362127;

  public static final int imageView_soundDetailActivity_imageWallpaper = 2131362128;

  public static final int imageView_soundDetailActivity_imgBackArrow = 2131362129;

  public static final int imageView_soundDetailActivity_playPauseSound = 2131362130;

  public static final int imageView_templateBottomNavigationSelectedItem_selectedImageMusic = 2131362131;

  public static final int imageView_templateBottomNavigationSelectedItem_selectedImageSettings = 2131362132;

  public static final int imageView_templateBottomNavigationSelectedItem_selectedImageTimer = 2131362133;

  public static final int imageView_templateMusicCategoriesLoadedInViewPager_musicWallpaper = 2131362134;

  public static final int imageView_templateToolbar_imgMusicPlaylist = 2131362135;

  /**
   * The img camel-case names run 2131362136 to 2131362146. img_pause_sound (2131362147) and
   * img_setWallpaper (2131362148) come after them because '_' sorts above every uppercase letter.
   * imgPauseSound (2131362141) and img_pause_sound are therefore different ids.
   */
  public static final int imgBufferMusicAudio = 2131362136;

  public static final int imgBufferSound = 2131362137;

  public static final int imgDeleteSound = 2131362138;

  public static final int imgDownloadSound = 2131362139;

  public static final int imgLockedSound = 2131362140;

  public static final int imgPauseSound = 2131362141;

  public static final int imgPlaySound = 2131362142;

  public static final int imgPopUp = 2131362143;

  public static final int imgSoundVolume = 2131362144;

  public static final int imgSplash = 2131362145;

  public static final int imgSubscription = 2131362146;

  public static final int img_pause_sound = 2131362147;

  public static final int img_setWallpaper = 2131362148;

  public static final int inappButtonsLayout = 2131362149;

  public static final int info = 2131362150;

  public static final int infoOver = 2131362151;

  public static final int infoUnder = 2131362152;

  public static final int infoUnderWithExtra = 2131362153;

  public static final int info_field = 2131362154;

  public static final int initial = 2131362155;

  public static final int invisible = 2131362156;

  public static final int italic = 2131362157;

  /**
   * item_navigationFooter_music, _settings and _timer are consecutive, 2131362158 to 2131362160,
   * in alphabetical order of their suffixes. Their values do not encode any position the items
   * hold elsewhere.
   */
  public static final int item_navigationFooter_music = 2131362158;

  public static final int item_navigationFooter_settings = 2131362159;

  public static final int item_navigationFooter_timer = 2131362160;

  public static final int item_touch_helper_previous_elevation = 2131362161;

  public static final int label = 2131362162;

  public static final int labeled = 2131362163;

  public static final int largeLabel = 2131362164;

  public static final int layoutSubscriptionPoints = 2131362165;

  /**
   * The 32 lb_ names form one run from 2131362166 to 2131362197. That covers lb_action_button,
   * fourteen lb_control_ names, then the details, focus, guidedstep, parallax, results, row,
   * search, shadow and slide names.
   */
  public static final int lb_action_button = 2131362166;

  public static final int lb_control_closed_captioning = 2131362167;

  public static final int lb_control_fast_forward = 2131362168;

  public static final int lb_control_fast_rewind = 2131362169;

  public static final int lb_control_high_quality = 2131362170;

  public static final int lb_control_more_actions = 2131362171;

  public static final int lb_control_picture_in_picture = 2131362172;

  public static final int lb_control_play_pause = 2131362173;

  public static final int lb_control_repeat = 2131362174;

  public static final int lb_control_shuffle = 2131362175;

  public static final int lb_control_skip_next = 2131362176;

  public static final int lb_control_skip_previous = 2131362177;

  public static final int lb_control_thumbs_down = 2131362178;

  public static final int lb_control_thumbs_up = 2131362179;

  public static final int lb_details_description_body = 2131362180;

  public static final int lb_details_description_subtitle = 2131362181;

  public static final int lb_details_description_title = 2131362182;

  public static final int lb_focus_animator = 2131362183;

  public static final int lb_guidedstep_background = 2131362184;

  public static final int lb_parallax_source = 2131362185;

  public static final int lb_results_frame = 2131362186;

  public static final int lb_row_container_header_dock = 2131362187;

  public static final int lb_search_bar = 2131362188;

  public static final int lb_search_bar_badge = 2131362189;

  public static final int lb_search_bar_items = 2131362190;

  public static final int lb_search_bar_speech_orb = 2131362191;

  public static final int lb_search_frame = 2131362192;

  public static final int lb_search_text_editor = 2131362193;

  public static final int lb_shadow_focused = 2131362194;

  public static final int lb_shadow_impl = 2131362195;

  public static final int lb_shadow_normal = 2131362196;

  public static final int lb_slide_transition_value = 2131362197;

  public static final int left = 2131362198;

  public static final int light = 2131362199;

  /**
   * line1 and line3 take 2131362200 and 2131362201 with no value between them, because no line2
   * name exists. linearLayout_musicCategoriesLoadedInViewPagerTemplate_cardItemLayout follows at
   * 2131362202, because digits sort below 'a'.
   */
  public static final int line1 = 2131362200;

  public static final int line3 = 2131362201;

  public static final int linearLayout_musicCategoriesLoadedInViewPagerTemplate_cardItemLayout = 2131362202;

  public static final int linearLayout_soundDetailActivity_linLayoutSettingTexts = 2131362203;

  public static final int linearLayout_templateBottomNavigationSelectedItem_imgaeLayouts = 2131362204;

  public static final int linearLayout_templateBottomNavigationSelectedItem_selectedMusicIcon = 2131362205;

  public static final int linearLayout_templateBottomNavigationSelectedItem_selectedSettingsIcon = 2131362206;

  public static final int linearLayout_templateBottomNavigationSelectedItem_selectedTimerIcon = 2131362207;

  public static final int listMode = 2131362208;

  public static final int list_item = 2131362209;

  public static final int listview_background_shape = 2131362210;

  public static final int logo = 2131362211;

  public static final int main = 2131362212;

  public static final int mainOnly = 2131362213;

  public static final int main_icon = 2131362214;

  public static final int main_image = 2131362215;

  public static final int marginView = 2131362216;

  public static final int masked = 2131362217;

  public static final int maxLines = 2131362218;

  public static final int mediaItemActionsContainer = 2131362219;

  public static final int mediaItemDetails = 2131362220;

  public static final int mediaItemDuration = 2131362221;

  public static final int mediaItemName = 2131362222;

  public static final int mediaItemNumberViewFlipper = 2131362223;

  public static final int mediaItemRow = 2131362224;

  public static final int mediaListHeader = 2131362225;

  public static final int mediaRowSelector = 2131362226;

  public static final int mediaRowSeparator = 2131362227;

  public static final int media_actions = 2131362228;

  public static final int message = 2131362229;

  public static final int middle = 2131362230;

  public static final int mini = 2131362231;

  public static final int minutesPicker = 2131362232;

  public static final int monthPicker = 2131362233;

  public static final int more_actions_dock = 2131362234;

  public static final int mtrl_child_content_container = 2131362235;

  public static final int mtrl_internal_children_alpha_tag = 2131362236;

  public static final int multiply = 2131362237;

  /**
   * The seven native_ad_ names run 2131362238 to 2131362244. navigation_header_container follows
   * at 2131362245, because "nati" sorts before "navi" ('t' below 'v').
   */
  public static final int native_ad_body = 2131362238;

  public static final int native_ad_call_to_action = 2131362239;

  public static final int native_ad_icon = 2131362240;

  public static final int native_ad_media = 2131362241;

  public static final int native_ad_social_context = 2131362242;

  public static final int native_ad_sponsored_label = 2131362243;

  public static final int native_ad_title = 2131362244;

  public static final int navigation_header_container = 2131362245;

  public static final int navigator_container = 2131362246;

  public static final int never = 2131362247;

  public static final int none = 2131362248;

  public static final int normal = 2131362249;

  public static final int notification_background = 2131362250;

  public static final int notification_main_column = 2131362251;

  public static final int notification_main_column_container = 2131362252;

  /**
   * off and on hold 2131362253 and 2131362254, ordered by their second characters, 'f' below 'n'.
   * Their values are adjacent only because no other name sorts between them.
   */
  public static final int off = 2131362253;

  public static final int on = 2131362254;

  public static final int onboarding_fragment_root = 2131362255;

  public static final int one = 2131362256;

  public static final int outline = 2131362257;

  public static final int packed = 2131362258;

  public static final int page_container = 2131362259;

  public static final int page_indicator = 2131362260;

  public static final int parallax = 2131362261;

  public static final int parent = 2131362262;

  public static final int parentPanel = 2131362263;

  public static final int parent_matrix = 2131362264;

  public static final int paused = 2131362265;

  public static final int percent = 2131362266;

  public static final int picker = 2131362267;

  public static final int pickerTitleHeader = 2131362268;

  /**
   * picker_tab_0 and picker_tab_1 hold 2131362269 and 2131362270. They are distinct from tab0 and
   * tab1 (2131362353 and 2131362354) and from buttonTab0 and buttonTab1, so each pair has to be
   * referenced by its exact name.
   */
  public static final int picker_tab_0 = 2131362269;

  public static final int picker_tab_1 = 2131362270;

  public static final int pin = 2131362271;

  public static final int playback_controls_dock = 2131362272;

  public static final int playback_fragment_background = 2131362273;

  public static final int playback_fragment_root = 2131362274;

  public static final int playback_progress = 2131362275;

  public static final int playing = 2131362276;

  public static final int progressDownloadingSound = 2131362277;

  public static final int progress_circular = 2131362278;

  public static final int progress_horizontal = 2131362279;

  public static final int progressshape = 2131362280;

  public static final int radio = 2131362281;

  public static final int recyclerView_musicPlaylistFragment_musicList = 2131362282;

  public static final int recyclerView_musicSubCaegoriesFragment_musicCategoriesList = 2131362283;

  public static final int right = 2131362284;

  public static final int right_icon = 2131362285;

  public static final int right_side = 2131362286;

  public static final int row_content = 2131362287;

  public static final int row_header = 2131362288;

  public static final int row_header_description = 2131362289;

  public static final int save_image_matrix = 2131362290;

  public static final int save_non_transition_alpha = 2131362291;

  public static final int save_scale_type = 2131362292;

  public static final int scale_frame = 2131362293;

  public static final int screen = 2131362294;

  public static final int scroll = 2131362295;

  public static final int scrollIndicatorDown = 2131362296;

  public static final int scrollIndicatorUp = 2131362297;

  public static final int scrollView = 2131362298;

  public static final int scrollable = 2131362299;

  public static final int search_badge = 2131362300;

  public static final int search_bar = 2131362301;

  public static final int search_button = 2131362302;

  public static final int search_close_btn = 2131362303;

  public static final int search_edit_frame = 2131362304;

  public static final int search_go_btn = 2131362305;

  public static final int search_mag_icon = 2131362306;

  public static final int search_orb = 2131362307;

  public static final int search_plate = 2131362308;

  public static final int search_src_text = 2131362309;

  public static final int search_voice_btn = 2131362310;

  public static final int secondary_controls_dock = 2131362311;

  public static final int select_dialog_listview = 2131362312;

  public static final int selected = 2131362313;

  public static final int separate_time = 2131362314;

  public static final int separator = 2131362315;

  public static final int sheetContentLayout = 2131362316;

  public static final int sheetTitle = 2131362317;

  public static final int sheetTitleLayout = 2131362318;

  public static final int shortcut = 2131362319;

  public static final int showCustom = 2131362320;

  public static final int showHome = 2131362321;

  public static final int showTitle = 2131362322;

  public static final int smallLabel = 2131362323;

  public static final int snackbar_action = 2131362324;

  public static final int snackbar_text = 2131362325;

  public static final int snap = 2131362326;

  public static final int snapMargins = 2131362327;

  public static final int soundActionLayout = 2131362328;

  public static final int soundCategoryPager = 2131362329;

  public static final int soundSeekbar = 2131362330;

  public static final int spacer = 2131362331;

  public static final int splashGif = 2131362332;

  public static final int split_action_bar = 2131362333;

  public static final int spread = 2131362334;

  public static final int spread_inside = 2131362335;

  /**
   * squareBullet1 to squareBullet4 are consecutive, 2131362336 to 2131362339, so the digit equals
   * the offset from 2131362335. The same trick would fail on the accessibility custom actions,
   * whose numbers reach two digits.
   */
  public static final int squareBullet1 = 2131362336;

  public static final int squareBullet2 = 2131362337;

  public static final int squareBullet3 = 2131362338;

  public static final int squareBullet4 = 2131362339;

  public static final int src_atop = 2131362340;

  public static final int src_in = 2131362341;

  public static final int src_over = 2131362342;

  public static final int standard = 2131362343;

  public static final int start = 2131362344;

  public static final int status_bar_latest_event_content = 2131362345;

  public static final int stretch = 2131362346;

  public static final int submenuarrow = 2131362347;

  public static final int submit_area = 2131362348;

  public static final int subscriptionButtonsLayout = 2131362349;

  public static final int subscriptionText = 2131362350;

  public static final int surface_view = 2131362351;

  public static final int switchCompact_musicSettingsFragment_switchToggle = 2131362352;

  public static final int tab0 = 2131362353;

  public static final int tab1 = 2131362354;

  public static final int tabLayout_categoriesFragment_tabDotsIndicator = 2131362355;

  public static final int tabMode = 2131362356;

  public static final int tag_accessibility_actions = 2131362357;

  public static final int tag_accessibility_clickable_spans = 2131362358;

  public static final int tag_accessibility_heading = 2131362359;

  public static final int tag_accessibility_pane_title = 2131362360;

  public static final int tag_screen_reader_focusable = 2131362361;

  public static final int tag_transition_group = 2131362362;

  public static final int tag_unhandled_key_event_manager = 2131362363;

  public static final int tag_unhandled_key_listeners = 2131362364;

  public static final int templateNativeAd_imvAppWallpaper = 2131362365;

  public static final int templateNativeAd_imvStoreLogo = 2131362366;

  public static final int templateNativeAd_txvWallpaperName = 2131362367;

  public static final int template_nativeAD = 2131362368;

  /**
   * The text names run text (2131362369), text2, textSpacerNoButtons, textSpacerNoTitle,
   * textStart, then the twelve textView_ names, then text_input_password_toggle (2131362386) and
   * textinput_counter (2131362387). Shorter prefix names come first, then '2' (50), 'S' (83), 'V'
   * (86), '_' (95) and 'i' (105).
   */
  public static final int text = 2131362369;

  public static final int text2 = 2131362370;

  public static final int textSpacerNoButtons = 2131362371;

  public static final int textSpacerNoTitle = 2131362372;

  public static final int textStart = 2131362373;

  public static final int textView_musicSubCategoriesFragment_txvMusicCategoryName = 2131362374;

  public static final int textView_playedMusicDetailTimer_textViewTimerCountDisplayHours = 2131362375;

  public static final int textView_playedMusicDetailTimer_textViewTimerCountDisplayMinutes = 2131362376;

  public static final int textView_playedMusicDetailTimer_textViewTimerCountDownTimerSeperator = 2131362377;

  public static final int textView_playedMusicDetailTimer_textViewTimerString = 2131362378;

  public static final int textView_settingsFragment_txvConditionalTerms = 2131362379;

  public static final int textView_settingsFragment_txvNotification = 2131362380;

  public static final int textView_settingsFragment_txvRate = 2131362381;

  public static final int textView_settingsFragment_txvSupport = 2131362382;

  public static final int textView_soundDetailActivity_soundName = 2131362383;

  public static final int textView_templateTimeView_txvTime = 2131362384;

  public static final int textView_templateToolbar_titleToolbar = 2131362385;

  public static final int text_input_password_toggle = 2131362386;

  public static final int textinput_counter = 2131362387;

  public static final int textinput_error = 2131362388;

  public static final int textinput_helper_text = 2131362389;

  public static final int texture_view = 2131362390;

  public static final int thumbs_row = 2131362391;

  public static final int time = 2131362392;

  /**
   * timerCountdown, at 2131362393, precedes its eleven timerCountdown_ extensions because it is a
   * prefix of all of them. The block ends with timerCountdown_timerSeperator2 at 2131362403, and
   * timerLayout_constraintLayout follows at 2131362404.
   */
  public static final int timerCountdown = 2131362393;

  public static final int timerCountdown_btnPause = 2131362394;

  public static final int timerCountdown_btnReset = 2131362395;

  public static final int timerCountdown_hours = 2131362396;

  public static final int timerCountdown_hoursSusbscript = 2131362397;

  public static final int timerCountdown_minutes = 2131362398;

  public static final int timerCountdown_minutesSubscript = 2131362399;

  public static final int timerCountdown_seconds = 2131362400;

  public static final int timerCountdown_secondsSubscript = 2131362401;

  public static final int timerCountdown_timerSeperator1 = 2131362402;

  public static final int timerCountdown_timerSeperator2 = 2131362403;

  public static final int timerLayout_constraintLayout = 2131362404;

  /**
   * timerSelecltor_hoursSubscript (2131362405) sorts ahead of the timerSelector_ names because the
   * names differ after "timerSelec" and 'l' is below 't'. The two prefixes are different, so each
   * field has to be referenced by its exact spelling.
   */
  public static final int timerSelecltor_hoursSubscript = 2131362405;

  public static final int timerSelector_btnStart = 2131362406;

  public static final int timerSelector_hoursList = 2131362407;

  public static final int timerSelector_minutesList = 2131362408;

  public static final int timerSelector_minutesSubscript = 2131362409;

  public static final int timerSelector_seperator = 2131362410;

  /**
   * timer_selector, at 2131362411, follows every timerSelec name because '_' sorts above 'S'. It
   * is a different constant from all six timerSelector_ fields.
   */
  public static final int timer_selector = 2131362411;

  public static final int title = 2131362412;

  public static final int titleDividerNoCustom = 2131362413;

  public static final int title_badge = 2131362414;

  public static final int title_orb = 2131362415;

  public static final int title_template = 2131362416;

  public static final int title_text = 2131362417;

  public static final int toolbar = 2131362418;

  public static final int top = 2131362419;

  public static final int topImageViewGap = 2131362420;

  public static final int topMargin = 2131362421;

  public static final int topPanel = 2131362422;

  public static final int total_time = 2131362423;

  public static final int touch_outside = 2131362424;

  /**
   * transitionPosition (2131362425) and transition_position (2131362428) are different fields with
   * different values. The two transition_ names that sort before _position sit between them.
   */
  public static final int transitionPosition = 2131362425;

  public static final int transition_current_scene = 2131362426;

  public static final int transition_layout_save = 2131362427;

  public static final int transition_position = 2131362428;

  public static final int transition_scene_layoutid_cache = 2131362429;

  public static final int transition_transform = 2131362430;

  public static final int transport_row = 2131362431;

  public static final int txvNativeAdNotLoaded = 2131362432;

  public static final int txvPauseTime = 2131362433;

  public static final int txvPopUp = 2131362434;

  public static final int txvResetTime = 2131362435;

  public static final int txvSetWallpaper = 2131362436;

  public static final int txvSubscription = 2131362437;

  public static final int txvTemplatePlayStoreNativeAd = 2131362438;

  /**
   * unchecked, at 2131362439, is far from checked, at 2131361953, because only the first letter
   * decides their place in the order. The two values are 486 apart.
   */
  public static final int unchecked = 2131362439;

  public static final int uniform = 2131362440;

  public static final int unlabeled = 2131362441;

  public static final int up = 2131362442;

  public static final int useLogo = 2131362443;

  public static final int vertical = 2131362444;

  public static final int video_surface = 2131362445;

  public static final int video_surface_container = 2131362446;

  public static final int viewGap = 2131362447;

  public static final int viewLayout = 2131362448;

  public static final int viewPager_categoriesFragment_categoriesPager = 2131362449;

  public static final int view_musicSubCategoriesFragment_horizontalView1 = 2131362450;

  public static final int view_offset_helper = 2131362451;

  public static final int view_soundDetailActivity_viewGap = 2131362452;

  public static final int view_templateBottomNavigationSelectedItem_indicatorMusic = 2131362453;

  public static final int view_templateBottomNavigationSelectedItem_indicatorSettings = 2131362454;

  public static final int view_templateBottomNavigationSelectedItem_indicatorTimer = 2131362455;

  public static final int view_templateMusicCategories_clickableView = 2131362456;

  public static final int view_templateMusicCategories_unclickableView = 2131362457;

  public static final int visible = 2131362458;

  /**
   * visible_removing_fragment_view_tag comes right after visible, at 2131362459 versus 2131362458,
   * because a name that is a prefix of another sorts first.
   */
  public static final int visible_removing_fragment_view_tag = 2131362459;

  public static final int wide = 2131362460;

  public static final int withText = 2131362461;

  public static final int wrap = 2131362462;

  public static final int wrap_content = 2131362463;

  public static final int yearPicker = 2131362464;

  /**
   * zoom is last in order and holds the highest value, 2131362465, which makes 674 constants in
   * all. Inserting a name in order would raise every later value by one. Since Java copies these
   * constants into each class that uses them, those classes would keep the old numbers until they
   * are rebuilt.
   */
  public static final int zoom = 2131362465;
}
