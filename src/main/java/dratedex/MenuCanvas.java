package dratedex;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Menu screen: Play and Exit between the two banner ads. LoadingCanvas loads the banners and the
 * exit panel before the first game.
 */
public class MenuCanvas extends Canvas {

    // Stand-in for the ad network, which is not rebuilt: the banners are placeholder images in the
    // jar, and their addresses point at this machine.
    public static Image addImg1, addImg, iFScreen;
    public static String addURL = "http://localhost/ads/top";
    public static String addURL1 = "http://localhost/ads/bottom";
    // The same rule as MyGameCanvas: on screens of 320 px or less both ads move 15 px outward.
    public static int AdsHeightDisplacement = (Constants.CANVAS_HEIGHT <= 320) ? 15 : 0;
    private String[] menuItems = {"Play", "Exit"};
    private int selectedMenu = 0;
    private Font menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    private DrateDex AppMidlet;
    private int ScreenW = Constants.CANVAS_WIDTH;
    private int ScreenH = Constants.CANVAS_HEIGHT;

    MenuCanvas(DrateDex appMidlet) {
        setFullScreenMode(true);
        AppMidlet = appMidlet;
    }

    // Item i is one font height tall: Play above the middle of the screen, Exit below it.
    private int itemY(int i) {
        return ScreenH / 2 + (2 * i - 1) * menuFont.getHeight();
    }

    protected void paint(Graphics g) {
        g.setColor(25, 25, 25);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setFont(menuFont);
        for (int i = 0; i < menuItems.length; i++) {
            if (i == selectedMenu) {
                g.setColor(0, 255, 0);
                g.fillRect(ScreenW / 4, itemY(i), ScreenW / 2, menuFont.getHeight());
                g.setColor(0, 0, 0);
            } else {
                g.setColor(255, 255, 255);
            }
            g.drawString(menuItems[i], ScreenW / 2, itemY(i), Graphics.HCENTER | Graphics.TOP);
        }
        g.drawImage(addImg1, 0, 50 - AdsHeightDisplacement, Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(addImg, 0, ScreenH - 50 + AdsHeightDisplacement, Graphics.TOP | Graphics.LEFT);
    }

    protected void keyPressed(int keyCode) {
        if (keyCode == -1 || keyCode == -2) {
            // Two items: up and down both move to the other one.
            selectedMenu = 1 - selectedMenu;
        } else if (keyCode == -5) {
            select(selectedMenu);
        }
        repaint();
    }

    protected void pointerReleased(int x, int y) {
        for (int i = 0; i < menuItems.length; i++) {
            if (y >= itemY(i) && y < itemY(i) + menuFont.getHeight()) {
                select(i);
            }
        }
    }

    private void select(int item) {
        if (item == 0) {
            AppMidlet.StartGameScreen();
        } else {
            AppMidlet.ExitMidlet();
        }
    }
}
