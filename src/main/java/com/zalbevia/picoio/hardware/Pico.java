/*
 * Drives a single Bluetooth LE connection to the device and turns its GATT traffic into listener
 * callbacks. PicoConnector builds the object and passes createGattCallback to connectGatt. From
 * then on, GattCallback calls handleNextConnectingStep, which walks _state through enabling three
 * notifications and reading the firmware revision, one GATT request per callback. Once Connected,
 * a CommandQueue is created, and the public send methods queue commands whose results go to the
 * listener set by setListener; unrequested notifications are decoded directly. Any failure before
 * Connected goes to the connector listener through handleConnectFailure, which also closes the
 * GATT.
 */
package com.zalbevia.picoio.hardware;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.zalbevia.picoio.color.LAB;
import com.zalbevia.picoio.color.SensorData;
import com.zalbevia.picoio.utils.ByteUtils;

import java.util.UUID;

public class Pico {

    // Constants

    static final String BT_NAME = "PICO";

    /**
     * Each format takes a four-digit hex short id in %s; for example "5561" gives
     * "54AA5561-9FA7-417A-90AA-AF6EAA357506", the color service below.
     */
    private static final String UUID_FORMAT = "54AA%s-9FA7-417A-90AA-AF6EAA357506"; // base UUID used by Pico services
    private static final String UUID_FORMAT_NORDIC = "0000%s-0000-1000-8000-00805F9B34FB"; // base UUID used by standard services
    private static final String UUID_FORMAT_UART_OLD = "6E40%s-B5A3-F393-E0A9-E50E24DCCA9E"; // base UUID used by v0.96 UART services

    // Standard UUIDs

    private final static UUID DEVICE_INFORMATION_SERVICE_UUID = UUID.fromString(String.format(UUID_FORMAT_NORDIC, "180A"));
    private final static UUID DEVICE_INFORMATION_FIRMWARE_REVISION_CHAR_UUID = UUID.fromString(String.format(UUID_FORMAT_NORDIC, "2A26"));
    /**
     * Descriptor written with ENABLE_NOTIFICATION_VALUE in each enable step; every notifying
     * characteristic must carry it, or the connect fails with DescriptorInvalid.
     */
    private final static UUID CCCD = UUID.fromString(String.format(UUID_FORMAT_NORDIC, "2902"));

    // Pico UUIDs

    private final static UUID COLOR_SERVICE_UUID = UUID.fromString(String.format(UUID_FORMAT, "5561"));
    static final UUID COLOR_SERVICE_LAB_DATA_CHAR_UUID = UUID.fromString(String.format(UUID_FORMAT, "5563"));

    private final static UUID BASIC_CONTROL_SERVICE_UUID = UUID.fromString(String.format(UUID_FORMAT, "FAF1"));
    /**
     * Notifications from this characteristic always go to battery status handling in
     * onCharacteristicChanged, ahead of the command queue.
     */
    static final UUID BASIC_CONTROL_SERVICE_STATUS_RESPONSE_CHAR_UUID = UUID.fromString(String.format(UUID_FORMAT, "FAF2"));
    static final UUID BASIC_CONTROL_SERVICE_BASIC_CONTROL_CHAR_UUID = UUID.fromString(String.format(UUID_FORMAT, "FAF3"));

    /**
     * Two UART layouts are supported; enableTXNotification picks 0.98 when present, otherwise
     * 0.96, and records the choice in the uart fields below.
     */
    private final static UUID UART_SERVICE_096_UUID = UUID.fromString(String.format(UUID_FORMAT_UART_OLD, "0001"));
    private final static UUID UART_SERVICE_096_TX_CHAR_UUID = UUID.fromString(String.format(UUID_FORMAT_UART_OLD, "0003"));
    private final static UUID UART_SERVICE_096_RX_CHAR_UUID = UUID.fromString(String.format(UUID_FORMAT_UART_OLD, "0002"));

    private final static UUID UART_SERVICE_098_UUID = UUID.fromString(String.format(UUID_FORMAT, "B9A1"));
    private final static UUID UART_SERVICE_098_TX_CHAR_UUID = UUID.fromString(String.format(UUID_FORMAT, "B9A2"));
    private final static UUID UART_SERVICE_098_RX_CHAR_UUID = UUID.fromString(String.format(UUID_FORMAT, "B9A3"));

    // Public enums

    public enum CalibrationResult {
        Success,
        FailureGeneral,
    }

    public enum BatteryStatus {
        Unknown,
        NotCharging,
        Charging,
        Charged,
    }

    // Listener

    private final PicoListenerWrapper _listener = new PicoListenerWrapper();

    /**
     * Hands the listener to the wrapper that every result callback in this class goes through.
     */
    public void setListener(PicoListener listener) {
        _listener.setListener(listener);
    }

    // Listener wrappers

    private PicoConnector.ConnectorListener _listenerConnector;

    // Private

    private enum State {
        Discovered,
        ConnectingLabDataNotification,
        ConnectingStatusNotification,
        ConnectingTXNotification,
        ReadingFirmwareVersion,
        Connected,
        Disconnected,
    }
    /**
     * _state advances only inside handleNextConnectingStep and drops to Disconnected on failure or
     * disconnect; the lab, sensor and calibration requests act only in Connected.
     */
    private State _state = State.Discovered;
    /**
     * Set when the link comes up and used later by handleConnectFailure, disconnect and
     * readFirmwareVersion; null before that.
     */
    private BluetoothGatt _gatt;
    private float[] _gf;
    /**
     * Default adjustment used until setScanRawAdjustment replaces it; each command captures the
     * object that is current when the command is created.
     */
    private RawAdjustment _rawAdjustment = new RawAdjustment(0.5f, 0.5f, 0.5f);
    /**
     * Null until the connect sequence finishes; while it is null, onCharacteristicChanged drops
     * every notification except status ones.
     */
    private CommandQueue _commands;
    /**
     * Holds the firmware revision read as a string; null until that read completes.
     */
    private String _firmwareVersion;
    private final String _name;
    private final String _serial;
    private final String _bluetoothAddress;
    /**
     * Filled in by enableTXNotification from whichever UART service version the device offers;
     * null before that step.
     */
    UUID uartServiceUuid;
    UUID uartServiceTxCharUuid;
    UUID uartServiceRxCharUuid;

    /**
     * Package-private; the connector builds it when a scan result matches, with the serial parsed
     * from the advertisement.
     */
    Pico(String serial, String bluetoothAddress, PicoConnector.ConnectorListener listener) {
        _name = BT_NAME;
        _serial = serial;
        _bluetoothAddress = bluetoothAddress;
        _listenerConnector = listener;
    }

    /**
     * Each call returns a new callback bound to this Pico.
     */
    final BluetoothGattCallback createGattCallback() {
        return new GattCallback();
    }

    /**
     * Receives every GATT event for the connection and forwards it to the outer object's state
     * machine and command queue.
     */
    private final class GattCallback extends BluetoothGattCallback {

        @Override
        public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

            // Only CONNECTED and DISCONNECTED need action; the transient states are ignored.
            switch (newState) {

                case BluetoothGatt.STATE_CONNECTING:
                    break;

                case BluetoothGatt.STATE_CONNECTED:
                    Log.i("PicoIO-" + getClass().getSimpleName(), "Discovering device services...");
                    // Storing gatt lets later failure handling and disconnect reach the
                    // connection; the discovery result arrives in onServicesDiscovered.
                    _gatt = gatt;
                    gatt.discoverServices();
                    break;

                case BluetoothGatt.STATE_DISCONNECTING:
                    break;

                // Any state other than Connected means the link dropped during the sequence, so it
                // is reported to the connector as a connect failure rather than to the app as a
                // disconnect.
                case BluetoothGatt.STATE_DISCONNECTED:
                    // disconnect unexpectedly
                    if (_state != State.Connected) {
                        handleConnectFailure(PicoError.DisconnectWhileConnecting);
                    } else {
                        Log.i("PicoIO-" + getClass().getSimpleName(), "Disconnected from device");
                        // After a completed connect, the GATT is released and the app listener is
                        // told; the lab, sensor and calibration requests are then refused by their
                        // state check.
                        _state = State.Disconnected;
                        gatt.close();
                        _listener.onDisconnect(Pico.this);
                    }
                    break;
            }
        }

        @Override
        public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // With _state still Discovered, the first handleNextConnectingStep call starts the lab
            // data notification step.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.i("PicoIO-" + getClass().getSimpleName(), "Services discovered");
                // kick off the first connecting step
                handleNextConnectingStep(gatt);
            } else {
                handleConnectFailure(PicoError.ServiceDiscoveryFailure);
            }
        }

        @Override
        public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

            // Every successful read is taken as the firmware revision and advances the state
            // machine; reads are only issued while connecting. On failure a warning is logged
            // and the connect attempt is reported as failed.
            if (status == BluetoothGatt.GATT_SUCCESS) {

                Log.d("PicoIO-" + getClass().getSimpleName(), "onCharacteristicRead:" + ByteUtils.toLongString(characteristic.getValue()));

                // The version is stored before the step advances to Connected, so it is in place
                // when the connector reports success.
                handleFirmwareRevisionResponse(characteristic.getValue());
                handleNextConnectingStep(gatt);
            } else {
                Log.w("PicoIO-" + getClass().getSimpleName(), "onCharacteristicRead: failed");
                handleConnectFailure(PicoError.CharacteristicInvalid);
            }
        }

        @Override
        public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Write results are only logged; they advance neither the state machine nor the
            // command queue, which moves on notifications instead.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.d("PicoIO-" + getClass().getSimpleName(), "onCharacteristicWrite: " + ByteUtils.toLongString(characteristic.getValue()));
            } else {
                Log.w("PicoIO-" + getClass().getSimpleName(), "onCharacteristicWrite: failed");
            }
        }

        @Override
        public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            Log.d("PicoIO-" + getClass().getSimpleName(), "onCharacteristicChanged: " + ByteUtils.toLongString(characteristic.getValue()));
            // Status notifications are checked first, so battery status updates are reported even
            // while a command waits for its response.
            if (characteristic.getUuid().equals(BASIC_CONTROL_SERVICE_STATUS_RESPONSE_CHAR_UUID)) {
                handleBatteryStatusNotification(characteristic);
            } else if (_commands != null) {
                if (_commands.currentCommand() != null) {
                    // A true return means the current command needs no more responses, and the
                    // queue is told to continue or finish it.
                    if (_commands.currentCommand().handleResponse(characteristic)) {
                        _commands.continueOrFinishCommand();
                    }
                } else {
                    // With no command pending, a notification is taken as an unrequested scan
                    // result and decoded as lab data for the app.
                    handleHardwareScan(characteristic);
                }
            }
        }

        @Override
        public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // The only descriptor writes are the three CCCD writes, so each success moves on to
            // the next step.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // while we are successful, continue the connecting process
                handleNextConnectingStep(gatt);
            } else {
                handleConnectFailure(PicoError.DescriptorWriteFailure);
            }
        }
    }

    /**
     * Called once per completed GATT step. Each case first sets _state to the step it is starting,
     * so the callback for that request lands on the next case. Trace: Discovered, then lab data
     * CCCD write, status CCCD write, TX CCCD write, firmware read, then Connected. A missing
     * service, characteristic or descriptor ends the sequence through handleConnectFailure. States
     * with no case (Connected, Disconnected) ignore stray callbacks.
     */
    private void handleNextConnectingStep(BluetoothGatt gatt) {
        PicoError errCode;

        switch (_state) {

            case Discovered:
                Log.d("PicoIO-" + getClass().getSimpleName(), "Connecting lab data notifications...");
                _state = State.ConnectingLabDataNotification; // move past this state

                // A null result means the write was issued and onDescriptorWrite will call back
                // here.
                errCode = enableLabDataNotification(gatt);
                if (errCode != null)
                {
                    handleConnectFailure(errCode);
                }

                break;

            case ConnectingLabDataNotification:
                Log.d("PicoIO-" + getClass().getSimpleName(), "Lab data notifications enabled");
                Log.d("PicoIO-" + getClass().getSimpleName(), "Connecting status response notifications...");
                _state = State.ConnectingStatusNotification; // move past this state

                errCode = enableStatusNotification(gatt);
                if (errCode != null)
                {
                    handleConnectFailure(errCode);
                }

                break;

            case ConnectingStatusNotification:
                Log.i("PicoIO-" + getClass().getSimpleName(), "Status response notifications enabled");
                Log.i("PicoIO-" + getClass().getSimpleName(), "Connecting TX notifications...");
                _state = State.ConnectingTXNotification; // move past this state

                errCode = enableTXNotification(gatt);
                if (errCode != null)
                {
                    handleConnectFailure(errCode);
                }

                break;

            case ConnectingTXNotification:
                Log.i("PicoIO-" + getClass().getSimpleName(), "TX notifications enabled");
                Log.i("PicoIO-" + getClass().getSimpleName(), "Reading firmware version...");
                _state = State.ReadingFirmwareVersion; // move past this state

                errCode = readFirmwareVersion(gatt);
                if (errCode != null)
                {
                    handleConnectFailure(errCode);
                }

                break;

            case ReadingFirmwareVersion:
                _state = State.Connected; // move past this state
                // The queue is created only now, so no command can be sent during the connect
                // sequence.
                _commands = new CommandQueue(gatt);

                // The connector clears its connecting flag and posts the success to the main
                // thread.
                _listenerConnector.onConnectSuccess(this);

                break;
        }

    }

    /**
     * Looks up the color service, its lab data characteristic and that characteristic's CCCD, and
     * returns the first missing piece as an error; otherwise it returns null after starting the
     * descriptor write.
     */
    private PicoError enableLabDataNotification(BluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(COLOR_SERVICE_UUID);
        if (service == null) {
            return PicoError.ServiceInvalid;
        }

        BluetoothGattCharacteristic labDataChar = service.getCharacteristic(COLOR_SERVICE_LAB_DATA_CHAR_UUID);
        if (labDataChar == null) {
            return PicoError.CharacteristicInvalid;
        }

        // enable subsequent lab data notifications
        gatt.setCharacteristicNotification(labDataChar, true);
        BluetoothGattDescriptor labDataCharCCCD = labDataChar.getDescriptor(CCCD);
        if (labDataCharCCCD == null) {
            return PicoError.DescriptorInvalid;
        }

        labDataCharCCCD.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // The writeDescriptor result is not checked; progress depends on onDescriptorWrite
        // arriving.
        gatt.writeDescriptor(labDataCharCCCD);

        return null;
    }

    /**
     * Same pattern as the lab data step, here for the status response characteristic.
     */
    private PicoError enableStatusNotification(BluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(BASIC_CONTROL_SERVICE_UUID);
        if (service == null) {
            return PicoError.ServiceInvalid;
        }

        BluetoothGattCharacteristic statusResponseChar = service.getCharacteristic(BASIC_CONTROL_SERVICE_STATUS_RESPONSE_CHAR_UUID);
        if (statusResponseChar == null) {
            return PicoError.CharacteristicInvalid;
        }

        // enable subsequent status notifications
        gatt.setCharacteristicNotification(statusResponseChar, true);
        BluetoothGattDescriptor statusResponseCharCCCD = statusResponseChar.getDescriptor(CCCD);
        if (statusResponseCharCCCD == null) {
            return PicoError.DescriptorInvalid;
        }

        statusResponseCharCCCD.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(statusResponseCharCCCD);

        return null;
    }

    private PicoError enableTXNotification(BluetoothGatt gatt) {
        // prefer the 0.98 UART service and fall back to the 0.96 one

        BluetoothGattService service = gatt.getService(UART_SERVICE_098_UUID); // check for latest version first
        if (service != null) {
            uartServiceUuid = UART_SERVICE_098_UUID;
            uartServiceTxCharUuid = UART_SERVICE_098_TX_CHAR_UUID;
            uartServiceRxCharUuid = UART_SERVICE_098_RX_CHAR_UUID;

        } else {
            service = gatt.getService(UART_SERVICE_096_UUID); // next highest version
            if (service == null) {
                return PicoError.ServiceInvalid;
            }

            uartServiceUuid = UART_SERVICE_096_UUID;
            uartServiceTxCharUuid = UART_SERVICE_096_TX_CHAR_UUID;
            uartServiceRxCharUuid = UART_SERVICE_096_RX_CHAR_UUID;
        }

        // The TX characteristic is the one subscribed to; the RX UUID is only recorded here.
        BluetoothGattCharacteristic txChar = service.getCharacteristic(uartServiceTxCharUuid);
        if (txChar == null) {
            return PicoError.CharacteristicInvalid;
        }

        // enable subsequent TX notifications
        gatt.setCharacteristicNotification(txChar, true);
        BluetoothGattDescriptor txCharCCCD = txChar.getDescriptor(CCCD);
        if (txCharCCCD == null) {
            return PicoError.DescriptorInvalid;
        }

        txCharCCCD.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(txCharCCCD);

        return null;
    }

    /**
     * Issues the last connect request; the value comes back in onCharacteristicRead, which stores
     * it and advances to Connected.
     */
    private PicoError readFirmwareVersion(BluetoothGatt gatt) {

        BluetoothGattService service = gatt.getService(DEVICE_INFORMATION_SERVICE_UUID);
        if (service == null) {
            return PicoError.ServiceInvalid;
        }

        BluetoothGattCharacteristic firmwareRevisionChar = service.getCharacteristic(DEVICE_INFORMATION_FIRMWARE_REVISION_CHAR_UUID);
        if (firmwareRevisionChar == null) {
            return PicoError.CharacteristicInvalid;
        }

        // kick off the read
        _gatt.readCharacteristic(firmwareRevisionChar);

        return null;
    }

    /**
     * Marks the object Disconnected so the lab, sensor and calibration requests stay refused; the
     * GATT is closed only if the link reached CONNECTED, since _gatt is set there.
     */
    private void handleConnectFailure(PicoError errCode) {
        Log.i("PicoIO-" + getClass().getSimpleName(), errCode.name());
        _state = State.Disconnected;
        _listenerConnector.onConnectFail(errCode);
        if (_gatt != null) {
            _gatt.close();
        }
    }

    /**
     * Only asks the stack to disconnect; cleanup and onDisconnect follow in
     * onConnectionStateChange. Before the link comes up, _gatt is null and nothing happens.
     */
    public void disconnect() {
        if (_gatt != null) {
            Log.i("PicoIO-" + getClass().getSimpleName(), "Disconnecting from device...");
            _gatt.disconnect();
        }
    }

    /**
     * Silently ignored unless Connected; the result arrives later through onFetchLabData, and the
     * command is built with the raw adjustment current at this call.
     */
    public void sendLabDataRequest() {
        if (_state != State.Connected) {
            return;
        }
        LabDataCommand command = new LabDataCommand(this, _rawAdjustment, lab -> {
            _listener.onFetchLabData(Pico.this, lab);
        });

        _commands.addCommand(command);
    }

    public void sendSensorDataRequest() {
        if (_state != State.Connected) {
            return;
        }

        _commands.addCommand(new SensorDataCommand(this, data -> {
            _listener.onFetchSensorData(Pico.this, data);
        }));
    }

    /**
     * The completion callback always reports Success.
     */
    public void sendCalibrationRequest() {
        if (_state != State.Connected) {
            return;
        }

        _commands.addCommand(new CalibrationCommand(this, () -> {
            _listener.onCalibrationComplete(Pico.this, CalibrationResult.Success);
        }));
    }

    /**
     * Only firmware reporting exactly "0.98" gets the command; any other string, such as "0.96",
     * returns false with nothing queued. There is no state check, so the firmware read must have
     * finished for _firmwareVersion and _commands to be set.
     */
    public final boolean sendBatteryLevelRequest() {
        if (!_firmwareVersion.equals("0.98")) {
            return false;
        }
        BatteryLevelCommand command = new BatteryLevelCommand(this, level -> {_listener.onFetchBatteryLevel(this, level);});
        _commands.addCommand(command);
        return true;
    }

    /**
     * Same firmware gate and precondition as sendBatteryLevelRequest.
     */
    public final boolean sendBatteryStatusRequest() {
        if (!_firmwareVersion.equals("0.98")) {
            return false;
        }
        _commands.addCommand(new BatteryStatusCommand(this, status -> {_listener.onFetchBatteryStatus(this, status);}));
        return true;
    }

    private void handleFirmwareRevisionResponse(byte[] resp) {
        // The bytes are decoded with the platform default charset and kept as they are, so the
        // exact "0.98" checks also see any trailing bytes the device sends.
        _firmwareVersion = new String(resp);
        Log.i("PicoIO-" + getClass().getSimpleName(), "Firmware version: " + _firmwareVersion);
    }

    /**
     * A new decoder is built for each notification, using the adjustment current when the
     * notification arrives.
     */
    private void handleHardwareScan(BluetoothGattCharacteristic characteristic) {
        LabDataNotification command = new LabDataNotification(_rawAdjustment, lab -> {
            _listener.onFetchLabData(Pico.this, lab);
        });
        command.handleResponse(characteristic);
    }

    /**
     * Builds a one-off decoder for each status notification and reports the result straight to the
     * listener.
     */
    private void handleBatteryStatusNotification(BluetoothGattCharacteristic characteristic) {
        BatteryStatusNotification command = new BatteryStatusNotification(status -> {_listener.onFetchBatteryStatus(Pico.this, status);});
        command.handleResponse(characteristic);
    }

    public String getName() {
        return _name;
    }

    public String getSerial() {
        return _serial;
    }

    public String getBluetoothAddress() {
        return _bluetoothAddress;
    }

    final float[] gf() {
        return _gf;
    }

    final void setGf(float[] gf) {
        _gf = gf;
    }

    /**
     * Affects commands and scan notifications created after the call; commands already queued keep
     * the object they were given.
     */
    public void setScanRawAdjustment(float red, float green, float blue) {
        _rawAdjustment = new RawAdjustment(red, green, blue);
    }

}
