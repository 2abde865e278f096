/*
 * Handles the asynchronous reply of the per-activity app request. It parses the JSON list, keeps
 * active apps that are not installed on the device, and posts an AppsUiTask to the UI thread to
 * show them. Each failure path (network error, non-200 code, unparsable JSON) calls the listener's
 * onAdUnavailable and clears the manager's loading flag, but only while the listener reference is
 * still set.
 */
package app.ads;

import android.app.Activity;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import app.data.AppInfo;

class AppsCallback implements Callback {
    final InterstitialManager manager;
    final Activity activity;
    final ArrayList list;

    AppsCallback(InterstitialManager manager, Activity activity, ArrayList list) {
        this.manager = manager;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        call.cancel();
        // If the listener has been collected, the loading flag is left unchanged as well.
        if (manager.listenerRef.get() != null) {
            ((AdManager.AdListener) manager.listenerRef.get()).onAdUnavailable();
            manager.loading = false;
        }

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        final String json = response.body().string();

        try {
            // The body is parsed before the status is checked, so a non-JSON error body ends in
            // the catch below rather than in the else branch.
            JSONObject obj = new JSONObject(json);
            if (response.code() == 200) {
                // This local array shadows the list field, which is why results are added to
                // this.list.
                JSONArray list = obj.getJSONArray("data");

                for (int i = 0; i < list.length(); ++i) {
                    JSONObject item = list.getJSONObject(i);
                    String appName = item.getString("App_Name");
                    String pgk = item.getString("Package_Name");
                    String imgUrl = item.getString("App_Icon_Url");
                    String status = item.getString("Status");
                    // Only items whose Status is Active, in any letter case, and whose package is
                    // not installed are kept. A missing key in any item throws JSONException, so
                    // no UI task is posted even if earlier items were already added.
                    if (!InterstitialManager.isPackageInstalled(activity, pgk) && status.equalsIgnoreCase("Active")) {
                        AppInfo appInfo = new AppInfo();
                        appInfo.setName(appName);
                        appInfo.setPackageName(pgk);
                        appInfo.setImageUrl(imgUrl);
                        this.list.add(appInfo);
                    }
                }

                ((Activity) manager.activityRef.get()).runOnUiThread(new AppsUiTask(this));
            } else if (manager.listenerRef.get() != null) {
                ((AdManager.AdListener) manager.listenerRef.get()).onAdUnavailable();
                manager.loading = false;
            }
        } catch (JSONException | Error e) {
            e.printStackTrace();
            if (manager.listenerRef.get() != null) {
                ((AdManager.AdListener) manager.listenerRef.get()).onAdUnavailable();
                manager.loading = false;
            }
        } finally {
            response.body().close();
        }

    }
}
