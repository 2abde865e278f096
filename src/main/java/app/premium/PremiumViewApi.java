/*
 * Defines what the premium presenter can do to its screen: a teardown hook, font and logo setup, a
 * background video, and text, colour and visibility setters for the one-time item and the yearly,
 * monthly and weekly plans. PremiumView implements it by looking up widgets in its inflated
 * layout.
 */
package app.premium;

import android.graphics.Typeface;

public interface PremiumViewApi {
    /**
     * Called when the screen goes away, so the view can stop the animations it started.
     */
    void onDestroy();

    void setPrimaryFont(Typeface typeface);

    void setSecondaryFont(Typeface typeface);

    /**
     * The path is parsed as a URI before being handed to the video view.
     */
    void setPlayVideoInVideoView(String path);

    void setLogoAsGIF(int logoImgId);

    void setInAppItemPriceText(String text);

    void setInAppItemPurchaseButtonTextColor(int color);

    void setInAppItemPurchaseButtonText(String text);

    /**
     * Visibility arguments throughout this interface are View.VISIBLE, View.INVISIBLE or
     * View.GONE.
     */
    void setInAppItemPurchaseLayoutVisibility(int visibility);

    void setYearlySubsPriceText(String text);

    void setYearlySubsIntroPriceText(String text);

    void setYearlySubsApproxPriceText(String text);

    void setYearlySubsOfferText(String text);

    void setYearlySubsPurchaseButtonTextColor(int textColor);

    void setMonthlySubsPurchaseButtonTextColor(int textColor);

    void setWeeklySubsPurchaseButtonTextColor(int textColor);

    void setYearlySubsPurchaseButtonText(String text);

    void setMonthlySubsIntroPriceText(String text);

    void setMonthlySubsPriceText(String text);

    void setMonthlySubsPurchaseButtonText(String text);

    void setWeeklySubsPriceText(String text);

    void setWeeklySubsPurchaseButtonText(String text);

    void setWeeklySubsIntroPriceText(String text);

    void setYearlySubsLayoutVisibility(int visibility);

    void setYearlyOfferBannerLayoutVisibility(int visibility);

    void setYearlySubsIntroPriceLayoutVisibility(int visibility);

    void setYearlySubsApproxPriceLayoutVisibility(int visibility);

    void setMonthlySubsLayoutVisibility(int visibility);

    void setLogoVisibility(int visible);

    void setWeeklySubsLayoutVisibility(int visibility);
}
