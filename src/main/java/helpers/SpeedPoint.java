/*
 * Mutable apart from the position reference, which getPosition returns as is, so changing the
 * returned PointF moves the point. The setters accept any times and speed without checks.
 */
package helpers;

import android.graphics.PointF;

/**
 * One point of the speed curve: where it sits on the chart, the speed it sets, and the span of the
 * video it covers, in milliseconds. The BASIC editor uses the same class for its single range.
 */
public class SpeedPoint {
    private final PointF position;
    private long startTime;
    private long endTime;
    private float speed;

    public SpeedPoint(PointF position, long startTime, long endTime, float speed) {
        this.position = position;
        this.startTime = startTime;
        this.endTime = endTime;
        this.speed = speed;
    }

    public PointF getPosition() {
        return position;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
