/*
 * Shows a praise dialog for one care record whose id arrives as the argument "id". initArgument
 * reads that id, and initData fetches the record through FamilyDataModel. On success it fills the
 * shared layout with the sender's name, both avatars and the creation time. Without an id, the
 * dialog and its activity close at once. initView swaps in this dialog's images and hides the
 * action button, which leaves the inherited close icon as the only way out.
 */
package com.prilerix.edtpatient.section.family.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.family.request.FamilyDataModel;
import com.prilerix.framework_common.bean.base.UserPhoneBean;
import com.prilerix.framework_common.bean.patient.family.CareItemBean;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.display.AvatarLoader;
import com.prilerix.framework_common.display.DateUtil;

import java.text.ParseException;

public class EncourageDialogFragment extends BasePushDialogFragment {
    /**
     * Stays null when no arguments were given, and initData then treats it as empty.
     */
    private String careId;
    private FamilyDataModel presenter;

    @Override
    public void initArgument() {
        super.initArgument();
        Bundle bundle = getArguments();
        if (bundle != null) {
            careId = bundle.getString("id");
        }
    }

    @Override
    public void initData() {
        super.initData();
        if (!TextUtils.isEmpty(careId)) {
            presenter = new FamilyDataModel(mContext);
            // Only onSuccess is handled here, so nothing in this class reacts to a failed request.
            presenter.getCareItem(careId, new ResultCallback2<CareItemBean>() {
                @Override
                public void onSuccess(CareItemBean careItemBean) {
                    UserPhoneBean member = careItemBean.getUser();
                    if (member != null) {
                        if (!TextUtils.isEmpty(member.getName())) {
                            // The member's name is inserted into the encourage_dialog_main_hint
                            // format string. An empty or missing name keeps the layout's text.
                            mTvContent.setText(String.format(getResources().getString(R.string.encourage_dialog_main_hint), member.getName()));
                        }
                        // Adding "" hands loadAvatar a String whatever getImage returns, and a
                        // null image becomes the text null.
                        AvatarLoader.loadAvatar(mContext, mRivOtherIcon, member.getSex(), member.getImage() + "", member.getHuid());
                    }
                    UserPhoneBean user = careItemBean.getPeer();
                    if (user != null) {
                        AvatarLoader.loadAvatar(mContext, mRivUserIcon, user.getSex(), user.getImage() + "", user.getHuid());
                    }
                    if (!TextUtils.isEmpty(careItemBean.getCreate_time())) {
                        String time = null;
                        try {
                            // The timestamp is converted between the two patterns. A
                            // ParseException leaves time null, so the empty check below keeps the
                            // layout's date text.
                            time = DateUtil.reformatDate(careItemBean.getCreate_time(), "yyyy年MM月dd日 HH:mm", "yyyy-MM-dd HH:mm:ss");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(time)) {
                            mTvContentDate.setText(time);
                        }
                    }
                }
            });
        } else {
            dismiss();
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void initView() {
        super.initView();
        mIvTopBg.setImageResource(R.drawable.family_bg_one);
        mIvMiddle.setImageResource(R.drawable.family_praise_icon);
        mBtnClick.setVisibility(View.GONE);
    }
}
