/*
 * Finds the device by scanning Bluetooth LE advertisements and starts a GATT connection to the
 * first device whose name matches Pico.BT_NAME. connect checks permission, LE support and adapter
 * state, and reports each failure to the listener. The scan callback then builds a Pico and hands
 * it a GATT callback. The Pico reports back through ConnectorListener, which clears the connecting
 * flag and posts the result to the main thread. setListener must be called before connect, since
 * every outcome goes through _listenerConnector.
 */
package com.zalbevia.picoio.hardware;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zalbevia.picoio.utils.ByteUtils;
import com.zalbevia.picoio.utils.Permissions;

public final class PicoConnector {

    // Singleton

    private static PicoConnector _instance = null;

    private final Context _context;
    private final Handler _handler = new Handler(Looper.getMainLooper());

    private PicoConnector(Context context) {
        _context = context;
    }

    /**
     * The first caller's context is kept for the life of the process; later calls ignore their
     * argument.
     */
    public static synchronized PicoConnector getInstance(Context context) {
        if (null == _instance) {
            _instance = new PicoConnector(context);
        }
        return _instance;
    }

    // Connector

    private BluetoothAdapter _bluetoothAdapter;
    /**
     * Set when a matching device is found so that further scan results are dropped; cleared only
     * by ConnectorListener on success or failure.
     */
    private boolean _isConnecting = false;
    private LeScanCallback _scanCallback;

    public final void connect() {

        Log.i("PicoIO-" + getClass().getSimpleName(), "Searching for Pico...");

        if (!Permissions.hasLocationPermission(_context)) {
            _listenerConnector.onConnectFail(PicoError.LocationPermissionNotGranted);
            return;
        }

        if (!_context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            _listenerConnector.onConnectFail(PicoError.BLEUnsupported);
            return;
        }

        if (_bluetoothAdapter == null) {
            BluetoothManager systemService = (BluetoothManager) _context.getSystemService(Context.BLUETOOTH_SERVICE);
            _bluetoothAdapter = systemService.getAdapter();
        }

        if (_bluetoothAdapter == null || !_bluetoothAdapter.isEnabled()) {
            _listenerConnector.onConnectFail(PicoError.BTDisabled);
            return;
        }

        // Stops any scan still running from an earlier connect before a new callback replaces
        // _scanCallback.
        cancelConnect();
        _scanCallback = new LeScanCallback();
        _bluetoothAdapter.startLeScan(_scanCallback);
    }

    public final void cancelConnect() {
        if (_bluetoothAdapter != null) {
            _bluetoothAdapter.stopLeScan(_scanCallback);
        }
    }

    // LeScanCallback

    private final class LeScanCallback implements BluetoothAdapter.LeScanCallback {
        @Override
        public final void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {

            if (_isConnecting) {
                return;
            }
            String deviceString = device.getName() + " [" + device.getAddress() + "]";

            // Names are compared ignoring case; devices without a name are only logged.
            if (device.getName() != null && device.getName().equalsIgnoreCase(Pico.BT_NAME)) {
                _isConnecting = true;
                // Scanning stops before connectGatt is called.
                cancelConnect();
                Log.i("PicoIO-" + getClass().getSimpleName(), "Found: " + deviceString);
                // The connector listener goes into the Pico so that its connect result comes back
                // here.
                Pico pico = new Pico(getSerial(scanRecord), device.getAddress(), _listenerConnector);
                device.connectGatt(_context, false, pico.createGattCallback());
            }
            else {
                Log.d("PicoIO-" + getClass().getSimpleName(), deviceString);
            }
        }
    }

    // ConnectorListenerWrapper

    private static String getSerial(byte[] scanRecord) {
        // the serial is read from a fixed position in the scan record
        int startAutonumAddr = 31;
        // Takes 8 bytes starting at offset 31, so the record must be at least 39 bytes long; bytes
        // 31 through 38 become the serial string.
        int autonumSize = 8;
        return ByteUtils.toShortString(scanRecord, startAutonumAddr, autonumSize);
    }

    private ConnectorListener _listenerConnector;

    /**
     * Wraps the app listener; the wrapper's constructor rejects null.
     */
    public final void setListener(PicoConnectorListener listener) {
        _listenerConnector = new ConnectorListener(listener);
    }

    /**
     * Posts each outcome to the main looper, so the app is called on the main thread whatever
     * thread reported it.
     */
    final class ConnectorListener {

        private final PicoConnectorListener _listener;

        ConnectorListener(PicoConnectorListener listener) {

            if (listener == null) {
                throw new IllegalArgumentException("Listener cannot be null");
            }

            _listener = listener;
        }

        final void onConnectSuccess(final Pico pico) {
            Log.i("PicoIO-" + PicoConnector.class.getSimpleName(), "Connected to device with serial: " + pico.getSerial());
            // Clearing the flag lets a later connect accept scan results again.
            _isConnecting = false;
            _handler.post(new Runnable() {
                @Override
                public void run() {
                    _listener.onConnectSuccess(pico);
                }
            });
        }

        final void onConnectFail(final PicoError errCode) {
            Log.e("PicoIO-" + PicoConnector.class.getSimpleName(), "Connect failure: " + errCode.name());
            _isConnecting = false;
            _handler.post(new Runnable() {
                @Override
                public void run() {
                    _listener.onConnectFail(errCode);
                }
            });
        }
    }
}
