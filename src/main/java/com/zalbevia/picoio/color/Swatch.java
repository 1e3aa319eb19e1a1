/*
 * Names a paint color with a code and its LAB value; matching reads the LAB through getLab, and
 * toString nests the LAB's own text, so it needs a non-null LAB.
 */
package com.zalbevia.picoio.color;

import java.io.Serializable;

public class Swatch implements Serializable {
    public final String _name;
    public final String _code;
    public final LAB _lab;

    public Swatch(String name, String code, LAB lab) {
        this._name = name;
        this._code = code;
        this._lab = lab;
    }

    public String getName() {
        return this._name;
    }

    public String getCode() {
        return this._code;
    }

    public LAB getLab() {
        return _lab;
    }

    @Override
    public String toString() {
        return "name=" + this._name + ", code=" + this._code + ", lab=(" + this._lab.toString() + ")";
    }
}
