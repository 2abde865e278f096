/*
 * Turns a click on a listed app into a store page for that package, through the manager reached
 * via the UI task that built the grid.
 */
package app.ads;

import app.data.OnAppClickListener;

class AppClickHandler implements OnAppClickListener {
    final AppsUiTask appsUiTask;

    AppClickHandler(AppsUiTask task) {
        appsUiTask = task;
    }

    @Override
    public void onAppClick(Object item, Object position) {
        // The position argument is ignored; only the item, turned into text, names the package.
        String packageName = String.valueOf(item);
        appsUiTask.callback.manager.openStore(packageName);
    }
}
