// Stand-in for the AMap search SDK (not served): completes typed text with the places in
// amap-pois.json (see PoiStore) whose name, address or district holds it, at most 10, answered on
// the main thread with code 1000. Blank text finds nothing.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiStore;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        String keyword = query.getKeyword() == null ? "" : query.getKeyword().trim();
        if (keyword.length() > 0) {
            for (PoiStore.Place place : PoiStore.places()) {
                if (tips.size() < 10 && place.matches(keyword, query.getCity())) {
                    tips.add(new Tip(place.id, place.name, place.address, place.district, place.adcode,
                            new LatLonPoint(place.lat, place.lon)));
                }
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(tips, 1000);
                }
            }
        });
    }
}
