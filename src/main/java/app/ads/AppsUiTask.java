/*
 * Runs on the UI thread after AppsCallback has filled its list. It either shows the apps in the
 * manager's view or reports through the listener that none are available.
 */
package app.ads;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AppListAdapter;

class AppsUiTask implements Runnable {
    final AppsCallback callback;

    AppsUiTask(AppsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.list != null && this.callback.list.size() > 0) {
            callback.manager.loading = true;
            // The grid has three columns; clicks go back to the manager through AppClickHandler,
            // which holds this task.
            RecyclerView.LayoutManager manager =
                    new GridLayoutManager((Context) (callback.manager.activityRef.get()), 3);
            AppListAdapter adapter = new AppListAdapter(this.callback.list, (Context) (callback.manager.activityRef.get()), new AppClickHandler(this));
            callback.manager.view.showApps(adapter, manager);
        } else if (callback.manager.listenerRef.get() != null) {
            ((AdManager.AdListener) this.callback.manager.listenerRef.get()).onAdUnavailable();
            callback.manager.loading = false;
        }
    }
}
