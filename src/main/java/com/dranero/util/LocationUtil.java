package com.dranero.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.mireto.app.McnApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The device's last known position, sent with some reward requests.
 */
public class LocationUtil {

    private static final LocationUtil INSTANCE = new LocationUtil();

    private LocationUtil() {
    }

    public static LocationUtil getInstance() {
        return INSTANCE;
    }

    /**
     * "latitude" and "longitude" of the newest last known fix, or null without location
     * permission or without any fix.
     */
    @SuppressWarnings("MissingPermission")
    public Map<String, String> getLocation() {
        Context context = McnApplication.getInstance();
        boolean fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!fine && !coarse) {
            return null;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        try {
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        if (best == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        map.put("latitude", String.valueOf(best.getLatitude()));
        map.put("longitude", String.valueOf(best.getLongitude()));
        return map;
    }
}
