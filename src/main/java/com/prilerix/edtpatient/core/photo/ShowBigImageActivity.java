/*
 * Shows one image full screen and lets the user share it. initIntent reads the path from the
 * "local_url" extra, and both initData and shareImage rely on that field. initData loads the path
 * with Glide into the injected photo view, or shows a dialog that closes the screen when the path
 * is empty. The title bar's back button goes to onBackPressed, and the share menu item sends the
 * file through a system chooser.
 */
package com.prilerix.edtpatient.core.photo;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prilerix.edtpatient.core.base.EhBaseActivity;
import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.widget.photoview.EasePhotoView;

import java.io.File;

public class ShowBigImageActivity extends EhBaseActivity implements CommonTitleView.OnBackClickListener {
    @InjectView(com.prilerix.edtpatient.R.id.image)
    EasePhotoView mImage;

    private String imagePath;
    @InjectView(R.id.ctv_title)
    CommonTitleView mCtvTitle;

    @Override
    public void initData() {
        super.initData();
        if (!TextUtils.isEmpty(imagePath)) {
            // SOURCE caches the original image data rather than the resized result, and the
            // placeholder is shown while loading.
            Glide.with(mContext).load(imagePath).placeholder(com.prilerix.edtpatient.R.drawable.ease_default_image).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mImage);
        } else {
            // Because the dialog cannot be cancelled, its button is the only way out, and that
            // button finishes the activity.
            new AlertDialog.Builder(mContext).setTitle("提示").setMessage("图片加载异常！").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ShowBigImageActivity.this.finish();
                }
            }).show();
        }
    }

    @Override
    public void initIntent() {
        super.initIntent();
        imagePath = getIntent().getStringExtra("local_url");
    }

    @Override
    public void initListener() {
        super.initListener();
        mCtvTitle.setOnBackClickListener(this);
    }

    @Override
    public void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.prilerix.edtpatient.R.menu.menu_image_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == com.prilerix.edtpatient.R.id.action_image_share) {
            shareImage();
        }


        // Sharing does not consume the event; the return value is whatever the superclass gives.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutId() {
        return com.prilerix.edtpatient.R.layout.activity_show_big_image;
    }

    private void shareImage() {
        // Sharing needs a real file on disk, so a path that does not exist shows the error toast
        // even if Glide could display it.
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // 添加分类
            shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
            shareIntent.setType("image/*");
            // 添加分享内容
            Uri shareUri;
            if ((mContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N) && (Build.VERSION.SDK_INT
                    >= Build.VERSION_CODES.N)) {
                // The authority must match the FileProvider the app declares, or getUriForFile
                // throws.
                shareUri = FileProvider.getUriForFile(mContext,
                        "com.prilerix.edtpatient.fileprovider", new File(imagePath));
                // The grant flags let the receiving app open the content URI.
                shareIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent
                        .FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                shareUri = Uri.fromFile(new File(imagePath));
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
            startActivity(Intent.createChooser(shareIntent, "分享"));
        } else {
            showToastMessage("文件出错或者文件不存在！");
        }
    }
}
