/*
 * Sends the two-byte calibrate request over UART and, when a reply whose second byte is the
 * calibrate code arrives, tells the listener calibration finished; the reply carries no result
 * data.
 */
package com.zalbevia.picoio.hardware;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Requests a calibration through the UART service.
 */

final class CalibrationCommand extends UARTCommand {
    /*
     * Request:
     * - Opcode: @
     * - Command code: 5 (calibrate)
     * - Total length: Two bytes
     *
     * Response:
     * - Opcode: A
     * - Command code: 5
     */
    private static final byte CODE = 0x05;

    private final OnCommandCompleteListener _listener;

    CalibrationCommand(Pico device, OnCommandCompleteListener listener) {
        super(device);
        _listener = listener;
    }

    @Override
    protected byte[] getBytes() {
        final byte[] command = new byte[2];
        command[0] = 64; // '@'
        command[1] = CODE;
        return command;
    }

    @Override
    public boolean handleResponse(BluetoothGattCharacteristic characteristic) {
        // The base UARTCommand check runs first; only responses it accepts are inspected further.
        if (!super.handleResponse(characteristic)) {
            return false;
        }

        final byte[] value = characteristic.getValue();
        if (value[1] != CODE) {
            return false;
        }

        // A null listener is allowed; the response is still reported as handled.
        if (_listener != null) {
            _listener.onCommandComplete();
        }
        return true;
    }
}
