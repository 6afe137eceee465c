/*
 * Declares the abstract base for the patient card binding. It holds public references to the eight
 * views whose text, image or visibility depend on the patient, and the EhPatientDetail they are
 * built from. A subclass such as PatientCardBinding locates the views and passes them through this
 * constructor by position. It also implements setPatient to store the patient and schedule a
 * rebind; getPatient returns the last value stored, or null before that.
 */
package com.prilerix.edtpatient.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prilerix.framework_model.patient.bean.EhPatientDetail;

public abstract class PatientDetailBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout flCard;
    @NonNull
    public final ImageView ivCardIcon;
    @NonNull
    public final LinearLayout llCardInfo;
    @NonNull
    public final TextView tvCardInfo;
    @NonNull
    public final TextView tvIdSecretNumber;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvIceAccount;
    @NonNull
    public final TextView tvSex;
    /**
     * Arguments are matched by position; only the card frame, icon, info layout and five text
     * views are kept as fields.
     */
    protected PatientDetailBinding(Object bindings, View root, int localFieldCount, Button btnNoCardGo, FrameLayout flCardRoot, FrameLayout flCard, ImageView ivCardIcon, LinearLayout llCardInfo, ListView lvCard, TextView tvCall_history, TextView tv_card_info, TextView tv_id_secret_number, TextView tv_name, TextView tv_ice_account, TextView tv_sex) {
        super(bindings, root, localFieldCount);
        this.flCard = flCard;
        this.ivCardIcon = ivCardIcon;
        this.llCardInfo = llCardInfo;
        this.tvCardInfo = tv_card_info;
        this.tvIdSecretNumber = tv_id_secret_number;
        this.tvName = tv_name;
        this.tvIceAccount = tv_ice_account;
        this.tvSex = tv_sex;
    }

    /**
     * 患者数据
     */
    protected EhPatientDetail patient;


    public abstract void setPatient(@Nullable EhPatientDetail patient);

    @Nullable
    public EhPatientDetail getPatient() {
        return patient;
    }
}
