/*
 * Holds an enabled flag and a type or label string; each constructor sets only some of them. isEcg
 * matches type "ecg" and isChatOrGroup matches "chat", "vip" or "team". Both return false while
 * type is unset.
 */
package com.prilerix.framework_model.common.chat;

import android.text.TextUtils;

public class ChatTypeChecker {
    private boolean enabled;
    public String type;
    public String label;

    public ChatTypeChecker(boolean enabled) {
        this.enabled = enabled;
    }

    public ChatTypeChecker(String label) {
        this.label = label;
    }

    public ChatTypeChecker(boolean enabled, String type) {
        this.enabled = enabled;
        this.type = type;
    }

    /**
     * 是否是心电图类型
     */
    public boolean isEcg() {
        return !TextUtils.isEmpty(this.type) && TextUtils.equals(type, "ecg");
    }

    /**
     * 是否是 chat、vip 或 team 类型
     */
    public boolean isChatOrGroup() {
        return !TextUtils.isEmpty(this.type) &&
                (TextUtils.equals(type, "chat") || TextUtils.equals(type, "vip") || TextUtils.equals(type, "team"));
    }

    public boolean isEnabled() {
        return enabled;
    }

}
