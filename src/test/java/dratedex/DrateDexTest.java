/*
 * Runs DrateDex inside MicroEmulator's headless phone and checks it from outside. startPhone adds
 * a log listener and boots the phone once for the class; start waits for the menu. Each test opens
 * a game, cancels its Timer, drives it with key and pointer calls and paints frames into the
 * offscreen image, reading pixels and private fields through reflection. Static game state such as
 * score, screen and pause flags carries over between tests, so several tests set or null it first.
 */
package dratedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dratedex.resource.Background;
import dratedex.resource.Coin;
import dratedex.resource.Sparkle;
import dratedex.resource.Truck;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.log.Logger;
import org.microemu.log.LoggerAppender;
import org.microemu.log.LoggingEvent;

/**
 * Plays DrateDex in MicroEmulator's headless phone. Each game's Timer is stopped, and the test
 * paints the frames itself; a key or a tap also paints one frame, as on the phone.
 */
public class DrateDexTest {

    /**
     * The resizable device is made 240 × 320, the one size Constants allows, so the game does not
     * block on screen size.
     */
    static final String[] PHONE = {"--rms", "memory", "--appclassloader", "system",
            "--resizableDevice", "240", "320", "dratedex.DrateDex"};
    // The placeholder art's colours
    static final int ROAD = 0x5A5A5A, READY = 0x1EAAC8, PAUSE = 0xE69614, LEVEL_CLEAR = 0x1E783C,
            GAME_OVER = 0xC81E1E, GAME_WIN = 0xF0C828, PANEL = 0x14285A, FULL_SCREEN_AD = 0x3C1464;
    static DrateDex midlet;
    static Display display;
    static Vector screensSeen = new Vector();
    static Vector startScreens;
    /**
     * Log messages containing URL, filled by the appender from startPhone and emptied by
     * assertOpened.
     */
    static Vector requests = new Vector();
    Image frame = Image.createImage(240, 320);

    @BeforeClass
    public static void startPhone() throws Exception {
        // Added before the phone boots, so URL messages from every test reach requests.
        Logger.addAppender(new LoggerAppender() {
            public void append(LoggingEvent event) {
                if (event.getMessage().indexOf("URL") >= 0) {
                    requests.addElement(event.getMessage());
                }
            }
        });
        start();
    }

    /**
     * Boots the phone, grabs the running MIDlet and its Display, and snapshots the screens up to
     * the menu; a test that ends the MIDlet calls it again so later tests still have one.
     */
    static void start() throws Exception {
        Headless.main(PHONE);
        midlet = (DrateDex) MIDletBridge.getCurrentMIDlet();
        display = Display.getDisplay(midlet);
        screensSeen.removeAllElements();
        waitFor(MenuCanvas.class);
        startScreens = (Vector) screensSeen.clone();
    }

    // Waits for a screen of that class, noting each screen shown on the way.
    static Displayable waitFor(Class screen) throws Exception {
        // Polls up to 5000 times with 1 ms sleeps, so a screen that never comes fails the test
        // after at least five seconds.
        for (int i = 0; i < 5000; i++) {
            Displayable current = display.getCurrent();
            if (current != null && !screensSeen.contains(current.getClass())) {
                screensSeen.addElement(current.getClass());
            }
            if (screen.isInstance(current)) {
                return current;
            }
            Thread.sleep(1);
        }
        throw new AssertionError("no " + screen.getName() + " shown");
    }

    static MenuCanvas menu() throws Exception {
        // From a game screen, the menu is shown straight through the MIDlet rather than by Back.
        if (!(display.getCurrent() instanceof MenuCanvas)) {
            midlet.StartMenuScreen();
        }
        return (MenuCanvas) waitFor(MenuCanvas.class);
    }

    // Play from the menu; the game's own Timer stops, so the test paints each frame.
    MyGameCanvas play() throws Exception {
        // -5 selects the highlighted item, which is Play on a fresh MenuCanvas.
        menu().keyPressed(-5);
        MyGameCanvas game = (MyGameCanvas) waitFor(MyGameCanvas.class);
        // Without its Timer the game only moves when the test paints or a key or tap repaints.
        game.timer1.cancel();
        // The short wait and serviceRepaints let a repaint the Timer may already have queued
        // finish before the test takes over.
        Thread.sleep(60);
        game.serviceRepaints();
        return game;
    }

    MyGameCanvas playPastReady() throws Exception {
        MyGameCanvas game = play();
        // Forty frames is more than the ready image lasts in readyImageShowsThenPlayStarts, about
        // 33.
        frames(game, 40);
        return game;
    }

    void frames(MyGameCanvas game, int n) {
        for (int i = 0; i < n; i++) {
            game.paint(frame.getGraphics());
        }
    }

    void press(MyGameCanvas game, int key) {
        // The repaint a key asks for is painted at once, onto the phone's screen rather than into
        // frame, so a pixel check needs a frames call after it.
        game.keyPressed(key);
        game.serviceRepaints();
    }

    void tap(MyGameCanvas game, int x, int y) {
        game.pointerPressed(x, y);
        game.pointerReleased(x, y);
        game.serviceRepaints();
    }

    int pixel(int x, int y) {
        int[] rgb = new int[1];
        frame.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Drops alpha so a pixel compares with the 24-bit colour constants.
        return rgb[0] & 0xFFFFFF;
    }

    static Object get(Object o, String name) throws Exception {
        // getDeclaredField finds only fields declared on the object's own class, and setAccessible
        // reaches private ones.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static void set(Object o, String name, int value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.setInt(o, value);
    }

    static int intOf(MyGameCanvas game, String name) throws Exception {
        return ((Integer) get(game, name)).intValue();
    }

    static Sprite car(MyGameCanvas game) throws Exception {
        return ((dratedex.resource.Car) get(game, "gameCar")).getSprite();
    }

    static Truck[] trucks(MyGameCanvas game) throws Exception {
        // Hides every truck and puts each at the start of its own lane (index i), so a test begins
        // with an empty road.
        Truck[] trucks = (Truck[]) get(game, "gametruck");
        for (int i = 0; i < trucks.length; i++) {
            trucks[i].setVisibility(false);
            trucks[i].setPosition(i);
        }
        return trucks;
    }

    @Test
    public void startShowsTheLoadingScreenThenTheMenu() throws Exception {
        // Loading comes first and the menu last; the loaded statics show LoadingCanvas.run
        // finished before it handed on.
        assertEquals(LoadingCanvas.class, startScreens.elementAt(0));
        assertEquals(MenuCanvas.class, startScreens.lastElement());
        assertNotNull(LoadingCanvas.pause);
        assertNotNull(MenuCanvas.addImg1);
    }

    @Test
    public void menuPlayStartsAGameAndExitEndsTheMidlet() throws Exception {
        // Play spans from 160 minus one font height up to 160, so y = 159 hits it at any font
        // height.
        menu().pointerReleased(120, 159);
        MyGameCanvas game = (MyGameCanvas) waitFor(MyGameCanvas.class);
        game.timer1.cancel();
        assertTrue(game.gameReadyB);
        game.keyPressed(-7);
        MenuCanvas menu = (MenuCanvas) waitFor(MenuCanvas.class);
        // -2 moves the highlight to Exit and -5 runs it.
        menu.keyPressed(-2);
        menu.keyPressed(-5);
        // Once the MIDlet is destroyed its context is gone; start boots a fresh phone for the
        // tests after this one.
        assertNull(MIDletBridge.getMIDletContext(midlet));
        start();
    }

    @Test
    public void readyImageShowsThenPlayStarts() throws Exception {
        MyGameCanvas game = play();
        int x = car(game).getX();
        // A key held during the ready image leaves the car in place; once ready ends it steers
        // left.
        press(game, Canvas.KEY_NUM4);
        frames(game, 1);
        assertEquals(READY, pixel(120, 160));
        assertEquals(x, car(game).getX());
        frames(game, 32);
        assertFalse(game.gameReadyB);
        assertTrue(pixel(120, 160) != READY);
        assertTrue(car(game).getX() < x);
    }

    @Test
    public void keysAndTouchSteerTheCarWithinTheScreen() throws Exception {
        MyGameCanvas game = playPastReady();
        Sprite car = car(game);
        press(game, Canvas.KEY_NUM4);
        // The car starts at 100 and moves 5 px a frame (240 / 48), so 60 frames reach 0 and stop
        // there; to the right it stops at 240 − 40 = 200.
        frames(game, 60);
        assertEquals(0, car.getX());
        game.keyReleased(Canvas.KEY_NUM4);
        press(game, Canvas.KEY_NUM6);
        frames(game, 60);
        assertEquals(240 - car.getWidth(), car.getX());
        game.keyReleased(Canvas.KEY_NUM6);
        frames(game, 2);
        assertEquals(240 - car.getWidth(), car.getX());
        // A held press left of the car steers it left; after release the car stays put, and a
        // press at the right edge steers right.
        game.pointerPressed(20, 200);
        frames(game, 4);
        game.pointerReleased(20, 200);
        game.serviceRepaints();
        int x = car.getX();
        assertTrue(x < 240 - car.getWidth());
        frames(game, 4);
        assertEquals(x, car.getX());
        game.pointerPressed(235, 200);
        frames(game, 2);
        assertTrue(car.getX() > x);
    }

    @Test
    public void trucksComeDownTheirLanesAndAHitCostsLife() throws Exception {
        MyGameCanvas game = playPastReady();
        Truck[] trucks = trucks(game);
        for (int i = 0; i < 3; i++) {
            trucks(game);
            set(game, "mTimer", 25 + 70 * i);
            // With mTimer at 25, 95 and 165, the next frame brings out truck 0, 1 and 2 alone.
            frames(game, 1);
            for (int j = 0; j < 3; j++) {
                assertEquals(i == j, trucks[j].getSprite().isVisible());
            }
            Sprite truck = trucks[i].getSprite();
            // Truck i's centre is 80i + 40, and dividing by the 80 px lane gives i back.
            assertEquals(i, (truck.getX() + truck.getWidth() / 2) / 80);
        }
        Sprite truck = trucks[2].getSprite();
        // The car is moved under truck 2 so the falling truck hits it.
        car(game).setPosition(truck.getX(), car(game).getY());
        int life = intOf(game, "truckLife");
        int y = truck.getY();
        frames(game, 5);
        assertTrue(truck.getY() > y);
        while (truck.isVisible()) {
            frames(game, 1);
        }
        // A hit costs mDecLifeRec, and the truck is back at its start y, the 35 px banner height.
        assertEquals(life - intOf(game, "mDecLifeRec"), intOf(game, "truckLife"));
        assertEquals(35, truck.getY());
    }

    @Test
    public void aCaughtCoinScoresAndAMissedCoinCostsHalfAHit() throws Exception {
        MyGameCanvas game = playPastReady();
        trucks(game);
        set(game, "mTimer", 1);
        Coin coin = (Coin) get(game, "gameCoin");
        Sprite car = car(game);
        coin.setVisibility(true);
        // The coin starts 1 px above the car and falls 4 px a frame (320 / 80), so it touches the
        // car within the two frames.
        coin.setPosition(car.getX(), car.getY() - coin.getSprite().getHeight() - 1);
        frames(game, 2);
        assertFalse(coin.getSprite().isVisible());
        // A caught coin adds 50 and starts the sparkle.
        assertEquals(50, (int) MyGameCanvas.score);
        Sprite sparkle = ((Sparkle) get(game, "gameSparkle")).getSprite();
        assertTrue(sparkle.isVisible());
        // The sparkle moves on one frame every fifth game frame, so its 4 frames outlast 5 more.
        frames(game, 5);
        assertTrue(sparkle.isVisible());
        int life = intOf(game, "truckLife");
        coin.setVisibility(true);
        coin.setPosition(5, 285 - coin.getSprite().getHeight() - 1);
        frames(game, 1);
        assertFalse(coin.getSprite().isVisible());
        // A missed coin costs half of mDecLifeRec, rounded down by integer division, and scores
        // nothing.
        assertEquals(life - intOf(game, "mDecLifeRec") / 2, intOf(game, "truckLife"));
        assertEquals(50, (int) MyGameCanvas.score);
    }

    @Test
    public void levelsClearAt1000And2000ThenPlayGoesOn() throws Exception {
        MyGameCanvas game = playPastReady();
        int[] scores = {1000, 2000};
        for (int level = 0; level < 2; level++) {
            // Each threshold with low life shows the level-clear image; 50 frames later life is
            // back at 80 and mDecLifeRec at 320 / 60 = 5.
            MyGameCanvas.score = scores[level];
            set(game, "truckLife", 10);
            frames(game, 1);
            assertEquals(LEVEL_CLEAR, pixel(120, 160));
            frames(game, 49);
            assertEquals(80, intOf(game, "truckLife"));
            assertEquals(320 / 60, intOf(game, "mDecLifeRec"));
            if (level == 0) {
                // The full-screen ad shows once; a key closes it.
                assertEquals(MyGameCanvas.FSAScreen, MyGameCanvas.CurrentScreen);
                press(game, -5);
            }
            // close nulled FullScreenAd.addImg, so the second clear goes straight back to play.
            assertEquals(MyGameCanvas.GScreen, MyGameCanvas.CurrentScreen);
            assertTrue(MyGameCanvas.gameBeginB);
            frames(game, 1);
            assertTrue(pixel(120, 160) != LEVEL_CLEAR);
        }
    }

    @Test
    public void lifeAtZeroShowsGameOverThenTheExitScreen() throws Exception {
        MyGameCanvas game = playPastReady();
        // With no ad image, game over leads to the exit screen without the full-screen ad; (30,
        // 160) lies inside the exit panel.
        FullScreenAd.addImg = null;
        set(game, "truckLife", 0);
        frames(game, 2);
        assertEquals(GAME_OVER, pixel(120, 160));
        frames(game, 60);
        assertTrue(MyGameCanvas.gameExitB);
        assertEquals(PANEL, pixel(30, 160));
    }

    @Test
    public void scoreOf3000ShowsTheWinImageThenTheExitScreen() throws Exception {
        MyGameCanvas game = playPastReady();
        FullScreenAd.addImg = null;
        set(game, "stageNo", 3);
        MyGameCanvas.score = 3000;
        // Stage 3 at 3000 points shows the win image, then the exit screen.
        frames(game, 2);
        assertEquals(GAME_WIN, pixel(120, 160));
        frames(game, 60);
        assertTrue(game.gamewinB && MyGameCanvas.gameExitB);
        assertEquals(PANEL, pixel(30, 160));
    }

    @Test
    public void pauseAndResumeByKeysAndTaps() throws Exception {
        MyGameCanvas game = playPastReady();
        // Each row is a pause key then a resume key: star with pound, then star with select (-5).
        int[][] pauseThenResume = {{Canvas.KEY_STAR, Canvas.KEY_POUND}, {Canvas.KEY_STAR, -5}};
        for (int i = 0; i < pauseThenResume.length; i++) {
            press(game, pauseThenResume[i][0]);
            frames(game, 1);
            assertEquals(PAUSE, pixel(120, 160));
            assertEquals(0, LoadingCanvas.pauseSprite.getFrame());
            press(game, pauseThenResume[i][1]);
            assertFalse(MyGameCanvas.gamePauseB);
        }
        frames(game, 1);
        assertEquals(1, LoadingCanvas.pauseSprite.getFrame());
        // A tap at the bottom-left corner toggles pause both ways.
        tap(game, 5, 315);
        assertTrue(MyGameCanvas.gamePauseB);
        assertEquals(0, LoadingCanvas.pauseSprite.getFrame());
        tap(game, 5, 315);
        assertFalse(MyGameCanvas.gamePauseB);
        press(game, Canvas.KEY_STAR);
        // While paused, a tap mid-screen also resumes and sets gameBeginB.
        tap(game, 120, 160);
        assertFalse(MyGameCanvas.gamePauseB);
        assertTrue(MyGameCanvas.gameBeginB);
    }

    @Test
    public void bannersOpenTheirAddressesByKeysAndTaps() throws Exception {
        MyGameCanvas game = playPastReady();
        requests.removeAllElements();
        // From the selection play leaves, one up then select opens the top banner's address, and
        // two downs then select open the bottom one's.
        press(game, -1);
        press(game, -5);
        assertOpened(MenuCanvas.addURL);
        press(game, -2);
        press(game, -2);
        press(game, -5);
        assertOpened(MenuCanvas.addURL1);
        tap(game, 120, 10);
        assertOpened(MenuCanvas.addURL);
        tap(game, 120, 300);
        assertOpened(MenuCanvas.addURL1);
    }

    // The phone reports each platformRequest in its log.
    void assertOpened(String url) throws Exception {
        // The log message can arrive after the call returns, so it waits up to about a second;
        // exactly one request must have come.
        for (int i = 0; i < 1000 && requests.isEmpty(); i++) {
            Thread.sleep(1);
        }
        assertEquals(1, requests.size());
        assertTrue(((String) requests.elementAt(0)).endsWith(url));
        requests.removeAllElements();
    }

    @Test
    public void backReturnsToTheMenuAndPlayStartsANewGame() throws Exception {
        MyGameCanvas game = playPastReady();
        MyGameCanvas.score = 500;
        press(game, -7);
        waitFor(MenuCanvas.class);
        // Back ends the game; the next Play builds a new canvas with score 0 and the ready image
        // on.
        MyGameCanvas second = play();
        assertNotSame(game, second);
        assertEquals(0, (int) MyGameCanvas.score);
        assertTrue(second.gameReadyB);
        // A press at the bottom-right corner also goes back to the menu.
        second.pointerPressed(235, 315);
        waitFor(MenuCanvas.class);
    }

    @Test
    public void aKeyOrTapClosesTheFullScreenAdAndGameOverThenExits() throws Exception {
        MyGameCanvas game = playPastReady();
        set(game, "truckLife", 0);
        // With the ad image still loaded, 61 frames after life hits zero the full-screen ad is up.
        frames(game, 61);
        assertEquals(MyGameCanvas.FSAScreen, MyGameCanvas.CurrentScreen);
        assertEquals(FULL_SCREEN_AD, pixel(120, 160));
        // A tap closes it and uses it up; a few frames later the exit panel shows.
        tap(game, 120, 160);
        assertNull(FullScreenAd.addImg);
        frames(game, 5);
        assertEquals(MyGameCanvas.GScreen, MyGameCanvas.CurrentScreen);
        assertTrue(MyGameCanvas.gameExitB);
        assertEquals(PANEL, pixel(30, 160));
    }

    @Test
    public void anotherScreenSizeShowsTheMessageAndBlocksKeys() throws Exception {
        MyGameCanvas game = playPastReady();
        // Swapped dimensions count as another size: the message screen shows and star does nothing
        // until the size is back to 240 × 320.
        game.sizeChanged(320, 240);
        frames(game, 1);
        assertEquals(0x191919, pixel(120, 300));
        press(game, Canvas.KEY_STAR);
        assertFalse(MyGameCanvas.gamePauseB);
        game.sizeChanged(240, 320);
        press(game, Canvas.KEY_STAR);
        assertTrue(MyGameCanvas.gamePauseB);
    }

    @Test
    public void menuRangeDropsASwitchedOffBannerAndUpDownWrap() throws Exception {
        MyGameCanvas game = playPastReady();
        try {
            // selectedMenuMinMaxValue is called after each change of isAdsOn and before moving;
            // each assertion starts from the selection the previous call left.
            MyGameCanvas.isAdsOn = new boolean[] {false, true};
            game.selectedMenuMinMaxValue();
            game.HandleUp();
            assertEquals(2, game.selectedMenu);
            game.HandleDown();
            assertEquals(1, game.selectedMenu);
            MyGameCanvas.isAdsOn = new boolean[] {true, false};
            game.selectedMenuMinMaxValue();
            game.HandleDown();
            assertEquals(0, game.selectedMenu);
            game.HandleUp();
            assertEquals(1, game.selectedMenu);
        } finally {
            MyGameCanvas.isAdsOn = new boolean[] {true, true};
        }
    }

    @Test
    public void theRoadScrollsAndWrapsWithoutAGap() throws Exception {
        MyGameCanvas game = play();
        Background road = new Background(game);
        road.load();
        road.setCoordinates();
        Graphics g = frame.getGraphics();
        // 2 · 320 / 5 + 3 = 131 steps of 5 px (320 / 64) is 655 px, past two full wraps; the black
        // fill first makes any gap show at the top or bottom row.
        for (int i = 0; i < 2 * 320 / 5 + 3; i++) {
            road.repeat();
            g.setColor(0);
            g.fillRect(0, 0, 240, 320);
            road.draw(g);
            assertEquals(ROAD, pixel(0, 0));
            assertEquals(ROAD, pixel(0, 319));
        }
    }

    @Test
    public void theSparkleEndsAfterItsLastFrame() throws Exception {
        MyGameCanvas game = play();
        Sparkle sparkle = new Sparkle(game);
        sparkle.load();
        sparkle.createSprite();
        sparkle.setSparkleB(true);
        // Three calls step frames 0 to 3 with the sparkle still on; the fourth hides it, clears
        // the flag and rewinds.
        for (int i = 0; i < 3; i++) {
            sparkle.sparkleEffect();
            assertTrue(sparkle.getSparkleB() && sparkle.getSprite().isVisible());
        }
        sparkle.sparkleEffect();
        assertFalse(sparkle.getSparkleB() || sparkle.getSprite().isVisible());
        assertEquals(0, sparkle.getSprite().getFrame());
    }
}
