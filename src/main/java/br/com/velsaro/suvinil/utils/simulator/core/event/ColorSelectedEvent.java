/*
 * Event wrapping the color model that was selected, returning the same reference it was built
 * with.
 */
package br.com.velsaro.suvinil.utils.simulator.core.event;

import br.com.velsaro.suvinil.data.models.presentation.ColorModel;

public class ColorSelectedEvent {

    private final ColorModel mColor;

    public ColorSelectedEvent(ColorModel color) {
        mColor = color;
    }

    public ColorModel getColor() {
        return mColor;
    }
}
