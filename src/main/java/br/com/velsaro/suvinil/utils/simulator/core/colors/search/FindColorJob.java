package br.com.velsaro.suvinil.utils.simulator.core.colors.search;

import android.graphics.Bitmap;

import br.com.velsaro.suvinil.data.models.presentation.ColorModel;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Finds the palette color closest to a pixel of the bitmap. Each request runs on one background
 * thread, in the order asked, and the listener is called on that thread.
 */
public class FindColorJob {

    public interface OnColorFoundListener {
        void onColorFound(ColorModel color);
    }

    private final Bitmap mBitmap;
    private final SuvinilColorApproximator mApproximator;
    private final OnColorFoundListener mListener;

    // At most one worker, which ends after a second without requests.
    private final ExecutorService mExecutor =
            new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public FindColorJob(Bitmap bitmap, List<ColorModel> colors, OnColorFoundListener listener) {
        mBitmap = bitmap;
        mApproximator = new SuvinilColorApproximator(colors);
        mListener = listener;
    }

    /**
     * x and y are bitmap pixel coordinates; points outside the bitmap are moved to its nearest
     * edge. No color found means no callback.
     */
    public void findColor(int x, int y) {
        final int px = Math.min(Math.max(x, 0), mBitmap.getWidth() - 1);
        final int py = Math.min(Math.max(y, 0), mBitmap.getHeight() - 1);
        final int pixel = mBitmap.getPixel(px, py);

        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ColorModel color = mApproximator.getApproximateColor(pixel);
                if (color != null) {
                    mListener.onColorFound(color);
                }
            }
        });
    }
}
