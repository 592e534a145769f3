/*
 * Lets bound clients in the same process work on the running DevicesService: clear the results,
 * start a connection and set the discovery callback.
 */
package com.belnenex.device;

import android.os.Binder;

public class DevicesBinder extends Binder {
    final DevicesService service;

    public DevicesBinder(DevicesService service) {
        this.service = service;
    }

    public void clearDevices() {
        service.devices.clear();
        service.foundHosts.clear();
        // Setting scanning makes the scan thread start calling findDevices again.
        service.scanning = true;
    }

    public void connect(Device device, ConnectListener listener) {
        // The listener is stored on the service, so a later connect replaces the one that earlier
        // tasks report to.
        service.listener = listener;
        new ConnectTask(service).execute(device);
    }

    public void setCallback(DevicesCallback callback) {
        service.callback = callback;
    }

}
