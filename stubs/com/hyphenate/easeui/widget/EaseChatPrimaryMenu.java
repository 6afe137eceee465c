// Stand-in for the stock EaseUI module (not served): the input row of the chat input menu, with a
// voice/keyboard switch, the text field, a press-to-speak button, a "+" button and a send button.
// EaseChatInputMenu wires the buttons in init().
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class EaseChatPrimaryMenu extends LinearLayout {
    public EditText editText;
    final Button voiceButton;
    final Button pressToSpeakButton;
    final Button moreButton;
    final Button sendButton;

    public EaseChatPrimaryMenu(Context context) {
        this(context, null);
    }

    public EaseChatPrimaryMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        voiceButton = addButton("语音");
        editText = new EditText(context);
        editText.setMaxLines(4);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        pressToSpeakButton = new Button(context);
        pressToSpeakButton.setText("按住 说话");
        pressToSpeakButton.setVisibility(GONE);
        addView(pressToSpeakButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        moreButton = addButton("+");
        sendButton = addButton("发送");
        sendButton.setVisibility(GONE);
        // The send button replaces "+" while there is text to send.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean hasText = !TextUtils.isEmpty(s);
                sendButton.setVisibility(hasText ? VISIBLE : GONE);
                moreButton.setVisibility(hasText ? GONE : VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private Button addButton(String text) {
        Button button = new Button(getContext());
        button.setText(text);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    /**
     * Switches between typing and press-to-speak.
     */
    void toggleVoiceMode() {
        boolean toVoice = pressToSpeakButton.getVisibility() != VISIBLE;
        pressToSpeakButton.setVisibility(toVoice ? VISIBLE : GONE);
        editText.setVisibility(toVoice ? GONE : VISIBLE);
        voiceButton.setText(toVoice ? "键盘" : "语音");
        boolean showSend = !toVoice && !TextUtils.isEmpty(editText.getText());
        sendButton.setVisibility(showSend ? VISIBLE : GONE);
        moreButton.setVisibility(showSend ? GONE : VISIBLE);
        if (!toVoice) {
            editText.requestFocus();
        }
    }
}
