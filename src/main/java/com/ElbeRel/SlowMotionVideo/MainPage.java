/*
 * onCreate builds and loads the shared house ads, requests consent, registers the video picker and
 * wires the four buttons. The speed and slow/fast buttons record the chosen editor in
 * forSpeedEditor and then launch the system chooser. The picker result turns the content URI into
 * a file path, and openEditor starts the matching activity with it. The flag must be set before
 * launch because the result callback reads it later. This activity is itself the ad listener and
 * only logs when no house ad is available.
 */
package com.ElbeRel.SlowMotionVideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdManager;
import app.ads.InterstitialManager;
import app.ads2.AppUtils;

/**
 * The home screen: pick a video and open it in the speed editor or in slow/fast motion, or open
 * the saved videos or the premium screen. It also starts the house ads and asks for consent.
 */
public class MainPage extends AppCompatActivity implements AdManager.AdListener {
    /** The house ads (more apps and the house interstitial), shared with the other screens. */
    public static AdManager houseAds;

    /**
     * Registered in onCreate, before the activity is started, as registerForActivityResult
     * requires.
     */
    private ActivityResultLauncher<Intent> videoPicker;
    /** Which editor the picked video opens in. */
    private boolean forSpeedEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Replaces any earlier instance each time this activity is created.
        houseAds = InterstitialManager.create(this, this).build();
        houseAds.loadAds();
        houseAds.loadAdsForActivity();
        ConsentManager.getInstance(this).requestConsent(this, error -> {
            if (error != null) {
                Log.w("MainPage", "consent: " + error);
            }
        });

        videoPicker = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // A cancelled pick or an empty result is ignored without a message.
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null && result.getData().getData() != null) {
                // A null path from getPathFromUri ends in openEditor's toast.
                openEditor(AppUtils.getPathFromUri(this, result.getData().getData()));
            }
        });

        findViewById(R.id.btn_speed).setOnClickListener(v -> pickVideo(true));
        findViewById(R.id.btn_slowfast).setOnClickListener(v -> pickVideo(false));
        findViewById(R.id.btn_folder).setOnClickListener(v -> startActivity(new Intent(this, FolderActivity.class)));
        findViewById(R.id.btn_premium).setOnClickListener(v -> startActivity(new Intent(this, PremiumActivity.class)));
    }

    private void pickVideo(boolean speedEditor) {
        forSpeedEditor = speedEditor;
        Intent getContent = new Intent(Intent.ACTION_GET_CONTENT).setType("video/*").addCategory(Intent.CATEGORY_OPENABLE);
        videoPicker.launch(Intent.createChooser(getContent, getString(R.string.select_video)));
    }

    private void openEditor(String path) {
        if (path == null) {
            Toast.makeText(this, R.string.something_wrong, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent;
        if (forSpeedEditor) {
            intent = new Intent(this, VideoTrimActivity.class);
            intent.putExtra("isFor", "speed");
            intent.putExtra("videoPath", path);
        } else {
            intent = new Intent(this, SubActivity.class);
            // The action carries VideoTrimFrag's class name, and taskType is the ordinal of
            // SLOW_FAST, so reordering TaskType changes the value sent.
            intent.setAction(VideoTrimFrag.class.getName());
            intent.putExtra("url", path);
            intent.putExtra("taskType", VideoTrimFrag.TaskType.SLOW_FAST.ordinal());
        }
        startActivity(intent);
    }

    @Override
    public void onAdUnavailable() {
        Log.i("MainPage", "no house ads to show");
    }
}
