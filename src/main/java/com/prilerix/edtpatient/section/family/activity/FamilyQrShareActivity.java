/*
 * Displays a care QR code requested through FamilyDataModel and lets the user share it as an
 * image. When initData's callback succeeds, the result is stored in careQrcode. Its image URL is
 * then loaded into mIvQrcode with Glide, and the hint shows how many whole hours remain. The share
 * area reads careQrcode, so sharing works only after that callback has stored a result. Before
 * then, a click shows an error toast instead.
 */
package com.prilerix.edtpatient.section.family.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;


import butterknife.InjectView;

import com.prilerix.edtpatient.family.request.FamilyDataModel;
import com.prilerix.edtpatient.core.base.EhBaseActivity;
import com.prilerix.edtpatient.util.WeChatShareHelper;
import com.prilerix.framework_common.bean.patient.family.CareQrcodeBean;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.display.DensityUtils;
import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;
import com.bumptech.glide.Glide;

public class FamilyQrShareActivity extends EhBaseActivity {

    /**
     * The title ID comes from the imported library R class, while the other three IDs come from
     * the app's own R. FamilyQrShareActivity$$ViewInjector looks up the same IDs.
     */
    @InjectView(R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(com.prilerix.edtpatient.R.id.tv_hint)
    TextView mTvHint;
    @InjectView(com.prilerix.edtpatient.R.id.ll_share)
    LinearLayout mLlShare;
    @InjectView(com.prilerix.edtpatient.R.id.iv_qrcode)
    ImageView mIvQrcode;

    /**
     * This field stays null until createCareQrcode reports success. It is set even when the
     * returned URL is empty, and the share click reads it.
     */
    private CareQrcodeBean careQrcode;

    @Override
    public int getLayoutId() {
        return com.prilerix.edtpatient.R.layout.activity_family_qr_share;
    }

    @Override
    public void initView() {
        super.initView();
        setFitSystemForTheme(true, "#707ce8");

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setSize(DensityUtils.dip2px(mContext, 4.0F), DensityUtils.dip2px(mContext, 4.0F));
        gradientDrawable.setColor(getResources().getColor(com.prilerix.edtpatient.R.color.blue));
        mTvHint.setCompoundDrawablesWithIntrinsicBounds(gradientDrawable, null, null, null);
        mTvHint.setCompoundDrawablePadding(DensityUtils.dip2px(mContext, 5.0F));

        // Make the QR code image a square fitting the smaller side of its parent
        mIvQrcode.post(() -> {
            // This runs inside post, after the parent has been laid out, so its width and height
            // are real values rather than zero.
            RelativeLayout rl = (RelativeLayout) mIvQrcode.getParent();
            // The smaller side wins. For example, a 900 by 700 px parent gives a 700 by 700 px
            // image.
            int width = Math.min(rl.getWidth(), rl.getHeight());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvQrcode.getLayoutParams();
            // Both sides of the image's params are written, and the parent then requests layout so
            // the square size is applied.
            layoutParams.width = width;
            layoutParams.height = width;
            ((RelativeLayout) mIvQrcode.getParent()).requestLayout();
        });
    }

    @Override
    public void initData() {
        super.initData();
        FamilyDataModel familyDataModel = new FamilyDataModel(mContext);
        familyDataModel.configure().createCareQrcode(new ResultCallback2<CareQrcodeBean>() {
            @Override
            public void onSuccess(CareQrcodeBean careQrcodeBean) {
                careQrcode = careQrcodeBean;
                // An empty URL leaves the image and the hint unchanged, although careQrcode has
                // already been stored above.
                if (!TextUtils.isEmpty(careQrcodeBean.getQrcode_url())) {
                    Glide.with(mContext).load(careQrcodeBean.getQrcode_url()).into(mIvQrcode);
                    // Integer division truncates to whole hours: 7200 seconds gives 2, 5400 gives
                    // 1, and anything under 3600 gives 0. The hint then says in Chinese that the
                    // code expires after that many hours.
                    int hour = careQrcodeBean.getExpire_seconds() / 60 / 60;
                    mTvHint.setText("该二维码将在" + hour + "小时后失效");
                }
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        mCtvTitle.setOnBackClickListener(new CommonTitleView.OnBackClickListener() {
            @Override
            public void onBackClick(View view) {
                // The back arrow goes through onBackPressed, while the right-hand action calls
                // finish directly.
                onBackPressed();
            }
        });
        mCtvTitle.setOnRightClickListener(new CommonTitleView.OnRightClickListener() {
            @Override
            public void onRightClick(View view) {
                FamilyQrShareActivity.this.finish();
            }
        });
        mLlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guards against a click before the QR callback has succeeded. The toast asks
                // the user, in Chinese, to retry.
                if (careQrcode == null) {
                    showToastMessage("数据异常，请重试！");
                    return;
                }
                // shareQrCode receives the stored URL and returns a Bitmap through the callback.
                // That Bitmap is passed to shareBitmap together with the flag false. Only
                // onSuccess is handled, so a failure produces no message here.
                WeChatShareHelper.shareQrCode(mContext, careQrcode.getQrcode_url(), new ResultCallback2<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        WeChatShareHelper.shareBitmap(mContext, false, bitmap);
                    }
                });
            }
        });
    }

    public static void launch(Context context) {
        // This is an explicit Intent with no extras, because the screen reads no input.
        context.startActivity(new Intent(context, FamilyQrShareActivity.class));
    }

}
