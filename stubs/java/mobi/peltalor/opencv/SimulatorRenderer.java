// Stand-in for the renderer of the native library "simulator", which is not in the tree: the small
// JNI library built from stubs/native/simulator.c forwards each native method of Simulator here.
// A touch fills the region around the point whose photo colours are like the touched one (a flood
// fill over the original photo) with the colour, or with the photo again for the eraser.
package mobi.peltalor.opencv;

import android.graphics.Bitmap;
import android.util.Log;

import java.nio.IntBuffer;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

final class SimulatorRenderer {

    /** Largest sum of channel differences from the touched colour that still counts as alike. */
    private static final int LIKENESS = 60;

    private static Bitmap sBitmap;
    private static Bitmap sWork;
    private static int sWidth;
    private static int sHeight;
    private static int[] sOriginal;
    private static int[] sPixels;
    /** The area each pixel was painted in (0: unpainted), and each area's colour by its number. */
    private static int[] sAreas;
    private static int[] sAreaColors;
    private static int sStroke;
    private static boolean sTouching;
    private static int sTool;
    private static boolean sLog;
    private static final ArrayDeque<Object[]> sUndos = new ArrayDeque<>();
    private static Simulator.OnUpdateListener sOnUpdate;
    private static Simulator.OnUndoListener sOnUndo;
    private static Simulator.OnEraserListener sOnEraser;

    static void init(Bitmap bitmap, long node, Simulator.OnUpdateListener onUpdate,
                     Simulator.OnUndoListener onUndo, Simulator.OnEraserListener onEraser) {
        sBitmap = bitmap;
        sWork = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        sWidth = bitmap.getWidth();
        sHeight = bitmap.getHeight();
        sOriginal = new int[sWidth * sHeight];
        bitmap.getPixels(sOriginal, 0, sWidth, 0, 0, sWidth, sHeight);
        sPixels = sOriginal.clone();
        sAreas = new int[sOriginal.length];
        sAreaColors = new int[16];
        sStroke = 0;
        sTouching = false;
        sTool = Simulator.Tool.PAINT.ordinal();
        sUndos.clear();
        sOnUpdate = onUpdate;
        sOnUndo = onUndo;
        sOnEraser = onEraser;
    }

    static void touch(int event, int color, int x, int y) {
        if (sBitmap == null || x < 0 || y < 0 || x >= sWidth || y >= sHeight) return;
        if (sLog) Log.d("Simulator", "touch " + Simulator.Event.values()[event] + " " + x + "," + y);
        boolean eraser = sTool == Simulator.Tool.ERASER.ordinal();
        if (event == Simulator.Event.DOWN.ordinal()) {
            sUndos.push(new Object[]{sPixels.clone(), sAreas.clone()});
            sTouching = true;
            if (!eraser) {
                if (++sStroke == sAreaColors.length) sAreaColors = Arrays.copyOf(sAreaColors, sStroke * 2);
                sAreaColors[sStroke] = color | 0xFF000000;
            }
        }
        if (!sTouching) return;
        int p = y * sWidth + x;
        // A move over the region this stroke already filled changes nothing.
        if (event != Simulator.Event.UP.ordinal() && (eraser ? sAreas[p] != 0 : sAreas[p] != sStroke)) {
            fill(x, y, eraser ? 0 : sStroke);
        }
        if (event == Simulator.Event.UP.ordinal()) {
            sTouching = false;
            notifyListeners();
        }
    }

    /** Fills the 4-connected region around (x, y) of photo colours like the one at (x, y). */
    private static void fill(int x, int y, int area) {
        int seed = sOriginal[y * sWidth + x];
        boolean[] seen = new boolean[sPixels.length];
        int[] stack = new int[sPixels.length];
        int top = 0;
        stack[top++] = y * sWidth + x;
        seen[y * sWidth + x] = true;
        while (top > 0) {
            int p = stack[--top];
            sAreas[p] = area;
            sPixels[p] = area == 0 ? sOriginal[p] : sAreaColors[area];
            int px = p % sWidth;
            int py = p / sWidth;
            int[] next = {px > 0 ? p - 1 : -1, px < sWidth - 1 ? p + 1 : -1, py > 0 ? p - sWidth : -1, py < sHeight - 1 ? p + sWidth : -1};
            for (int n : next) {
                if (n >= 0 && !seen[n] && alike(sOriginal[n], seed)) {
                    seen[n] = true;
                    stack[top++] = n;
                }
            }
        }
        draw();
    }

    private static boolean alike(int a, int b) {
        return Math.abs(((a >> 16) & 0xFF) - ((b >> 16) & 0xFF)) + Math.abs(((a >> 8) & 0xFF) - ((b >> 8) & 0xFF))
                + Math.abs((a & 0xFF) - (b & 0xFF)) <= LIKENESS;
    }

    /** Writes the pixels into the photo's own bitmap, as the native side writes into its memory. */
    private static void draw() {
        sWork.setPixels(sPixels, 0, sWidth, 0, 0, sWidth, sHeight);
        IntBuffer buffer = IntBuffer.allocate(sPixels.length);
        sWork.copyPixelsToBuffer(buffer);
        buffer.rewind();
        sBitmap.copyPixelsFromBuffer(buffer);
        sOnUpdate.onUpdate(sBitmap);
    }

    private static void notifyListeners() {
        sOnUndo.onUpdate(!sUndos.isEmpty());
        sOnEraser.onUpdate(totalAreas() > 0);
    }

    private static Set<Integer> areas() {
        Set<Integer> areas = new LinkedHashSet<>();
        if (sAreas != null) for (int a : sAreas) if (a != 0) areas.add(a);
        return areas;
    }

    static int totalAreas() {
        return areas().size();
    }

    static int totalUndos() {
        return sUndos.size();
    }

    static int[] getColors() {
        Set<Integer> colors = new LinkedHashSet<>();
        for (int a : areas()) colors.add(sAreaColors[a]);
        int[] result = new int[colors.size()];
        int i = 0;
        for (int c : colors) result[i++] = c;
        return result;
    }

    static void tool(int tool) {
        sTool = tool;
    }

    static void undo() {
        if (sUndos.isEmpty()) return;
        Object[] state = sUndos.pop();
        sPixels = (int[]) state[0];
        sAreas = (int[]) state[1];
        draw();
        notifyListeners();
    }

    /** Paints the photo back where the mask (white strokes on black, the photo's size) was drawn. */
    static void erase(Bitmap mask) {
        if (sBitmap == null) return;
        sUndos.push(new Object[]{sPixels.clone(), sAreas.clone()});
        int[] strokes = new int[sPixels.length];
        mask.getPixels(strokes, 0, sWidth, 0, 0, sWidth, sHeight);
        for (int p = 0; p < strokes.length; p++) {
            if ((strokes[p] & 0xFF) > 127) {
                sAreas[p] = 0;
                sPixels[p] = sOriginal[p];
            }
        }
        draw();
        notifyListeners();
    }

    static void enableLog() {
        sLog = true;
    }

    static void destroy() {
        sBitmap = null;
        sWork = null;
        sAreas = null;
        sUndos.clear();
    }
}
