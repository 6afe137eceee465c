/*
 * Configures AMap location for the map screen. provideLocationClient builds a high-accuracy client
 * that reports to the given listener, provideLocationSource wraps that client in a
 * LocationSourceAdapter, and provideAMap installs the adapter on the map and turns on the
 * my-location button and layer. The adapter starts the client when the map activates location and
 * destroys it on deactivation.
 */
package com.prilerix.edtpatient;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.LocationSource;

/**
 * 与地图有关的模块
 */

public class LocationModule {
    private AMapLocationListener locationListener;
    private Context context;
    private AMap aMap;

    public LocationModule(AMapLocationListener locationListener, AMap aMap, Context context) {
        this.locationListener = locationListener;
        this.aMap = aMap;
        this.context = context;
    }

    /**
     * Changes and returns the same AMap given to the constructor, so every call configures that
     * one map instance.
     */
    AMap provideAMap(LocationSourceAdapter locationSourceAdapter) {
        aMap.setLocationSource(locationSourceAdapter);
        /** 显示定位按钮 */
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        /** 显示定位层并可触发定位 */
        aMap.setMyLocationEnabled(true);
        return aMap;
    }

    public LocationSourceAdapter provideLocationSource(AMapLocationClient locationClient) {
        return new LocationSourceAdapter(locationClient);

    }

    /**
     * Each call creates a fresh client. Location results go to the listener passed to the
     * constructor, not to the adapter's stored OnLocationChangedListener.
     */
    public AMapLocationClient provideLocationClient() {
        AMapLocationClient locationClient = new AMapLocationClient(context);
        /** 设置定位监听 */
        locationClient.setLocationListener(locationListener);
        /** 设置定位参数 */
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        /** 设置定位模式为高精度模式 */
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClient.setLocationOption(mLocationOption);
        return locationClient;
    }

    public class LocationSourceAdapter implements LocationSource {
        private AMapLocationClient locationClient;

        public OnLocationChangedListener onLocationChangedListener;

        public LocationSourceAdapter(AMapLocationClient locationClient) {
            this.locationClient = locationClient;
        }

        /** 激活定位 */
        @Override
        public void activate(OnLocationChangedListener onLocationChangedListener) {
            this.onLocationChangedListener = onLocationChangedListener;
            // After deactivate() has cleared the client, a later activate() builds a new one from
            // the module instead of reusing the destroyed one.
            if (locationClient == null) {
                locationClient = provideLocationClient();
            }
            locationClient.startLocation();
        }

        /** 停止定位 */
        @Override
        public void deactivate() {
            // Stops updates, releases the client and clears both fields, so the next activate()
            // creates a replacement.
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            onLocationChangedListener = null;
        }
    }
}
