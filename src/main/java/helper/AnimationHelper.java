/*
 * A lazily created singleton with no state; animateView sets the start scale at once and lets the
 * view's animator run to full size in 400 ms.
 */
package helper;

import android.animation.Animator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * Small entrance animations for views, shared by the screens.
 */
public class AnimationHelper {
    private static AnimationHelper instance;

    private AnimationHelper() {
    }

    public static synchronized AnimationHelper getInstance() {
        if (instance == null) {
            instance = new AnimationHelper();
        }
        return instance;
    }

    /**
     * Pops the view in: it grows from half its size with a slight overshoot. listener may be null.
     */
    public void animateView(View view, Animator.AnimatorListener listener) {
        view.setScaleX(0.5f);
        view.setScaleY(0.5f);
        // setListener replaces any listener left on this view's animator, and null clears it.
        view.animate().scaleX(1f).scaleY(1f).setDuration(400)
                .setInterpolator(new OvershootInterpolator()).setListener(listener).start();
    }
}
