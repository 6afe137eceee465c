/*
 * Record list for a BinderConsultActivity host: requestRecords takes huid from the host, shows a
 * toast and stops when it is empty, and otherwise loads.
 */
package com.prilerix.edtpatient.section.chat.fragment;

import android.text.TextUtils;

import com.prilerix.edtpatient.section.chat.activity.BinderConsultActivity;

public class BinderConsultFragment extends ConsultFragment {

    @Override
    protected void requestRecords() {

        huid = ((BinderConsultActivity) mContext).huid;
        if (TextUtils.isEmpty(huid)) {
            showToastMessage("数据异常");
            return;
        }
        loadRecords();
    }
}
