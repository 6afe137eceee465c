// Stand-in for the stock EaseUI module (not served): shows one picture full screen in an
// EasePhotoView, from the "uri" extra (a local file) or the "remotepath" extra (a url); a tap
// closes it.
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.widget.photoview.EasePhotoView;

public class EaseShowBigImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EasePhotoView image = new EasePhotoView(this);
        image.setBackgroundColor(Color.BLACK);
        setContentView(image);
        image.setOnClickListener(v -> finish());

        Uri uri = getIntent().getParcelableExtra("uri");
        String remotePath = getIntent().getStringExtra("remotepath");
        if (uri != null && uri.getPath() != null) {
            Bitmap bitmap = decode(uri.getPath());
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
                return;
            }
        }
        if (!TextUtils.isEmpty(remotePath)) {
            Glide.with(this).load(remotePath).placeholder(R.drawable.ease_default_image).into(image);
            return;
        }
        image.setImageResource(R.drawable.ease_default_image);
        Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
    }

    /**
     * Scales down by powers of two to about the screen size.
     */
    private Bitmap decode(String path) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= metrics.widthPixels
                || options.outHeight / (sample * 2) >= metrics.heightPixels) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
