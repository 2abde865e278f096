// Replacement for FFmpegKit's log entry: one line of ffmpeg's output (stdout and stderr merged).
package com.arthenica.ffmpegkit;

/** One output line, without its line terminator. */
public class Log {
    /**
     * No level is kept, unlike FFmpegKit's Log.
     */
    private final String text;

    Log(String text) {
        this.text = text;
    }

    /** The text of the line. */
    public String getMessage() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
