package com.prilerix.edtpatient.section.enmergency;

import com.amap.api.services.core.PoiItem;
import com.prilerix.framework_model.patient.bean.DangerContractBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Keeps the emergency map's contacts current (texted with the location) and shows each nearby
 * search's places.
 */
public class MapPresenter {
    private final MapModel model;
    private MapPageView view;
    private Subscription contactsRequest;

    public MapPresenter(MapModel model) {
        this.model = model;
    }

    public void attachView(MapPageView view) {
        this.view = view;
    }

    public void start() {
        refresh();
    }

    /**
     * Reloads the contacts, replacing a request still running.
     */
    public void refresh() {
        if (contactsRequest != null) {
            contactsRequest.unsubscribe();
        }
        contactsRequest = model.loadContacts()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showContacts, Throwable::printStackTrace);
    }

    private void showContacts(Response<List<DangerContractBean>> response) {
        if (view != null && response.isSuccessful()) {
            view.setContacts(response.body());
        }
    }

    /**
     * A new search replaces the places of the previous one.
     */
    public void onPoisFound(ArrayList<PoiItem> pois) {
        if (view == null) {
            return;
        }
        view.clearPois();
        view.showMorePois(pois);
        if (!pois.isEmpty()) {
            view.onPoiPicked(pois.get(0));
        }
    }

    public void destroy() {
        if (contactsRequest != null) {
            contactsRequest.unsubscribe();
        }
        view = null;
    }
}
