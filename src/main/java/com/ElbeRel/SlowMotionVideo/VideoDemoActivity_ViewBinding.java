package com.ElbeRel.SlowMotionVideo;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.sdsmdg.harjot.crollerTest.Croller;

import life.knowledge4.videotrimmer.view.RangeSeekBarView;
import life.knowledge4.videotrimmer.view.TimeLineView;

import o1.c_2;

/**
 * Assigns each view of VideoDemoActivity by id. Every field written here must stay non-private and
 * in this package.
 */
public class VideoDemoActivity_ViewBinding implements Unbinder {
  private VideoDemoActivity target;

  public VideoDemoActivity_ViewBinding(VideoDemoActivity target, View source) {
    this.target = target;

    target.lay_basicMain = c_2.c(source, R.id.lay_basicMain, "field 'lay_basicMain'", RelativeLayout.class);
    target.croller = c_2.c(source, R.id.croller, "field 'croller'", Croller.class);
    target.mTimeLineView = c_2.c(source, R.id.mTimeLineView, "field 'mTimeLineView'", TimeLineView.class);
    target.seekbar_moveIcon = c_2.c(source, R.id.seekbar_moveIcon, "field 'seekbar_moveIcon'", SeekBar.class);
    // Field name and id differ: mRangeSeekBarView binds to R.id.timeLineBar, so renaming either
    // one has to be matched here.
    target.mRangeSeekBarView = c_2.c(source, R.id.timeLineBar, "field 'mRangeSeekBarView'", RangeSeekBarView.class);
    target.txt_middleTime = c_2.c(source, R.id.txt_middleTime, "field 'txt_middleTime'", TextView.class);
    target.txt_endTime = c_2.c(source, R.id.txt_endTime, "field 'txt_endTime'", TextView.class);
    target.txt_speed = c_2.c(source, R.id.txt_speed, "field 'txt_speed'", TextView.class);
    // Bound with c_2.b and no class argument, unlike the other views.
    target.progressBarView = c_2.b(source, R.id.progressBarView, "field 'progressBarView'");
    target.progressBar = c_2.c(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvProgress = c_2.c(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
    target.ivProgress = c_2.c(source, R.id.ivProgress, "field 'ivProgress'", ImageView.class);

    target.adContainerView = c_2.c(source, R.id.adContainerView, "field 'adContainerView'", RelativeLayout.class);
  }

}
