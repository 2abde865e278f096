/*
 * Launches the app under Robolectric with native graphics, so views really draw, and saves each
 * screen as a PNG through picture. start grants the permissions before building SplashPage, since
 * setup() already runs its create and resume steps. It then moves the main looper's clock forward
 * and builds MainPage from the exact Intent the splash started. Both methods share the main
 * looper, which picture drains before every capture.
 */
package com.ElbeRel.SlowMotionVideo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, its host here: SplashPage with the media permissions granted,
 * its three seconds, then MainPage. A picture of each screen goes to target/. Run it with the
 * README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    static void picture(Activity activity, String file) throws IOException {
        // Draining the main looper first lets pending layout finish, so the decor view has its
        // final size; a width or height of 0 would make createBitmap throw.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream creates no folders, so target/ must already exist under the working
        // directory or this throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }

    @Test
    public void start() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();
        picture(splash, "target/SplashPage.png");

        // idleFor runs every post that falls due within the three seconds; anything timed later
        // stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Null if nothing was started in that time.
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainPage main = Robolectric.buildActivity(MainPage.class, next).setup().get();
        picture(main, "target/MainPage.png");
    }
}
