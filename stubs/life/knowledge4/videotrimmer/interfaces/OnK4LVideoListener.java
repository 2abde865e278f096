// Replacement for the k4l video trimmer's OnK4LVideoListener: told when
// K4LVideoTrimmer.prepareVideo() has prepared the video.
package life.knowledge4.videotrimmer.interfaces;

public interface OnK4LVideoListener {

    /** The video is prepared: duration read, player and frame strip loaded. */
    void onVideoPrepared();
}
