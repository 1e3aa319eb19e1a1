/*
 * Base for commands that send one request through the device's UART GATT service. execute writes
 * the subclass's bytes to the RX characteristic. handleResponse accepts only characteristics whose
 * UUID matches the TX characteristic and leaves decoding of the payload to subclasses. The Pico
 * passed to the constructor supplies all three UUIDs, and every command counts as one request with
 * none left after it.
 */
package com.zalbevia.picoio.hardware;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.zalbevia.picoio.utils.ByteUtils;
import com.zalbevia.picoio.utils.LogUtils;

/**
 * Generic implementation of a UART command issued to a pico device.
 */
abstract class UARTCommand implements PicoCommand {
	private final Pico _pico;

	public UARTCommand(Pico pico) {
		_pico = pico;
	}

	@Override
	public final boolean execute(BluetoothGatt gatt) {
		// If the GATT server has no UART service, nothing is written and false is returned.
		BluetoothGattService uartService = gatt.getService(_pico.uartServiceUuid);
		if (uartService == null) {
			Log.e(LogUtils.PREFIX + getClass().getSimpleName(), "UART service not found");
			return false;
		} else {
			// getBytes is called once for the log and again for the write, so subclasses must
			// return the same content each time.
			byte[] bytes = getBytes();
			String bluetoothAddress = this.getClass().getSimpleName();

			Log.d(LogUtils.PREFIX + bluetoothAddress, "Writing UART TX characteristic: " + ByteUtils.toLongString(bytes));

			BluetoothGattCharacteristic rxChar = uartService.getCharacteristic(_pico.uartServiceRxCharUuid);
			rxChar.setValue(getBytes());
			// false here means Android did not start the write. true from execute means only that
			// the write was started, not that the device replied.
			if (!gatt.writeCharacteristic(rxChar)) {
				Log.e(LogUtils.PREFIX + getClass().getSimpleName(), "Could not write UART RX characteristic");
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean handleResponse(BluetoothGattCharacteristic characteristic) {
		// Subclasses call this first and decode only when it returns true.
		if (!characteristic.getUuid()
			.equals(_pico.uartServiceTxCharUuid)) {
			return false;
		}
		return true;
	}

	@Override
	public final int requestCount() {
		return 1;
	}

	/**
	 * @see #requestCount
	 */
	@Override
	public final boolean hasRequestsRemaining() {
		return false;
	}

	/**
	 * Fetches the byte array that represents this command.  This might
	 * consist of a command code with arguments or configuration options.
	 */
	protected abstract byte[] getBytes();
}
