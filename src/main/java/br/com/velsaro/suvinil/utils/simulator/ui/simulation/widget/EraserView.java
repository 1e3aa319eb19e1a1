/*
 * Lets the user trace an eraser stroke over the simulation and turns it into a mask bitmap. While
 * active, touches collect points that onDraw smooths into a white, round-capped path. On finger up
 * the path is drawn onto an offscreen black bitmap the size of the view, scaled to SIZE by SIZE,
 * emitted to the observe() subscriber, and the on-screen stroke fades out. setActive switches
 * between consuming touches and normal view handling.
 */
package br.com.velsaro.suvinil.utils.simulator.ui.simulation.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import br.com.velsaro.suvinil.R;
import br.com.velsaro.suvinil.utils.simulator.android.listener.SimpleAnimatorListener;
import br.com.velsaro.suvinil.utils.simulator.core.util.ImageUtil;
import br.com.velsaro.suvinil.utils.simulator.ui.simulation.controller.SimulationController;

import java.util.ArrayList;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;

public class EraserView extends View {

    /**
     * Stroke width in pixels from the simulation_eraser dimension, used both on screen and in the
     * mask.
     */
    private final int mEraserSize;

    /**
     * Touch points of the current stroke, cleared after the fade-out ends or when a new stroke starts.
     */
    private final List<Point> mPoints;
    private final Path mPath;
    private final Paint mPaint;

    /**
     * Set on subscription to observe(); a later subscription replaces it, and while it is null
     * finished strokes are not sent.
     */
    private Emitter<Bitmap> mEmitter;

    /**
     * Offscreen mask canvas and bitmap, created only after the first layout pass.
     */
    private Canvas mCanvas;
    private Bitmap mBitmap;

    private boolean mActive;

    public EraserView(Context context) {
        this(context, null);
    }

    public EraserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EraserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mEraserSize = context.getResources().getDimensionPixelSize(R.dimen.simulation_eraser);

        mPoints = new ArrayList<>();
        mPath = new Path();
        mPaint = new Paint() {{
            setColor(Color.WHITE);
            setStyle(Paint.Style.STROKE);
            setStrokeCap(Paint.Cap.ROUND);
            setStrokeWidth(mEraserSize);
            setAntiAlias(true);
        }};

        // Posted so it runs after the view has been measured; in the constructor the measured size
        // is still zero, and createBitmap rejects a zero width or height.
        post(new Runnable() {
            @Override
            public void run() {
                mBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                mCanvas = new Canvas(mBitmap);
                // A black background makes the mask white where the stroke went and black
                // elsewhere.
                mCanvas.drawColor(Color.BLACK);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mActive) {
            Point point = new Point((int) event.getX(), (int) event.getY());

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new stroke stops any fade still running and drops the previous stroke's points and path.
                    animate().cancel();
                    mPoints.clear();
                    mPath.reset();
                    // Restores full opacity in case a fade was cut short.
                    setAlpha(1);
                    mPoints.add(point);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    mPoints.add(point);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    // The mask is sent first and the fade starts after; the points are cleared
                    // only when the fade ends.
                    sendBitmap();
                    clear();
                    break;
            }

            // Returning true claims the gesture, so the view keeps receiving MOVE and UP.
            return true;
        }


        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A single point draws nothing; the path needs at least two.
        if (mPoints.size() > 1) {
            mPath.reset();

            Point lastPoint = null;

            for (int i = 0; i < mPoints.size(); i++) {
                Point point = mPoints.get(i);

                if (i == 0) {
                    mPath.moveTo(point.x, point.y);
                } else {
                    // Each segment curves through the previous point toward its midpoint with the
                    // current one, e.g. (0,0) and (10,4) give (5,2); the first segment is a
                    // straight line to that midpoint, and a final line reaches the last point.
                    float midX = (lastPoint.x + point.x) / 2;
                    float midY = (lastPoint.y + point.y) / 2;

                    if (i == 1) {
                        mPath.lineTo(midX, midY);
                    } else {
                        mPath.quadTo(lastPoint.x, lastPoint.y, midX, midY);
                    }
                }

                lastPoint = point;
            }

            if (lastPoint != null) {
                mPath.lineTo(lastPoint.x, lastPoint.y);
            }

            // mPath is kept after drawing, so sendBitmap reuses the path built in the last onDraw.
            canvas.drawPath(mPath, mPaint);
        }
    }

    public Observable<Bitmap> observe() {
        return Observable.fromEmitter(new Action1<Emitter<Bitmap>>() {
            @Override
            public void call(Emitter<Bitmap> bitmapEmitter) {
                mEmitter = bitmapEmitter;
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    public void setActive(boolean active) {
        mActive = active;
    }

    private void sendBitmap() {
        if (mEmitter != null) {
            // Renders the stroke into the mask, scales it center-cropped to the controller's SIZE
            // square, emits it, then repaints the canvas black so the next stroke starts from an
            // empty mask.
            mCanvas.drawPath(mPath, mPaint);

            Bitmap bitmap = ImageUtil.scaleCenterCrop(mBitmap, SimulationController.SIZE, SimulationController.SIZE);

            mEmitter.onNext(bitmap);
            mCanvas.drawColor(Color.BLACK);
        }
    }

    private void clear() {
        // Fades the view out; when the fade ends the points go, the view redraws empty and opacity
        // returns to 1.
        animate()
                .alpha(0)
                .setListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mPoints.clear();
                        invalidate();
                        setAlpha(1);
                    }
                });
    }
}
