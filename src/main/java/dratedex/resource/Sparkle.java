/*
 * Plays a four-frame sparkle animation once. load scales the strip to four squares of ScreenW / 8
 * (30 px on a 240 px screen) side by side, and createSprite cuts it into those frames. sparkleB
 * tells the caller the effect is running: the caller sets it, and sparkleEffect clears it after
 * the last frame.
 */
package dratedex.resource;

import dratedex.LoadingCanvas;
import dratedex.MyGameCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The sparkle that plays once where a coin is caught.
 */
public class Sparkle {

    private static final int FRAMES = 4;
    private Image sparkleImage;
    private Sprite sparkleSprite;
    private int mSize;
    private boolean sparkleB;

    public Sparkle(MyGameCanvas canvas) {
        mSize = canvas.ScreenW / 8;
    }

    public void load() {
        try {
            sparkleImage = LoadingCanvas.scaleImage(Image.createImage("/res/items/sparkle.png"), mSize * FRAMES, mSize);
        } catch (IOException ex) {
            System.out.println("Exception load--Sparkle " + ex);
        }
    }

    public void createSprite() {
        sparkleSprite = new Sprite(sparkleImage, mSize, mSize);
    }

    public Sprite getSprite() {
        return sparkleSprite;
    }

    public boolean getSparkleB() {
        return sparkleB;
    }

    public void setSparkleB(boolean b) {
        sparkleB = b;
    }

    // The next frame; after the last one the sparkle hides, rewinds and stops.
    public void sparkleEffect() {
        // Frames 0 to 2 advance, so from frame 0 three calls reach frame 3 and the fourth hides
        // it; the rewind lets the next sparkle start at frame 0.
        if (sparkleSprite.getFrame() < FRAMES - 1) {
            sparkleSprite.nextFrame();
        } else {
            sparkleSprite.setFrame(0);
            sparkleSprite.setVisible(false);
            sparkleB = false;
        }
    }

    public void draw(Graphics g) {
        sparkleSprite.paint(g);
    }
}
