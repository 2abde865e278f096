/*
 * A RelativeLayout that inflates the more-apps layout into itself and serves as the manager's
 * AppsView. showApps installs the grid adapter and hides the loading text, and boldTitle makes the
 * title bold. inflateLayout runs from the constructor, so the child views exist before either
 * method is called.
 */
package app.ads;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AppListAdapter;

import com.ElbeRel.SlowMotionVideo.R;

import java.lang.ref.WeakReference;

public class InterstitialView extends RelativeLayout implements AppsView {
    private WeakReference contextRef = null;
    private WeakReference listenerRef = null;

    public InterstitialView( Context context,  AdManager listener) {
        super(context);
        this.contextRef = new WeakReference(context);
        this.listenerRef = new WeakReference(listener);
        this.inflateLayout();
    }

    @Override
    public void showApps( AppListAdapter adapter, RecyclerView.LayoutManager layoutManager) {
        ((RecyclerView)this.findViewById(R.id.rvAppsList)).setLayoutManager(layoutManager);
        ((RecyclerView)this.findViewById(R.id.rvAppsList)).setAdapter(adapter);
        TextView loadMessage = (TextView)this.findViewById(R.id.tvAdLoading);
        // Only a visible loading text is hidden, so repeated calls leave it gone.
        if (loadMessage.getVisibility() == VISIBLE) {
            loadMessage.setVisibility(GONE);
        }

    }

    @Override
    public void boldTitle() {
        ((TextView)this.findViewById(R.id.tvAdTitle)).setTypeface(null, Typeface.BOLD);
    }

    public void inflateLayout() {
        Context context = (Context)this.contextRef.get();
        // contextRef was set just before, so get() is not null here.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this view as the root attaches the inflated children to it, which is why
        // findViewById on this view finds them.
        inflater.inflate(R.layout.more_apps,  this);
    }
}
