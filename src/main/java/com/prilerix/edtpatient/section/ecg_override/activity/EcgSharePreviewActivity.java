/*
 * Previews an ECG record's PDF and shares it as an image. The record comes in as an extra set by
 * launch, and initData downloads the PDF into the PDFView. The share button first secures storage
 * permission, then offers a two-item popup. Sharing inflates a detached layout and passes it down
 * a chain (QrCodeCallback, ShareImageCallback, DrawingCacheCallback) that fetches a QR code, loads
 * the ECG image and snapshots the layout; shareEcgImage then saves and shares the snapshot. The QR
 * button opens a dialog fragment instead.
 */
package com.prilerix.edtpatient.section.ecg_override.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import lib.common.share.view.popup.SharePopup;

import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhBase2Activity;
import com.prilerix.edtpatient.presenter.CareQrcodePresenter;
import com.prilerix.edtpatient.section.ecg_override.fragment.WatchQrCodeDialogFragment;
import com.prilerix.edtpatient.section.ecg_override.ui.EcgRepository;
import com.prilerix.edtpatient.util.WeChatShareHelper;
import com.prilerix.framework_common.bean.ecg.RealmPatientEcgObject;
import com.prilerix.framework_common.callback.ActionItemListener;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.display.BitmapSaver;
import com.prilerix.framework_common.display.DensityUtils;
import com.prilerix.framework_common.display.PermissionUtils;
import com.prilerix.framework_common.display.ScreenUtil;
import com.prilerix.framework_common.manager.FilePathManager;
import com.prilerix.framework_common.view.CommonTitleView;
import com.github.barteksc.pdfviewer.PDFView;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.List;

public class EcgSharePreviewActivity extends EhBase2Activity implements View.OnClickListener{
    @InjectView(R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(R.id.iv_pdf)
    PDFView mIvPdf;
    @InjectView(R.id.btn_qrcode)
    Button mBtnQrcode;
    @InjectView(R.id.btn_share)
    Button mBtnShare;

    @InjectView(R.id.ll_base)
    LinearLayout mLlBase;

    /**
     * Null when the intent has no "ecg" extra; initData and shareEcg check this before use.
     */
    public RealmPatientEcgObject ecgObject;

    /**
     * initIntent reads the record back with getSerializableExtra under the same "ecg" key, so it
     * must travel as a Serializable.
     */
    public static void launch(Context activity, RealmPatientEcgObject ecg) {
        Intent intent = new Intent(activity, EcgSharePreviewActivity.class);
        intent.putExtra("ecg", ecg);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ecg_share_preview;
    }

    @Override
    public void initIntent() {
        super.initIntent();
        ecgObject = (RealmPatientEcgObject) getIntent().getSerializableExtra("ecg");
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarDark(mCtvTitle, "分享心电图");

        int screenWidth = ScreenUtil.getInstance(mContext).getScreenWidth();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mIvPdf.getLayoutParams();
        // Width is the screen width minus 20dp per side, and height keeps an 842:595 ratio with
        // integer division. For example, a 960px width gives 960*842/595 = 1358px.
        layoutParams.width = screenWidth - 2 * DensityUtils.dp2px(mContext, 20.0F);
        layoutParams.height = layoutParams.width * 842 / 595;
        layoutParams.setMargins(DensityUtils.dp2px(mContext, 20.0F), DensityUtils.dp2px(mContext, 10.0F), DensityUtils.dp2px(mContext, 20.0F), 0);
    }

    @Override
    public void initListener() {
        mBtnQrcode.setOnClickListener(this);
        mBtnShare.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Without a record or a file name there is nothing to download, and the PDFView stays
        // empty.
        if (ecgObject != null && !TextUtils.isEmpty(ecgObject.getFile_name())) {
            // 下载pdf文件
            EcgRepository repository = new EcgRepository(mContext).init();
            ResultCallback2<File> callback = new ResultCallback2<File> () {
                @Override
                public void onSuccess(File file) {
                    mIvPdf.fromFile(file).load();
                }
            };
            repository.getEcgFile(ecgObject.getFile_name(), callback);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_share:
                // If permission is missing, it is requested with code 100 and the click ends here;
                // onRequestPermissionsResult resumes with shareEcg once it is granted.
                if (!PermissionUtils.checkOrRequestPermissions(mContext, 100, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE})) {
                    return;
                }
                shareEcg();
                break;
            case R.id.btn_qrcode:
                // Fast repeated taps are ignored, so a burst of taps does not stack several
                // dialogs.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                new WatchQrCodeDialogFragment()
                        .show(getSupportFragmentManager(), "measure");
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Success resumes the share that onClick stopped; denial shows a dialog for the refused
        // permissions.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantPermissions) {
                shareEcg();
            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                PermissionUtils.showPermissionDeniedDialog(mContext, requestCode, deniedPermissions);
            }
        });
    }

    private void shareEcg(){
        // renderShareView builds the image name from the file name, so the share is skipped
        // without one.
        if(ecgObject != null && !TextUtils.isEmpty(ecgObject.getFile_name())){
            SharePopup.show(mContext, mLlBase, new ActionItemListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Position 0 shares with isTimeline false and position 1 with isTimeline true;
                    // other positions do nothing.
                    switch (position) {
                        case 0:
                            shareEcgImage(false);
                            break;
                        case 1:
                            shareEcgImage(true);
                            break;
                    }
                }
            });
        }
    }

    private void shareEcgImage(final boolean isTimeline){
        renderShareView(new ResultCallback2<Bitmap>() {
            @Override
            public void onSuccess(Bitmap result) {
                // The snapshot is saved first so the share call gets both the bitmap and its file
                // path.
                String imgPath = BitmapSaver.saveBitmap(mContext, result);
                // 分享
                WeChatShareHelper.shareImage(mContext, isTimeline, result, imgPath);
            }

            @Override
            public void onFailed(String msg) {
                super.onFailed(msg);
                if (!TextUtils.isEmpty(msg)) {
                    // Failures arrive from the callback chain, so the toast is posted to the UI
                    // thread.
                    mContext.runOnUiThread( () -> showToastMessage(msg));
                }
            }
        });
    }

    /**
     * 获取要分享的布局
     */
    private void renderShareView(ResultCallback2<Bitmap> callback) {
        // Inflated without a parent and never attached here; DrawingCacheCallback measures and
        // snapshots it later.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_share_ecg, null);
        ImageView pdfView = rootView.findViewById(R.id.iv_pdf);
        ImageView qrcodeView = rootView.findViewById(R.id.iv_qrcode);

        int screenWidth = ScreenUtil.getInstance(mContext).getScreenWidth();
        // The cast needs iv_pdf to sit in a LinearLayout in layout_share_ecg. Width is the screen
        // width minus 10dp per side, and height is 5/4 of it, so 1020px wide gives 1275px high.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pdfView.getLayoutParams();
        layoutParams.width = screenWidth - 2 * DensityUtils.dp2px(mContext, 10.0F);
        layoutParams.height = layoutParams.width * 5 / 4;
        layoutParams.setMargins(DensityUtils.dp2px(mContext, 10.0F), 0, DensityUtils.dp2px(mContext, 10.0F), 0);

        // Takes the name up to its first dot plus .png, so "a.b.pdf" becomes "a.png"; a name
        // without a dot is kept whole.
        String pngName = ecgObject.getFile_name().split("\\.")[0] + ".png";
        // The path is keyed by the signed-in user's huid; ShareImageCallback loads the ECG image
        // from it.
        String imagePath = FilePathManager.getInstance().getEcgImagePath(mUser.getBean().getHuid(), pngName);

        // 获取二维码
        CareQrcodePresenter presenter = new CareQrcodePresenter(mContext).init();
        // QrCodeCallback carries the views, the image path and the final callback down the chain.
        presenter.fetchCareQrcode("ECG", "SHARE", ecgObject.getHuid(), new QrCodeCallback(this, qrcodeView, imagePath, pdfView, rootView, callback));
    }
}
