/*
 * Shows a finished video with looping controls for playback, sharing and a three-face rating
 * prompt, alongside a banner and a house-ads panel. onCreate binds the views, reads the file path
 * from the "filenew" extra, builds the player and banner and wires the buttons. onResume prepares
 * the player from that path, rewinds it and restores the mute and play state that onPause saved.
 * Tapping a face sets ratingIndex, which drives the icons, texts and what the rate button does;
 * pressing it stores "RateCheck" and opens feedback or rating with request code 1909, whose result
 * reruns updateRateViews. Subscription and ad-permission checks decide whether ads, promotional
 * share text and the house-ads panel appear.
 */
package com.ElbeRel.SlowMotionVideo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdView;

import app.ads2.AppUtils;
import app.ads2.InterstitialManager;
import app.media.VideoPlayerController;
import rating.RatingResources;

import java.io.File;

import helper.AdManager;
import helper.AnimationHelper;

public class ShareActivity extends Activity {
    /**
     * ButterKnife.bind in onCreate fills these fields through ShareActivity_ViewBinding, so they
     * must not be private; unbind sets them back to null.
     */
    @BindView(R.id.tvPath) TextView tvPath;
    @BindView(R.id.adContainerView) RelativeLayout adContainerView;
    @BindView(R.id.moreAppsLayout) LinearLayout moreAppsLayout;
    @BindView(R.id.feedbackLayout) LinearLayout feedbackLayout;
    @BindView(R.id.mainBottomLayout) RelativeLayout mainBottomLayout;
    @BindView(R.id.badImage) ImageView badImage;
    @BindView(R.id.goodImage) ImageView goodImage;
    @BindView(R.id.excellentImage) ImageView excellentImage;
    @BindView(R.id.badText) TextView badText;
    @BindView(R.id.goodText) TextView goodText;
    @BindView(R.id.excellentText) TextView excellentText;
    @BindView(R.id.information0) TextView information0;
    @BindView(R.id.information1) TextView information1;
    @BindView(R.id.information2) TextView information2;
    @BindView(R.id.rateimage) ImageView rateImage;
    @BindView(R.id.rateText) TextView rateText;
    @BindView(R.id.rateClick) LinearLayout rateclick;

    private AnimationHelper animationHelper;
    /**
     * Set in onCreate only for non-subscribers, so it stays null for subscribers; shareVideo
     * checks for null before showing an ad.
     */
    private InterstitialManager interstitialAd;
    private AdManager adManager;

    boolean adEnabled=false,rateEnabled=false;
    /**
     * Selected face: 0 bad, 1 good, 2 excellent. It also indexes RatingResources.icons and
     * backgrounds, and it picks the rate button's action.
     */
    int ratingIndex=0;
    private VideoPlayerController videoPlayer;
    private PlayerView playerView;
    String videoPath;
    /**
     * Parsed from videoPath in onCreate. onResume prepares playback only when it is non-null, and
     * it passes the URI's path component to the player.
     */
    private Uri videoUri = null;
    /**
     * Starts true, so the first onResume starts playback; onPause then records the real state, so
     * a later resume plays only if playback was running.
     */
    private boolean wasPlaying = true;
    private Button muteButton;
    /**
     * The player is released on every pause, so this flag carries the mute state across; onResume
     * reapplies volume 0 when it is set.
     */
    private boolean isMuted = false;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    int screenWidth;
    AdView adView;
    /**
     * Before "RateCheck" is stored, the feedback panel shows and more-apps hides. After it is
     * stored, feedback always hides. Non-subscribers then see the bottom and more-apps panels only
     * while ads are allowed and MainPage.houseAds exists and reports isLoading(). Subscribers
     * see none of the three.
     */
    private void updateRateViews(){
        if (preferences.getBoolean("RateCheck", false)) {
            if(!AppUtils.hasAnySubscription(this)){
                if(AdManager.getInstance().canShowAds(this)){
                    if(MainPage.houseAds!=null){
                        if(MainPage.houseAds.isLoading()){
                            mainBottomLayout.setVisibility(View.VISIBLE);
                            moreAppsLayout.setVisibility(View.VISIBLE);
                        }else{
                            mainBottomLayout.setVisibility(View.GONE);
                            moreAppsLayout.setVisibility(View.GONE);
                        }
                    }else{
                        mainBottomLayout.setVisibility(View.GONE);
                        moreAppsLayout.setVisibility(View.GONE);
                    }

                }else{
                    mainBottomLayout.setVisibility(View.GONE);
                    moreAppsLayout.setVisibility(View.GONE);
                }
                feedbackLayout.setVisibility(View.GONE);
            }else{
                mainBottomLayout.setVisibility(View.GONE);
                feedbackLayout.setVisibility(View.GONE);
                moreAppsLayout.setVisibility(View.GONE);
            }
        } else {
            mainBottomLayout.setVisibility(View.VISIBLE);
            moreAppsLayout.setVisibility(View.GONE);
            feedbackLayout.setVisibility(View.VISIBLE);
        }
    }
    private void updateRatingIcons() {
        // Reset all icons to default
        badImage.setImageResource(R.drawable.badsmile);
        goodImage.setImageResource(R.drawable.good);
        excellentImage.setImageResource(R.drawable.excellent);

        // Reset all text colors
        badText.setTextColor(ContextCompat.getColor(this, R.color.white));
        goodText.setTextColor(ContextCompat.getColor(this, R.color.white));
        excellentText.setTextColor(ContextCompat.getColor(this, R.color.white));

        // Update selected icon and text
        switch(ratingIndex) {
            case 0:
                badImage.setImageResource(R.drawable.badsmile1);
                badText.setTextColor(ContextCompat.getColor(this, R.color.box1));
                break;
            case 1:
                goodImage.setImageResource(R.drawable.good1);
                goodText.setTextColor(ContextCompat.getColor(this, R.color.box2));
                break;
            case 2:
                excellentImage.setImageResource(R.drawable.excellent1);
                excellentText.setTextColor(ContextCompat.getColor(this, R.color.box3));
                break;
            // Any index other than 0 to 2 leaves all three faces in their reset look.
            default:
                break;
        }
    }
    /**
     * Toggles between two states: the placeholder information0 alone, or the two detail texts plus
     * the rate button. onCreate starts with the placeholder, and each face tap switches to the
     * detail state; nothing in this class switches back.
     */
    private void setInformationVisible(boolean visible) {
        if(visible){
            information1.setVisibility(View.VISIBLE);
            information2.setVisibility(View.VISIBLE);
            rateclick.setVisibility(View.VISIBLE);
            information0.setVisibility(View.GONE);
        }else{
            information1.setVisibility(View.GONE);
            information2.setVisibility(View.GONE);
            rateclick.setVisibility(View.GONE);
            information0.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sends the video through a chooser as a content URI from the app's FileProvider. Subject and
     * promotional text are added only for non-subscribers. After starting the chooser it shows an
     * interstitial to non-subscribers when onCreate obtained one. Any exception, such as
     * getUriForFile rejecting a file outside the provider's roots, is only printed, so the tap
     * then has no visible effect.
     */
    private void shareVideo() {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            File videoFile = new File(videoPath);
            shareIntent.setType("video/*");
            if(!AppUtils.hasAnySubscription(this)){
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                String sharebody = getResources().getString(R.string.sharetext) + " " + getResources().getString(R.string.app_name) + ". " + getResources().getString(R.string.sharetext1) + "\n\n";
                // Appends the store listing address built from this app's package name.
                sharebody = sharebody + "https://play.google.com/store/apps/details?id=" + getPackageName();
                shareIntent.putExtra(Intent.EXTRA_TEXT, sharebody);
            }
            // The authority is the package name plus ".myfileprovider", and it must match the
            // provider the app declares or getUriForFile throws. This local shadows the videoUri
            // field, which stays unchanged.
            Uri videoUri = FileProvider.getUriForFile(this, getPackageName().toString() + ".myfileprovider", videoFile);
            // Only the app the user picks gets read access to the URI, and only for as long as
            // it handles this send.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via).toString()));
            if (interstitialAd != null) {
                if(!AppUtils.hasAnySubscription(this)){
                    interstitialAd.showAd(ShareActivity.this);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Mute and unmute are two listeners that hand the button to each other. Each sets the volume,
     * swaps the icon, installs the other listener and records isMuted, so a single button toggles.
     * The reference to unmuteClickListener is read only at click time, after both fields are
     * initialised.
     */
    View.OnClickListener muteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            videoPlayer.setVolume(0f);  // Mute
            muteButton.setBackgroundResource(R.drawable.ic_muteoff);
            muteButton.setOnClickListener(unmuteClickListener);
            isMuted = true;
        }
    };

    View.OnClickListener unmuteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            videoPlayer.setVolume(1f);  // Unmute
            muteButton.setBackgroundResource(R.drawable.ic_muteon);
            muteButton.setOnClickListener(muteClickListener);
            isMuted = false;
        }
    };
    /**
     * The container is visible only when reload is true, AdManager allows ads and the user has no
     * subscription; every other combination hides it. onResume always passes true.
     */
    public void updateAdVisibility(boolean reload){
        if(reload) {
            if(AdManager.getInstance().canShowAds(this)){
                if(!AppUtils.hasAnySubscription(this)){
                    adContainerView.setVisibility(View.VISIBLE);
                } else {
                    adContainerView.setVisibility(View.GONE);
                }
            } else {
                adContainerView.setVisibility(View.GONE);
            }
        } else {
            adContainerView.setVisibility(View.GONE);
        }
    }
    /**
     * Reacts only to 1909, the code passed to sendFeedback and rateApp. resultCode is ignored, so
     * a cancelled return also refreshes the panels. By then "RateCheck" is already stored, so the
     * feedback panel hides.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handle the result of the rating activity
        if (requestCode == 1909) {
            // Update the UI to reflect the rating
            updateRateViews();
        }
    }

    /**
     * A face tap stores its index, restyles the faces, shows the detail texts and rate button, and
     * fills them with that rating's strings and with the icon and background at the same index.
     * The rate button acts on the last chosen index. 0 and 1 open a feedback message with
     * different texts, and 2 opens app rating. Each stores "RateCheck" first; apply updates the
     * in-memory preferences at once, so onActivityResult already sees the value.
     */
    @OnClick({R.id.rateClick, R.id.bad, R.id.good, R.id.excellent}) void onClick(View v) {
        switch (v.getId()) {
            case R.id.bad:
                ratingIndex = 0;
                updateRatingIcons();
                setInformationVisible(true);
                information1.setText(getResources().getString(R.string.rateText0));
                information2.setText(getResources().getString(R.string.detailRateText0));
                // RatingResources.icons and backgrounds are indexed by 0, 1 and 2 here, so each
                // needs at least three entries.
                rateImage.setImageResource(RatingResources.icons[ratingIndex]);
                rateText.setText(getResources().getString(R.string.rateTextButton0));
                rateclick.setBackgroundResource(RatingResources.backgrounds[ratingIndex]);
                break;
            case R.id.good:
                ratingIndex = 1;
                updateRatingIcons();
                setInformationVisible(true);
                information1.setText(getResources().getString(R.string.rateText1));
                information2.setText(getResources().getString(R.string.detailRateText1));
                rateImage.setImageResource(RatingResources.icons[ratingIndex]);
                rateText.setText(getResources().getString(R.string.rateTextButton1));
                rateclick.setBackgroundResource(RatingResources.backgrounds[ratingIndex]);
                break;
            case R.id.excellent:
                ratingIndex = 2;
                updateRatingIcons();
                setInformationVisible(true);
                information1.setText(getResources().getString(R.string.rateText2));
                information2.setText(getResources().getString(R.string.detailRateText2));
                rateImage.setImageResource(RatingResources.icons[ratingIndex]);
                rateText.setText(getResources().getString(R.string.rateTextButton2));
                rateclick.setBackgroundResource(RatingResources.backgrounds[ratingIndex]);
                break;
            case R.id.rateClick:
                switch (ratingIndex) {
                    case 0:
                        editor.putBoolean("RateCheck", true);
                        editor.apply();
                        adManager.sendFeedback(ShareActivity.this, getString(R.string.app_name) + " 5.0", getResources().getString(R.string.txt_suggestion), getString(R.string.emailSupport), getResources().getString(R.string.txt_help), 1909);
                        return;
                    case 1:
                        editor.putBoolean("RateCheck", true);
                        editor.apply();
                        adManager.sendFeedback(ShareActivity.this, getString(R.string.app_name) + " 5.0", getResources().getString(R.string.txt_feedback_des), getString(R.string.emailSupport), getResources().getString(R.string.txt_sugg), 1909);
                        return;
                    case 2:
                        editor.putBoolean("RateCheck", true);
                        editor.apply();
                        adManager.rateApp(ShareActivity.this, 1909);
                        return;
                    // An index outside 0 to 2 launches nothing and stores no "RateCheck".
                    default:
                        return;
                }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        // Non-subscribers get the shared house-ads view moved into moreAppsLayout and an
        // interstitial manager; for subscribers interstitialAd stays null.
        if (!AppUtils.hasAnySubscription(ShareActivity.this)) {
            if(MainPage.houseAds!=null)
            {
                // Cleared first so the layout holds only the house ads' view.
                moreAppsLayout.removeAllViews();
                moreAppsLayout.addView(MainPage.houseAds.getView());
            }
            interstitialAd=InterstitialManager.getInstance(this);
        }

        adManager = AdManager.getInstance();
        animationHelper = AnimationHelper.getInstance();
        // Default preferences from the application context; the editor is kept in a field for the
        // rate-button handler.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = preferences.edit();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // The banner is built in code with the ad unit id from resources, added to the container
        // and loaded at once; afterwards updateAdVisibility only toggles the container.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.add_id));
        adContainerView.addView(adView);
        AdManager.getInstance().loadBanner(ShareActivity.this, adView);

        ((ImageView)findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        // The extra must hold a file path. It is shown as text, parsed into videoUri for playback
        // and opened as a File in shareVideo.
        videoPath = getIntent().getStringExtra("filenew");
        tvPath.setText(videoPath);
        playerView = (PlayerView) findViewById(R.id.video_view);
        // This controller is not prepared here; onResume, which always follows onCreate, prepares
        // it.
        videoPlayer = new VideoPlayerController(this);
        muteButton = (Button) findViewById(R.id.mute);
        muteButton.setBackgroundResource(R.drawable.ic_muteon);
        muteButton.setOnClickListener(muteClickListener);
        setInformationVisible(false);
        
        // Animate the images after a slight delay
        badImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                animationHelper.animateView(badImage, null);
                animationHelper.animateView(goodImage, null);
                animationHelper.animateView(excellentImage, null);
            }
        }, 90);
        // For a plain absolute path such as /storage/emulated/0/a.mp4, Uri.parse gives a URI
        // without a scheme whose getPath returns that same path, which is what onResume passes to
        // the player.
        videoUri = Uri.parse(videoPath);
        findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainPage.class);
                // SINGLE_TOP together with CLEAR_TOP returns to an existing MainPage in the task
                // and closes the activities above it instead of stacking a new one; finish also
                // ends this activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVideo();
            }
        });

        findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the developer's store page, named by the dev_name string, in whichever app
                // handles the VIEW intent.
                String url = "https://play.google.com/store/apps/developer?id=" + getResources().getString(R.string.dev_name);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(url));
                startActivity(browserIntent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MainPage.houseAds is static, so its view is detached here. Otherwise it would stay
        // in this destroyed layout and could not be added to the next ShareActivity.
        moreAppsLayout.removeAllViews();
        // The banner is destroyed, and the player is released and cleared, when the activity ends.
        if (adView != null) {
            adView.destroy();
        }
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
        System.gc();
        Runtime.getRuntime().gc();
    }
    /**
     * Records whether playback was running, then releases the player. videoPlayer is not set to
     * null here, so the next onResume prepares this same controller again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            wasPlaying = videoPlayer.isPlaying();
            videoPlayer.release();
        }
    }
    /**
     * Refreshes the ad and rating panels, then rebuilds playback on every resume: prepare with the
     * stored path, rewind, reapply mute, and play only if it was playing before. Because of
     * seekTo(0), returning to the screen replays the video from the start, not from the paused
     * position.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateAdVisibility(true);
        updateRateViews();
        if (videoUri != null) {
            if (videoPlayer == null) {
                videoPlayer = new VideoPlayerController(this);
            }
            videoPlayer.prepare(this,playerView,videoUri.getPath());
            videoPlayer.seekTo(0);
            if (isMuted) {
                videoPlayer.setVolume(0f);
            }
            if (wasPlaying) {
                videoPlayer.play();
            }
        }
    }
}
