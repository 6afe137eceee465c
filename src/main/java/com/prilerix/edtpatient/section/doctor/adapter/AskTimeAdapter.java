/*
 * Shows duration choices as text cells and highlights at most one of them. The adapter stores the
 * chosen position, and each holder compares its row index with it while binding, so a call to
 * setSelectedIndex redraws every visible cell with the new highlight.
 */
package com.prilerix.edtpatient.section.doctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_common.bean.chat.DurationBean;
import com.prilerix.framework_model.patient.adapter.AdapterHolder;
import com.prilerix.framework_model.patient.adapter.CommonAdapter;

public class AskTimeAdapter extends CommonAdapter<DurationBean> {

    /**
     * Position of the highlighted cell. The initial -1 matches no row, so nothing is highlighted
     * until a choice is set.
     */
    private int selectedIndex = -1;

    public AskTimeAdapter(Context context) {
        super(context);
    }

    @Override
    public AdapterHolder<DurationBean> createHolder() {
        return new AdapterHolder<DurationBean>() {

            private TextView timeView;

            @Override
            public View initView() {
                View view = View.inflate(AskTimeAdapter.this.context, R.layout.item_grid_ask_time, null);
                timeView = (TextView) view.findViewById(R.id.tv_item_time);
                return view;
            }

            @Override
            public void bindData(DurationBean entity, int index) {
                timeView.setText(entity.getName());
                // Both branches set the state and the colour, so a recycled cell never keeps the
                // highlight of the row it showed before.
                if (index == selectedIndex) {
                    timeView.setSelected(true);
                    timeView.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    timeView.setSelected(false);
                    timeView.setTextColor(Color.parseColor("#00b7ee"));
                }
            }
        };
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Redrawing all rows is what clears the highlight from the cell that was chosen before.
        notifyDataSetChanged();
    }
}
