// Replacement for FFmpegKit's statistics: values parsed from one ffmpeg progress line
// ("frame=  123 fps=25 q=2.0 size=  100kB time=00:00:04.92 bitrate= 166.4kbits/s speed=2.1x").
package com.arthenica.ffmpegkit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Progress of a running session. Values missing from the line (or "N/A") are 0. */
public class Statistics {
    private static final Pattern FIELD = Pattern.compile("(\\w+)=\\s*(\\S+)");
    private static final Pattern TIME = Pattern.compile("(-?)(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    /**
     * No getters here, unlike FFmpegKit's Statistics, which has public ones such as getTime and
     * getSpeed.
     */
    final int frame;
    final float fps;
    /** Position in the output, in milliseconds. */
    final long time;
    /** Bitrate in kbit/s. */
    final double bitrate;
    /** Speed relative to real time. */
    final float speed;

    Statistics(int frame, float fps, long time, double bitrate, float speed) {
        this.frame = frame;
        this.fps = fps;
        this.time = time;
        this.bitrate = bitrate;
        this.speed = speed;
    }

    /** Parses a progress line; returns null when the line is not one. */
    static Statistics parse(String line) {
        // Built by parsing printed lines, unlike FFmpegKit, whose statistics come from its native
        // library.
        String s = line.trim();
        if (!(s.startsWith("frame=") || s.startsWith("size=")) || !s.contains("time=")) {
            return null;
        }
        int frame = 0;
        float fps = 0;
        long time = 0;
        double bitrate = 0;
        float speed = 0;
        Matcher m = FIELD.matcher(s);
        while (m.find()) {
            String key = m.group(1);
            String value = m.group(2);
            if (key.equals("frame")) {
                frame = (int) number(value);
            } else if (key.equals("fps")) {
                fps = (float) number(value);
            } else if (key.equals("time")) {
                time = millis(value);
            } else if (key.equals("bitrate")) {
                bitrate = number(value.replace("kbits/s", ""));
            } else if (key.equals("speed")) {
                speed = (float) number(value.replace("x", ""));
            }
        }
        return new Statistics(frame, fps, time, bitrate, speed);
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Converts [-]HH:MM:SS.ss to milliseconds. */
    private static long millis(String value) {
        Matcher m = TIME.matcher(value);
        if (!m.matches()) {
            return 0;
        }
        double seconds = Long.parseLong(m.group(2)) * 3600 + Long.parseLong(m.group(3)) * 60
                + Double.parseDouble(m.group(4));
        long ms = Math.round(seconds * 1000);
        return m.group(1).isEmpty() ? ms : -ms;
    }

    @Override
    public String toString() {
        return "frame=" + frame + " fps=" + fps + " time=" + time + "ms bitrate=" + bitrate
                + "kbits/s speed=" + speed + "x";
    }
}
