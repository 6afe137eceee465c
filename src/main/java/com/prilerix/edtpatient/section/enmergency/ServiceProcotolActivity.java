package com.prilerix.edtpatient.section.enmergency;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_common.display.ToolbarUtil;
import com.prilerix.framework_model.patient.http.HttpConfig;

/**
 * Shows the emergency service statement: it binds the toolbar and a WebView, sets the title, and
 * loads the agreement page. The view must be set and injected before initData, because initData
 * uses the injected WebView.
 */
public class ServiceProcotolActivity extends AppCompatActivity {


    @InjectView(R.id.toolbar_patient_detail)
    Toolbar mToolbarPatientDetail;
    @InjectView(R.id.tv_ecg_patient_detail)
    TextView mTvEcgPatientDetail;
    @InjectView(R.id.webview_service_procotol)
    WebView mWebviewServiceProcotol;
    @InjectView(R.id.bt_p_select_save)
    TextView mBtPSelectSave;

    private void initData() {
        // The page address is passed through HttpConfig.url before the WebView loads it.
        mWebviewServiceProcotol.loadUrl(HttpConfig.url("http://api.company.example/agreements/green/"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_procotol);
        // Injection needs the content view set just above; the toolbar and title setup below
        // depend on it.
        ButterKnife.inject(this);
        //设置 toolbar
        ToolbarUtil.setupToolbar(mToolbarPatientDetail);
        mTvEcgPatientDetail.setText("急救服务声明");
        initData();
    }
}
