/*
 * Robolectric tests of InterstitialManager against a local MoreAppsServer on port 8089, the port
 * of ApiEndpoints' default base. The tests expect that only apps whose Status is active, in any
 * letter case, and that are not installed on the host reach the grid and the interstitial list.
 * Every failed or empty load must call onAdUnavailable once and end with isLoading false. Host is
 * an activity that counts those calls and has one package installed through the shadow package
 * manager.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ElbeRel.SlowMotionVideo.R;
import com.ElbeRel.SlowMotionVideo.SpeedEditorTest;
import com.example.adslibrary.interstitials.InterstitialActivity;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.AppInfo;
import server.MoreAppsServer;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    /** Three apps: one to show, one inactive, one already installed. */
    public static final String APPS = "{\"data\":["
            + app("Cutter", "com.example.cutter", "Active") + ","
            + app("Old", "com.example.old", "inactive") + ","
            + app("Mine", "com.example.mine", "ACTIVE") + "]}";

    /**
     * Builds one entry with both an image and an icon URL, so the tests can check which one the
     * interstitial keeps.
     */
    public static String app(String name, String pkg, String status) {
        return "{\"App_Name\":\"" + name + "\",\"Package_Name\":\"" + pkg + "\",\"Image_Url\":\"http://127.0.0.1:8089/" + name
                + ".png\",\"App_Icon_Url\":\"http://127.0.0.1:8089/" + name + "-icon.png\",\"Status\":\"" + status + "\"}";
    }

    public static class Host extends Activity implements AdManager.AdListener {
        /**
         * Counts onAdUnavailable calls; assertUnavailable compares it before and after one load.
         */
        int unavailable;

        @Override
        public void onAdUnavailable() {
            unavailable++;
        }
    }

    private static Host host() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        PackageInfo mine = new PackageInfo();
        mine.packageName = "com.example.mine";
        // Marks "com.example.mine" as installed, which is why its ACTIVE entry is expected to drop
        // out.
        shadowOf(host.getPackageManager()).installPackage(mine);
        return host;
    }

    @Test
    public void activeAppsNotInstalledFillTheGridAndTheInterstitial() throws Exception {
        try (MoreAppsServer server = new MoreAppsServer(8089)) {
            server.answer(200, APPS);
            Host host = host();
            InterstitialManager manager = InterstitialManager.create(host, host).build();
            manager.loadAdsForActivity();
            SpeedEditorTest.until(manager::isLoading);
            RecyclerView grid = manager.getView().findViewById(R.id.rvAppsList);
            // Of the three entries, only "Cutter" is active and not installed.
            assertEquals(1, grid.getAdapter().getItemCount());
            // The loading label is hidden once the grid is filled.
            assertEquals(View.GONE, manager.getView().findViewById(R.id.tvAdLoading).getVisibility());

            // Laid out in the host, a tap opens the store page of the app.
            host.setContentView(manager.getView());
            // Runs pending main-thread work so the grid lays out and position 0 gets a view
            // holder.
            shadowOf(Looper.getMainLooper()).idle();
            grid.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertEquals("market://details?id=com.example.cutter", shadowOf(host).getNextStartedActivity().getDataString());

            manager.loadAds();
            SpeedEditorTest.until(() -> manager.apps.size() == 1);
            // The interstitial keeps Image_Url, not App_Icon_Url.
            assertEquals("http://127.0.0.1:8089/Cutter.png", ((AppInfo) manager.apps.get(0)).getImageUrl());
            manager.showInterstitial();
            Intent shown = shadowOf(host).getNextStartedActivity();
            assertEquals(InterstitialActivity.class.getName(), shown.getComponent().getClassName());
            // The extra key spelling "pgkName" must match what InterstitialActivity reads.
            assertEquals("com.example.cutter", shown.getStringExtra("pgkName"));

            // With a listener that is no activity, the host's packages still filter the list.
            InterstitialManager plain = InterstitialManager.create(host, () -> { }).build();
            plain.loadAds();
            SpeedEditorTest.until(() -> plain.apps.size() == 1);
        }
    }

    private static void assertUnavailable(Host host) throws InterruptedException {
        InterstitialManager manager = InterstitialManager.create(host, host).build();
        int before = host.unavailable;
        manager.loadAdsForActivity();
        SpeedEditorTest.until(() -> host.unavailable == before + 1);
        assertFalse(manager.isLoading());
    }

    @Test
    public void noServerNon200OrBadBodyIsUnavailable() throws Exception {
        Host host = host();
        // Before any server is opened, nothing answers on port 8089.
        assertUnavailable(host);
        try (MoreAppsServer server = new MoreAppsServer(8089)) {
            server.answer(500, APPS);
            assertUnavailable(host);
            server.answer(200, "<html>busy</html>");
            assertUnavailable(host);
            // A valid body whose only app is not active still counts as unavailable.
            server.answer(200, "{\"data\":[" + app("Old", "com.example.old", "Paused") + "]}");
            assertUnavailable(host);
        }
    }

    @Test
    public void randomIndexStaysInRange() throws Exception {
        Host host = host();
        Method randomIndex = InterstitialManager.class.getDeclaredMethod("randomIndex", int.class, int.class);
        randomIndex.setAccessible(true);
        InterstitialManager manager = InterstitialManager.create(host, host).build();
        Set<Object> seen = new HashSet<>();
        for (int i = 0; i < 200; i++) {
            // randomIndex is private, so it is called through reflection; 200 draws of
            // randomIndex(3, 0) must hit 0, 1 and 2 and nothing else.
            seen.add(randomIndex.invoke(manager, 3, 0));
        }
        assertEquals(new HashSet<Object>(java.util.Arrays.asList(0, 1, 2)), seen);
    }
}
