package dratedex;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. It shows the loading screen once, then the menu, from which each Play starts a new
 * game.
 */
public class DrateDex extends MIDlet {

    private boolean started = false;

    protected void startApp() {
        // startApp runs again after a pause; the loading screen only shows on the first start.
        if (!started) {
            started = true;
            Display.getDisplay(this).setCurrent(new LoadingCanvas(this));
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void StartMenuScreen() {
        Display.getDisplay(this).setCurrent(new MenuCanvas(this));
    }

    public void StartGameScreen() {
        // A game left on the full-screen ad must not bring it back into the new game.
        MyGameCanvas.CurrentScreen = MyGameCanvas.GScreen;
        Display.getDisplay(this).setCurrent(new MyGameCanvas(this));
    }

    public void ExitMidlet() {
        destroyApp(true);
        notifyDestroyed();
    }
}
