/*
 * A truck sprite that starts at the top of one lane and falls. The constructor splits the screen
 * width into count lanes; load(i) picks the image truck<i>.png, and setPosition, move and
 * setVisibility let the caller start, drop and hide it.
 */
package dratedex.resource;

import dratedex.LoadingCanvas;
import dratedex.MenuCanvas;
import dratedex.MyGameCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A truck that drives down one of the road's lanes.
 */
public class Truck {

    private Image truckImage;
    private Sprite truckSprite;
    private int mWidth, mHeight, mLaneWidth, mMovementY;

    public Truck(MyGameCanvas canvas, int count) {
        mWidth = canvas.ScreenW / 6;
        mHeight = canvas.ScreenH / 6;
        mLaneWidth = canvas.ScreenW / count;
        mMovementY = canvas.ScreenH / 80;
    }

    public void load(int i) {
        try {
            truckImage = LoadingCanvas.scaleImage(Image.createImage("/res/items/truck" + i + ".png"), mWidth, mHeight);
        } catch (IOException ex) {
            System.out.println("Exception load--Truck " + ex);
        }
    }

    public void createSprite(int i) {
        truckSprite = new Sprite(truckImage);
    }

    public Sprite getSprite() {
        return truckSprite;
    }

    // The start of lane i: centred in the lane, just under the top banner.
    public void setPosition(int i) {
        // On a 240 px screen with three lanes: lane 80, truck 40 wide, so x = 80i + 20 and its
        // centre is 80i + 40; y is the banner height, 35 on a 320 px screen (50 − 15).
        truckSprite.setPosition(i * mLaneWidth + (mLaneWidth - mWidth) / 2, MenuCanvas.addImg.getHeight());
    }

    public void setVisibility(boolean visible) {
        truckSprite.setVisible(visible);
    }

    public void move() {
        truckSprite.move(0, mMovementY);
    }

    public void draw(Graphics g) {
        truckSprite.paint(g);
    }
}
