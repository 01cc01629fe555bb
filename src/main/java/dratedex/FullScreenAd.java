package dratedex;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stand-in for the ad network's full-screen ad, which is not rebuilt: a placeholder image in the
 * jar. A key or a tap closes it and uses it up, and the game screen comes back.
 */
public class FullScreenAd {

    // null when there is no ad to show
    public static Image addImg;

    public FullScreenAd(DrateDex appMidlet) {
    }

    public void LoadImages(int w, int h) {
        try {
            addImg = LoadingCanvas.scaleImage(Image.createImage("/res/ads/fullscreen.png"), w, h);
        } catch (IOException ex) {
            System.out.println("Exception LoadImages--FullScreenAd " + ex);
        }
    }

    public void DrawFullScreenAd(Graphics g) {
        g.drawImage(addImg, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public void keyPressed(int key) {
        close();
    }

    public void pointerReleased(int x, int y) {
        close();
    }

    private void close() {
        addImg = null;
        MyGameCanvas.CurrentScreen = MyGameCanvas.GScreen;
        MyGameCanvas.gameBeginB = true;
    }
}
