/*
 * Holds named int constants for color resources, one per field, so callers can pass a name to
 * Android resource lookups instead of a raw number. The class is abstract and declares no methods,
 * so it serves only as a namespace for its static fields. Each field is a compile-time constant,
 * so the Java compiler copies its value into every class that reads it. A class compiled against
 * an old value keeps that value until it is rebuilt.
 */
package speedview;

public abstract class ColorRes {
    /**
     * Many names come in _dark and _light pairs whose values differ by exactly one, for example
     * 2131099649 and 2131099650. Nothing in this class chooses between the two variants, so
     * callers pick one by name.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099649;
    public static final int abc_background_cache_hint_selector_material_light = 2131099650;
    public static final int abc_btn_colored_borderless_text_material = 2131099651;
    public static final int abc_btn_colored_text_material = 2131099652;
    public static final int abc_color_highlight_material = 2131099653;
    public static final int abc_decor_view_status_guard = 2131099654;
    public static final int abc_decor_view_status_guard_light = 2131099655;
    public static final int abc_hint_foreground_material_dark = 2131099656;
    public static final int abc_hint_foreground_material_light = 2131099657;
    public static final int abc_primary_text_disable_only_material_dark = 2131099658;
    public static final int abc_primary_text_disable_only_material_light = 2131099659;
    public static final int abc_primary_text_material_dark = 2131099660;
    public static final int abc_primary_text_material_light = 2131099661;
    public static final int abc_search_url_text = 2131099662;
    public static final int abc_search_url_text_normal = 2131099663;
    public static final int abc_search_url_text_pressed = 2131099664;
    public static final int abc_search_url_text_selected = 2131099665;
    public static final int abc_secondary_text_material_dark = 2131099666;
    public static final int abc_secondary_text_material_light = 2131099667;
    public static final int abc_tint_btn_checkable = 2131099668;
    public static final int abc_tint_default = 2131099669;
    public static final int abc_tint_edittext = 2131099670;
    public static final int abc_tint_seek_thumb = 2131099671;
    public static final int abc_tint_spinner = 2131099672;
    public static final int abc_tint_switch_track = 2131099673;
    public static final int accent_material_dark = 2131099674;
    public static final int accent_material_light = 2131099675;
    public static final int androidx_core_ripple_material_light = 2131099676;
    public static final int androidx_core_secondary_text_default_material_light = 2131099677;
    /**
     * Values are not contiguous: background_floating_material_dark is 2131099680, while the field
     * above it is 2131099677. Code must not walk this table by adding offsets, and must not assume
     * that every number in between belongs to a field here.
     */
    public static final int background_floating_material_dark = 2131099680;
    public static final int background_floating_material_light = 2131099681;
    public static final int background_material_dark = 2131099682;
    public static final int background_material_light = 2131099683;
    /**
     * Plain names such as black, gray and white are placed among the material ones in alphabetical
     * order, and their values still rise with that order; for example, black is 2131099686 and
     * gray is 2131099814.
     */
    public static final int black = 2131099686;
    public static final int blue_dark = 2131099690;
    public static final int blue_dark2 = 2131099691;
    public static final int blue_light = 2131099692;
    public static final int bright_foreground_disabled_material_dark = 2131099696;
    public static final int bright_foreground_disabled_material_light = 2131099697;
    public static final int bright_foreground_inverse_material_dark = 2131099698;
    public static final int bright_foreground_inverse_material_light = 2131099699;
    public static final int bright_foreground_material_dark = 2131099700;
    public static final int bright_foreground_material_light = 2131099701;
    public static final int button_material_dark = 2131099714;
    public static final int button_material_light = 2131099715;
    public static final int dim_foreground_disabled_material_dark = 2131099797;
    public static final int dim_foreground_disabled_material_light = 2131099798;
    public static final int dim_foreground_material_dark = 2131099799;
    public static final int dim_foreground_material_light = 2131099800;
    public static final int error_color_material_dark = 2131099801;
    public static final int error_color_material_light = 2131099802;
    public static final int foreground_material_dark = 2131099811;
    public static final int foreground_material_light = 2131099812;
    public static final int gray = 2131099814;
    public static final int highlighted_text_material_dark = 2131099818;
    public static final int highlighted_text_material_light = 2131099819;
    public static final int light_gray = 2131099823;
    /**
     * The number at the end of a material_grey_ name belongs to the name only. The fields follow
     * string order, so material_grey_50 (2131099838) comes after material_grey_300 (2131099837)
     * rather than before material_grey_100.
     */
    public static final int material_blue_grey_800 = 2131099830;
    public static final int material_blue_grey_900 = 2131099831;
    public static final int material_blue_grey_950 = 2131099832;
    public static final int material_deep_teal_200 = 2131099834;
    public static final int material_deep_teal_500 = 2131099835;
    public static final int material_grey_100 = 2131099836;
    public static final int material_grey_300 = 2131099837;
    public static final int material_grey_50 = 2131099838;
    public static final int material_grey_600 = 2131099839;
    public static final int material_grey_800 = 2131099840;
    public static final int material_grey_850 = 2131099841;
    public static final int material_grey_900 = 2131099842;
    public static final int notification_action_color_filter = 2131099915;
    public static final int notification_icon_bg_color = 2131099916;
    public static final int primary_dark_material_dark = 2131099928;
    public static final int primary_dark_material_light = 2131099929;
    public static final int primary_material_dark = 2131099930;
    public static final int primary_material_light = 2131099931;
    public static final int primary_text_default_material_dark = 2131099932;
    public static final int primary_text_default_material_light = 2131099933;
    public static final int primary_text_disabled_material_dark = 2131099934;
    public static final int primary_text_disabled_material_light = 2131099935;
    public static final int purple_200 = 2131099937;
    public static final int purple_500 = 2131099938;
    public static final int purple_700 = 2131099939;
    public static final int ripple_material_dark = 2131099941;
    public static final int ripple_material_light = 2131099942;
    public static final int secondary_text_default_material_dark = 2131099944;
    public static final int secondary_text_default_material_light = 2131099945;
    public static final int secondary_text_disabled_material_dark = 2131099946;
    public static final int secondary_text_disabled_material_light = 2131099947;
    public static final int switch_thumb_disabled_material_dark = 2131099959;
    public static final int switch_thumb_disabled_material_light = 2131099960;
    public static final int switch_thumb_material_dark = 2131099961;
    public static final int switch_thumb_material_light = 2131099962;
    public static final int switch_thumb_normal_material_dark = 2131099963;
    public static final int switch_thumb_normal_material_light = 2131099964;
    public static final int teal_200 = 2131099965;
    public static final int teal_700 = 2131099966;
    public static final int tooltip_background_dark = 2131099972;
    public static final int tooltip_background_light = 2131099973;
    /**
     * white closes the table at 2131099986. Every value in the class is distinct, so each constant
     * can also be used as its own switch case label.
     */
    public static final int white = 2131099986;
}
