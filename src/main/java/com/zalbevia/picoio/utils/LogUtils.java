/*
 * Holds the prefix added to log tags; its constructor throws, so no instance is ever made.
 */
package com.zalbevia.picoio.utils;

public final class LogUtils {
	private LogUtils() {
		throw new AssertionError();
	}

	public static final String PREFIX = "PicoIO-";
}
