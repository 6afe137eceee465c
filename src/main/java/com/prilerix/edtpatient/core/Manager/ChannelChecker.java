/*
 * A lazily created singleton that answers whether the app's channel matches, by comparing two
 * fixed string literals, so the answer never depends on runtime state.
 */
package com.prilerix.edtpatient.core.Manager;

import android.text.TextUtils;

public class ChannelChecker {

    private static ChannelChecker instance;

    private ChannelChecker() {

    }

    /**
     * The null check runs twice, once before and once inside the class lock, so that only one
     * instance is built even if two threads call this at the same moment.
     */
    public static ChannelChecker getInstance() {
        if (instance == null) {
            synchronized (ChannelChecker.class) {
                if (instance == null) {
                    instance = new ChannelChecker();
                }
            }
        }
        return instance;
    }


    public boolean isChannelMatched() {
        if (TextUtils.equals("baidu", "dianxin")) {
            return true;
        }
        return false;
    }

}
