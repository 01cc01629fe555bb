/*
 * Runs a car-and-truck arcade round on a full-screen MIDP canvas where falling coins add score and
 * trucks and missed coins drain a health bar. A java.util.Timer runs a GameAnimation task every 50
 * ms after a 100 ms delay, and paint draws the current screen. On the game screen, gameDrawSection
 * both draws and advances the game, so game state changes as a side effect of painting. Key and
 * pointer handlers only set flags such as moveLeftB, gamePauseB, gameBeginB and selectedMenu,
 * which the next paint reads. One counter, mTimer, is reused in turn by the ready delay, spawning
 * and the end-of-phase pauses, and each phase resets it. The constructor must load images before
 * it creates sprites, and create sprites before setInitials positions them.
 */
package dratedex;

import dratedex.resource.Background;
import dratedex.resource.Car;
import dratedex.resource.Coin;
import dratedex.resource.Sparkle;
import dratedex.resource.Truck;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class MyGameCanvas extends Canvas {

    Timer timer1;
    //select menu
    int MaxMenuItem = 1;    //increment with every new menu item.Start from Min index to max index.
    public int p;
    /**
     * Layout uses these fixed constants rather than getWidth/getHeight, and sizeChanged treats any
     * other size as unsupported.
     */
    public int ScreenH = Constants.CANVAS_HEIGHT;
    public int ScreenW = Constants.CANVAS_WIDTH;
    /**
     * Set to 15 on screens 320 pixels high or less, and 0 otherwise. It moves the top ad, score
     * image and score text up, and the bottom ad down, by that many pixels.
     */
    public static int AdsHeightDisplacement = 0;
    public static int k = 0;
    /**
     * 0 selects the top ad, MaxMenuItem + 1 (2) selects the bottom ad, and 1 is the game itself;
     * drawAdd, HandleOkKey and the up/down handlers all rely on this numbering.
     */
    int selectedMenu = 1;
    int tempScreenW = 0, tempScreenH = 0;
    /**
     * Wrap range for selectedMenu, recomputed from isAdsOn by selectedMenuMinMaxValue.
     */
    int selectedMenuMinValue, selectedMenuMaxValue;
    // Top and bottom ad enabled flags
    public static boolean[] isAdsOn = {true, true};
    /**
     * When false, paint shows only the orientation message and the key handlers ignore input.
     */
    boolean screen_size = true;
    public static boolean gameBeginB = true;  // true while the game is running
    public Font ResultFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    public Image imgovr;
    public int t = 0;
    public static int GScreen = 1;
    public static int RScreen = 2;
    public static int FSAScreen = 3;
    /**
     * Static so other screens can switch it; FSAScreen hands drawing and input to fsa, and any
     * other value not handled by paint leaves only the cleared background.
     */
    public static int CurrentScreen = GScreen;
    /**
     * loadImage and createSprite address trucks 0 to 2 directly, so changing mMaxtruck means
     * changing them too; mGameTimer counts running frames and paces the sparkle.
     */
    int mMaxtruck = 3, mGameTimer = 0; // mGameTimer is for Sparkle
    DrateDex AppMidlet;
    private Background gameBackground;
    MyGameCanvas GC;
    private Car gameCar;
    private Timer GameTimer;
    private Truck gametruck[] = new Truck[mMaxtruck];
    private Coin gameCoin;
    private Sparkle gameSparkle;
    FullScreenAd fsa;
    /**
     * truckLife is the health bar value in pixels, and mDecLifeRec is the damage per truck hit;
     * truckIndex is the loop variable of AIOfGame.
     */
    private int mTimer, stageNo, truckLife,
            mDecLifeRec, mTimerRange, truckIndex;
    private Random mRandomVar;
    /**
     * Set by a key press or a tap beside the car, and cleared on release; checkBounds moves the
     * car while either flag is set.
     */
    private boolean moveLeftB, moveRightB;
    /**
     * Only the left and right bounds limit the car; mBoundUpY is where coins spawn and mBoundDownY
     * is where a falling coin counts as missed.
     */
    private int mBoundLeftX, mBoundRightX, mBoundUpY, mBoundDownY;
    String str_score = "";
    /**
     * Static and kept as a double, but it only grows in steps of 50 and is shown cast to int.
     */
    public static double score;
    public static double MAXscore = 0;
    private Image totalScoreImage, gameWinImage, gameOverImage, levelClearImage;
    private boolean nextLevelB, nextB;
    public static boolean gameExitB, gamePauseB;
    boolean gameoverB, gameReadyB, gamewinB;
    private Image imgReady, imgLeft, imgRight, imgPause;
    private Image imgWin;
    private Sprite pauseSprite;
    private Font gameFont;

    // Constructor MyGameCanvas

    MyGameCanvas(DrateDex appMidlet) {
        // This method set For Full Screen
        setFullScreenMode(true);
        AppMidlet = appMidlet;
        // Check For Screen Height for Achor Add Shift
        if (ScreenH <= 320) {
            // Example: with ScreenH 320 this is 15, so the score image is drawn at y 35 instead of
            // 50.
            AdsHeightDisplacement = 15;
        } else {
            AdsHeightDisplacement = 0;
        }
        //Check For Screed Height For Font SIze
        if (ScreenH <= 240) {
            gameFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

        } else {
            gameFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        }
        //This method is used for adjust temp Screen Height and Widht For Score Printing at center 
        if (ScreenH <= 240) {
            tempScreenH = ScreenH + 35;
            tempScreenW = ScreenW + 45;
        } else {
            tempScreenH = ScreenH;
            tempScreenW = ScreenW;
        }
        // fsa is created before loadImage because loadImage calls fsa.LoadImages.
        fsa = new FullScreenAd(AppMidlet);
        // All the Gameobject call in gameDraw Section
        gameBackground = new Background(this);
        gameCar = new Car(this);
        for (int i = 0; i < mMaxtruck; i++) {
            gametruck[i] = new Truck(this, mMaxtruck);
        }
        gameCoin = new Coin(this);
        gameSparkle = new Sparkle(this);
        // Computed before any key can move the selection, so wrapping uses the right range from
        // the first key press.
        selectedMenuMinMaxValue();
        //Image loading is handled in this method
        loadImage();
        //All the Sprite creation is handled in this method
        createSprite();
        // set all Initial value  is handle in this method
        setInitials();
        // Start the timer that drives the game animation
        startTimer();
    }

    //This method will determine the selected menu item Min and Max value
    void selectedMenuMinMaxValue() {
        // With both ads on, the range is 0 to 2; with both off, it collapses to 1 to 1, so up and
        // down always land back on the game.
        if (isAdsOn[0]) {
            selectedMenuMinValue = 0;
        } else {
            selectedMenuMinValue = 1;
        }
        if (isAdsOn[1]) {
            selectedMenuMaxValue = MaxMenuItem + 1;
        } else {
            selectedMenuMaxValue = MaxMenuItem;
        }
    }

    /**
     * Resets a round to its ready phase: phase flags, car bounds, sprite positions, health, stage
     * and score. It positions pauseSprite and LoadingCanvas.pauseSprite, so it must run after
     * createSprite.
     */
    public void setInitials() {
        selectedMenu = 1;
        gameReadyB = true;
        gamePauseB = false;
        gameExitB = false;
        gameoverB = false;
        nextLevelB = false;
        gamewinB = false;
        //car Movable Area define here 
        mBoundLeftX = 0;
        mBoundRightX = ScreenW;
        // The vertical bounds leave out a strip the height of MenuCanvas.addImg at the top and at
        // the bottom, where the ads are drawn.
        mBoundUpY = MenuCanvas.addImg.getHeight();
        mBoundDownY = (this.getHeight() - MenuCanvas.addImg.getHeight());
        // ranomiser
        mRandomVar = new Random();
        gameBackground.setCoordinates();
        mTimer = 0;
        pauseSprite.setPosition(ScreenW / 2 - pauseSprite.getWidth() / 2,
                ScreenH / 2 - pauseSprite.getHeight() / 2);
        LoadingCanvas.pauseSprite.setPosition(0, ScreenH - LoadingCanvas.pause.getHeight());
        // The shared corner button shows frame 1 while playing and frame 0 while paused;
        // pointerReleased toggles on that frame.
        LoadingCanvas.pauseSprite.setFrame(1);
        // Example with ScreenH 320: truckLife starts at 80 and is drawn 160 px tall, filling the
        // half-screen outline. mDecLifeRec is 320/108 = 2, so a truck hit costs 2 and a missed
        // coin 1.
        truckLife = ScreenH / 4;
        mDecLifeRec = ScreenH / 108;
        stageNo = 1;
        mGameTimer = 0;
        gameCar.setPosition(50 - MenuCanvas.AdsHeightDisplacement);
        for (int i = 0; i < mMaxtruck; i++) {
            // Each truck is placed by its own index and starts hidden until AIOfGame reveals it.
            gametruck[i].setPosition(i);
            gametruck[i].setVisibility(false);
        }
        gameCoin.setVisibility(false);
        gameSparkle.getSprite().setVisible(false);
        score = 0;
        // Set last so the running section can start as soon as the ready phase ends.
        gameBeginB = true;
    }

    protected void sizeChanged(int w, int h) {
        // Returning to the exact constant size clears the unsupported state again.
        if ((w == Constants.CANVAS_WIDTH) && (h == Constants.CANVAS_HEIGHT)) {
            screen_size = true;
        } else {
            screen_size = false;
        }
    }

    private void showOrientationChange(Graphics g) {
        int W = getWidth();
        int H = getHeight();
        g.setColor(25, 25, 25);
        g.fillRect(0, 0, W, H);
        g.setColor(0xFFFFFF);
        // The lines are centred on the actual width at fixed y values from 55 to 115, 20 pixels
        // apart.
        g.drawString("screen orientation change", W / 2, 55, Graphics.HCENTER | Graphics.TOP);
        g.drawString("is not supported", W / 2, 75, Graphics.HCENTER | Graphics.TOP);
        g.drawString("Please switch back to", W / 2, 95, Graphics.HCENTER | Graphics.TOP);
        g.drawString("previous screen orientation", W / 2, 115, Graphics.HCENTER | Graphics.TOP);
    }

    protected void paint(Graphics g) {
        // This also clears gameBeginB, so after the size is restored the game stays stopped until
        // the player resumes with pound, OK or the pause button.
        if (!screen_size) {
            gameBeginB = false;
            showOrientationChange(g);
            return;
        }
        // Screen and BackGround Clearence
        g.setColor(25, 25, 25);
        g.fillRect(0, 0, ScreenW, ScreenH);
        // The clip is reset to the fixed screen every frame so that drawing from the previous
        // frame cannot narrow it.
        g.setClip(0, 0, ScreenW, ScreenH);
        g.setColor(0x00FFFFFF);
        if (CurrentScreen == GScreen) {
            //All the Game drawing Section is handled Here          
            gameDrawSection(g);
        } else if (CurrentScreen == FSAScreen) {
            fsa.DrawFullScreenAd(g);
        }
    }

    /**
     * Called once per game-screen paint; it draws everything, then advances at most one game step
     * and one phase transition.
     */
    public void gameDrawSection(Graphics g) {
        // draw Background Sprite
        gameBackground.draw(g);
        // Draw The Health bar 
        truckBarVertical(g);
        // score Image Draw at the top center
        drawTotalScore(g);
        //Trucks Drawing ---Function Calling One By One
        for (int i = 0; i < mMaxtruck; i++) {
            gametruck[i].draw(g);
        }
        // car Drawing
        gameCar.draw(g);
        //coin Drawing
        gameCoin.draw(g);
        // Sparkle Drawing
        if (gameSparkle.getSprite().isVisible()) {
            gameSparkle.draw(g);
        }
        //Score show at Top Center
        g.setFont(gameFont);
        g.setColor(255, 255, 255);
        // On taller screens the text moves down by 2*ScreenH/320, for example by 4 px at a height
        // of 640, so it sits 54 px from the top.
        if (ScreenH <= 320) {
            g.drawString(((int) score) + "", ScreenW / 2, 50 - AdsHeightDisplacement, Graphics.HCENTER | Graphics.TOP);
        } else if (ScreenH > 320) {
            g.drawString(((int) score) + "", ScreenW / 2, 50 - AdsHeightDisplacement + (2 * ScreenH / 320), Graphics.HCENTER | Graphics.TOP);
        }
        //Level Check Function 
        NextLevel();
        // Pause Show When Pause OK Select
        if (gamePauseB) {
            // The centred pause image is drawn and the corner button is switched to its resume
            // frame.
            pauseSprite.paint(g);
            LoadingCanvas.pauseSprite.setFrame(0);
        }
        // Ready Label Show Section
        if (gameReadyB) {
            // The ready countdown is not held back by pause. mTimer runs from 0 and, once it
            // reaches 31, is reset and then incremented, so the ready image shows for 32 frames
            // and play starts with mTimer at 1.
            drawReady(g);
            if (mTimer > 30) {
                gameReadyB = false;
                mTimer = 0;
            }
            mTimer++;
        }
        // Game Running Section Start Here AI section, Collision check car bounds
        if ((gameBeginB && !nextLevelB) && !gameoverB && !gameReadyB && !gamePauseB && !gamewinB && !gameExitB) {

            // This runs only when every other phase flag is clear. Movement and collisions run
            // before the end checks, so a coin picked up in this frame can trigger the win at
            // once.
            gameCar.repeatFrame();
            gameBackground.repeat();
            gameCoin.repeatFrame();
            checkBounds();
            checkCollision();
            AIOfGame();
            gameOver();
            gameWin();
            LoadingCanvas.pauseSprite.setFrame(1);

        }
        // Level Complete Section Below of Game Running Section
        if (nextLevelB) {

            // NextLevel set mTimer to 1, so the image shows while mTimer counts from 1 to 49; at
            // 50 the modulo test fires and the next level starts.
            g.drawImage(levelClearImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            if (mTimer % 50 == 0) {
                mTimer = 0;
                // Common for all other Levelssss
                truckLife = ScreenH / 4;
                // Later levels keep the same starting health but take more damage per hit: at
                // ScreenH 320 a hit costs 5 instead of 2.
                mDecLifeRec = ScreenH / 60;
                nextLevelB = false;
                // If a full-screen ad image is loaded, play stays stopped and the ad screen takes
                // over; otherwise play resumes at once.
                if (FullScreenAd.addImg != null) {
                    gameBeginB = false;
                    CurrentScreen = FSAScreen;
                } else {
                    gameBeginB = true;
                }
            } else {
                mTimer++;
            }
        }
        // Game OverSection 
        if (gameoverB) {

            // gameOver set mTimer to 1, so the image shows for frames 1 to 59. At 60, control goes
            // to the ad screen if an ad image exists; otherwise the exit screen is shown.
            if (mTimer % 60 == 0) {
                if (FullScreenAd.addImg != null) {
                    gameBeginB = false;
                    CurrentScreen = FSAScreen;
                } else {
                    mTimer = 0;
                    gameExitB = true;
                    System.out.println("Now Game Exit True : ");
                }
            } else {

                g.drawImage(gameOverImage, (getWidth() / 2) - gameOverImage.getWidth() / 2, (ScreenH / 2) - gameOverImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                mTimer++;
            }
        }
        //Game Win Label Below section 
        if (gamewinB) {
            // Uses the same 60-frame timing as game over, but with the win image.
            if (mTimer % 60 == 0) {
                if (FullScreenAd.addImg != null) {
                    gameBeginB = false;
                    CurrentScreen = FSAScreen;
                } else {
                    mTimer = 0;
                    gameExitB = true;
                }
            } else {
                g.drawImage(gameWinImage, (this.getWidth() / 2) - gameWinImage.getWidth() / 2, (ScreenH) / 2 - gameWinImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                mTimer++;
            }
        }
        //Game Exit label show
        if (gameExitB) {
            // The exit screen covers the whole canvas; the ads and back button are still drawn
            // over it afterwards.
            exit(g);
        }
        drawAdd(g);
        drawBack(g);
        // The corner pause button is hidden only on the exit screen.
        if (gameExitB == false) {
            LoadingCanvas.pauseSprite.paint(g);
        }
    }

    public void drawReady(Graphics g) {
        g.drawImage(imgReady, ScreenW / 2, ScreenH / 2, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Drawn at the same y as the score text on screens 320 high or less, so the number lies over
     * this image.
     */
    public void drawTotalScore(Graphics g) {
        g.drawImage(totalScoreImage,
                ScreenW / 2 - totalScoreImage.getWidth() / 2,
                50 - AdsHeightDisplacement,
                Graphics.TOP | Graphics.LEFT);
    }

    /**
     * The outline spans x = W/16 - W/48, is W/48 wide and runs from H/4 for H/2. The fill is
     * truckLife*2 tall, so full health (H/4) fills it exactly. Example: at W 240 the bar is at x
     * 10 and 5 px wide.
     */
    public void truckBarVertical(Graphics g) {
        g.setColor(255, 0, 0);
        g.fillRect((ScreenW / 16) - (ScreenW / 48),
                ScreenH / 4,
                ScreenW / 48,
                truckLife * 2);
        g.setColor(255, 0, 0);
        g.drawRect((ScreenW / 16) - (ScreenW / 48),
                ScreenH / 4,
                ScreenW / 48,
                ScreenH / 2);

        // Leaves the colour black for whatever is drawn next.
        g.setColor(0, 0, 0);
    }

    public void AIOfGame() {
        //Set the Truck production
        for (truckIndex = 0; truckIndex < mMaxtruck; truckIndex++) {
            // Truck i can appear when mTimer is a multiple of 25 + 70i, that is every 25, 95 or
            // 165 frames. Only a hidden truck is revealed, so a visible truck is never restarted.
            if (mTimer % (25 + truckIndex * 70) == 0) {
                if (!gametruck[truckIndex].getSprite().isVisible()) {
                    gametruck[truckIndex].getSprite().setVisible(true);
                }
            }
        }
        // Wraps the counter so it stays small. Trucks test mTimer before this increment and coins
        // test it after.
        if (mTimer >= 10000) {
            mTimer = 0;
        } else {
            mTimer++;
        }
        //set the produciton of coins
        if (mTimer % 50 == 0) {
            if (!gameCoin.getSprite().isVisible()) {
                gameCoin.getSprite().setVisible(true);
                // Random.nextInt needs a positive bound, so the screen must be wider than the coin
                // plus 10. x lands from 5 up to ScreenW - coinWidth - 6.
                gameCoin.setPosition(mRandomVar.nextInt(ScreenW - gameCoin.getSprite().getWidth() - 5 - 5) + 5, mBoundUpY);
            }
        }
        for (int i = 0; i < mMaxtruck; i++) {
            if (gametruck[i].getSprite().isVisible()) {
                gametruck[i].move();
                // A truck leaves at the real canvas height rather than mBoundDownY; it is hidden
                // and returned to its own lane start.
                if (gametruck[i].getSprite().getY() + gametruck[i].getSprite().getHeight() >= this.getHeight()) {
                    gametruck[i].getSprite().setVisible(false);
                    gametruck[i].setPosition(i);
                }
            }
        }
        mGameTimer++;
        // While the sparkle flag is set, the effect advances every 5th running frame.
        if (mGameTimer % 5 == 0) {
            if (gameSparkle.getSparkleB()) {
                gameSparkle.sparkleEffect();
            }
        }
        if (gameCoin.getSprite().isVisible()) {
            gameCoin.move();
            // A missed coin costs half a truck hit, using integer division: with a damage of 5 it
            // costs 2. truckLife may drop below zero, and gameOver tests for <= 0.
            if (gameCoin.getSprite().getY() + gameCoin.getSprite().getHeight() >= mBoundDownY) {
                gameCoin.setVisibility(false);
                if (truckLife > 0) {
                    truckLife -= mDecLifeRec / 2;
                }
            }
        }
    }

    /**
     * A new sparkle starts only when none is running. It is centred on the coin's top-left corner,
     * because the coin position passed in is its top-left.
     */
    public void activateSparkle(int x, int y) {
        if (!gameSparkle.getSparkleB()) {
            gameSparkle.setSparkleB(true);
            gameSparkle.getSprite().setVisible(true);
            gameSparkle.getSprite().defineReferencePixel(gameSparkle.getSprite().getWidth() / 2, gameSparkle.getSprite().getHeight() / 2);
            gameSparkle.getSprite().setRefPixelPosition(x, y);
        }
    }

    public void NextLevel() {
        // Stage 1 ends at 1000 points (20 coins) and stage 2 at 2000. mTimer is set to 1 so the
        // level-clear %50 test does not fire in the first frame. mTimerRange goes from 8 to 6,
        // then from 6 to 4.
        if (stageNo == 1 && score >= 1000 && !nextLevelB) {
            nextLevelB = true;
            mTimer = 1;
            stageNo++;
            mTimerRange = 8;
            if (mTimerRange > 2) {
                mTimerRange -= 2;
            }
        } else if (stageNo == 2 && score >= 2000 && !nextLevelB) {
            nextLevelB = true;
            mTimer = 1;
            stageNo++;
            if (mTimerRange > 2) {
                mTimerRange -= 2;
            }
        }
    }

    public void gameOver() {

        // mTimer is set to 1 so the game-over %60 check waits a full 59 frames.
        if (truckLife <= 0) {
            gameoverB = true;
            mTimer = 1;
        }
    }

    public void gameWin() {
        // 3000 points is 60 coins, reached during stage 3, which has no further stage threshold.
        if (score >= 3000) {
            gamewinB = true;
            mTimer = 1;
        }
    }

    public void checkBounds() {
        // Left takes precedence when both flags are set, and the car moves only while it is still
        // inside the bound it is heading for.
        if (moveLeftB) {
            if (gameCar.getSprite().getX() > mBoundLeftX) {
                gameCar.getSprite().move(-(gameCar.mMovementX), 0);
            }
        } else if (moveRightB) {
            if ((gameCar.getSprite().getX() + gameCar.getSprite().getWidth() < mBoundRightX)) {
                gameCar.getSprite().move((gameCar.mMovementX), 0);
            }
        }
    }

    public void checkCollision() {
        for (int j = 0; j < mMaxtruck; j++) {
            // This uses pixel-level collision. MIDP Sprite.collidesWith reports no collision for
            // hidden sprites, so hidden trucks are ignored. A hit truck is hidden and returned to
            // its lane start.
            if (gameCar.getSprite().collidesWith(gametruck[j].getSprite(), true)) {
                gametruck[j].getSprite().setVisible(false);
                gametruck[j].setPosition(j);
                if (truckLife > 0) {
                    truckLife -= mDecLifeRec;
                }
            }
            // This check sits inside the truck loop, but the first pickup hides the coin, so each
            // coin scores only once.
            if (gameCoin.getSprite().isVisible()) {
                if (gameCoin.getSprite().collidesWith(gameCar.getSprite(), true)) {
                    gameCoin.getSprite().setVisible(false);
                    activateSparkle(gameCoin.getSprite().getX(), gameCoin.getSprite().getY());
                    score += 50;
                }
            }
        }
    }

    public void loadImage() {
        try {
            // Images are scaled to screen fractions. Example at 240x320: the score image becomes
            // 70x20 and game over 150x42. If one load fails, the remaining images in this block
            // stay null.
            totalScoreImage = LoadingCanvas.scaleImage(Image.createImage("/res/items/score/score.png"),
                    (int) (ScreenW * (0.2916666666666667)),
                    (int) (ScreenH * (0.0625)));
            gameOverImage = LoadingCanvas.scaleImage(Image.createImage("/res/items/score/gameover.png"),
                    (int) (ScreenW * (0.625)),
                    (int) (ScreenH * (0.13125)));
            levelClearImage = LoadingCanvas.scaleImage(Image.createImage("/res/items/score/levelclear.png"),
                    ScreenW,
                    ScreenH);
            imgPause = LoadingCanvas.scaleImage(Image.createImage("/res/items/score/pause.png"),
                    (int) (ScreenW * (0.625)),
                    (int) (ScreenH * (0.13125)));
            imgReady = LoadingCanvas.scaleImage(Image.createImage("/res/items/score/ready.png"),
                    (int) (ScreenW * (0.625)),
                    (int) (ScreenH * (0.13125)));
            gameWinImage = LoadingCanvas.scaleImage(Image.createImage("/res/items/score/gamewin.png"),
                    (int) (ScreenW * (0.625)),
                    (int) (ScreenH * (0.3125)));
        } catch (IOException ex) {
            System.out.println("Exception loadImage--MyGameCanvas " + ex);
        }
        // These object loads sit outside the try, so they run even when an image above failed.
        fsa.LoadImages(ScreenW, ScreenH);
        gameBackground.load();
        gameCar.load();
        gametruck[0].load(0);
        gametruck[1].load(1);
        gametruck[2].load(2);
        gameCoin.load();
        gameSparkle.load();
    }

    public void createSprite() {
        gameCar.createSprite();
        gametruck[0].createSprite(0);
        gametruck[1].createSprite(1);
        gametruck[2].createSprite(2);
        gameCoin.createSprite();
        gameSparkle.createSprite();
        // All other Sprite Creation
        pauseSprite = new Sprite(imgPause);
        // The pause image holds two side-by-side frames, each half its width; this replaces the
        // static sprite shared with LoadingCanvas.
        LoadingCanvas.pauseSprite = new Sprite(LoadingCanvas.pause, LoadingCanvas.pause.getWidth() / 2, LoadingCanvas.pause.getHeight());
    }

    public void drawBack(Graphics g) {
        // This method draw the Back 
        g.drawImage(LoadingCanvas.back, ScreenW - LoadingCanvas.back.getWidth(), ScreenH - LoadingCanvas.back.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    public void keyPressedMenu(int keyCode) {
        // Star pauses and stops play, and pound resumes with the game selected. -1 and -2 pause
        // before moving the selection, 4 and 6 start steering, -5 confirms, and -7 opens the menu.
        switch (keyCode) {
            case KEY_STAR:
                if (!gamePauseB) {
                    gamePauseB = true;
                }
                gameBeginB = false;
                break;
            case KEY_POUND:
                if (gamePauseB) {
                    gamePauseB = false;
                }
                selectedMenu = 1;
                gameBeginB = true;
                // back to game
                break;
            case -1:
                if (!gamePauseB) {
                    gamePauseB = true;
                }
                HandleUp();
                // handleup
                break;
            case -2:
                if (!gamePauseB) {
                    gamePauseB = true;
                }
                HandleDown();
                break;
            case KEY_NUM4:
                moveLeftB = true;
                break;
            case KEY_NUM6:
                moveRightB = true;
                break;
            case -7:
                AppMidlet.StartMenuScreen();
                break;
            case -5:
                HandleOkKey();
                break;
        }
    }

    protected void keyPressed(int keyCode) {
        // Input is ignored at an unsupported size. Otherwise the game screen gets the keys, and
        // any other screen passes them to fsa, with a repaint after each key.
        if (screen_size) {
            if (CurrentScreen == GScreen) {
                keyPressedMenu(keyCode);
            } else {
                fsa.keyPressed(keyCode);
            }
            repaint();
        }
    }

    public void keyReleasedMenu(int key) {
        switch (key) {
            case KEY_NUM4:
                moveLeftB = false;
                break;
            case KEY_NUM6:
                moveRightB = false;
                break;

            case -7:
                gameBeginB = false;
                AppMidlet.StartMenuScreen();
                break;
        }
    }

    protected void keyReleased(int keyCode) {
        if (screen_size) {
            // Releases are handled only while gameBeginB is set, so a steering flag set before a
            // pause stays set until a release arrives during play; -7 opens the menu on both press
            // and release.
            if (gameBeginB) {
                keyReleasedMenu(keyCode);
            }
        }
    }

    public void HandleUp() {

        // gameBeginB is decided before wrapping. With ads on, going up from 1 gives 0 and stops
        // play; from 0 it gives -1 and wraps to 2. Landing on 1 also sets pause, so play still
        // waits for resume.
        selectedMenu--;
        if (selectedMenu != MaxMenuItem) {
            gameBeginB = false;
        }
        if (selectedMenu == MaxMenuItem) {
            gameBeginB = true;
        }
        if (selectedMenu < selectedMenuMinValue) {
            selectedMenu = selectedMenuMaxValue;
        }
        if ((selectedMenu == 1) && (!gamePauseB)) {
            gamePauseB = true;
        }
    }

    public void HandleDown() {

        // Going down from 2 gives 3 and wraps to 0. Unlike HandleUp, landing on 1 pauses only
        // after the ready phase.
        selectedMenu++;
        if (selectedMenu != MaxMenuItem) {
            gameBeginB = false;
        }
        if (selectedMenu == MaxMenuItem) {
            gameBeginB = true;
        }
        if (selectedMenu > selectedMenuMaxValue) {
            selectedMenu = selectedMenuMinValue;
        }
        if ((selectedMenu == 1) && (!gamePauseB) && (!gameReadyB)) {
            gamePauseB = true;
        }
    }

    public void HandleOkKey() {
        // 0 opens the top ad and 2 the bottom ad; any other selection resumes play and resets the
        // selection to the game.
        if (selectedMenu == 0) {
            openTopURL();

        } else if (selectedMenu == MaxMenuItem + 1) {
            openBottomURL();
        } else {
            if (gamePauseB) {
                gamePauseB = false;
            }
            selectedMenu = 1;
            gameBeginB = true;
        }
    }

    public void exit(Graphics g) {

        // Drawn over MenuCanvas.iFScreen; the result line shows the score after a loss or a win
        // message after a win.
        g.setFont(ResultFont);
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(255, 255, 255);
        g.drawImage(MenuCanvas.iFScreen, ScreenW / 2, ScreenH / 2, Graphics.VCENTER | Graphics.HCENTER);

        if (gameoverB) {
            g.drawString("Your Score is: " + ((int) score) + "", ScreenW / 2, ScreenH / 2 - ResultFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
        } else if (gamewinB) {
            g.drawString("Congrats!  YOU WON ", ScreenW / 2, ScreenH / 2 - ResultFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
        }
        g.drawString("Press Back to Play Again", ScreenW / 2, ScreenH / 2 + ResultFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
    }

    private void drawAdd(Graphics g) {
        try {
            //Set top Selection Boarder Here

            if (selectedMenu == 0) {
                g.setColor(0, 255, 0);
                g.fillRect(0, (50 - AdsHeightDisplacement), ScreenW, 2);//Green Color
            }
            //Set Bottom Selection Boarder Here
            if (selectedMenu == MaxMenuItem + 1) {
                g.setColor(0, 255, 0);
                g.fillRect(0, (ScreenH - 50 - 2 + AdsHeightDisplacement), ScreenW, 2);//Green Color
            }
            g.drawImage(MenuCanvas.addImg1, (this.getWidth() / 2) - MenuCanvas.addImg1.getWidth() / 2, 50 - AdsHeightDisplacement, (Graphics.BOTTOM | Graphics.LEFT));
            // Draw Bottom Add Here
            g.drawImage(MenuCanvas.addImg, (this.getWidth() / 2) - MenuCanvas.addImg.getWidth() / 2, ScreenH - 50 + AdsHeightDisplacement, Graphics.LEFT | Graphics.TOP);
        } catch (Exception e) {
            System.out.println("Exception drawAdd with GameCanvas : " + e);
        }
    }

    public void startTimer() {
        // The guard keeps a single Timer. schedule uses fixed-delay runs: first after 100 ms, then
        // 50 ms after each previous run.
        if (timer1 == null) {
            timer1 = new Timer();
            timer1.schedule(new GameAnimation(this), 100, 50);
        }
    }

    protected void pointerPressed(int x, int y) {
        // A tap on the back button opens the menu; other taps steer only while playing or paused.
        if (x > ScreenW - LoadingCanvas.back.getWidth()
                && y > ScreenH - LoadingCanvas.back.getHeight()) {
            AppMidlet.StartMenuScreen();
        } else {
            if (gameBeginB || gamePauseB) {
                calculateSelectionitem(x, y);
            }
        }
    }

    void calculateSelectionitem(int x, int y) {
        // A tap left of the car's left edge steers left, and a tap right of its right edge steers
        // right; a tap on the car does nothing.
        if (x > 0 && x < gameCar.getSprite().getX()) {
            moveLeftB = true;
        } else if (x > gameCar.getSprite().getX() + gameCar.getSprite().getWidth() && x < ScreenW) {
            moveRightB = true;
        }
    }

    protected void pointerReleased(int x, int y) {
        if (screen_size) {
            // Screens other than the game and RScreen send releases to fsa.
            if (CurrentScreen != GScreen && CurrentScreen != RScreen) {
                fsa.pointerReleased(x, y);
            } else {
                // The corner button area is the button width plus 3 px, across the bottom strip.
                // Its frame decides whether the tap pauses (frame 1) or resumes (frame 0).
                if (x < LoadingCanvas.pauseSprite.getWidth() + 3
                        && y > ScreenH - LoadingCanvas.pauseSprite.getHeight()) {
                    if (LoadingCanvas.pauseSprite.getFrame() == 1) {
                        gamePauseB = true;
                        gameBeginB = false;
                        LoadingCanvas.pauseSprite.setFrame(0);
                    } else if (LoadingCanvas.pauseSprite.getFrame() == 0) {
                        gamePauseB = false;
                        gameBeginB = true;
                        selectedMenu = 1;
                        LoadingCanvas.pauseSprite.setFrame(1);
                    }
                } else if (y < MenuCanvas.addImg.getHeight()) {
                    selectedMenu = 0;
                    openTopURL();
                } else if (y >= ScreenH - MenuCanvas.addImg.getHeight()) {
                    selectedMenu = MaxMenuItem + 1;
                    openBottomURL();
                }
                // A tap on the centred pause image also resumes play while paused.
                if (x > pauseSprite.getX() && x < pauseSprite.getX() + pauseSprite.getWidth()
                        && y > ScreenH / 4 - imgPause.getHeight() && y > pauseSprite.getY()
                        && y < pauseSprite.getY() + pauseSprite.getHeight() && gamePauseB) {
                    gamePauseB = false;
                    gameBeginB = true;
                    selectedMenu = 1;
                }
            }
            repaint();
        }
        // Steering always stops when the pointer lifts, even when the screen size is unsupported.
        moveLeftB = false;
        moveRightB = false;
    }

    protected void pointerDragged(int x, int y) {
    }

    void openBottomURL() {
        // Play is paused before the request, and a failed platformRequest is ignored, leaving the
        // game paused.
        gamePauseB = true;
        try {
            AppMidlet.platformRequest(MenuCanvas.addURL1);
        } catch (Exception ee) {
        }
    }

    void openTopURL() {
        // Same as openBottomURL, but for the top ad's address.
        gamePauseB = true;
        try {
            AppMidlet.platformRequest(MenuCanvas.addURL);
        } catch (Exception ee) {
        }
    }
}
