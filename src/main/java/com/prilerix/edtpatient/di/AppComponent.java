/*
 * Declares the application's object graph as its users see it. Accessors hand out shared
 * networking and formatting objects, and the inject overloads fill the fields of objects the app
 * creates itself. A caller must construct the target first and call the matching inject before it
 * uses any injected field. AppComponentImpl supplies the wiring.
 */
package com.prilerix.edtpatient.di;

import com.prilerix.edtpatient.coupon.ServiceListLoader;
import com.prilerix.edtpatient.core.base.BaseFragment;
import com.prilerix.edtpatient.core.base.BasePresenter;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.chat.EaseChatRowEcg;
import com.prilerix.edtpatient.section.chat.activity.BaseDtapChatActivity;
import com.prilerix.edtpatient.section.chat.adapter.PersonConsultAdapter;
import com.prilerix.edtpatient.section.chat.adapter.TeamConsultAdapter;
import com.prilerix.edtpatient.section.chat.consult.ConsultChatLoader;
import com.prilerix.edtpatient.section.doctor.DoctorLoader;
import com.prilerix.edtpatient.section.ecg_override.EcgRepository;
import com.prilerix.edtpatient.section.ecg_override.ui.EcgListPresenter;
import com.prilerix.edtpatient.section.enmergency.EmergencyActivity;
import com.prilerix.edtpatient.section.greendao.ServiceHolder;
import com.prilerix.edtpatient.section.message.MessageRepository;
import com.prilerix.edtpatient.section.pay.PayInjector;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;

import com.prilerix.framework_model.patient.api.PatientApi;
import okhttp3.OkHttpClient;

public interface AppComponent {
    Gson gson();

    void inject(BasePresenter target);

    void inject(BaseFragment target);

    void inject(ConsultChatLoader target);

    void inject(PersonConsultAdapter target);

    void inject(TeamConsultAdapter target);

    void inject(EhcapBaseActivity target);

    void inject(BaseDtapChatActivity target);

    void inject(EmergencyActivity target);

    void inject(EaseChatRowEcg target);

    void inject(EcgRepository ecgRepository);

    void inject(EcgListPresenter ecgListPresenter);

    void inject(DoctorLoader target);

    void inject(ServiceListLoader target);

    void inject(PayInjector target);

    void inject(ServiceHolder target);

    void inject(MessageRepository target);

    SimpleDateFormat dateFormat();

    /**
     * The three PatientApi accessors return different instances. firstRepository and
     * secondRepository each sit on a Retrofit built over okHttpClient, while fourthRepository sits
     * on one built over thirdOkHttpClient, so the numbers in the names do not line up with the
     * clients.
     */
    PatientApi firstRepository();

    OkHttpClient okHttpClient();

    PatientApi secondRepository();

    OkHttpClient thirdOkHttpClient();

    PatientApi fourthRepository();
}
