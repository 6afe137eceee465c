/*
 * Shows one local ECG report as a PDF and reads everything it needs from the intent: "type" picks
 * the toolbar title, "result_type" decides whether the result notice shows, and "path" names the
 * file to load.
 */
package com.prilerix.edtpatient.section.ecg_override;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.display.ToolbarUtil;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

/**
 * 显示本地心电图 PDF 文档
 */

public class ShowBigEcgActivity extends EhcapBaseActivity {


    @InjectView(R.id.tv_ecg_patient_detail)
    TextView mTvEcgPatientDetail;
    @InjectView(R.id.toolbar_patient_detail)
    Toolbar mToolbarPatientDetail;
    @InjectView(R.id.pdf_detail)
    PDFView mPdfDetail;
    @InjectView(R.id.bt_p_select_save)
    TextView mBtPSelectSave;
    @InjectView(R.id.ll_pd_bt)
    LinearLayout mLlPdBt;
    @InjectView(R.id.tv_ecg_result)
    TextView mTvEcgResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big_ecg);
        ButterKnife.inject(this);

        ToolbarUtil.setupToolbar(mToolbarPatientDetail);

        // A missing "type" reads as -1 and, like any value other than 0, 1 and 2, gets the generic
        // ECG title.
        switch (getIntent().getIntExtra("type", -1)) {
            case 0:
                mTvEcgPatientDetail.setText("早晨起");
                break;
            case 1:
                mTvEcgPatientDetail.setText("运动后");
                break;
            case 2:
                mTvEcgPatientDetail.setText("饱餐后");
                break;
            default:
                mTvEcgPatientDetail.setText("心电图");
                break;
        }


        // Only a result_type of -3 shows mTvEcgResult; a missing extra reads as 0 and hides it.
        if (getIntent().getIntExtra("result_type", 0) == -3) {
            mTvEcgResult.setVisibility(View.VISIBLE);
        } else {
            mTvEcgResult.setVisibility(View.GONE);
        }


        // With no "path" extra the path is null, so new File(null) throws NullPointerException;
        // the catch below logs it and leaves the screen without a PDF.
        String path = getIntent().getStringExtra("path");
        try {
                    /*加载pdf报告*/
            mPdfDetail.fromFile(new File(path))
                    .load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
