/*
 * An immutable value. SpeedAdapter shows and selects items by label, so labels must differ for the
 * highlight to pick one item.
 */
package app.media;

/**
 * A preset of the slow/fast picker: its label, the video speed factor and the matching audio
 * tempo factor.
 */
public class SpeedItem {
    private final String label;
    private final float speed;
    private final float factor;

    public SpeedItem(String label, float speed, float factor) {
        this.label = label;
        this.speed = speed;
        this.factor = factor;
    }

    public String getLabel() {
        return label;
    }

    public float getSpeed() {
        return speed;
    }

    public float getFactor() {
        return factor;
    }
}
