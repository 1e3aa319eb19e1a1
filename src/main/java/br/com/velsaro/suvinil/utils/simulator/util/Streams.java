/*
 * Copies one stream into another in 1024-byte chunks until read returns -1, then closes both. I/O
 * failures are logged under TAG instead of thrown, so callers cannot tell a partial copy from a
 * full one.
 */
package br.com.velsaro.suvinil.utils.simulator.util;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

public class Streams {

    private static final String TAG = "Streams";

    private Streams() {
    }

    public static void copy(InputStream in, OutputStream out) {
        try {
            byte[] buffer = new byte[1024];
            int read;

            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }

        } catch (IOException e) {
            Log.e(TAG, Objects.toString(e.getMessage()));
        } finally {
            // Both streams are closed even after a failure, output first, so neither can be used
            // afterwards.
            close(out);
            close(in);
        }
    }

    /**
     * A failure to close is only logged.
     */
    private static void close(Closeable stream) {
        try {
            stream.close();
        } catch (IOException e) {
            Log.e(TAG, Objects.toString(e.getMessage()));
        }
    }
}
