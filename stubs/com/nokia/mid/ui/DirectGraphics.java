/*
 * Stand-in for the Nokia UI API interface of the same name, which no registry serves: only the
 * flipped image drawing that PujaCanvas calls.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/**
 * Drawing with image manipulation.
 */
public interface DirectGraphics {

    /**
     * Mirrors the image left to right
     */
    int FLIP_HORIZONTAL = 0x2000;

    /**
     * Draw an image
     * @param image image to draw
     * @param x x coordinate of the anchor point
     * @param y y coordinate of the anchor point
     * @param anchor anchor, as in Graphics.drawImage
     * @param manipulation FLIP_HORIZONTAL, or 0 to draw the image as it is
     */
    void drawImage(Image image, int x, int y, int anchor, int manipulation);
}
