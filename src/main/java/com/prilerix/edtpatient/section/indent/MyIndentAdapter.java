/*
 * Backs the order list. Each row shows an order's update time, payable amount and a localized
 * status, plus a type label and icon chosen by the hex range the order type falls in. The same
 * range test picks the row's click action. ECG orders fetch work orders and route to the ECG
 * viewer, and consult orders go through ChatClickListener and ChatSubscriber. Green-channel orders
 * fetch visits and open OrderDetailActivity, while emergency and shop orders open their screens
 * directly. replaceIndents swaps the list on refresh and appendIndents grows it on load more.
 */
package com.prilerix.edtpatient.section.indent;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.network.subscriber.ApiSubscriber;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.router.MeasureRouter;
import com.prilerix.edtpatient.section.enmergency.EmergencyCardActivity;
import com.prilerix.edtpatient.section.greendao.OrderDetailActivity;
import com.prilerix.edtpatient.section.shop.ShopOrderDetailActivity;
import com.prilerix.framework_common.bean.common.OrderBean;
import com.prilerix.framework_common.bean.common.VisitModel;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.display.DialogUtils;
import com.prilerix.framework_model.patient.bean.EcgWorkOrderModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的订单
 */

public class MyIndentAdapter extends BaseAdapter {
    /**
     * Package-visible so ChatClickListener and ChatSubscriber can reach its mApiService and start
     * screens from it.
     */
    EhcapBaseActivity activity;
    /**
     * Held by reference, not copied, and must stay mutable because appendIndents adds into it.
     */
    private List<OrderBean> indents;

    public MyIndentAdapter(EhcapBaseActivity activity) {
        this.activity = activity;
        indents = new ArrayList<>();
    }

    /**
     * Stores the caller's list as is and redraws; later appends go into this same list.
     */
    public void replaceIndents(List<OrderBean> indents) {
        this.indents = indents;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return indents.size();
    }

    @Override
    public Object getItem(int position) {
        return indents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a row is inflated and its ViewHolder stored in the tag only when no
        // view is passed in.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_indent, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the shop click listener below can read the order's huid.
        final OrderBean bean = indents.get(position);
        //更新时间
        holder.mTvIndentTime.setText(bean.getUpdate_time());

        // The pattern gives at least one integer digit and at most two decimals, with trailing
        // zeros dropped. "12.50" prints "12.5", "3" prints "3" and "0.456" prints "0.46". Payable
        // must parse as a double, or parseDouble throws.
        DecimalFormat df = new DecimalFormat("#######0.##");
        //金额
        holder.mTvIndentAmount.setText(df.format(Double.parseDouble(bean.getPayable())) + "");
        //ORDER_STATUS_MAP = {"CREATED": "已创建", "CANCELING": "取消中", "CANCELED": "已取消",
        //                "PAID": "已支付", "FINISHED": "已完成", "CLOSED": "已关闭"}
        String order_status = bean.getOrder_status();


        // Calling equals on the literal means a null status falls through to the final "未知" branch
        // instead of throwing.
        if ("CANCELING".equals(order_status)) {
            holder.mTvIndentStatus.setText("取消中");
        } else if ("CREATED".equals(order_status)) {
            holder.mTvIndentStatus.setText("已创建");
        } else if ("PAID".equals(order_status)) {
            holder.mTvIndentStatus.setText("已支付");
        } else if ("CANCELED".equals(order_status)) {
            holder.mTvIndentStatus.setText("已取消");
        } else if ("FINISHED".equals(order_status)) {
            holder.mTvIndentStatus.setText("已完成");
        } else if ("CLOSED".equals(order_status)) {
            holder.mTvIndentStatus.setText("已关闭");
        } else {
            holder.mTvIndentStatus.setText("未知");
        }
        //ECG 心电 0x080001 - 0x08FFFF
        final String huid = bean.getHuid();
        final int order_type = bean.getOrder_type();
        // A recycled row may still carry the listener of the order it showed before. Clearing it
        // leaves types that set no listener, such as device rental, with no click action.
        convertView.setOnClickListener(null);
        //通过huid获取ECG，然后把ECG报告展示出来
        if ((0x080001 <= order_type) && (0x08FFFF >= order_type)) {
            holder.mTvIndentType.setText(TextUtils.isEmpty(bean.getTitle()) ? "心电报告" : bean.getTitle());
            holder.mIvIndent.setImageResource(R.drawable.my_order_ecg);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick())
                        return;
                    // Looks up the ECG work orders for this order's huid; unlike the chat
                    // subscriber, this one gets the activity in its constructor.
                    activity.mApiService.getEcgWorkOrders(huid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Response<List<EcgWorkOrderModel>>>(activity) {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onNext(Response<List<EcgWorkOrderModel>> listResponse) {
                            // Any failure to reach the first work order's ECG huid lands in the
                            // catch and shows the "ECG does not exist" tip. That covers a null
                            // body, an empty list or a missing ECG, and also any exception thrown
                            // by navigation.
                            try {
                                MeasureRouter.buildRoute("/main/ecg/show")
                                        .withString("huid", listResponse.body().get(0).getEcg().getHuid())
                                        .withBoolean("isRead", true)
                                        .navigation();
                            } catch (Exception e) {
                                DialogUtils.showTipDialog(activity, "提示", "ECG不存在");
                            }
                        }
                    });
                }
            });
            //咨询
        } else if ((0x100001 <= order_type) && (0x10FFFF >= order_type)) {
            // Only the label differs by exact type; ChatClickListener repeats the same split to
            // choose the endpoint.
            if (order_type == 0x100004) {
                holder.mTvIndentType.setText(TextUtils.isEmpty(bean.getTitle()) ? "专家团队咨询" : bean.getTitle());
            }else  if (order_type == 0x100002) {
                holder.mTvIndentType.setText(TextUtils.isEmpty(bean.getTitle()) ? "VIP咨询" : bean.getTitle());
            }
            else {
                holder.mTvIndentType.setText(TextUtils.isEmpty(bean.getTitle())?"咨询医生" : bean.getTitle());
            }
            holder.mIvIndent.setImageResource(R.drawable.my_order_consulting);
            // A new listener on every bind, holding this row's order type and huid.
            convertView.setOnClickListener(new ChatClickListener(this,order_type,huid));
            //绿色通道
        } else if ((0x200001 <= order_type) && (0x20FFFF >= order_type)) {
            holder.mTvIndentType.setText(TextUtils.isEmpty(bean.getTitle()) ? "绿色通道" : bean.getTitle());
            holder.mIvIndent.setImageResource(R.drawable.my_order_green);
            convertView.setOnClickListener(new View.OnClickListener() {
                // Reassigned on every click, so each request gets its own subscriber.
                ApiSubscriber<Response<List<VisitModel>>> subscriber;

                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick())
                        return;
                    subscriber = new ApiSubscriber<Response<List<VisitModel>>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onNext(Response<List<VisitModel>> responseResponse) {
                            List<VisitModel> visitModels = responseResponse.body();
                            // OrderDetailActivity receives the huid of the first visit, not the
                            // huid of the order.
                            if (visitModels != null && visitModels.size() > 0) {
                                String visit_huid = visitModels.get(0).getHuid();
                                Intent intent = new Intent(activity, OrderDetailActivity.class);
                                intent.putExtra("huid", visit_huid);
                                activity.startActivity(intent);
                            } else {

                                //弹框说明详情不存在
                                DialogUtils.showTipDialog(activity, "提示", "订单不存在");
                            }
                        }
                    };
                    // Subscribes before calling attachView, the same order ChatClickListener uses.
                    activity.mApiService.getVisits(huid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
                    subscriber.attachView(activity);
                }
            });
            //急救
        } else if ((0x400001 <= order_type) && (0x40FFFF >= order_type)) {
            holder.mTvIndentType.setText(TextUtils.isEmpty(bean.getTitle()) ? "120急救" : bean.getTitle());
            holder.mIvIndent.setImageResource(R.drawable.my_order_first);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the emergency card with no extras and without the fast-click check
                    // used by the network-backed rows.
                    Intent intent = new Intent(activity, EmergencyCardActivity.class);
                    activity.startActivity(intent);

                }
            });
            //shop 商城
        } else if ((0x040001 <= order_type) && (0x040004 >= order_type)) {
            holder.mTvIndentType.setText(TextUtils.isEmpty(bean.getTitle()) ? "在线商城" : bean.getTitle());
            holder.mIvIndent.setImageResource(R.drawable.my_order_card);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shop detail screen needs only the order huid.
                    ShopOrderDetailActivity.start(activity, bean.getHuid());
                }
            });
        } else if ((0x800001 <= order_type) && (0x80FFFF >= order_type)) {//设备租赁
            // Label and icon only; no click listener is set, so the row stays inert after the
            // reset above.
            holder.mTvIndentType.setText(TextUtils.isEmpty(bean.getTitle()) ? "设备租赁" : bean.getTitle());
            holder.mIvIndent.setImageResource(R.drawable.my_order_card);
        }

        return convertView;
    }

    /**
     * Null or empty pages are ignored with no redraw. Otherwise the page is added to the current
     * list, which must accept addAll.
     */
    public void appendIndents(List<OrderBean> indents) {
        if (indents != null && !indents.isEmpty()) {
            this.indents.addAll(indents);
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the five row views so getView does not look them up on every bind.
     */
    static class ViewHolder {
        @InjectView(R.id.iv_indent)
        ImageView mIvIndent;
        @InjectView(R.id.tv_indent_type)
        TextView mTvIndentType;
        @InjectView(R.id.tv_indent_time)
        TextView mTvIndentTime;
        @InjectView(R.id.tv_indent_status)
        TextView mTvIndentStatus;
        @InjectView(R.id.tv_indent_amount)
        TextView mTvIndentAmount;

        ViewHolder(View view) {
            // Binds the annotated fields once, when a new row is inflated.
            ButterKnife.inject(this, view);
        }
    }
}
