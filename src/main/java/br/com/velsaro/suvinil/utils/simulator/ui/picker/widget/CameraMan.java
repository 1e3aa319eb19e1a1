/*
 * Drives the legacy android.hardware.Camera behind a TextureView preview and a still capture.
 * prepare() picks the camera (back preferred), works out the display orientation, and lets
 * prepareCamera choose and cache an FPS range, a picture size and a preview size. It then resizes
 * the TextureView to the preview's aspect ratio, builds the touch-to-area matrix and calls
 * start(), which registers this object as the surface listener so that preview begins in
 * onSurfaceTextureAvailable. stop() releases the camera, and getCamera() reopens it lazily on the
 * next use. focus() maps a touch into camera area coordinates, and picture() decodes, rotates,
 * scales, center-crops and saves the JPEG on a background thread.
 */
package br.com.velsaro.suvinil.utils.simulator.ui.picker.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import br.com.velsaro.suvinil.utils.simulator.core.util.ImageUtil;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings({"ConstantConditions", "deprecation"})
public class CameraMan implements TextureView.SurfaceTextureListener {

    private static final String TAG = "CameraMan";
    private static final boolean LOG = false;

    // The body is empty, so every log(...) call in this class does nothing, though its arguments
    // are still evaluated.
    private static void log(String method, Object... any) {
    }

    // Both methods run on the main thread, from the AsyncTask's onPostExecute in picture().
    public interface PictureCallback {
        void success();

        void error(Exception e);
    }

    // Receives exceptions thrown while opening or preparing the camera, or while starting preview,
    // once the surface becomes available.
    public interface OnCameraErrorListener {
        void onError(Exception e);
    }

    // Thrown by getCamera() whenever Camera.open fails, whatever the underlying exception was.
    public static class CameraException extends Exception {
        CameraException() {
            super("Could not open camera");
        }
    }

    // Base side of the tap area in dp; at density 3 this gives a 60 px focus square and a 90 px
    // metering square.
    private static final int FOCUS_AREA = 20;

    private final Activity mActivity;
    private final TextureView mTextureView;
    private final OnCameraErrorListener mOnCameraErrorListener;

    // mWidth and mHeight are the view's pixel size and the target for the preview size;
    // mPhotoWidth and mPhotoHeight are the target for the saved picture.
    private final int mWidth;
    private final int mHeight;
    private final int mPhotoWidth;
    private final int mPhotoHeight;

    // The FPS range and both sizes are filled once by the synchronized getters and never reset, so
    // later calls to prepareCamera reuse them.
    private float mDisplayDensity;
    private FpsRange mFpsRange;
    private Camera.Size mPictureSize;
    private Camera.Size mPreviewSize;

    // Null after stop(); getCamera() opens a new instance on demand.
    private Camera mCamera;
    private int mCameraId;
    private int mCameraFacing;
    // Degrees passed to setDisplayOrientation and used for rotation; a value of 90 or 270 means
    // portrait, which swaps width and height in every size calculation.
    private int mDisplayOrientation;

    // Maps view pixel coordinates into camera area coordinates; it is built in prepare(), so
    // focus() requires prepare() to have run first.
    private Matrix mMatrix;

    // Only stores its arguments; no camera is touched until prepare().
    CameraMan(Activity activity, TextureView textureView, OnCameraErrorListener onCameraErrorListener, int width, int height, int photoWidth, int photoHeight) {
        log("new");
        mActivity = activity;
        mTextureView = textureView;
        mOnCameraErrorListener = onCameraErrorListener;
        mWidth = width;
        mHeight = height;
        mPhotoWidth = photoWidth;
        mPhotoHeight = photoHeight;
    }

    // Sorts the list in place and returns the first entry, so an empty list throws; for example,
    // [15000,24000], [30000,30000] and [7500,30000] yield [7500,30000].
    private static int[] getMaxFpsRange(List<int[]> fpsRanges) {
        // Sort by the highest maximum, then by the lowest minimum
        Collections.sort(fpsRanges, new Comparator<int[]>() {
            @Override
            public int compare(int[] range1, int[] range2) {
                int result = range2[1] - range1[1];
                result = (result != 0) ? result : (range1[0] - range2[0]);
                return result;
            }
        });
        return fpsRanges.get(0);
    }

    // Picks a size in the camera's unrotated orientation, which is why the targets are swapped for
    // portrait; the list is sorted in place.
    private static Camera.Size getNextSupported(List<Camera.Size> sizes, final int width, final int height, boolean isPortrait) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }

        final int targetWidth = isPortrait ? height : width;
        final int targetHeight = isPortrait ? width : height;

        // Sort by the closest (by simple ratio) to our ratio and then by the smallest one
        Collections.sort(sizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size lhs, Camera.Size rhs) {
                // The score is zero for any size with the target's aspect ratio, whatever its
                // scale, and grows as the shape diverges.
                float lr1 = Math.abs((float) lhs.width / targetWidth - (float) lhs.height / targetHeight);
                float lr2 = Math.abs((float) rhs.width / targetWidth - (float) rhs.height / targetHeight);
                if (lr1 == lr2) {
                    // Equal scores order the smaller width first, then the smaller height.
                    return (lhs.width == rhs.width) ? (lhs.height - rhs.height) : (lhs.width - rhs.width);
                } else {
                    return (lr2 < lr1) ? 1 : -1;
                }
            }
        });

        // Return the closest
        Camera.Size result = sizes.get(0);
        // Returns the first size, in sorted order, that covers the target on both sides; for a
        // 1080x1080 target, 1080x1080 scores 0 and wins over 1440x1080 (score 0.333) and 1920x1080
        // (score 0.778).
        for (Camera.Size size : sizes) {
            if (size.width >= targetWidth && size.height >= targetHeight) {
                result = size;
                break;
            } else if (size.width > result.width && size.height > result.height) {
                result = size;
            }
        }
        return result;
    }

    void prepare() throws Exception {

        // The id, facing and orientation must be set before getCamera() and prepareCamera(), which
        // open that id and use the orientation for size choice and setDisplayOrientation.
        mCameraId = getCameraId();
        mCameraFacing = getCameraFacing(mCameraId);
        mDisplayOrientation = getDisplayOrientation(mCameraId);
        mDisplayDensity = mActivity.getResources().getDisplayMetrics().density;

        Camera camera = getCamera();
        prepareCamera(camera);

        // The size is already cached by prepareCamera, so this returns the same object.
        Camera.Size previewSize = getPreviewSize(camera.getParameters());

        int previewWidth = isPortrait() ? previewSize.height : previewSize.width;
        int previewHeight = isPortrait() ? previewSize.width : previewSize.height;

        // This calculations make the textureView to have the same ratio as the camera preview
        // And to fill all the available space
        // Restricted by the smallest side
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTextureView.getLayoutParams();
        // The smaller of the two scale factors makes the view cover the available area; for
        // example, a 1920x1080 preview in portrait becomes 1080x1920, and a 1080x1080 area gives
        // ratio min(1, 1.78) = 1, so the view is 1080x1920 and centered, extending past the area
        // vertically.
        float ratio = (previewWidth != mWidth || previewHeight != mHeight) ? Math.min((float) previewWidth / mWidth, (float) previewHeight / mHeight) : 1;
        lp.width = (int) (previewWidth / ratio);
        lp.height = (int) (previewHeight / ratio);
        lp.gravity = Gravity.CENTER;
        mTextureView.setLayoutParams(lp);

        log("new", "CameraId", mCameraId);
        log("new", "CameraFacing", mCameraFacing);
        log("new", "Orientation", mDisplayOrientation);
        log("new", "Portrait", isPortrait());
        log("new", "Size", mWidth, mHeight);
        log("new", "PhotoSize", mPhotoWidth, mPhotoHeight);
        log("new", "PreviewRatio", ratio);
        log("new", "FpsRange", mFpsRange.min, mFpsRange.max);
        log("new", "PictureSize", mPictureSize.width, mPictureSize.height);
        log("new", "PreviewSize", mPreviewSize.width, mPreviewSize.height);
        log("new", "LayoutParams", lp.width, lp.height);

        // A little matrix to help with the focus measure
        mMatrix = new Matrix();
        // Builds the transform from area coordinates (-1000 to 1000 on each axis) to preview
        // pixels, then inverts it into mMatrix; with orientation 0 and a 1920x1080 preview, area
        // (-1000,-1000) maps to (-960,-540) and then to pixel (0,0).
        Matrix inverse = new Matrix();
        inverse.postRotate(mDisplayOrientation);
        inverse.postScale(mPreviewSize.width / 2000f, mPreviewSize.height / 2000f);
        inverse.postTranslate(mPreviewSize.width / 2f, mPreviewSize.height / 2f);
        inverse.invert(mMatrix);

        start();
    }

    // Reapplies the cached parameters to the current or a newly opened camera and registers this
    // object for surface callbacks; an open failure throws CameraException.
    public void start() throws Exception {
        log("start");
        // If we where shutdown
        // when we start again the surface is still created
        // So just make sure the camera is ready
        prepareCamera(getCamera());
        mTextureView.setSurfaceTextureListener(this);
    }

    // Does nothing when already stopped; mCamera is cleared even if stopPreview or release throws,
    // so the next getCamera() reopens the camera.
    void stop() {
        log("stop");

        if (mCamera == null) {
            return;
        }

        try {
            mCamera.stopPreview();
            mCamera.release();
        } catch (Exception e) {
            // Ignore
        } finally {
            mCamera = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        log("onSurfaceTextureAvailable", width, height);
        try {
            Camera camera = getCamera();
            prepareCamera(camera);
            mCamera.setPreviewTexture(surface);
            camera.startPreview();
        } catch (Exception e) {
            mOnCameraErrorListener.onError(e);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        log("onSurfaceTextureSizeChanged", width, height);
        // Ignore
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        log("onSurfaceTextureDestroyed");
        stop();
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Ignore
    }

    // Sets focus and metering areas around a touch and starts an autofocus run; an open failure
    // throws.
    void focus(float touchX, float touchY) throws Exception {
        log("focus", touchX, touchY);
        final Camera camera = getCamera();
        Camera.Parameters parameters = camera.getParameters();

        // Convert the coordinates to our view
        // Notice we assume the view has no padding, as we want the area to go
        // up to the borders so it's easier to focus on the corners
        float x = touchX + (mPreviewSize.width - mWidth) / 2;
        // The offsets use integer division; with a 1920x1080 preview, a 1080x1080 view and a touch
        // at (100,100), the result is (520,100).
        float y = touchY + (mPreviewSize.height - mHeight) / 2;

        log("focus", "Calculated", x, y);

        // Areas are set only when the driver reports support; the metering square is 1.5 times the
        // focus square.
        if (parameters.getMaxNumFocusAreas() > 0) {
            Rect rect = calculateTapArea(x, y, 1f);
            Camera.Area area = new Camera.Area(rect, 1000);
            log("focus", "FocusArea(left, top, right, bottom)", area.rect.left, area.rect.top, area.rect.right, area.rect.bottom);
            parameters.setFocusAreas(Collections.singletonList(area));
        }

        if (parameters.getMaxNumMeteringAreas() > 0) {
            Rect rect = calculateTapArea(x, y, 1.5f);
            Camera.Area area = new Camera.Area(rect, 1000);
            log("focus", "MeteringArea(left, top, right, bottom)", area.rect.left, area.rect.top, area.rect.right, area.rect.bottom);
            parameters.setMeteringAreas(Collections.singletonList(area));
        }

        // Any focus run in progress is cancelled before the new areas are applied, and then a
        // fresh run starts.
        camera.cancelAutoFocus();
        camera.setParameters(parameters);

        camera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                log("focus", "onAutoFocus", success);
            }
        });
    }

    // Captures through the JPEG callback of takePicture, processes the image on the thread-pool
    // executor and reports to pictureCallback on the main thread; any exception during processing
    // is returned and passed to error().
    void picture(final Uri uri, final PictureCallback pictureCallback) throws Exception {
        log("picture");
        Camera camera = getCamera();
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(final byte[] data, Camera camera) {
                new AsyncTask<Void, Void, Exception>() {
                    @Override
                    protected Exception doInBackground(Void... params) {
                        try {
                            // The target is swapped in portrait so that it matches the decoded
                            // bitmap before rotation.
                            int finalWidth = !isPortrait() ? mPhotoWidth : mPhotoHeight;
                            int finalHeight = !isPortrait() ? mPhotoHeight : mPhotoWidth;

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = ImageUtil.getSampleSize(mPictureSize.width, mPictureSize.height, finalWidth, finalHeight);
                            // Decodes with a sample size computed from the chosen picture size and
                            // the target, so the bitmap starts near the final size.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

                            Matrix matrix = new Matrix();
                            matrix.postRotate(mDisplayOrientation);
                            if (mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                // The front camera's image is flipped on both axes before the
                                // rotation is applied.
                                matrix.preScale(-1, -1);
                            }

                            int x;
                            int y;
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();

                            log("picture", "InSampleSize", options.inSampleSize);
                            log("picture", "Final Size", finalWidth, finalHeight);
                            log("picture", "Bitmap", bitmap.getWidth(), bitmap.getHeight());

                            if (bitmap.getWidth() != finalWidth || bitmap.getHeight() != finalHeight) {
                                log("picture", "Bitmap size different");

                                // The larger scale factor makes the scaled crop cover the target;
                                // a 2000x1600 bitmap and a 1000x1000 target give 0.625, a
                                // 1600x1600 crop at (200,0), and a 1000x1000 result.
                                float ratio = (float) finalWidth / bitmap.getWidth() > (float) finalHeight / bitmap.getHeight()
                                        ? (float) finalWidth / bitmap.getWidth()
                                        : (float) finalHeight / bitmap.getHeight();

                                log("picture", "- Ratio", ratio);

                                width = (int) Math.ceil(finalWidth / ratio);
                                height = (int) Math.ceil(finalHeight / ratio);

                                log("picture", "- Scaled Size", width, height);

                                matrix.postScale(ratio, ratio);
                                x = bitmap.getWidth() / 2 - width / 2;
                                y = bitmap.getHeight() / 2 - height / 2;
                            } else {
                                x = 0;
                                y = 0;
                            }

                            log("picture", "Crop", x, y, width, height);

                            // Check for sum errors
                            if (y + height > bitmap.getHeight()) {
                                y = 0;
                                height = bitmap.getHeight();
                            }
                            if (x + width > bitmap.getWidth()) {
                                x = 0;
                                width = bitmap.getWidth();
                            }

                            // Crops first, then applies the rotation, mirroring and scale with
                            // filtering.
                            bitmap = Bitmap.createBitmap(bitmap, x, y, width, height, matrix, true);

                            // Writes to the file path of the Uri as JPEG at quality 95.
                            BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(uri.getPath()));
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, outputStream);
                            outputStream.close();

                            return null;
                        } catch (Exception e) {
                            return e;
                        }
                    }

                    @Override
                    protected void onPostExecute(Exception e) {
                        if (e == null) {
                            pictureCallback.success();
                        } else {
                            pictureCallback.error(e);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    private boolean isPortrait() {
        // The display orientation is always one of 0, 90, 180 or 270, the values
        // getDisplayOrientation produces.
        return mDisplayOrientation == 90 || mDisplayOrientation == 270;
    }

    private Camera getCamera() throws CameraException {
        if (mCamera == null) {
            try {
                mCamera = Camera.open(mCameraId);
            } catch (Exception e) {
                throw new CameraException();
            }
        }

        return mCamera;
    }

    // Keeps the last back-facing index, or else the last front-facing one; the result is -1 if
    // there is neither.
    private int getCameraId() {
        int backCameraId = -1;
        int frontCameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();

        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backCameraId = i;
            }
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontCameraId = i;
            }
        }

        if (backCameraId >= 0) {
            return backCameraId;
        } else {
            return frontCameraId;
        }
    }

    private int getCameraFacing(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.facing;
    }

    // Combines the sensor mounting angle with the screen rotation; a back sensor at 90 and
    // ROTATION_0 give 90, and a front sensor at 270 gives 270, mirrored to 90.
    private int getDisplayOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;

        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For front camera
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            // For back camera
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    // Called by prepare, start and onSurfaceTextureAvailable; applies the cached FPS range and
    // sizes, auto focus and flash off when supported, and then the display orientation.
    private void prepareCamera(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();

        FpsRange fpsRange = getFpsRange(parameters);
        parameters.setPreviewFpsRange(fpsRange.min, fpsRange.max);

        Camera.Size pictureSize = getPictureSize(parameters);
        parameters.setPictureSize(pictureSize.width, pictureSize.height);

        Camera.Size previewSize = getPreviewSize(parameters);
        parameters.setPreviewSize(previewSize.width, previewSize.height);

        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }

        // Log all the remaining parameters
        // Since not all are available in code
        log("prepareCamera", "Parameters", parameters.flatten());

        camera.setParameters(parameters);
        camera.setDisplayOrientation(mDisplayOrientation);
    }

    // Keeps the widest of the ranges with the highest maximum, in the units returned by
    // getSupportedPreviewFpsRange.
    private synchronized FpsRange getFpsRange(Camera.Parameters parameters) {
        if (mFpsRange == null) {
            mFpsRange = new FpsRange();

            int range[] = getMaxFpsRange(parameters.getSupportedPreviewFpsRange());
            mFpsRange.min = range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX];
            mFpsRange.max = range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX];
        }
        return mFpsRange;
    }

    private synchronized Camera.Size getPictureSize(Camera.Parameters parameters) {
        if (mPictureSize == null) {
            mPictureSize = getNextSupported(parameters.getSupportedPictureSizes(), mPhotoWidth, mPhotoHeight, isPortrait());
        }
        return mPictureSize;
    }

    private synchronized Camera.Size getPreviewSize(Camera.Parameters parameters) {
        if (mPreviewSize == null) {
            mPreviewSize = getNextSupported(parameters.getSupportedPreviewSizes(), mWidth, mHeight, isPortrait());
        }
        return mPreviewSize;
    }

    // Returns a square of FOCUS_AREA dp times the coefficient around the point, kept inside the
    // TextureView and mapped into area coordinates; at density 3 and coefficient 1, a touch at
    // x=10 gives a left edge of max(-20, 0) = 0.
    private Rect calculateTapArea(float x, float y, float coefficient) {
        // These calculations make the focus area the same size on the screen
        // Independent of the screen density
        int areaSize = Float.valueOf(FOCUS_AREA * mDisplayDensity * coefficient).intValue();
        int areaSizeHalf = areaSize / 2;

        // Centralize and make the focus fit into the screen when we are on the borders
        int left = Math.max((int) x - areaSizeHalf, 0);
        int top = Math.max((int) y - areaSizeHalf, 0);
        left = Math.min(left, mTextureView.getWidth() - areaSize);
        top = Math.min(top, mTextureView.getHeight() - areaSize);

        log("focus", "calculateTapArea", "areaSize", areaSize);

        RectF rect = new RectF(left, top, left + areaSize, top + areaSize);
        mMatrix.mapRect(rect);

        return new Rect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom));
    }

    private static class FpsRange {
        int min;
        int max;
    }
}
