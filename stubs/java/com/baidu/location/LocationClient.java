// Stand-in for the Baidu location SDK's LocationClient, acting as the device's positioning:
// while started, requestLocation() reports to the registered listeners the fix given by the system
// properties location.province, location.city, location.addr, location.latitude and location.longitude
// when location.city is set, and reports nothing otherwise (no fix, no callback).
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void requestLocation() {
        String city = System.getProperty("location.city");
        if (!started || city == null) {
            return;
        }
        BDLocation location = new BDLocation(System.getProperty("location.province"), city,
                System.getProperty("location.addr"),
                Double.parseDouble(System.getProperty("location.latitude", "0")),
                Double.parseDouble(System.getProperty("location.longitude", "0")));
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
