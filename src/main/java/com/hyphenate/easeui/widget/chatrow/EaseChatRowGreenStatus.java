package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * 状态提示（ext "type" 为 "hint"）：居中的一行灰字，不带头像和气泡。ext 中以客户端
 * （如 "patient_sys"）为键的文字优先，没有时显示消息本身。
 */
public class EaseChatRowGreenStatus extends EaseChatRow {
    protected TextView hintView;

    public EaseChatRowGreenStatus(Context context, EMMessage message, int position, BaseAdapter adapter,
                                  String client) {
        super(context, message, position, adapter);
        String text = message.getStringAttribute(client, null);
        if (text != null) {
            hintView.setText(text);
        }
    }

    @Override
    protected void onInflateView() {
        hintView = new TextView(context);
        hintView.setTextSize(12);
        hintView.setTextColor(Color.GRAY);
        hintView.setGravity(Gravity.CENTER);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        hintView.setPadding(padding, padding, padding, padding);
        addView(hintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFindViewById() {
    }

    @Override
    protected void onSetUpView() {
        if (message.getBody() instanceof EMTextMessageBody) {
            hintView.setText(((EMTextMessageBody) message.getBody()).getMessage());
        }
    }

    @Override
    protected void onBubbleClick() {
    }
}
