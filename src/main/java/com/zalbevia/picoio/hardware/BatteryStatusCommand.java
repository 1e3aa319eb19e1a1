package com.zalbevia.picoio.hardware;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Fetches the battery status through the UART service and returns {@link Pico.BatteryStatus} via the listener.
 */

final class BatteryStatusCommand extends UARTCommand {
    /*
     * Request:
     * - Opcode: A
     * - Command code: 14 (read battery status)
     * - Total length: Three bytes
     *
     * Response:
     * - Opcode: A
     * - Command code: 14
     * - Battery status: one byte
     */
    public interface OnCommandCompleteListener {
        void onCommandComplete(final Pico.BatteryStatus batteryLevelStatus);
    }

    /**
     * This code must be echoed in the response's second byte.
     */
    private static final byte CODE = 0x0E;

    private final OnCommandCompleteListener _listener;

    BatteryStatusCommand(Pico device, OnCommandCompleteListener listener) {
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
        if (value[1] != CODE) {
            return false;
        }

        final byte rawValue = value[2];

        Pico.BatteryStatus batteryStatus = Pico.BatteryStatus.Unknown;
        // The cases cast to byte because 0xb1..0xb3 exceed 127. Without the cast the labels would
        // not match a negative byte value.
        switch (rawValue) {
            case (byte) 0xb1:
                batteryStatus = Pico.BatteryStatus.Charged;
                break;
            case (byte) 0xb2:
                batteryStatus = Pico.BatteryStatus.NotCharging;
                break;
            case (byte) 0xb3:
                batteryStatus = Pico.BatteryStatus.Charging;
                break;
        }

        // An unrecognised byte still completes the command, and it reports Unknown.
        if (_listener != null) {
            _listener.onCommandComplete(batteryStatus);
        }
        return true;
    }
}
