/*
 * Binds an AddressViewModel to the emergency map layout. It switches between the picked-POI views
 * and the current-POI views, and sets the expand, favourite and nearby icons. The model is
 * registered as observable slot 0, so a change it reports, as well as setEmergencyContact and
 * invalidateAll, sets bits in mDirtyFlags and requests a rebind. executeBindings takes and clears
 * those bits under the lock, and reads poi, pickedPoi, displayTitle and isAutoLocate once. It
 * applies the derived drawables, texts and visibilities only when bit 1 or bit 8 was set.
 */
package com.prilerix.edtpatient.binding;

import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.services.core.PoiItem;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.section.enmergency.AddressViewModel;

public class PatientMapBinding extends EmergencyMapBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 10 to 23 are views found by id; slots 0 to 9 are the bound views found by their
     * binding tags, for 24 slots in all.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar_patient_detail, 10);
        sViewsWithIds.put(R.id.tv_ecg_patient_detail, 11);
        sViewsWithIds.put(R.id.bt_p_edittag_save, 12);
        sViewsWithIds.put(R.id.ll_map, 13);
        sViewsWithIds.put(R.id.map, 14);
        sViewsWithIds.put(R.id.ll_address, 15);
        sViewsWithIds.put(R.id.ll_map_current, 16);
        sViewsWithIds.put(R.id.ll_top120, 17);
        sViewsWithIds.put(R.id.ll_map_120current, 18);
        sViewsWithIds.put(R.id.lv_map_list, 19);
        sViewsWithIds.put(R.id.ll_map_icon, 20);
        sViewsWithIds.put(R.id.iv_map_message, 21);
        sViewsWithIds.put(R.id.iv_map_tel, 22);
        sViewsWithIds.put(R.id.linearLayout2, 23);
    }
    // views
    @NonNull
    private final LinearLayout llRoot;
    @NonNull
    private final TextView tvMapHint;

    /**
     * Bit 1 marks a new or changed contact model and bit 8 a full invalidation; -1 keeps
     * hasPendingBindings true until the constructor's invalidateAll sets it to 8.
     */
    private long mDirtyFlags = -1L;

    public PatientMapBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 1 as the local field count because one observable, the contact model, is tracked in
     * slot 0.
     */
    private PatientMapBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextView) bindings[12]
            , (ImageView) bindings[8]
            , (ImageView) bindings[1]
            , (ImageView) bindings[21]
            , (ImageView) bindings[5]
            , (ImageView) bindings[22]
            , (LinearLayout) bindings[23]
            , (LinearLayout) bindings[15]
            , (RelativeLayout) bindings[9]
            , (LinearLayout) bindings[13]
            , (LinearLayout) bindings[18]
            , (LinearLayout) bindings[16]
            , (LinearLayout) bindings[20]
            , (LinearLayout) bindings[17]
            , (ListView) bindings[19]
            , (MapView) bindings[14]
            , (Toolbar) bindings[10]
            , (TextView) bindings[11]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            );
        this.ivExpand.setTag(null);
        this.ivAddFavorite.setTag(null);
        this.ivNear.setTag(null);
        this.rlExpand.setTag(null);
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.tvMapHint = (TextView) bindings[3];
        this.tvMapHint.setTag(null);
        this.tvPoiSnippet.setTag(null);
        this.tvPoiTitle.setTag(null);
        this.tvAddressTitle.setTag(null);
        this.tvAddressSnippet.setTag(null);
        // The first scheduled pass runs with a null model, which hides the expand row and the hint
        // and shows the picked-POI views with empty text.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setEmergencyContact(@Nullable AddressViewModel emergencyContact) {
        // Moves the slot-0 observer registration to the new model, or drops it when the model is
        // null, so later changes reported by the model reach onFieldChange.
        updateRegistration(0, emergencyContact);
        this.emergencyContact = emergencyContact;
        // Bit 1 is set after the field is stored, so the scheduled pass sees the new model.
        synchronized(this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags together lets a change made during this pass schedule
        // another one instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AddressViewModel emergencyContact = this.emergencyContact;
        // Mask 9 is bit 1 (contact set or changed) plus bit 8 (invalidateAll).
        long contactDirty = (dirtyFlags & 9);
        String pickedPoiSnippet = null;
        String pickedPoiTitle = null;
        String displayTitle;
        String poiSnippet;
        int expandVisibility;
        int hintVisibility;
        int pickedVisibility;
        Drawable expandDrawable;
        Drawable addFavoriteDrawable;
        Drawable nearDrawable;
        if (contactDirty != 0) {
            PoiItem poi;
            PoiItem pickedPoi;
            boolean autoLocate;
            // A null model behaves as no POI, no picked POI, no title and auto-locate off.
            if (emergencyContact != null) {
                // read emergencyContact.poi
                poi = emergencyContact.getPoi();
                // read emergencyContact.displayTitle
                displayTitle = emergencyContact.getDisplayTitle();
                // read emergencyContact.pickedPoi
                pickedPoi = emergencyContact.getPickedPoi();
                // read emergencyContact.isAutoLocate
                autoLocate = emergencyContact.isAutoLocate();
            } else {
                poi = null;
                displayTitle = null;
                pickedPoi = null;
                autoLocate = false;
            }
            if (contactDirty != 0) {
                if (autoLocate) {
                    dirtyFlags |= 512;
                    dirtyFlags |= 32768;
                }
                else {
                    dirtyFlags |= 256;
                    dirtyFlags |= 16384;
                }
            }
            // read emergencyContact.poi == null
            boolean noPoi = (poi == null);
            // With auto-locate on, the expand row is visible and ivExpand uses patient_aid_up;
            // with it off, the row is hidden and the drawable is patient_aid_down.
            expandVisibility = autoLocate ? View.VISIBLE : View.GONE;
            expandDrawable = ViewDataBinding.getDrawableFromResource(this.ivExpand, autoLocate ? R.drawable.patient_aid_up : R.drawable.patient_aid_down);
            if ((dirtyFlags & 9) != 0) {
                // noPoi drives six outputs at once. With poi null, the hint and address snippet
                // are hidden and the picked-POI title and snippet are shown; ivAddFavorite gets
                // patient_aid_add and ivNear gets patient_aid_select. With a POI each of these
                // flips: ivAddFavorite shows patient_aid_select and ivNear shows near_icon.
                if (noPoi) {
                    dirtyFlags |= 32;
                    dirtyFlags |= 128;
                    dirtyFlags |= 2048;
                    dirtyFlags |= 8192;
                }
                else {
                    dirtyFlags |= 16;
                    dirtyFlags |= 64;
                    dirtyFlags |= 1024;
                    dirtyFlags |= 4096;
                }
            }
            // read emergencyContact.poi.getSnippet()
            poiSnippet = poi != null ? poi.getSnippet() : null;
            // A null pickedPoi leaves both picked texts null, which clears the picked title and
            // snippet views.
            if (pickedPoi != null) {
                // read emergencyContact.pickedPoi.getSnippet()
                pickedPoiSnippet = pickedPoi.getSnippet();
                // read emergencyContact.pickedPoi.getTitle()
                pickedPoiTitle = pickedPoi.getTitle();
            }
            hintVisibility = noPoi ? View.GONE : View.VISIBLE;
            addFavoriteDrawable = noPoi ? ViewDataBinding.getDrawableFromResource(this.ivAddFavorite, R.drawable.patient_aid_add)
                    : ViewDataBinding.getDrawableFromResource(this.ivAddFavorite, R.drawable.patient_aid_select);
            pickedVisibility = noPoi ? View.VISIBLE : View.GONE;
            nearDrawable = noPoi ? ViewDataBinding.getDrawableFromResource(this.ivNear, R.drawable.patient_aid_select)
                    : ViewDataBinding.getDrawableFromResource(this.ivNear, R.drawable.near_icon);
        } else {
            // Never applied, since the view updates below share the condition that skipped the
            // computation.
            expandDrawable = null;
            addFavoriteDrawable = null;
            nearDrawable = null;
            poiSnippet = null;
            displayTitle = null;
            pickedVisibility = 0;
            hintVisibility = 0;
            expandVisibility = 0;
        }
        // tvAddressTitle receives displayTitle in both POI cases, and it is the only text view
        // here whose visibility is left unchanged.
        if ((dirtyFlags & 9) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivExpand, expandDrawable);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivAddFavorite, addFavoriteDrawable);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivNear, nearDrawable);
            this.rlExpand.setVisibility(expandVisibility);
            this.tvMapHint.setVisibility(hintVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvPoiSnippet, pickedPoiSnippet);
            this.tvPoiSnippet.setVisibility(pickedVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvPoiTitle, pickedPoiTitle);
            this.tvPoiTitle.setVisibility(pickedVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvAddressTitle, displayTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvAddressSnippet, poiSnippet);
            this.tvAddressSnippet.setVisibility(hintVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 8;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the contact model, is registered; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeEmergencyContact((AddressViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEmergencyContact(AddressViewModel EmergencyContact, int fieldId) {
        // Only field id 0 sets bit 1 and returns true, which lets the framework schedule a rebind;
        // any other field id returns false and leaves the views as they are.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

}
