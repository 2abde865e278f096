/*
 * Trims a video before the speed step: the extras give a mode and, for mode "speed", a source path
 * whose duration caps the trimmer. The trimmer writes to a fixed file in the app's Movies
 * directory; done starts the trim, and the listener shows a progress overlay while it runs, then
 * on success opens VideoDemoActivity with the output path. onCreate creates the overlay before the
 * listener is set, since every callback uses it.
 */
package com.ElbeRel.SlowMotionVideo;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.fennotro.videotrimmer.K4LVideoTrimmerNew;
import com.fennotro.videotrimmer.TrimListener;

import java.io.File;
import java.io.IOException;

import app.ads2.AppUtils;
import app.media.MediaFiles;

import helper.AdManager;

import com.google.android.gms.ads.AdRequest;

public class VideoTrimActivity extends AppCompatActivity {
    private KProgressHUD progressHud;
    private K4LVideoTrimmerNew trimmerView;
    private ImageView backButton, doneButton;
    private AdView adView;

    private String videoPath = "";
    private String mode = "";

    /**
     * Set only when a non-empty path loads; otherwise maxDurationSec stays 0.
     */
    long videoDurationMs;
    int maxDurationSec;

    /**
     * The extras must contain "isFor"; only the "speed" mode reads a path, otherwise videoPath
     * stays empty and loadVideoSource skips reading metadata.
     */
    private void loadVideoArgs() throws IOException {
        Bundle bundle = getIntent().getExtras();
        mode = bundle.getString("isFor");
        if (mode.equals("speed")) {
            videoPath = bundle.getString("videoPath");
        }
        loadVideoSource(videoPath);
    }


    private void showProgress() {
        progressHud = MediaFiles.getInstance().createProgressHud(VideoTrimActivity.this,
                getResources().getString(R.string.pleaseWait));
    }

    private void setupTrimListener() {
        trimmerView.setOnTrimVideoListener(new TrimListener() {
            @Override
            public void onTrimStarted() {
                progressHud.show();

            }

            @Override
            public void onTrimFinished(final Uri uri) {
                // Trim callbacks may arrive off the main thread, so dismissing the overlay and
                // starting the next activity run on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        progressHud.dismiss();
                        File file = new File(uri.getPath());
                        Intent intent=null;

                        // Only the "speed" mode builds an intent, sending the trimmed file's path
                        // as "videoPath".
                        if (mode.equals("speed")) {
                             intent = new Intent(VideoTrimActivity.this, VideoDemoActivity.class);
                            intent.putExtra("videoPath", file.getPath());

                        }

                        startActivity(intent);

                    }
                });
            }


            @Override
            public void onTrimCancelled() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressHud.dismiss();
                    }
                });
            }

            @Override
            public void onTrimFailed(final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(VideoTrimActivity.this, message, Toast.LENGTH_LONG).show();
                        progressHud.dismiss();
                    }
                });
            }


        });
    }


    /**
     * The duration is read in milliseconds and truncated to whole seconds: 65432 ms gives 65. The
     * retriever is released in finally even when reading or parsing fails.
     */
    private void loadVideoSource(String fileName) throws IOException {
        if (fileName != null && !fileName.isEmpty()) {

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(fileName);
                videoDurationMs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                maxDurationSec = (int) (videoDurationMs / 1000);
            } finally {
                retriever.release();
            }
        }
        trimmerView.setMaxDuration(maxDurationSec);
        if (trimmerView != null) {
            trimmerView.setVideoURI(Uri.parse(fileName));
        }
    }

    /**
     * Shown only when visible is true and the ad manager allows ads; every other case hides it.
     */
    public void updateAdVisibility(boolean visible) {
        if (AdManager.getInstance().canShowAds(VideoTrimActivity.this) && visible)
            adView.setVisibility(View.VISIBLE);
        else
            adView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_trim);
        backButton = (ImageView) findViewById(R.id.back);
        doneButton = (ImageView) findViewById(R.id.done);
        trimmerView = findViewById(R.id.videoTrimmerView);
        adView = (AdView) findViewById(R.id.adView);

        // Subscribers get no ad request and a hidden banner.
        if (!AppUtils.hasAnySubscription(this)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            updateAdVisibility(true);
        } else {
            updateAdVisibility(false);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                trimmerView.trimToDestination();
            }
        });

        // Creates the overlay now so it exists before any trim callback.
        showProgress();

        try {
            loadVideoArgs();

        } catch (IOException e) {
            e.printStackTrace();
        }

        setupTrimListener();

        // The output folder is created under the app's external Movies directory if needed, and
        // the trim always targets the same file name inside it.
        File dir = null;
        try {
            dir = new File(this.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "SlowFastVideo");

        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File newFile = new File(dir, "TempVid_123.mp4");
        String path = newFile.getPath();
        trimmerView.setDestinationPath(path);

    }
}
