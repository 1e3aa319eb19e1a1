/*
 * Reads unsolicited battery status updates from the basic control status characteristic and
 * reports them through the listener type BatteryStatusCommand uses, though the byte codes here
 * differ from that command's.
 */
package com.zalbevia.picoio.hardware;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Battery status changed notification through BASIC CONTROL service.
 */

final class BatteryStatusNotification implements PicoCommand {
    private static final byte CODE = 0x0E;

    private final BatteryStatusCommand.OnCommandCompleteListener _listener;

    BatteryStatusNotification(BatteryStatusCommand.OnCommandCompleteListener listener) {
        _listener = listener;
    }

    @Override
    public boolean execute(BluetoothGatt gatt) {
        // Writes nothing to the device; if this is queued, CommandQueue finishes it at once
        // because execute returns false.
        return false;
    }

    @Override
    public boolean handleResponse(BluetoothGattCharacteristic characteristic) {
        // Ignores any other characteristic so that a different handler can take it.
        if (!characteristic.getUuid()
                .equals(Pico.BASIC_CONTROL_SERVICE_STATUS_RESPONSE_CHAR_UUID)) {
            return false;
        }

        final byte[] value = characteristic.getValue();

        Pico.BatteryStatus status = Pico.BatteryStatus.Unknown;
        // Maps only the first byte; any value other than these three reports Unknown.
        switch (value[0]) {
            case (byte) 0xc0:
                status = Pico.BatteryStatus.NotCharging;
                break;
            case (byte) 0xc1:
                status = Pico.BatteryStatus.Charging;
                break;
            case (byte) 0xf1:
                status = Pico.BatteryStatus.Charged;
                break;
        }

        if (_listener != null) {
            _listener.onCommandComplete(status);
        }
        return true;
    }

    @Override
    public boolean hasRequestsRemaining() {
        return false;
    }

    @Override
    public int requestCount() {
        return 1;
    }
}
