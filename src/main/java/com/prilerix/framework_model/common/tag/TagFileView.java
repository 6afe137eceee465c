/*
 * Removable tag tile that shows a bitmap supplied by the caller. In state 0 the tile shows at full
 * opacity; in state 1 it is dimmed to half opacity and a small delete icon is pinned in the
 * top-right corner. toggleSelected and reset change the state and rerun initView, which rebuilds
 * the image and reapplies the state. Clicking a selected tag removes it from its FlowLayout and
 * notifies the listener; clicking an unselected one calls the onContentClick hook.
 */
package com.prilerix.framework_model.common.tag;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;


import com.prilerix.framework_common.bean.UserDataBean;
import com.prilerix.framework_model.patient.utils.CallUtils;
import com.prilerix.framework_modle.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.bumptech.glide.Glide;

public class TagFileView extends BaseView implements View.OnClickListener {

    private ImageView deleteIcon;
    /**
     * 0 means normal and 1 means selected for deletion; no other value is ever assigned.
     */
    public int state = 0;
    public TagFileListener listener;

    public TagFileView(Context context, UserDataBean dataBean, Bitmap bitmap) {
        this(context, null, dataBean, bitmap);
    }

    @Override
    protected ImageView createImageView() {

        return new ImageView(context);
    }

    public TagFileView(Context context, AttributeSet attrs, UserDataBean dataBean, Bitmap bitmap) {
        this(context, attrs, 0, dataBean, bitmap);
    }

    public TagFileView(Context context, AttributeSet attrs, int defStyleAttr, UserDataBean
            dataBean, Bitmap bitmap) {

        super(context, attrs, defStyleAttr, dataBean, bitmap);
        // The listener is registered after the super constructor has already run initView.
        setOnClickListener(this);
    }

    private void initDeleteButton() {
        if (deleteIcon == null) {
            deleteIcon = new ImageView(context);
        }

        // The 100x100 size is overwritten below with a 15dp square, and the rules pin the icon to
        // the top-right.
        LayoutParams params = new LayoutParams(100, 100);
        params.addRule(ALIGN_PARENT_TOP);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.height = CallUtils.dpToPx(context, 15);
        params.width = CallUtils.dpToPx(context, 15);
        deleteIcon.setLayoutParams(params);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The Glide load is posted to the UI thread, so context must be an Activity.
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

        imageView.setImageBitmap(bitmap);

        invalidate();
    }

    /**
     * A single icon instance is reused: it is added when the tile is selected and removed
     * otherwise.
     */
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
     * Example: state 0 becomes 1, giving half opacity and the delete icon; a second call returns
     * to 0 and full opacity.
     */
    public void toggleSelected() {
        if (state == 1) {
            this.state = 0;
        } else {
            this.state = 1;
        }
        refresh();
    }

    public TagFileListener getListener() {
        return listener;
    }

    public void setListener(TagFileListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {

        // In state 1 the parent must be a FlowLayout, and the listener is told only after the
        // removal.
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
     * Empty hook for subclasses, run when an unselected tag is clicked.
     */
    protected void onContentClick() {

    }

    public interface TagFileListener {
        public void onRemoved();
    }

}
