/*
 * File tag for images: a click on an unselected tag opens EaseShowBigImageActivity with the Uri of
 * the bean's file.
 */
package com.prilerix.framework_model.common.tag;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.prilerix.framework_common.bean.UserDataBean;
import com.hyphenate.easeui.ui.EaseShowBigImageActivity;

public class ImageTagFileView extends TagFileView {

    public ImageTagFileView(Context context, UserDataBean dataBean, Bitmap
            bitmap) {
        super(context, dataBean, bitmap);
    }

    @Override
    protected void onContentClick() {
        super.onContentClick();
        UserDataBean userDataBean = (UserDataBean) dataBean;
        // A missing file ends the click silently; mFile itself must be non-null.
        if(!userDataBean.mFile.exists()){
            return;
        }

        Intent intent = new Intent(context, EaseShowBigImageActivity.class);
        Uri uri = Uri.fromFile(userDataBean.mFile);
        // The file Uri travels under the extra key uri.
        intent.putExtra("uri", uri);
        context.startActivity(intent);
    }

}
