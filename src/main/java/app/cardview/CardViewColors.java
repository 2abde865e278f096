/*
 * Holds fixed int constants named after card background and shadow colours. It is abstract and has
 * no methods.
 */
package app.cardview;

public abstract class CardViewColors {
    public static final int cardview_dark_background = 2131099716;
    public static final int cardview_light_background = 2131099717;
    public static final int cardview_shadow_end_color = 2131099718;
    public static final int cardview_shadow_start_color = 2131099719;
}
