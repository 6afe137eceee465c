/*
 * Shows a local PDF file. It reads a file path from the "path" Intent extra and passes it in an
 * arguments Bundle to a LocalPdfFragment placed in the fragment container. Back taps in the title
 * view route to onBackPressed. The layout comes from the edtpatient R class, while the view ids
 * come from the easeui and ecg R classes, so that layout must contain both views.
 */
package com.prilerix.ecg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.InjectView;

import com.prilerix.ecg.fragment.LocalPdfFragment;
import com.prilerix.edtpatient.core.base.EhBaseActivity;
import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

public class ShowLocalPdfActivity extends EhBaseActivity {

    @InjectView(R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(com.prilerix.ecg.R.id.fl_fragment)
    FrameLayout mFlFragment;
    /**
     * Null when the Intent has no "path" extra; it is forwarded to the fragment unchanged either
     * way.
     */
    private String path;

    @Override
    public void initIntent() {
        super.initIntent();
        path = getIntent().getStringExtra("path");
    }

    @Override
    public void initListener() {
        super.initListener();
        // Delegates to onBackPressed, so the title's back button behaves exactly like the system
        // back key.
        mCtvTitle.setOnBackClickListener(new CommonTitleView.OnBackClickListener() {
            @Override
            public void onBackClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public int getLayoutId() {
        return com.prilerix.edtpatient.R.layout.activity_show_local_pdf;
    }

    @Override
    public void initView() {
        super.initView();
        LocalPdfFragment pdfFragment = new LocalPdfFragment();
        Bundle bundle = new Bundle();
        // Passing the path through arguments lets the fragment read it via getArguments, and
        // FragmentManager keeps arguments when the fragment is recreated.
        bundle.putString("path", path);
        pdfFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(com.prilerix.ecg.R.id.fl_fragment, pdfFragment).commit();
    }
}
