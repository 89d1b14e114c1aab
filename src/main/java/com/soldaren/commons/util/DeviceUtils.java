/*
 * Exposes the device id kept by NApplication to framework code.
 */
package com.soldaren.commons.util;

import com.braterex.service.NApplication;

public class DeviceUtils {

	/**
	 * The id the app keeps for this device (NApplication.getUniqueId: made once, then stored).
	 */
	public static String getDeviceUniqueId() {
		return NApplication.getInstance().getUniqueId();
	}
}
