// Replacement for Croller's OnCrollerChangeListener: told about drags and progress.
package com.sdsmdg.harjot.crollerTest;

/** Listener of a {@link Croller} dial. */
public interface OnCrollerChangeListener {
    /** A drag on the dial starts. */
    void onStartTrackingTouch(Croller croller);

    /** A drag on the dial ends. */
    void onStopTrackingTouch(Croller croller);

    /** The progress changed to {@code progress} (0..max). */
    void onProgressChanged(Croller croller, int progress);
}
