/*
 * Stand-in for the Baidu location SDK (com.baidu.location), a device service that cannot be had here:
 * start() reports one fix to the registered listeners on the main thread. Its city is the JVM setting
 * stub.location.city (default 北京市), given only when the option asks for the address.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        String city = option.needAddress ? System.getProperty("stub.location.city", "北京市") : null;
        final BDLocation location = new BDLocation(city);
        final List<BDLocationListener> targets = new ArrayList<BDLocationListener>(listeners);
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : targets) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
