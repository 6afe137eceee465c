/*
 * RecyclerView adapter that lists SettingLengthItem choices, one row each. A row shows the item's
 * length as formatted text, plus a circle marker that is visible only when the item is selected.
 * Tapping a row passes its position to the supplied OnItemClickListener. The adapter never changes
 * selection itself: it reads the caller's list on every bind, so any selection change shows up
 * after the rows are rebound.
 */
package com.prilerix.ecg.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilerix.ecg.R;
import com.prilerix.ecg.device.DurationFormatter;
import com.prilerix.ecg.entiy.SettingLengthItem;
import com.prilerix.ecg.listener.OnItemClickListener;

import java.util.List;

public class LengthAdapter extends RecyclerView.Adapter<LengthAdapter.LengthViewHolder>{

    /**
     * The caller's list is held by reference, not copied, so outside edits appear on the next
     * bind.
     */
    private List<SettingLengthItem> items;
    private Activity activity;
    private OnItemClickListener listener;

    public LengthAdapter(Activity activity, List<SettingLengthItem> items, OnItemClickListener listener){
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // An empty list yields 0; otherwise the size itself, e.g. 4 items give 4 rows.
        return items.size() <= 0 ? 0: items.size();
    }

    @Override
    public void onBindViewHolder(LengthViewHolder holder, final int position) {
        SettingLengthItem lengthItem = items.get(position);

        // The item's numeric length is turned into display text by
        // DurationFormatter.formatDuration.
        holder.lengthText.setText(DurationFormatter.formatDuration(lengthItem.getLength()));
        if(lengthItem.isSelected()){
            holder.circle.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the marker's space, so text lines up in selected and unselected rows
            // alike.
            holder.circle.setVisibility(View.INVISIBLE);
        }
        // A new listener is set on every bind, so a recycled row reports the position captured at
        // its latest bind.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public LengthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with the parent but attachToRoot false applies the parent's layout params and
        // leaves adding the view to RecyclerView.
        View root = LayoutInflater.from(activity).inflate(R.layout.setting_length_item, parent,false);
        return new LengthViewHolder(root);
    }

    /**
     * Caches the row's three views once, so binds skip findViewById.
     */
    public class LengthViewHolder extends RecyclerView.ViewHolder {

        private TextView lengthText;
        private ImageView circle;
        private LinearLayout layout;

        public LengthViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            lengthText = (TextView) itemView.findViewById(R.id.length);
            circle = (ImageView) itemView.findViewById(R.id.circle);
        }
    }
}
