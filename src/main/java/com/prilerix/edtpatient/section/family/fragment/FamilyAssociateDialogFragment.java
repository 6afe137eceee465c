/*
 * Shows a dialog announcing a family association for the record whose id arrives as the argument
 * "id", along with the flag "isList". initData loads that member through FamilyDataModel and fills
 * names, avatars and the creation time into the shared layout. If the id is empty, it closes the
 * dialog and the activity instead. The button opens FamilyAssociateActivity for the record and
 * passes the isList flag on. It then runs the same close sequence as the inherited close icon.
 */
package com.prilerix.edtpatient.section.family.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.family.request.FamilyDataModel;
import com.prilerix.edtpatient.section.family.activity.FamilyAssociateActivity;
import com.prilerix.framework_common.bean.base.UserPhoneBean;
import com.prilerix.framework_common.bean.patient.family.FamilyItemBean;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.display.AvatarLoader;
import com.prilerix.framework_common.display.DateUtil;

import java.text.ParseException;

public class FamilyAssociateDialogFragment extends BasePushDialogFragment {
    private String familyId;
    private FamilyDataModel presenter;
    /**
     * Defaults to false when the arguments lack isList or are absent. It is passed unchanged to
     * FamilyAssociateActivity.startWithList.
     */
    private boolean fromList;

    @Override
    public void initArgument() {
        super.initArgument();
        Bundle bundle = getArguments();
        if (bundle != null) {
            familyId = bundle.getString("id");
            fromList = bundle.getBoolean("isList", false);
        }
    }

    @Override
    public void initData() {
        super.initData();
        if (!TextUtils.isEmpty(familyId)) {
            presenter = new FamilyDataModel(mContext);
            // Fills the layout the same way as EncourageDialogFragment, but with
            // associate_dialog_main_hint. Only onSuccess is handled, so nothing here reacts to a
            // failed request.
            presenter.getFamilyMember(familyId, new ResultCallback2<FamilyItemBean>() {
                @Override
                public void onSuccess(FamilyItemBean familyItemBean) {
                    UserPhoneBean member = familyItemBean.getUser();
                    if (member != null) {
                        if (!TextUtils.isEmpty(member.getName())) {
                            mTvContent.setText(String.format(getResources().getString(R.string.associate_dialog_main_hint), member.getName()));
                        }
                        // Adding "" hands loadAvatar a String whatever getImage returns, and a
                        // null image becomes the text null.
                        AvatarLoader.loadAvatar(mContext, mRivOtherIcon, member.getSex(), member.getImage() + "", member.getHuid());
                    }
                    UserPhoneBean user = familyItemBean.getPeer();
                    if (user != null) {
                        AvatarLoader.loadAvatar(mContext, mRivUserIcon, user.getSex(), user.getImage() + "", user.getHuid());
                    }
                    if (!TextUtils.isEmpty(familyItemBean.getCreate_time())) {
                        String time = null;
                        try {
                            // A ParseException leaves time null, and the empty check below then
                            // keeps the layout's date text.
                            time = DateUtil.reformatDate(familyItemBean.getCreate_time(), "yyyy年MM月dd日 HH:mm", "yyyy-MM-dd HH:mm:ss");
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
        mBtnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The association screen starts first, while mContext is still a live activity.
                // The dialog then closes, the family list may reopen, and the host finishes last.
                FamilyAssociateActivity.startWithList(mContext, familyId, fromList);
                dismiss();
                if (shouldOpenFamilyList())
                    openFamilyList();
                if (mContext != null) {
                    mContext.finish();
                }
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        mIvTopBg.setImageResource(R.drawable.family_bg_four);
        mIvMiddle.setImageResource(R.drawable.family_arrow_icon);
        // Unlike EncourageDialogFragment, the button stays visible and gets this label, while the
        // hint text is hidden.
        mBtnClick.setText("去查看");
        mTvContentHint.setVisibility(View.GONE);
    }
}
