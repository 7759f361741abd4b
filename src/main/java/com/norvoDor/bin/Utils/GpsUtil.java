/*
 * Reports a position to a callback. It uses the cached last fix of the GPS provider, or of the
 * network provider when GPS is off, and otherwise registers a listener for updates. The manager
 * and listener are static, so only one update request is tracked at a time, and stop() ends it.
 */
package com.norvoDor.bin.Utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * The device's position from the LocationManager: the last known one of the GPS or network
 * provider, else the next update, until stop().
 */
public class GpsUtil {
    public interface LocationCallback {
        void onLocation(double longitude, double latitude);

        void onError(String error);
    }

    private static LocationManager manager;
    private static LocationListener listener;

    public static void getLocation(Context context, LocationCallback callback) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // GPS is preferred. If neither provider is enabled, the callback gets an error and nothing
        // is registered.
        String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                : manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
        if (provider == null) {
            callback.onError("定位服务未开启");
            return;
        }
        try {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                callback.onLocation(last.getLongitude(), last.getLatitude());
                return;
            }
            // Any earlier listener is removed first, so registrations don't pile up.
            stop();
            // Each update calls onLocation again, about once a second with no distance threshold,
            // until stop() runs.
            listener = location -> callback.onLocation(location.getLongitude(), location.getLatitude());
            manager.requestLocationUpdates(provider, 1000, 0, listener, Looper.getMainLooper());
        } catch (SecurityException e) {
            callback.onError("没有定位权限");
        }
    }

    public static void stop() {
        if (manager != null && listener != null) manager.removeUpdates(listener);
        listener = null;
    }
}
