/*
 * Loads promoted apps from two endpoints and presents them either as a random full-screen
 * interstitial or as a grid in its own InterstitialView. loadAds fills the shared apps list that
 * showInterstitial picks from, so showInterstitial shows nothing until that request has succeeded;
 * both hold the manager's lock around the list. loadAdsForActivity instead hands a fresh list to
 * AppsCallback, which reports through the listener and the loading flag. The activity and listener
 * are held only weakly, and several paths check for this and then do nothing.
 */
package app.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.example.adslibrary.interstitials.InterstitialActivity;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.data.ApiEndpoints;
import app.data.AppInfo;

public class InterstitialManager implements AdManager {

    /**
     * Held weakly so the manager does not keep the activity alive; each use re-reads and casts it.
     */
    WeakReference activityRef;
    WeakReference listenerRef;
    AppsView view = null;
    ArrayList apps;
    /**
     * Written only by AppsCallback and AppsUiTask; fetchApps leaves it untouched.
     */
    boolean loading;
    private int selectedIndex;

    /**
     * Reached only through create(...).build(); a null context or listener fails here, at build
     * time, not at create.
     */
    private InterstitialManager(AdManagerBuilder builder) {
        if (builder.context == null)
            throw new RuntimeException("Context cannot be null");
        if (builder.listener == null)
            throw new RuntimeException("MoreAppViewListener cannot be null");
        this.apps = new ArrayList();
        this.activityRef = new WeakReference(builder.context);
        this.listenerRef = new WeakReference(builder.listener);

        // The view is built eagerly, so getView returns an inflated layout even before any
        // request.
        this.view = new InterstitialView((Context) this.activityRef.get(), this);
        this.view.boldTitle();
    }

    /**
     * Each call builds a new OkHttpClient with 10 s connect and write timeouts and a 30 s read
     * timeout, then enqueues the request. It returns at once, and parsing runs later on OkHttp's
     * callback thread.
     */
    private void fetchApps() throws IOException {
        OkHttpClient client = (new OkHttpClient.Builder()).connectTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder().url(ApiEndpoints.APPS_URL)
                .get()
                .build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only cancels the call; the listener is not told, and apps
                // keeps its previous contents.
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String json = response.body().string();
                // The list is cleared and refilled under the manager's lock, which showInterstitial
                // also holds while it reads it.
                synchronized (InterstitialManager.this) {
                    // Cleared before parsing, so a non-200 reply or an unparsable body leaves the
                    // list empty and showInterstitial then does nothing.
                    InterstitialManager.this.apps.clear();

                    try {

                        JSONObject obj = new JSONObject(json);
                        try {
                            if (response.code() == 200) {
                                JSONArray list = obj.getJSONArray("data");

                                for (int i = 0; i < list.length(); ++i) {
                                    JSONObject item = list.getJSONObject(i);
                                    String appName = item.getString("App_Name");
                                    String pgk = item.getString("Package_Name");
                                    String imgUrl = item.getString("Image_Url");
                                    String status = item.getString("Status");
                                    // Keeps only Active items (any letter case) whose package is
                                    // not installed; a missing key stops the loop, keeping what
                                    // was added so far.
                                    if (!InterstitialManager.this.isAppInstalled(pgk) && status.equalsIgnoreCase("Active")) {
                                        AppInfo appInfo = new AppInfo();
                                        appInfo.setName(appName);
                                        appInfo.setPackageName(pgk);
                                        appInfo.setImageUrl(imgUrl);
                                        InterstitialManager.this.apps.add(appInfo);
                                    }
                                }
                            }
                        } catch (JSONException | Error e) {
                            e.printStackTrace();
                        } finally {
                            response.body().close();
                        }
                    } catch (JSONException | Error e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The list is created on each call and handed to AppsCallback, so its results never reach the
     * shared apps list used by showInterstitial.
     */
    private void fetchAppsForActivity(Activity activity) throws IOException {
        ArrayList list = new ArrayList();
        OkHttpClient client = (new OkHttpClient.Builder()).connectTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder().url(ApiEndpoints.APPS_FOR_ACTIVITY_URL)
                .get()
                .build();

        Call call = client.newCall(request);
        call.enqueue(new AppsCallback(this, activity, list));
    }

    // Random index in [startPos, count), clamped below count.
    private int randomIndex(int count, int startPos) {
        Random rand = new Random();
        // With count 3 and startPos 0, nextInt(3) gives 0, 1 or 2, so the result is one of those
        // indexes.
        int newRandom = rand.nextInt(count) + startPos;
        return newRandom == count ? newRandom - 1 : newRandom;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which leaves installed false.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch ( PackageManager.NameNotFoundException e) {
        }

        return installed;
    }

    /**
     * Opens InterstitialActivity with the app's image URL and package name as the imgPath and
     * pgkName extras; position must be a valid index into apps.
     */
    private void showAppAt(int position, Activity activity) {
        Intent showIntrestitial = new Intent(activity, InterstitialActivity.class);
        showIntrestitial.putExtra("imgPath", ((AppInfo) this.apps.get(position)).getImageUrl());
        showIntrestitial.putExtra("pgkName", ((AppInfo) this.apps.get(position)).getPackageName());
        activity.startActivity(showIntrestitial);
    }

    public static AdManagerBuilder create(Context context, AdManager.AdListener listener) {
        return new AdManagerBuilder(context, listener);
    }

    /**
     * Tries the market: scheme first and falls back to the store's web page when no activity
     * handles it; nothing happens once the activity is gone.
     */
    final void openStore(String pgkName) {
        if ((activityRef.get()) != null) {

                try {
                    ((Activity) (activityRef.get())).startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("market://details?id=" + pgkName)));

                } catch (ActivityNotFoundException anfe) {
                    ((Activity) (activityRef.get())).startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id=" + pgkName)));
                }
            }
        }

    @Override
    public View getView() {
        // The cast holds because the constructor sets view to an InterstitialView, which is a
        // RelativeLayout.
        return (View) this.view;
    }

    @Override
    public boolean isLoading() {
        return this.loading;
    }

    @Override
    public void loadAds() {
        try {
            // The request runs asynchronously, so apps is only filled some time after this
            // returns.
            this.fetchApps();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void loadAdsForActivity() {
        // Without a live activity, no request is made and the listener is not called.
        if (this.activityRef.get() != null) {
            final Activity act = (Activity) (activityRef.get());

            try {
                this.fetchAppsForActivity(act);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public boolean isAppInstalled(String packageName) {
        // The context reference supplies the PackageManager here. If it has been cleared, every
        // package counts as not installed.
        final Context act = (Context) (this.activityRef.get());
        return act != null && isPackageInstalled(act, packageName);
    }

    @Override
    public synchronized void showInterstitial() {
        if ((activityRef.get()) != null) {
            final Activity activity = (Activity) (activityRef.get());
            if (this.apps != null && this.apps.size() > 0) {
                // One app is shown directly. With more, randomIndex picks among all of them; for
                // example, a size of 4 gives an index from 0 to 3.
                if (this.apps.size() == 1) {
                    this.selectedIndex = 0;
                    this.showAppAt(this.selectedIndex, activity);
                } else {
                    this.selectedIndex = this.randomIndex(this.apps.size(), 0);
                    this.showAppAt(this.selectedIndex, activity);
                }
            }
        }
    }

    public static class AdManagerBuilder {
        private final Context context;
        private final AdManager.AdListener listener;

        private AdManagerBuilder(Context context, AdManager.AdListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public InterstitialManager build() {
            return new InterstitialManager(this);
        }
    }
}
