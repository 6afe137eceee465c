/*
 * Loads a doctor record keyed by huid, either straight from the patient API or from the local
 * database first and then from the API. Remote results that have a body are written back to the
 * database under the same huid, so a later cached read can return them. The PatientApi field is
 * filled by the service component inside the constructor, so it is set before any fetch is built.
 */
package com.prilerix.edtpatient.section.doctor;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.framework_common.bean.common.DoctorBean;
import com.prilerix.framework_common.database.DbUtils;
import com.prilerix.framework_model.patient.api.PatientApi;


import retrofit2.Response;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;


public class DoctorLoader {

    /**
     * Assigned by DoctorLoaderMembersInjector during the constructor's inject call; it is null
     * until then.
     */
    PatientApi doctorService;
    private String huid;

    public DoctorLoader(String huid) {
        EhcPatientApplication.getInstance().getServiceComponent().inject(this);
        this.huid = huid;
    }


    private Observable<DoctorBean> fetchRemote() {
        return doctorService.getDoctor(huid, "normal")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(Response::body)
                .filter(doctor -> doctor != null)
                .doOnNext(this::saveToCache);
    }

    private Observable<DoctorBean> fetchCached() {
        return Observable.create(new Observable.OnSubscribe<DoctorBean>() {
            @Override
            public void call(Subscriber<? super DoctorBean> subscriber) {
//                    从缓存取值
                DoctorBean doctor = DbUtils.findFirstByField(DoctorBean.class, "huid", huid);
                // An empty cache emits nothing and just completes, which lets concatWith move
                // straight on to the remote fetch.
                if (doctor != null) {
                    subscriber.onNext(doctor);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<DoctorBean> fetchWithCache() {
        // Emits the cached doctor first, if there is one, and then the remote one; concat
        // subscribes to the remote source only after the cache completes, so a subscriber may get
        // onNext twice.
        return fetchCached()
                .concatWith(fetchRemote());
    }

    public Observable<DoctorBean> fetch() {
        return fetchRemote();
    }

    private void saveToCache(DoctorBean doctor) {
        DbUtils.saveOrUpdateByColumn(doctor, "huid", huid);
    }


}
