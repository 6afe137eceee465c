package app.network.api;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.bean.InsertContractPatchModel;

import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 紧急联系人的修改与删除（profile/ices/{huid}/），在 io 线程请求、主线程回调。
 */
public class DangerContractApi {

    private static PatientApi api() {
        return EhcPatientApplication.getInstance().getServiceComponent().firstRepository();
    }

    public static Observable<String> deleteContract(String huid) {
        return api().deleteIceContract(huid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Response<InsertContractPatchModel>> patchContract(String huid, String name, String phone) {
        return api().updateIceContract(huid, name, phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
