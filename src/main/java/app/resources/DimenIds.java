/*
 * Holds int identifiers for dimension resources as public static final fields, one per name, for
 * other code to pass wherever a resource id is expected. The class has no methods and no instance
 * state, and its only behaviour is class initialization. Most fields get their value in their
 * declaration. That makes them compile-time constants, which the Java compiler copies into each
 * class that reads them. The rest are declared blank and set once in the static block, so reads of
 * those go through the field at run time and first cause DimenIds to be initialized.
 */
package app.resources;

/**
 * Resource ID holder.
 */
public final class DimenIds {

	/**
	 * Values rise by one in name order within a group, starting here at 2131100312, so
	 * abc_action_bar_content_inset_with_nav is 2131100313 and so on. This field is a constant
	 * variable, so code elsewhere holds its own copy of 2131100312, and a change to the number
	 * here only reaches classes that are recompiled.
	 */
	public static final int abc_action_bar_content_inset_material = 2131100312;
	public static final int abc_action_bar_content_inset_with_nav = 2131100313;
	public static final int abc_action_bar_default_height_material = 2131100314;
	public static final int abc_action_bar_default_padding_end_material = 2131100315;
	public static final int abc_action_bar_default_padding_start_material = 2131100316;
	public static final int abc_action_bar_elevation_material = 2131100317;
	public static final int abc_action_bar_icon_vertical_padding_material = 2131100318;
	public static final int abc_action_bar_overflow_padding_end_material = 2131100319;
	public static final int abc_action_bar_overflow_padding_start_material = 2131100320;
	/**
	 * Declared without a value, so it is not a constant expression. It can't be a switch case
	 * label or an annotation element, and readers fetch it at run time. The static block sets it
	 * to 2131100321, which fills the gap between 2131100320 above and 2131100323 two lines below.
	 */
	public static final int abc_action_bar_stacked_max_height;
	public static final int abc_action_bar_stacked_tab_max_width;
	public static final int abc_action_bar_subtitle_bottom_margin_material = 2131100323;
	public static final int abc_action_bar_subtitle_top_margin_material = 2131100324;
	public static final int abc_action_button_min_height_material = 2131100325;
	public static final int abc_action_button_min_width_material = 2131100326;
	public static final int abc_action_button_min_width_overflow_material = 2131100327;
	public static final int abc_alert_dialog_button_bar_height = 2131100328;
	public static final int abc_alert_dialog_button_dimen = 2131100329;
	public static final int abc_button_inset_horizontal_material = 2131100330;
	public static final int abc_button_inset_vertical_material = 2131100331;
	public static final int abc_button_padding_horizontal_material = 2131100332;
	public static final int abc_button_padding_vertical_material = 2131100333;
	/**
	 * Another blank pair: the static block gives them 2131100334 and 2131100335, the two values
	 * missing between 2131100333 and 2131100336.
	 */
	public static final int abc_cascading_menus_min_smallest_width;
	public static final int abc_config_prefDialogWidth;
	public static final int abc_control_corner_material = 2131100336;
	public static final int abc_control_inset_material = 2131100337;
	public static final int abc_control_padding_material = 2131100338;
	public static final int abc_dialog_corner_radius_material = 2131100339;
	public static final int abc_dialog_fixed_height_major = 2131100340;
	public static final int abc_dialog_fixed_height_minor = 2131100341;
	public static final int abc_dialog_fixed_width_major = 2131100342;
	public static final int abc_dialog_fixed_width_minor = 2131100343;
	public static final int abc_dialog_list_padding_bottom_no_buttons = 2131100344;
	public static final int abc_dialog_list_padding_top_no_title = 2131100345;
	public static final int abc_dialog_min_width_major = 2131100346;
	public static final int abc_dialog_min_width_minor = 2131100347;
	public static final int abc_dialog_padding_material = 2131100348;
	public static final int abc_dialog_padding_top_material = 2131100349;
	public static final int abc_dialog_title_divider_material = 2131100350;
	public static final int abc_disabled_alpha_material_dark = 2131100351;
	public static final int abc_disabled_alpha_material_light = 2131100352;
	/**
	 * Blank again; the static block assigns 2131100353 and 2131100354 to this field and the next,
	 * which keeps the run from 2131100352 to 2131100355 unbroken.
	 */
	public static final int abc_dropdownitem_icon_width;
	public static final int abc_dropdownitem_text_padding_left;
	public static final int abc_dropdownitem_text_padding_right = 2131100355;
	public static final int abc_edit_text_inset_bottom_material = 2131100356;
	public static final int abc_edit_text_inset_horizontal_material = 2131100357;
	public static final int abc_edit_text_inset_top_material = 2131100358;
	public static final int abc_floating_window_z = 2131100359;
	public static final int abc_list_item_height_large_material = 2131100360;
	public static final int abc_list_item_height_material = 2131100361;
	public static final int abc_list_item_height_small_material = 2131100362;
	public static final int abc_list_item_padding_horizontal_material = 2131100363;
	public static final int abc_panel_menu_list_width = 2131100364;
	public static final int abc_progress_bar_height_material = 2131100365;
	/**
	 * Blank pair, set to 2131100366 and 2131100367 in the static block, between 2131100365 and
	 * 2131100368.
	 */
	public static final int abc_search_view_preferred_height;
	public static final int abc_search_view_preferred_width;
	public static final int abc_seekbar_track_background_height_material = 2131100368;
	public static final int abc_seekbar_track_progress_height_material = 2131100369;
	public static final int abc_select_dialog_padding_start_material = 2131100370;
	public static final int abc_switch_padding = 2131100371;
	public static final int abc_text_size_body_1_material = 2131100372;
	public static final int abc_text_size_body_2_material = 2131100373;
	public static final int abc_text_size_button_material = 2131100374;
	public static final int abc_text_size_caption_material = 2131100375;
	public static final int abc_text_size_display_1_material = 2131100376;
	public static final int abc_text_size_display_2_material = 2131100377;
	public static final int abc_text_size_display_3_material = 2131100378;
	public static final int abc_text_size_display_4_material = 2131100379;
	public static final int abc_text_size_headline_material = 2131100380;
	public static final int abc_text_size_large_material = 2131100381;
	public static final int abc_text_size_medium_material = 2131100382;
	public static final int abc_text_size_menu_header_material = 2131100383;
	public static final int abc_text_size_menu_material = 2131100384;
	public static final int abc_text_size_small_material = 2131100385;
	public static final int abc_text_size_subhead_material = 2131100386;
	public static final int abc_text_size_subtitle_material_toolbar = 2131100387;
	public static final int abc_text_size_title_material = 2131100388;
	public static final int abc_text_size_title_material_toolbar = 2131100389;
	/**
	 * The numbers jump here from 2131100389 to 2131100404, and they jump again further down. No id
	 * can be worked out from another by adding an offset, so take each one from its named field.
	 */
	public static final int compat_button_inset_horizontal_material = 2131100404;
	public static final int compat_button_inset_vertical_material = 2131100405;
	public static final int compat_button_padding_horizontal_material = 2131100406;
	public static final int compat_button_padding_vertical_material = 2131100407;
	public static final int compat_control_corner_material = 2131100408;
	public static final int compat_notification_large_icon_max_height = 2131100409;
	public static final int compat_notification_large_icon_max_width = 2131100410;
	public static final int disabled_alpha_material_dark = 2131100456;
	public static final int disabled_alpha_material_light = 2131100457;
	public static final int highlight_alpha_material_colored = 2131100466;
	public static final int highlight_alpha_material_dark = 2131100467;
	public static final int highlight_alpha_material_light = 2131100468;
	public static final int hint_alpha_material_dark = 2131100469;
	public static final int hint_alpha_material_light = 2131100470;
	public static final int hint_pressed_alpha_material_dark = 2131100471;
	public static final int hint_pressed_alpha_material_light = 2131100472;
	/**
	 * Notification entries start at 2131100764, well past the previous 2131100472.
	 */
	public static final int notification_action_icon_size = 2131100764;
	public static final int notification_action_text_size = 2131100765;
	public static final int notification_big_circle_margin = 2131100766;
	public static final int notification_content_margin_start = 2131100767;
	public static final int notification_large_icon_height = 2131100768;
	public static final int notification_large_icon_width = 2131100769;
	public static final int notification_main_column_padding_top = 2131100770;
	public static final int notification_media_narrow_margin = 2131100771;
	public static final int notification_right_icon_size = 2131100772;
	public static final int notification_right_side_padding_top = 2131100773;
	public static final int notification_small_icon_background_padding = 2131100774;
	public static final int notification_small_icon_size_as_large = 2131100775;
	public static final int notification_subtext_size = 2131100776;
	public static final int notification_top_pad = 2131100777;
	public static final int notification_top_pad_large_text = 2131100778;
	/**
	 * Another jump, from 2131100778 to 2131100792.
	 */
	public static final int tooltip_corner_radius = 2131100792;
	public static final int tooltip_horizontal_padding = 2131100793;
	public static final int tooltip_margin = 2131100794;
	/**
	 * Blank pair filled in by the static block with 2131100795 and 2131100796, between
	 * tooltip_margin at 2131100794 and tooltip_vertical_padding at 2131100797.
	 */
	public static final int tooltip_precise_anchor_extra_offset;
	public static final int tooltip_precise_anchor_threshold;
	public static final int tooltip_vertical_padding = 2131100797;
	/**
	 * The last two blank fields, set to 2131100798 and 2131100799. They are the largest values in
	 * the class, so the run after 2131100797 continues without a gap.
	 */
	public static final int tooltip_y_offset_non_touch;
	public static final int tooltip_y_offset_touch;

	static {
		// Runs once, when DimenIds is first initialized, and must assign every blank final exactly
		// once or the class fails to compile. No assignment reads another field, so the order of
		// these lines has no effect; a new blank field needs its own line here.
		abc_action_bar_stacked_max_height = 2131100321;
		abc_action_bar_stacked_tab_max_width = 2131100322;
		abc_cascading_menus_min_smallest_width = 2131100334;
		abc_config_prefDialogWidth = 2131100335;
		abc_dropdownitem_icon_width = 2131100353;
		abc_dropdownitem_text_padding_left = 2131100354;
		abc_search_view_preferred_height = 2131100366;
		abc_search_view_preferred_width = 2131100367;
		tooltip_precise_anchor_extra_offset = 2131100795;
		tooltip_precise_anchor_threshold = 2131100796;
		tooltip_y_offset_non_touch = 2131100798;
		tooltip_y_offset_touch = 2131100799;
	}
}
