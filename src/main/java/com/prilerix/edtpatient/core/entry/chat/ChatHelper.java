package com.prilerix.edtpatient.core.entry.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * 登录后的环信聊天登录：成功后加载群组和会话。
 */
public class ChatHelper {

    private static final ChatHelper INSTANCE = new ChatHelper();

    private ChatHelper() {
    }

    public static ChatHelper getInstance() {
        return INSTANCE;
    }

    public void login(String huid, String password) {
        EMClient.getInstance().login(huid, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
