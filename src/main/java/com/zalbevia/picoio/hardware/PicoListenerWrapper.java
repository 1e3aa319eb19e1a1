/*
 * Forwards each PicoListener callback to the main thread by posting a Runnable to a Handler bound
 * to the main looper, so device events raised on any thread reach the inner listener on the main
 * thread. The inner listener is read when each Runnable runs, not when it is posted. So a listener
 * set or cleared through setListener in between decides who gets the event. A null listener drops
 * it.
 */
package com.zalbevia.picoio.hardware;

import android.os.Handler;
import android.os.Looper;

import com.zalbevia.picoio.color.LAB;
import com.zalbevia.picoio.color.SensorData;

/**
 * Wrapper used to callback listeners on the main thread
 */
final class PicoListenerWrapper implements PicoListener {
	/**
	 * Bound to the main looper, so posted Runnables run one at a time on the main thread in the
	 * order they were posted.
	 */
	private final Handler _handler = new Handler(Looper.getMainLooper());
	/**
	 * Optional inner listener; null means events are discarded when their Runnables run.
	 */
	private PicoListener _listener;

	final void setListener(PicoListener listener) {
		_listener = listener;
	}

	@Override
	public final void onDisconnect(final Pico pico) {
		_handler.post(new Runnable() {
			public void run() {
				// Checked inside run, so clearing the listener after an event is posted but before
				// it runs suppresses that event.
				if (_listener != null) {
					_listener.onDisconnect(pico);
				}
			}
		});
	}

	@Override
	public final void onFetchLabData(final Pico pico, final LAB lab) {
		_handler.post(new Runnable() {
			public void run() {
				if (_listener != null) {
					_listener.onFetchLabData(pico, lab);
				}
			}
		});
	}

	@Override
	public final void onFetchSensorData(final Pico pico, final SensorData data) {
		_handler.post(new Runnable() {
			public void run() {
				if (_listener != null) {
					_listener.onFetchSensorData(pico, data);
				}
			}
		});
	}

	@Override
	public final void onCalibrationComplete(final Pico pico, final Pico.CalibrationResult result) {
		_handler.post(new Runnable() {
			public void run() {
				if (_listener != null) {
					_listener.onCalibrationComplete(pico, result);
				}
			}
		});
	}

	@Override
	public final void onFetchBatteryLevel(final Pico pico, final int batteryLevel) {
		_handler.post(new Runnable() {
			public void run() {
				if (_listener != null) {
					_listener.onFetchBatteryLevel(pico, batteryLevel);
				}
			}
		});
	}

	@Override
	public final void onFetchBatteryStatus(final Pico pico, final Pico.BatteryStatus status) {
		_handler.post(new Runnable() {
			public void run() {
				if (_listener != null) {
					_listener.onFetchBatteryStatus(pico, status);
				}
			}
		});
	}
}
