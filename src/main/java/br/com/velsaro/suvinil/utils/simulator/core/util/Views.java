package br.com.velsaro.suvinil.utils.simulator.core.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class Views {

    /**
     * Draws a view that may be detached into a new bitmap. The view is measured at the screen
     * width with the height it needs, then laid out at that size.
     */
    public static Bitmap snapshot(View view) {
        int width = view.getResources().getDisplayMetrics().widthPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
