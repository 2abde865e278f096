package com.ElbeRel.SlowMotionVideo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import binding.BindingClickListener;
import binding.ViewBinder;

/**
 * Assigns ShareActivity's bound fields from the layout and routes the four clickable views to its
 * onClick. unbind undoes both.
 */
public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  private View rateClickView;

  private View badView;

  private View goodView;

  private View excellentView;

  public ShareActivity_ViewBinding(ShareActivity target, View source) {
    this.target = target;

    View view;
    target.tvPath = ViewBinder.findViewAsType(source, R.id.tvPath, "field 'tvPath'", TextView.class);
    target.adContainerView = ViewBinder.findViewAsType(source, R.id.adContainerView, "field 'adContainerView'", RelativeLayout.class);
    target.moreAppsLayout = ViewBinder.findViewAsType(source, R.id.moreAppsLayout, "field 'moreAppsLayout'", LinearLayout.class);
    target.feedbackLayout = ViewBinder.findViewAsType(source, R.id.feedbackLayout, "field 'feedbackLayout'", LinearLayout.class);
    target.mainBottomLayout = ViewBinder.findViewAsType(source, R.id.mainBottomLayout, "field 'mainBottomLayout'", RelativeLayout.class);
    target.badImage = ViewBinder.findViewAsType(source, R.id.badImage, "field 'badImage'", ImageView.class);
    target.goodImage = ViewBinder.findViewAsType(source, R.id.goodImage, "field 'goodImage'", ImageView.class);
    target.excellentImage = ViewBinder.findViewAsType(source, R.id.excellentImage, "field 'excellentImage'", ImageView.class);
    target.badText = ViewBinder.findViewAsType(source, R.id.badText, "field 'badText'", TextView.class);
    target.goodText = ViewBinder.findViewAsType(source, R.id.goodText, "field 'goodText'", TextView.class);
    target.excellentText = ViewBinder.findViewAsType(source, R.id.excellentText, "field 'excellentText'", TextView.class);
    target.information0 = ViewBinder.findViewAsType(source, R.id.information0, "field 'information0'", TextView.class);
    target.information1 = ViewBinder.findViewAsType(source, R.id.information1, "field 'information1'", TextView.class);
    target.information2 = ViewBinder.findViewAsType(source, R.id.information2, "field 'information2'", TextView.class);
    target.rateImage = ViewBinder.findViewAsType(source, R.id.rateimage, "field 'rateImage'", ImageView.class);
    target.rateText = ViewBinder.findViewAsType(source, R.id.rateText, "field 'rateText'", TextView.class);
    // rateClick is both a field and a click target, so it is looked up once and the same view
    // serves both roles.
    view = ViewBinder.findView(source, R.id.rateClick, "field 'rateclick' and method 'onClick'");
    target.rateclick = ViewBinder.castView(view, R.id.rateClick, "field 'rateclick'", LinearLayout.class);
    rateClickView = view;
    // All four listeners call the same target.onClick, which tells them apart by view id. Each
    // view is kept so unbind can detach its listener.
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = ViewBinder.findView(source, R.id.bad, "method 'onClick'");
    badView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = ViewBinder.findView(source, R.id.good, "method 'onClick'");
    goodView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = ViewBinder.findView(source, R.id.excellent, "method 'onClick'");
    excellentView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * A second call throws, because target is cleared on the first. Nulling fields and removing
   * listeners leaves no view holding the activity.
   */
  @Override
  public void unbind() {
    ShareActivity target = this.target;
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

    // The saved view references are used here because the target's fields were already nulled
    // above.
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
