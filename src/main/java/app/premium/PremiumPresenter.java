/*
 * PremiumActivity implements it and passes itself to PremiumView, which calls these on taps.
 */
package app.premium;

/**
 * What the premium screen does with PremiumView's taps.
 */
public interface PremiumPresenter {
    void onYearlyPlanClicked();

    void onMonthlyPlanClicked();

    void onWeeklyPlanClicked();

    void onInAppItemClicked();

    void onCloseClicked();

    void onRestorePurchaseClicked();
}
