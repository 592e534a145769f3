/*
 * Hands the service's devices list itself, not a copy, to the callback on the Handler's thread.
 */
package com.belnenex.device;

class NotifyRunnable implements Runnable {
    final DevicesService service;

    NotifyRunnable(DevicesService service) {
        this.service = service;
    }

    @Override
    public  void run() {
        service.callback.onDevicesFound(service.devices);
    }
}
