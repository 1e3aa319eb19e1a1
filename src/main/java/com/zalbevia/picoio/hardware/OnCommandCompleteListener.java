/*
 * Callback with no data, used by CalibrationCommand to signal a finished calibration.
 */
package com.zalbevia.picoio.hardware;

interface OnCommandCompleteListener {
    void onCommandComplete();
}
