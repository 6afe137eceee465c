/*
 * Turns a list of chat messages into row views. getView takes the message at a position and passes
 * it to createChatRow, which picks a row class by message type. Text messages go on to
 * createTextChatRow, which reads the "type", "act" and "ctype" attributes to choose a specialised
 * row, such as ECG, remote image, card or hint, or else a plain text row. Each row gets avatar and
 * status click callbacks that call into the hosting ChattingActivity. If building a row throws, or
 * no row class matches, an empty TextView is shown instead.
 */
package com.prilerix.edtpatient.section.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.section.chat.EaseChatRowEcg;
import com.prilerix.edtpatient.section.chat.activity.ChattingActivity;
import com.prilerix.framework_common.bean.common.VisitModel;
import com.prilerix.framework_common.database.DbUtils;
import com.prilerix.framework_common.display.AgeUtils;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowCard;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowGreenCard;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowGreenStatus;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowImage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowRemoteImage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoice;

import java.util.List;
import java.util.Map;

public class MessageListAdapter extends BaseAdapter {

    /**
     * Held by reference and not copied. getCount and getItem read it directly, so it must be
     * non-null before the list asks for rows.
     */
    private List<EMMessage> messages;

    public MessageListAdapter(List<EMMessage> messages) {
        this.messages = messages;
    }

    /**
     * Swaps in the new list, then notifies the list view so it asks for every visible row again.
     */
    public void setData(List<EMMessage> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EaseChatRow chatRow = null;
        // The try covers both the lookup and the constructor call, so a failing row constructor
        // ends in the blank fallback instead of crashing the list.
        try {
            EMMessage message = (EMMessage) getItem(position);
            chatRow = createChatRow(parent.getContext(), message, position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when an exception was caught, or when createChatRow returned null for a type
        // other than TXT, IMAGE or VOICE.
        if (chatRow == null) {
            return new TextView(parent.getContext());
        }
        return chatRow;
    }

    /**
     * 创建consult聊天界面
     *
     * @param context ctx
     * @param message msg
     * @param position p
     */
    private EaseChatRow createChatRow(final Context context, EMMessage message, int position) {
        EaseChatRow chatRow = null;

        // Only these three types produce a row; for any other type chatRow stays null.
        switch (message.getType()) {
            case TXT:
                chatRow = createTextChatRow(context, message, position);
                break;
            case IMAGE:
                chatRow = new EaseChatRowImage(context, message, position, this);
                break;
            case VOICE:
                chatRow = new EaseChatRowVoice(context, message, position, this);
                break;
        }
        if (chatRow != null) {
            // Captures the message direction so handleAvatarClick can ignore the user's own sent
            // messages.
            chatRow.setOnAvatarClickListener(() -> handleAvatarClick(context, message.direct()));

            chatRow.setOnStatusClickListener(new EaseChatRow.OnStatusClickListener() {
                @Override
                public void onClick(EMMessage message, int position) {
                    // Drops repeated taps that ClickUtils reports as too fast.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    // The cast requires the row's context to be a ChattingActivity. It runs at
                    // click time, outside getView's try, so a ClassCastException here is not
                    // caught.
                    ChattingActivity ctx = (ChattingActivity) context;
                    ctx.onMessageStatusClick(message, position);
                }
            });
        }
        return chatRow;
    }

    private EaseChatRow createTextChatRow(Context context, EMMessage message, int position) {

        // Branch order decides which row wins. The "type" attribute is checked first, then "act",
        // then the body text. For example, a message with type "img" and act "first" renders as a
        // remote image, not a card.
        EaseChatRow chatRow = null;
        String name;
        String gender;
        String age;

        Map<String, Object> ext = message.ext();
        // This method is only reached for TXT messages, so the body cast holds.
        String msg = ((EMTextMessageBody) message.getBody()).getMessage();
        String imgUrl = "http://chat-files.example/chat/";
        String act = ext.get("act") == null ? null : (String) ext.get("act");
        String aType = null;
        String cType = null;
        // getStringAttribute throws when an attribute is missing. Each read is guarded on its own,
        // so a missing "type" does not stop the "ctype" read.
        try {
            aType = message.getStringAttribute("type");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            cType = message.getStringAttribute("ctype");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // ECG row. When the body text is the literal "ecggg", the displayed text comes from the
        // "msg" attribute instead. If that attribute is missing, the exception is caught and
        // chatRow stays null, so getView shows the blank fallback.
        if (!TextUtils.isEmpty(aType) && TextUtils.equals("ecg", aType)) {
            try {
                if (TextUtils.equals(msg, "ecggg")) {
                    msg = message.getStringAttribute("msg");
                }
                chatRow = new EaseChatRowEcg(context, message, position, this, msg);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (!TextUtils.isEmpty(aType) && TextUtils.equals("img", aType)) {
            //远程图片
            String imgEntity = (String) message.ext().get("image");
            // When no "image" attribute exists, the URLs are built from the chuid, huid and suffix
            // attributes. For example, chuid "c1", huid "h2" and suffix ".jpg" give base +
            // "c1/h2.jpg", and the thumbnail URL adds a style query. A missing attribute is joined
            // as the text "null".
            if (TextUtils.isEmpty(imgEntity)) {
                String chuid_value = (String) ext.get("chuid");
                String huid_value = (String) ext.get("huid");
                String suffix_value = (String) ext.get("suffix");
                String imageUrl = imgUrl + chuid_value + "/" + huid_value + suffix_value;
                String thumbUrl = imgUrl + chuid_value + "/" + huid_value + suffix_value + "?x-oss-process=style/thumbnail";

                // Writing the attributes back onto the message makes "image" non-empty, so later
                // rebuilds of this row skip the URL construction.
                message.setAttribute("image", "image");
                message.setAttribute("urlType", "serve");
                message.setAttribute("url", imageUrl);
                message.setAttribute("url_thumb", thumbUrl);
            }
            chatRow = new EaseChatRowRemoteImage(context, message, position, this);
        } else if (!TextUtils.isEmpty(aType) && TextUtils.equals("audio", aType)) {
            // Audio sent as a text message is drawn by the voice row, in its "audio" mode.
            chatRow = new EaseChatRowVoice(context, message, position, this, "audio");
        } else if (!TextUtils.isEmpty(act) && TextUtils.equals(act, "first")) {
            // A visit card looks up the VisitModel whose chat_huid equals the message's chuid
            // attribute. Any other first message shows a card built from the current application
            // patient.
            if (!TextUtils.isEmpty(cType) && TextUtils.equals(cType, "visit")) {
                String chat_huid = (String) ext.get("chuid");
                VisitModel visit = DbUtils.findFirstByField(VisitModel.class, "chat_huid", chat_huid);
                chatRow = new EaseChatRowGreenCard(context, message, position, this, visit);
            } else {
                EhPatientDetail detailBean = EhcPatientApplication.getInstance().getPatient().getBean();
                name = detailBean.getName();
                // Concatenating with "" turns the sex value into a String, whatever its type.
                gender = "" + detailBean.getSex();
                age = AgeUtils.getAge(detailBean.getBirthday());
                chatRow = new EaseChatRowCard(context, message, position, this, name, gender, age);
            }

        } else if (TextUtils.equals(msg, "image_download_fail")) {
            chatRow = new EaseChatRowRemoteImage(context, message, position, this);
        } else if (!TextUtils.isEmpty(aType) && TextUtils.equals(aType, "hint")) {
            chatRow = new EaseChatRowGreenStatus(context, message, position, this, "patient_sys");
        } else {
            chatRow = new EaseChatRowText(context, message, position, this);
        }
        return chatRow;
    }

    /**
     * 点击头像事件
     *
     * @param direct message.direct()
     */
    private void handleAvatarClick(Context context, EMMessage.Direct direct) {
        // Only received messages, that is the other party's avatar, trigger onConsultAgainClick,
        // and only when the row is hosted by a ChattingActivity.
        if (context instanceof ChattingActivity) {
            if (direct == EMMessage.Direct.RECEIVE) {
                ChattingActivity ctx = (ChattingActivity) context;
                ctx.onConsultAgainClick();
            }
        }
    }
}
