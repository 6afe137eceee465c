package com.prilerix.edtpatient.section.doctor;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.framework_common.bean.common.DoctorBean;
import com.prilerix.framework_common.database.DbUtils;
import com.prilerix.framework_model.patient.api.PatientApi;

import m.d_2;
import m.j_2;

import retrofit2.Response;

import rx.android.b.a;

/**
 * Loads a DoctorBean by huid from the server or the local database.
 */
public class DoctorLoader {

    PatientApi doctorService;
    private String huid;

    public DoctorLoader(String huid) {
        // Injection must come first, because fetchRemote reads doctorService.
        EhcPatientApplication.getInstance().getServiceComponent().inject(this);
        this.huid = huid;
    }


    private d_2<DoctorBean> fetchRemote() {
        // Each body received is saved under this loader's huid, so a later fetchCached can find
        // it.
        return doctorService.getDoctor(huid, "normal")
                .b(m.r.a.e())
                .a(a.b())
                .e(Response::body)
                .b(this::saveToCache);
    }

    private d_2<DoctorBean> fetchCached() {
        return d_2.a(new d_2.a<DoctorBean>() {
            @Override
            public void call(j_2<? super DoctorBean> subscriber) {
//                    从缓存取值
                DoctorBean doctor = DbUtils.findFirstByField(DoctorBean.class, "huid", huid);
                // With no cached row nothing is emitted, and the call just completes.
                if (doctor != null) {
                    subscriber.onNext(doctor);
                }
                subscriber.onCompleted();
            }
        }).b(a.b())
                .a(a.b());
    }


    /**
     * Combines the cached lookup with the remote fetch; fetch() below uses only the remote one.
     */
    public d_2<DoctorBean> fetchWithCache() {
        return fetchCached()
                .a(fetchRemote());
    }

    public d_2<DoctorBean> fetch() {
        return fetchRemote();
    }

    private void saveToCache(DoctorBean doctor) {
        // The row is keyed on this loader's huid, not on the bean's own huid.
        DbUtils.saveOrUpdateByColumn(doctor, "huid", huid);
    }


}
