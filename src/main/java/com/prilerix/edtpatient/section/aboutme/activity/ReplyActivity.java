/*
 * Lets the patient send typed or dictated feedback and dial a help line. onCreate sets up the
 * toolbar and title, registers the three click targets and colours part of the phone text. onClick
 * sends the submit button to a network post, the microphone icon to speech input and the phone
 * text to a call that needs permission. Permission request 100 is answered in
 * onRequestPermissionsResult, which either places the call or offers to open settings. A
 * successful post shows the feedbacks_dialog toast and closes the screen.
 */
package com.prilerix.edtpatient.section.aboutme.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.subscriber.ApiSubscriber;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.Manager.SpeechInputHelper;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.other.FeedBackBean;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.display.PermissionUtils;
import com.prilerix.framework_common.display.ToolbarUtil;
import com.prilerix.framework_common.display.StatusBarHelper;
import com.prilerix.framework_model.patient.utils.CallUtils;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReplyActivity extends EhcapBaseActivity implements View.OnClickListener {

    @InjectView(R.id.toolbar_patient_detail)
    Toolbar mToolbar;
    @InjectView(R.id.bt_p_select_save)
    TextView mBtPSelectSave;
    @InjectView(R.id.tv_ecg_patient_detail)
    TextView mTvEcgPatientDetail;
    @InjectView(R.id.et_reply_content)
    EditText mEtReplyContent;
    @InjectView(R.id.bt_reply_commit)
    Button mBtReplyCommit;
    @InjectView(R.id.ll_pd_bt)
    LinearLayout mLlPdBt;
    @InjectView(R.id.iv_speech_reply)
    ImageView mIvSpeechReply;
    @InjectView(R.id.tv_telephone)
    TextView mTvTelephone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);
        ButterKnife.inject(this);
        setFitSystemForTheme(true, "#01f9faff");
        StatusBarHelper.setStatusBarLightMode(mContext, true);
        ToolbarUtil.setupToolbar(mToolbar);
        ToolbarUtil.setBackIconColor(mContext, R.color.black_light);
        ToolbarUtil.applyDefaultToolbarStyle(mToolbar);
        mTvEcgPatientDetail.setText("意见反馈");
        mTvEcgPatientDetail.setTextColor(getResources().getColor(R.color.black_light));
        // The activity is the listener for all three views, so onClick has to switch on the view
        // id.
        mBtReplyCommit.setOnClickListener(this);
        mIvSpeechReply.setOnClickListener(this);
        mTvTelephone.setOnClickListener(this);



        // Colours everything after the first five characters blue.
        String phoneText = mContext.getResources().getString(R.string.guider_phone);
        SpannableStringBuilder builder = new SpannableStringBuilder(phoneText);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue));
        // The span runs from index 5 to the end, so in a 12-character string characters 5 to 11
        // turn blue. guider_phone must have at least five characters, or setSpan throws.
        builder.setSpan(blueSpan, 5, phoneText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvTelephone.setText(builder);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_reply_commit:

                // A tap that ClickUtils reports as a fast repeat is dropped, so repeated presses
                // do not post twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                String content = mEtReplyContent.getText().toString();
                // Only an empty field is rejected. Text made only of spaces passes this check and
                // is posted unchanged.
                if (TextUtils.isEmpty(content)) {
                    // The dialog's only button has an empty handler, so pressing it just dismisses
                    // the dialog and keeps the typed text.
                    new AlertDialog.Builder(ReplyActivity.this).setMessage("提交内容不能为空")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                    return;
                }
                // Every post uses the fixed title feedbacks, and only the content varies.
                FeedBackBean feedBackBean = new FeedBackBean();
                feedBackBean.setTitle("feedbacks");
                feedBackBean.setContent(content);
                submitFeedback(feedBackBean);


                break;
            case R.id.iv_speech_reply:
                // The helper is created bound to the reply field, and no reference to it is kept
                // here.
                new SpeechInputHelper(mContext, mEtReplyContent);
                break;

            case R.id.tv_telephone:
                // Request code 100 must match the check in onRequestPermissionsResult. When this
                // returns false, the call happens later from there.
                if (PermissionUtils.checkAndRequestPermissions(mContext, 100, new String[]{Manifest.permission.CALL_PHONE})) {
                    callPhone();
                }

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for any other request code are ignored.
        if (requestCode == 100) {
            PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionListener() {
                @Override
                public void onFailed(int requestCode, List<String> deniedPermissions) {
                    // A denial is not retried. The user gets a settings dialog whose cancel button
                    // does nothing, so the call is skipped.
                    PermissionUtils.showSettingDialog(mContext, requestCode, deniedPermissions, "拨打电话需要相关权限，是否现在就去设置？", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                }

                @Override
                public void onSucceed(int requestCode, List<String> grantedPermissions) {
                    callPhone();
                }
            });

        }

    }

    /**
     * The dialled number comes from phone_call, a different string resource from the guider_phone
     * text shown in the view.
     */
    private void callPhone() {
        // 打电话
        CallUtils.call(mContext, getString(R.string.phone_call));
    }

    /**
     * Posts on the IO scheduler and handles results on the main thread. The loading indicator is
     * shown in onStart and hidden in onCompleted.
     */
    private void submitFeedback(FeedBackBean feedBackBean) {
        mApiService.postFeedback(feedBackBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<PostOkModel>>(mContext) {
                    @Override
                    public void onCompleted() {
                        ReplyActivity.this.hideLoading();
                    }
                    @Override
                    public void onStart() {
                        super.onStart();
                        ReplyActivity.this.showLoading();
                    }
                    @Override
                    public void onNext(Response<PostOkModel> postOkModelResponse) {
                        // A non-2xx response shows no message and leaves the screen open with the
                        // text intact.
                        if (postOkModelResponse.isSuccessful()) {
                            ReplyActivity.this.showToastMessage(ReplyActivity.this.getResources().getString(R.string.feedbacks_dialog));
                            ReplyActivity.this.finish();
                        }
                    }
                });
    }


}
