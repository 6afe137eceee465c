package com.prilerix.edtpatient.section.aboutme.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.network.subscriber.ApiSubscriber;

import b.c.a.u.i.c_2;
import b.c.a.u.j.g_2;

import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhBaseActivity;
import com.prilerix.framework_common.display.AvatarLoader;
import com.prilerix.framework_common.qrcode.ChatLinkBuilder;
import com.prilerix.framework_common.view.CommonTitleView;
import com.makeramen.roundedimageview.RoundedImageView;

import m.d_2;
import m.j_2;
import m.m.o;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Shows the current user's avatar, name and a QR code that encodes their huid.
 */
public class QRCodeCardActivity extends EhBaseActivity {
    @InjectView(R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(R.id.riv_icon)
    RoundedImageView mRivIcon;
    @InjectView(R.id.tv_user_name)
    TextView mTvUserName;
    @InjectView(R.id.tv_content)
    TextView mTvContent;
    @InjectView(R.id.iv_qrcode)
    ImageView mIvQrcode;

    /**
     * Passes no extras; the screen reads everything from mUser.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, QRCodeCardActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void initData() {
        super.initData();
        // Loads the avatar bitmap first, then encodes the user's huid into a QR code bitmap.
        d_2.a(new d_2.a<Bitmap>() {
            @Override
            public void call(j_2<? super Bitmap> subscriber) {

                b.c.a.q.j.d_2 avatarModel = AvatarLoader
                        .buildAvatarModel(mUser.getBean().getHuid(), mUser.getBean().getSex(), mUser.getBean().getImage() + "");
                b.c.a.j_2.a(mContext).a(avatarModel).g().a(new g_2<Bitmap>() {
                    @Override
                    public void a(Bitmap resource, c_2<? super Bitmap> glideAnimation) {
                        subscriber.onNext(resource);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void a(Exception e, Drawable errorDrawable) {
                        super.a(e, errorDrawable);
                        // Only the message is kept; the original exception type and stack trace
                        // are dropped.
                        subscriber.onError(new Throwable(e.getMessage()));
                    }
                });
            }
        }).b(AndroidSchedulers.mainThread()).d(new o<Bitmap, d_2<Bitmap>>() {

            @Override
            public d_2<Bitmap> call(Bitmap bitmap) {

                return d_2.a(ChatLinkBuilder
                        .createQRCode(mUser.getBean().getHuid(), 700, 700));
            }
        }).a(AndroidSchedulers.mainThread()).a(new ApiSubscriber<Bitmap>() {
            @Override
            public void onNext(Bitmap bitmap) {
                mIvQrcode.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        mCtvTitle.setOnBackClickListener(new CommonTitleView.OnBackClickListener() {
            @Override
            public void onBackClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // The huid is what the QR code encodes, so without it the screen shows a toast and closes
        // instead of rendering.
        if (mUser == null || mUser.getBean() == null || TextUtils.isEmpty(mUser.getBean().getHuid())) {
            showToastMessage("数据异常，请重试！");
            finish();
            return;
        }
        AvatarLoader
                .loadAvatar(mContext, mRivIcon, mUser.getBean().getSex(), mUser.getBean().getImage() + "",
                        mUser.getBean().getHuid());
        mTvUserName.setText(mUser.getBean().getName());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode_card;
    }
}
