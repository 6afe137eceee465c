/*
 * Shows the current user's QR code card: the avatar and name come from the cached user, and a QR
 * code built from the user's huid goes into an image view. initView closes the screen when the
 * user, its bean or its huid is missing. initData runs an Rx chain that first waits for Glide to
 * deliver the avatar bitmap and then encodes the huid. The back button in the title view leads to
 * onBackPressed.
 */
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


import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhBaseActivity;
import com.prilerix.framework_common.display.AvatarLoader;
import com.prilerix.framework_common.util.ChatLinkBuilder;
import com.prilerix.framework_common.view.CommonTitleView;
import com.makeramen.roundedimageview.RoundedImageView;


import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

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
     * No extras are passed, so everything shown comes from the inherited mUser.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, QRCodeCardActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void initData() {
        super.initData();
        // Loads the avatar bitmap first, then encodes the user's huid into a QR code bitmap.
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {

                // Java string concatenation turns a null image into the text "null" before it
                // reaches the model builder.
                GlideUrl avatarModel = AvatarLoader
                        .buildAvatarModel(mUser.getBean().getHuid(), mUser.getBean().getSex(), mUser.getBean().getImage() + "");
                // Glide's into() has to run on the main thread, which is why the chain subscribes
                // on the main thread rather than on a background scheduler.
                Glide.with(mContext).load(avatarModel).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        subscriber.onNext(resource);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // The QR code does not depend on the avatar, so the stream continues
                        // without it.
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }
                });
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).flatMap(new Func1<Bitmap, Observable<Bitmap>>() {

            @Override
            public Observable<Bitmap> call(Bitmap bitmap) {

                // The avatar bitmap passed in is ignored. The QR code holds only the huid and is
                // drawn at 700 by 700 pixels.
                return Observable.just(ChatLinkBuilder
                        .createQrCode(mUser.getBean().getHuid(), 700, 700));
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Bitmap>() {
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
        // Both the avatar lookup and the QR code use the huid, so without it the screen finishes.
        // The return keeps the avatar and name views from being touched.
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
