// Stand-in for the statistics SDK's link to the system statistics service. That service does not exist
// here, so connect() finds nothing to bind to.
package com.xiaomi.stat.service;

import android.util.Log;

public class ServiceConnector {
    private static final ServiceConnector INSTANCE = new ServiceConnector();

    public static ServiceConnector getInstance() {
        return INSTANCE;
    }

    public void connect() {
        Log.i("ServiceConnector", "no statistics service on this device");
    }
}
