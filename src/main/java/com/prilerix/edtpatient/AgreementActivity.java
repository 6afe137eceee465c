/*
 * Shows an agreement page in a WebView under a toolbar whose arrow goes back. onCreate inflates
 * the layout and binds the views first, then sets up the toolbar, then loads the page whose
 * address comes from the launching intent.
 */
package com.prilerix.edtpatient;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_model.patient.http.HttpConfig;

@Route(path = "/main/set/agreement")
public class AgreementActivity extends EhcapBaseActivity {

    @InjectView(R.id.toolbar_p_contract)
    Toolbar toolbarPContract;
    @InjectView(R.id.tv_p_contract)
    TextView tvPContract;
    @InjectView(R.id.tv_p_right)
    TextView tvPRight;
    @InjectView(R.id.wv_agreement)
    WebView mWvAgreement;

    private void initToolbar() {
        toolbarPContract.setTitle("");
        setSupportActionBar(toolbarPContract);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvPContract.setTextColor(Color.parseColor("#ffffff"));
        toolbarPContract.setNavigationOnClickListener(view -> onBackPressed());
    }

    /**
     * Uses the intent's url extra when it is non-empty; a missing or empty extra falls back to the
     * fixed patient agreement address built through HttpConfig.url.
     */
    private void initData() {
        String url = getIntent().getStringExtra("url");
        if(!TextUtils.isEmpty(url)){
            mWvAgreement.loadUrl(url);
        }else{
            mWvAgreement.loadUrl(HttpConfig.url("http://api.clinic.example/agreements/patient/"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        ButterKnife.inject(this);
        // Both steps use the injected views, so they must run after ButterKnife.inject.
        initToolbar();
        initData();
    }
}
