/*
 * Binds each AppInfo to a row showing its name, with an icon that Glide loads from the app's image
 * URL. A tap hands the listener the app's package name and the holder's current adapter position,
 * both boxed as Object. The list is read as given, so later changes show only after the caller
 * notifies the adapter.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ElbeRel.SlowMotionVideo.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.data.AppInfo;
import app.data.OnAppClickListener;

/**
 * Each promoted app's icon and name; a tap reports the app's package name.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.Holder> {
    private final ArrayList apps;
    private final Context context;
    private final OnAppClickListener listener;

    public AppListAdapter(ArrayList apps, Context context, OnAppClickListener listener) {
        this.apps = apps;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // Captured here, so a tap reports the package name bound to this row even though the
        // position is read only at tap time.
        final AppInfo app = (AppInfo) apps.get(position);
        holder.name.setText(app.getName());
        // Glide cancels any earlier request on this recycled ImageView before starting the new
        // load.
        Glide.with(context).load(app.getImageUrl()).into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAppClick(app.getPackageName(), holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_app_icon);
            name = itemView.findViewById(R.id.txt_app_name);
        }
    }
}
