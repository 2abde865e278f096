// Replacement for FFmpegKit's main class: runs Debian's ffmpeg (found on PATH) with
// java.lang.ProcessBuilder on a background thread and reports output, progress and exit status.
package com.arthenica.ffmpegkit;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Starts ffmpeg sessions. All callbacks run on the session's background thread. */
public class e_2 {
    private static final String TAG = "ffmpeg-kit";
    private static final String FFMPEG = "ffmpeg";

    private e_2() {
    }

    /**
     * Runs ffmpeg with the arguments in {@code command} (without the word "ffmpeg"), split as a
     * POSIX shell would. Any callback may be null. Returns at once with the session.
     */
    public static n_2 a(String command, d_2 complete, i_2 log, q_2 statistics) {
        return execute(parseArguments(command), complete, log, statistics);
    }

    /**
     * Runs a command line given as an array whose first element is the program ("ffmpeg"). Any
     * callback may be null. Returns at once with the session.
     */
    public static n_2 a(String[] command, d_2 complete, i_2 log, q_2 statistics) {
        return execute(Arrays.asList(command).subList(1, command.length), complete, log, statistics);
    }

    /**
     * Runs ffmpeg with the given arguments (the program name not included) on a new thread.
     */
    static n_2 execute(List<String> arguments, final d_2 complete, final i_2 log,
            final q_2 statistics) {
        List<String> command = new ArrayList<String>(arguments.size() + 1);
        command.add(FFMPEG);
        command.addAll(arguments);
        final n_2 session = new n_2(command);
        new Thread(new Runnable() {
            @Override
            public void run() {
                runSession(session, complete, log, statistics);
            }
        }, "ffmpeg-session").start();
        return session;
    }

    /** Runs the process to its end, then always calls {@code complete}. */
    private static void runSession(n_2 session, d_2 complete, i_2 log, q_2 statistics) {
        int status = m_2.NOT_STARTED;
        Process process = null;
        try {
            process = new ProcessBuilder(session.command()).redirectErrorStream(true).start();
            process.getOutputStream().close(); // ffmpeg gets no input on stdin
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            // readLine ends a line at \n, \r or \r\n, so \r-ended progress lines come one by one.
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.isEmpty()) {
                    deliver(line, log, statistics);
                }
            }
            status = process.waitFor();
        } catch (IOException e) {
            Log.e(TAG, "ffmpeg failed: " + e);
            deliver("ffmpeg failed: " + e, log, null);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            if (status == m_2.NOT_STARTED && process != null) {
                process.destroy();
            }
            session.setReturnCode(new m_2(status));
            if (complete != null) {
                complete.a(session);
            }
        }
    }

    /** Passes one line to the callbacks; their exceptions are logged so output keeps draining. */
    private static void deliver(String line, i_2 log, q_2 statistics) {
        try {
            if (log != null) {
                log.a(new h_2(line));
            }
            if (statistics != null) {
                p_2 progress = p_2.parse(line);
                if (progress != null) {
                    statistics.a(progress);
                }
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "callback failed", e);
        }
    }

    /**
     * Splits a command string into words like a POSIX shell: blanks separate words, '...' is
     * literal, "..." groups with \ escaping only " and \, and outside quotes \ escapes the next
     * character. An unclosed quote runs to the end of the string.
     */
    static List<String> parseArguments(String command) {
        List<String> words = new ArrayList<String>();
        StringBuilder word = new StringBuilder();
        boolean inWord = false;
        char quote = 0;
        int n = command.length();
        for (int i = 0; i < n; i++) {
            char c = command.charAt(i);
            char next = i + 1 < n ? command.charAt(i + 1) : 0;
            if (quote == '\'') {
                if (c == '\'') {
                    quote = 0;
                } else {
                    word.append(c);
                }
            } else if (quote == '"') {
                if (c == '"') {
                    quote = 0;
                } else if (c == '\\' && (next == '"' || next == '\\')) {
                    word.append(next);
                    i++;
                } else {
                    word.append(c);
                }
            } else if (c == ' ' || c == '\t' || c == '\n' || c == '\r') {
                if (inWord) {
                    words.add(word.toString());
                    word.setLength(0);
                    inWord = false;
                }
            } else {
                inWord = true;
                if (c == '\'' || c == '"') {
                    quote = c;
                } else if (c == '\\' && i + 1 < n) {
                    word.append(next);
                    i++;
                } else {
                    word.append(c);
                }
            }
        }
        if (inWord) {
            words.add(word.toString());
        }
        return words;
    }
}
