// Stand-in for the Baidu location SDK's result: a position from Android's LocationManager, with
// the address and city that Android's Geocoder gives for it (none where it gives none).
package com.baidu.location;

public class BDLocation {

    private double latitude;
    private double longitude;
    private String addrStr;
    private String city;

    public BDLocation(double latitude, double longitude, String addrStr, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }
}
