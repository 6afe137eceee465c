package com.prilerix.edtpatient.section.enmergency;

import com.amap.api.services.core.PoiItem;
import com.prilerix.framework_model.patient.bean.DangerContractBean;

import java.util.List;

/**
 * The emergency map screen as MapPresenter drives it: nearby places and emergency contacts.
 */
public interface MapPageView {
    void showMorePois(List<PoiItem> items);

    void clearPois();

    /**
     * The place offered first, the nearest result of a search.
     */
    void onPoiPicked(PoiItem poi);

    void setContacts(List<DangerContractBean> contacts);
}
