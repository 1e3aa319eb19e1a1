/*
 * Outcome of a connect attempt, which the connector delivers on the main thread.
 */
package com.zalbevia.picoio.hardware;

public interface PicoConnectorListener {
    void onConnectSuccess(Pico pico);
    void onConnectFail(PicoError errCode);
}
