/*
 * Shows one doctor's profile, looked up by the "huid" intent extra. The local database copy is
 * used when it has a non-empty skill; otherwise DoctorLoader fetches the doctor from the network.
 * Both paths end in bindDoctorViews and loadIcon. The unbind button is visible only for a followed
 * doctor. Confirming the dialog sends an "unbind" request, reloads the doctor and posts
 * OnRefreshDoctor so other screens can refresh.
 */
package com.prilerix.edtpatient.section.doctor;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.network.subscriber.ApiSubscriber;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.common.DoctorBean;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.post.OnRefreshDoctor;
import com.prilerix.framework_common.database.DbUtils;
import com.prilerix.framework_common.display.ToolbarUtil;
import com.prilerix.framework_model.patient.utils.AvatarLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DoctorInfoActivity extends EhcapBaseActivity {

  @InjectView(R.id.iv_toolbar) ImageView mIvToolbar;
  @InjectView(R.id.toolbar_patient_detail) Toolbar mToolbarPatientDetail;
  @InjectView(R.id.tv_ecg_patient_detail) TextView mTvEcgPatientDetail;
  @InjectView(R.id.bt_p_select_save) TextView mBtPSelectSave;
  @InjectView(R.id.iv_aboutme_doc_icon) RoundedImageView mIvAboutmeDocIcon;
  @InjectView(R.id.rl_my_icon) RelativeLayout mRlMyIcon;
  @InjectView(R.id.tv_doctor_info_intro) TextView mTvDoctorInfoIntro;
  @InjectView(R.id.tv_aboutme_doc_depart) TextView mTvAboutmeDocDepart;
  @InjectView(R.id.tv_doctor_detail_hosp) TextView mTvDoctorDetailHosp;
  @InjectView(R.id.tv_doctor_detail_title) TextView mTvDoctorDetailTitle;
  @InjectView(R.id.btn_unbind_doctor) Button mBtnUnbindDoctor;
  @InjectView(R.id.tv_doctor_detail_name) TextView mTvDoctorDetailName;
  @InjectView(R.id.tv_doctor_info_reward) TextView mTvDoctorInfoReward;
  @InjectView(R.id.tv_doctor_info_bg) TextView mTvDoctorInfoBg;
  @InjectView(R.id.ll_pd_bt) LinearLayout mLlPdBt;
  /**
   * Id from the intent; it is used for the database lookup and for every reload.
   */
  private String doctorHuid;
  /**
   * Latest known doctor, from the database or the last network result; unbindDoctor reads its
   * huid.
   */
  private DoctorBean doctor;

  /**
   * Fetches the doctor and refills the page; the loading indicator is shown on start and hidden
   * once data arrives or the load ends without a doctor.
   */
  private void loadDoctor(String doctorId) {
    new DoctorLoader(doctorId)
        .fetch()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<DoctorBean>(mContext) {
          @Override public void onCompleted() {
            DoctorInfoActivity.this.hideLoading();
          }

          @Override public void onStart() {
            super.onStart();
            DoctorInfoActivity.this.showLoading();
          }

          @Override public void onNext(DoctorBean doctorBean) {
            // Also hidden here, so the indicator goes away as soon as data arrives.
            DoctorInfoActivity.this.hideLoading();
            // Stored before binding, so a later unbind uses the freshly loaded bean.
            doctor = doctorBean;
            //赋值
            try {
              bindDoctorViews(doctorBean);
              loadIcon(doctorBean);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
  }

  private void showUnbindDialog() {
    // The dialog only calls unbindDoctor on the positive button; the negative button has no
    // listener and just dismisses.
    new AlertDialog.Builder(mContext).setTitle("提示")
        .setMessage("是否解绑专属医生？")
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            unbindDoctor();
          }
        })
        .setNegativeButton("取消", null)
        .show();
  }

  private void unbindDoctor() {
    // Uses the huid of the loaded doctor rather than the intent id, so doctor must already be set
    // when this runs.
    mApiService.updateDoctorBinding("unbind", doctor.getHuid())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<Response<PostOkModel>>(mContext, true, true) {

          @Override public void onNext(Response<PostOkModel> postOkModelResponse) {
            // Reloading refreshes isFollow, which hides the unbind button after a successful
            // unbind; the event lets other screens refresh too.
            loadDoctor(doctorHuid);
            EventBus.getDefault().post(new OnRefreshDoctor());
          }
        });
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_doctor_info);
    ButterKnife.inject(this);
    ToolbarUtil.setupToolbar(mToolbarPatientDetail);
    mTvEcgPatientDetail.setText("医生详情");
    doctorHuid = getIntent().getStringExtra("huid");
    // Looks up the cached doctor by its "huid" column; the result is null when no row matches.
    doctor = DbUtils.findFirstByField(DoctorBean.class, "huid", doctorHuid);

    // A cached row with an empty skill counts as incomplete, e.g. skill "" forces a network load
    // even though doctor is not null.
    if (doctor == null || TextUtils.isEmpty(doctor.getSkill())) {
      loadDoctor(doctorHuid);
    } else {
      try {
        bindDoctorViews(doctor);
        loadIcon(doctor);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    initListener();
  }

  private void bindDoctorViews(DoctorBean doctorBean) throws Exception {
    mTvDoctorDetailName.setText(doctorBean.getName());
    mTvAboutmeDocDepart.setText(doctorBean.getDept_name());
    mTvDoctorDetailHosp.setText(doctorBean.getHosp_name());
    // An empty skill or experience shows the placeholder text instead of a blank field.
    mTvDoctorInfoIntro.setText(
        TextUtils.isEmpty(doctorBean.getSkill()) ? "暂无" : doctorBean.getSkill());

    mTvDoctorDetailTitle.setText(doctorBean.getTitle_t());
    mTvDoctorInfoReward.setText(
        TextUtils.isEmpty(doctorBean.getExperience()) ? "暂无" : doctorBean.getExperience());

    // GONE rather than INVISIBLE, so a doctor who is not followed leaves no gap where the button
    // would be.
    mBtnUnbindDoctor.setVisibility(doctorBean.isFollow() ? View.VISIBLE : View.GONE);
  }

  private void loadIcon(final DoctorBean doctorBean) {
    AvatarLoader.loadDoctorAvatarCompat(doctorBean, this, mIvAboutmeDocIcon);
  }

  private void initListener() {
    mBtnUnbindDoctor.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        showUnbindDialog();
      }
    });
  }
}
