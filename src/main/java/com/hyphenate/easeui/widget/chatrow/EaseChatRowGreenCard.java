package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;

import com.prilerix.framework_common.bean.common.VisitModel;
import com.hyphenate.chat.EMMessage;

/**
 * 绿色通道的首条消息卡片：就诊的专家、期望日期与病情描述。没有就诊记录时只显示消息本身。
 */
public class EaseChatRowGreenCard extends EaseChatRowCard {

    public EaseChatRowGreenCard(Context context, EMMessage message, int position, BaseAdapter adapter,
                                VisitModel visit) {
        super(context, message, position, adapter, null, null, null);
        if (visit == null) {
            patientView.setText("就诊信息");
            return;
        }
        patientView.setText("专家：" + nonNull(visit.getExpert_name()) + "  期望日期：" + nonNull(visit.getExpect_date()));
        if (visit.getContent() != null) {
            questionView.setText(visit.getContent());
        }
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
