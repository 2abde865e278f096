/*
 * Finds the required adContainerView under source and stores it in the activity; unbind sets that
 * field back to null and drops the target.
 */
package com.ElbeRel.SlowMotionVideo;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

public class FolderActivity_ViewBinding implements Unbinder {
    private FolderActivity target;

    public FolderActivity_ViewBinding(FolderActivity target, View source) {
        this.target = target;

        target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        FolderActivity target = this.target;
        // A second unbind throws, because the first one has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.adContainerView = null;
    }
}
