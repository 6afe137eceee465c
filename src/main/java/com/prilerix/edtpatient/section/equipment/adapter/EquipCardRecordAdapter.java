/*
 * Renders OrderBean records as rows with a title, a reformatted update time and an amount. Each
 * MyViewHolder finds its three TextViews once via ButterKnife, and bindItem copies the bean's
 * values into them every time the row is displayed.
 */
package com.prilerix.edtpatient.section.equipment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_common.adapter.BaseRecyclerAdapter;
import com.prilerix.framework_common.bean.common.OrderBean;
import com.prilerix.framework_common.display.DateUtil;

import java.text.ParseException;

public class EquipCardRecordAdapter extends BaseRecyclerAdapter<OrderBean> {
    public EquipCardRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public ItemViewHolder createItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_equip_card_record,parent,false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends ItemViewHolder{

        @InjectView(R.id.tv_record_name)
        TextView mTvRecordName;
        @InjectView(R.id.tv_record_date)
        TextView mTvRecordDate;
        @InjectView(R.id.tv_record_num)
        TextView mTvRecordNum;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this,itemView);
        }

        @Override
        public void bindItem(OrderBean item, int position) {
            mTvRecordName.setText(item.getTitle());
            String dateStr = null;
            try {
                // DateUtil reparses the update time into the "yyyy.MM.dd HH:mm" pattern. If
                // parsing fails, the stack trace is printed and dateStr stays null, so the date
                // view is given null.
                dateStr = DateUtil.reformatDateString(item.getUpdate_time(), "yyyy.MM.dd HH:mm");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            mTvRecordDate.setText(dateStr);

            // Every row shows the fixed text -1; nothing from the item feeds this view.
            mTvRecordNum.setText("-1");
        }
    }

}
