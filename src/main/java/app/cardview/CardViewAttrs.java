/*
 * Holds fixed int constants named after card view attributes, such as background colour, corner
 * radius, elevation and content padding. The class is abstract and has no methods, so it serves
 * only as a namespace for these values.
 */
package app.cardview;

public abstract class CardViewAttrs {
    public static final int cardViewStyle = 2130968718;
    public static final int cardBackgroundColor = 2130968711;
    public static final int cardCornerRadius = 2130968712;
    public static final int cardElevation = 2130968713;
    public static final int cardMaxElevation = 2130968715;
    public static final int cardPreventCornerOverlap = 2130968716;
    public static final int cardUseCompatPadding = 2130968717;
    public static final int contentPadding = 2130968810;
    public static final int contentPaddingLeft = 2130968813;
    public static final int contentPaddingRight = 2130968814;
    public static final int contentPaddingTop = 2130968816;
    public static final int contentPaddingBottom = 2130968811;

}
