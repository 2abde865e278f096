// Replacement for FFmpegKit's log callback: receives each line ffmpeg prints.
package com.arthenica.ffmpegkit;

/** Called on the background thread for every line of ffmpeg's output. */
public interface LogCallback {
    void apply(Log log);
}
