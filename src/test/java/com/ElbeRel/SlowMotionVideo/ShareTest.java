/*
 * Tests the screen shown after an export: playing the video, sharing it through a file-provider
 * URI, the rating faces, more apps, and ads. Before each test, a local MoreAppsServer on port 8089
 * answers with one house app. MainPage is then built, the test waits until its static house ads
 * report loading, and a clip is made under Movies/SlowFastVideo. ShareActivity is opened with that
 * path in "filenew". After each test the server is closed and recorded purchases are cleared, so
 * owning a product in one test cannot hide ads or change share text in the next.
 */
package com.ElbeRel.SlowMotionVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.example.adslibrary.interstitials.InterstitialActivity;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import app.ads.MoreAppsTest;
import billing.BillingManager;
import helper.AdManager;
import rating.RatingResources;
import server.MoreAppsServer;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private MoreAppsServer server;
    private MainPage main;
    private File video;

    @Before
    public void startWithHouseApps() throws Exception {
        // Robolectric keeps the public folders apart from external storage, and FileProvider keeps
        // the roots of the first test: Movies goes under external storage, as on a device, and the
        // roots are read again.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The field is read with get(null) because it is static; clearing it makes the next
        // FileProvider lookup rebuild its roots from the redirected folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Playback.install();
        server = new MoreAppsServer(8089);
        // The body holds a "data" array with a single active app record; the interstitial test
        // later expects this app's store page.
        server.answer(200, "{\"data\":[" + MoreAppsTest.app("Cutter", "com.example.cutter", "Active") + "]}");
        main = Robolectric.buildActivity(MainPage.class).setup().get();
        // House ads must already be loading before the interstitial test can fall back to them.
        // until gives up with a failed assertion after about 3000 rounds.
        SpeedEditorTest.until(() -> MainPage.houseAds.isLoading());
        video = Clips.make(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "SlowFastVideo"), "made.mp4", 1);
    }

    @After
    public void stop() {
        server.close();
        BillingManager.getInstance(main).clearPurchases();
    }

    /**
     * setup() takes the screen through create, start and resume. The clip path goes in "filenew",
     * the extra ShareActivity reads.
     */
    private ActivityController<ShareActivity> open() {
        return Robolectric.buildActivity(ShareActivity.class, new Intent(main, ShareActivity.class).putExtra("filenew", video.getPath())).setup();
    }

    /** The face and rate views use ButterKnife's debounced clicks, enabled again on the next frame. */
    private static void tap(View view) {
        view.performClick();
        Playback.run(20);
    }

    /**
     * Compares the resource id Robolectric records for the drawable, so icons are matched by id
     * rather than by their pixels.
     */
    private static int resourceOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsAndSharesTheFileWithTheStoreLinkUnlessOwned() {
        ShareActivity share = open().get();
        assertEquals(video.getPath(), share.tvPath.getText().toString());
        PlayerView view = share.findViewById(R.id.video_view);
        // The view must be attached and the playback clock run before isPlaying can become true.
        Playback.attach(view);
        Playback.run(300);
        assertTrue(view.getPlayer().isPlaying());
        share.findViewById(R.id.mute).performClick();
        assertEquals(0f, view.getPlayer().getVolume(), 0);

        share.findViewById(R.id.btn_share).performClick();
        // The share button starts a chooser, and the real ACTION_SEND intent travels inside it as
        // EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under the app's own provider authority, not a plain file
        // path.
        assertEquals("com.ElbeRel.SlowMotionVideo.myfileprovider", stream.getAuthority());
        // With nothing owned, the share text ends with the app's store link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.ElbeRel.SlowMotionVideo"));

        // Once a yearly subscription is recorded, the next share must carry no EXTRA_SUBJECT.
        BillingManager.getInstance(share).recordPurchase(share.getString(R.string.yearly_subs));
        share.findViewById(R.id.btn_share).performClick();
        send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNull(send.getStringExtra(Intent.EXTRA_SUBJECT));

        share.findViewById(R.id.btn_more).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=" + share.getString(R.string.dev_name),
                shadowOf(share).getNextStartedActivity().getDataString());
        share.findViewById(R.id.btn_home).performClick();
        // Home goes back to MainPage with FLAG_ACTIVITY_CLEAR_TOP and also finishes this screen.
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(MainPage.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(share.isFinishing());
    }

    /** Keeps the packages given a lasting grant, as the system would hold them. */
    public static class GrantsKept extends ShareActivity {
        final List<String> granted = new ArrayList<>();

        @Override
        public void grantUriPermission(String toPackage, Uri uri, int modeFlags) {
            granted.add(toPackage);
        }
    }

    @Test
    public void onlyThePickedAppMayReadTheSharedVideo() throws Exception {
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("video/*");
        ComponentName player = new ComponentName("com.example.player", "com.example.player.Send");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(player);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(player, send);
        GrantsKept share = Robolectric.buildActivity(GrantsKept.class, new Intent(main, GrantsKept.class).putExtra("filenew", video.getPath())).setup().get();
        share.findViewById(R.id.btn_share).performClick();
        assertEquals("[]", share.granted.toString());
        Intent sent = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Both grant flags are masked together: read must be set and write must not. Access then
        // rides on the intent and reaches only the app the user picks.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, sent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
    }

    @Test
    public void facesPickTheRatingAndRatingShowsTheMoreAppsAfterwards() {
        ShareActivity share = open().get();
        assertEquals(View.VISIBLE, share.feedbackLayout.getVisibility());
        assertEquals(View.GONE, share.moreAppsLayout.getVisibility());

        // The good face sets the first rate text, entry 1 of the rating icon and background
        // tables, and the box2 colour on its label.
        tap(share.findViewById(R.id.good));
        assertEquals(share.getString(R.string.rateText1), share.information1.getText().toString());
        assertEquals(RatingResources.icons[1], resourceOf(share.rateImage));
        assertEquals(RatingResources.backgrounds[1], shadowOf(share.rateclick.getBackground()).getCreatedFromResId());
        assertEquals(ContextCompat.getColor(share, R.color.box2), share.goodText.getCurrentTextColor());
        // For a good rating, rateclick starts a chooser for result with request code 1909,
        // wrapping a mailto intent to the support address.
        tap(share.rateclick);
        ShadowActivity.IntentForResult mail = shadowOf(share).getNextStartedActivityForResult();
        assertEquals(1909, mail.requestCode);
        Intent sendTo = mail.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:" + share.getString(R.string.emailSupport), sendTo.getDataString());

        // Picking excellent switches rateclick from mail to opening the app's own store page.
        tap(share.findViewById(R.id.excellent));
        assertEquals(R.drawable.excellent1, resourceOf(share.excellentImage));
        tap(share.rateclick);
        ShadowActivity.IntentForResult store = shadowOf(share).getNextStartedActivityForResult();
        assertEquals("market://details?id=com.ElbeRel.SlowMotionVideo", store.intent.getDataString());

        // Returning any result from the store, here code 0 with no data, swaps the feedback panel
        // for the more-apps panel.
        shadowOf(share).receiveResult(store.intent, 0, null);
        assertEquals(View.GONE, share.feedbackLayout.getVisibility());
        assertEquals(View.VISIBLE, share.moreAppsLayout.getVisibility());
        // MainPage's static house-ad view must now be a child of this screen's moreAppsLayout.
        assertEquals(MainPage.houseAds.getView().getParent(), share.moreAppsLayout);
    }

    @Test
    public void ownedProductHidesTheBannerAndNoFillFallsBackToTheHouseInterstitial() {
        // The controller is kept so the lifecycle can be driven again after a purchase.
        ActivityController<ShareActivity> controller = open();
        ShareActivity share = controller.get();
        assertEquals(View.VISIBLE, share.adContainerView.getVisibility());

        // After an export is reported, the next share tap shows an interstitial. With no network
        // fill, the house interstitial is started, and its intent is found on main.
        AdManager.getInstance().onVideoExported(share, video.getPath());
        share.findViewById(R.id.btn_share).performClick();
        Intent house = shadowOf(main).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), house.getComponent().getClassName());
        InterstitialActivity interstitial = Robolectric.buildActivity(InterstitialActivity.class, house).setup().get();
        interstitial.findViewById(R.id.img_ad).performClick();
        // Tapping the ad opens the house app's store page and closes the interstitial.
        assertEquals("market://details?id=com.example.cutter", shadowOf(interstitial).getNextStartedActivity().getDataString());
        assertTrue(interstitial.isFinishing());

        BillingManager.getInstance(share).recordPurchase(share.getString(R.string.SKU_AD_FREE));
        // Ownership takes effect only when the lifecycle is driven again; pause and resume are
        // enough to hide the banner container.
        controller.pause().resume();
        assertEquals(View.GONE, share.adContainerView.getVisibility());
    }
}
