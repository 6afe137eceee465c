/*
 * Shows a QR code for sharing a patient's ECG and saves it to the photo album. initArgument takes
 * the ECG object from the host when it is an EcgSharePreviewActivity. initData then asks
 * CareQrcodePresenter for an "ECG"/"SHARE" code for that patient's huid, and stores and displays
 * its URL. Tapping the save icon or text starts saveQrcodeToAlbum, which reloads the image on a
 * worker thread and renders it into the share layout. That layout is drawn into a bitmap on the UI
 * thread and handed to ImagePicker2, and the dialog is dismissed.
 */
package com.prilerix.edtpatient.section.ecg_override.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.BaseDialogFragment;
import com.prilerix.edtpatient.presenter.CareQrcodePresenter;
import com.prilerix.edtpatient.section.ecg_override.activity.EcgSharePreviewActivity;
import com.prilerix.framework_common.bean.ecg.RealmPatientEcgObject;
import com.prilerix.framework_common.bean.patient.family.CareQrcodeBean;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.display.DensityUtils;
import com.prilerix.framework_common.display.ImagePicker2;
import com.prilerix.framework_common.display.ScreenUtil;

import java.util.concurrent.ExecutionException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

public class WatchQrCodeDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private RealmPatientEcgObject patientEcg;
    @InjectView(R.id.iv_qrcode)
    ImageView mIvQrcode;
    @InjectView(R.id.iv_save)
    ImageView mIvSave;
    @InjectView(R.id.tv_save)
    TextView mTvSave;
    /**
     * Set only when the presenter returns a code; while it is empty, generateQrBitmap returns at
     * once and saving does nothing.
     */
    private String qrCodeUrl;

    /**
     * 保存到相册使用
     *
     */
    private void saveQrcodeToAlbum() {
        generateQrBitmap(new ResultCallback2<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // The toast and dismissal come only from this onSuccess, so the dialog stays open
                // unless the album save succeeds.
                ImagePicker2.saveToAlbum(mContext, bitmap, "share_ecg_qrcode", new ResultCallback2<String>() {
                    @Override
                    public void onSuccess(String s) {
                        mContext.showToastMessage("二维码已保存到相册");
                        dismiss();
                    }
                });
            }
        });
    }

    /**
     * 生成二维码bitmap
     *
     */
    private void generateQrBitmap(final ResultCallback2<Bitmap> callback) {
        if(TextUtils.isEmpty(qrCodeUrl)){
            return;
        }
        // Glide's get() blocks until the image is loaded, so the load runs on a new thread rather
        // than the UI thread.
        new Thread(() -> {
            Bitmap resource = null;
            try {
                // SIZE_ORIGINAL fetches the image at its native pixel size before it is scaled
                // into the layout.
                resource = Glide.with(mContext).load(qrCodeUrl)
                        .asBitmap()
                        .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            // On interruption or failure resource stays null; a message is shown and the callback
            // is never called.
            if(resource == null){
                mContext.runOnUiThread(() -> mContext.showToastMessage("二维码保存失败"));
                return;
            }
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_share_ecg_qrcode, null);
            ImageView ivQrcode = (ImageView) view.findViewById(R.id.iv_qrcode);
            //设置大小
            int width = ScreenUtil.getInstance(mContext).getScreenWidth();
            int padding = DensityUtils.dp2px(mContext, 10);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivQrcode.getLayoutParams();
            // Same size rule as initView. Example: on a 1080 px wide screen, if 50 dp is 150 px
            // and 10 dp is 30 px, the side is 1080 - 300 - 60 = 720 px, square, with 30 px
            // margins.
            params.width = width - DensityUtils.dp2px(mContext, 50) *  2 - padding * 2;
            params.height = params.width;
            params.setMargins(padding, padding, padding, padding);
            ivQrcode.setImageBitmap(resource);
            //强行执行layout()使控件绘制
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // The view is measured with UNSPECIFIED specs so it takes its natural size, and
            // layout() is needed so getWidth() and getHeight() are non-zero when the bitmap is
            // created.
            view.layout(0,0, view.getMeasuredWidth(), view.getMeasuredHeight());
            //生成位图
            final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            // Drawing and the callback are posted to the UI thread, so callers receive the
            // finished bitmap there.
            mContext.runOnUiThread(() -> {
                view.draw(canvas);
                if(callback != null){
                    callback.onSuccess(bitmap);
                }
            });
        }).start();
    }

    @Override
    public void initArgument() {
        super.initArgument();
        // Any other host leaves patientEcg null, and initData then fetches nothing.
        if(mContext instanceof EcgSharePreviewActivity){
            patientEcg = ((EcgSharePreviewActivity) mContext).ecgObject;
        }
    }

    @Override
    public void initData() {
        super.initData();
        if (patientEcg != null) {
            CareQrcodePresenter presenter = new CareQrcodePresenter(mContext).init();
            presenter.fetchCareQrcode("ECG", "SHARE", patientEcg.getHuid(), new ResultCallback2<CareQrcodeBean>() {
                @Override
                public void onSuccess(CareQrcodeBean qrcodeBean) {
                    // The URL is kept for saving as well as loaded into the on-screen image.
                    qrCodeUrl = qrcodeBean.getQrcode_url();
                    Glide.with(mContext)
                            .load(qrcodeBean.getQrcode_url())
                            .into(mIvQrcode);
                }
            });
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        mIvSave.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        //设置二维码大小
        //设置大小
        int width = ScreenUtil.getInstance(mContext).getScreenWidth();
        int padding = DensityUtils.dp2px(mContext, 10);
        // The cast requires the QR image to sit in a LinearLayout; the width formula matches
        // generateQrBitmap, so the saved code has the size shown on screen.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIvQrcode.getLayoutParams();
        params.width = width - DensityUtils.dp2px(mContext, 50) *  2 - padding * 2;
        params.height = params.width;
        params.setMargins(padding, padding, padding, padding);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_watch_qr_code_dialog;
    }

    @Override
    protected void addAnimations() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The icon and the label trigger the same save.
            case R.id.iv_save:
            case R.id.tv_save:
                saveQrcodeToAlbum();
                break;

            default:
                break;
        }
    }
}
