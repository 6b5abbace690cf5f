/*
 * Stand-in for the phone's Nokia UI API (not served anywhere): the drawing calls the canvases make
 * beyond MIDP Graphics.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {
    int FLIP_HORIZONTAL = 1;

    void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
