// Stand-in internals for the AMap location and search SDKs (no such class in the SDK): the places
// they search, read once from the data file amap-pois.json at the root of the class path
// (stubs/amap-pois.json). Each place has id, name, address, street, district, city, adcode, lat
// and lon.
package com.amap.api.services.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PoiStore {
    public static final class Place {
        public String id;
        public String name;
        public String address;
        public String street;
        public String district;
        public String city;
        public String adcode;
        public double lat;
        public double lon;

        /** True if the keyword is in the name, address or district, and the city (if any) matches. */
        public boolean matches(String keyword, String city) {
            if (city != null && city.length() > 0 && !this.city.contains(city) && !adcode.equals(city)) {
                return false;
            }
            return keyword != null && (name.contains(keyword) || address.contains(keyword)
                    || district.contains(keyword));
        }
    }

    private static List<Place> places;

    private PoiStore() {
    }

    public static synchronized List<Place> places() {
        if (places == null) {
            List<Place> list = new ArrayList<>();
            try (InputStream in = PoiStore.class.getResourceAsStream("/amap-pois.json")) {
                if (in == null) {
                    throw new IOException("amap-pois.json is not on the class path");
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                JSONArray array = new JSONArray(bytes.toString("UTF-8"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    Place place = new Place();
                    place.id = o.getString("id");
                    place.name = o.getString("name");
                    place.address = o.getString("address");
                    place.street = o.getString("street");
                    place.district = o.getString("district");
                    place.city = o.getString("city");
                    place.adcode = o.getString("adcode");
                    place.lat = o.getDouble("lat");
                    place.lon = o.getDouble("lon");
                    list.add(place);
                }
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("cannot read amap-pois.json", e);
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }

    /** The place closest to the point, or null if there are none. */
    public static Place nearest(double lat, double lon) {
        Place best = null;
        for (Place place : places()) {
            if (best == null || distance(lat, lon, place.lat, place.lon) < distance(lat, lon, best.lat, best.lon)) {
                best = place;
            }
        }
        return best;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
