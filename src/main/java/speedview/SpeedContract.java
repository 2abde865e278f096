/*
 * Defines the speed picker presenter: it exposes its view, is initialized once, and relays close
 * and selection events to a SpeedListener.
 */
package speedview;

import android.view.View;

import java.util.ArrayList;

public interface SpeedContract {

    public interface SpeedListener {

        void onClose();
        void onSelected(ArrayList points);
    }

    View getView();

    /**
     * Fills the view; called once after build().
     */
    void init();

    void release();

    void onClose();
    void onSelected(ArrayList points);
}
