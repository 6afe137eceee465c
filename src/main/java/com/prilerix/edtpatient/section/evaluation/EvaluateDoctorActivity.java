/*
 * Screen where the patient rates a doctor. onCreate reads the "chuid" and "doctorHuid" extras,
 * fills the doctor card from an asynchronous DoctorLoader fetch and wires up the submit button.
 * Submitting needs non-empty text and a nonzero score on all three rating bars. submitEvaluation
 * then turns the scores into an average and a packed three-digit code and sends them, with chatUid
 * and the trimmed text, through mApiService off the main thread. On success it posts
 * ChatTypeChecker(true) on EventBus and closes. chatUid is read once in onCreate and used only
 * when submitting.
 */
package com.prilerix.edtpatient.section.evaluation;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import app.network.subscriber.ApiSubscriber;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.doctor.DoctorLoader;
import com.prilerix.framework_common.bean.common.DoctorBean;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.patient.ResetPwdRespModel;
import com.prilerix.framework_common.display.ToolbarUtil;
import com.prilerix.framework_model.common.chat.ChatTypeChecker;
import com.prilerix.framework_model.patient.utils.AvatarLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EvaluateDoctorActivity extends EhcapBaseActivity {

    @InjectView(R.id.toolbar_patient_detail)
    Toolbar toolbarPatientDetail;
    @InjectView(R.id.tv_ecg_patient_detail)
    TextView tvEcgPatientDetail;

    @InjectView(R.id.iv_evaluate)
    CircleImageView ivEvaluate;
    @InjectView(R.id.tv_evalute_name)
    TextView tvEvaluteName;
    @InjectView(R.id.tv_evalute_job)
    TextView tvEvaluteJob;
    @InjectView(R.id.tv_evalute_profession)
    TextView tvEvaluteProfession;
    @InjectView(R.id.ratingBar_attitude)
    RatingBar ratingBarAttitude;
    @InjectView(R.id.ratingBar_speed)
    RatingBar ratingBarSpeed;
    @InjectView(R.id.ratingBar_profession)
    RatingBar ratingBarProfession;
    @InjectView(R.id.et_evaluation)
    EditText etEvaluation;
    @InjectView(R.id.ll_pd_bt)
    LinearLayout llPdBt;
    @InjectView(R.id.bt_p_select_save)
    TextView btPSelectSave;

    /**
     * Chat id from the "chuid" extra; it is passed as is to evaluateDoctor.
     */
    private String chatUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_doctor);
        ButterKnife.inject(this);
        ToolbarUtil.setupToolbar(toolbarPatientDetail);

        tvEcgPatientDetail.setText("评价医生");
        btPSelectSave.setText("提交");

        chatUid = getIntent().getStringExtra("chuid");

        //加载医生信息
        loadDoctorInfo();
        initListener();
        initData();

    }

    /**
     * The doctor id comes from the "doctorHuid" extra, separate from the chat id kept in chatUid.
     */
    private void loadDoctorInfo() {
        String docuid = getIntent().getStringExtra("doctorHuid");
        DoctorLoader doctorLoader = new DoctorLoader(docuid);
        doctorLoader.fetch().subscribe(new DoctorInfoCallback());
    }

    private class DoctorInfoCallback extends ApiSubscriber<DoctorBean> {
        @Override
        public void onNext(DoctorBean doctorBean) {
            bindDoctor(doctorBean);
        }

        /**
         * Closes the screen when the doctor cannot be loaded, so the user never rates an empty
         * card.
         */
        @Override
        public void onError(PostOkModel postOkModel) {
            finish();
        }


        @Override
        public void onCompleted() {

        }

        /**
         * Runs from onNext and writes into the outer activity's views: name, avatar, title and
         * skill text.
         */
        private void bindDoctor(DoctorBean doctorBean) {

            tvEvaluteName.setText(doctorBean.getName());
            AvatarLoader.loadDoctorAvatarCompat(doctorBean, EvaluateDoctorActivity.this, EvaluateDoctorActivity.this.ivEvaluate);

            tvEvaluteJob.setText(doctorBean.getTitle_t());
            tvEvaluteProfession.setText(doctorBean.getSkill());//擅长

        }

    }

    private void initListener() {


        // Checks run in order, text first and then all three bars; each failure shows a toast and
        // returns without sending.
        btPSelectSave.setOnClickListener(v -> {

            String content = etEvaluation.getText().toString();

            // Empty text stops here with the "no evaluation yet" toast, before any rating is
            // looked at.
            if (TextUtils.isEmpty(content)) {
                if (TextUtils.isEmpty(content)) {
                    showToastMessage("您还没有评价哦~");
                    return;
                }

                if (ratingBarAttitude.getRating()==0 || ratingBarProfession.getRating()==0 || ratingBarSpeed.getRating()==0) {
                    showToastMessage("您还没有评分哦~");
                    return;
                }
            } else {

                // A zero on any bar blocks sending; for example attitude 4, profession 0, speed 5
                // shows the "no score yet" toast.
                if (ratingBarAttitude.getRating()==0 || ratingBarProfession.getRating()==0 || ratingBarSpeed.getRating()==0) {
                    showToastMessage("您还没有评分哦~");
                    return;
                }

                submitEvaluation();

            }


        });


    }

    private void submitEvaluation() {

        // The cast drops any fractional rating, so 3.5 stars becomes 3.
        int attitudeScore = (int) ratingBarAttitude.getRating();
        int speedScore = (int) ratingBarSpeed.getRating();
        int proficientScore = (int) ratingBarProfession.getRating();


        // Integer division rounds down: 5, 4 and 4 give 13 / 3 = 4.
        int averageScore = (attitudeScore + speedScore + proficientScore) / 3;
        String textEvaluation = etEvaluation.getText().toString().trim();

        // Joins the digits in the order attitude, profession, speed and parses the result:
        // attitude 4, profession 5, speed 3 give "453", which parses to 453.
        int attribute = Integer.parseInt("" + attitudeScore + proficientScore + speedScore);

        ApiSubscriber<Response<ResetPwdRespModel>> subscriber = new ApiSubscriber<Response<ResetPwdRespModel>>() {
            @Override
            public void onNext(Response<ResetPwdRespModel> resetPwdRespModelResponse) {
                showToastMessage("评价成功");
                // Tells other EventBus subscribers that the evaluation went through, before the
                // screen closes.
                EventBus.getDefault().post(new ChatTypeChecker(true));

                finish();
            }

            @Override
            public void onCompleted() {

            }
        };

        // The request runs on the io scheduler and the result is delivered on the main thread,
        // where the toast and finish run.
        mApiService.evaluateDoctor(chatUid, averageScore, attribute, textEvaluation)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

        subscriber.attachView(EvaluateDoctorActivity.this);

    }

    private void initData() {
    }


}
