package stub.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the Bluetooth colour sensor ("PICO"), a device that can't be had here. It plays the
 * device behind Robolectric's Bluetooth shadows: while switched on and not connected it advertises
 * to the app's LE scans under its name, with its serial where PicoConnector reads it; it accepts
 * the GATT connection with the services Pico sets up (colour, basic control, UART 0.98, device
 * information with firmware "0.98"); and it answers each command written to its UART in the byte
 * layout of the app's command classes: the LAB of the colour it is set to read (computed from that
 * sRGB colour, D65), its battery level and status, and calibration. A press of its button sends the
 * reading unasked, on the colour service.
 */
public final class PicoSensor {

    private static UUID pico(String id) { return UUID.fromString("54AA" + id + "-9FA7-417A-90AA-AF6EAA357506"); }
    private static UUID sig(String id) { return UUID.fromString("0000" + id + "-0000-1000-8000-00805F9B34FB"); }

    private static final UUID CCCD = sig("2902");
    private static final int BATTERY_LEVEL = 80;

    private final BluetoothDevice device;
    private final byte[] serial;
    private final BluetoothGattCharacteristic labData, tx, rx;
    private final BluetoothGattService[] services;
    private final Handler radio = new Handler(Looper.getMainLooper());

    private int colour;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private boolean on = true;
    private int calibrations;

    /** A sensor at {@code address} reading the sRGB {@code colour} (0xRRGGBB). */
    public PicoSensor(String address, long serial, int colour) {
        this.colour = colour;
        this.serial = ByteBuffer.allocate(8).putLong(serial).array();
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName("PICO");
        shadowOf(device).setGattConnectionInterceptor(this::accept);

        labData = characteristic(pico("5563"), BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        BluetoothGattCharacteristic status = characteristic(pico("FAF2"), BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        BluetoothGattCharacteristic control = characteristic(pico("FAF3"), BluetoothGattCharacteristic.PROPERTY_WRITE);
        tx = characteristic(pico("B9A2"), BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        rx = characteristic(pico("B9A3"), BluetoothGattCharacteristic.PROPERTY_WRITE);
        BluetoothGattCharacteristic firmware = characteristic(sig("2A26"), BluetoothGattCharacteristic.PROPERTY_READ);
        firmware.setValue("0.98".getBytes(StandardCharsets.US_ASCII));
        services = new BluetoothGattService[] {
            service(pico("5561"), labData),
            service(pico("FAF1"), status, control),
            service(pico("B9A1"), tx, rx),
            service(sig("180A"), firmware),
        };
    }

    public void setColour(int colour) { this.colour = colour; }

    public int calibrations() { return calibrations; }

    /**
     * Sends one advertisement to each LE scan running on the phone; answers whether one heard it.
     * A connected or switched-off sensor does not advertise.
     */
    public boolean advertise() {
        if (!on || gatt != null) return false;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A scan callback may stop its scan when it hears the sensor, so go over a copy.
        ArrayList<BluetoothAdapter.LeScanCallback> scans = new ArrayList<>(shadowOf(adapter).getLeScanCallbacks());
        for (BluetoothAdapter.LeScanCallback scan : scans) scan.onLeScan(device, -55, scanRecord());
        return !scans.isEmpty();
    }

    /** Switched off (or out of range): the link drops and it no longer advertises. */
    public void switchOff() {
        on = false;
        if (gatt != null) linkLost();
    }

    /** The button on the sensor: a reading sent unasked as a colour service notification. */
    public void pressButton() {
        notify(labData, labFloats(0));
    }

    /**
     * Advertising data then scan response, 62 bytes: flags and the complete local name in the
     * first 31; the 8-byte serial at 31, where PicoConnector takes it from.
     */
    private byte[] scanRecord() {
        byte[] record = new byte[62];
        byte[] ad = {2, 0x01, 0x06, 5, 0x09, 'P', 'I', 'C', 'O'};
        System.arraycopy(ad, 0, record, 0, ad.length);
        System.arraycopy(serial, 0, record, 31, serial.length);
        return record;
    }

    /** The phone opened a GATT client to the sensor: it accepts the connection. */
    private void accept(BluetoothGatt gatt) {
        this.gatt = gatt;
        app = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new Link());
        for (BluetoothGattService service : services) shadowOf(gatt).addDiscoverableService(service);
        radio.post(() -> shadowOf(gatt).notifyConnection(device.getAddress()));
    }

    private void linkLost() {
        BluetoothGatt lost = gatt;
        gatt = null;
        radio.post(() -> shadowOf(lost).notifyDisconnection(device.getAddress()));
    }

    /** The sensor's side of a UART command: the answer on TX, in the layout the command reads. */
    private void onUartCommand(byte[] command) {
        if (command.length >= 2 && command[0] == 'L' && command[1] == 0x40) {
            notify(tx, labFloats(2, 'L', 0x40));
        } else if (command.length >= 2 && command[0] == 'A' && command[1] == 0x07) {
            notify(tx, new byte[] {'A', 0x07, (byte) BATTERY_LEVEL});
        } else if (command.length >= 2 && command[0] == 'A' && command[1] == 0x0E) {
            notify(tx, new byte[] {'A', 0x0E, (byte) 0xb2});
        } else if (command.length >= 2 && command[0] == '@' && command[1] == 0x05) {
            calibrations++;
            notify(tx, new byte[] {'A', 0x05});
        }
    }

    /** The LAB of the colour being read as three big-endian floats after [header]. */
    private byte[] labFloats(int offset, int... header) {
        ByteBuffer value = ByteBuffer.allocate(offset + 12);
        for (int b : header) value.put((byte) b);
        for (double v : lab(colour)) value.putFloat((float) v);
        return value.array();
    }

    /** sRGB (D65) to CIE L*a*b*. */
    public static double[] lab(int rgb) {
        double r = linear(rgb >> 16 & 0xFF), g = linear(rgb >> 8 & 0xFF), b = linear(rgb & 0xFF);
        double x = f((0.4124564 * r + 0.3575761 * g + 0.1804375 * b) / 0.95047);
        double y = f(0.2126729 * r + 0.7151522 * g + 0.0721750 * b);
        double z = f((0.0193339 * r + 0.1191920 * g + 0.9503041 * b) / 1.08883);
        return new double[] {116 * y - 16, 500 * (x - y), 200 * (y - z)};
    }

    private static double linear(int c) {
        double v = c / 255.0;
        return v <= 0.04045 ? v / 12.92 : Math.pow((v + 0.055) / 1.055, 2.4);
    }

    private static double f(double t) {
        return t > 216.0 / 24389 ? Math.cbrt(t) : (24389.0 / 27 * t + 16) / 116;
    }

    private void notify(BluetoothGattCharacteristic characteristic, byte[] value) {
        BluetoothGatt link = gatt;
        if (link == null) return;
        radio.post(() -> {
            characteristic.setValue(value);
            app.onCharacteristicChanged(link, characteristic);
        });
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties,
            BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.addDescriptor(new BluetoothGattDescriptor(CCCD,
            BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        return c;
    }

    private static BluetoothGattService service(UUID uuid, BluetoothGattCharacteristic... characteristics) {
        BluetoothGattService s = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (BluetoothGattCharacteristic c : characteristics) s.addCharacteristic(c);
        return s;
    }

    /** The radio link: hands the app each GATT event and lets the sensor hear what is written to it. */
    private final class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED && g == gatt) gatt = null;
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) { app.onServicesDiscovered(g, status); }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicWrite(g, c, status);
            if (c.getUuid().equals(rx.getUuid())) onUartCommand(c.getValue());
        }
    }
}
