/*
 * Answers whether the app holds a location permission, coarse or fine; the class has only static
 * helpers, and its constructor throws, so no instance can be made.
 */
package com.zalbevia.picoio.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public final class Permissions {
	private Permissions() {
		throw new AssertionError();
	}

	/**
	 * BLE scanning needs a location permission; either coarse or fine counts.
	 */
	public static boolean hasLocationPermission(Context context) {
		return isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)
			|| isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
	}

	private static boolean isGranted(Context context, String permission) {
		// checkCallingOrSelfPermission also counts the app's own grants, not only an IPC caller's.
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
