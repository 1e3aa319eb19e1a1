/*
 * Computes the side of the square camera content area: the screen width, shrunk when the space
 * left below a width-sized square, after the status bar and toolbar, is less than the bottom
 * minimum.
 */
package br.com.velsaro.suvinil.utils.simulator.ui.common.util;

import android.app.Activity;
import android.util.DisplayMetrics;

import br.com.velsaro.suvinil.R;

public class Dimens {

    public static int calculateContentSize(Activity context) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        int width = metrics.widthPixels;
        final int height = metrics.heightPixels;

        final int toolbarHeight = context.getResources().getDimensionPixelSize(R.dimen.app_toolbar_height);
        final int statusBarHeight = StatusBar.getHeight();
        final int bottomMinHeight = context.getResources().getDimensionPixelSize(R.dimen.smartphone_bottom_container_min_height);

        final int contentHeight = height - statusBarHeight - toolbarHeight;
        final int bottomHeight = contentHeight - width;

        // Makes sure the bottom height is at least the minimum.
        if (bottomHeight < bottomMinHeight) {
            // For example, height 1920, status bar 72, toolbar 168 and width 1080 give a bottom of
            // 600, so a 700 minimum cuts the width by 100 to 980.
            width -= (bottomMinHeight - bottomHeight);
        }

        return width;
    }
}
