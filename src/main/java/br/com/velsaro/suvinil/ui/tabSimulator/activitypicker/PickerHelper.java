/*
 * Returns a file Uri for picker.jpg in the app's internal files directory, so every call points at
 * the same location.
 */
package br.com.velsaro.suvinil.ui.tabSimulator.activitypicker;

import android.net.Uri;

import br.com.velsaro.suvinil.utils.simulator.application.App;

import java.io.File;

public class PickerHelper {
    private static final String FILE_NAME = "picker.jpg";

    public static Uri getUri() {
        return Uri.fromFile(new File(App.get().getFilesDir(), FILE_NAME));
    }
}
