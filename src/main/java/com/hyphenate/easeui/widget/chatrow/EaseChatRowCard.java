package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * 首次咨询的卡片：患者的姓名、性别、年龄和所提的问题。
 */
public class EaseChatRowCard extends EaseChatRow {
    protected TextView patientView;
    protected TextView questionView;

    public EaseChatRowCard(Context context, EMMessage message, int position, BaseAdapter adapter,
                           String name, String sex, String age) {
        super(context, message, position, adapter);
        StringBuilder patient = new StringBuilder("患者：");
        patient.append(TextUtils.isEmpty(name) ? "" : name);
        if (!TextUtils.isEmpty(sex)) {
            patient.append("  ").append(sex);
        }
        if (!TextUtils.isEmpty(age)) {
            patient.append("  ").append(age).append("岁");
        }
        patientView.setText(patient);
    }

    @Override
    protected void onInflateView() {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        patientView = new TextView(context);
        patientView.setTextSize(13);
        patientView.setTextColor(Color.GRAY);
        questionView = new TextView(context);
        questionView.setTextSize(15);
        questionView.setTextColor(Color.BLACK);
        card.addView(patientView);
        card.addView(questionView);
        buildFrame(card);
    }

    @Override
    protected void onFindViewById() {
    }

    @Override
    protected void onSetUpView() {
        if (message.getBody() instanceof EMTextMessageBody) {
            questionView.setText(((EMTextMessageBody) message.getBody()).getMessage());
        }
    }

    @Override
    protected void onBubbleClick() {
    }
}
