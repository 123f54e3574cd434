/*
 * Holds one location as public latitude and longitude plus city and address text; isCityEmpty is
 * true when city is null or empty, and toString prints all four fields.
 */
package com.qihoo.litegame.lbs.bean;

import android.text.TextUtils;

public class LbsLocationBean {

    public double latitude;
    public double longitude;
    public String city;
    public String address;

    public boolean isCityEmpty() {
        return TextUtils.isEmpty(city);
    }

    @Override
    public String toString() {
        return "LbsLocationBean{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", city='" + city + '\'' +
                ", address='" + address + '\'' +
                '}';
    }
}
