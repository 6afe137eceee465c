/*
 * Runs the second step of the info form: a RulerView picks the birth year, and every change is
 * written to the host activity's birthYear. The top icon shows a man or woman image based on the
 * sex that step one stored on the host. It is refreshed at init and again whenever the fragment is
 * shown after being hidden. Next asks the host to switch to fragment index 2.
 */
package com.prilerix.edtpatient.section.appendinfo.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.BaseEventBusFragment;
import com.prilerix.edtpatient.section.appendinfo.AppendInfoActivity;
import com.prilerix.framework_common.view.RulerView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Calendar;

public class AppendInfoSecondFragment extends BaseEventBusFragment implements View.OnClickListener, RulerView.OnValueChangeListener {
    @InjectView(R.id.riv_icon)
    RoundedImageView mRivIcon;
    @InjectView(R.id.rv_year)
    RulerView mRvYear;
    @InjectView(R.id.btn_next)
    Button mBtnNext;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_append_info_second;
    }

    @Override
    public void initData() {
        super.initData();

        // Sets the icon at first load; later changes made in step one are picked up in
        // onHiddenChanged.
        refreshIcon();
    }

    @Override
    public void initListener() {
        super.initListener();

        mBtnNext.setOnClickListener(this);
        mRvYear.setOnValueChangeListener(this);
    }

    @Override
    public void initView() {
        super.initView();

        int year = Calendar.getInstance().get(Calendar.YEAR);
        // 1980 is the starting value; the other arguments are 1900, the current calendar year and
        // 1.
        mRvYear.setValue(1980, 1900, year, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                ((AppendInfoActivity) mContext).switchFragment(2);
                break;
        }
    }

    @Override
    public void onValueChanged(float currentValue) {
        ((AppendInfoActivity) mContext).birthYear = (int) currentValue;
    }

    private void refreshIcon() {
        String sex = ((AppendInfoActivity) mContext).sex;
        // Any other sex value, such as null if step one stored nothing, leaves the current image
        // in place.
        if (TextUtils.equals(sex, "M")) {
            mRivIcon.setImageResource(R.drawable.man);
        } else if (TextUtils.equals(sex, "F")) {
            mRivIcon.setImageResource(R.drawable.woman);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide transactions call onHiddenChanged instead of recreating the view, so the
        // icon is refreshed when the fragment becomes visible again.
        if (!hidden)
            refreshIcon();
    }

}
