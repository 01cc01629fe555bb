package dratedex.resource;

import dratedex.LoadingCanvas;
import dratedex.MyGameCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The player's car. MyGameCanvas moves its sprite by mMovementX each frame that 4 or 6 is held.
 */
public class Car {

    public int mMovementX;
    private MyGameCanvas canvas;
    private Image carImage;
    private Sprite carSprite;
    private int mWidth, mHeight;

    public Car(MyGameCanvas canvas) {
        this.canvas = canvas;
        mWidth = canvas.ScreenW / 6;
        mHeight = canvas.ScreenH / 8;
        // The centred start (ScreenW / 2 - mWidth / 2) is a whole number of steps from each edge.
        mMovementX = canvas.ScreenW / 48;
    }

    public void load() {
        try {
            carImage = LoadingCanvas.scaleImage(Image.createImage("/res/items/car.png"), mWidth, mHeight);
        } catch (IOException ex) {
            System.out.println("Exception load--Car " + ex);
        }
    }

    public void createSprite() {
        carSprite = new Sprite(carImage);
    }

    public Sprite getSprite() {
        return carSprite;
    }

    // Centred across, with its bottom offset px above the bottom of the screen.
    public void setPosition(int offset) {
        carSprite.setPosition(canvas.ScreenW / 2 - mWidth / 2, canvas.ScreenH - offset - mHeight);
    }

    public void repeatFrame() {
        carSprite.nextFrame();
    }

    public void draw(Graphics g) {
        carSprite.paint(g);
    }
}
