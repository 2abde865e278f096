/*
 * Wraps an ExoPlayer instance to play a video and change its speed by time range. prepare builds a
 * new player, picks a media source from the URI's inferred content type, restores the saved
 * position and registers this object for player and frame callbacks. For each frame about to
 * render, work is posted to the UI thread to find the speed of the range covering that frame. When
 * it differs from the cached speed, the speed is applied and playback resumes. The player field is
 * null before prepare and after release, and isPlaying and setPlaybackSpeed use it without a null
 * check.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.media.MediaFormat;
import android.net.Uri;
import android.util.Log;

import com.ElbeRel.SlowMotionVideo.R;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.ArrayList;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;

import com.google.android.exoplayer2.video.VideoFrameMetadataListener;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import helpers.SpeedPoint;

public class VideoPlayerController implements VideoFrameMetadataListener, Player.Listener {

    /**
     * Saved by getCurrentPosition and used by prepare as the start position of the next player.
     */
    private long playbackPosition;
    /**
     * Holds the speed last applied by the frame callback, so the player is only updated when a
     * frame's target speed differs.
     */
    private float playbackSpeed = 1.0f;
    private SimpleExoPlayer player;
    private final DataSource.Factory dataSourceFactory;
    /**
     * Like dataSourceFactory but with a bandwidth meter attached. createMediaSource uses it for
     * media data and uses the plain factory for DASH and SmoothStreaming manifests.
     */
    private final DataSource.Factory cachedDataSourceFactory;
    private Activity activity;
    /**
     * Raw list whose elements must be SpeedPoint, because the frame callback casts each
     * one.
     */
    private ArrayList speedRanges = new ArrayList();

    //Set player Volume onto video player
    public void setVolume(float volume) {
        if (player != null) {
            player.setVolume(volume);
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Reads the state from the player rather than the argument and logs the duration once
        // playback has ended.
        if (player.getPlaybackState() == Player.STATE_ENDED) {
            Log.d("myFilter", "frameMs duration " + player.getDuration());
        }
    }

    @Override
    public void onVideoFrameAboutToBeRendered(final long presentationTimeUs, long releaseTimeNs, Format format, MediaFormat mediaFormat) {


        // The frame callback arrives on the playback thread, so the player work is posted to the
        // UI thread through the Activity.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                if (player != null && player.isPlaying()) {
                    if (player != null) {
                        // presentationTimeUs is in microseconds, and dividing by 1000 gives the
                        // milliseconds the ranges are compared in, e.g. 2500000 us becomes 2500
                        // ms.
                        long frameMs = presentationTimeUs / 1000;

                        // A frame outside every range falls back to normal speed.
                        float speed = 1.0f;

                        // Both range ends are inclusive and the loop does not stop at a match, so
                        // where ranges overlap the last match in list order wins. With 0-1000 at
                        // 0.5 and 800-2000 at 2.0, a frame at 900 ms plays at 2.0.
                        for (int i = 0; i < speedRanges.size(); i++) {
                            SpeedPoint adjustable = (SpeedPoint) speedRanges.get(i);

                            Log.i("selector", " values " + frameMs + " : " + adjustable.getStartTime() + " , " + adjustable.getEndTime() + " , sPeed " + adjustable.getSpeed());

                            if (frameMs >= adjustable.getStartTime()) {

                                if (frameMs <= adjustable.getEndTime()) {

                                    speed = adjustable.getSpeed();

                                }
                            }
                        }

                        // Work happens only on a change, and play then sets playWhenReady again
                        // after the new speed is applied.
                        if (playbackSpeed != speed) {

                            setPlaybackSpeed(speed);
                            play();
                            playbackSpeed = speed;
                        }

                    }
                }
            }
        };

        activity.runOnUiThread(runnable);
    }

    public VideoPlayerController(Context context) {
        // The context must be an Activity or this cast throws ClassCastException. The Activity is
        // later used to post frame work to the UI thread.
        this.activity = (Activity) context;
        dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getString(R.string.app_name)));
        cachedDataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getString(R.string.app_name)), (new DefaultBandwidthMeter.Builder(context)).build());
    }

    private MediaSource createMediaSource(Uri videoUri) {
        // C.TYPE_OTHER (4 in ExoPlayer 2.14) is progressive media. Any other value throws.
        int type = Util.inferContentType(videoUri);
        Log.i("Type", " : " + type);
        switch (type) {
            // DASH and SmoothStreaming take a chunk source factory plus a manifest factory, while
            // HLS takes one factory for everything.
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(cachedDataSourceFactory),
                        dataSourceFactory).createMediaSource(MediaItem.fromUri(videoUri));
            case C.TYPE_SS:
                return new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(cachedDataSourceFactory),
                        dataSourceFactory).createMediaSource(MediaItem.fromUri(videoUri));
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(cachedDataSourceFactory).createMediaSource(MediaItem.fromUri(videoUri));
            case C.TYPE_OTHER:

                // Constant bitrate seeking lets progressive files without a seek index still be
                // seeked, by estimating positions from the bitrate.
                DefaultExtractorsFactory defaultExtractorsFactory = (new DefaultExtractorsFactory()).setConstantBitrateSeekingEnabled(true);
                return new ProgressiveMediaSource.Factory(cachedDataSourceFactory, defaultExtractorsFactory)
                        .createMediaSource(MediaItem.fromUri(videoUri));
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    public void prepare(Context context, PlayerView playerView, String videoUrl) {
        // Builds a fresh player on every call, with default renderers and load control.
        player = (new SimpleExoPlayer.Builder(context, new DefaultRenderersFactory(context))).setLoadControl(new DefaultLoadControl()).build();
        // The new player runs at normal speed, so the cached speed starts there too.
        playbackSpeed = 1.0f;
        playerView.setPlayer(player);
        MediaSource videoSource =
                createMediaSource(Uri.parse(Uri.encode(videoUrl)));
        // Seeks before the source is set, so playback resumes from the position last saved by
        // getCurrentPosition.
        player.seekTo(playbackPosition);
        player.addListener(this);
        player.setVideoFrameMetadataListener(this);
        player.setMediaSource(videoSource);
        player.prepare();
        // The player is prepared but paused, so playback starts only when play is called.
        player.setPlayWhenReady(false);
        player.setVolume(1.0f);
        // Repeat mode off
        player.setRepeatMode(0);

        playerView.setShowMultiWindowTimeBar(false);
    }

    public long getCurrentPosition() {

        if (player != null) {

            // Caches the position so it survives release and is reused by the next prepare.
            playbackPosition = player.getCurrentPosition();
        }

        return playbackPosition;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void play() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public void seekTo(long position) {
        Log.i("seekPosition", position + "");

        if (player != null) {
            player.seekTo(position);
        }
    }


    public void release() {
        if (player != null) {
            player.release();
            // Null marks the player as released, so the null-checked methods become no-ops.
            player = null;
        }
    }

    public void setPlaybackSpeed(float playbackSpeed) {
        // The one-argument PlaybackParameters changes speed only and keeps pitch at 1.0. This
        // throws if called before prepare or after release.
        player.setPlaybackParameters(new PlaybackParameters(playbackSpeed));
    }

    public void setSpeedRanges(ArrayList pSpeedRanges) {

        // Copies into a new list, so later changes to the caller's list do not affect playback,
        // and null clears every range. Each element must be a SpeedPoint.
        speedRanges = new ArrayList();

        // Add the range of duration
        if (pSpeedRanges != null) {

            speedRanges.addAll(pSpeedRanges);
        }
    }
}
