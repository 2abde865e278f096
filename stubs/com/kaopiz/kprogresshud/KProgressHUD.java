// Replacement for KProgressHUD: a small android.app.Dialog built in code with a spinning
// indeterminate ProgressBar and an optional label, over a dimmed window.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A modal progress HUD. Setters return this for chaining; the dialog is built on first show. */
public class KProgressHUD {
    /** Look of the HUD; only the spinner exists here. */
    public enum Style {
        /**
         * The real KProgressHUD also offers pie, annular and bar determinate styles. Only the
         * spinner exists here.
         */
        SPIN_INDETERMINATE
    }

    private final Context context;
    private Style style = Style.SPIN_INDETERMINATE;
    private String label;
    private boolean cancellable;
    /** Kept for callers; the framework spinner turns at its own speed. */
    private int animationSpeed = 1;
    private float dimAmount;
    private Dialog dialog;
    private TextView labelView;

    private KProgressHUD(Context context) {
        this.context = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        // This is stored but never read: build always draws the spinner, whatever style was set.
        this.style = style;
        return this;
    }

    /** Sets the label shown under the spinner; null or empty hides it. */
    public KProgressHUD setLabel(String label) {
        this.label = label;
        if (labelView != null) {
            updateLabel();
        }
        return this;
    }

    /** Whether back dismisses the HUD. */
    public KProgressHUD setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
        if (dialog != null) {
            dialog.setCancelable(cancellable);
        }
        return this;
    }

    /** Animation speed (kept only; see {@link #animationSpeed}). */
    public KProgressHUD setAnimationSpeed(int speed) {
        this.animationSpeed = speed;
        return this;
    }

    /** How much the window behind is dimmed, 0 (none) to 1 (black). */
    public KProgressHUD setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        if (dialog != null) {
            applyDim(dialog.getWindow());
        }
        return this;
    }

    /** Shows the HUD; does nothing if it is already showing. */
    public KProgressHUD show() {
        if (dialog == null) {
            dialog = build();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    /** Dismisses the HUD; does nothing if it is not showing. */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private Dialog build() {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = Math.round(20 * density);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        // The box colour and corner radius are fixed here. The library lets callers change its
        // window colour and corner radius through setters, which have no counterpart in this
        // class.
        background.setColor(0xCC000000);
        background.setCornerRadius(10 * density);
        box.setBackground(background);

        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        box.addView(spinner);

        labelView = new TextView(context);
        labelView.setTextColor(Color.WHITE);
        labelView.setGravity(Gravity.CENTER);
        labelView.setPadding(0, pad / 2, 0, 0);
        updateLabel();
        box.addView(labelView);

        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(box);
        d.setCancelable(cancellable);
        d.setCanceledOnTouchOutside(false);
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            applyDim(window);
        }
        return d;
    }

    private void applyDim(Window window) {
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(dimAmount);
    }

    private void updateLabel() {
        boolean hasLabel = label != null && !label.isEmpty();
        labelView.setText(label);
        labelView.setVisibility(hasLabel ? TextView.VISIBLE : TextView.GONE);
    }
}
