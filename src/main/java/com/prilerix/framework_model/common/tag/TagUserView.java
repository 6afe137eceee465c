/*
 * Removable tag tile for a user bean, with the same selection behaviour as TagFileView but loading
 * its own image. In state 0 the tile shows at full opacity. In state 1 it is dimmed and a
 * top-right delete icon is added, and a click then removes it from its FlowLayout and calls the
 * TagUserListener. For ECG beans the image is a fixed drawable loaded on the UI thread; otherwise
 * it is a thumbnail fetched from a URL built from the bean's huid. Each toggle or reset reruns
 * initView to rebuild the image and reapply the state.
 */
package com.prilerix.framework_model.common.tag;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import com.prilerix.framework_common.bean.UserDataBean;
import com.prilerix.framework_model.patient.utils.CallUtils;
import com.prilerix.framework_model.patient.utils.ImageUtils;
import com.prilerix.framework_modle.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.bumptech.glide.Glide;

public class TagUserView extends BaseView implements View.OnClickListener {

    private ImageView deleteIcon;
    public int state = 0;
    public TagUserListener listener;

    public TagUserView(Context context, UserDataBean dataBean) {
        this(context, null, dataBean);
    }

    @Override
    protected ImageView createImageView() {

        // The cast assumes the root of the inflated layout is an ImageView.
        return (ImageView) View.inflate(context, R.layout.ask_button_view, null);
    }

    public TagUserView(Context context, AttributeSet attrs, UserDataBean dataBean) {
        this(context, attrs, 0, dataBean);
    }

    public TagUserView(Context context, AttributeSet attrs, int defStyleAttr, UserDataBean
            dataBean) {
        super(context, attrs, defStyleAttr, dataBean);

        this.dataBean = dataBean;
        setOnClickListener(this);
    }

    private void initDeleteButton() {
        if (deleteIcon == null) {
            deleteIcon = new ImageView(context);
        }

        // The placeholder 100x100 size is replaced by a 15dp square pinned to the top-right.
        LayoutParams params = new LayoutParams(100, 100);
        params.addRule(ALIGN_PARENT_TOP);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.height = CallUtils.dpToPx(context, 15);
        params.width = CallUtils.dpToPx(context, 15);
        deleteIcon.setLayoutParams(params);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Context must be an Activity for this post to the UI thread.
                Glide.with(context).load(R.drawable.delete).into(deleteIcon);
            }
        });
    }

    private void refresh() {

        initView();
    }

    @Override
    public void initView() {
        super.initView();
        UserDataBean userDataBean = (UserDataBean) dataBean;
        String color = "color:" + userDataBean.circleColor;
        String show = "huid:" + userDataBean.huid;
        bindData(userDataBean);
        invalidate();

    }

    private void bindData(UserDataBean dataBean) {
        initDeleteButton();

        updateImage(dataBean);
        updateState(dataBean);

    }

    private void updateImage(UserDataBean dataBean) {

        UserDataBean userDataBean = (UserDataBean) this.dataBean;

        // ECG beans show a fixed drawable through Picasso, posted to the UI thread.
        if (userDataBean.isEcg) {
            ((Activity)context).runOnUiThread(()->{
                Picasso.with(context)
                        .load(R.drawable.doctor_patient_particulars_calendar_default2x)
                        .into(imageView);
            } );
        } else {
            // Example: a huid of u7 yields the path u7_thumb.png under the fixed file endpoint;
            // versionCode is passed straight through to ImageUtils.
            String url = "https://api.clinic.example/file/" + dataBean.huid + "_thumb.png";

            ImageUtils.loadImage(url, imageView, dataBean.versionCode, context);
            invalidate();
        }


    }

    private void updateState(UserDataBean dataBean) {
        if (state == 1) {
            this.setAlpha(0.5f);
            this.addView(deleteIcon);
        } else {
            this.setAlpha(1f);
            this.removeView(deleteIcon);
        }
    }

    public void reset() {
        state = 0;
        refresh();
    }

    /**
     * Example: state 1 becomes 0, restoring full opacity and removing the delete icon.
     */
    public void toggleSelected() {
        if (state == 1) {
            this.state = 0;
        } else {
            this.state = 1;
        }
        refresh();
    }

    public TagUserListener getListener() {
        return listener;
    }

    public void setListener(TagUserListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {

        // When the tag is selected, the parent must be a FlowLayout and the listener is notified
        // after the removal. When it is unselected, the onContentClick hook runs.
        if (state == 1) {
            FlowLayout layout = (FlowLayout) getParent();
            layout.removeView(this);
            if (listener != null) {
                listener.onRemoved();
            }

        } else {
            onContentClick();
        }

    }

    /**
     * Empty hook for subclasses.
     */
    protected void onContentClick() {

    }

}
