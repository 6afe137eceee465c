/*
 * Declares the abstract base for the visit form binding. It keeps public references to the submit
 * and cancel buttons, the text input and the five order-detail text views. It also holds the
 * VisitModel that a concrete subclass binds into them. The subclass locates all views and passes
 * them by position through this constructor, which stores only these eight. setVisit is where the
 * subclass stores the model and schedules a rebind; getVisit returns whatever was last stored, or
 * null before that.
 */
package com.prilerix.edtpatient.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilerix.edtpatient.MyFlowLayout;
import com.prilerix.edtpatient.section.doctor.ListViewForScrollView;
import com.prilerix.framework_common.bean.common.VisitModel;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class VisitBinding extends ViewDataBinding {

    @NonNull
    public final Button btnSubmit;
    @NonNull
    public final Button btnCancel;
    @NonNull
    public final EditText etInput;
    @NonNull
    public final TextView tvOrderType;
    @NonNull
    public final TextView tvOrderHospital;
    @NonNull
    public final TextView tvOrderDepart;
    @NonNull
    public final TextView tvOrderExpert;
    @NonNull
    public final TextView tvOrderTime;
    /**
     * Parameters are matched by position, so a caller must follow this exact order; the title,
     * avatar, flow layout, icons, rows and list are passed but not kept here.
     */
    protected VisitBinding(Object bindings, View root, int localFieldCount, TextView tvTitle, Button btnSubmit, Button btnCancel, CircleImageView civAvatar, EditText etInput, MyFlowLayout flowLayout, ImageView ivFifth, ImageView ivFirst, ImageView ivFourth, ImageView ivSecond, LinearLayout llFifth, LinearLayout llFirst, LinearLayout llFourth, ListViewForScrollView lvScroll, TextView tvOrderType, TextView tvOrderHospital, TextView tvOrderDepart, TextView tvOrderExpert, TextView tvE, TextView tvD, TextView tvOrderTime, TextView tvC, TextView tv_fitst) {
        super(bindings, root, localFieldCount);
        this.btnSubmit = btnSubmit;
        this.btnCancel = btnCancel;
        this.etInput = etInput;
        this.tvOrderType = tvOrderType;
        this.tvOrderHospital = tvOrderHospital;
        this.tvOrderDepart = tvOrderDepart;
        this.tvOrderExpert = tvOrderExpert;
        this.tvOrderTime = tvOrderTime;
    }

    /**
     * 就诊人信息
     */
    protected VisitModel visit;


    /**
     * Implementations store the value in visit so getVisit can return it; the parameter is
     * nullable.
     */
    public abstract void setVisit(@Nullable VisitModel visit);

    @Nullable
    public VisitModel getVisit() {
        return visit;
    }
}
