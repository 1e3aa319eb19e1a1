/*
 * Decodes LAB values the device pushes on the color service's LAB characteristic, applying the
 * same RawAdjustment offsets as LabDataCommand and passing the clamped LAB to its own listener.
 */
package com.zalbevia.picoio.hardware;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.zalbevia.picoio.color.LAB;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * LAB data notification through the color service.
 */
final class LabDataNotification implements PicoCommand {
    interface OnCommandCompleteListener {
        void onCommandComplete(LAB lab);
    }

    private final OnCommandCompleteListener _listener;
    private final RawAdjustment _rawAdjustment;

    LabDataNotification(RawAdjustment rawAdjustment, OnCommandCompleteListener listener) {
        _rawAdjustment = rawAdjustment;
        _listener = listener;
    }

    @Override
    public boolean execute(BluetoothGatt gatt) {
        // Writes nothing; if this is queued, returning false makes CommandQueue finish it
        // immediately, so it serves only to interpret incoming data.
        return false;
    }

    @Override
    public boolean handleResponse(BluetoothGattCharacteristic characteristic) {
        // Only the color service LAB characteristic is handled; any other is left for other
        // handlers.
        if (!characteristic.getUuid().equals(Pico.COLOR_SERVICE_LAB_DATA_CHAR_UUID)) {
            return false;
        }
        final byte[] value = characteristic.getValue();
        final int floatBytes = Float.SIZE / Byte.SIZE;
        final int offset = 0;

        final float[] labData = new float[3];

        for (int i = 0; i < labData.length; i++) {
            final ByteBuffer b = ByteBuffer.wrap(value).order(
                    ByteOrder.BIG_ENDIAN);
            // Unlike the UART reply there is no opcode header: the floats sit at offsets 0, 4 and
            // 8, so the value needs at least 12 bytes.
            labData[i] = b.getFloat(offset + i * floatBytes);
        }

        labData[0] += 30 * _rawAdjustment.c - 15;
        labData[1] += 30 * _rawAdjustment.a - 15;
        labData[2] += 30 * _rawAdjustment.b - 15;

        if (_listener != null) {
            _listener.onCommandComplete(new LAB(labData[0], labData[1], labData[2]));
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
