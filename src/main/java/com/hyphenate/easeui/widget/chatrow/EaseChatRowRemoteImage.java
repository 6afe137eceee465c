package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.ui.EaseMyShowBigImageActivity;

/**
 * 服务端图片消息：文本消息的 ext 里 "url_thumb"/"url" 为缩略图和原图地址，点击看原图。
 */
public class EaseChatRowRemoteImage extends EaseChatRow {
    protected ImageView imageView;

    public EaseChatRowRemoteImage(Context context, EMMessage message, int position, BaseAdapter adapter) {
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
        String thumb = message.getStringAttribute("url_thumb", null);
        if (TextUtils.isEmpty(thumb)) {
            thumb = message.getStringAttribute("url", null);
        }
        if (TextUtils.isEmpty(thumb)) {
            imageView.setImageResource(R.drawable.ease_default_image);
        } else {
            Glide.with(context).load(thumb).placeholder(R.drawable.ease_default_image)
                    .error(R.drawable.ease_default_image).into(imageView);
        }
    }

    @Override
    protected void onBubbleClick() {
        String url = message.getStringAttribute("url", null);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, EaseMyShowBigImageActivity.class);
        intent.putExtra("remotepath", url);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
