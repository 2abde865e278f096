/*
 * Connects VideoTrimFrag's view fields to the views of its inflated layout. The constructor looks
 * up each id in the given root, casts the view to the field's type and assigns it, and fails if a
 * required view is absent. unbind clears every field and the stored target.
 */
package com.ElbeRel.SlowMotionVideo;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;

import butterknife.internal.Utils;

public class VideoTrimFrag_ViewBinding implements Unbinder {
  private VideoTrimFrag target;

  public VideoTrimFrag_ViewBinding(VideoTrimFrag target, View source) {
    this.target = target;

    target.mVideoTrimmer = Utils.findRequiredViewAsType(source, R.id.videoTrimView, "field 'mVideoTrimmer'", K4LVideoTrimmer.class);
    target.progressBarView = Utils.findRequiredView(source, R.id.progressBarView, "field 'progressBarView'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
    target.ivProgress = Utils.findRequiredViewAsType(source, R.id.ivProgress, "field 'ivProgress'", ImageView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    VideoTrimFrag target = this.target;
    // A second unbind throws, because the target is cleared on the first call; the views must not
    // be used after unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoTrimmer = null;
    target.progressBarView = null;
    target.progressBar = null;
    target.tvProgress = null;
    target.ivProgress = null;
    target.parent = null;
  }
}
