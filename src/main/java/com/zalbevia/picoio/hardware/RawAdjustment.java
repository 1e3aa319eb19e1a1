/*
 * Holds three adjustment values, each checked by the constructor to lie in the inclusive range
 * [0,1]. Any value outside that range throws IllegalArgumentException, so no object exists with
 * bad values.
 */
package com.zalbevia.picoio.hardware;

/**
 * Represents the raw adjustment of a pico device.
 */
final class RawAdjustment {
	public final float a;

	public final float b;

	public final float c;

	RawAdjustment(float a, float b, float c) {
		if (a < 0 || a > 1) {
			throw new IllegalArgumentException("a must be in the range of [0,1]");
		}
		if (b < 0 || b > 1) {
			throw new IllegalArgumentException("b must be in the range of [0,1]");
		}
		if (c < 0 || c > 1) {
			throw new IllegalArgumentException("c must be in the range of [0,1]");
		}

		this.a = a;
		this.b = b;
		this.c = c;
	}
}
