/*
 * An abstract base for AppCompat dialog fragments that inflates the layout from getLayoutId, binds
 * its views with ButterKnife and calls empty hook methods at fixed points. onAttach stores the
 * host activity. onCreateView sets the window animation and the dialog attributes, onViewCreated
 * runs initArgument, initView and initListener, and onActivityCreated runs initData. onDestroyView
 * resets the bindings.
 */
package com.prilerix.edtpatient.core.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.prilerix.edtpatient.R;

public abstract class BaseDialogFragment extends AppCompatDialogFragment {
    public EhcapBaseActivity mContext;

    /**
     * Any exception here, such as a missing dialog or window, is only printed, and the view is
     * still built.
     */
    protected void addAnimations() {
        try {
            this.getDialog().getWindow().setWindowAnimations(this.setDialogAnimationStyle());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void initArgument() {
    }

    public void initData() {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.initData();
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host is an EhcapBaseActivity.
        this.mContext = (EhcapBaseActivity) context;
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.addAnimations();
        // Inflated with no parent, so the root element's layout width and height are not resolved
        // against a container.
        View view = inflater.inflate(this.getLayoutId(), null);
        ButterKnife.inject(this, view);

        try {
            this.setDialogAttrs();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initArgument();
        this.initView();
        this.initListener();
    }

    public void initView() {
    }

    public void initListener() {
    }

    protected void setDialogAttrs() throws Exception {
        // A transparent window background, so only the layout's own background shows.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Subclasses override this to choose another animation style; addAnimations reads it before
     * the layout is inflated.
     */
    public int setDialogAnimationStyle() {
        return R.style.DialogFragmentStyle;
    }

    public abstract int getLayoutId();
}
