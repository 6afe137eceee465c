/*
 * Shows a QR code built from the "qrCode" intent extra after an equipment payment, then waits for
 * a push event before moving on. initView closes the screen with a toast when the code or the
 * logged-in user's huid is missing, and registers the activity with EventBus; onDestroy
 * unregisters it. initData sizes the QR image view to four ninths of the screen width and renders
 * the code into it. A push with code 106 or 107 loads the rental status, which leads either to the
 * add-equipment route or, after the user info is refreshed, to the main route. The back key and
 * back press open the main activity when this is the only activity left.
 */
package com.prilerix.edtpatient.section.equipment.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.network.subscriber.ApiSubscriber;

import butterknife.InjectView;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.equipment.rental.EquipmentRentPresenter;
import com.prilerix.edtpatient.core.base.EhBaseActivity;
import com.prilerix.edtpatient.router.MeasureRouter;
import com.prilerix.framework_common.bean.common.RentStatusBean;
import com.prilerix.framework_common.bean.equipment.EquipmentModle;
import com.prilerix.framework_common.bean.event.OnPushRefreshEvent;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.display.ScreenUtil;
import com.prilerix.framework_common.util.ChatLinkBuilder;
import com.prilerix.framework_common.view.CommonTitleView;
import com.prilerix.framework_model.patient.bean.EhPatient;
import com.makeramen.roundedimageview.RoundedImageView;


import org.greenrobot.eventbus.EventBus;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;

public class EquipPaySuccessActivity extends EhBaseActivity {
    @InjectView(com.hyphenate.easeui.R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(R.id.riv_icon)
    RoundedImageView mRivIcon;
    @InjectView(R.id.iv_qrcode)
    ImageView mIvQrcode;
    @InjectView(R.id.ll_content)
    LinearLayout mLlContent;
    /**
     * Text encoded into the QR image. It is set in initIntent and checked for emptiness in
     * initView and in initData.
     */
    private String qrCode;

    private void loadPaidEquipment() {
        // A new EquipmentRentPresenter is created for each call. onNotRented and onEquipmentLoaded
        // each navigate away and close this screen, while onRentStatusLoaded does nothing.
        new EquipmentRentPresenter(mContext).init().loadRentStatus(new EquipmentRentPresenter.RentStatusCallback() {
            @Override
            public void onRentStatusLoaded(RentStatusBean rentStatus) {

            }

            @Override
            public void onNotRented() {
                MeasureRouter.navigate("/main/equipment/add");
                finish();
            }

            @Override
            public void onEquipmentLoaded(EquipmentModle equipment) {
                // The main route is opened with the layer value EQUIP_PAY_SUCCESS only inside
                // onSuccess of the user info refresh.
                refreshUserInfo(new ResultCallback2<EhPatient>() {
                    @Override
                    public void onSuccess(EhPatient ehPatient) {
                        MeasureRouter.navigateWithParams("/main/main/main", "layer", "EQUIP_PAY_SUCCESS");
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Size the QR code view to 4/9 of the screen and render the code into it
        Observable<Integer> observable = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // For example, a 1080 pixel wide screen gives 1080 * 4 / 9 = 480, since integer
                // division rounds down. A width of 0 emits nothing, so no QR code is drawn.
                int sideLen = ScreenUtil.getInstance(mContext).getScreenWidth() * 4 / 9;
                if (sideLen != 0) {
                    // The cast requires the image view's parent to be a LinearLayout.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mIvQrcode.getLayoutParams();
                    // Width and height get the same side length, and the bitmap below is created
                    // at that size, so the code fills a square view.
                    layoutParams.width = layoutParams.height = sideLen;
                    subscriber.onNext(sideLen);
                }
                subscriber.onCompleted();
            }
        });
        // The subscription and the delivery both run on the main thread, so the layout change and
        // the bitmap creation both happen there. The filter drops the size when qrCode is empty.
        observable.subscribeOn(AndroidSchedulers.mainThread()).filter(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer sideLen) {
                return !TextUtils.isEmpty(qrCode);
            }
        }).flatMap(sideLen -> {
            return Observable.just(ChatLinkBuilder.createQrCode(qrCode, sideLen, sideLen));
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Bitmap>(mContext, false, true) {
                    @Override
                    public void onNext(Bitmap bitmap) {
                        mIvQrcode.setImageBitmap(bitmap);
                    }
                });
    }

    @Override
    public void initIntent() {
        super.initIntent();
        qrCode = getIntent().getStringExtra("qrCode");
    }

    @Override
    public void initListener() {
        super.initListener();
        mCtvTitle.setOnBackClickListener(new CommonTitleView.OnBackClickListener() {
            @Override
            public void onBackClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        EventBus.getDefault().register(this);
        // The screen needs a non-empty code and a logged-in user whose bean has a non-empty huid.
        // Otherwise it shows an error toast and calls finish.
        if (TextUtils.isEmpty(qrCode) || mUser == null || mUser.getBean() == null || TextUtils.isEmpty(mUser.getBean().getHuid())) {
            showToastMessage("数据异常，请重试！");
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // When this is the only activity in the application's stack, the main activity is started
        // before the default back handling closes this one.
        if (EhcPatientApplication.getInstance().activityStack.getActivityCount() == 1) {
            skipToMainActivity(mContext);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(OnPushRefreshEvent event) {
        // Only notification codes 106 and 107 start the rental check. Events that have no
        // notification bean are ignored.
        if (event.getNotificationBean() != null && (event.getNotificationBean().getCode() == 106 || event.getNotificationBean().getCode() == 107)) {
            loadPaidEquipment();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies the same single-activity check as onBackPressed to the back key, before the
        // default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && EhcPatientApplication.getInstance().activityStack.getActivityCount() == 1) {
            skipToMainActivity(mContext);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the screen with the text to encode stored under the extra "qrCode".
     */
    public static void start(Context context, String qrCode) {
        Intent intent = new Intent(context, EquipPaySuccessActivity.class);
        intent.putExtra("qrCode", qrCode);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_equip_pay_success;
    }
}
