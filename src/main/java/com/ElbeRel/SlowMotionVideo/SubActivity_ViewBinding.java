package com.ElbeRel.SlowMotionVideo;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import o1.c_2;

/**
 * Writes adContainerView directly, so that field must stay non-private and in this package.
 */
public class SubActivity_ViewBinding implements Unbinder {
    private SubActivity target;

    public SubActivity_ViewBinding(SubActivity target, View source) {
        this.target = target;

        target.adContainerView = c_2.c(source, R.id.adContainerView, "field 'adContainerView'", RelativeLayout.class);
    }

}
