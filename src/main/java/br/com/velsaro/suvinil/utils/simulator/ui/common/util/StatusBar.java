package br.com.velsaro.suvinil.utils.simulator.ui.common.util;

import android.content.res.Resources;

public class StatusBar {

    /**
     * Height in pixels of the system status bar, or 0 when the system does not define one.
     */
    public static int getHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
