package com.zalbevia.picoio.hardware;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Fetches the battery level through the UART service and returns it as an integer percentage via
 * the listener.
 */
final class BatteryLevelCommand extends UARTCommand {
    /*
     * Request:
     * - Opcode: A
     * - Command code: 7 (read battery)
     * - Total length: Three bytes
     *
     * Response:
     * - Opcode: A
     * - Command code: 7
     * - Battery level: one byte of percentage data
     */
    public interface OnCommandCompleteListener {
        void onCommandComplete(int data);
    }

    /**
     * This code must be echoed in the response's second byte for the response to be accepted.
     */
    private static final byte CODE = 0x07;

    private final OnCommandCompleteListener _listener;

    BatteryLevelCommand(Pico device, OnCommandCompleteListener listener) {
        super(device);
        _listener = listener;
    }

    @Override
    protected byte[] getBytes() {
        final byte[] command = new byte[3];
        command[0] = 65; // 'A'
        command[1] = CODE;
        // Padding byte that makes up the three-byte request.
        command[2] = 0;
        return command;
    }

    @Override
    public boolean handleResponse(BluetoothGattCharacteristic characteristic) {
        if (!super.handleResponse(characteristic)) {
            return false;
        }

        final byte[] value = characteristic.getValue();
        // A response for another command code is left unhandled so another command can claim it.
        if (value[1] != CODE) {
            return false;
        }

        // Read as a signed byte, so values 0..100 pass through unchanged but bytes above 127 come
        // out negative.
        final int percentage = value[2];

        if (_listener != null) {
            _listener.onCommandComplete(percentage);
        }
        return true;
    }
}
