/*
 * Shows a list of patient case records: the base list adapter asks createViewHolder for a row
 * holder, whose createView inflates the row layout and binds its views, and bindItem then fills
 * those views from one PatientCaseBean.
 */
package com.prilerix.edtpatient.section.aboutme.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_common.adapter.BaseListAdapter;
import com.prilerix.framework_common.adapter.ListItemHolder;
import com.prilerix.framework_common.bean.common.PatientCaseBean;

public class CaseListAdapter extends BaseListAdapter<PatientCaseBean> {

    public CaseListAdapter(Context context) {
        super(context);
    }

    @Override
    public ListItemHolder createViewHolder() {
        return new ViewHolder();
    }

    public class ViewHolder extends ListItemHolder<PatientCaseBean> {
        @InjectView(R.id.iv_image)
        ImageView mIvImage;
        @InjectView(R.id.tv_disease)
        TextView mTvDisease;
        @InjectView(R.id.tv_date)
        TextView mTvDate;
        @InjectView(R.id.tv_way)
        TextView mTvWay;

        @Override
        public View createView() {
            View v = View.inflate(CaseListAdapter.this.context, R.layout.item_patient_case, null);
            // Injection must run on the inflated view before bindItem is called, because bindItem
            // writes straight into the injected fields.
            ButterKnife.inject(this, v);
            return v;
        }

        @Override
        public void bindItem(PatientCaseBean item, int position) {
            mTvDate.setText(item.getAdmit_date());
            // An empty or null diagnosis shows the fixed placeholder text instead of a blank
            // field.
            mTvDisease.setText(TextUtils.isEmpty(item.getAdmit_diag()) ? "暂无" : item.getAdmit_diag());
            // The image marker shows only when the case has at least one image, so getImages must
            // return a list here, even an empty one.
            mIvImage.setVisibility(item.getImages().size() > 0 ? View.VISIBLE : View.GONE);
            mTvWay.setText(item.getRecord_type_t());
        }
    }
}
