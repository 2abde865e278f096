// Replacement for FFmpegKit's session: one run of Debian's ffmpeg and, once ended, its return code.
package com.arthenica.ffmpegkit;

import java.util.List;

/** One ffmpeg run, created by {@link FFmpegKit}. */
public class FFmpegSession {
    /**
     * Only the command and return code are kept; FFmpegKit's session also keeps logs, output and
     * state.
     */
    private final List<String> command;
    private volatile ReturnCode returnCode;

    FFmpegSession(List<String> command) {
        this.command = command;
    }

    /** The full command line run, program first. */
    List<String> command() {
        return command;
    }

    void setReturnCode(ReturnCode returnCode) {
        this.returnCode = returnCode;
    }

    /** The return code; null while ffmpeg is still running. */
    public ReturnCode getReturnCode() {
        return returnCode;
    }

    @Override
    public String toString() {
        return "FFmpegSession" + command + " returnCode=" + returnCode;
    }
}
