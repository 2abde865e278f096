/*
 * onCreate builds PremiumView with this activity as both context and presenter, so the view's taps
 * land in the methods below. Every plan goes through buy with a string resource naming its
 * product. The screen closes only when BillingManager accepts the purchase request; otherwise it
 * stays and shows a toast.
 */
package com.ElbeRel.SlowMotionVideo;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ads2.AppUtils;
import app.premium.PremiumPresenter;
import app.premium.PremiumView;

import billing.BillingManager;

/**
 * The premium screen: PremiumView with the app's fonts. A plan tap asks billing for that plan's
 * product; restore refreshes the purchases; close and continue leave.
 */
public class PremiumActivity extends AppCompatActivity implements PremiumPresenter {
    private PremiumView premiumView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        premiumView = new PremiumView(this, this);
        setContentView(premiumView);
        premiumView.setPrimaryFont(AppUtils.getHelveticaNeueLight(this));
        premiumView.setSecondaryFont(AppUtils.getFuturaBookTypeface(this));
    }

    private void buy(int skuId) {
        // The product id is the resource's text, so changing the string changes what is bought.
        if (BillingManager.getInstance(this).purchase(this, getString(skuId))) {
            finish();
        } else {
            Toast.makeText(this, R.string.billing_unavailable, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onYearlyPlanClicked() {
        buy(R.string.yearly_subs);
    }

    @Override
    public void onMonthlyPlanClicked() {
        buy(R.string.monthly_subs);
    }

    @Override
    public void onWeeklyPlanClicked() {
        buy(R.string.weekly_subs);
    }

    @Override
    public void onInAppItemClicked() {
        buy(R.string.SKU_AD_FREE);
    }

    @Override
    public void onCloseClicked() {
        finish();
    }

    @Override
    public void onRestorePurchaseClicked() {
        // The toast shows what hasAnySubscription answers right after refresh returns.
        BillingManager.getInstance(this).refresh();
        Toast.makeText(this, AppUtils.hasAnySubscription(this) ? R.string.purchases_restored : R.string.no_purchases,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        premiumView.onDestroy();
        super.onDestroy();
    }
}
