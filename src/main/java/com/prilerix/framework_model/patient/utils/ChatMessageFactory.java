package com.prilerix.framework_model.patient.utils;

import android.text.TextUtils;

import com.prilerix.framework_common.bean.chat.ExtBean;
import com.prilerix.framework_common.bean.chat.MessageLocalModel;
import com.prilerix.framework_common.bean.chat.PostActionBean;
import com.prilerix.framework_common.bean.chat.PostMsgBean;
import com.prilerix.framework_common.bean.chat.PostTxtMsgBean;
import com.prilerix.framework_common.bean.chat.message.ChatExtBean;
import com.prilerix.framework_common.bean.chat.message.ChatItemModel;
import com.prilerix.framework_common.bean.chat.message.ParsedDataBean;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Converts between the server's chat items, the locally stored messages (MessageLocalModel) and
 * the EMMessages the chat rows show. Every message is a text message; its kind and file are in
 * the ext attributes the rows read: "type" (txt, ecg, img, audio, hint), "act", "chuid" (the
 * consultation), "ctype", "huid" (the server message), "length", "url" (a local file).
 * A local model whose "to" is the logged-in user was received, any other was sent.
 */
public class ChatMessageFactory {

    /**
     * Consultation kind of a chat type (1 chat, 2 team, 4 vip, 5 ecg, 6 visit, 7 reg).
     */
    private static String ctypeOf(int chatType) {
        switch (chatType) {
            case 2:
                return "team";
            case 4:
                return "vip";
            case 5:
                return "ecg";
            case 6:
                return "visit";
            case 7:
                return "reg";
            default:
                return "chat";
        }
    }

    /**
     * The message of a stored model in the consultation chatHuid; null without a model.
     */
    public static EMMessage prepareMessage(MessageLocalModel model, String chatHuid, int chatType) {
        if (model == null) {
            return null;
        }
        if (TextUtils.isEmpty(model.getChuid())) {
            model.setChuid(chatHuid);
        }
        boolean received = TextUtils.equals(model.getTo(), EMClient.getInstance().getCurrentUser());
        EMMessage message = received ? EMMessage.createReceiveMessage(EMMessage.Type.TXT)
                : EMMessage.createSendMessage(EMMessage.Type.TXT);
        if (!received) {
            message.setTo(model.getTo());
        }
        fill(message, model, chatType);
        return message;
    }

    /**
     * The outgoing message of a model, to the given user.
     */
    public static EMMessage createEMMessage(MessageLocalModel model, String to, int chatType) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setTo(to);
        fill(message, model, chatType);
        return message;
    }

    private static void fill(EMMessage message, MessageLocalModel model, int chatType) {
        message.addBody(new EMTextMessageBody(model.getMsg() == null ? "" : model.getMsg()));
        message.setChatType(chatType == 2 ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat);
        message.setMsgId(model.getMsgId());
        message.setMsgTime(model.getMsgTime());
        message.setStatus(statusOf(model.getMessageStatus()));
        message.setUnread(!model.isMessageRead());
        setIfPresent(message, "type", model.getType());
        setIfPresent(message, "chuid", model.getChuid());
        setIfPresent(message, "ctype", TextUtils.isEmpty(model.getCtype()) ? ctypeOf(chatType) : model.getCtype());
        setIfPresent(message, "huid", model.getMsg_huid());
        setIfPresent(message, "length", model.getLength());
        setIfPresent(message, "visit_huid", model.getVisit_huid());
        setIfPresent(message, "url", model.getFileLocalPath());
    }

    private static void setIfPresent(EMMessage message, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            message.setAttribute(name, value);
        }
    }

    private static EMMessage.Status statusOf(String status) {
        if (TextUtils.isEmpty(status)) {
            return EMMessage.Status.SUCCESS;
        }
        try {
            return EMMessage.Status.valueOf(status);
        } catch (IllegalArgumentException e) {
            return EMMessage.Status.SUCCESS;
        }
    }

    /**
     * Marks a message as sent by the given user (group chats show who wrote it).
     */
    public static void applyChatSource(EMMessage message, String chatSource) {
        if (message != null && !TextUtils.isEmpty(chatSource)) {
            message.setAttribute("user_id", chatSource);
        }
    }

    public static void attachSelfHuid(EMMessage message, String selfHuid) {
        if (message != null && !TextUtils.isEmpty(selfHuid)) {
            message.setFrom(selfHuid);
        }
    }

    /**
     * The stored form of a server item of consultation chatHuid.
     */
    public static MessageLocalModel createMessage(ChatItemModel item, String selfHuid, int chatType, String chatHuid) {
        return fromItem(item, selfHuid, chatType, chatHuid, chatHuid);
    }

    /**
     * The stored form of a server item in a chat with userName.
     */
    public static MessageLocalModel toLocalModel(ChatItemModel item, String selfHuid, int chatType, String userName) {
        return fromItem(item, selfHuid, chatType, null, userName);
    }

    public static List<MessageLocalModel> toLocalModels(List<ChatItemModel> items, String selfHuid, int chatType,
                                                        String userName) {
        List<MessageLocalModel> models = new ArrayList<>();
        if (items != null) {
            for (ChatItemModel item : items) {
                models.add(toLocalModel(item, selfHuid, chatType, userName));
            }
        }
        return models;
    }

    public static List<EMMessage> toEMMessages(List<MessageLocalModel> models, String userName, int chatType) {
        List<EMMessage> messages = new ArrayList<>();
        if (models != null) {
            for (MessageLocalModel model : models) {
                EMMessage message = prepareMessage(model, model.getChuid(), chatType);
                if (message != null && message.direct() == EMMessage.Direct.RECEIVE) {
                    message.setFrom(userName);
                }
                if (message != null) {
                    messages.add(message);
                }
            }
        }
        return messages;
    }

    private static MessageLocalModel fromItem(ChatItemModel item, String selfHuid, int chatType, String chatHuid,
                                              String peer) {
        MessageLocalModel model = new MessageLocalModel();
        ParsedDataBean data = item.getParsed_data();
        ChatExtBean ext = data == null ? null : data.getExt();
        boolean mine = item.getUser() != null && TextUtils.equals(item.getUser().getHuid(), selfHuid);
        model.setMsgId(item.getHuid());
        model.setMsg_huid(item.getHuid());
        model.setChuid(chatHuid);
        model.setCtype(ctypeOf(chatType));
        model.setTo(mine ? peer : selfHuid);
        model.setType(ext == null || TextUtils.isEmpty(ext.getType()) ? "txt" : ext.getType());
        model.setMsg(data == null ? "" : data.getMsg());
        model.setLength(ext == null ? null : ext.getLength());
        model.setTimestamp(item.getTimestamp());
        model.setMsgTime(item.getTimestamp());
        model.setMessageStatus(EMMessage.Status.SUCCESS.name());
        model.setMessageRead(true);
        return model;
    }

    public static MessageLocalModel createTextLocalModel(String chatSource, String userName, String type, int chatType,
                                                         PostTxtMsgBean bean) {
        MessageLocalModel model = outgoing(userName, type, chatType, bean.getExt());
        model.setMsg(bean.getMsg());
        return model;
    }

    public static MessageLocalModel createActionLocalModel(String chatSource, String userName, String type,
                                                           int chatType, PostActionBean bean) {
        MessageLocalModel model = outgoing(userName, type, chatType, bean.getExt());
        model.setMsg(bean.getMsg());
        return model;
    }

    public static MessageLocalModel createFileLocalModel(String chatSource, String userName, String type,
                                                         String filePath, int chatType, PostMsgBean bean) {
        MessageLocalModel model = outgoing(userName, type, chatType, bean.getExt());
        model.setMsg("audio".equals(type) ? "[语音]" : "[图片]");
        model.setFileLocalPath(filePath);
        model.setLength(bean.getExt() == null ? null : bean.getExt().getLength());
        return model;
    }

    /**
     * A new outgoing message to userName, still being sent.
     */
    private static MessageLocalModel outgoing(String userName, String type, int chatType, ExtBean ext) {
        MessageLocalModel model = new MessageLocalModel();
        long now = System.currentTimeMillis();
        model.setMsgId(UUID.randomUUID().toString());
        model.setChuid(ext == null ? null : ext.getChat_id());
        model.setCtype(ctypeOf(chatType));
        model.setVisit_huid(ext == null ? null : ext.getVisit_huid());
        model.setTo(userName);
        model.setType(type);
        model.setTimestamp(now);
        model.setMsgTime(now);
        model.setMessageStatus(EMMessage.Status.INPROGRESS.name());
        model.setMessageRead(true);
        return model;
    }
}
