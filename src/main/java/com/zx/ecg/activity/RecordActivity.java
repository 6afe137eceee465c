package com.zx.ecg.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhBase2Activity;
import com.prilerix.framework_common.bean.user.UserInfo;
import com.prilerix.framework_common.view.CommonTitleView;
import com.zx.ecg.fragment.BlueBindFragment;
import com.zx.ecg.fragment.BlueBindIndexFragment;
import com.zx.ecg.fragment.BlueFindFragment;
import com.zx.ecg.fragment.BlueNotFindFragment;
import com.zx.ecg.fragment.BlueSearchFragment;
import com.zx.ecg.fragment.RecordFragment;

/**
 * Measuring with the BLE ECG device. The "item" extra picks the page: -1 (the default) measures,
 * 0 to 4 are the binding pages, which navigate here again with the next item.
 */
@Route(path = "/main/measure/measure_zx")
public class RecordActivity extends EhBase2Activity {

    /**
     * Fragment tags of the binding pages by item: 0 start, 1 search, 2 found, 3 bound, 4 not found.
     */
    public static final String[] fragmentTags = {"bind_index", "search", "find", "bind", "not_find"};

    /**
     * The measured person from the "info" extra; null when the extra is absent.
     */
    public UserInfo mUserInfo;

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment_common;
    }

    @Override
    public void initIntent() {
        super.initIntent();
        mUserInfo = (UserInfo) getIntent().getSerializableExtra("info");
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarDark((CommonTitleView) findViewById(R.id.ctv_title), "心电测量");
    }

    @Override
    public void initData() {
        super.initData();
        showItem(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showItem(intent);
    }

    private void showItem(Intent intent) {
        int item = intent.getIntExtra("item", -1);
        Fragment fragment = item == -1 ? new RecordFragment() : bindPage(item);
        fragment.setArguments(intent.getExtras());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_fragment, fragment, item == -1 ? null : fragmentTags[item])
                .commit();
    }

    static Fragment bindPage(int item) {
        switch (item) {
            case 0:
                return new BlueBindIndexFragment();
            case 1:
                return new BlueSearchFragment();
            case 2:
                return new BlueFindFragment();
            case 3:
                return new BlueBindFragment();
            default:
                return new BlueNotFindFragment();
        }
    }
}
