/*
 * Stand-in for the Baidu location SDK (com.baidu.location), a device service that cannot be had here:
 * a location fix, only the members the app calls.
 */
package com.baidu.location;

public class BDLocation {

    private final String city;

    public BDLocation(String city) {
        this.city = city;
    }

    /** The city name, or null when the fix was asked for without address. */
    public String getCity() {
        return city;
    }
}
