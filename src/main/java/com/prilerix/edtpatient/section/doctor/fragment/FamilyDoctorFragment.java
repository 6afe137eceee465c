package com.prilerix.edtpatient.section.doctor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilerix.edtpatient.core.base.BaseFragment;
import com.prilerix.edtpatient.section.chat.activity.RegularChattingActivity;
import com.prilerix.edtpatient.section.chat.helper.RegularChatHelper;
import com.prilerix.edtpatient.section.doctor.presenter.ConsultChatPresenter;
import com.prilerix.edtpatient.section.doctor.team.PatientsConsultChatView;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;

/**
 * 私人医生：服务说明和“咨询私人医生”。已有进行中的私人医生对话时直接进入它，否则走
 * RegularChatHelper（发起已支付的咨询，或去支付）。
 */
public class FamilyDoctorFragment extends BaseFragment implements PatientsConsultChatView {

    private ConsultChatPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        TextView intro = new TextView(inflater.getContext());
        intro.setText("私人医生为您提供一对一的健康咨询，咨询时间 08:00-21:00。");
        root.addView(intro);
        Button consult = new Button(inflater.getContext());
        consult.setText("咨询私人医生");
        consult.setOnClickListener(v -> openChat());
        root.addView(consult);
        return root;
    }

    /**
     * 打开私人医生对话（宿主标题栏的对话按钮也调它）。
     */
    public void openChat() {
        if (presenter == null) {
            presenter = new ConsultChatPresenter(mContext);
            presenter.attachView(this);
        }
        presenter.openConsultChat();
    }

    @Override
    public void showChat(PatientsConsultChatModel chat) {
        Intent intent = new Intent(mContext, RegularChattingActivity.class);
        intent.putExtra("trans", chat);
        startActivity(intent);
    }

    @Override
    public void showEmpty() {
        RegularChatHelper.startRegularChat(mContext, mUser.getBean().getChannel(), null);
    }

    @Override
    public void showError() {
        RegularChatHelper.startRegularChat(mContext, mUser.getBean().getChannel(), null);
    }
}
