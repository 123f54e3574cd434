package com.qihoo.litegame.lbs;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.qihoo.litegame.lbs.bean.LbsLocationBean;

import java.util.List;

/**
 * The location service behind LocationProvider, on the platform's LocationManager: start gives
 * one fix (the last known one, or the next update), with the city from the Geocoder when it has
 * one. Without location permission no fix comes.
 */
public class LbsManager implements LbsService, LocationListener {
    private static LbsManager instance;

    private final Context context;
    private LbsLocationBean lastLocation;
    private LbsLocationListener locationListener;

    public static synchronized LbsManager getInstance(Context context) {
        if (instance == null) {
            instance = new LbsManager(context.getApplicationContext());
        }
        return instance;
    }

    private LbsManager(Context context) {
        this.context = context;
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public LbsLocationBean getLastLocation() {
        return lastLocation;
    }

    @Override
    public void start(Activity activity, LbsLocationListener locationListener) {
        this.locationListener = locationListener;
        try {
            for (String provider : manager().getProviders(true)) {
                Location last = manager().getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                    return;
                }
            }
            for (String provider : manager().getProviders(true)) {
                manager().requestSingleUpdate(provider, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // no location permission: no fix
        }
    }

    @Override
    public void stop() {
        manager().removeUpdates(this);
    }

    @Override
    public void setLocationListener(LbsLocationListener locationListener) {
        this.locationListener = locationListener;
    }

    @Override
    public void onLocationChanged(Location location) {
        LbsLocationBean bean = new LbsLocationBean();
        bean.latitude = location.getLatitude();
        bean.longitude = location.getLongitude();
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(bean.latitude, bean.longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                bean.city = addresses.get(0).getLocality();
                bean.address = addresses.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            // no geocoder: the fix has no city
        }
        lastLocation = bean;
        if (locationListener != null) {
            locationListener.onLocationChanged(bean);
        }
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
