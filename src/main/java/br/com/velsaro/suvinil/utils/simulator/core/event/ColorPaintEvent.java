/*
 * Event carrying one color model for painting, handed back as the same reference it was built
 * with.
 */
package br.com.velsaro.suvinil.utils.simulator.core.event;

import br.com.velsaro.suvinil.data.models.presentation.ColorModel;

public class ColorPaintEvent {

    private final ColorModel mColor;

    public ColorPaintEvent(ColorModel color) {
        mColor = color;
    }

    public ColorModel getColor() {
        return mColor;
    }
}
