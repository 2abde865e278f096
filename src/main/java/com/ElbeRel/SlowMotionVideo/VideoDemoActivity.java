/*
 * Hosts a video preview where the user either picks one time range and speed (BASIC) or gets speed
 * segments from the speed presenter (ADVANCED), then exports the result with an ffmpeg filter
 * graph. While playback runs, a 10 ms handler ticker pushes the chosen ranges to the player and
 * moves the position seek bar; togglePlayback, pausePlayback, onPause, onClose and onDestroy
 * remove it again. Export builds a command string and runs it asynchronously through runFfmpeg,
 * which turns ffmpeg log lines into progress on the UI thread. FfmpegCompleteCallback and
 * CompletionRunnable then end in shareVideo or hideProgress. onResume prepares the player and
 * onPause records whether it was playing.
 */
package com.ElbeRel.SlowMotionVideo;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.LogCallback;
import com.arthenica.ffmpegkit.Statistics;
import com.arthenica.ffmpegkit.StatisticsCallback;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdView;
import com.sdsmdg.harjot.crollerTest.Croller;
import com.sdsmdg.harjot.crollerTest.OnCrollerChangeListener;

import speedview.SpeedContract;
import speedview.SpeedPresenter;

import helpers.SpeedPoint;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import life.knowledge4.videotrimmer.interfaces.OnRangeSeekBarListener;
import life.knowledge4.videotrimmer.view.RangeSeekBarView;
import life.knowledge4.videotrimmer.view.Thumb;
import life.knowledge4.videotrimmer.view.TimeLineView;

import app.media.MediaFiles;
import app.media.VideoPlayerController;

import app.ads2.AppUtils;
import app.ads2.InterstitialManager;

import helper.AdManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

public class VideoDemoActivity extends AppCompatActivity implements SpeedContract.SpeedListener, View.OnClickListener {

    @BindView(R.id.croller)
    Croller croller;
    /**
     * Created only by loadBannerAd when there is no subscription and null otherwise, which is why
     * onPause, onResume and onDestroy check it.
     */
    AdView bannerAdView;
    /**
     * Assigned in onCreate only without a subscription; shareVideo checks for null before showing
     * it.
     */
    private InterstitialManager adInterstitial;
    Button playButton;
    LinearLayout bottomLayout;
    /**
     * Display size from loadVideoMetadata, with width and height swapped when the rotation tag is
     * 90 or 270.
     */
    int videoWidth, videoHeight;
    @BindView(R.id.lay_basicMain)
    RelativeLayout lay_basicMain;
    @BindView(R.id.seekbar_moveIcon)
    SeekBar seekbar_moveIcon;
    @BindView(R.id.txt_middleTime)
    TextView txt_middleTime;
    @BindView(R.id.txt_endTime)
    TextView txt_endTime;
    @BindView(R.id.txt_speed)
    TextView txt_speed;
    @BindView(R.id.mTimeLineView)
    TimeLineView mTimeLineView;
    @BindView(R.id.timeLineBar)
    RangeSeekBarView mRangeSeekBarView;
    @BindView(R.id.ivProgress)
    ImageView ivProgress;
    @BindView(R.id.adContainerView)
    RelativeLayout adContainerView;

    /**
     * Loaded in onCreate only when ads are allowed; createExitDialog places it in the dialog and
     * onDestroy destroys it.
     */
    AdView exitAdView;
    RelativeLayout exitAdContainer;
    /**
     * Shared between runFfmpeg's log callback and showProgress, and read and written only on the
     * UI thread.
     */
    private ProgressRunnable progressUpdater;
    private SpeedContract bottomBar = null;
    @BindView(R.id.progressBar) ProgressBar progressBar;
    @BindView(R.id.tvProgress) TextView tvProgress;
    @BindView(R.id.progressBarView) View progressBarView;
    /**
     * Taken from the "videoPath" intent extra; used as the ffmpeg input and for reading metadata.
     */
    private String videoPath = "";
    private Uri videoUri = null;
    /**
     * Saved in onPause from the player's state so that preparePlayer, run from onResume, restarts
     * playback only if it was playing; it starts true so the first onResume plays.
     */
    private boolean resumeOnPlay = true;
    private boolean muted = false;
    /**
     * All in milliseconds; startTime and endTime are the basic-mode range, and loadVideoMetadata
     * resets endTime to videoDuration.
     */
    private int startTime = 0, endTime = 0, videoDuration;
    /**
     * Last position passed to updateSeekProgress; togglePlayback resumes from it.
     */
    private int currentPosition;
    /**
     * Basic-mode playback and export speed, parsed from the speed list when the croller moves.
     */
    private float speed = 1.0f;
    private int selectedLength = 0;
    private TextView[] tabViews = new TextView[2];
    private Button muteButton;
    private VideoPlayerController player;
    /**
     * Decides, in the ticker and on export, between one basic range and the presenter's segments.
     */
    private EditMode mode = EditMode.BASIC;
    Handler handler;
    private PlayerView playerView;
    /**
     * SpeedPoint list supplied by the presenter through onSelected; exportSegments only exports
     * when it holds exactly five entries.
     */
    ArrayList segments = new ArrayList<>();
    /**
     * Built lazily by onBackPressed and reused for every later back press.
     */
    public AlertDialog exitDialog = null;
    /**
     * The mute and unmute listeners install each other on muteButton, so one button toggles;
     * preparePlayer reads muted to keep the volume at zero after the player is prepared again.
     */
    View.OnClickListener muteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            player.setVolume(0);
            muteButton.setBackgroundResource(R.drawable.ic_muteoff);
            muteButton.setOnClickListener(unmuteListener);
            muted = true;
        }
    };
    View.OnClickListener unmuteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            player.setVolume(1);
            muteButton.setBackgroundResource(R.drawable.ic_muteon);
            muteButton.setOnClickListener(muteListener);
            muted = false;
        }
    };
    /**
     * Reposts itself every 10 ms until a removeCallbacks call stops it; while paused, or with the
     * range bar hidden, it does nothing except repost.
     */
    private Runnable playbackTicker = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying() && mRangeSeekBarView.getVisibility() == View.VISIBLE) {
                int current = (int) player.getCurrentPosition();
                // The single range is pushed only while the position is inside [startTime,
                // endTime]; e.g. with 2000–5000 and position 6000 nothing is pushed and the player
                // keeps the ranges it last received.
                if (mode == EditMode.BASIC) {
                    if ((current >= startTime && current <= endTime)) {
                        ArrayList ranges = new ArrayList<SpeedPoint>();
                        PointF point = new PointF();
                        ranges.add(new SpeedPoint(point, startTime, endTime, speed));
                        player.setSpeedRanges(ranges);
                    }
                } else {
                    player.setSpeedRanges(segments);
                }
                updateSeekProgress(current);

                // At the end of the video this pauses through togglePlayback, which also removes
                // the ticker, and the return skips the repost.
                if (player.getCurrentPosition() >= videoDuration) {
                    togglePlayback();
                    return;
                }
            }

            handler.postDelayed(playbackTicker, 10);
        }
    };

    /**
     * Only builds and loads the exit ad; createExitDialog attaches it to the dialog later.
     */
    private void loadExitAd()
    {
        exitAdView = new AdView(this);
        exitAdView.setAdUnitId(getString(R.string.add_id));
        exitAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        AdRequest request = (new AdRequest.Builder()).build();
        exitAdView.loadAd(request);
    }

    /**
     * Pausing also removes the ticker. Resuming starts at 0 when the position has reached
     * videoDuration, otherwise at currentPosition, and restarts the ticker.
     */
    private void togglePlayback() {
        if (player.isPlaying()) {
            player.pause();
            handler.removeCallbacks(playbackTicker);
            playButton.setBackgroundResource(R.drawable.ic_play);
        } else {
            player.seekTo(player.getCurrentPosition() >= videoDuration ? 0 : currentPosition);
            player.play();
            handler.postDelayed(playbackTicker, 10);
            playButton.setBackgroundResource(R.drawable.ic_pause);
        }
    }

    /**
     * Thumb index 0 moves startTime and 1 moves endTime; the 0–100 percent becomes milliseconds,
     * e.g. a 60000 ms video at 25 gives 15000. Any other index changes no time but still refreshes
     * the length label.
     */
    private void onRangeChanged(int index, float value) {
        switch (index) {
            case 0:
                startTime = (int) ((videoDuration * value) / 100L);
                break;
            case 1:
                endTime = (int) ((videoDuration * value) / 100L);
                break;
        }

        selectedLength = endTime - startTime;
        // The absolute value keeps the label positive when the start thumb lies past the end
        // thumb.
        txt_middleTime.setText(MediaFiles.formatDuration("" + Math.abs(selectedLength)));
    }

    /**
     * updatePlayButton runs in both cases so the icon always matches the player.
     */
    private void pausePlayback() {
        if (player.isPlaying()) {
            player.pause();
            handler.removeCallbacks(playbackTicker);
        }
        updatePlayButton();
    }

    /**
     * Runs on every onResume; a player nulled by onDestroy is created again here.
     */
    private void preparePlayer() {
        if (videoUri == null) {
            return;
        }
        if (player == null) {
            player = new VideoPlayerController(VideoDemoActivity.this);
        }
        // Prepares from the start each time and seeks to 0, so a resumed video begins at the start
        // rather than at currentPosition.
        player.prepare(VideoDemoActivity.this, playerView, videoUri.getPath());
        player.seekTo(0);

        if (muted) {
            player.setVolume(0);
        }

        if (resumeOnPlay) {
            player.play();
            handler.postDelayed(playbackTicker, 10);
            playButton.setBackgroundResource(R.drawable.ic_pause);
        }
    }

    /**
     * Needs a constructed player, so onCreate calls it only after creating the controller.
     */
    private void resetPreview() {
        seekbar_moveIcon.setProgress(0);
        player.seekTo(0);
        mRangeSeekBarView.resetThumbs();
        Glide.with(this).asGif().load(R.raw.dog).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).into(ivProgress);
    }

    private void updatePlayButton() {
        if (player.isPlaying()) {
            playButton.setBackgroundResource(R.drawable.ic_pause);
        } else {
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Insets the timeline by the range thumb's bitmap width so its frames sit between the two
     * thumbs. It insets the position seek bar by that width minus half its own thumb so the thumb
     * centres line up; e.g. a 40 px range thumb and a 30 px seek thumb give margins of 40 and 25.
     */
    private void alignSeekBars() {
        int margin = ((Thumb) mRangeSeekBarView.getThumbs().get(0)).getWidthBitmap();
        int offset = seekbar_moveIcon.getThumb().getMinimumWidth() / 2;
        RelativeLayout.LayoutParams seekParams = (RelativeLayout.LayoutParams) seekbar_moveIcon.getLayoutParams();
        seekParams.setMargins(margin - offset, 0, margin - offset, 0);
        seekbar_moveIcon.setLayoutParams(seekParams);

        RelativeLayout.LayoutParams timelineParams = (RelativeLayout.LayoutParams) mTimeLineView.getLayoutParams();
        timelineParams.setMargins(margin, 0, margin, 0);
        mTimeLineView.setLayoutParams(timelineParams);
    }

    /**
     * The seek bar runs from 0 to 1000, so 15000 ms of 60000 gives 250; with a zero duration
     * nothing happens and currentPosition stays unchanged.
     */
    private void updateSeekProgress(int currentPositionMs) {
        if (videoDuration > 0) {
            currentPosition = currentPositionMs;
            // The long multiplication keeps currentPositionMs * 1000 from overflowing an int on
            // long videos.
            long progress = ((currentPositionMs * 1000L) / videoDuration);
            seekbar_moveIcon.setProgress((int) progress);
        }
    }

    /** Reads duration, dimensions, rotation, and feeds them into the timeline. */
    private void loadVideoMetadata(String path, boolean keepSelection) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(this, Uri.fromFile(new File(path)));
            // A missing key makes parseInt throw; the catch below swallows it, keeping the fields
            // assigned before the failure and leaving the time labels unchanged.
            videoDuration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            if (rotation == 90 || rotation == 270) {
                int temp = videoWidth;
                videoWidth = videoHeight;
                videoHeight = temp;
            }

            String formatted = MediaFiles.formatDuration(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            txt_endTime.setText(formatted);
            txt_middleTime.setText(formatted);
        } catch (RuntimeException ignored) {
        } finally {
            retriever.release();
        }

        // Runs even when reading failed, so endTime takes whatever videoDuration holds at that
        // point.
        endTime = videoDuration;
        mTimeLineView.clearFrames();
        mTimeLineView.setVideo(Uri.fromFile(new File(path)));
        if (!keepSelection) {
            mTimeLineView.resetSelection();
        }
    }

    /**
     * Called on the UI thread; any error is only printed.
     */
    private void showProgress(int progress) {
        try {
            progressBar.setProgress(progress);
            tvProgress.setText(String.format(getString(R.string.processing) + ": %d%%", progress));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each entry is read as a SpeedPoint with start and end in milliseconds.
     */
    private void exportSegments(ArrayList rangesList) {
        // Any other segment count exports nothing and takes the processing overlay down again.
        if (rangesList.size() == 5) {

            String outPath = MediaFiles.createVideoFilePath();
            int first_startTime = (int) ((SpeedPoint) rangesList.get(0)).getStartTime();
            int first_endTime = (int) ((SpeedPoint) rangesList.get(0)).getEndTime();
            float first_speed = ((SpeedPoint) rangesList.get(0)).getSpeed();

            int second_startTime = (int) ((SpeedPoint) rangesList.get(1)).getStartTime();
            int second_endTime = (int) ((SpeedPoint) rangesList.get(1)).getEndTime();
            float second_speed = ((SpeedPoint) rangesList.get(1)).getSpeed();

            int third_startTime = (int) ((SpeedPoint) rangesList.get(2)).getStartTime();
            int third_endTime = (int) ((SpeedPoint) rangesList.get(2)).getEndTime();
            float third_speed = ((SpeedPoint) rangesList.get(2)).getSpeed();

            int fourth_startTime = (int) ((SpeedPoint) rangesList.get(3)).getStartTime();
            int fourth_endTime = (int) ((SpeedPoint) rangesList.get(3)).getEndTime();
            float fourth_speed = ((SpeedPoint) rangesList.get(3)).getSpeed();

            int fifth_startTime = (int) ((SpeedPoint) rangesList.get(4)).getStartTime();
            int fifth_endTime = (int) ((SpeedPoint) rangesList.get(4)).getEndTime();
            float fifth_speed = ((SpeedPoint) rangesList.get(4)).getSpeed();

            String inVideo = videoPath;

            // Integer division drops fractions, so 2500 ms becomes second 2.
            int seg0Start = first_startTime / 1000;
            int seg0End = first_endTime / 1000;
            int seg1Start = second_startTime / 1000;
            int seg1End = second_endTime / 1000;
            int seg2Start = third_startTime / 1000;
            int seg2End = third_endTime / 1000;
            int seg3Start = fourth_startTime / 1000;
            int seg3End = fourth_endTime / 1000;
            int seg4Start = fifth_startTime / 1000;
            int seg4End = fifth_endTime / 1000;

            // Seven pieces per stream are cut and concatenated in order: up to the first start at
            // normal speed, the five segments each with PTS divided by and atempo set to their own
            // speed, and from the fifth end onward at normal speed.
            String ffmpegCommanda = "-y"
                    + " -i " + quoteArgument(inVideo)
                    + " -filter_complex "
                    +"[0:v]trim=0:"+seg0Start+",setpts=PTS-STARTPTS[v1];"
                    +"[0:v]trim="+seg0Start+":"+seg0End+",setpts=(PTS-STARTPTS)/"+first_speed+"[v2];"
                    +"[0:v]trim="+seg1Start+":"+seg1End+",setpts=(PTS-STARTPTS)/"+second_speed+"[v3];"
                    +"[0:v]trim="+seg2Start+":"+seg2End+",setpts=(PTS-STARTPTS)/"+third_speed+"[v4];"
                    +"[0:v]trim="+seg3Start+":"+seg3End+",setpts=(PTS-STARTPTS)/"+fourth_speed+"[v5];"
                    +"[0:v]trim="+seg4Start+":"+seg4End+",setpts=(PTS-STARTPTS)/"+fifth_speed+"[v6];"
                    +"[0:v]trim="+seg4End+",setpts=PTS-STARTPTS[v7];"
                    +"[0:a]atrim=0:"+seg0Start+",asetpts=PTS-STARTPTS[a1];"
                    +"[0:a]atrim="+seg0Start+":"+seg0End+",asetpts=PTS-STARTPTS,atempo="+first_speed+"[a2];"
                    +"[0:a]atrim="+seg1Start+":"+seg1End+",asetpts=PTS-STARTPTS,atempo="+second_speed+"[a3];"
                    +"[0:a]atrim="+seg2Start+":"+seg2End+",asetpts=PTS-STARTPTS,atempo="+third_speed+"[a4];"
                    +"[0:a]atrim="+seg3Start+":"+seg3End+",asetpts=PTS-STARTPTS,atempo="+fourth_speed+"[a5];"
                    +"[0:a]atrim="+seg4Start+":"+seg4End+",asetpts=PTS-STARTPTS,atempo="+fifth_speed+"[a6];"
                    +"[0:a]atrim="+seg4End+",asetpts=PTS-STARTPTS[a7];"
                    +"[v1][a1][v2][a2][v3][a3][v4][a4][v5][a5][v6][a6][v7][a7]"
                    +"concat=n=7:v=1:a=1"
                    +" -b:v 2097k -vcodec mpeg4 -crf 0 -preset superfast "+quoteArgument(outPath);
            // Runs asynchronously; the overlay from showProcessing stays up until the completion
            // callback.
            runFfmpeg(ffmpegCommanda, outPath);
        } else {
            // Takes down the overlay that onClick showed before calling this method.
            hideProgress();
        }
    }

    /**
     * The parameters shadow the fields of the same names; onClick passes those fields.
     */
    private void exportSimple(int startTime, int endTime, float speed, String inVideo) {
        String outPath = MediaFiles.createVideoFilePath();

        // As in exportSegments, whole seconds: 1999 ms gives 1.
        int seg0Start = startTime / 1000;
        int seg0End = endTime / 1000;

        // Three pieces per stream: 0 to start at normal speed, start to end with PTS divided by
        // speed and atempo set to speed, and end onward at normal speed, joined by concat.
        String ffmpegCommanda = "-y"
                + " -i " + quoteArgument(inVideo)
                + " -filter_complex "
                +"[0:v]trim=0:"+seg0Start+",setpts=PTS-STARTPTS[v1];"
                +"[0:v]trim="+seg0Start+":"+seg0End+",setpts=(PTS-STARTPTS)/"+speed+"[v2];"
                +"[0:v]trim="+seg0End+",setpts=PTS-STARTPTS[v3];"
                +"[0:a]atrim=0:"+seg0Start+",asetpts=PTS-STARTPTS[a1];"
                +"[0:a]atrim="+seg0Start+":"+seg0End+",asetpts=PTS-STARTPTS,atempo="+speed+"[a2];"
                +"[0:a]atrim="+seg0End+",asetpts=PTS-STARTPTS[a3];"
                +"[v1][a1][v2][a2][v3][a3]"
                +"concat=n=3:v=1:a=1"
                +" -b:v 2097k -vcodec mpeg4 -crf 0 -preset superfast "+quoteArgument(outPath);

        runFfmpeg(ffmpegCommanda, outPath);
    }

    /**
     * Wraps the value in double quotes for FFmpegKit's command parsing. Trailing backslashes are
     * left out of the quoted part and appended after the closing quote. A quote not preceded by a
     * backslash is replaced by the sequence "'"'", so a"b gives "a"'"'"b" and dir\ gives "dir"\.
     */
    private static String quoteArgument(String value) {
        int end = value.length();
        while (end > 0 && value.charAt(end - 1) == '\\') {
            end--;
        }
        StringBuilder quoted = new StringBuilder("\"");
        for (int i = 0; i < end; i++) {
            char c = value.charAt(i);
            if (c == '"' && (i == 0 || value.charAt(i - 1) != '\\')) {
                quoted.append("\"'\"'\"");
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').append(value, end, value.length()).toString();
    }

    /**
     * FfmpegCompleteCallback reports the end of the session. The log callback posts to the UI
     * thread, where progressOf updates the shared runnable's value and that runnable is posted
     * again to draw it. Statistics are only logged.
     */
    private void runFfmpeg(String cmd, String outPath) {
        FFmpegKit.executeAsync(cmd, new FfmpegCompleteCallback(VideoDemoActivity.this, outPath)
                , new LogCallback() {
                    @Override
                    public void apply(com.arthenica.ffmpegkit.Log log) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressUpdater.progress = progressOf(log.getMessage(), progressUpdater.progress);
                                runOnUiThread(progressUpdater);
                            }
                        });
                    }
                }, new StatisticsCallback() {
                    @Override
                    public void apply(Statistics statistics) {
                        Log.d("STATS", statistics.toString());
                    }
                });
    }

    /**
     * The progress a line of ffmpeg's output shows; a line without "frame=" leaves current as it
     * is.
     */
    static int progressOf(String output, int current) {
        try {
            // For example "frame=  42 fps=30" leaves "frame=  42 " before fps=, and the text after
            // its first '=' with spaces removed is 42; values above 100 are capped at 100.
            if (output.contains("frame=")) {
                String[] newv = output.split("fps=");
                String[] newv2 = newv[0].split("=");
                String s = newv2[1].replaceAll(" ", "");
                Log.i("apply", " newv " + newv[0] + "  , " + newv2[1] + " , " + s);
                int i = Integer.parseInt(s);
                if (i <= 100) {
                    return i;
                } else {
                    return 100;
                }
            }
            return current;
        } catch (Exception ex) {
            return 0;
        }
    }

    /** Hides the progress view and opens the share screen for the exported video. */
    final void shareVideo(String outPutPath) {
        // Reached from CompletionRunnable on success; AdManager is told about every export, even
        // one with an empty path.
        hideProgress();
        AdManager.getInstance().onVideoExported(this, outPutPath);
        // An empty path skips both the share screen and the interstitial.
        if (!outPutPath.equals("")) {
            Intent intent = new Intent(VideoDemoActivity.this, ShareActivity.class);
            intent.putExtra("filenew", outPutPath);
            intent.putExtra("value", 1);
            startActivity(intent);
            // The interstitial needs a manager, which exists only when onCreate saw no
            // subscription, and still no subscription now.
            if (adInterstitial != null && !AppUtils.hasAnySubscription(this)) {
                adInterstitial.showAd(this);
            }
        }
    }

    final void hideProgress() {
        progressBarView.setVisibility(View.GONE);
    }

    /**
     * Without a subscription the banner replaces any view in the container; updateAdVisibility
     * then also asks AdManager.
     */
    private void loadBannerAd() {
        if (!AppUtils.hasAnySubscription(this)) {
            bannerAdView = new AdView(this);
            bannerAdView.setAdUnitId(getString(R.string.add_id));
            bannerAdView.setAdSize(AdSize.BANNER);

            adContainerView.removeAllViews();
            adContainerView.addView(bannerAdView);

            AdRequest request = (new AdRequest.Builder()).build();
            bannerAdView.loadAd(request);
            updateAdVisibility(true);
        }
    }

    /**
     * The tab whose id matches turns blue_dark and the other white; tabViews must already be
     * filled, as onCreate does before its first call.
     */
    public void highlightTab(int id) {
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setTextColor(ContextCompat.getColor(VideoDemoActivity.this, tabViews[i].getId() == id ? R.color.blue_dark : R.color.white));
        }
    }

    /**
     * Visible only when requested, allowed by AdManager and with no subscription.
     */
    public void updateAdVisibility(boolean shouldShow) {
        boolean allowed = shouldShow && AdManager.getInstance().canShowAds(VideoDemoActivity.this);
        adContainerView.setVisibility(allowed && !AppUtils.hasAnySubscription(this) ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the dialog without showing it; the button listeners read exitDialog, which is
     * assigned at the end before the dialog can be shown.
     */
    public void createExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(VideoDemoActivity.this);
        builder.setCancelable(false);

        View view = View.inflate(VideoDemoActivity.this, R.layout.dialog_exit_neww, null);
        builder.setView(view);
        CardView lay_Native = view.findViewById(R.id.lay_Native);

        RelativeLayout yess = view.findViewById(R.id.yes);
        RelativeLayout cancel = view.findViewById(R.id.cancel);

        exitAdContainer = view.findViewById(R.id.adlayout);
        // The native card shows only when ads are allowed and there is no subscription, and stays
        // empty if the exit ad was never loaded.
        if (AdManager.getInstance().canShowAds(VideoDemoActivity.this) && !AppUtils.hasAnySubscription(this))
        {
            lay_Native.setVisibility(View.VISIBLE);
            exitAdContainer.removeAllViews();
            if (exitAdView != null)
            {
                exitAdContainer.addView(exitAdView);
            }
        }
        else
        {
            lay_Native.setVisibility(View.GONE);
        }

        yess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                finish();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });

        exitDialog = builder.create();
        // A transparent window background leaves only the layout's own shape visible.
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Also resets the bar and label to 0 before the first ffmpeg log line arrives.
     */
    public void showProcessing() {
        progressBarView.setVisibility(View.VISIBLE);
        showProgress(0);
    }

    /**
     * Called by the speed presenter; does nothing when not playing.
     */
    @Override
    public void onClose() {
        if (player != null && player.isPlaying()) {
            player.pause();
            handler.removeCallbacks(playbackTicker);
            updatePlayButton();
        }
    }

    /**
     * Stores the presenter's segments for the ticker and export, then toggles, so playback starts
     * if paused and pauses if playing.
     */
    @Override
    public void onSelected(ArrayList rangesList) {
        segments = rangesList;
        togglePlayback();
    }

    /**
     * While exporting, back only shows a toast. The first press builds and shows the dialog; later
     * presses show it again unless it is already showing.
     */
    @Override
    public void onBackPressed() {
        if (progressBarView.isShown()) {
            Toast.makeText(this, R.string.pleaseWait, Toast.LENGTH_SHORT).show();
            return;
        }
        if (exitDialog == null || exitDialog.isShowing()) {
            if (exitDialog != null) {
                return;
            }
            createExitDialog();
        }
        exitDialog.show();
    }

    /**
     * The tab clicks switch mode and swap the basic controls for the presenter's bottom view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_basic:
                mode = EditMode.BASIC;
                mRangeSeekBarView.setDrawShadowAndThumb(true);
                txt_middleTime.setVisibility(View.VISIBLE);
                highlightTab(R.id.txt_1);
                lay_basicMain.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                break;
            case R.id.lay_advanced:
                mode = EditMode.ADVANCED;
                mRangeSeekBarView.setDrawShadowAndThumb(false);
                txt_middleTime.setVisibility(View.GONE);
                highlightTab(R.id.txt_2);
                lay_basicMain.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.back:
                onBackPressed();
                break;
            // Playback stops first so the ticker no longer pushes ranges while ffmpeg runs.
            case R.id.done:
                showProcessing();
                if (player != null && player.isPlaying()) {
                    player.pause();
                    handler.removeCallbacks(playbackTicker);
                    updatePlayButton();
                }
                if (mode == EditMode.BASIC) {
                    exportSimple(startTime, endTime, speed, videoPath);
                } else {
                    exportSegments(segments);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_demo);
        ButterKnife.bind(this);

        // The intent must carry a "videoPath" extra.
        videoPath = getIntent().getExtras().getString("videoPath");
        videoUri = Uri.parse(videoPath);

        bottomLayout = findViewById(R.id.layout_bottomNew);
        // The presenter gets this activity as its listener, so onSelected and onClose come from
        // it.
        bottomBar = SpeedPresenter.create(this, VideoDemoActivity.this).setText(videoPath).build();
        bottomBar.init();
        bottomLayout.addView(bottomBar.getView());

        handler = new Handler();
        playerView = (PlayerView) findViewById(R.id.playerView);
        // Created here so resetPreview and the listeners have a player before onResume prepares
        // it.
        player = new VideoPlayerController(VideoDemoActivity.this);

        muteButton = (Button) findViewById(R.id.mute);
        muteButton.setBackgroundResource(R.drawable.ic_muteon);
        muteButton.setOnClickListener(muteListener);

        playButton = (Button) findViewById(R.id.icon_video_play);

        // loadVideoMetadata swallows runtime errors itself, so only an IOException reaches this
        // catch.
        try {
            loadVideoMetadata(videoPath, true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Margins need the range bar's thumbs; resetPreview then resets those thumbs and the
        // position seek bar.
        alignSeekBars();
        resetPreview();

        seekbar_moveIcon.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seek, int value, boolean fromUser) {
                // The inverse of updateSeekProgress: 250 of 1000 on a 60000 ms video gives 15000;
                // only user drags seek, so programmatic setProgress calls are ignored.
                int newPosition = (int) ((videoDuration * value) / 1000L);
                if (fromUser) {
                    updateSeekProgress(newPosition);
                    player.seekTo(newPosition);
                }
            }

            public void onStartTrackingTouch(SeekBar seek) {
            }

            public void onStopTrackingTouch(SeekBar seek) {
            }
        });

        mRangeSeekBarView.addOnRangeSeekBarListener(new OnRangeSeekBarListener() {
            @Override
            public void onSeek(RangeSeekBarView rangeBar, int thumbIndex, float percent) {
                onRangeChanged(thumbIndex, percent);
            }

            @Override
            public void onCreate(RangeSeekBarView rangeBar, int thumbIndex, float percent) {

            }

            // Dragging a range thumb pauses playback.
            public void onSeekStart(RangeSeekBarView rangeBar, int thumbIndex, float percent) {
                pausePlayback();
            }

            public void onSeekStop(RangeSeekBarView rangeBar, int thumbIndex, float percent) {
            }
        });

        // Returning true consumes every touch, so the player view's own touch handling does not
        // run.
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });

        // Filled before highlightTab, which reads both entries.
        tabViews[0] = (TextView) findViewById(R.id.txt_1);
        tabViews[1] = (TextView) findViewById(R.id.txt_2);

        highlightTab(R.id.txt_1);
        ((RelativeLayout) findViewById(R.id.lay_basic)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.lay_advanced)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.back)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.done)).setOnClickListener(this);

        // Must exist before any export, because runFfmpeg's log callback writes into it.
        progressUpdater = new ProgressRunnable();

        // Set before the listener is attached, so this call does not change speed or txt_speed.
        croller.setProgress(8);
        ArrayList speeds = MediaFiles.getSpeedList();
        croller.setOnCrollerChangeListener(new OnCrollerChangeListener() {
            @Override
            public void onStartTrackingTouch(Croller croller) {

            }

            @Override
            public void onStopTrackingTouch(Croller croller) {

            }

            @Override
            public void onProgressChanged(Croller croller, int i) {
                // The croller position indexes the list of speed strings, e.g. "0.5" gives speed
                // 0.5 and the label "0.5x".
                speed = Float.parseFloat((String) speeds.get(i));
                txt_speed.setText(speed + "x");
            }
        });

        // The interstitial, banner and exit ads are set up only without a subscription, and the
        // exit ad also needs AdManager's permission.
        if (!AppUtils.hasAnySubscription(this)) {
            adInterstitial = InterstitialManager.getInstance(this);
        }
        loadBannerAd();
        if (AdManager.getInstance().canShowAds(VideoDemoActivity.this) && !AppUtils.hasAnySubscription(this))
        {
            loadExitAd();
        }
    }

    /**
     * The player is released after super.onDestroy and nulled so preparePlayer would build a new
     * one; the ticker is removed only when a player existed.
     */
    @Override
    protected void onDestroy() {
        if (bannerAdView != null)
        {
            bannerAdView.destroy();
        }
        if (exitAdView != null)
        {
            exitAdView.destroy();
        }
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
            handler.removeCallbacks(playbackTicker);
        }
        System.gc();
        Runtime.getRuntime().gc();
    }

    /**
     * resumeOnPlay records whether the player was playing before the pause, for the next onResume.
     */
    @Override
    protected void onPause() {
        if (bannerAdView != null) bannerAdView.pause();
        super.onPause();
        if (player != null) {
            resumeOnPlay = player.isPlaying();

            player.pause();
            handler.removeCallbacks(playbackTicker);
            updatePlayButton();
        }
    }

    /**
     * preparePlayer runs on every resume, including the first one after onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (bannerAdView != null)
        {
            bannerAdView.resume();
        }
        preparePlayer();
    }

    /**
     * BASIC exports one range at one speed; ADVANCED exports the presenter's five segments.
     */
    public enum EditMode {BASIC, ADVANCED}

    /**
     * Holds the latest parsed progress so the log callback can update and repost the same instance
     * each time.
     */
    private class ProgressRunnable implements Runnable {

        private int progress;

        @Override
        public void run() {
            showProgress(progress);
        }
    }
}
