// Stand-in for the AMap location SDK (not served): the device's position comes from the system
// property "amap.location", "latitude,longitude" (default 39.9834,116.3162, in Beijing's Haidian
// district), read at every fix. The address, AOI name, street, district, city and adcode are those
// of the nearest place in amap-pois.json (see com.amap.api.services.core.PoiStore). A value that
// is not two numbers gives a fix with error code 1. Fixes reach the listener on the main thread:
// one per startLocation with setOnceLocation(true), otherwise one every interval until
// stopLocation.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiStore;

public class AMapLocationClient {
    public static final String LOCATION_PROPERTY = "amap.location";
    public static final String DEFAULT_LOCATION = "39.9834,116.3162";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
            if (listener != null) {
                listener.onLocationChanged(locate());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(fix);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(fix);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation locate() {
        AMapLocation location = new AMapLocation("lbs");
        String value = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION);
        String[] parts = value.split(",");
        try {
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            location.setErrorCode(1);
            location.setErrorInfo("定位参数错误: " + LOCATION_PROPERTY + "=" + value);
            return location;
        }
        location.setTime(System.currentTimeMillis());
        PoiStore.Place place = PoiStore.nearest(location.getLatitude(), location.getLongitude());
        if (place != null) {
            location.setAddress(place.city + place.district + place.address);
            location.setAoiName(place.name);
            location.setStreet(place.street);
            location.setDistrict(place.district);
            location.setCity(place.city);
            location.setAdCode(place.adcode);
        }
        return location;
    }
}
