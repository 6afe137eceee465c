package com.prilerix.edtpatient.section.enmergency;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.framework_model.patient.bean.DangerContractBean;

import java.util.List;

import retrofit2.Response;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Data of the emergency map: the patient's emergency contacts.
 */
public class MapModel {

    public Observable<Response<List<DangerContractBean>>> loadContacts() {
        return EhcPatientApplication.getInstance().getServiceComponent().firstRepository()
                .getDangerContracts()
                .subscribeOn(Schedulers.io());
    }
}
