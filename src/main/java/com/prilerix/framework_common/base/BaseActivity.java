package com.prilerix.framework_common.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.prilerix.framework_common.display.DialogUtils;
import com.prilerix.framework_common.display.LoadingDialog;
import com.prilerix.framework_common.mvp.base.BaseView;

/**
 * Base of every screen: the loading dialog, toasts and the check of a permission result. Every
 * screen is a BaseView, so presenters can be attached to it. The type parameter is not used here;
 * Kotlin code names the class as BaseActivity&lt;*&gt;.
 */
public class BaseActivity<T> extends AppCompatActivity implements BaseView {

    private LoadingDialog mLoadingDialog;

    @Override
    public Context context() {
        return this;
    }

    /**
     * The dialog is created once and reused; nothing is shown while the screen is finishing.
     * Safe to call from any thread.
     */
    public void showLoading() {
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog();
            }
            mLoadingDialog.show(this);
        });
    }

    @Override
    public void hideLoading() {
        runOnUiThread(() -> {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        });
    }

    /**
     * Shown with the application context, so it outlives a screen that finishes right after.
     */
    public void showToastMessage(String message) {
        runOnUiThread(() -> DialogUtils.showToast(getApplicationContext(), message));
    }

    /**
     * True only if permission is listed with a grant result of PERMISSION_GRANTED.
     */
    public boolean acceptPermission(String permission, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (TextUtils.isEmpty(permission)) {
            return false;
        }
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (TextUtils.equals(permissions[i], permission) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
