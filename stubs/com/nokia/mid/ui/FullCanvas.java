/*
 * Stand-in for the phone's Nokia UI API (not served anywhere): a Canvas that takes the whole
 * screen. The soft key codes are the ones MicroEmulator delivers for its left and right soft keys.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
    public static final int KEY_SOFTKEY1 = -6;
    public static final int KEY_SOFTKEY2 = -7;

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
