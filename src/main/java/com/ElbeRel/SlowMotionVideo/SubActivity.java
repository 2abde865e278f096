/*
 * Hosts a video-speed screen: the intent's action names a fragment class that is shown in the
 * content frame with the intent extras, and a horizontal list offers slow or fast speed presets.
 * Picking a preset releases the player, deletes any previous output, shows the content frame again
 * and forwards the preset's speed and factor to the visible VideoTrimFrag. Results come back
 * through playVideo and showPlayer, and currentPath then holds the output file, which back deletes
 * and done passes to ShareActivity. wasPlaying and muted survive each release so preparePlayer can
 * restore the playback state on resume or for a new output.
 */
package com.ElbeRel.SlowMotionVideo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import adapter.SpeedAdapter;
import app.ads2.AppUtils;
import app.ads2.InterstitialManager;
import helper.AdManager;
import app.media.MediaFiles;
import app.media.SpeedItem;
import app.media.VideoPlayerController;

public class SubActivity extends AppCompatActivity {


    /**
     * Starts true so the first prepare plays at once; it is refreshed from the player just before
     * each release.
     */
    private boolean wasPlaying = true;
    /**
     * Reapplied by preparePlayer after each prepare so a muted state carries over to the new
     * playback.
     */
    private boolean muted = false;
    /**
     * Null means nothing to play: preparePlayer does nothing until setVideoUri or playVideo sets
     * it, and a speed change clears it.
     */
    private Uri videoUri = null;
    @BindView(R.id.adContainerView)
    RelativeLayout adContainerView;

    AdView adView;

    private String action;
    private InterstitialManager adHelper;
    private RecyclerView speedList;
    private PlayerView videoView;
    private Button muteButton;
    FrameLayout contentFrame;

    /**
     * Raw lists of SpeedItem, so each read casts the element back to SpeedItem.
     */
    private ArrayList slowMotionSpeeds;
    private ArrayList fastMotionSpeeds;

    /**
     * Tells which list the adapter currently shows; item clicks read their preset from the
     * matching list.
     */
    boolean slowMotionSelected = true;
    private SpeedAdapter speedAdapter;


    /**
     * Position last picked in each list, or -1 if none, used to re-highlight that pick when the
     * user switches back to its list.
     */
    int selectedSlowIndex = -1;
    int selectedFastIndex = -1;
    String videoUrl = "";
    /**
     * Path of the latest output given to playVideo, or empty; empty means there is nothing to
     * delete on back or on a new speed, and the done button shows an error instead of sharing.
     */
    String currentPath="";

    /**
     * The two listeners install each other on the mute button, so one button toggles, changing the
     * icon and the muted flag along with the volume.
     */
    View.OnClickListener unmuteClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            player.setVolume(1f);
            muteButton.setBackgroundResource(R.drawable.ic_unmute);
            muteButton.setOnClickListener(muteClickListener);
            muted = false;
        }
    };

    View.OnClickListener muteClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            player.setVolume(0f);
            muteButton.setBackgroundResource(R.drawable.ic_mute);
            muteButton.setOnClickListener(unmuteClickListener);
            muted = true;
        }
    };

    private VideoPlayerController player;


    /**
     * Parses the string as given; preparePlayer uses only its path part, so a plain file path such
     * as /sdcard/a.mp4 comes back unchanged.
     */
    private void setVideoUri(String videoUrl) {

        videoUri = Uri.parse(videoUrl);

    }

    /**
     * Creates the controller only when it is null, so after onPause's release the same instance is
     * prepared again. Each prepare seeks to 0, so playback restarts from the beginning rather than
     * where it paused.
     */
    private void preparePlayer() {
        if (videoUri != null) {
            if (player == null)
                player = new VideoPlayerController(this);

            Log.i("path", " 1 " + videoUri.getPath());

            player.prepare(this, videoView, videoUri.getPath());
            player.seekTo(0L);
            if (muted) {
                player.setVolume(0f);
            }
            if (wasPlaying) {
                player.play();

            }
        }
    }

    /**
     * Builds a new adapter on every call, which drops any highlight; the tab listeners restore it
     * with selectItem afterwards.
     */
    private void showSpeeds(ArrayList speeds) {
        speedAdapter = new SpeedAdapter(this, speeds);

        speedList.setAdapter(speedAdapter);

        speedAdapter.setOnItemClickListener(new SpeedAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                if (player != null) {
                    // Captured before release so the next preparePlayer resumes only if the video
                    // was playing.
                    wasPlaying = player.isPlaying();
                    player.release();
                }

                // The previous output is deleted because a new speed will produce a new file.
                // Clearing the path stops back or a second click from deleting it again, and
                // clearing the Uri stops a resume from playing it.
                if(!currentPath.equals(""))
                {
                    MediaFiles.getInstance().deleteFile(currentPath);
                    currentPath="";
                    videoUri = null;
                }

                // Shows the fragment area again and hides the player until a new result arrives
                // through playVideo and showPlayer.
                contentFrame.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);

                // Looked up by class name, which matches only when the intent action was that
                // class name, since showFragment tags the fragment with the action.
                VideoTrimFrag rightFrag = (VideoTrimFrag) getSupportFragmentManager().findFragmentByTag(VideoTrimFrag.class.getName());
                if (rightFrag != null && rightFrag.isVisible()) {
                    float multiplier;
                    float limit;

                    if (slowMotionSelected) {
                        selectedSlowIndex = position;
                        multiplier = ((SpeedItem) slowMotionSpeeds.get(position)).getSpeed();
                        limit = ((SpeedItem) slowMotionSpeeds.get(position)).getFactor();
                    } else {
                        selectedFastIndex = position;
                        multiplier = ((SpeedItem) fastMotionSpeeds.get(position)).getSpeed();
                        limit = ((SpeedItem) fastMotionSpeeds.get(position)).getFactor();
                    }
                    rightFrag.setSpeed(multiplier, limit, false);
                }


            }
        });
    }

    private void showMessageDialog(String title, String message) {
        // Not cancelable, so the dialog closes only through its OK button; the running-process
        // layout is reused with its download button hidden.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.setContentView(R.layout.process_running_dialog);
        dialog.setCancelable(false);

        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtapp);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txt);
        txtTitle.setText(title);
        txtMessage.setText(message);

        Button cancelBtn = (Button) dialog.findViewById(R.id.btn_cancel);
        Button downloadBtn = (Button) dialog.findViewById(R.id.btn_download);
        downloadBtn.setVisibility(View.GONE);

        cancelBtn.setText(getResources().getString(R.string.ok));
        // if decline button is clicked, close the custom dialog
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close dialog
                dialog.dismiss();
            }
        });

        // The transparent window background lets the layout's own background show instead of the
        // theme's dialog frame.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        }
        dialog.show();
    }

    /**
     * Recording the output in currentPath lets back, done and the next speed change act on that
     * file; it is then prepared for playback.
     */
    public void playVideo(String videoUrl)
    {
        currentPath=videoUrl;
        setVideoUri(videoUrl);
        preparePlayer();
    }

    @Override
    public void onBackPressed() {

        // The output is removed even when back goes on to trigger the fragment's save.
        if(!currentPath.equals(""))
        {
            MediaFiles.getInstance().deleteFile(currentPath);
            currentPath="";
        }

        VideoTrimFrag rightFrag = (VideoTrimFrag) getSupportFragmentManager().findFragmentByTag(VideoTrimFrag.class.getName());
        // While the fragment is visible, back triggers its save instead of closing the activity.
        if (rightFrag != null && rightFrag.isVisible())
            rightFrag.onSaveClicked();
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub);
        ButterKnife.bind(this);
        // The action serves as the fragment class name and its tag in showFragment, and the
        // extras, which must hold "url", become that fragment's arguments.
        action = getIntent().getAction();
        Bundle bundle = getIntent().getExtras();

        videoUrl = bundle.getString("url");
        // Until a result arrives, videoUri points at the input, so onResume prepares the source
        // video.
        setVideoUri(videoUrl);

        showFragment(action, null, bundle);

        // The banner is built in code and placed into the bound container, so ButterKnife.bind
        // above must already have run.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.add_id));
        adContainerView.addView(adView);

        AdManager.getInstance().loadBanner(this, adView);

        ImageView backButton = (ImageView) findViewById(R.id.back);
        ImageView doneButton = (ImageView) findViewById(R.id.done);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(!currentPath.equals(""))
                {
                    Intent intent = new Intent(SubActivity.this, ShareActivity.class);
                    intent.putExtra("filenew", currentPath);
                    intent.putExtra("value", 1);
                    startActivity(intent);
                    // Clearing the path hands the file over: back on this screen no longer deletes
                    // it, and a second tap shows the error dialog.
                    currentPath="";
                }
                else
                {
                    showMessageDialog(getResources().getString(R.string.txtError), getResources().getString(R.string.txt_wrongFile));
                }
            }
        });

        // The second value is the speed sent to the fragment and the third its factor, about one
        // over the speed: 1.25 gives 0.8, 2.0 gives 0.5, and in the fast list 0.9 gives 1.111.
        slowMotionSpeeds = new ArrayList();
        slowMotionSpeeds.add(new SpeedItem("1.25x", 1.25f, 0.8f));
        slowMotionSpeeds.add(new SpeedItem("1.5x", 1.5f, 0.66f));
        slowMotionSpeeds.add(new SpeedItem("1.75x", 1.75f, 0.57f));
        slowMotionSpeeds.add(new SpeedItem("2.0x", 2.0f, 0.5f));

        fastMotionSpeeds = new ArrayList();
        fastMotionSpeeds.add(new SpeedItem("1.0x", 1f, 1f));
        fastMotionSpeeds.add(new SpeedItem("0.9x", 0.9f, 1.111f));
        fastMotionSpeeds.add(new SpeedItem("0.8x", 0.8f, 1.25f));
        fastMotionSpeeds.add(new SpeedItem("0.75x", 0.75f, 1.33f));
        fastMotionSpeeds.add(new SpeedItem("0.6x", 0.6f, 1.66f));
        fastMotionSpeeds.add(new SpeedItem("0.5x", 0.5f, 2f));

        speedList = (RecyclerView) findViewById(R.id.recycle_speed);
        speedList.setHasFixedSize(true);
        speedList.setLayoutManager(new LinearLayoutManager(this));

        // This horizontal manager replaces the vertical one set just above.
        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(RecyclerView.HORIZONTAL);
        speedList.setLayoutManager(ll);

        // The slow list is shown first, matching slowMotionSelected starting as true.
        showSpeeds(slowMotionSpeeds);

        TextView slowMotionText = (TextView) findViewById(R.id.txt_slowMotion);
        TextView fastMotionText = (TextView) findViewById(R.id.txt_fastMotion);

        slowMotionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on the tab already shown are ignored, so the adapter is rebuilt only on a
                // real switch.
                if (!slowMotionSelected) {
                    slowMotionSelected = true;
                    slowMotionText.setTextColor(ContextCompat.getColor(SubActivity.this, R.color.colorAccent));
                    fastMotionText.setTextColor(ContextCompat.getColor(SubActivity.this, R.color.white));

                    showSpeeds(slowMotionSpeeds);

                    // Rebuilding the adapter drops the highlight, so the saved pick is scrolled to
                    // and re-selected by its label.
                    if (selectedSlowIndex != -1) {
                        speedList.scrollToPosition(selectedSlowIndex);
                        speedAdapter.selectItem(((SpeedItem) slowMotionSpeeds.get(selectedSlowIndex)).getLabel());
                    }
                }
            }
        });

        fastMotionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (slowMotionSelected) {
                    slowMotionSelected = false;
                    slowMotionText.setTextColor(ContextCompat.getColor(SubActivity.this, R.color.white));
                    fastMotionText.setTextColor(ContextCompat.getColor(SubActivity.this, R.color.colorAccent));

                    showSpeeds(fastMotionSpeeds);

                    if (selectedFastIndex != -1) {
                        speedList.scrollToPosition(selectedFastIndex);
                        speedAdapter.selectItem(((SpeedItem) fastMotionSpeeds.get(selectedFastIndex)).getLabel());
                    }
                }
            }
        });

        videoView = (PlayerView) findViewById(R.id.video_view);
        // Created here so the first onResume already has a controller.
        player = new VideoPlayerController(this);

        muteButton = (Button) findViewById(R.id.mute);
        muteButton.setBackgroundResource(R.drawable.ic_unmute);
        muteButton.setOnClickListener(muteClickListener);
        contentFrame = (FrameLayout) findViewById(R.id.content_main);

        if (!AppUtils.hasAnySubscription(SubActivity.this))
            adHelper = InterstitialManager.getInstance(SubActivity.this);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) adView.destroy();
        // Nulled after release so a later preparePlayer builds a new controller instead of reusing
        // this one.
        if (player != null) {
            player.release();
            player = null;
        }

        System.gc();
        Runtime.getRuntime().gc();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Released but kept, so onResume prepares the same controller again with the saved play
        // state.
        if (player != null) {
            wasPlaying = player.isPlaying();
            player.release();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Passing false hides the banner container on every resume; it shows only when a caller
        // passes true, a banner may be shown and no subscription exists.
        updateAdVisibility(false);
        preparePlayer();
    }


    public void showPlayer() {
        contentFrame.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
    }


    /**
     * Instantiates the fragment by class name with the given arguments and tags it with that name.
     * Any fragment under the same tag is removed first; a non-null name puts the replacement on
     * the back stack under it, so back undoes it. commitAllowingStateLoss lets the commit run even
     * after state is saved, though it may then be lost on restore.
     */
    public void showFragment(String tag, String name, Bundle bundle) {
        Fragment frag = Fragment.instantiate(this, tag, bundle);

        Fragment current = getSupportFragmentManager().findFragmentByTag(tag);
        if (current != null) {
            getSupportFragmentManager().beginTransaction().remove(current).commit();
        }
        if (name == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main, frag, tag).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main, frag, tag).addToBackStack(name).commitAllowingStateLoss();
        }
    }

    public void updateAdVisibility(boolean visible) {
        if (visible && AdManager.getInstance().canShowBanner(this) && !AppUtils.hasAnySubscription(SubActivity.this))
            adContainerView.setVisibility(View.VISIBLE);
        else
            adContainerView.setVisibility(View.GONE);
    }

}
