// Replacement for FFmpegKit's statistics callback: receives each parsed progress line.
package com.arthenica.ffmpegkit;

/** Called on the background thread for every ffmpeg progress ("frame=... time=...") line. */
public interface StatisticsCallback {
    void apply(Statistics statistics);
}
