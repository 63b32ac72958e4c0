/*
 * Stand-in for the Nokia UI API class of the same name, which no registry serves: hands the
 * DirectGraphics drawing on to MIDP 2.0 Graphics.drawRegion.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Access to DirectGraphics.
 */
public class DirectUtils {

    /**
     * Get a DirectGraphics that draws on a Graphics
     * @param graphics graphics to draw on
     * @return the DirectGraphics
     */
    public static DirectGraphics getDirectGraphics(final Graphics graphics) {
        return new DirectGraphics() {
            public void drawImage(Image image, int x, int y, int anchor, int manipulation) {
                int transform = (manipulation & FLIP_HORIZONTAL) != 0
                    ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE;
                graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y,
                    anchor);
            }
        };
    }
}
