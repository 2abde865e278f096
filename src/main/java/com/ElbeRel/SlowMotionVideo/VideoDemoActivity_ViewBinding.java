/*
 * Looks up each view VideoDemoActivity needs in the given root and assigns it to the activity's
 * field, checking its type; unbind nulls the same fields so the activity holds no views
 * afterwards. Each lookup is required, so a layout missing any of these ids makes the constructor
 * throw, naming the field in the message.
 */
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

import butterknife.internal.Utils;

public class VideoDemoActivity_ViewBinding implements Unbinder {
  private VideoDemoActivity target;

  public VideoDemoActivity_ViewBinding(VideoDemoActivity target, View source) {
    this.target = target;

    target.lay_basicMain = Utils.findRequiredViewAsType(source, R.id.lay_basicMain, "field 'lay_basicMain'", RelativeLayout.class);
    target.croller = Utils.findRequiredViewAsType(source, R.id.croller, "field 'croller'", Croller.class);
    target.mTimeLineView = Utils.findRequiredViewAsType(source, R.id.mTimeLineView, "field 'mTimeLineView'", TimeLineView.class);
    target.seekbar_moveIcon = Utils.findRequiredViewAsType(source, R.id.seekbar_moveIcon, "field 'seekbar_moveIcon'", SeekBar.class);
    // The field name differs from the id here: mRangeSeekBarView is bound to the view with id
    // timeLineBar.
    target.mRangeSeekBarView = Utils.findRequiredViewAsType(source, R.id.timeLineBar, "field 'mRangeSeekBarView'", RangeSeekBarView.class);
    target.txt_middleTime = Utils.findRequiredViewAsType(source, R.id.txt_middleTime, "field 'txt_middleTime'", TextView.class);
    target.txt_endTime = Utils.findRequiredViewAsType(source, R.id.txt_endTime, "field 'txt_endTime'", TextView.class);
    target.txt_speed = Utils.findRequiredViewAsType(source, R.id.txt_speed, "field 'txt_speed'", TextView.class);
    // Bound with Utils.findRequiredView and no class argument, unlike the other views.
    target.progressBarView = Utils.findRequiredView(source, R.id.progressBarView, "field 'progressBarView'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
    target.ivProgress = Utils.findRequiredViewAsType(source, R.id.ivProgress, "field 'ivProgress'", ImageView.class);

    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    VideoDemoActivity target = this.target;
    // Unbinding twice throws, since the first call nulls target; the fields are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is cleared here, so a field added there needs a
    // matching line in this list.
    target.lay_basicMain = null;
    target.croller = null;
    target.mTimeLineView = null;
    target.seekbar_moveIcon = null;
    target.mRangeSeekBarView = null;
    target.txt_middleTime = null;
    target.txt_endTime = null;
    target.txt_speed = null;
    target.progressBarView = null;
    target.progressBar = null;
    target.tvProgress = null;
    target.ivProgress = null;
    target.adContainerView = null;
  }
}
