/*
 * Specializes ChattingActivity for one consult type and calls the injected patientApi for
 * remaining time, the consult itself and message history, handling each result on the Android main
 * thread. setupInputMenu copies the doctor's name, image and huid into title, peerAvatar and
 * userName, which fillChatUser and VipCancelOrderListener later read. loadLocalMessages attaches
 * the toolbar handler that opens the cancel-order dialog.
 */
package com.prilerix.edtpatient.section.chat.activity;

import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.router.MeasureRouter;
import com.prilerix.edtpatient.section.doctor.DoctorLoader;
import com.prilerix.framework_common.bean.common.DoctorBean;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_model.patient.bean.enity.ChatMessagesModel;
import com.prilerix.framework_model.patient.bean.enity.ConsultsTimeLeftModel;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.List;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VipChattingActivity extends ChattingActivity{



    /**
     * Despite its name, this requests the remaining time for chatHuid, shows it formatted and
     * forwards the raw value to timeLeftHandler; a response without a body changes nothing.
     */
    @Override
    public void hideTimeLeftBar(){
         patientApi.getVChatTimeLeft(chatHuid,"timeleft")
                .observeOn(AndroidSchedulers.mainThread()).
                        subscribeOn(Schedulers.io())
                 .subscribe(new ApiSubscriber<Response<ConsultsTimeLeftModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Response<ConsultsTimeLeftModel> response) {

                        if (response.body()==null){
                            return;
                        }
                        float timeleft = response.body().timeleft;

                        showTimeLeft(formatTimeLeft(timeleft));

                        // message.obj receives the float boxed as a Float, so timeLeftHandler has
                        // to read obj as a Float; a timeleft of 90.5 arrives as Float 90.5.
                        Message message = Message.obtain();
                        message.obj = timeleft;
                        timeLeftHandler.sendMessage(message);

                    }



                });

    }

    /**
     * consultModel has to be set already, because its huid selects the consult to fetch.
     */
    @Override
    public void refreshChat(){

        ApiSubscriber<Response<PatientsConsultChatModel>> sub =  new ApiSubscriber<Response<PatientsConsultChatModel>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(Response<PatientsConsultChatModel> response) {

                if (response.body()==null){
                    return;
                }
                previousConsultModel = response.body();
                consultModel = response.body();
                // A failure inside loadAsync is printed and swallowed, so onConsultLoaded and
                // refreshOptionsMenu still run with the new model.
                try {
                    loadAsync(response.body());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onConsultLoaded(previousConsultModel);
                refreshOptionsMenu();


            }



        };
        patientApi.getVChat(consultModel.getHuid() )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sub);

        sub.attachView(this);


    }
    @Override
    public void onConsultAgainClick() {
        ApiSubscriber<DoctorBean> doctorRequestSubscriber = new ApiSubscriber<DoctorBean>(context, false, true) {
            @Override
            public void onNext(DoctorBean doctor) {
                // Navigation happens only for a non-null doctor whose auth_state equals "AUTHED";
                // TextUtils.equals also treats a null state as a mismatch, so a null doctor or any
                // other state shows the not-certified toast instead.
                if (doctor != null && TextUtils.equals(doctor.getAuth_state(), "AUTHED")) {
                    MeasureRouter.navigateWithParams("/main/doctor/detail", "huid", consultModel.getDoctor().getHuid());
                }else{

                    showToastMessage("该医生暂未通过认证！");

                }
            }
        };
        DoctorLoader doctorLoader = new DoctorLoader(consultModel.getDoctor().getHuid());
        doctorLoader.fetch()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(doctorRequestSubscriber);
    }

    /**
     * Here this installs the toolbar menu handler rather than loading messages: the cancel item
     * opens a confirmation dialog and the evaluate item only shows a toast.
     */
    @Override
    protected void loadLocalMessages(){


        toolbar.setOnMenuItemClickListener(item -> {

            switch (item.getItemId()){
                case R.id.action_cancel_order:

                        // The negative button runs VipCancelOrderListener, which sends the recall;
                        // the positive button has no listener and only closes the dialog.
                        new AlertDialog.Builder(context)

                                .setNegativeButton("取消订单",new VipCancelOrderListener(VipChattingActivity.this))
                                .setTitle("您确定要取消订单吗?")
                                .setPositiveButton("暂不取消",null)
                                .show();

                    break;
                case R.id.action_evalute:

                    showToastMessage("暂未开通");


                    break;

            }

            // Every item, handled or not, is reported to the toolbar as not consumed.
            return false;


        });



    }

    /**
     * consultModel's doctor is dereferenced without a null check, and the userName, peerAvatar and
     * chatMode written here are read later by fillChatUser and the cancel listener.
     */
    @Override
    protected void setupInputMenu(){
        chatMode = 4;
        DoctorBean doctor = consultModel.getDoctor();

        title = doctor.getName();
        // Concatenating with an empty string turns the image into text, so a null image becomes
        // the text "null".
        peerAvatar = ""+doctor.getImage();
        userName = doctor.getHuid();



    }


    /**
     * Requests one page of history between startTime and endTime for this consult, patient and
     * doctor, sending pageSize as text, so 20 is sent as "20".
     */
    @Override
    public void fetchMessages(final List<EMMessage> copy, String startTime, String endTime, int pageSize, final boolean isFirstPage)  {
        ApiSubscriber<Response<ChatMessagesModel>> subscriber = new ApiSubscriber<Response<ChatMessagesModel>>() {
            @Override
            public void onCompleted() {
                if (null != refreshLayout) {
                    refreshLayout.setRefreshing(false);
                }
            }

            // The base handler runs first; the UI-thread block then stops the refresh indicator
            // and clears loadingHistory before reading local history.
            @Override
            public void onError(PostOkModel e) {
                super.onError(e);

                // fall back to the locally stored history
                runOnUiThread(() -> {

                    if (null != refreshLayout) {
                        refreshLayout.setRefreshing(false);
                    }
                    loadingHistory = false;
                    loadLocalHistory(false);
                });
            }

            @Override
            public void onNext(Response<ChatMessagesModel> modelResponse) {
                // The body is passed on unchanged, even when it is null, and isFirstPage tells
                // onHistoryResult which page this is.
                onHistoryResult(modelResponse.body(),isFirstPage);

            }
        };
        patientApi.getVChatMessages(consultModel.getHuid(),startTime, endTime,  null, consultModel.getPatient().getHuid(), consultModel.getDoctor().getHuid(),""+pageSize,null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
        subscriber.attachView(this);
    }


    /**
     * The avatar URL is built from the userName field (the doctor huid set in setupInputMenu), not
     * from the username parameter; versionCode carries peerAvatar, and token is the current
     * patient's access token.
     */
    @Override
    protected void fillChatUser(EaseUser chatUser, String username){

        String url= "http://avatars.example/user/"+userName+"/avatar.jpg";

        chatUser.versionCode = peerAvatar;

        chatUser.setAvatar(url);



        chatUser.sex = consultModel.getDoctor().getSex();

        chatUser.setNickname(consultModel.getDoctor().getName());


        chatUser.token = EhcPatientApplication.getInstance().getPatient().getAccessToken();



    }

    /**
     * Does nothing here; refreshChat calls it after each successful load, so a subclass can
     * override it to react to the new consult.
     */
    protected void onConsultLoaded(PatientsConsultChatModel model){

    }



}
