/*
 * Holds the emergency address state for the map screen: a POI the user chose, a POI built from the
 * latest location fix, and an auto-locate flag. The text getters fall back to a prompt while no
 * POI is chosen. setPickedPoi and setAutoLocate call notifyChange, so bound views re-read every
 * getter; setPoi does not.
 */
package com.prilerix.edtpatient.section.enmergency;

import android.databinding.BaseObservable;

import com.amap.api.services.core.PoiItem;

public class AddressViewModel extends BaseObservable {

    private PoiItem poi;
    private PoiItem pickedPoi;

    /**
     * Stores its result in addressTitle as it goes: the prompt string when poi is null, otherwise
     * poi.getAdName().
     */
    public String getAddressText() {
        if(poi == null ){
            addressTitle = "请选择120实际接送的地址";
        }else {
            addressTitle = poi.getAdName();
        }
        return addressTitle;
    }
    public String getDisplayTitle(){
        if(poi == null){
            return  getAddressText();
        }
        return  getPoi().getTitle();
    }

    public void setAddressText(String addressTitle) {
    }

    private String addressTitle;
    private boolean autoLocate;

    public PoiItem getPickedPoi() {
        return pickedPoi;
    }

    public boolean isAutoLocate() {
        return autoLocate;
    }

    public void setPickedPoi(PoiItem pickedPoi) {
        this.pickedPoi = pickedPoi;
        notifyChange();
    }

    public PoiItem getPoi() {
         return poi;
     }

    public void setPoi(PoiItem poi) {
        this.poi = poi;
    }

    public void setAutoLocate(boolean autoLocate) {
            this.autoLocate = autoLocate;
            notifyChange();
        }
    }
