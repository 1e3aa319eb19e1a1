/*
 * Static helpers over packed color ints: hex text without alpha, and reading or scaling the HSV
 * value channel.
 */
package br.com.velsaro.suvinil.utils.simulator.core.util;

import android.graphics.Color;

public class Colors {

    private Colors() { }

    public static String hex(int color) {
        // Masking drops alpha, so 0x80FF0000 prints as #FF0000.
        return String.format("#%06X", 0xFFFFFF & color);
    }

    private static float[] hsv(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv;
    }

    public static float value(int color) {
        return hsv(color)[2];
    }

    public static int value(int color, float value) {
        float[] hsv = hsv(color);
        // Brightness is scaled and capped at 1, so a value of 0.6 times 2 gives 1.0.
        hsv[2] = Math.min(hsv[2] * value, 1f);
        return Color.HSVToColor(hsv);
    }
}
