/*
 * Holds one process-wide Application reference; get returns whatever set last stored, or null
 * before set runs.
 */
package br.com.velsaro.suvinil.utils.simulator.application;

import android.app.Application;

public class App {

    private static Application sApplication;

    public static Application get() {
        return sApplication;
    }

    public static void set(Application application) {
        sApplication = application;
    }

}
