/*
 * Inflates the speed picker layout into this RelativeLayout, labels its fast and slow ends, and
 * relays the line display's point events to the presenter. The presenter owns this view but is
 * held here only weakly, so there is no strong reference back to it. Events that arrive after the
 * presenter has been collected are dropped.
 */
package speedview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ElbeRel.SlowMotionVideo.R;
import com.fennotro.advancedspeedview.Utils.LineDisplayView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SpeedLayout extends RelativeLayout implements LineDisplay, LineDisplayView.OnPointChangeListener {
    private WeakReference contextRef = null;
    private WeakReference presenterRef = null;

    public SpeedLayout(Context context, SpeedContract presenter) {
        super(context);
        this.contextRef = new WeakReference(context);
        this.presenterRef = new WeakReference(presenter);
        initViews();
    }

    @Override
    public void updateLines(String start, String end) {
        ((LineDisplayView) findViewById(IdRes.lineDisplayView)).setTime(start, end);
    }

    /**
     * Selecting a point ends the interaction, so it is reported upward as onClose rather than as a
     * selection. The chosen points arrive separately through onPointsChanged.
     */
    @Override
    public void onPointSelected() {
        if (this.presenterRef.get() != null) {
            ((SpeedContract) this.presenterRef.get()).onClose();
        }
    }

    @Override
    public void onPointsChanged(ArrayList points) {
        if (this.presenterRef.get() != null) {
            ((SpeedContract) this.presenterRef.get()).onSelected(points);
        }
    }

    /**
     * Runs from the constructor. inflate must come before any findViewById, and registering the
     * listener here lets point events reach this class from the first touch.
     */
    public void initViews() {
        ((LayoutInflater) ((Context) this.contextRef.get()).getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.advanced_speed_layout, this);
        ((LineDisplayView) findViewById(IdRes.lineDisplayView)).setListener(this);
        // Each label is "8x " followed by a localized word, for example "8x " plus the txt_faster
        // string.
        if (this.contextRef.get() != null) {
            ((TextView) findViewById(IdRes.txt_fast)).setText("8x " + ((Context) this.contextRef.get()).getResources().getString(StringRes.txt_faster));
            ((TextView) findViewById(IdRes.txt_slow)).setText("8x " + ((Context) this.contextRef.get()).getResources().getString(StringRes.txt_slower));
        }
    }
}
