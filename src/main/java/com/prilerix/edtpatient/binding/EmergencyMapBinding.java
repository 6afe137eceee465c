/*
 * Declares the abstract base for the emergency-map screen binding. It keeps public references to
 * the views whose content depends on the address data, and holds the AddressViewModel that a
 * concrete subclass turns into view state. The subclass locates every view and passes them all
 * through this constructor, which stores eight of them as final fields after the ViewDataBinding
 * setup. Callers set the model through setEmergencyContact, which the subclass implements to store
 * it and schedule a rebind. getEmergencyContact then returns whatever was last stored.
 */
package com.prilerix.edtpatient.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.prilerix.edtpatient.section.enmergency.AddressViewModel;

public abstract class EmergencyMapBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivExpand;
    @NonNull
    public final ImageView ivAddFavorite;
    @NonNull
    public final ImageView ivNear;
    @NonNull
    public final RelativeLayout rlExpand;
    @NonNull
    public final TextView tvPoiSnippet;
    @NonNull
    public final TextView tvPoiTitle;
    @NonNull
    public final TextView tvAddressTitle;
    @NonNull
    public final TextView tvAddressSnippet;
    /**
     * Arguments are matched by position, so a subclass call must follow this exact order; of the
     * views passed, only the eight assigned below are kept.
     */
    protected EmergencyMapBinding(Object bindings, View root, int localFieldCount, TextView btnPEdittagSave, ImageView ivExpand, ImageView ivAddFavorite, ImageView ivMapMessage, ImageView ivNear, ImageView ivMapTel, LinearLayout linearLayout2, LinearLayout llAddress, RelativeLayout rlExpand, LinearLayout llMap, LinearLayout llMap120Current, LinearLayout llMapCurrent, LinearLayout llMapIcon, LinearLayout llTop120, ListView lvMapList, MapView map, Toolbar toolbarPatientDetail, TextView tvEcgPatientDetail, TextView tv_poi_snippet, TextView tv_poi_title, TextView tv_address_title, TextView tv_address_snippet) {
        super(bindings, root, localFieldCount);
        this.ivExpand = ivExpand;
        this.ivAddFavorite = ivAddFavorite;
        this.ivNear = ivNear;
        this.rlExpand = rlExpand;
        this.tvPoiSnippet = tv_poi_snippet;
        this.tvPoiTitle = tv_poi_title;
        this.tvAddressTitle = tv_address_title;
        this.tvAddressSnippet = tv_address_snippet;
    }

    /**
     * 地址视图模型
     */
    protected AddressViewModel emergencyContact;


    /**
     * Implementations store the value in emergencyContact so getEmergencyContact can return it;
     * null is accepted, and PatientMapBinding treats it as a model with no POI and no auto-locate.
     */
    public abstract void setEmergencyContact(@Nullable AddressViewModel emergencyContact);

    /**
     * Returns the model last stored by setEmergencyContact, or null before any call.
     */
    @Nullable
    public AddressViewModel getEmergencyContact() {
        return emergencyContact;
    }
}
