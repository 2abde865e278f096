/*
 * Reads both extras once in onCreate; the image loads through Glide and either tap ends the
 * activity. The store link tries the market: scheme first and falls back to the web page when no
 * app handles it.
 */
package com.example.adslibrary.interstitials;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ElbeRel.SlowMotionVideo.R;
import com.bumptech.glide.Glide;

/**
 * The house interstitial: the promoted app's image (extra "imgPath"); a tap opens its store page
 * (extra "pgkName"), and the close button leaves.
 */
public class InterstitialActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interstitial);
        // Final so the click listener can capture it; a missing extra gives null, which the
        // concatenation turns into the text "null" in the link.
        final String packageName = getIntent().getStringExtra("pgkName");
        ImageView image = findViewById(R.id.img_ad);
        Glide.with(this).load(getIntent().getStringExtra("imgPath")).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                // Finishes after either link is started, so going back does not return to the ad.
                finish();
            }
        });
        findViewById(R.id.btn_close_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
