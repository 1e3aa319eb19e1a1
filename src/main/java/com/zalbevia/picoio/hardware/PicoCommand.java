/*
 * Contract for queued device requests; handleResponse gets each notification and returns true when
 * the queue should move on.
 */
package com.zalbevia.picoio.hardware;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

interface PicoCommand {
    boolean handleResponse(BluetoothGattCharacteristic c);
    boolean execute(BluetoothGatt gatt);
    boolean hasRequestsRemaining();
    int requestCount();
}
