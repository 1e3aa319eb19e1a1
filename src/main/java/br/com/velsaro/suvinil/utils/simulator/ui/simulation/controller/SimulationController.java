/*
 * Bridges the simulation screen and the native Simulator: it loads the photo into a SIZE by SIZE
 * bitmap, hands it to Simulator.init, and then forwards touches, color and tool choices, erase
 * masks, undo and teardown to Simulator. Every Simulator call and the load work run as tasks on
 * one single-thread executor, so they run one at a time in the order they were queued. Simulator
 * reports back through three callbacks that feed the drawer, undo and eraser Observables.
 */
package br.com.velsaro.suvinil.utils.simulator.ui.simulation.controller;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;

import br.com.velsaro.suvinil.data.models.presentation.ColorModel;
import br.com.velsaro.suvinil.data.models.presentation.TrendGroupModel;
import br.com.velsaro.suvinil.utils.simulator.core.event.ColorPaintEvent;
import br.com.velsaro.suvinil.utils.simulator.core.event.ColorSelectedEvent;
import br.com.velsaro.suvinil.utils.simulator.core.event.ToolSelectedEvent;
import br.com.velsaro.suvinil.utils.simulator.core.util.Colors;
import br.com.velsaro.suvinil.utils.simulator.core.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobi.peltalor.opencv.Simulator;

import org.greenrobot.eventbus.EventBus;

import rx.Emitter;
import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

public class SimulationController {

    /**
     * Side length in pixels of the square working image; touch coordinates are capped at SIZE - 1,
     * and EraserView scales its mask to this size too.
     */
    public static final int SIZE = 720;

    /**
     * One worker thread; through mScheduler it serializes the load work and every Simulator call.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Scheduler mScheduler = Schedulers.from(mExecutor);
    /**
     * Local image location that load prepares and reads from; fixed for the controller's life.
     */
    private final Uri mUri;

    private Simulator.Tool mTool = Simulator.Tool.PAINT;
    private ColorModel mColor;

    /**
     * Each emitter is set when its listener Observable is subscribed; a later subscription
     * replaces the earlier one, and Simulator callbacks that arrive while it is null are dropped.
     */
    private Emitter<Bitmap> mDrawerEmitter;
    private Emitter<Boolean> mUndoEmitter;
    private Emitter<Boolean> mEraserEmitter;

    private Context mContext;
    private Bitmap mBitmap;

    public SimulationController(Uri uri, List<TrendGroupModel> models) {
        mUri = uri;
        mColor = getInitialColor(models);
    }

    public Observable<Bitmap> load(Context context, Uri uri) {
        mContext = context;

        return Observable.<Bitmap>fromEmitter(emitter -> {
            try {
                // Prepares mUri from the source uri and the SIZE limits before decoding it; if
                // either helper throws, the stream ends with onError.
                ImageUtil.copyIfNeeded(uri, mUri);
                ImageUtil.resizeIfNeeded(mUri, SIZE, SIZE);

                mBitmap = ImageUtil.readInSize(mUri, SIZE, SIZE);

                // The photo is emitted before Simulator.init, so subscribers get it even if init
                // then throws and the stream ends in onError.
                emitter.onNext(mBitmap);

                Simulator.init(mBitmap,
                        getAvailableMemory(),
                        bitmap -> {
                            if (mDrawerEmitter != null) {
                                mDrawerEmitter.onNext(bitmap);
                            }
                        },
                        canUndo -> {
                            if (mUndoEmitter != null) {
                                mUndoEmitter.onNext(canUndo);
                            }
                        },
                        erasing -> {
                            if (mEraserEmitter != null) {
                                mEraserEmitter.onNext(erasing);

                                // When erasing ends, the tool falls back to PAINT and a
                                // ToolSelectedEvent is posted; this happens only while an eraser
                                // listener is subscribed.
                                if (!erasing) {
                                    mTool = Simulator.Tool.PAINT;
                                    EventBus.getDefault().post(new ToolSelectedEvent(mTool));
                                }
                            }
                        });

                emitter.onCompleted();
            } catch (Exception e) {
                emitter.onError(e);
            }
        }, Emitter.BackpressureMode.BUFFER).subscribeOn(mScheduler);
    }

    public Observable<Bitmap> drawerListener() {
        return Observable.<Bitmap>fromEmitter(emitter -> mDrawerEmitter = emitter, Emitter.BackpressureMode.BUFFER).subscribeOn(mScheduler);
    }

    public Observable<Boolean> undoListener() {
        return Observable.<Boolean>fromEmitter(emitter -> mUndoEmitter = emitter, Emitter.BackpressureMode.BUFFER).subscribeOn(mScheduler);
    }

    public Observable<Boolean> eraserListener() {
        return Observable.<Boolean>fromEmitter(emitter -> mEraserEmitter = emitter, Emitter.BackpressureMode.BUFFER).subscribeOn(mScheduler);
    }

    /**
     * Only DOWN, MOVE and UP are forwarded; with the paint tool and no color nothing is sent.
     * Coordinates are truncated and capped, e.g. x = 800.7 becomes 800 and then 719. mColor is
     * read when the queued task runs, not when it is queued.
     */
    public void paint(int action, float x, float y) {
        if (mTool == Simulator.Tool.PAINT && mColor == null) {
            return;
        }

        int touchedX = Math.min((int) x, SIZE - 1);
        int touchedY = Math.min((int) y, SIZE - 1);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                async(() -> {
                    Simulator.touch(Simulator.Event.DOWN.ordinal(), mColor.getColor(), touchedX, touchedY);
                    return null;
                });
                break;
            case MotionEvent.ACTION_MOVE:
                async(() -> {
                    Simulator.touch(Simulator.Event.MOVE.ordinal(), mColor.getColor(), touchedX, touchedY);
                    return null;
                });
                break;
            case MotionEvent.ACTION_UP:
                async(() -> {
                    Simulator.touch(Simulator.Event.UP.ordinal(), mColor.getColor(), touchedX, touchedY);
                    return null;
                });

                // Posted on the calling thread right away, while the UP touch task may still be
                // waiting on the worker.
                EventBus.getDefault().post(new ColorPaintEvent(mColor));
                break;
        }
    }

    /**
     * A model whose id is -1 changes nothing and posts no event; any other becomes the paint color
     * and is announced with a ColorSelectedEvent.
     */
    public void paint(ColorModel model) {
        if (model.getId() != -1) {
            mColor = model;
            EventBus.getDefault().post(new ColorSelectedEvent(mColor));
        }
    }

    public void erase(Bitmap bitmap) {
        async(() -> {
            Simulator.erase(bitmap);
            return null;
        });
    }

    public void undo() {
        async(() -> {
            Simulator.undo();
            return null;
        });
    }

    /**
     * mTool changes at once for paint's checks, while Simulator gets the tool's ordinal only when
     * the queued task runs.
     */
    public void tool(Simulator.Tool tool) {
        mTool = tool;
        async(() -> {
            Simulator.tool(tool.ordinal());
            return null;
        });
    }

    /**
     * Simulator.destroy is queued before shutdown, so it still runs after pending tasks; shutdown
     * then makes the executor refuse new tasks.
     */
    public void destroy() {
        async(() -> {
            Simulator.destroy();
            return null;
        });
        mExecutor.shutdown();
    }

    public Uri getUri() {
        return mUri;
    }

    public ColorModel getCurrentColor() {
        return mColor;
    }

    public Simulator.Tool getTool() {
        return mTool;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * Converts each color int from Simulator into a hex string with Colors.hex, keeping
     * Simulator's order.
     */
    public List<String> getHexes() {
        List<String> array = new ArrayList<>();

        for (int i : Simulator.getColors()) {
            array.add(Colors.hex(i));
        }

        return array;
    }

    /**
     * Takes the first color of the first trend group; both lists must be non-empty, or List.get
     * throws.
     */
    private ColorModel getInitialColor(List<TrendGroupModel> models) {
        return models.get(0).getColors().get(0);
    }

    /**
     * Passes a tenth of the device's currently available memory to Simulator.init, e.g.
     * 1,500,000,000 bytes gives 150,000,000; mContext is set by load before this runs inside it.
     */
    private long getAvailableMemory() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) Objects.requireNonNull(mContext.getSystemService(Context.ACTIVITY_SERVICE))).getMemoryInfo(memoryInfo);

        return memoryInfo.availMem / 10;
    }

    /**
     * Fire-and-forget: the callable runs on the single worker in submission order, and the caller
     * neither waits for it nor sees its result.
     */
    private void async(Callable<Void> callable) {
        Observable.fromCallable(callable).subscribeOn(mScheduler).subscribe();
    }
}
