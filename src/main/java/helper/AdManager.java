/*
 * One lazily made instance, shared through getInstance, holds the single videoMade flag, so the
 * house interstitial becomes due once per made video however many screens ask. Every ad decision
 * goes through canShowAds, which needs both consent and a network. Banners and the interstitial
 * also stay off while any subscription is owned. The feedback and rating helpers start their
 * screens for result, so the calling activity gets onActivityResult with the given requestCode.
 */
package helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ElbeRel.SlowMotionVideo.ConsentManager;
import com.google.android.gms.ads.AdView;

import app.ads2.AppUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

/**
 * The app's ad settings, one instance for the whole app: when ads and banners may show, loading
 * banners, when the house interstitial is due, and the feedback and rating links.
 */
public class AdManager {
    /**
     * Made on the first getInstance call; the synchronized accessor keeps two threads from making
     * two.
     */
    private static AdManager instance;

    /** Set when a video is made, cleared when the house interstitial is shown for it. */
    private boolean videoMade;

    private AdManager() {
    }

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Consent allows ad requests and the network is up.
     */
    public boolean canShowAds(Context context) {
        return ConsentManager.getInstance(context).canRequestAds() && AppUtils.isNetworkAvailable(context);
    }

    public boolean canShowBanner(Context context) {
        return canShowAds(context);
    }

    /**
     * Sizes and loads the banner when banners may show and nothing is owned.
     */
    public void loadBanner(Activity activity, AdView adView) {
        if (canShowBanner(activity) && !AppUtils.hasAnySubscription(activity)) {
            // A view that may not show ads is left untouched, with no size and no request.
            adView.setAdSize(AdSize.BANNER);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    public void onVideoExported(Activity activity, String path) {
        // Only sets the flag, so several exports before the next check still give one
        // interstitial.
        videoMade = true;
    }

    /**
     * True when ads may show and a video was made since the house interstitial was last due;
     * answering true counts as showing it.
     */
    public boolean shouldShow(Activity activity) {
        if (videoMade && canShowAds(activity) && !AppUtils.hasAnySubscription(activity)) {
            // Cleared only when true is returned, so a blocked check leaves the interstitial due
            // for later.
            videoMade = false;
            return true;
        }
        return false;
    }

    /**
     * Opens a mail to address through a chooser titled chooserTitle, for result.
     */
    public void sendFeedback(Activity activity, String subject, String text, String address, String chooserTitle, int requestCode) {
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        mail.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        mail.putExtra(Intent.EXTRA_SUBJECT, subject);
        mail.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivityForResult(Intent.createChooser(mail, chooserTitle), requestCode);
    }

    /**
     * Opens the app's store page for result: the market: link, or the web page when no store app
     * takes it.
     */
    public void rateApp(Activity activity, int requestCode) {
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())), requestCode);
        } catch (ActivityNotFoundException e) {
            // The fallback uses the same request code, so the caller cannot tell which page
            // opened.
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())), requestCode);
        }
    }
}
