/*
 * Holds named int constants for view and tag identifiers. SpeedLayout passes lineDisplayView,
 * txt_fast and txt_slow to findViewById after inflating its layout, and each lookup returns null
 * when the inflated layout has no view with that id. The class is abstract and has only static
 * final int fields, which the compiler inlines into the classes that read them.
 */
package speedview;

public abstract class IdRes {
    /**
     * The accessibility_custom_action_N fields are sorted by name as text, so a value is not a
     * base number plus N. For example, _2 is 2131361820 while _10 is 2131361810. Look each one up
     * by name rather than computing it from the index.
     */
    public static final int accessibility_action_clickable_span = 2131361807;
    public static final int accessibility_custom_action_0 = 2131361808;
    public static final int accessibility_custom_action_1 = 2131361809;
    public static final int accessibility_custom_action_10 = 2131361810;
    public static final int accessibility_custom_action_11 = 2131361811;
    public static final int accessibility_custom_action_12 = 2131361812;
    public static final int accessibility_custom_action_13 = 2131361813;
    public static final int accessibility_custom_action_14 = 2131361814;
    public static final int accessibility_custom_action_15 = 2131361815;
    public static final int accessibility_custom_action_16 = 2131361816;
    public static final int accessibility_custom_action_17 = 2131361817;
    public static final int accessibility_custom_action_18 = 2131361818;
    public static final int accessibility_custom_action_19 = 2131361819;
    public static final int accessibility_custom_action_2 = 2131361820;
    public static final int accessibility_custom_action_20 = 2131361821;
    public static final int accessibility_custom_action_21 = 2131361822;
    public static final int accessibility_custom_action_22 = 2131361823;
    public static final int accessibility_custom_action_23 = 2131361824;
    public static final int accessibility_custom_action_24 = 2131361825;
    public static final int accessibility_custom_action_25 = 2131361826;
    public static final int accessibility_custom_action_26 = 2131361827;
    public static final int accessibility_custom_action_27 = 2131361828;
    public static final int accessibility_custom_action_28 = 2131361829;
    public static final int accessibility_custom_action_29 = 2131361830;
    public static final int accessibility_custom_action_3 = 2131361831;
    public static final int accessibility_custom_action_30 = 2131361832;
    public static final int accessibility_custom_action_31 = 2131361833;
    public static final int accessibility_custom_action_4 = 2131361834;
    public static final int accessibility_custom_action_5 = 2131361835;
    public static final int accessibility_custom_action_6 = 2131361836;
    public static final int accessibility_custom_action_7 = 2131361837;
    public static final int accessibility_custom_action_8 = 2131361838;
    public static final int accessibility_custom_action_9 = 2131361839;
    /**
     * Values jump from 2131361839 to 2131361842 at action_bar, and later from 2131361860 to
     * 2131361873 at add. The set has holes, so it must not be iterated as a numeric range.
     */
    public static final int action_bar = 2131361842;
    public static final int action_bar_activity_content = 2131361843;
    public static final int action_bar_container = 2131361844;
    public static final int action_bar_root = 2131361845;
    public static final int action_bar_spinner = 2131361846;
    public static final int action_bar_subtitle = 2131361847;
    public static final int action_bar_title = 2131361848;
    public static final int action_container = 2131361849;
    public static final int action_context_bar = 2131361850;
    public static final int action_divider = 2131361851;
    public static final int action_image = 2131361852;
    public static final int action_menu_divider = 2131361853;
    public static final int action_menu_presenter = 2131361854;
    public static final int action_mode_bar = 2131361855;
    public static final int action_mode_bar_stub = 2131361856;
    public static final int action_mode_close_button = 2131361857;
    public static final int action_text = 2131361858;
    public static final int actions = 2131361859;
    public static final int activity_chooser_view_content = 2131361860;
    public static final int add = 2131361873;
    public static final int alertTitle = 2131361877;
    public static final int async = 2131361893;
    public static final int blocking = 2131361907;
    public static final int buttonPanel = 2131361930;
    public static final int checkbox = 2131361943;
    public static final int checked = 2131361944;
    public static final int chronometer = 2131361950;
    public static final int content = 2131361960;
    public static final int contentPanel = 2131361961;
    public static final int custom = 2131361968;
    public static final int customPanel = 2131361969;
    public static final int decor_content_parent = 2131361975;
    public static final int default_activity_button = 2131361976;
    public static final int dialog_button = 2131361986;
    public static final int edit_query = 2131362005;
    public static final int expand_activities_button = 2131362065;
    public static final int expanded_menu = 2131362066;
    public static final int forever = 2131362081;
    public static final int group_divider = 2131362094;
    public static final int home = 2131362106;
    public static final int icon = 2131362109;
    public static final int icon_group = 2131362110;
    public static final int image = 2131362116;
    public static final int info = 2131362120;
    public static final int italic = 2131362126;
    public static final int line1 = 2131362166;
    public static final int line3 = 2131362167;
    /**
     * SpeedLayout looks up this id in initViews to register itself as the point listener, and
     * again on every updateLines call to set the start and end times.
     */
    public static final int lineDisplayView = 2131362168;
    public static final int listMode = 2131362170;
    public static final int list_item = 2131362171;
    public static final int message = 2131362198;
    public static final int multiply = 2131362239;
    public static final int none = 2131362246;
    public static final int normal = 2131362247;
    public static final int notification_background = 2131362248;
    public static final int notification_main_column = 2131362249;
    public static final int notification_main_column_container = 2131362250;
    public static final int off = 2131362251;
    public static final int on = 2131362259;
    public static final int parentPanel = 2131362267;
    public static final int progress_circular = 2131362284;
    public static final int progress_horizontal = 2131362285;
    public static final int radio = 2131362288;
    public static final int right_icon = 2131362299;
    public static final int right_side = 2131362300;
    public static final int screen = 2131362310;
    public static final int scrollIndicatorDown = 2131362312;
    public static final int scrollIndicatorUp = 2131362313;
    public static final int scrollView = 2131362314;
    public static final int search_badge = 2131362316;
    public static final int search_bar = 2131362317;
    public static final int search_button = 2131362318;
    public static final int search_close_btn = 2131362319;
    public static final int search_edit_frame = 2131362320;
    public static final int search_go_btn = 2131362321;
    public static final int search_mag_icon = 2131362322;
    public static final int search_plate = 2131362323;
    public static final int search_src_text = 2131362324;
    public static final int search_voice_btn = 2131362325;
    public static final int select_dialog_listview = 2131362328;
    public static final int shortcut = 2131362333;
    public static final int spacer = 2131362345;
    public static final int split_action_bar = 2131362349;
    public static final int src_atop = 2131362353;
    public static final int src_in = 2131362354;
    public static final int src_over = 2131362355;
    public static final int submenuarrow = 2131362368;
    public static final int submit_area = 2131362369;
    public static final int tabMode = 2131362371;
    public static final int tag_accessibility_actions = 2131362372;
    public static final int tag_accessibility_clickable_spans = 2131362373;
    public static final int tag_accessibility_heading = 2131362374;
    public static final int tag_accessibility_pane_title = 2131362375;
    public static final int tag_screen_reader_focusable = 2131362379;
    public static final int tag_transition_group = 2131362381;
    public static final int tag_unhandled_key_event_manager = 2131362382;
    public static final int tag_unhandled_key_listeners = 2131362383;
    public static final int text = 2131362389;
    public static final int text2 = 2131362390;
    public static final int textSpacerNoButtons = 2131362393;
    public static final int textSpacerNoTitle = 2131362394;
    public static final int text_sticker = 2131362403;
    public static final int time = 2131362412;
    public static final int title = 2131362419;
    public static final int titleDividerNoCustom = 2131362420;
    public static final int title_template = 2131362421;
    public static final int topPanel = 2131362425;
    /**
     * txt_fast and txt_slow are the two labels that SpeedLayout fills with "8x " followed by the
     * localized txt_faster or txt_slower string.
     */
    public static final int txt_fast = 2131362454;
    public static final int txt_slow = 2131362465;
    public static final int unchecked = 2131362476;
    public static final int uniform = 2131362477;
    public static final int up = 2131362479;
    /**
     * wrap_content closes the table at 2131362509. Because every value is distinct, any field can
     * serve as a switch case label alongside the others.
     */
    public static final int wrap_content = 2131362509;
}
