/*
 * Abstract RelativeLayout tile that wraps a single image view built by a subclass. Each
 * constructor stores the context, the data bean and, where one is given, a bitmap, then calls
 * initView. initView asks createImageView for the image, gives it a 74dp square with 2dp margins
 * and adds it. Subclasses override initView, call super first and then bind their data to
 * imageView. Because initView runs from the constructor, a subclass override executes before that
 * subclass's own field initializers.
 */
package com.prilerix.framework_model.common.tag;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilerix.framework_common.bean.BaseDataBean;
import com.prilerix.framework_common.display.DensityUtils;

import de.hdodenhof.circleimageview.CircleImageView;

abstract public class BaseView extends RelativeLayout {

    public Context context;
    protected ImageView imageView;
    public BaseDataBean dataBean;
    protected Bitmap bitmap;

    public BaseView(Context context, BaseDataBean dataBean) {

        this(context, null, dataBean);
    }

    protected void initView() {

        imageView = createImageView();
        if (imageView instanceof CircleImageView) {

        }

        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(0, 0);
        params.height = DensityUtils.dpToPx(context, 74);
        params.width = DensityUtils.dpToPx(context, 74);
        params.setMargins(DensityUtils.dpToPx(context, 2), DensityUtils.dpToPx(context, 2),
                DensityUtils.dpToPx(context, 2), DensityUtils.dpToPx(context, 2));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(params);
        // The same params object is set on both the image and this layout, so the tile and its
        // image share size and margins.
        setLayoutParams(params);
        addView(imageView);
    }

    abstract protected ImageView createImageView();

    public BaseView(Context context, AttributeSet attrs, BaseDataBean dataBean) {
        this(context, attrs, 0, dataBean);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr, BaseDataBean dataBean) {
        super(context, attrs, defStyleAttr);
        this.dataBean = dataBean;
        this.context = context;
        initView();
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr, BaseDataBean dataBean,
                    Bitmap
                            bitmap) {
        super(context, attrs, defStyleAttr);
        this.bitmap = bitmap;
        this.dataBean = dataBean;
        this.context = context;
        initView();
    }

}
