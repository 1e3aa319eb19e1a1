package br.com.velsaro.suvinil.utils.simulator.core.util;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;

import br.com.velsaro.suvinil.utils.simulator.application.App;
import br.com.velsaro.suvinil.utils.simulator.util.Streams;

import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Objects;

public class ImageUtil {

    /**
     * Scales to cover the target box while keeping the aspect ratio, then crops the overflow
     * evenly from both sides. For example, 400x200 into 100x100 uses scale 0.5 and draws 200x100
     * at left -50.
     */
    public static Bitmap scaleCenterCrop(Bitmap source, int newWidth, int newHeight) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Compute the scaling factors to fit the new height and width, respectively.
        // To cover the final image, the final scaling will be the bigger
        // of these two.
        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        float scale = Math.max(xScale, yScale);

        // Now get the size of the source bitmap when scaled
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;

        // Let's find out the upper left coordinates if the scaled bitmap
        // should be centered in the new size give by the parameters
        float left = (newWidth - scaledWidth) / 2;
        float top = (newHeight - scaledHeight) / 2;

        // The target rectangle for the new, scaled version of the source bitmap will now
        // be
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        // Finally, we create a new bitmap of the specified size and draw our new,
        // scaled bitmap onto it.
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, targetRect, null);

        return dest;
    }

    /**
     * Copies only when the URIs differ. The path of `to` is opened as a plain file, so it must be
     * a file URI.
     */
    public static void copyIfNeeded(Uri from, Uri to) throws Exception {
        if (!from.equals(to)) {
            AssetFileDescriptor fd = App.get().getContentResolver().openAssetFileDescriptor(from, "r");

            if (fd == null) {
                throw new Resources.NotFoundException("Could not open image: " + from.getPath());
            }

            FileInputStream src = fd.createInputStream();
            FileOutputStream dst = new FileOutputStream(Objects.requireNonNull(to.getPath()));
            Streams.copy(src, dst);
        }
    }

    public static Bitmap readInSize(Uri uri, int targetW, int targetH) throws Exception {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so the sample size is known before any pixels
        // are decoded. If the descriptor can't be opened, the sizes stay 0 and the sample size
        // stays 1.
        fillOptionsSizes(bmOptions, uri);
        // fillOptionsSizes leaves bounds-only mode on, so it must be cleared here or no bitmap
        // would be returned.
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = getSampleSize(bmOptions.outWidth, bmOptions.outHeight, targetW, targetH);
        AssetFileDescriptor fd = App.get().getContentResolver().openAssetFileDescriptor(uri, "r");
        if (fd == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, bmOptions);
        fd.close();
        return bitmap;
    }

    private static void fillOptionsSizes(BitmapFactory.Options options, Uri uri) throws Exception {
        // Stays true after return; callers must reset it before a full decode.
        options.inJustDecodeBounds = true;
        AssetFileDescriptor fd = App.get().getContentResolver().openAssetFileDescriptor(uri, "r");
        if (fd == null) {
            return;
        }
        BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, options);
        fd.close();
    }

    public static void resizeIfNeeded(Uri uri, int width, int height) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        fillOptionsSizes(options, uri);

        // The file at the URI's path is overwritten in place as JPEG at quality 95, whatever its
        // original format.
        if (options.outWidth != width || options.outHeight != height) {
            // Power-of-two sampling usually leaves the bitmap larger than requested; the crop
            // below produces the exact size.
            Bitmap bitmap = Objects.requireNonNull(readInSize(uri, width, height));
            bitmap = scaleCenterCrop(bitmap, width, height);
            FileOutputStream out = new FileOutputStream(Objects.requireNonNull(uri.getPath()));
            BufferedOutputStream buffer = new BufferedOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, buffer);
            buffer.close();
        }
    }

    /**
     * Returns the largest power of two that keeps the decoded size at least the request on both
     * sides. For example, 4000x3000 for 1000x750: halves are 2000x1500, so 1 becomes 2, then 1000
     * > 1000 fails, giving 2.
     */
    public static int getSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

}
