// Replacement for the k4l video trimmer's video listener: told when K4LVideoTrimmer.r() has
// prepared the video.
package na;

public interface a_2 {

    /** The video is prepared: duration read, player and frame strip loaded. */
    void a();
}
