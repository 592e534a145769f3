/*
 * Receives the service's live device list after each discovery pass, on the service's Handler
 * thread.
 */
package com.belnenex.device;

import java.util.List;

public interface DevicesCallback {
    void onDevicesFound(List<Device> devices);
}
