/*
 * Requests a LAB reading over UART, decodes the three big-endian floats in the reply, shifts each
 * by a calibration offset from RawAdjustment and delivers the clamped LAB to the listener.
 */
package com.zalbevia.picoio.hardware;

import android.bluetooth.BluetoothGattCharacteristic;

import com.zalbevia.picoio.color.LAB;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Fetches the raw LAB data from a Pico.
 */
final class LabDataCommand extends UARTCommand {
    interface OnCommandCompleteListener {
        void onCommandComplete(LAB lab);
    }
    /*
     * Request:
     * - Opcode: "L"
     * - Command code: "@" (read sensors)
     * - Total length: Fourteen bytes
     *
     * Response:
     * - Opcode: "L"
     * - Command code: "@"
     * - L float
     * - a float
     * - b float
     */

    private static final byte CODE = 0x40; /*  "@"  */

    private final OnCommandCompleteListener _listener;
    private final RawAdjustment _rawAdjustment;

    LabDataCommand(Pico device, RawAdjustment rawAdjustment,
                   OnCommandCompleteListener listener) {
        super(device);

        _rawAdjustment = rawAdjustment;
        _listener = listener;
    }

    @Override
    protected byte[] getBytes() {
        // Only the opcode and code are set; the remaining twelve bytes stay zero to fill out the
        // fourteen-byte request.
        final byte[] command = new byte[14];
        command[0] = 76; // 'L'
        command[1] = CODE;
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

        /*
         * 2 because value[0] = opcode, value[1] = CODE
         */
        final int floatOffset = 2;

        final float[] labData = new float[3];

        for (int i = 0; i < labData.length; i++) {
            // Absolute getFloat reads at offsets 2, 6 and 10, so the reply must hold at least 14
            // bytes; the buffer position is never used.
            final ByteBuffer b = ByteBuffer.wrap(value).order(
                    ByteOrder.BIG_ENDIAN);
            labData[i] = b.getFloat(floatOffset + i * (Float.SIZE / Byte.SIZE));
        }

        // Each offset is 30 times the adjustment field minus 15, and L uses field c: for a raw L
        // of 60.0 and c of 0.6, L becomes 60 + 18 - 15 = 63.
        labData[0] += 30 * _rawAdjustment.c - 15;
        labData[1] += 30 * _rawAdjustment.a - 15;
        labData[2] += 30 * _rawAdjustment.b - 15;

        if (_listener != null) {
            _listener.onCommandComplete(new LAB(labData[0], labData[1], labData[2]));
        }

        return true;
    }
}
