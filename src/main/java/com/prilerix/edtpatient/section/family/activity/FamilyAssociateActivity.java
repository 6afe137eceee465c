package com.prilerix.edtpatient.section.family.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.InjectView;

import com.prilerix.edtpatient.core.base.EhBaseActivity;
import com.prilerix.edtpatient.section.family.fragment.FamilyAssociateFragment;
import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

/**
 * 未关联的关联亲情号
 *
 */
public class FamilyAssociateActivity extends EhBaseActivity {

    @InjectView(R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(com.prilerix.edtpatient.R.id.fl_fragment)
    FrameLayout mFlFragment;
    private String familyId;
    public boolean fromList;

    /**
     * Sets only "id", so fromList stays false and back just closes the screen.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, FamilyAssociateActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        // Relies on familyId having been read from the intent by initIntent. Using replace keeps a
        // single fragment in the container.
        FamilyAssociateFragment fragment = new FamilyAssociateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", familyId);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(com.prilerix.edtpatient.R.id.fl_fragment, fragment).commit();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        familyId = getIntent().getStringExtra("id");
        fromList = getIntent().getBooleanExtra("isList", false);
    }

    @Override
    public void initView() {
        super.initView();
        setFitSystemForTheme(true, "#6195d7");
        mCtvTitle.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return com.prilerix.edtpatient.R.layout.activity_fragment_common;
    }

    /**
     * When opened from the push list, the dialog screen is reopened so the next pending push shows
     * after this one closes.
     */
    @Override
    public void onBackPressed() {
        //若是从推送列表进入，则回原推送对话框
        if (fromList) {
            FamilyDialogActivity.start(mContext, true);
        }
        super.onBackPressed();
    }

    /**
     * Same as start, but also sets "isList", which onBackPressed reads.
     */
    public static void startWithList(Context context, String id, boolean isFromList) {
        Intent intent = new Intent(context, FamilyAssociateActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("isList", isFromList);
        context.startActivity(intent);
    }
}
