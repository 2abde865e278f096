// Replacement for FFmpegKit's session: one run of Debian's ffmpeg and, once ended, its return code.
package com.arthenica.ffmpegkit;

import java.util.List;

/** One ffmpeg run, created by {@link e_2}. */
public class n_2 {
    private final List<String> command;
    private volatile m_2 returnCode;

    n_2(List<String> command) {
        this.command = command;
    }

    /** The full command line run, program first. */
    List<String> command() {
        return command;
    }

    void setReturnCode(m_2 returnCode) {
        this.returnCode = returnCode;
    }

    /** The return code; null while ffmpeg is still running. */
    public m_2 f() {
        return returnCode;
    }

    @Override
    public String toString() {
        return "n_2" + command + " returnCode=" + returnCode;
    }
}
