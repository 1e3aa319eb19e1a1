/*
 * Lets a client receive Pico events (LAB readings, sensor data, battery level and status,
 * calibration results and disconnects) while overriding only some; every other callback ignores
 * its arguments.
 */
package com.zalbevia.picoio.hardware;

import com.zalbevia.picoio.color.LAB;
import com.zalbevia.picoio.color.SensorData;

/**
 * Base PicoListener that does nothing, allowing subclasses to implement only the
 * callback they need.
 */
public abstract class AbstractPicoListener implements PicoListener {
    @Override
    public void onFetchLabData(Pico pico, LAB lab) { }
    @Override
    public void onFetchSensorData(Pico pico, SensorData sensors) { }
    @Override
    public void onFetchBatteryLevel(Pico pico, int percentage) { }
    @Override
    public void onFetchBatteryStatus(Pico pico, Pico.BatteryStatus status) { }
    @Override
    public void onCalibrationComplete(Pico pico, Pico.CalibrationResult result) { }
    @Override
    public void onDisconnect(Pico pico) { }
}
