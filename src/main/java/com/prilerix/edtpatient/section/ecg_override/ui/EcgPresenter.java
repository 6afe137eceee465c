/*
 * Backs an ECG detail screen shown through an EcgDetailView. The ECG record is read from the
 * section-level EcgRepository, and its server detail is then fetched through PatientApi. Doctor,
 * file, note closing, reference check, flag update and service price go through the ui-package
 * EcgRepository with ResultCallback2 callbacks. Consult chats come from ChatListLoader and coupons
 * from CouponsRequest. Every result is pushed to the view, so attachView must run before any load;
 * only file errors and a missing price are reported to it.
 */
package com.prilerix.edtpatient.section.ecg_override.ui;

import android.text.TextUtils;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.chat.data.ChatListLoader;
import com.prilerix.edtpatient.section.coupons.request.CouponsRequest;
import com.prilerix.framework_common.bean.common.DoctorBean;
import com.prilerix.framework_common.bean.common.EcgDetailModel;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.bean.ecg.EcgWord;
import com.prilerix.framework_common.bean.ecg.RealmPatientEcgObject;
import com.prilerix.framework_common.bean.patient.ice.CloseIceRespModel;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.mvp.base.BaseView;
import com.prilerix.framework_common.mvp.base.Presenter;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.bean.AssetServiceRespModel;
import com.prilerix.framework_model.patient.bean.CouponsBean;
import com.prilerix.framework_model.patient.bean.SimpleResponseMessageModel;

import java.io.File;
import java.util.List;

import app.network.subscriber.ApiSubscriber;

import retrofit2.Response;
import rx.Observable;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EcgPresenter implements Presenter {
    /**
     * Two classes share the name EcgRepository. repository is the one in this package; dataSource
     * is the section-level one, built for the current user's huid.
     */
    private EcgRepository repository;
    private EcgDetailView view;
    private CouponsRequest couponRepository;
    private ChatListLoader chatRepository;
    private EhcapBaseActivity activity;
    private PatientApi apiService;
    private com.prilerix.edtpatient.section.ecg_override.EcgRepository dataSource;

    /**
     * The activity must have a user with a bean, because its huid is read here for both dataSource
     * and couponRepository.
     */
    public EcgPresenter(EhcapBaseActivity activity) {
        this.repository = new EcgRepository(activity);
        this.chatRepository = new ChatListLoader(activity);
        this.activity = activity;
        this.apiService = activity.mApiService;
        this.dataSource = new com.prilerix.edtpatient.section.ecg_override.EcgRepository(activity.mUser.getBean().getHuid());
        this.couponRepository = new CouponsRequest(activity, activity.mApiService, activity.mUser.getBean().getHuid());
    }

    // 先展示心电数据，再从服务器获取其详情
    public void loadEcgDetail(String ecgId) {
        dataSource.loadEcg(ecgId)
                .flatMap(new Func1<RealmPatientEcgObject, Observable<Response<EcgDetailModel>>>() {
                    @Override
                    public Observable<Response<EcgDetailModel>> call(RealmPatientEcgObject ecg) {
                        view.showEcg(ecg);
                        // The detail is requested with the record's huid rather than the ecgId
                        // passed in. The request runs on the io scheduler and its result is
                        // delivered on the main thread.
                        return apiService.getEcgDetail(ecg.getHuid())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                })
                .subscribe(new ApiSubscriber<Response<EcgDetailModel>>(activity, false, true) {
                    @Override
                    public void onNext(Response<EcgDetailModel> ecgDetailModelResponse) {
                        view.showEcgDetail(ecgDetailModelResponse.body());
                    }
                });
    }

    /**
     * Works like loadEcgDetail, except that fetchRemoteEcg is used in place of loadEcg.
     */
    public void reloadEcgDetail(String ecgId) {
        dataSource.fetchRemoteEcg(ecgId)
                .flatMap(new Func1<RealmPatientEcgObject, Observable<Response<EcgDetailModel>>>() {
                    @Override
                    public Observable<Response<EcgDetailModel>> call(RealmPatientEcgObject ecg) {
                        view.showEcg(ecg);
                        return apiService.getEcgDetail(ecg.getHuid())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                })
                .subscribe(new ApiSubscriber<Response<EcgDetailModel>>(activity, false, true) {
                    @Override
                    public void onNext(Response<EcgDetailModel> ecgDetailModelResponse) {
                        view.showEcgDetail(ecgDetailModelResponse.body());
                    }
                });
    }


    @Override
    public void attachView(BaseView view) {
        this.view = (EcgDetailView) view;
    }

    public void loadDoctor(String doctorId) {
        repository.getDoctor(doctorId, new ResultCallback2<DoctorBean>() {
            @Override
            public void onSuccess(DoctorBean doctorBean) {
                view.showDoctor(doctorBean);
            }
        });
    }

    /**
     * When the download fails, the view receives an empty message, because
     * EcgRepository.getEcgFile passes an empty string.
     */
    public void loadEcgFile(String ecgId) {
        repository.getEcgFile(ecgId, new ResultCallback2<File>() {
            @Override
            public void onSuccess(File file) {
                view.showEcgFile(file);
            }

            @Override
            public void onFailed(String msg) {
                super.onFailed(msg);
                view.showFileError(msg);
            }
        });
    }

    public void loadEcgWords() {
        repository.getEcgWords(new ResultCallback2<List<EcgWord>>() {
            @Override
            public void onSuccess(List<EcgWord> ecgWords) {
                view.showEcgWords(ecgWords);
            }
        });
    }

    /**
     * Once the server accepts the note, the view receives the isTimeOut flag passed in here.
     */
    public void closeIce(String ecgId, String note, boolean isTimeOut) {
        repository.closeIce(ecgId, note, new ResultCallback2<CloseIceRespModel>() {
            @Override
            public void onSuccess(CloseIceRespModel respModel) {
                view.showCloseIceResult(isTimeOut);
            }

            @Override
            public void onFailed(String error) {
                super.onFailed(error);
            }
        });
    }

    public void checkEcgReference(String ecgId) {
        repository.checkEcgReference(ecgId, new ResultCallback2<Boolean>() {
            @Override
            public void onSuccess(Boolean referenceExists) {
                view.showReferenceExists(referenceExists);
            }
        });
    }

    /**
     * By the time showSaveSuccess runs, EcgRepository.updateEcgFlag has already removed the local
     * record.
     */
    public void updateEcgFlag(String ecgId, boolean shouldDelete) {
        repository.updateEcgFlag(ecgId, shouldDelete, new ResultCallback2<SimpleResponseMessageModel>() {
            @Override
            public void onSuccess(SimpleResponseMessageModel simpleResponseMessageModel) {
                view.showSaveSuccess();
            }
        });
    }

    public void loadConsultChats(String patientHuid, String doctorHuid, String ecgHuid) {
        chatRepository.loadChatList(patientHuid, doctorHuid, ecgHuid, true, true,
                new ResultCallback2<List<PatientsConsultChatModel>>() {
                    @Override
                    public void onSuccess(List<PatientsConsultChatModel> chatModels) {
                        view.showConsultChats(chatModels);
                    }
                });
    }

    /**
     * Looks up the ECHAT service, shows its default price and fetches coupons for that price; an
     * empty price shows a data error instead. checkEchatService calls onSuccess once per matching
     * entry, so two ECHAT entries would show the price and fetch coupons twice.
     */
    public void loadCouponsForEcg(String doctorId, final String hospitalId) {
        repository.checkEchatService(new ResultCallback2<AssetServiceRespModel>() {
            @Override
            public void onSuccess(AssetServiceRespModel assetService) {
                if (!TextUtils.isEmpty(assetService.getDefault_price())) {
                    view.showPrice(assetService.getDefault_price());
                    couponRepository.fetchCouponWithFlags(doctorId, assetService.getDefault_price(), hospitalId,
                            true, true, new ResultCallback2<CouponsBean>() {
                                @Override
                                public void onSuccess(CouponsBean couponsBean) {
                                    view.showCoupons(couponsBean);
                                }
                            });
                } else {
                    view.showDataError("数据异常");
                }
            }
        });
    }
}
