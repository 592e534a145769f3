/*
 * Runs the scan thread's loop. While the service is not stopped, it calls findDevices under the
 * service lock whenever scanning is set, then sleeps one second. An interrupt during the sleep is
 * printed, and the loop checks stopped again.
 */
package com.belnenex.device;

class ScanRunnable implements Runnable {
    final DevicesService service;

    ScanRunnable(DevicesService service) {
        this.service = service;
    }

    @Override
    public void run() {
        while (!service.stopped) {
            if (service.scanning) {
                synchronized (service.lock) {
                    service.findDevices();
                }
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
