package com.ElbeRel.SlowMotionVideo;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;

import o1.c_2;

public class VideoTrimFrag_ViewBinding implements Unbinder {
  private VideoTrimFrag target;

  /**
   * Assigns each field from its id in the view given to ButterKnife.bind in onCreateView. Each id
   * must exist in frag_video_trim. progressBarView is bound as a plain View.
   */
  public VideoTrimFrag_ViewBinding(VideoTrimFrag target, View source) {
    this.target = target;

    target.mVideoTrimmer = c_2.c(source, R.id.videoTrimView, "field 'mVideoTrimmer'", K4LVideoTrimmer.class);
    target.progressBarView = c_2.b(source, R.id.progressBarView, "field 'progressBarView'");
    target.progressBar = c_2.c(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvProgress = c_2.c(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
    target.ivProgress = c_2.c(source, R.id.ivProgress, "field 'ivProgress'", ImageView.class);
    target.parent = c_2.c(source, R.id.parent, "field 'parent'", RelativeLayout.class);
  }
}
