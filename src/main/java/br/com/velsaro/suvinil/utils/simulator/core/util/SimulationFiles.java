/*
 * Turns a simulation into a JPEG in the public Pictures folder and reports the outcome to a
 * listener. The first save inflates a background layout, adds one color card per model, snapshots
 * the whole view into a bitmap and passes it to the second save. That overload writes the bitmap
 * on the thread pool and asks the media scanner to index it. It then calls onSuccess or onError
 * from onPostExecute. isWritable and getDir gate the write, so nothing is written without mounted
 * external storage and an existing folder.
 */
package br.com.velsaro.suvinil.utils.simulator.core.util;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.velsaro.suvinil.R;
import br.com.velsaro.suvinil.data.models.presentation.ColorModel;
import br.com.velsaro.suvinil.ui.base.BaseActivity;
import br.com.velsaro.suvinil.utils.simulator.application.App;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class SimulationFiles {

    /**
     * Inflation and the snapshot happen on the calling thread; the views take the content root as
     * parent for layout params but are not attached to it.
     */
    public static void save(BaseActivity activity, Bitmap background, List<ColorModel> colors, OnSaveListener listener) {
        final SimulationSavedView savedView = new SimulationSavedView(activity);
        savedView.bind(background);
        for (ColorModel color : colors) {
            SimulationSavedColorView savedColorView = new SimulationSavedColorView(activity);
            savedColorView.bind(color);
            // Color cards are appended in list order after the layout's existing children.
            savedView.view.addView(savedColorView.view);
        }
        Bitmap bitmap = Views.snapshot(savedView.view);
        save(bitmap, listener);
    }

    public static void save(Bitmap bitmap, OnSaveListener listener) {
        new AsyncTask<Bitmap, Void, Boolean>() {

            // These fields carry the bitmap and file from doInBackground to onPostExecute; mFile
            // stays null when the write is skipped.
            Bitmap mBitmap;
            File mFile;

            @Override
            protected Boolean doInBackground(Bitmap... params) {
                if (isWritable()) {
                    mBitmap = params[0];
                    File folder = getDir();
                    if (folder != null) {
                        // Each save is named after the current System.currentTimeMillis value with
                        // a .jpg suffix.
                        mFile = new File(folder, System.currentTimeMillis() + ".jpg");
                        try {
                            // try-with-resources closes the stream before the scan, so the scanner
                            // sees the finished file.
                            try (FileOutputStream fileOutputStream = new FileOutputStream(mFile)) {
                                mBitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fileOutputStream);
                                fileOutputStream.flush();
                            }
                            // No completion callback is passed, so the task returns true without
                            // waiting for indexing.
                            MediaScannerConnection.scanFile(App.get(), new String[] {
                                    mFile.toString()
                            }, null, null);
                            return true;
                        } catch (Exception e) {
                            // Any write or scan failure is logged and falls through to return
                            // false.
                            Log.e(TAG, String.valueOf(e.getMessage()), e);
                        }
                    }
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // onPostExecute runs on the main thread, so listener code may touch views.
                if (result) {
                    listener.onSuccess(mBitmap, mFile);
                } else {
                    listener.onError();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bitmap);
    }

    /**
     * The suppression covers getExternalStoragePublicDirectory, which is deprecated.
     */
    @SuppressWarnings("deprecation")
    public static File getDir() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), FOLDER);
        // The folder is returned if it already exists or is created now; null makes the save end
        // in onError.
        if (file.exists() || file.mkdirs()) {
            return file;
        }
        return null;
    }

    private static boolean isWritable() {
        // Only MEDIA_MOUNTED counts, so a read-only mount fails this check.
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * onSuccess gets the saved bitmap and its file; onError carries nothing and covers every
     * failed step.
     */
    public interface OnSaveListener {

        void onSuccess(Bitmap bitmap, File file);

        void onError();
    }

    /**
     * Holds the inflated background layout and the image view showing the simulation bitmap.
     */
    static class SimulationSavedView {

        final ViewGroup view;
        final ImageView vImage;

        private SimulationSavedView(BaseActivity activity) {
            ViewGroup root = activity.findViewById(android.R.id.content);
            view = (ViewGroup) activity.getLayoutInflater()
                    .inflate(R.layout.layout_simulation_saved, root, false);
            vImage = view.findViewById(R.id.image);
        }

        private void bind(Bitmap bitmap) {
            vImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Holds one inflated color card: its container, name, code and logo views.
     */
    static class SimulationSavedColorView {

        final ViewGroup view;
        final ViewGroup vContainer;
        final TextView vName;
        final TextView vCode;
        final ImageView vLogo;

        private SimulationSavedColorView(BaseActivity activity) {
            ViewGroup root = activity.findViewById(android.R.id.content);
            view = (ViewGroup) activity.getLayoutInflater()
                    .inflate(R.layout.layout_simulation_saved_color, root, false);
            vContainer = view.findViewById(R.id.container);
            vName = view.findViewById(R.id.name);
            vCode = view.findViewById(R.id.code);
            vLogo = view.findViewById(R.id.logo);
        }

        private void bind(ColorModel color) {
            vContainer.setBackgroundColor(color.getColor());
            // Rebranding colors show an empty name but still show their code.
            if (!color.isRebrandingColor()) {
                vName.setText(color.getName());
            } else {
                vName.setText("");
            }
            // A bright value of 0 selects the off text color and white logo; any other value
            // selects the on colors and black logo.
            if (color.getBright() == 0) {
                vName.setTextColor(ContextCompat.getColor(view.getContext(), R.color.color_bright_off));
            } else {
                vName.setTextColor(ContextCompat.getColor(view.getContext(), R.color.color_bright_on_simulator));
            }
            vCode.setText(color.getCode());
            if (color.getBright() == 0) {
                vCode.setTextColor(ContextCompat.getColor(view.getContext(), R.color.color_bright_off));
            } else {
                vCode.setTextColor(ContextCompat.getColor(view.getContext(), R.color.color_bright_on_simulator));
            }
            if (color.getBright() == 0) {
                vLogo.setImageResource(R.drawable.ic_suvinil_white);
            } else {
                vLogo.setImageResource(R.drawable.ic_suvinil_black);
            }
        }
    }

    private static final String TAG = "SimulationFiles";
    private static final String FOLDER = "Suvinil";
    /**
     * JPEG quality for saved simulations on the 0 to 100 scale.
     */
    private static final int QUALITY = 95;
}
