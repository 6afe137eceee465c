// Stand-in for the iFlytek MSC SDK (not served): result of creating a recognizer, 0 for success.
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
