/*
 * Screen for answering one family association request, whose id comes from the argument "id".
 * initData attaches a FamilyRequestPresenter to this view and asks it to load the member. The
 * presenter calls back showFamilyMember, which fills in both people's avatars, names and phones
 * and the relation label. Agree and reject each open a confirmation dialog, and only its positive
 * button sends the answer. When the presenter reports either outcome, the screen posts an
 * OnRefreshCare event on the default EventBus, may reopen the family list, and finishes the host
 * activity.
 */
package com.prilerix.edtpatient.section.family.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.BaseEventBusFragment;
import com.prilerix.edtpatient.family.request.FamilyRequestPresenter;
import com.prilerix.edtpatient.family.request.FamilyRequestView;
import com.prilerix.edtpatient.section.family.activity.FamilyAssociateActivity;
import com.prilerix.edtpatient.section.family.activity.FamilyDialogActivity;
import com.prilerix.framework_common.bean.base.UserPhoneBean;
import com.prilerix.framework_common.bean.patient.family.FamilyItemBean;
import com.prilerix.framework_common.bean.post.OnRefreshCare;
import com.prilerix.framework_common.display.AvatarLoader;
import com.prilerix.framework_common.view.CommonTitleView;
import com.makeramen.roundedimageview.RoundedImageView;

import org.greenrobot.eventbus.EventBus;

public class FamilyAssociateFragment extends BaseEventBusFragment implements View.OnClickListener, FamilyRequestView {
    @InjectView(R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(R.id.riv_other_icon)
    RoundedImageView mRivOtherIcon;
    @InjectView(R.id.tv_other_name)
    TextView mTvOtherName;
    @InjectView(R.id.tv_other_phone)
    TextView mTvOtherPhone;
    @InjectView(R.id.tv_line)
    ImageView mTvLine;
    @InjectView(R.id.tv_associate)
    TextView mTvAssociate;
    @InjectView(R.id.riv_user_icon)
    RoundedImageView mRivUserIcon;
    @InjectView(R.id.tv_user_name)
    TextView mTvUserName;
    @InjectView(R.id.tv_user_phone)
    TextView mTvUserPhone;
    @InjectView(R.id.btn_reject)
    Button mBtnReject;
    @InjectView(R.id.btn_agree)
    Button mBtnAgree;
    /**
     * Created and attached in initData; the confirmation dialog later calls it, so initData must
     * have run before any answer is sent.
     */
    private FamilyRequestPresenter presenter;

    private String familyId;

    static {
        // Runs once when the class loads and changes the setting for the whole process, not just
        // this screen.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);//支持矢量图
    }

    /**
     * Reopens the family list through FamilyDialogActivity.start only when the host is a
     * FamilyAssociateActivity whose fromList flag is set. Any other host does nothing.
     */
    private void openFamilyListIfNeeded() {
        if (mContext instanceof FamilyAssociateActivity) {
            if (((FamilyAssociateActivity) mContext).fromList)
                FamilyDialogActivity.start(mContext, true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_family_associate;
    }

    @Override
    public void initArgument() {
        super.initArgument();
        Bundle bundle = getArguments();
        if (bundle != null) {
            familyId = bundle.getString("id");
        }
    }

    @Override
    public void initData() {
        super.initData();
        presenter = new FamilyRequestPresenter(mContext);
        presenter.attachView(this);
        // Loading starts only after attachView, so the presenter has a view to call back into.
        // Without an id, the screen shows a toast and closes instead.
        if (!TextUtils.isEmpty(familyId))
            presenter.loadFamilyMember(familyId);
        else {
            showToastMessage("数据异常");
            mContext.finish();
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        mCtvTitle.setOnBackClickListener(new CommonTitleView.OnBackClickListener() {
            @Override
            public void onBackClick(View v) {
                mContext.onBackPressed();
            }
        });
        mBtnReject.setOnClickListener(this);
        mBtnAgree.setOnClickListener(this);
    }

    @Override
    public void onRequestAccepted() {
        // The event is posted before finishing so subscribers to OnRefreshCare can react. The list
        // is then started while the host is still alive, and the host closes last.
        EventBus.getDefault().post(new OnRefreshCare());
        openFamilyListIfNeeded();
        mContext.finish();
    }

    @Override
    public void onRequestRejected() {
        // Runs the same three steps as acceptance, in the same order.
        EventBus.getDefault().post(new OnRefreshCare());
        openFamilyListIfNeeded();
        mContext.finish();
    }

    @Override
    public void onClick(View v) {
        // Each button maps to the action string sent to the presenter, "reject" or "accept", with
        // its own confirmation message. An empty id makes the click do nothing.
        switch (v.getId()) {
            case R.id.btn_reject:
                if (!TextUtils.isEmpty(familyId))
                    showConfirmDialog(familyId, "reject", getResources().getString(R.string.associate_reject_message));
                break;
            case R.id.btn_agree:
                if (!TextUtils.isEmpty(familyId))
                    showConfirmDialog(familyId, "accept", getResources().getString(R.string.associate_accept_message));
                break;
        }
    }

    private void showConfirmDialog(final String familyId, final String action, String message) {
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button sends the answer. The negative button has no
                        // listener and just closes the dialog.
                        presenter.respondToRequest(familyId, action);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void showFamilyMember(FamilyItemBean familyItemBean) {
        UserPhoneBean member = familyItemBean.getUser();
        // Each text field is set only when its value is non-empty, so missing data leaves the
        // layout's default text. The avatar loads whenever the person object exists.
        if (member != null) {
            AvatarLoader.loadAvatar(mContext, mRivOtherIcon, member.getSex(), member.getImage() + "", member.getHuid());
            if (!TextUtils.isEmpty(member.getName()))
                mTvOtherName.setText(member.getName());
            if (!TextUtils.isEmpty(member.getPhone()))
                mTvOtherPhone.setText(member.getPhone());
        }
        // The peer fills the user half of the screen by the same rules as the member above.
        UserPhoneBean user = familyItemBean.getPeer();
        if (user != null) {
            AvatarLoader.loadAvatar(mContext, mRivUserIcon, user.getSex(), user.getImage() + "", user.getHuid());
            if (!TextUtils.isEmpty(user.getName()))
                mTvUserName.setText(user.getName());
            if (!TextUtils.isEmpty(user.getPhone()))
                mTvUserPhone.setText(user.getPhone());
        }

        if (!TextUtils.isEmpty(familyItemBean.getRelation_type())) {
            // Only the exact, case-sensitive name of a RELATION constant is shown. Any other value
            // leaves the layout's default text.
            FamilyItemBean.RELATION relation = null;
            try {
                relation = FamilyItemBean.RELATION.valueOf(familyItemBean.getRelation_type());
            } catch (IllegalArgumentException e) {
                relation = null;
            }
            if (relation != null)
                mTvAssociate.setText(relation.getContent());
        }
    }
}
