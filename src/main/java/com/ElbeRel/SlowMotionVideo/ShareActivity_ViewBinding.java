/*
 * Connects ShareActivity's annotated fields and click handler to the views under a given root.
 * Each required view is looked up by id and cast to its field type. The four clickable views get
 * debouncing listeners that all call the single onClick, which then branches on the view id. These
 * views are kept in fields so unbind can detach their listeners. unbind also nulls every bound
 * field and works only once; a second call throws IllegalStateException.
 */
package com.ElbeRel.SlowMotionVideo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  /**
   * This and the next three view fields are kept only so unbind can remove the listeners that the
   * constructor sets.
   */
  private View rateClickView;

  private View badView;

  private View goodView;

  private View excellentView;

  public ShareActivity_ViewBinding(ShareActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing under source or the view has another
    // type; the quoted text names the field in that error.
    target.tvPath = Utils.findRequiredViewAsType(source, R.id.tvPath, "field 'tvPath'", TextView.class);
    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", RelativeLayout.class);
    target.moreAppsLayout = Utils.findRequiredViewAsType(source, R.id.moreAppsLayout, "field 'moreAppsLayout'", LinearLayout.class);
    target.feedbackLayout = Utils.findRequiredViewAsType(source, R.id.feedbackLayout, "field 'feedbackLayout'", LinearLayout.class);
    target.mainBottomLayout = Utils.findRequiredViewAsType(source, R.id.mainBottomLayout, "field 'mainBottomLayout'", RelativeLayout.class);
    target.badImage = Utils.findRequiredViewAsType(source, R.id.badImage, "field 'badImage'", ImageView.class);
    target.goodImage = Utils.findRequiredViewAsType(source, R.id.goodImage, "field 'goodImage'", ImageView.class);
    target.excellentImage = Utils.findRequiredViewAsType(source, R.id.excellentImage, "field 'excellentImage'", ImageView.class);
    target.badText = Utils.findRequiredViewAsType(source, R.id.badText, "field 'badText'", TextView.class);
    target.goodText = Utils.findRequiredViewAsType(source, R.id.goodText, "field 'goodText'", TextView.class);
    target.excellentText = Utils.findRequiredViewAsType(source, R.id.excellentText, "field 'excellentText'", TextView.class);
    target.information0 = Utils.findRequiredViewAsType(source, R.id.information0, "field 'information0'", TextView.class);
    target.information1 = Utils.findRequiredViewAsType(source, R.id.information1, "field 'information1'", TextView.class);
    target.information2 = Utils.findRequiredViewAsType(source, R.id.information2, "field 'information2'", TextView.class);
    target.rateImage = Utils.findRequiredViewAsType(source, R.id.rateimage, "field 'rateImage'", ImageView.class);
    target.rateText = Utils.findRequiredViewAsType(source, R.id.rateText, "field 'rateText'", TextView.class);
    // rateClick is both a bound field and a click target, so it is found once, cast for the field
    // and given a listener. bad, good and excellent are click targets only.
    view = Utils.findRequiredView(source, R.id.rateClick, "field 'rateclick' and method 'onClick'");
    target.rateclick = Utils.castView(view, R.id.rateClick, "field 'rateclick'", LinearLayout.class);
    rateClickView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bad, "method 'onClick'");
    badView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.good, "method 'onClick'");
    goodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.excellent, "method 'onClick'");
    excellentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ShareActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPath = null;
    target.adContainerView = null;
    target.moreAppsLayout = null;
    target.feedbackLayout = null;
    target.mainBottomLayout = null;
    target.badImage = null;
    target.goodImage = null;
    target.excellentImage = null;
    target.badText = null;
    target.goodText = null;
    target.excellentText = null;
    target.information0 = null;
    target.information1 = null;
    target.information2 = null;
    target.rateImage = null;
    target.rateText = null;
    target.rateclick = null;

    // Removing the listeners stops these views from calling onClick on an activity whose bindings
    // are cleared.
    rateClickView.setOnClickListener(null);
    rateClickView = null;
    badView.setOnClickListener(null);
    badView = null;
    goodView.setOnClickListener(null);
    goodView = null;
    excellentView.setOnClickListener(null);
    excellentView = null;
  }
}
