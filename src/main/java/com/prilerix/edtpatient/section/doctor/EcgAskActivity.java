/*
 * Collects an ECG consultation request for one doctor and one ECG record, using AskActivity's
 * hooks. initViews reads the ECG details from the intent, initAskMode pre-fills the form from the
 * note, and initData registers the checkboxes and loads the doctor. submitAsk validates the form
 * and builds a FirstAskModel; startConsult then reuses or creates the consult, sends the first
 * message, refetches the consult and opens EcgChattingActivity. The "normal" checkbox and the
 * three symptom boxes exclude each other, and cancelOrder cancels the first consult found for this
 * user and doctor.
 */
package com.prilerix.edtpatient.section.doctor;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.network.subscriber.ApiSubscriber;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.Manager.SpeechInputHelper;
import com.prilerix.edtpatient.holder.IndexHolder;
import com.prilerix.edtpatient.section.chat.helper.ChatHelper;
import com.prilerix.framework_model.common.chat.ChatMessageSender;
import com.prilerix.edtpatient.section.chat.activity.EcgChattingActivity;
import com.prilerix.framework_common.bean.common.DoctorBean;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.bean.doctor.ResponseOKModel;
import com.prilerix.framework_common.bean.ecg.EcgPostBean;
import com.prilerix.framework_common.bean.patient.chat.FirstAskModel;
import com.prilerix.framework_common.exception.ApiError;
import com.prilerix.framework_common.view.CommonTitleView;
import com.prilerix.framework_model.common.chat.ChatSenderBase;
import com.prilerix.framework_model.common.chat.ChatTypeChecker;

import java.util.ArrayList;
import java.util.List;


import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EcgAskActivity extends AskActivity implements CompoundButton.OnCheckedChangeListener {


  @InjectView(R.id.et_help) EditText mEtHelp;
  @InjectView(R.id.et_des) EditText mEtDes;
  @InjectView(R.id.cb_ecg_tightness) CheckBox mCbEcgTightness;
  @InjectView(R.id.cb_ecg_stethalgia) CheckBox mCbEcgStethalgia;
  @InjectView(R.id.cb_ecg_nervous) CheckBox mCbEcgNervous;
  @InjectView(R.id.cb_ecg_normal) CheckBox mCbEcgNormal;
  @InjectView(R.id.iv_speech_des) ImageView mIvSpeechDes;
  @InjectView(R.id.iv_speech_help) ImageView mIvSpeechHelp;
  @InjectView(R.id.ll_ecg_list) LinearLayout mLlEcgList;

  // ecg 心电图-ecghuid\-result\-age\-sex
  private ArrayList<CheckBox> checkBoxes;
  private String ecgHuid;
  private String patientName;
  private String ecgResult;
  private String age;
  private String sex;
  private String measureTime;
  private String note;

  private boolean validateForm() {
    // Both parts are required: at least one box checked and a non-blank description. E.g. normal
    // checked with an empty description still shows the toast.
    if ((!mCbEcgNormal.isChecked()
        && !mCbEcgNervous.isChecked()
        && !mCbEcgStethalgia.isChecked()
        && !mCbEcgTightness.isChecked()) || (TextUtils.isEmpty(mEtDes.getText().toString().trim()))) {
      showToastMessage("请选择或者输入您的心电图描述");
      return false;
    }
    if (TextUtils.isEmpty(mEtHelp.getText().toString().trim())) {
      showToastMessage("请填写您需要医生提供的帮助");
      return false;

    }
    return true;
  }

  /**
   * Joins the trimmed texts of the checked boxes with commas, in checkBoxes order, then always
   * appends a comma and the description. E.g. nervous and tightness checked with description "x"
   * gives "nervousText,tightnessText,x"; the result starts with a comma only when no checked box
   * has text.
   */
  @NonNull private String buildSubject() {
    String result = "";
    for (int i = 0; i < checkBoxes.size(); i++) {
      if (checkBoxes.get(i).isChecked()) {
        //使用当前为checked
        String cb_text = checkBoxes.get(i).getText().toString().trim();
        if (!TextUtils.isEmpty(cb_text)) {

          if (TextUtils.isEmpty(result)) {
            result = cb_text;
          } else {
            result += "," + cb_text;
          }
        }
      }
    }
    result += "," + mEtDes.getText().toString().trim();
    return result;
  }

  private void applyNote() {
    if(note==null){
      return;
    }
    // With a newline, the first line picks the checkboxes and the second line fills the
    // description; without one, the whole note becomes the description.
    if (note.contains("\n")) {
      String strings[] = note.split("\n");
      if (strings.length > 0 && !TextUtils.isEmpty(strings[0])) {
        // A first line containing the normal keyword checks only the normal box; otherwise each
        // symptom keyword checks the box mapped to it here, so several can be checked. Pre-filled
        // boxes are made visible and unclickable.
        if (strings[0].contains("正常")) {
          mCbEcgNormal.setVisibility(View.VISIBLE);
          mCbEcgNormal.setChecked(true);
          mCbEcgNormal.setClickable(false);
        } else {
          if (strings[0].contains("心慌")) {
            mCbEcgTightness.setVisibility(View.VISIBLE);
            mCbEcgTightness.setChecked(true);
            mCbEcgTightness.setClickable(false);
          }
          if (strings[0].contains("胸闷")) {
            mCbEcgStethalgia.setVisibility(View.VISIBLE);
            mCbEcgStethalgia.setChecked(true);
            mCbEcgStethalgia.setClickable(false);
          }
          if (strings[0].contains("胸痛")) {
            mCbEcgNervous.setVisibility(View.VISIBLE);
            mCbEcgNervous.setChecked(true);
            mCbEcgNervous.setClickable(false);
          }
        }
      }
      // split drops trailing empty strings, so a note like "text\n" yields one element; strings[1]
      // then throws, the error is printed, and the description stays empty.
      try {
        if (!TextUtils.isEmpty(strings[1])) {
          mEtDes.setText(strings[1]);
          return;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (!TextUtils.isEmpty(note)) {
      mEtDes.setText(note);
    }
  }

  /**
   * Looks up the consults for this user and doctor and cancels the first one by its huid. An
   * unsuccessful lookup becomes an ApiError, and get(0) assumes the list has at least one entry.
   */
  @Override protected void cancelOrder() {
    // 先获得chatModel 再取消订单
    mApiService.getConsults(mUser.getBean().getHuid(), doctorHuid, null)
        .observeOn(Schedulers.io())
        .subscribeOn(Schedulers.io())
        .flatMap(response -> {
          if (!response.isSuccessful()) {
            return Observable.error(new ApiError("error", true));
          }

          return mApiService.updateConsult(response.body().get(0).getHuid(), "cancel");
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<Response<ResponseOKModel>>(mContext) {
          @Override public void onCompleted() {
            EcgAskActivity.this.hideLoading();
          }

          @Override public void onStart() {
            super.onStart();
            EcgAskActivity.this.showLoading();
          }

          @Override public void onNext(Response<ResponseOKModel> responseOKModelResponse) {
            if (!responseOKModelResponse.isSuccessful()) {
              showToastMessage("取消订单失败");
              return;
            }

            // On success, posts ChatTypeChecker(false), shows the refund message and closes the
            // screen.
            EventBus.getDefault().post(new ChatTypeChecker(false));
            showToastMessage("取消订单成功,将为您退款");
            finish();
          }
        });
  }


  /**
   * Fetches the doctor for the intent's huid, then stores the bean and replaces doctorHuid with
   * the huid from the response.
   */
  @Override public void loadDoctor() {
    ApiSubscriber<DoctorBean> subscriber = new ApiSubscriber<DoctorBean>() {
      @Override public void onCompleted() {

      }

      @Override public void onNext(DoctorBean doctorBean) {
        doctor = doctorBean;
        doctorHuid = doctor.getHuid();
      }
    };

    new DoctorLoader(doctorHuid).fetch().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    subscriber.attachView(this);
  }

  @Override protected void initAskMode() {
    // The value 5 is kept in consultType and passed to ChatMessageSender.sendEcgFirstAsk in
    // startConsult.
    consultType = 5;
    applyNote();
  }

  @Override protected void initViews() {
    // The layout is set here, so the base-class fields titleView and submitButton are looked up
    // here too, before the intent extras are read.
    setContentView(R.layout.activity_ask_ecg);
    ButterKnife.inject(this);
    titleView = (CommonTitleView) findViewById(com.hyphenate.easeui.R.id.ctv_title);
    submitButton = (Button) findViewById(R.id.btn_submit);

    ecgHuid = getIntent().getStringExtra("ecg_huid");
    doctorHuid = getIntent().getStringExtra("huid");
    ecgResult = getIntent().getStringExtra("result");
    measureTime = getIntent().getStringExtra("measure_time");
    note = getIntent().getStringExtra("note");
    age = getIntent().getStringExtra("age");
    sex = getIntent().getStringExtra("sex");
    patientName = getIntent().getStringExtra("name");
  }

  @Override protected void submitAsk() {
    if (!validateForm()) {
      return;
    }
    FirstAskModel firstAskModel = new FirstAskModel();
    firstAskModel.setSubject(buildSubject());
    firstAskModel.setEcg_help(mEtHelp.getText().toString().trim());
    firstAskModel.setEcg_result(ecgResult);
    firstAskModel.setMeasure_time(measureTime);
    firstAskModel.setAge(age);
    firstAskModel.setSex(sex);
    firstAskModel.setName(patientName);
    // 开始ecg咨询
    submitFirstAsk(firstAskModel);
  }

  /**
   * @param model 发送当前建立好模型的聊天信息
   */
  protected void startConsult(FirstAskModel model) {
    // 获得ecgPost 构造器
    EcgPostBean ecgPost = new EcgPostBean();
    ecgPost.doctor_huid = doctorHuid;
    ecgPost.ecg_huid = ecgHuid;

    // 查看当前是否存在订单
    mApiService.getConsults(null, ecgPost.doctor_huid, ecgPost.ecg_huid)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .flatMap(modelWrapper -> {
          // 若有，则直接进入订单
          if (modelWrapper.isSuccessful() && !modelWrapper.body().isEmpty()) {
            return Observable.just(modelWrapper);
          }
          // 若没有，则构建ecg心电咨询
          return mApiService.createEcgConsult(ecgPost).flatMap(ecgPostBeanVoidModel -> {
            // After a successful create, the list is fetched again so the next step gets the new
            // consult; a failed create ends the chain with an ApiError.
            if (ecgPostBeanVoidModel.isSuccessful()) {
              return mApiService.getConsults(null, doctorHuid, ecgHuid);
            } else {
              return Observable.error(new ApiError("开启ecg咨询失败！", true));
            }
          });
        })
        .flatMap(modelWrapper -> {
          // 针对订单初始化 环信
          PatientsConsultChatModel chatModel = modelWrapper.body().get(0);
          return ChatMessageSender.sendEcgFirstAsk(chatModel, chatModel.getDoctor().getHuid(), model, consultType);
        })
        .observeOn(Schedulers.io())
        .flatMap(sendResult -> mApiService.getConsults(null, doctorHuid, ecgHuid))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<Response<List<PatientsConsultChatModel>>>(mContext) {
          @Override public void onCompleted() {
            EcgAskActivity.this.hideLoading();
          }

          @Override public void onStart() {
            super.onStart();
            EcgAskActivity.this.showLoading();
          }

          @Override public void onNext(Response<List<PatientsConsultChatModel>> modelWrapper) {
            EcgAskActivity.this.hideLoading();
            // 滚出当前activity
            // 发射重置首页数据
            EventBus.getDefault().post(new IndexHolder(3));

            // 跳转到
            final PatientsConsultChatModel trans = modelWrapper.body().get(0);
            // The chat screen receives a list holding only this one ECG huid, together with the
            // consult as "trans".
            ecgItems = new ArrayList<>();
            ecgItems.add(ecgHuid);
            Intent intent = new Intent();
            intent.setClass(EcgAskActivity.this.mContext, EcgChattingActivity.class);
            intent.putExtra("trans", trans);
            intent.putExtra("allEcgItemBean", ecgItems);
            startActivity(intent);
            finish();
            //发起咨询 标记
            chatStarted = true;
          }
        });
  }

  @Override protected void initData() {
    // 去管理下这些个辅助项，抽离他！
    checkBoxes = new ArrayList<>();
    checkBoxes.add(mCbEcgNervous);
    checkBoxes.add(mCbEcgNormal);
    checkBoxes.add(mCbEcgStethalgia);
    checkBoxes.add(mCbEcgTightness);

    //获取聊天列表,标签
    ChatSenderBase.loadChatList(mApiService, mUser.getBean().getHuid());

    // 加载医生信息
    loadDoctor();
  }

  @Override protected void initListener() {
    // The two speech icons use this activity as their click listener, so their taps reach onClick
    // below after the base handling.
    super.initListener();
    mCbEcgNormal.setOnCheckedChangeListener(this);
    mCbEcgNervous.setOnCheckedChangeListener(this);
    mCbEcgTightness.setOnCheckedChangeListener(this);
    mCbEcgStethalgia.setOnCheckedChangeListener(this);
    mIvSpeechDes.setOnClickListener(this);
    mIvSpeechHelp.setOnClickListener(this);
  }

  @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // 若选中normal，则其他复原
    if (buttonView.getId() == R.id.cb_ecg_normal && isChecked) {
      if (isChecked) {
        mCbEcgStethalgia.setChecked(false);
        mCbEcgNervous.setChecked(false);
        mCbEcgTightness.setChecked(false);
      }
    } else {
      // 改变normal
      if (isChecked) {
        mCbEcgNormal.setChecked(false);
      }
    }
  }

  @Override public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.iv_speech_des:
        // Each tap creates a new SpeechInputHelper bound to the field next to the tapped icon.
        new SpeechInputHelper(mContext, mEtDes);
        break;
      case R.id.iv_speech_help:
        new SpeechInputHelper(mContext, mEtHelp);
        break;
    }
  }

  /**
   * 提交问医问题
   */
  @Override protected void submitFirstAsk(FirstAskModel model) {
    // Chat setup runs before startConsult, whose chain sends the first ECG message.
    ChatHelper.initChat();
    startConsult(model);
  }
}
