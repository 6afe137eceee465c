/*
 * Converts a list of chat items into EMMessage objects and delivers them, with any pending
 * messages appended, to a callback. Each item is built from its copy stored in the local database
 * if one exists, and otherwise from the item itself. One shared instance is used, and chatHuid and
 * selfHuid come from the base class, so chatHuid must be set before building or nothing is
 * delivered. Pending messages set through setPendingMessages stay on the instance across calls.
 */
package com.prilerix.edtpatient.section.chat.data;

import android.content.Context;
import android.text.TextUtils;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.framework_common.bean.chat.MessageLocalModel;
import com.prilerix.framework_common.bean.chat.message.ChatItemModel;
import com.prilerix.framework_common.database.DbUtils;
import com.prilerix.framework_model.common.chat.BaseLocalMessageSender;
import com.prilerix.framework_model.common.chat.MessageCallback;
import com.prilerix.framework_model.patient.utils.ChatMessageFactory;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

public class LocalMessageSender extends BaseLocalMessageSender {

    private LocalMessageSender() {
    }

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls cannot create
     * two.
     */
    public static synchronized LocalMessageSender getInstance() {
        if (instance == null) {
            instance = new LocalMessageSender();
        }
        return instance;
    }

    private static LocalMessageSender instance;

    @Override
    public void buildLocalMessages(ArrayList<ChatItemModel> dataSource,
                                   String messageId, MessageCallback callback,
                                   Context context, boolean isFirstLoad, int chatType) {
        // Returns without invoking the callback at all, so the caller gets no result rather than
        // an empty list.
        if (TextUtils.isEmpty(chatHuid)) {
            return;
        }
        EhcPatientApplication.getInstance().restoreUser();

        List<EMMessage> localMessages = new ArrayList<>();
        if (dataSource != null && !dataSource.isEmpty()) {
            for (int i = 0; i < dataSource.size(); i++) {
                MessageLocalModel localModel = null;
                try {
                    // Looks up the stored copy by the item's huid; a database exception is printed
                    // and treated like a missing row.
                    localModel = DbUtils.findFirstByField(MessageLocalModel.class, "msg_huid", dataSource.get(i).getHuid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (localModel != null) {
                    EMMessage message = ChatMessageFactory.prepareMessage(localModel, chatHuid, chatType);
                    if (message != null) {
                        localMessages.add(message);
                        // Skipping the fallback keeps each item to at most one message.
                        continue;
                    }
                }
                // No stored copy: build the message from the chat item itself
                try {
                    // Also reached when a stored row exists but prepareMessage returned null; an
                    // exception here drops only this item.
                    appendLocalMessage(dataSource, i, localMessages, chatType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Pending messages go after all list items. The list reference is kept as set, so the same
        // messages are appended on every call until replaced.
        if (pendingMessages != null) {
            localMessages.addAll(pendingMessages);
        }
        callback.onMessagesWithFlag(localMessages, isFirstLoad);
    }

    @Override
    public void setPendingMessages(List<EMMessage> localPendingMessages) {
        pendingMessages = localPendingMessages;
    }

    private void appendLocalMessage(ArrayList<ChatItemModel> dataSource, int i,
                                    List<EMMessage> localMessages, int chatType) {
        // Builds a message from the item, selfHuid and chatHuid, then passes it through
        // prepareMessage just like the stored path; a null result adds nothing.
        EMMessage message = ChatMessageFactory.prepareMessage(
            ChatMessageFactory.createMessage(dataSource.get(i), selfHuid, chatType, chatHuid), chatHuid, chatType);
        if (message != null) {
            localMessages.add(message);
        }
    }
}
