package com.ElbeRel.SlowMotionVideo;

import android.view.View;
import android.widget.RelativeLayout;

import binding.ViewBinder;

import butterknife.Unbinder;

public class FolderActivity_ViewBinding implements Unbinder {
    private FolderActivity target;

    public FolderActivity_ViewBinding(FolderActivity target, View source) {
        this.target = target;

        target.adContainerView = ViewBinder.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", RelativeLayout.class);
    }
}
