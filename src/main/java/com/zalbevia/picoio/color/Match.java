/*
 * Pairs a swatch with its squared LAB distance from a sample and orders matches nearest first, so
 * sorting a list of them ranks swatches by closeness.
 */
package com.zalbevia.picoio.color;

import java.io.Serializable;

public class Match implements Serializable, Comparable<Match> {
    private final Swatch _swatch;
    private final double _distanceSquared;

    public Match(Swatch swatch, double distanceSquared) {
        this._swatch = swatch;
        this._distanceSquared = distanceSquared;
    }

    @Override
    public int compareTo(Match another) {
        // Sorts by squared distance ascending; equal distances give 0, so a stable sort such as
        // Collections.sort keeps their insertion order.
        return this._distanceSquared < another._distanceSquared ? -1 : this._distanceSquared > another._distanceSquared ? 1 : 0;
    }

    public Swatch getSwatch() {
        return this._swatch;
    }

    public double getDistance() {
        return Math.sqrt(this._distanceSquared);
    }

    public double getDistanceSquared() {
        return this._distanceSquared;
    }
}
