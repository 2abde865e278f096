/*
 * Sets up Robolectric so that ExoPlayer can decode and render a real clip. install fills the codec
 * list before any player is built. attach gives a player already set on its PlayerView a surface
 * and remembers its playback looper. run then advances time by driving the main looper and that
 * playback looper in step. The remembered looper is shared static state, replaced by each attach
 * and cleared once its player is released.
 */
package com.ElbeRel.SlowMotionVideo;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.ui.PlayerView;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * Lets ExoPlayer really play a clip under Robolectric: video decoders in Robolectric's codec list
 * (with no audio decoder the player leaves the sound out and keeps time by the clock), a valid
 * Surface behind a PlayerView, and a way to run Robolectric's clock forward.
 */
final class Playback {
    /** The playback thread's looper of the last attached player. */
    private static Looper playback;

    private Playback() {
    }

    /** Registers fake decoders for MPEG-4 part 2 and H.264 video; call it first. */
    static void install() {
        // ExoPlayer caches each MIME type's decoders statically; an earlier test may have cached none.
        MediaCodecUtil.clearDecoderInfoCache();
        // Vsync waits for the clock instead of moving it.
        ShadowChoreographer.setPaused(true);
        // MPEG-4 part 2 covers the clips that Clips.make encodes with ffmpeg's mpeg4 encoder.
        video("video/mp4v-es", CodecProfileLevel.MPEG4Level6, CodecProfileLevel.MPEG4ProfileSimple);
        video("video/avc", CodecProfileLevel.AVCLevel51, CodecProfileLevel.AVCProfileBaseline,
                CodecProfileLevel.AVCProfileMain, CodecProfileLevel.AVCProfileHigh);
    }

    /** A video decoder up to the given level of each profile, within the level's frame size. */
    private static void video(String mime, int level, int... profiles) {
        // Each profile is paired with the same level, e.g. the three AVC profiles each at level
        // 5.1.
        CodecProfileLevel[] levels = new CodecProfileLevel[profiles.length];
        for (int i = 0; i < profiles.length; i++) {
            levels[i] = new CodecProfileLevel();
            levels[i].profile = profiles[i];
            levels[i].level = level;
        }
        // The format's 4096 by 4096 size is large, so the level is what bounds the frame size.
        // Input buffers are 1 << 20 bytes, and the codec callback leaves buffers untouched.
        add(CodecCapabilitiesBuilder.newBuilder().setMediaFormat(MediaFormat.createVideoFormat(mime, 4096, 4096))
                .setProfileLevels(levels)
                .setColorFormats(new int[]{CodecCapabilities.COLOR_FormatYUV420Flexible}), 1 << 20, (in, out) -> { });
    }

    private static void add(CodecCapabilitiesBuilder capabilities, int inputSize, ShadowMediaCodec.CodecConfig.Codec codec) {
        CodecCapabilities built = capabilities.build();
        // Codecs are named after their MIME type, so the codec list entry and the decoder
        // configuration share one name.
        String name = "robolectric." + built.getMimeType();
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setCapabilities(built).build());
        // Output buffers are 1 << 15 bytes, which is 32768, against the 1 << 20 input size.
        ShadowMediaCodec.addDecoder(name, new ShadowMediaCodec.CodecConfig(inputSize, 1 << 15, codec));
    }

    /**
     * Hands the view's player a valid Surface through its SurfaceView's holder callbacks (Robolectric's
     * holder has none), so that frames are rendered. Call it after the player is set on the view.
     */
    static void attach(PlayerView view) {
        // Stored for run, which idles this looper; a later attach replaces it.
        playback = ((ExoPlayer) view.getPlayer()).getPlaybackLooper();
        Surface surface = new Surface(new SurfaceTexture(0));
        // The proxy answers only getSurface, with the texture-backed surface; every other holder
        // method returns null.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) -> "getSurface".equals(method.getName()) ? surface : null);
        // These are the callbacks the PlayerView registered on Robolectric's fake holder, and each
        // is told that a surface now exists.
        for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) view.getVideoSurfaceView()).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /**
     * Advances Robolectric's clock by ms in 10 ms steps, each time running the main looper and
     * waiting for the player's playback thread to finish what became due.
     */
    static void run(long ms) {
        for (long t = 0; t < ms; t += 10) {
            // The last step is shortened so that the total is exactly ms: run(25) moves 10, then
            // 10, then 5.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, ms - t)));
            try {
                if (playback != null) {
                    shadowOf(playback).idle();
                }
            } catch (IllegalStateException released) {
                playback = null;
            }
        }
        // Runs anything the last step posted, without moving the clock further.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
