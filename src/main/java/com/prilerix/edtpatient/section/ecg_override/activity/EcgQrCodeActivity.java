/*
 * Shows an ECG record for sharing: its locally stored image plus a share QR code fetched from the
 * server. initIntent reads the record from the "ecg" extra, initView sizes the image area from the
 * screen width, and initData loads the local image and requests the QR code. If the record is
 * missing or has no file name, nothing is loaded.
 */
package com.prilerix.edtpatient.section.ecg_override.activity;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import butterknife.InjectView;

import com.prilerix.edtpatient.presenter.CareQrcodePresenter;
import com.prilerix.edtpatient.core.base.EhBase2Activity;
import com.prilerix.framework_common.bean.ecg.RealmPatientEcgObject;
import com.prilerix.framework_common.bean.patient.family.CareQrcodeBean;
import com.prilerix.framework_common.display.DensityUtils;
import com.prilerix.framework_common.display.ScreenUtil;
import com.prilerix.framework_common.manager.FilePathManager;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.view.CommonTitleView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * 心电分享二维码页面
 */

public class EcgQrCodeActivity extends EhBase2Activity {

    @InjectView(com.hyphenate.easeui.R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(com.prilerix.edtpatient.R.id.iv_pdf)
    ImageView mIvPdf;
    @InjectView(com.prilerix.edtpatient.R.id.tv_hint)
    TextView mTvHint;
    @InjectView(com.prilerix.edtpatient.R.id.iv_qrcode)
    ImageView mIvQrcode;
    @InjectView(com.prilerix.edtpatient.R.id.ll_share_content)
    LinearLayout mLlShareContent;
    /**
     * Null when the intent carries no "ecg" extra.
     */
    private RealmPatientEcgObject ecgObject;

    @Override
    public int getLayoutId() {
        return com.prilerix.edtpatient.R.layout.activity_ecg_qr_code;
    }

    @Override
    public void initData() {
        super.initData();
        // This guard also protects loadQrCodeImage, which splits the file name without checking
        // it.
        if (ecgObject == null || TextUtils.isEmpty(ecgObject.getFile_name())) {
            return;
        }
        loadQrCodeImage();
        CareQrcodePresenter presenter = new CareQrcodePresenter(mContext);
        // Asks for a QR code of type "ECG" and purpose "SHARE" for this record's huid; only
        // onSuccess is handled, loading the returned URL into mIvQrcode.
        presenter.prepare().fetchCareQrcode("ECG",
                "SHARE", ecgObject.getHuid(), new ResultCallback2<CareQrcodeBean>() {
            @Override
            public void onSuccess(CareQrcodeBean result) {
                Glide.with(mContext)
                        .load(result.getQrcode_url())
                        .into(mIvQrcode);
            }
        });
    }

    @Override
    public void initIntent() {
        super.initIntent();
        ecgObject = (RealmPatientEcgObject) getIntent().getSerializableExtra("ecg");
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarDark(mCtvTitle, "");
        //set the pdf view height
        int screenWidth = ScreenUtil.getInstance(mContext).getScreenWidth();
        // The cast requires the image's parent to be a LinearLayout.
        LinearLayout.LayoutParams imageLayoutParam = (LinearLayout.LayoutParams) mIvPdf.getLayoutParams();
        // Width is the screen minus two 20dp insets and two 10dp margins; e.g. a 1080 px screen at
        // 3 px per dp gives 1080 - 120 - 60 = 900 px, and the next line gives a height of 900 * 5
        // / 4 = 1125 px.
        imageLayoutParam.width = screenWidth - DensityUtils.dip2px(mContext, 20.0F) * 2 - DensityUtils.dip2px(mContext, 10.0F)*2;
        imageLayoutParam.height = imageLayoutParam.width*5/4;
        // Sets the two 10dp side margins already subtracted from the width.
        imageLayoutParam.setMargins(DensityUtils.dip2px(mContext , 10.0F) , 0 , DensityUtils.dip2px(mContext , 10.0F) , 0);
    }
    
    private void loadQrCodeImage(){
        // Keeps the text before the first dot and adds ".png"; "abc.dat" becomes "abc.png", and a
        // name with no dot just gains the suffix.
        String fileName = ecgObject.getFile_name().split("\\.")[0] + ".png";
        // The path is built under the logged-in user's huid, not the huid of the ECG record.
        String filePath = FilePathManager.getInstance().getFilePath(mUser.getBean().getHuid(),fileName);
        // The ECG image goes into mIvPdf; the QR code is loaded separately in initData.
        DrawableTypeRequest multiLoad = Glide.with(mContext).load(filePath);
        multiLoad.listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // Returning false lets Glide continue its normal failure handling after the toast.
                showToastMessage("未找到相关资源，请确保心电图已上传成功！");
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Returning false lets Glide put the loaded image into the view itself.
                return false;
            }
        });
        multiLoad.into(mIvPdf);
    }
}
