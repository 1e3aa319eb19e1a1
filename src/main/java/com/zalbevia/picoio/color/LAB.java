/*
 * Holds a clamped CIELAB color, converts it to an Android sRGB color int and gives the Euclidean
 * distance to another LAB, whose squared form swatch matching compares.
 */
package com.zalbevia.picoio.color;

import android.graphics.Color;

import java.io.Serializable;

public class LAB implements Serializable {
    public final float l;
    public final float a;
    public final float b;

    public LAB(double l, double a, double b) {
        this((float) l, (float) a, (float) b);
    }

    /**
     * Clamps L to 0..100 and a, b to -128..128; the double constructor narrows to float first.
     */
    public LAB(float l, float a, float b) {
        this.l = Math.min(Math.max(l, 0.0f), 100.0f);
        this.a = Math.min(Math.max(a, -128.0f), 128.0f);
        this.b = Math.min(Math.max(b, -128.0f), 128.0f);
    }

    public int getColor() {
        double fy = (l + 16.0f) / 116.0f;
        double fx = fy + a / 500.0f;
        double fz = fy - b / 200.0f;

        // Inverts the LAB curve: cube above 0.00885645, linear segment below; for LAB(50, 0, 0),
        // fy = 66/116 ≈ 0.569, so y ≈ 0.184.
        double x = Math.pow(fx, 3.0) > 0.00885645 ? Math.pow(fx, 3.0) : (fx * 116.0 - 16.0) / 903.3;
        double y = l > 8.0 ? Math.pow((l + 16.0f) / 116.0f, 3.0) : l / 903.3;
        double z = Math.pow(fz, 3.0) > 0.00885645 ? Math.pow(fz, 3.0) : (fz * 116.0 - 16.0) / 903.3;

        x *= 0.96422;
        z *= 0.82521;

        // Adapts from the D50 white applied above to D65 before the linear sRGB matrix.
        double colorXl = (x * 0.9555766) + y * -0.0230393 + z * 0.0631636;
        double colorYl = (x * -0.0282895) + y * 1.0099416 + z * 0.0210077;
        double colorZl = (x * 0.0122982) + y * -0.020483 + z * 1.3299098;

        double colorRl = colorXl * 3.2404542 + colorYl * -1.5371385 + colorZl * -0.4985314;
        double colorGl = colorXl * -0.969266 + colorYl * 1.8760108 + colorZl * 0.041556;
        double colorBl = colorXl * 0.0556434 + colorYl * -0.2040259 + colorZl * 1.0572252;

        // sRGB gamma with exponent 1/2.4 above 0.0031308: the gray example's linear 0.184 becomes
        // about 0.466, which times 255 rounds to 119.
        double colorR = (colorRl < 0.0031308) ? colorRl * 12.92 : ((1.055 * Math.pow(colorRl, 0.4166666666666667)) - 0.055);
        double colorG = (colorGl < 0.0031308) ? colorGl * 12.92 : ((1.055 * Math.pow(colorGl, 0.4166666666666667)) - 0.055);
        double colorB = (colorBl < 0.0031308) ? colorBl * 12.92 * 255.0 : ((1.055 * Math.pow(colorBl, 0.4166666666666667)) - 0.055) * 255.0;

        colorR *= 255.0;
        colorG *= 255.0;

        return Color.rgb(Math.min(Math.max((int) Math.round(colorR), 0), 255), Math.min(Math.max((int) Math.round(colorG), 0), 255), Math.min(Math.max((int) Math.round(colorB), 0), 255));
    }

    public double getDistance(LAB lab) {
        return Math.sqrt(this.getDistanceSquared(lab));
    }

    /**
     * Callers may compare this without the square root, because the root keeps the order.
     */
    public double getDistanceSquared(LAB lab) {
        return (Math.pow(this.l - lab.l, 2.0) + Math.pow(this.a - lab.a, 2.0) + Math.pow(this.b - lab.b, 2.0));
    }

    @Override
    public String toString() {
        return "l=" + this.l + ", a=" + this.a + ", b=" + this.b;
    }
}
