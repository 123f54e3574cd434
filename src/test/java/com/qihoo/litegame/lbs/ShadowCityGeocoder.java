package com.qihoo.litegame.lbs;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's geocoder (registered in robolectric.properties): a fix gets the city a test sets
 * with {@link #setCity} (null: none).
 */
@Implements(Geocoder.class)
public class ShadowCityGeocoder {
    private static String city;

    public static void setCity(String name) {
        city = name;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> addresses = new ArrayList<>();
        if (city != null) {
            Address address = new Address(java.util.Locale.CHINA);
            address.setLocality(city);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            addresses.add(address);
        }
        return addresses;
    }
}
