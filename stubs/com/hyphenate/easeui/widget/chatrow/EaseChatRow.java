// Stand-in for the stock EaseUI module (not served): base of the chat list rows. The row shows the
// time (when far enough from the previous row), the sender's avatar, the bubble with the
// subclass's content and, for sent messages, the progress or failed state. The frame is built in
// code (buildFrame); a subclass that inflates a layout of its own assigns the fields it has in
// onFindViewById. Everything is set up in the constructor, so the hooks run before a subclass's
// own constructor arguments are stored: such a subclass stores them and calls onSetUpView again.
package com.hyphenate.easeui.widget.chatrow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class EaseChatRow extends LinearLayout {
    /** Rows closer in time than this share the earlier row's time label. */
    private static final long TIME_LABEL_GAP = 30 * 1000L;

    protected LayoutInflater inflater;
    protected Context context;
    protected BaseAdapter adapter;
    protected EMMessage message;
    protected int position;
    protected Activity activity;

    protected TextView timeStampView;
    protected ImageView userAvatarView;
    protected View bubbleLayout;
    protected TextView usernickView;
    protected ProgressBar progressBar;
    protected ImageView statusView;

    private OnAvatarClickListener avatarClickListener;
    private OnStatusClickListener statusClickListener;

    public interface OnAvatarClickListener {
        void onClick();
    }

    public interface OnStatusClickListener {
        /**
         * The failed mark of a sent message was tapped.
         */
        void onClick(EMMessage message, int position);
    }

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        onInflateView();
        onFindViewById();
        setUpBaseView();
        onSetUpView();
    }

    public void setOnAvatarClickListener(OnAvatarClickListener listener) {
        this.avatarClickListener = listener;
    }

    public void setOnStatusClickListener(OnStatusClickListener listener) {
        this.statusClickListener = listener;
    }

    /**
     * Adds the row's views to this row, usually through buildFrame.
     */
    protected abstract void onInflateView();

    /**
     * Looks up the subclass's own views after onInflateView.
     */
    protected abstract void onFindViewById();

    /**
     * Shows the message in the subclass's views.
     */
    protected abstract void onSetUpView();

    protected abstract void onBubbleClick();

    /**
     * Builds the standard frame around content: time label, avatar, bubble and send state; the
     * avatar sits left for received and right for sent messages.
     */
    protected void buildFrame(View content) {
        float density = getResources().getDisplayMetrics().density;
        boolean received = message.direct() == EMMessage.Direct.RECEIVE;
        int padding = (int) (8 * density);
        setPadding(padding, padding / 2, padding, padding / 2);

        timeStampView = new TextView(context);
        timeStampView.setTextSize(12);
        timeStampView.setTextColor(Color.GRAY);
        timeStampView.setGravity(Gravity.CENTER);
        addView(timeStampView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout line = new LinearLayout(context);
        line.setOrientation(HORIZONTAL);
        line.setGravity(received ? Gravity.START : Gravity.END);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        int avatarSize = (int) (40 * density);
        userAvatarView = new ImageView(context);
        userAvatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams avatarParams = new LayoutParams(avatarSize, avatarSize);
        avatarParams.setMargins(padding / 2, 0, padding / 2, 0);

        LinearLayout bubbleColumn = new LinearLayout(context);
        bubbleColumn.setOrientation(VERTICAL);
        usernickView = new TextView(context);
        usernickView.setTextSize(12);
        usernickView.setTextColor(Color.GRAY);
        usernickView.setVisibility(GONE);
        bubbleColumn.addView(usernickView);
        LinearLayout bubble = new LinearLayout(context);
        bubble.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(6 * density);
        // Sent bubbles are green with dark text, received ones white.
        background.setColor(received ? Color.WHITE : 0xffa0e75a);
        bubble.setBackground(background);
        bubble.addView(content);
        bubbleColumn.addView(bubble);
        bubbleLayout = bubble;

        progressBar = new ProgressBar(context);
        int stateSize = (int) (20 * density);
        statusView = new ImageView(context);
        statusView.setImageDrawable(failedMark(stateSize));
        statusView.setContentDescription("发送失败");
        LinearLayout.LayoutParams stateParams = new LayoutParams(stateSize, stateSize);
        stateParams.gravity = Gravity.CENTER_VERTICAL;
        stateParams.setMargins(padding / 2, 0, padding / 2, 0);

        if (received) {
            line.addView(userAvatarView, avatarParams);
            line.addView(bubbleColumn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0));
        } else {
            line.addView(progressBar, stateParams);
            line.addView(statusView, new LayoutParams(stateParams));
            line.addView(bubbleColumn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0));
            line.addView(userAvatarView, avatarParams);
        }
        // Leaves room on the far side so long bubbles wrap instead of pushing the avatar out.
        int margin = (int) (48 * density);
        ((LayoutParams) bubbleColumn.getLayoutParams()).setMargins(received ? 0 : margin, 0, received ? margin : 0, 0);
    }

    private static GradientDrawable failedMark(int size) {
        GradientDrawable mark = new GradientDrawable();
        mark.setShape(GradientDrawable.OVAL);
        mark.setColor(Color.RED);
        mark.setSize(size, size);
        return mark;
    }

    private void setUpBaseView() {
        if (timeStampView != null) {
            if (isFarFromPreviousRow()) {
                timeStampView.setText(formatTime(message.getMsgTime()));
                timeStampView.setVisibility(VISIBLE);
            } else {
                timeStampView.setVisibility(GONE);
            }
        }
        EaseUser user = findUser(message.getFrom());
        if (userAvatarView != null) {
            showAvatar(user);
            userAvatarView.setOnClickListener(v -> {
                if (avatarClickListener != null) {
                    avatarClickListener.onClick();
                }
            });
        }
        if (usernickView != null && message.getChatType() != EMMessage.ChatType.Chat
                && message.direct() == EMMessage.Direct.RECEIVE) {
            usernickView.setText(user != null ? user.getNickname() : message.getFrom());
            usernickView.setVisibility(VISIBLE);
        }
        if (bubbleLayout != null) {
            bubbleLayout.setOnClickListener(v -> onBubbleClick());
        }
        showSendState();
    }

    private boolean isFarFromPreviousRow() {
        if (position <= 0 || adapter == null || position - 1 >= adapter.getCount()) {
            return true;
        }
        Object previous = adapter.getItem(position - 1);
        return !(previous instanceof EMMessage)
                || Math.abs(message.getMsgTime() - ((EMMessage) previous).getMsgTime()) > TIME_LABEL_GAP;
    }

    private static String formatTime(long time) {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(time));
        String pattern = today.equals(day) ? "HH:mm" : "yyyy-MM-dd HH:mm";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    private static EaseUser findUser(String username) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        return provider == null || username == null ? null : provider.getUser(username);
    }

    private void showAvatar(EaseUser user) {
        ColorDrawable placeholder = new ColorDrawable(message.direct() == EMMessage.Direct.RECEIVE ? 0xff6195d7 : 0xff9e9e9e);
        if (user == null || TextUtils.isEmpty(user.getAvatar())) {
            userAvatarView.setImageDrawable(placeholder);
            return;
        }
        Glide.with(context).load(user.getAvatar()).placeholder(placeholder).error(placeholder).into(userAvatarView);
    }

    /**
     * Received messages show no state; sent ones show progress while going out and the red mark
     * when they failed.
     */
    private void showSendState() {
        boolean sent = message.direct() == EMMessage.Direct.SEND;
        EMMessage.Status status = message.status();
        if (progressBar != null) {
            boolean pending = sent && (status == EMMessage.Status.CREATE || status == EMMessage.Status.INPROGRESS);
            progressBar.setVisibility(pending ? VISIBLE : GONE);
        }
        if (statusView != null) {
            statusView.setVisibility(sent && status == EMMessage.Status.FAIL ? VISIBLE : GONE);
            statusView.setOnClickListener(v -> {
                if (statusClickListener != null) {
                    statusClickListener.onClick(message, position);
                }
            });
        }
    }
}
