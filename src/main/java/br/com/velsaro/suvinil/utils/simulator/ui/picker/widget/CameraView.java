/*
 * A FrameLayout that hosts a TextureView camera preview driven by CameraMan, with a white overlay
 * that flashes when a picture is taken. The first start() creates the CameraMan in a posted
 * runnable; later calls restart the existing one until stop() discards it, after which the next
 * start() rebuilds the views. Touch-downs trigger focus, and picture() refuses to start a new
 * capture while one is still in progress.
 */
package br.com.velsaro.suvinil.utils.simulator.ui.picker.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;


/**
 * Camera View enables you to implement a camera experience in your apps.
 */
public class CameraView extends FrameLayout {

    private static final String TAG = "CameraView";

    private CameraMan mCameraMan;
    private View mFlashView;
    private boolean mTakingPicture;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start(final Activity activity, final CameraMan.OnCameraErrorListener onCameraErrorListener) {
        // The photo size is the view's current size, which is 0 if the view has not been laid out
        // yet.
        start(activity, getWidth(), getHeight(), onCameraErrorListener);
    }

    private void start(final Activity activity, final int photoWidth, final int photoHeight, final CameraMan.OnCameraErrorListener onCameraErrorListener) {
        if (mCameraMan == null) {
            removeAllViews();
            // The setup runs after pending layout, so the preview size passed to CameraMan
            // reflects the measured view.
            post(new Runnable() {
                @Override
                public void run() {
                    TextureView textureView = new TextureView(getContext());
                    addView(textureView);

                    mCameraMan = new CameraMan(activity, textureView, onCameraErrorListener, getWidth(), getHeight(), photoWidth, photoHeight);
                    try {
                        mCameraMan.prepare();
                    } catch (Exception e) {
                        onCameraErrorListener.onError(e);
                    }

                    // Added after the TextureView so it draws on top; it is created even when
                    // prepare() fails.
                    mFlashView = new View(getContext());
                    mFlashView.setBackgroundColor(Color.WHITE);
                    mFlashView.setAlpha(0);
                    addView(mFlashView);
                }
            });
        } else {
            try {
                // Reuses the existing CameraMan, reopening the camera if it was released.
                mCameraMan.start();
            } catch (Exception e) {
                onCameraErrorListener.onError(e);
            }
        }
    }

    public void stop() {
        if (mCameraMan != null) {
            mCameraMan.stop();
            // Dropping the instance makes the next start() build a new TextureView and CameraMan.
            mCameraMan = null;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCameraMan != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            try {
                mCameraMan.focus(event.getX(), event.getY());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, String.valueOf(e.getMessage()));
            }
        }
        // Returning false leaves the event unconsumed after the focus request.
        return false;
    }

    /**
     * Takes a picture.
     */
    public void picture(final Uri uri, final CameraMan.PictureCallback pictureCallback) {
        // mFlashView is created in the same runnable that sets mCameraMan, and the flag blocks
        // overlapping captures.
        if (!mTakingPicture && mCameraMan != null) {
            mTakingPicture = true;
            mFlashView.setAlpha(0.8f);
            mFlashView.animate().setDuration(250).alpha(0);
            try {
                mCameraMan.picture(uri, new CameraMan.PictureCallback() {
                    @Override
                    public void success() {
                        // The flag is cleared on success, on error and on a synchronous failure,
                        // so later pictures are allowed.
                        mTakingPicture = false;
                        pictureCallback.success();
                    }

                    @Override
                    public void error(Exception e) {
                        mTakingPicture = false;
                        pictureCallback.error(e);
                    }
                });
            } catch (Exception e) {
                mTakingPicture = false;
                e.printStackTrace();
                pictureCallback.error(e);
            }
        }
    }
}
