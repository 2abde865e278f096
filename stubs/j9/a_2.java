// Replacement for Croller's change listener (obfuscated name kept): told about drags and progress.
package j9;

import com.sdsmdg.harjot.crollerTest.Croller;

/** Listener of a {@link Croller} dial. */
public interface a_2 {
    /** A drag on the dial starts. */
    void a(Croller croller);

    /** A drag on the dial ends. */
    void b(Croller croller);

    /** The progress changed to {@code progress} (0..max). */
    void c(Croller croller, int progress);
}
