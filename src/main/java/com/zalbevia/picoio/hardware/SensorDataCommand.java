/*
 * Requests raw red, green and blue sensor readings from the device over UART. getBytes builds the
 * request, and handleResponse decodes the reply into a SensorData for the listener. A reply is
 * accepted only if the superclass matches the TX characteristic and byte 1 equals the command
 * code.
 */
package com.zalbevia.picoio.hardware;

import android.bluetooth.BluetoothGattCharacteristic;

import com.zalbevia.picoio.color.SensorData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * <p>
 * Implementation of the sensor data command issued to the pico device.
 * </p>
 */
final class SensorDataCommand extends UARTCommand {
	// Command code of the sensor data request on the UART
	private static final byte CODE = 0x45;

	private final OnCommandCompleteListener _listener;

	SensorDataCommand(Pico pico, OnCommandCompleteListener listener) {
		super(pico);
		_listener = listener;
	}

	@Override
	public final boolean handleResponse(BluetoothGattCharacteristic characteristic) {
		if (!super.handleResponse(characteristic)) {
			return false;
		}

		byte[] response = characteristic.getValue();
		// The reply must be at least eight bytes long, because the three readings are read from
		// offsets 2 to 7.
		if (response[1] != CODE) {
			return false;
		}

		ByteBuffer rgb = ByteBuffer.wrap(response)
			.order(ByteOrder.BIG_ENDIAN);

		// Each reading is a signed big-endian short, so bytes 0x01 0x02 give 258, and raw values
		// above 0x7FFF come out negative.
		short red = rgb.getShort(2);
		short green = rgb.getShort(4);
		short blue = rgb.getShort(6);

		SensorData data = new SensorData(red, green, blue);

		// With no listener, the decoded data is dropped but true is still returned, so the reply
		// still counts as handled.
		if (_listener != null) {
			_listener.onCommandComplete(data);
		}

		return true;
	}

	@Override
	protected final byte[] getBytes() {
		// Ten bytes: the character 'H', the command code, then eight zero bytes.
		return new byte[]{
			'H', CODE,
			0x00, 0x00,
			0x00, 0x00,
			0x00, 0x00,
			0x00, 0x00
		};
	}

	public interface OnCommandCompleteListener {
		public void onCommandComplete(SensorData data);
	}
}
