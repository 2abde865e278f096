// Replacement for FFmpegKit's log entry: one line of ffmpeg's output (stdout and stderr merged).
package com.arthenica.ffmpegkit;

/** One output line, without its line terminator. */
public class h_2 {
    private final String text;

    h_2(String text) {
        this.text = text;
    }

    /** The text of the line. */
    public String a() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
