// Stand-in for the Baidu location SDK's BDLocation: one position fix (province, city, address, coordinates).
package com.baidu.location;

public class BDLocation {

    private final String province;
    private final String city;
    private final String addrStr;
    private final double latitude;
    private final double longitude;

    /**
     * Package-private in this stub; the SDK's BDLocation has a public constructor and setters.
     */
    BDLocation(String province, String city, String addrStr, double latitude, double longitude) {
        this.province = province;
        this.city = city;
        this.addrStr = addrStr;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
