/*
 * Turns each GuardPlanBean into one list row showing its name, brief text, a cover image and a
 * marker for the active plan. createItemViewHolder inflates item_scheme_index and wraps it in
 * MyViewHolder, whose view fields ButterKnife fills in the holder's constructor. bindItem then
 * writes one bean into those fields for each position. The image path goes through FilePathManager
 * before Glide loads it.
 */
package com.prilerix.edtpatient.section.scheme.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_common.adapter.BaseRecyclerAdapter;
import com.prilerix.framework_common.bean.patient.home.GuardPlanBean;
import com.prilerix.framework_common.manager.FilePathManager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;

public class SchemeIndexAdapter extends BaseRecyclerAdapter<GuardPlanBean> {
    public SchemeIndexAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRecyclerAdapter<GuardPlanBean>.ItemViewHolder createItemViewHolder(ViewGroup parent) {
        // Passing parent with attachToRoot false applies the parent's layout params but leaves
        // attaching the row to RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_scheme_index, parent, false);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends BaseRecyclerAdapter<GuardPlanBean>.ItemViewHolder {
        @InjectView(R.id.riv_bg)
        RoundedImageView mRivBg;
        @InjectView(R.id.tv_title)
        TextView mTvTitle;
        @InjectView(R.id.tv_introduce)
        TextView mTvIntroduce;
        @InjectView(R.id.iv_selected)
        ImageView mIvSelected;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The injected fields stay null until this runs, so it must come before any bindItem
            // call.
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void bindItem(GuardPlanBean bean, int position) {
            mTvTitle.setText(bean.getName());

            // A null or empty brief clears mTvIntroduce, so the row never keeps the text it
            // showed before.
            if (!TextUtils.isEmpty(bean.getBrief()))
                mTvIntroduce.setText(bean.getBrief());
            else
                mTvIntroduce.setText("");

            DrawableTypeRequest glideRequest = Glide.with(context)
                    .load(FilePathManager.getInstance().getFullPath(bean.getList_image()));
            // The same gray shape stands in while the image loads and again if the load fails.
            glideRequest.placeholder(R.drawable.shape_solid_gray_guard);
            glideRequest.error(R.drawable.shape_solid_gray_guard);
            glideRequest.into(mRivBg);

            // Both branches set visibility, so a recycled row never keeps the marker from an
            // earlier active plan; GONE also frees the marker's space.
            if (bean.isIs_active()) {
                mIvSelected.setVisibility(View.VISIBLE);
            } else {
                mIvSelected.setVisibility(View.GONE);
            }
        }
    }
}
