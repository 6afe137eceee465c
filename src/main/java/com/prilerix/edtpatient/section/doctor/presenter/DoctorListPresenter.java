/*
 * Loads doctor lists through DoctorPageLoader and sends each outcome to a DoctorListView. The
 * loadDoctors pair fills the recommended-doctor list and reports failures with showFailure. The
 * loadDoctorPage pair fills the paged list, toasts failures and shows an empty state when there is
 * no data. The keyword variants differ only in passing a search keyword instead of an empty
 * string. setView must be called before any load, because every callback uses the view field.
 */
package com.prilerix.edtpatient.section.doctor.presenter;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.doctor.team.DoctorListView;
import com.prilerix.framework_common.bean.common.DoctorBean;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.mvp.base.IPresenter;
import com.prilerix.framework_common.mvp.base.IView;

import java.util.List;

public class DoctorListPresenter implements IPresenter {

    /**
     * Set only by setView and null until then, so a callback that arrives earlier would throw a
     * NullPointerException.
     */
    private DoctorListView view;
    private DoctorPageLoader doctorLoader;

    public DoctorListPresenter(EhcapBaseActivity activity) {
        doctorLoader = new DoctorPageLoader(activity);
    }

    public void setView(IView view) {
        // The cast throws ClassCastException if the given view is not a DoctorListView.
        this.view = (DoctorListView) view;
    }

    /**
     * 加载专家列表 无加载框加载
     */
    public void loadDoctors(String deptId, boolean showLoading, int page, int pageSize) {
        // An empty keyword means no keyword search, and the results are shown as recommended
        // doctors.
        doctorLoader.loadDoctors("", deptId, showLoading, page, pageSize, new ResultCallback2<List<DoctorBean>>() {
            @Override
            public void onSuccess(List<DoctorBean> data) {
                view.showRecommendedDoctors(data);
            }

            @Override
            public void onFailed(String errorMsg) {
                // The base handling runs first, then the error text goes to the view.
                super.onFailed(errorMsg);
                view.showFailure(errorMsg);
            }

            @Override
            public void onSuccessNoData() {
                super.onSuccessNoData();
                // With no data, only the loading indicator is dismissed; no list or empty state is
                // shown.
                view.dismissLoading();
            }
        });
    }

    /**
     * 根据搜索关键字加载专家列表 无加载框加载
     */
    public void loadDoctorsByKeyword(String keyword, String deptId, boolean showLoading, int page, int pageSize) {
        doctorLoader.loadDoctors(keyword, deptId, showLoading, page, pageSize, new ResultCallback2<List<DoctorBean>>() {
            @Override
            public void onSuccess(List<DoctorBean> data) {
                view.showRecommendedDoctors(data);
            }

            @Override
            public void onFailed(String errorMsg) {
                super.onFailed(errorMsg);
                view.showFailure(errorMsg);
            }

            @Override
            public void onSuccessNoData() {
                super.onSuccessNoData();
                view.dismissLoading();
            }
        });
    }

    /**
     * 加载专家页
     */
    public void loadDoctorPage(String deptId, boolean showLoading, int page, int pageSize) {
        doctorLoader.loadDoctors("", deptId, showLoading, page, pageSize, new ResultCallback2<List<DoctorBean>>() {
            @Override
            public void onSuccess(List<DoctorBean> data) {
                // Paged results go to showDoctors rather than showRecommendedDoctors.
                view.showDoctors(data);
            }

            @Override
            public void onFailed(String errorMsg) {
                super.onFailed(errorMsg);
                // Page failures appear as a toast instead of the failure state the recommended
                // list uses.
                view.showToast2(errorMsg);
            }

            @Override
            public void onSuccessNoData() {
                super.onSuccessNoData();
                // Unlike the recommended list, no data here shows the empty state.
                view.showEmpty();
            }
        });
    }

    /**
     * 根据关键字加载专家页
     */
    public void loadDoctorPageByKeyword(String keyword, String deptId, boolean showLoading, int page, int pageSize) {
        doctorLoader.loadDoctors(keyword, deptId, showLoading, page, pageSize, new ResultCallback2<List<DoctorBean>>() {
            @Override
            public void onSuccess(List<DoctorBean> data) {
                view.showDoctors(data);
            }

            @Override
            public void onFailed(String errorMsg) {
                super.onFailed(errorMsg);
                view.showToast2(errorMsg);
            }

            @Override
            public void onSuccessNoData() {
                super.onSuccessNoData();
                view.showEmpty();
            }
        });
    }
}
