// Stand-in for the Hyphenate chat SDK (not served): result callback of login, logout and send.
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
