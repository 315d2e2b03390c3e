// Stand-in for the AMap location SDK's client: fixes from android.location.LocationManager, place names from Geocoder, answers on the main looper.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient implements LocationListener {

    /** Error codes as the SDK reports them. */
    static final int ERROR_NO_PERMISSION = 12, ERROR_NO_FIX = 13;

    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            deliver(failure(ERROR_NO_PERMISSION));
            return;
        }
        List<String> providers = providers();
        Location last = null;
        for (String provider : providers) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        if (last != null) {
            deliver(toAMapLocation(last));
        } else if (option.onceLocation || providers.isEmpty()) {
            deliver(failure(ERROR_NO_FIX));
        }
        if (!option.onceLocation) {
            for (String provider : providers) {
                manager.requestLocationUpdates(provider, option.interval, 0, this, Looper.getMainLooper());
            }
        }
    }

    public void onDestroy() {
        manager.removeUpdates(this);
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<String>(manager.getProviders(true));
        providers.remove(LocationManager.PASSIVE_PROVIDER);
        if (option.locationMode == AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            providers.retainAll(Collections.singleton(LocationManager.GPS_PROVIDER));
        } else if (option.locationMode == AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            providers.remove(LocationManager.GPS_PROVIDER);
        }
        return providers;
    }

    private static AMapLocation failure(int errorCode) {
        AMapLocation location = new AMapLocation("");
        location.errorCode = errorCode;
        return location;
    }

    private AMapLocation toAMapLocation(Location fix) {
        AMapLocation location = new AMapLocation(fix);
        try {
            if (Geocoder.isPresent()) {
                // Place names come from the platform Geocoder in this stub and stay empty without
                // one, while the AMap SDK supplies its own address data.
                List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address address = found.get(0);
                    location.province = orEmpty(address.getAdminArea());
                    location.city = orEmpty(address.getLocality());
                    location.district = orEmpty(address.getSubLocality());
                    location.address = orEmpty(address.getAddressLine(0));
                }
            }
        } catch (Exception e) {
            // no place names: they stay empty
        }
        return location;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private void deliver(final AMapLocation location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    @Override
    public void onLocationChanged(Location location) {
        deliver(toAMapLocation(location));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
