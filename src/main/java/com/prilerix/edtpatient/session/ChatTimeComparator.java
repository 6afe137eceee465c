/*
 * Orders consult chats by getLastTime(), largest first.
 */
package com.prilerix.edtpatient.session;

import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;

import java.text.SimpleDateFormat;
import java.util.Comparator;

public class ChatTimeComparator implements Comparator<PatientsConsultChatModel> {
    public ChatTimeComparator(SimpleDateFormat format) {

    }

    // Newest chat first
    @Override
    public int compare(PatientsConsultChatModel consult1, PatientsConsultChatModel consult2) {
        // Long.compare avoids subtraction overflow. Last times 100 and 200 give Long.compare(200,
        // 100) = 1, so the 200 chat sorts first.
        return Long.compare(consult2.getLastTime(), consult1.getLastTime());
    }

}
