// Stand-in for the AMap search SDK (not served): searches the places in amap-pois.json (see
// PoiStore) whose name, address or district holds the keyword (a blank keyword takes all), in the
// query's city if one is given and, with a bound, within its radius, nearest first. The first page
// (20 places) is answered on the main thread with code 1000.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String city;

        /** Keyword, POI type and city; the type is not used by this stand-in. */
        public Query(String query, String category, String city) {
            this.query = query;
            this.city = city;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }

    private static final int PAGE_SIZE = 20;

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        String keyword = query.query == null ? "" : query.query.trim();
        List<PoiStore.Place> found = new ArrayList<>();
        for (PoiStore.Place place : PoiStore.places()) {
            if (place.matches(keyword, query.city) && (bound == null || distanceTo(place) <= bound.radiusInMeters)) {
                found.add(place);
            }
        }
        if (bound != null) {
            Collections.sort(found, new Comparator<PoiStore.Place>() {
                @Override
                public int compare(PoiStore.Place a, PoiStore.Place b) {
                    return Double.compare(distanceTo(a), distanceTo(b));
                }
            });
        }
        final ArrayList<PoiItem> pois = new ArrayList<>();
        for (PoiStore.Place place : found.subList(0, Math.min(PAGE_SIZE, found.size()))) {
            PoiItem item = new PoiItem(place.id, new LatLonPoint(place.lat, place.lon), place.name, place.address);
            item.setAdName(place.district);
            pois.add(item);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(new PoiResult(pois), 1000);
                }
            }
        });
    }

    private double distanceTo(PoiStore.Place place) {
        return PoiStore.distance(bound.center.getLatitude(), bound.center.getLongitude(), place.lat, place.lon);
    }
}
