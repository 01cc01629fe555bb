package dratedex;

import java.util.TimerTask;

/**
 * Scheduled by MyGameCanvas.startTimer. Each run repaints the canvas, and each paint is one frame.
 */
public class GameAnimation extends TimerTask {

    private MyGameCanvas canvas;

    public GameAnimation(MyGameCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        canvas.repaint();
    }
}
