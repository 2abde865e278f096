// Replacement for FFmpegKit's complete callback: told once when an ffmpeg run ends.
package com.arthenica.ffmpegkit;

/** Called on the background thread when the session has ended (or could not start). */
public interface FFmpegSessionCompleteCallback {
    void apply(FFmpegSession session);
}
