package com.zalbevia.picoio.color;

/**
 * Raw red, green and blue sensor readings of one sensor data request.
 */
public class SensorData {
    public final short red;
    public final short green;
    public final short blue;

    public SensorData(short red, short green, short blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public String toString() {
        return "red=" + this.red + ", green=" + this.green + ", blue=" + this.blue;
    }
}
