/*
 * Adapter that turns each OrderRespModel into one row showing a status label, creation time and
 * value. A holder's createView inflates the row and caches its three TextViews, and bindData later
 * fills them, so createView must run first on each holder.
 */
package com.prilerix.edtpatient.section.balance;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_model.patient.adapter.BaseListAdapter;
import com.prilerix.framework_model.patient.adapter.ItemHolder;
import com.prilerix.framework_model.patient.bean.OrderBeanManager;
import com.prilerix.framework_model.patient.bean.OrderRespModel;

public class AccountDetailAdapter extends BaseListAdapter<OrderRespModel> {
    public AccountDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public ItemHolder<OrderRespModel> createHolder() {
        // A fresh anonymous holder is returned on each call, so each holder keeps its own cached
        // TextViews.
        return new ItemHolder<OrderRespModel>() {
            private TextView tvStyle;
            private TextView tvTime;
            private TextView tvAmount;

            @Override
            public View createView() {
                View view = View.inflate(AccountDetailAdapter.this.context, R.layout.adapter_account_detail, null);
                tvStyle = (TextView) view.findViewById(R.id.tv_detail_style);
                tvTime = (TextView) view.findViewById(R.id.tv_detail_time);
                tvAmount = (TextView) view.findViewById(R.id.tv_detail_amount);
                return view;
            }

            @Override
            public void bindData(OrderRespModel orderRespModel, int position) {
                // A null item returns early, so a reused row keeps whatever text it showed before.
                if (orderRespModel == null) return;
                OrderBeanManager manager = new OrderBeanManager(orderRespModel.getOrder());
                // The label is the enum constant's name from OrderBeanManager's status, derived
                // from the order object inside the response model, not localized text.
                tvStyle.setText(manager.getStatusEnum().name());
                tvTime.setText(orderRespModel.getCreate_time());
                tvAmount.setText(orderRespModel.getValue());
            }
        };
    }
}
