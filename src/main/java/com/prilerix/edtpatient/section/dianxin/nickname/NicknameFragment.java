/*
 * Step of the append-info flow that also collects a nickname. The nickname is stored on the
 * hosting AppendInfoActivity before the inherited name submission runs.
 */
package com.prilerix.edtpatient.section.dianxin.nickname;

import android.text.TextUtils;
import android.view.View;

import com.prilerix.edtpatient.section.appendinfo.AppendInfoActivity;
import com.prilerix.edtpatient.section.appendinfo.fragment.AppendInfoFirstFragment;

public class NicknameFragment extends AppendInfoFirstFragment {

    @Override
    protected boolean validateName(String name) {
        // Always returns false, whatever name is given.
        return false;
    }

    @Override
    protected void submitName(String aName) {
        String nickname = mEtUserNickname.getText().toString().trim();
        // A blank nickname shows a toast and stops here, so super.submitName is not called.
        if (TextUtils.isEmpty(nickname)) {
            showToastMessage("请填写昵称");
            return;
        }
        ((AppendInfoActivity) mContext).nickname = nickname;
        super.submitName(aName);
    }

    @Override
    public void initView() {
        super.initView();
        mLlUserNickname.setVisibility(View.VISIBLE);
    }
}
