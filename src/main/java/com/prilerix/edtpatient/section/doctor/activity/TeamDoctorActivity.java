/*
 * Hosts a TeamDoctorFragment inside a frame and opens a tips dialog once the view is set up. The
 * layout comes from getLayoutId; initView places the fragment in fl_fragment and shows the dialog,
 * and initListener routes the title view's back tap to onBackPressed.
 */
package com.prilerix.edtpatient.section.doctor.activity;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.InjectView;

import com.prilerix.edtpatient.core.base.EhBaseActivity;
import com.prilerix.edtpatient.section.doctor.fragment.TeamDoctorFragment;
import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

public class TeamDoctorActivity extends EhBaseActivity {


    @InjectView(R.id.ctv_title)
    CommonTitleView mCtvTitle;

    /**
     * The title id is taken from the easeui R class while this id and the layout come from the
     * app's R.
     */
    @InjectView(com.prilerix.edtpatient.R.id.fl_fragment)
    FrameLayout mFlFragment;


    @Override
    public int getLayoutId() {
        return com.prilerix.edtpatient.R.layout.activity_team_list;
    }

    @Override
    public void initView() {
        super.initView();
        // replace puts a new fragment in the container on each initView call.
        getSupportFragmentManager().beginTransaction().replace(com.prilerix.edtpatient.R.id.fl_fragment, new TeamDoctorFragment()).commit();
        showTipsDialog();
    }


    @Override
    public void initListener() {
        super.initListener();

        mCtvTitle.setOnBackClickListener(new CommonTitleView.OnBackClickListener() {
            @Override
            public void onBackClick(View view) {
                onBackPressed();
            }
        });

    }

    private void showTipsDialog() {
        // A centred dialog in the paydialog style; both buttons only dismiss it, and being
        // cancelable it also closes on back.
        final Dialog dialog = new Dialog(mContext, com.prilerix.edtpatient.R.style.paydialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // The attributes are written back with only the gravity set above changed.
        window.setAttributes(lp);
        View view = View.inflate(mContext, com.prilerix.edtpatient.R.layout.item_tips_dialog, null);
        view.findViewById(com.prilerix.edtpatient.R.id.bt_item_pay_dialog_cancel).setOnClickListener(view1 -> {
            dialog.dismiss();
        });
        view.findViewById(com.prilerix.edtpatient.R.id.bt_item_pay_dialog_pay).setOnClickListener(view1 -> {
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
    }

}
