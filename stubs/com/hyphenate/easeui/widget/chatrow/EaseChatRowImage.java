// Stand-in for the stock EaseUI module (not served): row of an image message. It shows the local
// file scaled down, or else the remote thumbnail, and opens the full image on a tap.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.ui.EaseShowBigImageActivity;

import java.io.File;

public class EaseChatRowImage extends EaseChatRow {
    protected ImageView imageView;

    public EaseChatRowImage(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        imageView = new ImageView(context);
        int size = (int) (120 * getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        buildFrame(imageView);
    }

    @Override
    protected void onFindViewById() {
    }

    @Override
    protected void onSetUpView() {
        EMImageMessageBody body = imageBody();
        if (body == null) {
            imageView.setImageResource(R.drawable.ease_default_image);
            return;
        }
        File local = body.getLocalUrl() == null ? null : new File(body.getLocalUrl());
        if (local != null && local.exists()) {
            Bitmap bitmap = decodeThumbnail(local, imageView.getLayoutParams().width);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                return;
            }
        }
        String remote = !TextUtils.isEmpty(body.getThumbnailUrl()) ? body.getThumbnailUrl() : body.getRemoteUrl();
        if (TextUtils.isEmpty(remote)) {
            imageView.setImageResource(R.drawable.ease_default_image);
        } else {
            Glide.with(context).load(remote).placeholder(R.drawable.ease_default_image).into(imageView);
        }
    }

    @Override
    protected void onBubbleClick() {
        EMImageMessageBody body = imageBody();
        if (body == null) {
            return;
        }
        Intent intent = new Intent(context, EaseShowBigImageActivity.class);
        File local = body.getLocalUrl() == null ? null : new File(body.getLocalUrl());
        if (local != null && local.exists()) {
            intent.putExtra("uri", Uri.fromFile(local));
        } else if (!TextUtils.isEmpty(body.getRemoteUrl())) {
            intent.putExtra("remotepath", body.getRemoteUrl());
        } else {
            return;
        }
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private EMImageMessageBody imageBody() {
        return message.getBody() instanceof EMImageMessageBody ? (EMImageMessageBody) message.getBody() : null;
    }

    /**
     * Decodes with a power-of-two sample size so the bitmap is about the given width.
     */
    static Bitmap decodeThumbnail(File file, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        while (width > 0 && options.outWidth / (sample * 2) >= width) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
