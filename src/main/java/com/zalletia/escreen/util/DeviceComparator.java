package com.zalletia.escreen.util;

import com.belnenex.device.Device;

import java.util.Comparator;

/**
 * Orders devices by name, ignoring case, so the list keeps one order between discovery rounds.
 */
public class DeviceComparator implements Comparator<Device> {
	@Override
	public int compare(Device a, Device b) {
		return a.name.compareToIgnoreCase(b.name);
	}
}
