/*
 * Hosts a video trimmer for one task chosen by the launch arguments, then post-processes the
 * trimmed clip. The trimmer's listener reports the trimmed file; getResult checks its metadata and
 * processVideo dispatches on taskType, where the speed task builds an ffmpeg command and runs it
 * asynchronously while its log lines update a progress overlay. The shared OutputHolder carries
 * the output path from command building to the completion callback, and one ProgressUpdater
 * carries progress values to the UI thread. setSpeed must store the speeds before it starts the
 * trim, since the speed task reads them later. The host activity must be a SubActivity, which
 * plays the result.
 */
package com.ElbeRel.SlowMotionVideo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import com.arthenica.ffmpegkit.FFmpegKit;

import app.media.MediaFiles;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;

import life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

import helper.AdManager;

public class VideoTrimFrag extends Fragment {

    @BindView(R.id.videoTrimView)
    K4LVideoTrimmer mVideoTrimmer;
    @BindView(R.id.progressBarView)
    View progressBarView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tvProgress)
    TextView tvProgress;
    @BindView(R.id.ivProgress)
    ImageView ivProgress;
    @BindView(R.id.parent)
    RelativeLayout parent;
    private String videoPath;
    private TaskType taskType;
    private MediaFiles storageManager;
    private OutputHolder outputHolder;
    private ProgressUpdater progressUpdater;
    /**
     * Multipliers passed to ffmpeg: speed scales video timestamps and audioSpeed is the atempo
     * factor; 1 leaves timing unchanged.
     */
    private float speed = 1, audioSpeed = 1;
    private boolean deleteVideo;
    private long videoDuration;
    private String defaultValue = "20";

    /**
     * onCreate picks a constant by its ordinal from the "taskType" argument, so reordering these
     * constants changes which task an integer selects.
     */
    public enum TaskType {
        SLOW_FAST, REVERSE, COMPRESS, AUDIO,TRIM
    }

    /**
     * One instance is reused for every update; run reads progress when it executes, so a queued
     * post shows the latest value rather than the one current at posting.
     */
    private class ProgressUpdater implements Runnable {

        @Override
        public void run() {
            updateProgress(progress);
        }

        private int progress;
    }

    /**
     * Holds the current output path so the asynchronous ffmpeg callback can read the path that
     * changeSpeed built.
     */
    private class OutputHolder {
        public OutputHolder() {

        }

        private String outputPath;
    }

    private OnTrimVideoListener trimListener = new OnTrimVideoListener() {

        @Override
        public void onTrimStarted() {
            // Shows the overlay as soon as trimming starts, which also makes onSaveClicked refuse
            // further clicks.
            showProgress();

        }

        @Override
        public void getResult(final Uri uri) {
            Log.i("path", " 4 " +  uri.getPath());
            try {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(getActivity(), uri);
                            // A trimmed result without width or with zero duration is rejected
                            if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) == null ||
                                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) == null ||
                                    (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).equals("0"))) {

                                // The unusable clip is deleted before the overlay is hidden and
                                // the user is told it is too short.
                                storageManager.deleteFile(uri.getPath());
                                hideProgress();
                                Toast.makeText(getActivity(), R.string.videoLengthCannotBeSmaller, Toast.LENGTH_LONG).show();

                            } else {
                                try {

                                    processVideo(uri.getPath());

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            try {
                                retriever.release();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void cancelAction() {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                    // 124*1000 is 124000 ms; a longer recorded duration returns to MainPage with
                    // CLEAR_TOP, a shorter one finishes the host with RESULT_CANCELED.
                    if (videoDuration > 124*1000) {
                        Intent intent = new Intent(getActivity(), MainPage.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        getActivity().startActivity(intent);
                    } else {
                        getActivity().setResult(Activity.RESULT_CANCELED, null);
                        getActivity().finish();
                    }
                }
            });
        }

        @Override
        public void onError(final String message) {
            if (getActivity() != null) {
                hideProgress();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        getActivity().setResult(Activity.RESULT_CANCELED, null);
                        getActivity().finish();
                    }
                });
            }
        }
    };

    /**
     * Each case hands the trimmed clip's path to the method for its task; TRIM plays it directly.
     */
    private void processVideo(String videoPath) throws IOException {
        switch (taskType) {
            case SLOW_FAST:
                changeSpeed(videoPath);
                break;
            case REVERSE:
                reverseVideo(videoPath);
                break;
            case COMPRESS:
                compressVideo(videoPath);
                break;
            case AUDIO:
                extractAudio(videoPath);
                break;
            case TRIM:
                trimVideo(videoPath);
        }
    }

    private void compressVideo(String videoPath) {
        outputHolder.outputPath = buildOutputPath();
        String outputPath = outputHolder.outputPath;

    }

    private void extractAudio(String videoPath) {
        outputHolder.outputPath = buildOutputPath();
        String outputPath = outputHolder.outputPath;

    }

    /**
     * Names the output by task, day of month and 12-hour time, e.g. on the 14th at 7:25:07 PM a
     * speed task yields SlowFast14-07-25-07-PM.mp4 in the video directory; TRIM keeps an empty
     * prefix, and AUDIO returns early with an .mp3 name in the music directory. The AM/PM marker
     * follows the default locale, and two calls in the same second give the same path.
     */
    private String buildOutputPath(){
            DateFormat df = new SimpleDateFormat("dd");
            DateFormat dfTime = new SimpleDateFormat("hh-mm-ss-a");
            String day = df.format(new Date());
            String time = dfTime.format(new Date());
            String prefix = "";
            File f;

            switch (taskType) {
                case SLOW_FAST:
                    prefix = "SlowFast";
                    break;
                case REVERSE:
                    prefix = "Reverse";
                    break;
                case COMPRESS:
                    prefix = "Compress";
                    break;
                case AUDIO:
                    String audioName = "Audio" + day + "-" + time + ".mp3";
                     f = new File(storageManager.getMusicDirectory(), audioName);
                    return f.getPath();
            }
            String videoName = prefix + day + "-" + time + ".mp4";
            f = new File(MediaFiles.getVideoDirectory(), videoName);
            return f.getPath();
        }

    /**
     * The trimmed clip is the final result: the overlay is hidden, the export is reported to
     * AdManager and the host plays it.
     */
    private void trimVideo(String videoPath)  {
        hideProgress();
        AdManager.getInstance().onVideoExported(getActivity(), videoPath);
        ((SubActivity) getActivity()).playVideo(videoPath);

    }

    /**
     * Also tells the host to show its player, so the host must be a SubActivity.
     */
    private void hideProgress() {
        progressBarView.setVisibility(View.GONE);
        ((SubActivity) getActivity()).showPlayer();
    }


    /**
     * True only when the retriever reports "yes"; a missing value counts as no audio.
     */
    private boolean hasAudio(String videoPath) throws IOException {
        String audio;
        MediaMetadataRetriever retrieverSrc = new MediaMetadataRetriever();
        retrieverSrc.setDataSource(videoPath);
        audio = retrieverSrc.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        retrieverSrc.release();
        return audio != null && audio.equals("yes");

    }

    private void reverseVideo(String videoPath) throws IOException {
        outputHolder.outputPath = buildOutputPath();
        boolean hasAudio = hasAudio(videoPath);

    }

    private void changeSpeed(String videoPath) throws IOException {
        outputHolder.outputPath = buildOutputPath();
        boolean hasAudio = hasAudio(videoPath);
        String[] command;
        if (!hasAudio) {
            // Without audio only the video filter is applied; %f with Locale.US keeps a dot
            // decimal, e.g. speed 2 gives setpts=2.000000*PTS, doubling timestamps so the clip
            // plays at half speed.
            command = new String[]{"ffmpeg", "-y", "-i", videoPath, "-strict", "experimental", "-filter:v", String.format(Locale.US, "setpts=%f*PTS", speed)
                    , "-preset", "ultrafast", outputHolder.outputPath};
        } else {

            // With audio both streams are filtered and mapped: setpts stretches video by speed and
            // atempo changes audio tempo by audioSpeed, e.g. 2 and 0.5 keep a slowed clip in sync.
            // The -y flag overwrites an existing file at the output path.
            command = new String[]{"ffmpeg", "-y", "-i", videoPath, "-strict", "experimental", "-filter_complex", "[0:v]setpts=" + speed + "*PTS[v];[0:a]atempo=" + audioSpeed + "[a]", "-map", "[v]", "-map", "[a]", "-preset", "ultrafast", outputHolder.outputPath};
        }



        for (int i = 0, commandLength = command.length; i < commandLength; i++) {
            String s = command[i];
            Log.i("CommandOutput1", ".." + i + ".." + s);
        }

        // As VideoDemoActivity's export: ffmpeg's lines drive the overlay; the result plays in
        // the host, or a failure toasts. FFmpegKit takes the arguments without the word "ffmpeg".
        final Activity activity = getActivity();
        // Both callbacks run later, off the UI thread, so they post through the activity captured
        // above; the completion callback reads outputHolder.outputPath at that time.
        FFmpegKit.executeWithArgumentsAsync(Arrays.copyOfRange(command, 1, command.length), session -> activity.runOnUiThread(() -> {
            hideProgress();
            if (session.getReturnCode().isValueSuccess()) {
                ((SubActivity) activity).playVideo(outputHolder.outputPath);
            } else {
                Toast.makeText(activity, R.string.something_wrong, Toast.LENGTH_SHORT).show();
            }
        }), line -> {
            // progressOf gets the line's text and the last value; the result is stored on the
            // shared ProgressUpdater before it is posted.
            progressUpdater.progress = VideoDemoActivity.progressOf(line.getMessage(), progressUpdater.progress);
            activity.runOnUiThread(progressUpdater);
        }, null);
    }

    /**
     * For 40 this shows the processing label followed by ": 40%"; exceptions, such as getString on
     * a detached fragment, are caught so a late update can't crash the task.
     */
    private void updateProgress(int progress) {
        try {
            progressBar.setProgress(progress);
            tvProgress.setText(String.format(getString(R.string.processing) + ": %d%%", progress));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any RuntimeException during setup is treated as an unreadable file: the user is told it
        // is corrupted and the host finishes.
        try {
            mVideoTrimmer.setMaxDuration(120);
            mVideoTrimmer.setOnTrimVideoListener(trimListener);
            Log.i("path", " 3 " +  videoPath);
            mVideoTrimmer.setVideoURI(Uri.fromFile(new File(videoPath)));
            mVideoTrimmer.setOnK4LVideoListener(new OnK4LVideoListener() {
                @Override
                public void onVideoPrepared() {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }
            });
            // Trimmed clips are written to the temp directory, and getResult deletes a clip there
            // when it is rejected.
            mVideoTrimmer.setDestinationPath(MediaFiles.getInstance().getTempDirectory().getPath());
            mVideoTrimmer.setVideoInformationVisibility(true);
            mVideoTrimmer.prepareVideo();
        } catch (RuntimeException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.txt_corrupted), Toast.LENGTH_SHORT).show();
            getActivity().finish();

        }
    }


    public void onSaveClicked() {
        // While the overlay is visible the click only asks the user to wait; otherwise it is
        // forwarded to the trimmer's onCancelClicked.
        if (progressBarView.isShown())
            Toast.makeText(getActivity(), R.string.pleaseWait, Toast.LENGTH_SHORT).show();

        else
            mVideoTrimmer.onCancelClicked();
    }

    public void showProgress() {
        progressBarView.setVisibility(View.VISIBLE);
        updateProgress(0);
        // The cast requires ivProgress's drawable to be an AnimationDrawable; stopping a running
        // one first makes start run it anew.
        AnimationDrawable frameAnimation = (AnimationDrawable) ivProgress.getDrawable();
        if (frameAnimation.isRunning())
            frameAnimation.stop();
        frameAnimation.start();
    }

    /**
     * The speeds must be stored before onSaveClicked starts the trim, because changeSpeed reads
     * them once the trimmed clip arrives in getResult.
     */
    public void setSpeed(float video, float audio, boolean hasAudio) {
        this.speed = video;
        this.audioSpeed = audio;
        mVideoTrimmer.onSaveClicked();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the clip path, the deleteVideo flag and the task ordinal from the arguments; an
        // ordinal outside TaskType's range throws.
        videoPath = getArguments().getString("url");
        Log.i("path", " 2 " + videoPath);
        deleteVideo = getArguments().getBoolean("deleteVideo");
        deleteVideo = false;
        taskType = TaskType.values()[getArguments().getInt("taskType")];
        storageManager = MediaFiles.getInstance();
        // Both holders are created once per fragment and shared by the trim and ffmpeg callbacks.
        outputHolder = new OutputHolder();

        progressUpdater = new ProgressUpdater();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_video_trim, container, false);
        // Binding fills the @BindView fields through VideoTrimFrag_ViewBinding; they are null
        // before this call.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        mVideoTrimmer.stopPlayback();
        mVideoTrimmer.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

}
