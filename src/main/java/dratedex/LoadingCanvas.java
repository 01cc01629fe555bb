package dratedex;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * First screen. It shows while the images that the menu and the game share load, then hands on
 * to the menu.
 */
public class LoadingCanvas extends Canvas implements Runnable {

    // pause is a strip of two frames side by side: frame 0 shows while paused, frame 1 while running.
    public static Image pause, back;
    public static Sprite pauseSprite;
    private DrateDex AppMidlet;
    private int ScreenW = Constants.CANVAS_WIDTH;
    private int ScreenH = Constants.CANVAS_HEIGHT;

    LoadingCanvas(DrateDex appMidlet) {
        setFullScreenMode(true);
        AppMidlet = appMidlet;
    }

    protected void showNotify() {
        // Loading starts once this screen is up, so the menu it hands on to comes after it.
        new Thread(this).start();
    }

    public void run() {
        int adHeight = 50 - MenuCanvas.AdsHeightDisplacement;
        try {
            pause = scaleImage(Image.createImage("/res/menu/pause.png"), ScreenW / 4, ScreenW / 8);
            back = scaleImage(Image.createImage("/res/menu/back.png"), ScreenW / 8, ScreenW / 8);
            MenuCanvas.addImg1 = scaleImage(Image.createImage("/res/ads/top.png"), ScreenW, adHeight);
            MenuCanvas.addImg = scaleImage(Image.createImage("/res/ads/bottom.png"), ScreenW, adHeight);
            MenuCanvas.iFScreen = scaleImage(Image.createImage("/res/menu/panel.png"), ScreenW * 4 / 5, ScreenH / 4);
        } catch (IOException ex) {
            System.out.println("Exception run--LoadingCanvas " + ex);
        }
        AppMidlet.StartMenuScreen();
    }

    protected void paint(Graphics g) {
        g.setColor(25, 25, 25);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(255, 255, 255);
        g.drawString("Loading...", getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.BASELINE);
    }

    // Nearest-pixel resize to w x h that keeps the alpha channel.
    public static Image scaleImage(Image image, int w, int h) {
        int srcW = image.getWidth();
        int srcH = image.getHeight();
        int[] src = new int[srcW * srcH];
        image.getRGB(src, 0, srcW, 0, 0, srcW, srcH);
        int[] dst = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                dst[y * w + x] = src[(y * srcH / h) * srcW + x * srcW / w];
            }
        }
        return Image.createRGBImage(dst, w, h, true);
    }
}
