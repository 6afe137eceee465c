/*
 * Screen contract for EcgPresenter. Each method receives one result from the detail page's loads,
 * such as the ECG record, its server detail, the doctor, the downloaded file, words, the reference
 * check, consult chats, the service price and coupons. Only two methods carry errors:
 * showFileError and showDataError.
 */
package com.prilerix.edtpatient.section.ecg_override.ui;

import com.prilerix.framework_common.bean.common.DoctorBean;
import com.prilerix.framework_common.bean.common.EcgDetailModel;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.bean.ecg.EcgWord;
import com.prilerix.framework_common.bean.ecg.RealmPatientEcgObject;
import com.prilerix.framework_common.mvp.base.BaseView;
import com.prilerix.framework_model.patient.bean.CouponsBean;

import java.io.File;
import java.util.List;

public interface EcgDetailView extends BaseView{
    void showEcgDetail(EcgDetailModel ecgDetailModel);

    void showEcg(RealmPatientEcgObject ecg);

    void showDoctor(DoctorBean doctorBean);

    void showEcgFile(File file);

    void showEcgWords(List<EcgWord> ecgWords);

    void showCloseIceResult(boolean isSuccess);

    void showReferenceExists(boolean referenceExists);

    void showSaveSuccess();

    /**
     * Receives an empty message when the download fails, because EcgRepository.getEcgFile passes
     * an empty string.
     */
    void showFileError(String msg);

    void showCoupons(CouponsBean couponsBean);

    /**
     * Receives the default price of the ECHAT service, which is never empty here; an empty price
     * goes to showDataError instead.
     */
    void showPrice(String price);

    void showConsultChats(List<PatientsConsultChatModel> chats);

    void showDataError(String error);
}
