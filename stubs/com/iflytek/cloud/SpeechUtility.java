// Stand-in for the iFlytek MSC SDK (not served): the SDK entry that SpeechRecognizer needs first.
// Without a speech service the app id in the parameters is not checked.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    /**
     * @param params "appid=..." and further "key=value" pairs separated by ","
     */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }

    public static synchronized SpeechUtility getUtility() {
        return utility;
    }
}
