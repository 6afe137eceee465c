/*
 * Runs the first step of a multi-step info form: it collects a name and a sex and hands both to
 * the hosting AppendInfoActivity, whose public fields act as shared state between the step
 * fragments. The two sex rows work as a hand-made radio pair, and each tap writes "M" or "F" to
 * the host straight away. Next checks for a non-empty trimmed name and a checked sex, then stores
 * the name and asks the host to show fragment index 1. Every cast assumes mContext is an
 * AppendInfoActivity.
 */
package com.prilerix.edtpatient.section.appendinfo.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.BaseEventBusFragment;
import com.prilerix.edtpatient.section.appendinfo.AppendInfoActivity;
import com.makeramen.roundedimageview.RoundedImageView;

public class AppendInfoFirstFragment extends BaseEventBusFragment implements View.OnClickListener {
    @InjectView(R.id.ll_user_nickname)
    public LinearLayout mLlUserNickname;
    @InjectView(R.id.et_user_nickname)
    public EditText mEtUserNickname;
    @InjectView(R.id.rl_sex_man)
    RelativeLayout mRlSexMan;
    @InjectView(R.id.rb_sex_man)
    RadioButton mRbSexMan;
    @InjectView(R.id.rl_sex_woman)
    RelativeLayout mRlSexWoman;
    @InjectView(R.id.rb_sex_woman)
    RadioButton mRbSexWoman;
    @InjectView(R.id.riv_woman_icon)
    RoundedImageView mRivWomanIcon;
    @InjectView(R.id.btn_next)
    Button mBtnNext;
    @InjectView(R.id.et_user_name)
    EditText mEtUserName;
    @InjectView(R.id.riv_man_icon)
    RoundedImageView mRivManIcon;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_append_info_first;
    }

    @Override
    public void initListener() {
        super.initListener();

        // Clicks are registered on the row layouts around the radio buttons, so the whole row
        // picks the sex; the radio buttons get no listener here.
        mBtnNext.setOnClickListener(this);
        mRlSexMan.setOnClickListener(this);
        mRlSexWoman.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_sex_man:
                // The sex is stored on the host on each tap, not on Next, so the host field always
                // matches the last row tapped.
                updateSexSelection(true);
                break;
            case R.id.rl_sex_woman:
                updateSexSelection(false);
                break;
            case R.id.btn_next:
                String name = mEtUserName.getText().toString().trim();
                // validateName returns true when the name is invalid and has already shown its
                // toast, so true means stop here.
                if (validateName(name)) return;

                // This reads the radio state rather than the host field; both are set together in
                // updateSexSelection.
                if (!mRbSexMan.isChecked() && !mRbSexWoman.isChecked()) {
                    showToastMessage("请选择性别");
                    return;
                }
                submitName(name);
                break;
        }
    }

    /**
     * Sets one radio and clears the other, then records "M" for man or "F" for woman;
     * AppendInfoSecondFragment compares against exactly these two strings to pick its icon.
     */
    private void updateSexSelection(boolean isMan) {
        mRbSexMan.setChecked(isMan);
        mRbSexWoman.setChecked(!isMan);
        String sex = isMan ? "M" : "F";
        ((AppendInfoActivity) mContext).sex = sex;
    }

    /**
     * Protected so a subclass can change the rule; it must keep the inverted sense, where true
     * blocks submission.
     */
    protected boolean validateName(String name) {
        if (TextUtils.isEmpty(name)) {
            showToastMessage("请填写姓名");
            return true;
        }
        return false;
    }

    /**
     * The name is written before the switch, so the host already holds it when the next step
     * becomes active.
     */
    protected void submitName(String name) {
        ((AppendInfoActivity) mContext).name = name;
        ((AppendInfoActivity) mContext).switchFragment(1);
    }
}
