package dratedex;

/**
 * The one screen size the game is drawn for. MyGameCanvas blocks the game on any other size.
 */
public class Constants {

    public static final int CANVAS_WIDTH = 240;
    public static final int CANVAS_HEIGHT = 320;
}
