package com.zalbevia.picoio.hardware;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

/**
 * Base class for commands that require multiple requests to be written to the
 * underlying BluetoothGatt characteristic. Allows a build up of information
 * before performing a final step.
 */
abstract class MultiRequestCommand implements PicoCommand {
    /**
     * Returns the PicoCommand to be executed on the given request.
     */
    protected abstract PicoCommand getRequest(int request);

    /**
     * Informs the subclass that a request has been completed. Returning true
     * continues with the remaining requests, returning false ends the command.
     */
    protected abstract boolean onRequestComplete(int request);

    private PicoCommand _request;
    /**
     * Starts at -1 so the first execute advances to stage 0.
     */
    private int _stage = -1;

    @Override
    public boolean execute(BluetoothGatt gatt) {
        // Advances to the next stage only when the current sub-request has no requests left.
        // Otherwise it re-executes the same sub-request.
        if (_request == null || !_request.hasRequestsRemaining()) {
            _stage++;

            Log.d("PicoIO-" + this.getClass().getSimpleName(), "Request stage start: " + _stage);

            _request = getRequest(_stage);
        }
        return _request.execute(gatt);
    }

    @Override
    public boolean handleResponse(BluetoothGattCharacteristic characteristic) {
        // Must follow execute, because _request is null until then.
        final boolean handled = _request.handleResponse(characteristic);
        if (handled && !_request.hasRequestsRemaining()) {
            Log.d("PicoIO-" + this.getClass().getSimpleName(), "Request stage complete: " + _stage);
            if (!onRequestComplete(_stage)) {
                // Jumps past the last stage, so hasRequestsRemaining turns false and the queue
                // finishes the command.
                _stage = requestCount();
            }
        }
        return handled;
    }

    @Override
    public boolean hasRequestsRemaining() {
        return _stage < (requestCount() - 1) || _request.hasRequestsRemaining();
    }
}
