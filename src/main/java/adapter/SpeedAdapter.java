/*
 * Shows one row per SpeedItem label and keeps the highlight on the recorded label. selectItem
 * stores that label and rebinds every row, and onBindViewHolder colours a row with the accent
 * colour when its label equals it, white otherwise. A row tap runs selectItem before the listener
 * hears the position, so the highlight has already moved. Selection goes by label, not position,
 * so two items with the same label would both be highlighted.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ElbeRel.SlowMotionVideo.R;

import java.util.ArrayList;

import app.media.SpeedItem;

/**
 * The labels of a list of SpeedItems in a row; the selected one is highlighted. A tap selects the
 * item and reports its position.
 */
public class SpeedAdapter extends RecyclerView.Adapter<SpeedAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    /**
     * Raw list that onBindViewHolder casts to SpeedItem; any other element type fails there with a
     * ClassCastException.
     */
    private final ArrayList items;
    private OnItemClickListener listener;
    /**
     * Null until selectItem runs, so no row starts highlighted, since equals against null is
     * false.
     */
    private String selectedLabel;

    public SpeedAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void selectItem(String label) {
        selectedLabel = label;
        // Every row is rebound because both the old and the new highlighted row change colour, and
        // their positions are not tracked.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_speed, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final String label = ((SpeedItem) items.get(position)).getLabel();
        holder.label.setText(label);
        holder.label.setTextColor(ContextCompat.getColor(context, label.equals(selectedLabel) ? R.color.colorAccent : R.color.white));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before selectItem, which makes adapter positions unknown until the next
                // layout.
                int position = holder.getAdapterPosition();
                selectItem(label);
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView label;

        Holder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.txt_label);
        }
    }
}
