/*
 * Shows the FAQ page in an embedded WebView under a styled toolbar. onCreate sets the layout,
 * injects the views, styles the toolbar and calls initWebView, which configures the settings and
 * loads the URL. Afterwards, onPause and onResume switch JavaScript off and on through the
 * WebSettings kept from that setup.
 */
package com.prilerix.edtpatient.section.aboutme.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.display.ToolbarUtil;
import com.prilerix.framework_common.display.StatusBarHelper;
import com.prilerix.framework_model.patient.http.HttpConfig;

public class NormalProblemActivity extends EhcapBaseActivity {
    @InjectView(R.id.toolbar_patient_detail)
    Toolbar mToolbarPatientDetail;
    @InjectView(R.id.tv_ecg_patient_detail)
    TextView mTvEcgPatientDetail;
    @InjectView(R.id.wv_normal_problem)
    WebView mWvNormalProblem;
    @InjectView(R.id.bt_p_select_save)
    TextView mBtPSelectSave;
    @InjectView(R.id.ll_pd_bt)
    LinearLayout mLlPdBt;
    /**
     * Kept from initWebView so onPause and onResume can change JavaScript later; it is assigned in
     * onCreate, before either of them runs.
     */
    private WebSettings webSettings;
    private String faqUrl;

    private void initWebView() {
        faqUrl=HttpConfig.url("http://api.medapp.example/faqs/");
        webSettings = mWvNormalProblem.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setTextZoom(100);
        // Prefers cached pages, even stale ones, and uses the network only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWvNormalProblem.setWebChromeClient(new WebChromeClient());
        // Installing a WebViewClient keeps link navigation inside this WebView instead of handing
        // it to an external browser.
        mWvNormalProblem.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // Nothing loads if HttpConfig.url returns null or an empty string.
        if (!TextUtils.isEmpty(faqUrl)) {
            mWvNormalProblem.loadUrl(faqUrl);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_problem);
        ButterKnife.inject(this);
        setFitSystemForTheme(true, "#01f9faff");
        StatusBarHelper.setLightStatusBar(mContext, true);
        ToolbarUtil.setupToolbar(mToolbarPatientDetail);
        ToolbarUtil.setBackIconColor(this, R.color.black_light);
        ToolbarUtil.applyDefaultToolbarStyle(mToolbarPatientDetail);
        mTvEcgPatientDetail.setText("常见问题");
        mTvEcgPatientDetail.setTextColor(getResources().getColor(R.color.black_light));
        // 请求地址
        initWebView();

    }

    @Override
    protected void onPause() {
        super.onPause();
        webSettings.setJavaScriptEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JavaScript runs only while the screen is in the foreground.
        webSettings.setJavaScriptEnabled(true);
    }
}
