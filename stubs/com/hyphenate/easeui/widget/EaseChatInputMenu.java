// Stand-in for the stock EaseUI module (not served): the chat input menu, an input row
// (EaseChatPrimaryMenu) above a grid of extra actions (EaseChatExtendMenu) that "+" opens.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.hyphenate.easeui.domain.EaseEmojicon;

public class EaseChatInputMenu extends LinearLayout {
    public EaseChatPrimaryMenu chatPrimaryMenu;
    private final EaseChatExtendMenu chatExtendMenu;
    private ChatInputMenuListener listener;
    private OnExtendListener extendListener;
    private boolean inited;

    public EaseChatInputMenu(Context context) {
        this(context, null);
    }

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        chatPrimaryMenu = new EaseChatPrimaryMenu(context);
        addView(chatPrimaryMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        chatExtendMenu = new EaseChatExtendMenu(context);
        chatExtendMenu.setVisibility(GONE);
        addView(chatExtendMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Wires the input row's buttons; later calls do nothing.
     */
    public void init() {
        if (inited) {
            return;
        }
        inited = true;
        final EaseChatPrimaryMenu menu = chatPrimaryMenu;
        menu.sendButton.setOnClickListener(v -> {
            String content = menu.editText.getText().toString();
            menu.editText.setText("");
            if (listener != null) {
                listener.onSendMessage(content);
            }
        });
        menu.voiceButton.setOnClickListener(v -> {
            hideExtendMenuContainer();
            hideKeyboard();
            menu.toggleVoiceMode();
        });
        menu.moreButton.setOnClickListener(v -> toggleExtendMenu());
        menu.editText.setOnClickListener(v -> hideExtendMenuContainer());
        menu.pressToSpeakButton.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                menu.pressToSpeakButton.setText("松开 结束");
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                menu.pressToSpeakButton.setText("按住 说话");
            }
            return listener != null && listener.onPressToSpeakBtnTouch(v, event);
        });
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public void setExtendListener(OnExtendListener extendListener) {
        this.extendListener = extendListener;
    }

    public void registerExtendMenuItem(String name, int drawableRes, int itemId,
                                       EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
        chatExtendMenu.registerMenuItem(name, drawableRes, itemId, listener);
    }

    public void unRisterExtendMenuItem(int itemId) {
        chatExtendMenu.unregisterMenuItem(itemId);
    }

    public void hideExtendMenuContainer() {
        chatExtendMenu.setVisibility(GONE);
    }

    public void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(chatPrimaryMenu.editText.getWindowToken(), 0);
        }
    }

    private void toggleExtendMenu() {
        if (chatExtendMenu.getVisibility() == VISIBLE) {
            hideExtendMenuContainer();
            return;
        }
        hideKeyboard();
        chatExtendMenu.setVisibility(VISIBLE);
        if (extendListener != null) {
            extendListener.OnExtend();
        }
    }

    public interface ChatInputMenuListener {

        void onSendMessage(String content);

        void onBigExpressionClicked(EaseEmojicon emojicon);

        /**
         * @return whether the touch was consumed
         */
        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);
    }

    public interface OnExtendListener {
        /**
         * The extra-action grid has just been opened.
         */
        void OnExtend();
    }
}
