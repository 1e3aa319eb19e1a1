/*
 * Event carrying the chosen simulator tool, returned unchanged through getTool.
 */
package br.com.velsaro.suvinil.utils.simulator.core.event;

import mobi.peltalor.opencv.Simulator;

public class ToolSelectedEvent {

    private final Simulator.Tool mTool;

    public ToolSelectedEvent(Simulator.Tool tool) {
        mTool = tool;
    }

    public Simulator.Tool getTool() {
        return mTool;
    }
}
