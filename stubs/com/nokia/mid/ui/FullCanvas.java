/*
 * Stand-in for the Nokia UI API class of the same name, which no registry serves: a Canvas that
 * covers the whole screen, for running the MIDlet in MicroEmulator.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * A Canvas in full-screen mode.
 */
public abstract class FullCanvas extends Canvas {

    /**
     * Constructor: switches the canvas to full-screen mode
     */
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
