/*
 * Creates and owns the speed picker view and forwards its events to the caller's listener. Callers
 * go through create(...), optionally setText(...), then build(); they call init() once to show the
 * text and attach the SpeedLayout returned by getView(). Context and listener are held only as
 * weak references. If either is collected, showText or the event forwarding does nothing.
 */
package speedview;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import utils.TimeUtils;

public class SpeedPresenter implements SpeedContract {

    private WeakReference contextRef = null;
    private WeakReference listenerRef;
    private LineDisplay view = null;
    private String text;

    /**
     * Entry point. The null checks on context and listener happen only later, in build().
     */
    public static Builder create(Context context, SpeedListener listener) {
        return new Builder(context, listener);
    }

    @Override
    public View getView() {
        // The cast succeeds because the constructor either stores a SpeedLayout here or throws.
        return (View) view;
    }

    /**
     * Shows the builder's text on the view.
     */
    @Override
    public void init() {
        showText(text);
    }

    @Override
    public void release() {
    }

    @Override
    public void onClose() {
        // The listener may have been collected since build(); in that case the event is dropped.
        if (listenerRef.get() != null) {
            ((SpeedListener) listenerRef.get()).onClose();
        }
    }

    @Override
    public void onSelected(ArrayList points) {
        if (listenerRef.get() != null) {
            ((SpeedListener) listenerRef.get()).onSelected(points);
        }
    }

    public static class Builder {
        private final Context context;
        private final SpeedListener listener;
        private String text = null;

        private Builder(Context context, SpeedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public SpeedPresenter build() {
            return new SpeedPresenter(this);
        }
    }

    /**
     * The context is checked before the listener, so when both are null the exception names the
     * context. The view is created here, so it already exists when init() runs.
     */
    private SpeedPresenter(Builder builder) {
        this.view = null;
        if (builder.context != null) {
            if (builder.listener != null) {
                this.contextRef = new WeakReference(builder.context);
                this.listenerRef = new WeakReference(builder.listener);
                // Passing this lets SpeedLayout call back into onClose and onSelected. The
                // layout's constructor inflates its views immediately.
                this.view = new SpeedLayout((Context) this.contextRef.get(), this);
                // This is null when setText was never called, and init() hands it to
                // TimeUtils.formatTime unchanged.
                this.text = builder.text;
                return;
            }
            throw new RuntimeException("PremiumPresenterListener cannot be null");
        }
        throw new RuntimeException("Context cannot be null");
    }

    /**
     * The start label is always the fixed "00:00:00". The end label is the builder's text after
     * TimeUtils.formatTime has formatted it for the current context.
     */
    private void showText(String text) {
        if (this.contextRef.get() != null) {
            String timeText = TimeUtils.formatTime((Context) this.contextRef.get(), text);
            this.view.updateLines("00:00:00", timeText);
        }
    }
}
