/*
 * A base fragment tied to the hosting EhcapBaseActivity and to EhcPatientApplication. It gets
 * Gson, a date format and the patient API through the application's service component, and it
 * keeps the current patient in mUser. The patient is read in onCreate, saved under the key "user",
 * then restored or fetched again in onActivityCreated; if there is still none, the user goes to
 * the login route. Loading-dialog and toast calls are posted to the host's UI thread, and a
 * cleanup hook runs at most once, from onDestroyView or from onPause once the activity is
 * finishing.
 */
package com.prilerix.edtpatient.core.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.router.MeasureRouter;
import com.prilerix.edtpatient.section.enmergency.EmergencyCallback;
import com.prilerix.framework_common.display.DialogUtils;
import com.prilerix.framework_common.display.LoadingDialog;
import com.prilerix.framework_common.mvp.base.BaseView;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.bean.EhPatient;
import com.prilerix.framework_model.patient.di.AppComponent;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;

public class BaseFragment extends Fragment implements BaseView, EmergencyCallback {
    public EhcPatientApplication mApplication;
    public Gson mGson;
    public SimpleDateFormat mSimpleDateFormat;
    public PatientApi mApiService;
    public EhPatient mUser;
    /**
     * Lets destroy run onDestroyRecycleResource at most once, whether it is reached from
     * onDestroyView or from onPause.
     */
    public boolean isDestroyed = false;
    private AppComponent mApplicationComponent;
    private LoadingDialog mLoadingDialog;
    public EhcapBaseActivity mContext;

    private void destroy() {
        if (!this.isDestroyed) {
            this.onDestroyRecycleResource();
            this.isDestroyed = true;
        }

    }

    /**
     * True only if permissionStr is listed with a grant result of PERMISSION_GRANTED. An empty
     * name or an empty array gives false.
     */
    public boolean acceptPermission(String permissionStr, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (TextUtils.isEmpty(permissionStr)) {
            return false;
        } else if (permissions.length <= 0) {
            return false;
        } else {
            for (int i = 0; i < permissions.length; ++i) {
                // One index serves both arrays, so grantResults must be at least as long as
                // permissions; for permissions {a, b} with results {DENIED, GRANTED}, asking for b
                // gives true and asking for a gives false.
                if (TextUtils.equals(permissions[i], permissionStr) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            }
            return false;
        }
    }

    public Context context() {
        return this.mContext;
    }

    public void dismissProgress() {
        this.hideLoading();
    }

    public AppComponent getApplicationComponent() {
        return this.mApplicationComponent;
    }

    public void hideKeyborad() {
        InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Skipped when the soft input mode is exactly SOFT_INPUT_STATE_HIDDEN or when nothing has
        // focus.
        if (this.getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && this.getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(this.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    public void hideLoading() {
        // Does nothing until showLoading has created the dialog; the dismiss is posted, so it may
        // run after this method returns.
        if (this.mLoadingDialog != null) {
            this.mContext.runOnUiThread(new Runnable() {
                public void run() {
                    BaseFragment.this.mLoadingDialog.dismiss();
                }
            });
        }

    }

    public void hideRetry() {
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The saved patient is used only when the one read in onCreate is missing or has no bean.
        if (savedInstanceState != null && (this.mUser == null || this.mUser.getBean() == null)) {
            this.mUser = (EhPatient) savedInstanceState.getSerializable("user");
        }

        if (this.mUser == null || this.mUser.getBean() == null) {
            ((EhcapBaseActivity) this.getActivity()).judgeShouldSkipToOtherPage();
            this.mUser = this.mApplication.getPatient();
            if (this.mUser == null || this.mUser.getBean() == null) {
                this.skipToLoginActivity();
            }
        }

    }

    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = (EhcapBaseActivity) context;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mApplication = (EhcPatientApplication) this.getActivity().getApplication();
        // The three injected fields stay null until this line runs.
        this.mApplication.getServiceComponent().inject(this);
        this.mUser = this.mApplication.getPatient();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onDestroyRecycleResource() {
    }

    public void onDestroyView() {
        super.onDestroyView();
        this.destroy();
    }

    public void onDetach() {
        super.onDetach();
    }

    public void onPause() {
        super.onPause();
        // The isDestroyed guard keeps the later onDestroyView from running the cleanup hook a
        // second time.
        if (this.mContext != null && this.mContext.isFinishing()) {
            this.destroy();
        }

    }

    public void onResume() {
        super.onResume();
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onActivityCreated reads, so a recreated fragment can get
        // the patient back.
        outState.putSerializable("user", this.mUser);
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    public void showLoading() {
        // Created once and then reused for every later show and hide call.
        if (this.mLoadingDialog == null) {
            this.mLoadingDialog = new LoadingDialog();
        }

        if (this.context() != null && !this.getActivity().isFinishing()) {
            this.mContext.runOnUiThread(() -> {
                this.mLoadingDialog.show(this.mContext);
            });
        }

    }

    public void showProgress() {
        this.showLoading();
    }

    public void showRetry() {
    }

    public void showToast(String message) {
    }

    public void showToastMessage(String message) {
        // The finishing check runs inside the posted Runnable, so it reflects the activity's state
        // when the toast would appear.
        this.mContext.runOnUiThread(() -> {
            if (this.context() != null && !this.mContext.isFinishing()) {
                DialogUtils.showToast(this.context(), message);
            }

        });
    }

    /**
     * Other activities are finished, the login route is opened, and then the host activity is
     * finished too.
     */
    private void skipToLoginActivity() {
        EhcPatientApplication.getInstance().finishOtherActivities();
        MeasureRouter.navigate("/main/login/login");
        this.mContext.finish();
    }
}
