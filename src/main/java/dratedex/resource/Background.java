/*
 * Scrolls the road downward in an endless loop. load scales the road image to the screen,
 * setCoordinates zeroes the offset before play, repeat advances it once per frame, and draw paints
 * two stacked copies from that offset.
 */
package dratedex.resource;

import dratedex.LoadingCanvas;
import dratedex.MyGameCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The road: a screen-sized image drawn twice, one above the other, that scrolls down and wraps.
 */
public class Background {

    private MyGameCanvas canvas;
    private Image roadImage;
    private int mPositionY;
    private int mMovementY;

    public Background(MyGameCanvas canvas) {
        this.canvas = canvas;
        mMovementY = canvas.ScreenH / 64;
    }

    public void load() {
        try {
            roadImage = LoadingCanvas.scaleImage(Image.createImage("/res/items/road.png"), canvas.ScreenW, canvas.ScreenH);
        } catch (IOException ex) {
            System.out.println("Exception load--Background " + ex);
        }
    }

    public void setCoordinates() {
        mPositionY = 0;
    }

    /**
     * Steps ScreenH / 64 px (5 on a 320 px screen) and wraps at ScreenH, so the offset stays
     * within 0 to ScreenH − 1 and the two copies always cover the screen.
     */
    public void repeat() {
        mPositionY += mMovementY;
        if (mPositionY >= canvas.ScreenH) {
            mPositionY -= canvas.ScreenH;
        }
    }

    public void draw(Graphics g) {
        g.drawImage(roadImage, 0, mPositionY, Graphics.TOP | Graphics.LEFT);
        g.drawImage(roadImage, 0, mPositionY - canvas.ScreenH, Graphics.TOP | Graphics.LEFT);
    }
}
