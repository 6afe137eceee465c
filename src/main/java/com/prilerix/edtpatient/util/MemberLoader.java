/*
 * Fetches the account's family members from the server on an IO thread. Then, on the main thread,
 * it replaces the local member table with the response plus the account holder at index 0, saving
 * each row by huid. Results reach the optional ResultCallback2 first and then the FinishCallback.
 * On an unsuccessful or empty response only the result callback hears of it, and FinishCallback is
 * not called.
 */
package com.prilerix.edtpatient.util;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.base.BaseHuidBean;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.equipment.UserMemberModel;
import com.prilerix.framework_common.callback.FinishCallback;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.database.DbUtils;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;

import java.util.List;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MemberLoader {
    /**
     * No result callback is passed, so only finishCallback runs, and only after a successful load.
     */
    public static void loadMembers(EhcapBaseActivity activity, FinishCallback finishCallback) {
        loadMembersWithCallbacks(activity, null, finishCallback);
    }

    public static void loadMembersWithCallbacks(EhcapBaseActivity activity, ResultCallback2<List<UserMemberModel>> resultCallback2, FinishCallback finishCallback) {
        activity.mApiService.getUserMembers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<List<UserMemberModel>>>() {
                    @Override
                    public void onError(PostOkModel error) {
                        // The base ApiSubscriber handling runs before the optional result callback
                        // gets the message.
                        super.onError(error);
                        if (resultCallback2 != null) {
                            resultCallback2.onFailed(error.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Response<List<UserMemberModel>> listResponse) {
                        List<UserMemberModel> list = listResponse.body();
                        EhPatientDetail patient = EhcPatientApplication.getInstance().getPatient().getBean();
                        // A non-2xx status or a null body both go to onSuccessNoData, and the
                        // local table is left as it was.
                        if (listResponse.isSuccessful() && list != null) {
                            // All stored members are deleted first, so members removed on the
                            // server also disappear locally.
                            DbUtils.deleteAll(UserMemberModel.class);

                            UserMemberModel me = new UserMemberModel();
                            me.setHuid(patient.getHuid());
                            me.setName(patient.getName());
                            me.setBirthday(patient.getBirthday());
                            me.setMember_type(UserMemberModel.MEMBER_TYPE.NORMAL.name());
                            me.setImageUrl("http://storage.example/user/" + patient.getHuid() + "/avatar.jpg");
                            // The holder is inserted into the server list itself, so the result
                            // callback and the save loop both see the holder as the first entry.
                            list.add(0, me);

                            if (resultCallback2 != null) {
                                resultCallback2.onSuccess(list);
                            }
                            fillHuidsAndFinish(list, finishCallback);
                        } else {
                            if (resultCallback2 != null) {
                                resultCallback2.onSuccessNoData();
                            }
                        }
                    }
                });
    }

    /**
     * Saves or updates each row matched on its huid column, then signals completion.
     * finishCallback must be non-null, since it is called without a check.
     */
    private static void fillHuidsAndFinish(List<UserMemberModel> members, FinishCallback finishCallback) {
        for (BaseHuidBean member : members) {
            DbUtils.saveOrUpdateByColumn(member, "huid", member.getHuid());
        }
        //成员保存
        finishCallback.onFinish();
    }
}
