package dratedex.resource;

import dratedex.LoadingCanvas;
import dratedex.MyGameCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A falling coin. Its strip has one frame: MicroEmulator 2.0.4's pixel-level collidesWith throws
 * for any frame but the first, and the coin is tested against the car.
 */
public class Coin {

    private Image coinImage;
    private Sprite coinSprite;
    private int mSize, mMovementY;

    public Coin(MyGameCanvas canvas) {
        mSize = canvas.ScreenW / 12;
        mMovementY = canvas.ScreenH / 80;
    }

    public void load() {
        try {
            coinImage = LoadingCanvas.scaleImage(Image.createImage("/res/items/coin.png"), mSize, mSize);
        } catch (IOException ex) {
            System.out.println("Exception load--Coin " + ex);
        }
    }

    public void createSprite() {
        coinSprite = new Sprite(coinImage);
    }

    public Sprite getSprite() {
        return coinSprite;
    }

    public void setVisibility(boolean visible) {
        coinSprite.setVisible(visible);
    }

    public void setPosition(int x, int y) {
        coinSprite.setPosition(x, y);
    }

    public void move() {
        coinSprite.move(0, mMovementY);
    }

    public void repeatFrame() {
        coinSprite.nextFrame();
    }

    public void draw(Graphics g) {
        coinSprite.paint(g);
    }
}
