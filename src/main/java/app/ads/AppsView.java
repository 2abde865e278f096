/*
 * View contract the manager uses to fill the app grid and bold the title.
 */
package app.ads;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AppListAdapter;

public interface AppsView {

    void showApps( AppListAdapter adapter,  RecyclerView.LayoutManager layoutManager);

    void boldTitle();
}
