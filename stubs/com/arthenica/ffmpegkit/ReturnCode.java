// Replacement for FFmpegKit's return code: the exit status of the ffmpeg process.
package com.arthenica.ffmpegkit;

/** Exit status of an ffmpeg run; {@link #NOT_STARTED} when the process could not be run. */
public class ReturnCode {
    /** Used when ffmpeg could not be started or its run was broken off. */
    static final int NOT_STARTED = -1;

    /**
     * No getValue or static isSuccess, unlike FFmpegKit's ReturnCode.
     */
    private final int value;

    ReturnCode(int value) {
        this.value = value;
    }

    /** True when ffmpeg exited with status 0. */
    public boolean isValueSuccess() {
        return value == 0;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
