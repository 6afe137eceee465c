/*
 * Lists the CouponsBean rights of a membership package, each with a remote icon, a name and a
 * styled remaining-count line, and passes row clicks to an optional outside listener. bindItem
 * refills a recycled MyViewHolder and attaches a click handler that captures the item now shown.
 * Every holder shares the one listener field, which is read only when a click happens.
 */
package com.prilerix.edtpatient.section.equipment.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_common.adapter.BaseRecyclerAdapter;
import com.prilerix.framework_common.display.DensityUtils;
import com.prilerix.framework_common.manager.FilePathManager;
import com.prilerix.framework_model.patient.bean.CouponsBean;
import com.bumptech.glide.Glide;

/**
 * 会员包 权益adapter
 */

public class CardRightAdapter extends BaseRecyclerAdapter<CouponsBean> {
    public CardRightAdapter(Context context) {
        super(context);
    }

    @Override
    public ItemViewHolder createItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_equipment_card_right, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Null until setOnItemInnerClickListener is called, so clicks before then do nothing. A
     * listener set later also reaches rows already bound, because each click reads the field anew.
     */
    private OnItemInnerClickListener listener;

    public void setOnItemInnerClickListener(OnItemInnerClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemInnerClickListener {
        void onInnerClick(View view, CouponsBean bean);
    }

    public class MyViewHolder extends ItemViewHolder {


        @InjectView(R.id.ll_parent)
        LinearLayout mLlParent;
        @InjectView(R.id.iv_icon)
        ImageView mIvIcon;
        @InjectView(R.id.tv_title)
        TextView mTvTitle;
        @InjectView(R.id.tv_remain_times)
        TextView mTvRemainTimes;
        @InjectView(R.id.tv_giving_times)
        TextView mTvGivingTimes;


        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void bindItem(final CouponsBean item, int position) {


            // FilePathManager turns the bean's icon key into a URL, and Glide loads it into the
            // recycled ImageView.
            Glide.with(context)
                    .load(FilePathManager.getInstance()
                            .getIconUrl(item.getIcon()))
                    .into(mIvIcon);
            mTvTitle.setText(item.getName());
            String remainStr = String.format(context.getResources()
                    .getString(R.string.equipment_card_right_item_remain), item.getTimes());
            SpannableStringBuilder builder = new SpannableStringBuilder(remainStr);
            // Both spans run from index 2 up to, but not including, the last character, so the
            // first two characters and the final one keep the view's own style; for a 7-character
            // string they cover indices 2 to 5. The formatted string needs at least three
            // characters, or the span end falls before its start.
            int start = 2;
            builder.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(context, 16)), start, remainStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), start, remainStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvRemainTimes.setText(builder);

            // The handler is replaced on every bind, so a click reports the current item rather
            // than the one this row held before recycling.
            mLlParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onInnerClick(v, item);
                    }
                }
            });
        }
    }
}
