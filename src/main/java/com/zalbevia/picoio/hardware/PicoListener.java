/*
 * App callbacks for a connected device's results: lab data, sensor data, calibration, battery
 * level and status, and disconnect.
 */
package com.zalbevia.picoio.hardware;

import com.zalbevia.picoio.color.LAB;
import com.zalbevia.picoio.color.SensorData;

public interface PicoListener {
    void onFetchLabData(Pico pico, LAB labData);

    void onCalibrationComplete(Pico pico, Pico.CalibrationResult result);

    void onDisconnect(Pico pico);

    void onFetchSensorData(Pico pico, SensorData data);

    void onFetchBatteryLevel(Pico pico, int level);

    void onFetchBatteryStatus(Pico pico, Pico.BatteryStatus status);
}
