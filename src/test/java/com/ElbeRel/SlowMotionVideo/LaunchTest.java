/*
 * Checks the splash screen's start-up under Robolectric. With media permissions already granted it
 * opens the main page after three seconds. When the permission request is denied it stays put and
 * shows a message asking for access. showsText lets both tests look for text anywhere on screen.
 */
package com.ElbeRel.SlowMotionVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Searches the view tree depth first for a TextView with exactly this text. A match counts
     * only if it and all its ancestors are visible, and other view types are only searched
     * through.
     */
    static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void grantedPermissionsOpenMainPageAfterThreeSeconds() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();

        // At 2.9 seconds nothing has started; the remaining 100 ms reach the 3 second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainPage.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedPermissionsStayOnSplashWithSnackbar() {
        SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertNotNull(request);
        // Robolectric records a permission request as a started activity with this action. Reading
        // it here takes it off the queue, so the later check finds nothing else.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Gives the message time to appear after both denials.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(showsText(splash.getWindow().getDecorView(), splash.getString(R.string.give_permission_access)));
        // Five more seconds pass without any screen being opened or the splash finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
