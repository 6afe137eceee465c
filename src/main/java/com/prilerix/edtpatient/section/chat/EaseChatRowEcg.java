package com.prilerix.edtpatient.section.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.section.ecg_override.activity.ShowEcgNewActivity;
import com.prilerix.framework_common.bean.common.EcgDetailModel;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

import app.network.subscriber.ApiSubscriber;
import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 心电图消息：消息内容为心电图的 huid。行里显示测量时间与心率，点击打开报告（或交给监听）。
 */
public class EaseChatRowEcg extends EaseChatRow {

    public interface OnEcgImageClickListener {
        void onEcgImageClick(View view);
    }

    public PatientApi apiService;

    private final String ecgHuid;
    private TextView detailView;
    private OnEcgImageClickListener ecgImageClickListener;

    public EaseChatRowEcg(Context context, EMMessage message, int position, BaseAdapter adapter, String ecgHuid) {
        super(context, message, position, adapter);
        this.ecgHuid = ecgHuid;
        EhcPatientApplication application = EhcPatientApplication.getInstance();
        if (application != null && application.getServiceComponent() != null) {
            application.getServiceComponent().inject(this);
            loadEcgDetail();
        }
    }

    public void setOnEcgImageClickListener(OnEcgImageClickListener listener) {
        this.ecgImageClickListener = listener;
    }

    @Override
    protected void onInflateView() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setTextSize(15);
        titleView.setTextColor(Color.BLACK);
        titleView.setText("心电图报告");
        detailView = new TextView(context);
        detailView.setTextSize(13);
        detailView.setTextColor(Color.GRAY);
        detailView.setText("点击查看");
        content.addView(titleView);
        content.addView(detailView);
        buildFrame(content);
    }

    @Override
    protected void onFindViewById() {
    }

    @Override
    protected void onSetUpView() {
    }

    @Override
    protected void onBubbleClick() {
        if (ecgImageClickListener != null) {
            ecgImageClickListener.onEcgImageClick(bubbleLayout);
            return;
        }
        Intent intent = new Intent(context, ShowEcgNewActivity.class);
        intent.putExtra("huid", ecgHuid);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void loadEcgDetail() {
        apiService.getEcgDetail(ecgHuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<EcgDetailModel>>() {
                    @Override
                    public void onNext(Response<EcgDetailModel> response) {
                        EcgDetailModel detail = response.body();
                        if (detail != null) {
                            detailView.setText(detail.getMeasure_time() + "  心率 " + detail.getBpm() + " 次/分");
                        }
                    }
                });
    }
}
