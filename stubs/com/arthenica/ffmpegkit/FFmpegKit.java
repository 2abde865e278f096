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
public class FFmpegKit {
    private static final String TAG = "ffmpeg-kit";
    private static final String FFMPEG = "ffmpeg";

    private FFmpegKit() {
    }

    /**
     * Runs ffmpeg with the arguments in {@code command} (without the word "ffmpeg"), split as a
     * POSIX shell would. Any callback may be null. Returns at once with the session.
     */
    public static FFmpegSession executeAsync(String command, FFmpegSessionCompleteCallback complete,
            LogCallback log, StatisticsCallback statistics) {
        // Only these two async forms exist here, with no cancel or synchronous execute, unlike
        // FFmpegKit, which also has shorter overloads and cancel.
        return execute(parseArguments(command), complete, log, statistics);
    }

    /**
     * Runs ffmpeg with the arguments given as an array (without the word "ffmpeg"). Any callback
     * may be null. Returns at once with the session.
     */
    public static FFmpegSession executeWithArgumentsAsync(String[] arguments,
            FFmpegSessionCompleteCallback complete, LogCallback log,
            StatisticsCallback statistics) {
        return execute(Arrays.asList(arguments), complete, log, statistics);
    }

    /**
     * Runs ffmpeg with the given arguments (the program name not included) on a new thread.
     */
    static FFmpegSession execute(List<String> arguments,
            final FFmpegSessionCompleteCallback complete, final LogCallback log,
            final StatisticsCallback statistics) {
        List<String> command = new ArrayList<String>(arguments.size() + 1);
        command.add(FFMPEG);
        command.addAll(arguments);
        final FFmpegSession session = new FFmpegSession(command);
        // Each session gets a new thread, unlike FFmpegKit, whose async sessions share one
        // executor with a concurrency limit.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runSession(session, complete, log, statistics);
            }
        }, "ffmpeg-session").start();
        return session;
    }

    /** Runs the process to its end, then always calls {@code complete}. */
    private static void runSession(FFmpegSession session, FFmpegSessionCompleteCallback complete,
            LogCallback log, StatisticsCallback statistics) {
        int status = ReturnCode.NOT_STARTED;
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
            if (status == ReturnCode.NOT_STARTED && process != null) {
                process.destroy();
            }
            session.setReturnCode(new ReturnCode(status));
            if (complete != null) {
                complete.apply(session);
            }
        }
    }

    /** Passes one line to the callbacks; their exceptions are logged so output keeps draining. */
    private static void deliver(String line, LogCallback log, StatisticsCallback statistics) {
        try {
            if (log != null) {
                log.apply(new com.arthenica.ffmpegkit.Log(line));
            }
            if (statistics != null) {
                Statistics progress = Statistics.parse(line);
                if (progress != null) {
                    statistics.apply(progress);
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
