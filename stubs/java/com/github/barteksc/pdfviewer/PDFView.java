// Stand-in for the PDF viewer (not served here): reads the document, counts its pages and reports them; it draws nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnRenderListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class PDFView extends RelativeLayout {

    private static final String TAG = "PDFView";
    /** A page object's type entry; "/Type /Pages" (the page tree) does not match. */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z0-9])");
    private static final Pattern STREAM = Pattern.compile("stream\\r?\\n");
    private static final byte[] END_STREAM = "endstream".getBytes(StandardCharsets.ISO_8859_1);

    private int pageCount;
    private int currentPage;
    private float zoom = 1f;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(() -> getContext().getAssets().open(assetName));
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(() -> stream);
    }

    /** Fits the page to the view's width, which is zoom 1, and moves to it. */
    public void fitToWidth(int page) {
        currentPage = page;
        zoom = 1f;
    }

    public void zoomTo(float zoom) {
        this.zoom = zoom;
    }

    public float getZoom() {
        return zoom;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Counts page objects in the file and, where none stand in plain text, inside its compressed
     * streams (object streams of newer PDFs).
     */
    static int countPages(byte[] document) {
        int pages = count(new String(document, StandardCharsets.ISO_8859_1));
        if (pages > 0) {
            return pages;
        }
        Matcher stream = STREAM.matcher(new String(document, StandardCharsets.ISO_8859_1));
        int from = 0;
        while (stream.find(from)) {
            int start = stream.end();
            int end = indexOf(document, END_STREAM, start);
            if (end < 0) {
                break;
            }
            Inflater inflater = new Inflater();
            inflater.setInput(document, start, end - start);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            try {
                while (!inflater.finished() && !inflater.needsInput()) {
                    int n = inflater.inflate(buffer);
                    if (n == 0 && inflater.needsDictionary()) {
                        break;
                    }
                    out.write(buffer, 0, n);
                }
            } catch (DataFormatException notDeflated) {
                // a stream in another encoding holds no page objects we can read
            } finally {
                inflater.end();
            }
            pages += count(new String(out.toByteArray(), StandardCharsets.ISO_8859_1));
            from = end + END_STREAM.length;
        }
        return pages;
    }

    private static int count(String text) {
        Matcher page = PAGE.matcher(text);
        int pages = 0;
        while (page.find()) {
            pages++;
        }
        return pages;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private interface DocumentSource {
        InputStream open() throws IOException;
    }

    public class Configurator {
        private final DocumentSource source;
        private int defaultPage;
        private OnRenderListener onRenderListener;

        private Configurator(DocumentSource source) {
            this.source = source;
        }

        /** Nothing is drawn, so there is nothing to swipe: accepted and ignored. */
        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        /** Accepted and ignored, as enableSwipe. */
        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        /** Accepted and ignored, as enableSwipe. */
        public Configurator enableAntialiasing(boolean enable) {
            return this;
        }

        public Configurator onRender(OnRenderListener listener) {
            onRenderListener = listener;
            return this;
        }

        /**
         * Reads the whole document now; the page count is reported on the main thread afterwards,
         * as a first render would be. A document that cannot be read is logged and not reported.
         */
        public void load() {
            byte[] document;
            try (InputStream in = source.open()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                document = out.toByteArray();
            } catch (IOException e) {
                Log.e(TAG, "load pdf error", e);
                return;
            }
            pageCount = countPages(document);
            currentPage = Math.max(0, Math.min(defaultPage, pageCount - 1));
            OnRenderListener listener = onRenderListener;
            if (listener != null) {
                int pages = pageCount;
                new Handler(Looper.getMainLooper()).post(() -> listener.onInitiallyRendered(pages));
            }
        }
    }
}
