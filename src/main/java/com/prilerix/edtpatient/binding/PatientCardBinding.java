/*
 * Binds an EhPatientDetail to a patient card layout. When the patient's card service is available
 * it shows the detail views (name, sex, ID number, account and a date/expiry line); otherwise it
 * shows the card frame. setPatient and invalidateAll set bits in mDirtyFlags under the object lock
 * and request a rebind. executeBindings later takes and clears those bits, reads the patient once,
 * derives every text, drawable and visibility, and applies them only when bit 1 or 2 was set. The
 * patient object is not observed, so edits inside it appear only after setPatient or invalidateAll
 * is called again.
 */
package com.prilerix.edtpatient.binding;

import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;

public class PatientCardBinding extends PatientDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns id-based views to slots 11 to 14 of the bindings array; slots 0 to 10 hold the views
     * with bound values, which mapBindings finds by their binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.fl_card, 11);
        sViewsWithIds.put(R.id.tv_call_history, 12);
        sViewsWithIds.put(R.id.lv_card, 13);
        sViewsWithIds.put(R.id.btn_no_card_go, 14);
    }
    // views
    @NonNull
    private final LinearLayout llRoot;
    @NonNull
    private final TextView tvLabelOne;
    @NonNull
    private final TextView tvLabelTwo;

    /**
     * Bit 1 means a new patient was set and bit 2 means a full invalidation; the -1 start keeps
     * hasPendingBindings true until the constructor's invalidateAll overwrites it with 2.
     */
    private long mDirtyFlags = -1L;

    public PatientCardBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and fills 15 slots, one for each index the
        // private constructor reads.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to the view type the base constructor expects, in its parameter order, and
     * passes 0 because this binding observes no fields.
     */
    private PatientCardBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[14]
            , (FrameLayout) bindings[11]
            , (FrameLayout) bindings[10]
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[9]
            , (ListView) bindings[13]
            , (TextView) bindings[12]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[8]
            , (TextView) bindings[3]
            );
        this.flCard.setTag(null);
        this.ivCardIcon.setTag(null);
        this.llCardInfo.setTag(null);
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.tvLabelOne = (TextView) bindings[5];
        this.tvLabelOne.setTag(null);
        this.tvLabelTwo = (TextView) bindings[7];
        this.tvLabelTwo.setTag(null);
        this.tvCardInfo.setTag(null);
        this.tvIdSecretNumber.setTag(null);
        this.tvName.setTag(null);
        this.tvIceAccount.setTag(null);
        this.tvSex.setTag(null);
        // setRootTag links this binding to its root view, and invalidateAll schedules the first
        // pass; that pass runs with a null patient, so the card frame is shown and the detail
        // views are hidden.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setPatient(@Nullable EhPatientDetail patient) {
        // The patient is stored before bit 1 is set, so the pass scheduled by requestRebind reads
        // the new value.
        this.patient = patient;
        synchronized(this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags in one locked step means a setter running during this
        // pass sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EhPatientDetail patient = this.patient;
        long patientDirty = (dirtyFlags & 3);
        int cardVisibility = 0;
        int infoVisibility;
        Drawable cardIcon;
        String cardInfo;
        String idSecretNumber;
        String name;
        String iceAccount;
        String sexName;
        if (patientDirty != 0) {
            String sex;
            String iceExpire;
            String updateTime;
            if (patient != null) {
                // read patient.id_secret_number
                idSecretNumber = patient.getId_secret_number();
                // read patient.sex
                sex = patient.getSex();
                // read patient.name
                name = patient.getName();
                // read patient.ice_expire
                iceExpire = patient.getIce_expire();
                // read patient.ice_account
                iceAccount = patient.getIce_account();
                // read patient.update_time
                updateTime = patient.getUpdate_time();
            } else {
                iceAccount = null;
                sex = null;
                updateTime = null;
                iceExpire = null;
                idSecretNumber = null;
                name = null;
            }

            // read sex.equals("M")
            boolean isMale;
            // The comparison is exact and case-sensitive: only "M" selects R.string.sex_male, so
            // "m", "F", an empty string or a null sex all show the female string.
            if (sex != null) {
                isMale = sex.equals("M");
            } else {
                isMale = false;
            }
            if (patientDirty != 0) {
                if (isMale) {
                    dirtyFlags |= 8;
                }
                else {
                    dirtyFlags |= 4;
                }
            }
            boolean iceServiceAvailable;
            // The patient decides availability from its own account and expiry values; a null
            // patient counts as unavailable.
            if (patient != null) {
                // read patient.isIceServiceAvalible(iceAccount, iceExpire)
                iceServiceAvailable = patient.isIceServiceAvalible(iceAccount, iceExpire);
            } else {
                iceServiceAvailable = false;
            }
            if ((dirtyFlags & 3) != 0) {
                if (iceServiceAvailable) {
                    dirtyFlags |= 32;
                    dirtyFlags |= 128;
                    dirtyFlags |= 512;
                }
                else {
                    dirtyFlags |= 16;
                    dirtyFlags |= 64;
                    dirtyFlags |= 256;
                }
            }
            // read updateTime.substring(0, 10)
            String updateDate = null;
            // Keeps the first ten characters of the update time, e.g. "abcdefghijkl" gives
            // "abcdefghij"; a non-null value shorter than ten characters makes substring throw
            // StringIndexOutOfBoundsException.
            if (updateTime != null) {
                updateDate = updateTime.substring(0, 10);
            }
            sexName = tvSex.getResources().getString(isMale ? R.string.sex_male : R.string.sex_female);
            cardIcon = ViewDataBinding.getDrawableFromResource(ivCardIcon, iceServiceAvailable ? R.drawable.aid_card : R.drawable.aid_card_black);
            // the card frame and the card details are shown alternately
            cardVisibility = iceServiceAvailable ? View.GONE : View.VISIBLE;
            infoVisibility = iceServiceAvailable ? View.VISIBLE : View.GONE;
            // The info line is the date, then the R.string.blank text as a separator, then the
            // expiry value.
            String dateWithBlank = updateDate + tvCardInfo.getResources().getString(R.string.blank);
            cardInfo = dateWithBlank + iceExpire;
        } else {
            // These defaults are never applied, because the view updates below run under the same
            // condition that skipped the computation.
            infoVisibility = 0;
            cardInfo = null;
            cardIcon = null;
            idSecretNumber = null;
            name = null;
            iceAccount = null;
            sexName = null;
        }
        // All detail views share infoVisibility, so they appear and disappear together, while
        // flCard takes the opposite value.
        if ((dirtyFlags & 3) != 0) {

            this.flCard.setVisibility(cardVisibility);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivCardIcon, cardIcon);
            this.llCardInfo.setVisibility(infoVisibility);
            this.tvLabelOne.setVisibility(infoVisibility);
            this.tvLabelTwo.setVisibility(infoVisibility);
            this.tvCardInfo.setVisibility(infoVisibility);
            this.tvCardInfo.setText(cardInfo);
            this.tvIdSecretNumber.setVisibility(infoVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvIdSecretNumber, idSecretNumber);
            this.tvName.setVisibility(infoVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, name);
            this.tvIceAccount.setVisibility(infoVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvIceAccount, iceAccount);
            this.tvSex.setVisibility(infoVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSex, sexName);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including the initial -1, means executeBindings still has work to do.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * Overwrites rather than ORs the flags; bit 2 alone still forces every view update, because
     * executeBindings tests bits 1 and 2 together.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 2;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
