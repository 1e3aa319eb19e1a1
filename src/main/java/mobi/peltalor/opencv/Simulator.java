/*
 * Declares Java entry points into a native library named "simulator", plus listener interfaces
 * through which native code can pass back a bitmap or a boolean status. Every native method is
 * static synchronized, so calls from different threads take the Simulator class lock one at a
 * time.
 */
package mobi.peltalor.opencv;

import android.graphics.Bitmap;

public class Simulator {

    public interface OnUpdateListener {
        void onUpdate(Bitmap bitmap);
    }

    public interface OnUndoListener {
        void onUpdate(boolean status);
    }

    public interface OnEraserListener {
        void onUpdate(boolean status);
    }

    public enum Event {
        MOVE, DOWN, UP
    }

    public enum Tool {
        PAINT, ERASER
    }

    public static native synchronized void init(
            Bitmap bitmap,
            long node,
            OnUpdateListener onUpdate,
            OnUndoListener onUndo,
            OnEraserListener onEraser);

    public static native synchronized void touch(int v, int c, int x, int y);

    public static native synchronized int totalAreas();

    public static native synchronized int totalUndos();

    public static native synchronized int[] getColors();

    public static native synchronized void tool(int tool);

    public static native synchronized void undo();

    public static native synchronized void erase(Bitmap bitmap);

    public static native synchronized void enableLog();

    public static native synchronized void destroy();

    static {
        // Runs once when the class initializes; if the library cannot be found, an
        // UnsatisfiedLinkError is thrown and no native method can be called.
        System.loadLibrary("simulator");
    }
}
