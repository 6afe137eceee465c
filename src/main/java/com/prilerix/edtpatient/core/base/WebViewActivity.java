/*
 * Shows a web page inside the app with a toolbar title and a back arrow. start() puts a title and
 * a URL into the intent; initIntent reads them into fields that initView and initData then use to
 * set the title, configure the WebView and load the page, or to show the empty-state text. The
 * back key and the toolbar arrow step back through the page history before leaving the screen.
 */
package com.prilerix.edtpatient.core.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import org.greenrobot.eventbus.EventBus;


/**
 * 内部打开webview的activity
 */

public class WebViewActivity extends EhBaseActivity {
    /**
     * Both extras may be null; initView then shows the default title, and initData shows the
     * no-data view.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);

    }

    @InjectView(R.id.toolbar_p_contract)
    Toolbar mToolbarPContract;
    @InjectView(R.id.tv_p_contract)
    TextView mTvPContract;
    @InjectView(R.id.tv_p_right)
    TextView mTvPRight;
    @InjectView(R.id.pb_load)
    ProgressBar mPbLoad;
    public String title;
    public String url;
    @InjectView(R.id.wv_agreement)
    WebView mWvAgreement;
    @InjectView(R.id.tv_no_data)
    public TextView mTvNoData;
    @InjectView(R.id.iv_collection)
    public ImageView mIvCollection;
    @InjectView(R.id.iv_share)
    public ImageView mIvShare;

    /**
     * Left empty so this screen skips the base class's portrait lock and follows the device
     * orientation.
     */
    @Override
    protected void setScreenOrientation() {

    }

    @Override
    public void initData() {
        super.initData();
        // A null or empty URL hides the WebView and shows the no-data text instead.
        if (!TextUtils.isEmpty(url)) {
            mWvAgreement.loadUrl(url);
            mWvAgreement.setVisibility(View.VISIBLE);
            mTvNoData.setVisibility(View.GONE);
        } else {
            mWvAgreement.setVisibility(View.GONE);
            mTvNoData.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void initIntent() {
        super.initIntent();
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
    }

    @Override
    public void initView() {
        super.initView();
        initToolbar();
        if (!TextUtils.isEmpty(title)) {
            mTvPContract.setText(title);
        } else {
            // Fallback title used when no title extra was passed.
            mTvPContract.setText("标题");
        }
        mTvPContract.setTextColor(Color.WHITE);
        initWebView();
    }

    private void initToolbar() {
        mToolbarPContract.setTitle("");
        setSupportActionBar(mToolbarPContract);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTvPContract.setTextColor(Color.parseColor("#ffffff"));
        mToolbarPContract.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow goes through onBackPressed, which leaves the screen; the web
                // history is stepped back only by the back key in onKeyDown.
                onBackPressed();
            }
        });

    }

    private void initWebView() {
        mWvAgreement.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWvAgreement.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar stays visible and tracks progress until loading reaches 100, then it is
                // hidden.
                if (newProgress == 100) {
                    mPbLoad.setVisibility(View.GONE);
                } else {
                    mPbLoad.setVisibility(View.VISIBLE);
                    mPbLoad.setProgress(newProgress);
                }
            }
        });
        //支持 viewport 属性
        mWvAgreement.getSettings().setUseWideViewPort(true);
        //隐藏缩放工具
        mWvAgreement.getSettings().setBuiltInZoomControls(false);
        //支持缩放
        mWvAgreement.getSettings().setSupportZoom(true);

        mWvAgreement.getSettings().setAllowFileAccess(true);
        //开启DOM
        mWvAgreement.getSettings().setDomStorageEnabled(true);
        //设置执行javascript
        mWvAgreement.getSettings().setJavaScriptEnabled(true);
        //设置支持缓存
        mWvAgreement.getSettings().setAppCacheEnabled(true);

        // Form data and passwords typed into pages are not stored by the WebView.
        mWvAgreement.getSettings().setSaveFormData(false);
        mWvAgreement.getSettings().setSavePassword(false);

        // LOAD_NO_CACHE fetches every page from the network, whatever the cache settings above
        // allow.
        mWvAgreement.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWvAgreement.setVerticalScrollBarEnabled(false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through the page history. Only when there is no history
        // left does it fall through to the default handling, which closes the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            if (mWvAgreement.canGoBack()) {
                mWvAgreement.goBack();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }
}
