/*
 * Holds fixed int constants named after the card styles. It has no methods or state.
 */
package app.cardview;

public abstract class CardViewStyles {
    public static final int Base_CardView = 2131951635;

    public static final int CardView = 2131951848;
    public static final int CardView_Light = 2131951850;
    public static final int CardView_Dark = 2131951849;
}
