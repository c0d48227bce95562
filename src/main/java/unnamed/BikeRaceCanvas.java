/*
 * Runs a top-down bike race on one full-screen MIDP canvas. The static currentState code switches
 * it between bike selection, riding, a result table, a pause screen, a full-screen ad and a buy
 * screen. Key and pointer handlers move between these states. Starting a ride rebuilds the level
 * from five tile grids into fixed arrays of obstacles, boosts, slowdowns, ramps and barriers, one
 * 100-pixel cell each. updateGame counts ticks, tests collisions, steers the six rival bikes and
 * records finishing ranks. paint scrolls the road tiles, moves the player by speed and heading,
 * and draws the world under a camera translation before the HUD. Bike ownership is kept in
 * carStatus and mirrored to Settings under the keys type0 to type7.
 */
package unnamed;

import com.sensiblemobiles.AdventureWithTed.AdventureWithTed;
import com.sensiblemobiles.AdventureWithTed.GameText;
import com.sensiblemobiles.AdventureWithTed.LevelLoader;
import com.sensiblemobiles.AdventureWithTed.MainMenu;
import com.sensiblemobiles.AdventureWithTed.ScrollText;
import com.sensiblemobiles.AdventureWithTed.Settings;
import com.sensiblemobiles.AdventureWithTed.TextRenderer;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Serves as its own command listener, ad listener and game handler, so the ad manager and the BACK
 * command report back to this object; the constructor also stores itself in the static instance
 * field.
 */
public final class BikeRaceCanvas extends Canvas implements CommandListener, smapps.AdListener, GameHandler
{

    /**
     * State codes compared against currentState. They are never reassigned, so they act as
     * constants: 0 is bike selection, 10 buy, 1 play, 2 the result table, 3 the full-screen ad and
     * 6 the pause screen.
     */
    private int stateBikeSelect = 0;
    private int stateBuy = 10;
    private int statePlay = 1;
    private int stateResult = 2;
    private int stateLogo = 3;
    private int stateLevelEnd = 6;
    /**
     * Created once by createPlayer and kept across levels; the level setup in keyPressed calls
     * syncLevel and rotateImage on it, so it must exist before a ride starts.
     */
    private Player player;
    private Image roadImage;
    /**
     * Fixed pools sized 150, 100, 100, 30 and 30 (6 for bikes), allocated on the first ride start;
     * empty slots stay null and every loop over them skips nulls.
     */
    private Obstacle obstacles[];
    private FinishLine finishLine;
    private Bike bikes[];
    private Boost boosts[];
    private Slowdown slowdowns[];
    private Ramp ramps[];
    private Barrier barriers[];
    /**
     * Set true when the rider leaves the intro and false when a level is set up.
     */
    public static boolean rideActive = false;
    /**
     * Scrollable instruction text shown while inIntro is true; up and down keys scroll it in that
     * phase.
     */
    private ScrollText throttle;
    /**
     * Static, so it outlives a canvas; resetScreen stores -1 and the next paint maps that to bike
     * selection.
     */
    private static int currentState; // 0 = bike selection, 1 = play
    /**
     * Level size in 100-pixel cells. A ride start sets 20 rows by 12 columns, so the world spans
     * 1200 by 2000 pixels and paint clamps the player inside it.
     */
    private static int mapRows;
    private static int mapColumns;
    private Timer gameTimer;
    private TileMap tileMap;
    /**
     * Incremented once per updateGame call and never reset there; finish times are taken from it.
     */
    private int clockTick;
    /**
     * Two water frames for background type 1; paint alternates between them on frameCounter.
     */
    private Image imgWater1;
    private Image imgWater2;
    private Image saveLives;
    private Image imgBack;
    private Image imgPaused;
    private Image imgNext;
    private int screenWidth;
    private int screenHeight;
    private Image imgComplete;
    private Image imgLeftArrow;
    private Image imgRightArrow;
    private Image imgUpArrow;
    private Image imgDownArrow;
    /**
     * Reads the level grid files; each load returns a rows-by-columns int grid for one path and
     * level index.
     */
    private LevelLoader levelSection;
    /**
     * Five file paths per layer, one per levelIndex, filled in loadImages. The four border layers
     * feed the boost, slowdown, ramp and barrier grids in that order.
     */
    private String mapPaths[];
    private String leftBorderPaths[];
    private String rightBorderPaths[];
    private String upperBorderPaths[];
    private String lowerBorderPaths[];
    /**
     * Picks which of the five map file sets to load; derived from levelNumber at each ride start.
     */
    private static int levelIndex = 0;
    /**
     * Advanced by one only from the buy screen's exit key, and only when the player ranked first;
     * it also scales the points added while moving.
     */
    private static int levelNumber = 1;
    public boolean finished = false;
    /**
     * Grids loaded at ride start and scanned once to place the pieces; the codes each layer
     * recognises are listed where the pieces are placed.
     */
    private int obsMap[][];
    private int boostMap[][];
    private int slowdownMap[][];
    private int rampMap[][];
    private int barrierMap[][];
    private smapps.AdManager overlay;
    private AdventureWithTed midletApp;
    /**
     * Heights of the ad bars at the top and bottom, taken once from the overlay in the
     * constructor.
     */
    private static int topBarHeight;
    private static int bottomBarHeight;
    public static BikeRaceCanvas instance;
    /**
     * Last key seen in the play state; pointerReleased passes it to keyReleased.
     */
    private int lastKeyCode;
    private int levelTicks = 0;
    /**
     * Where to go once the full-screen ad closes: 1 leads to the pause screen, 2 to the buy
     * screen. onAdClosed resets it to -1 after use.
     */
    private int pendingState;
    /**
     * Capacity of the floating-text pool; showFloatingText drops a message when all ten slots are
     * busy.
     */
    private byte maxFloatingTexts = 10;
    private FloatingText floatingTexts[] = new FloatingText[maxFloatingTexts];
    private Command backCommand;
    private TextRenderer textRenderer;
    /**
     * Direction flags set by keyPressed in the play state; any key release clears all four
     * together.
     */
    public static boolean upPressed = false;
    public static boolean downPressed = false;
    public static boolean leftPressed = false;
    public static boolean rightPressed = false;
    /**
     * Player position in world pixels. A ride start resets it to 160, 1800, and paint both clamps
     * it to the map and moves it by speed and heading.
     */
    public static int playerX = 160;
    public static int playerY = 1900;
    /**
     * Set true when the ride starts and false on level setup.
     */
    public static boolean rideInProgress = false;
    /**
     * Gates the per-frame points in paint; true from the fire key after the intro until the next
     * level setup.
     */
    private static boolean scoringEnabled = false;
    private int points = 0;
    private Image mainMenuImage;
    private int bikeCount;
    /**
     * True while the instruction text is shown at the start of a level; the fire key or any tap
     * ends it and starts the ride.
     */
    private boolean inIntro = true;
    private boolean levelEnded = false;
    private SoundPlayer soundPlayer;
    /**
     * Counts paints; the water animation resets it to 0 every fourth paint.
     */
    private static int frameCounter;
    private int finishHits;
    /**
     * While false, paint hides the player and counts respawnTimer up; after 16 frames it creates a
     * player if none exists and sets this true again.
     */
    private static boolean respawnReady = true;
    private int respawnTimer = 0;
    /**
     * Height of the area between the two ad bars, used to size the instruction text.
     */
    private int bottomY;
    private int animFrame = 0;
    /**
     * Draws the bike picker; its arrowImage and bikeImage sizes also define the tap zones in
     * pointerPressed.
     */
    private CarSelector carSelection;
    /**
     * Selected bike, 1 to 7; key handlers may push it out of range and paint wraps it back before
     * using it as an index.
     */
    public static int carType = 1;
    // To track order of bikes
    private int[] bikeRankOrder = {0, 0, 0, 0, 0, 0, 0};
    /**
     * Parallel to bikeRankOrder: index 0 is the player and 1 to 6 the rival bikes in the order
     * they cross the line. Ranks come from the shared scoreDisplayOrder counter, and times are
     * clockTick values that the result screen divides by 100.
     */
    private float[] bikeRankTime = {0, 0, 0, 0, 0, 0, 0};
    /**
     * Per-bike status indexed by carType - 1: -1 lets the bike be ridden, 1 lets the buy screen
     * sell it, and 0 is neither. Only the first bike starts rideable.
     */
    private int carStatus[] = {-1, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Per-bike tables indexed by carType - 1 for display. The result screen's unlock step indexes
     * cost with carType itself, which names the next bike.
     */
    private static int cost[] = {3000, 4000, 8000, 15000, 20000, 25000, 30000, 35000};
    private static int topSpeed[] = {50, 75, 100, 125, 150, 175, 200, 300};
    private static int control[] = {10, 20, 30, 50, 60, 75, 90, 100};
    private Image imgGamepaused;
    private Image imgAnimation1;
    private int resultFrame;
    /**
     * Spawn positions written when rival bikes are created at level setup.
     */
    private int bikeXArray[] = {0, 0, 0, 0, 0, 0};
    private int bikeYArray[] = {0, 0, 0, 0, 0, 0};
    private boolean touchMode = true;
    private Image background1, background2;
    /**
     * 1 animates water, 2 and 3 use the two static backgrounds; chosen from levelNumber at ride
     * start.
     */
    private int backgroundType = 1;
    /**
     * Centres of the three screen-sized road tiles, stacked one screen height apart so that
     * scrolling shows no gap.
     */
    private int road1X;
    private int road1Y;
    private int road2X;
    private int road2Y;
    private int road3X;
    private int road3Y;
    /**
     * Pixels moved per paint along heading; heading is in degrees, and 90 moves the player up the
     * map.
     */
    public int speed = 0;
    public int heading = 90;
    /**
     * Next free slot in bikeRankOrder for a rival; starts at 1 because slot 0 belongs to the
     * player.
     */
    private int finishCount = 1;
    /**
     * Shared finish counter, so the player and the rivals get ranks in the order they cross the
     * line.
     */
    private int scoreDisplayOrder;
    /**
     * Last camera offsets, reused while the player is near a map edge so that the view stops
     * scrolling there.
     */
    private int backgroundX;
    private int backgroundY;

    /**
     * Builds the canvas and its assets, creates the ad overlay, writes the default bike table on
     * first run, creates the player and starts the tick timer.
     */
    public BikeRaceCanvas(AdventureWithTed midlet)
    {
        setFullScreenMode(true);
        instance = this;
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
        this.midletApp = midlet;
        // Devices flagged is_501 get a BACK soft command routed through commandAction. On other
        // devices the canvas draws its own back and pause images, and pointerPressed hit-tests
        // them.
        if (AdventureWithTed.is_501)
        {
            backCommand = new Command("BACK", Command.BACK, 1);
            addCommand(backCommand);
            setCommandListener(this);
        }
        try
        {
            // The sprite is built and then discarded. If the image failed to load, the null width
            // call throws inside this second try, and construction carries on.
            imgAnimation1 = Image.createImage("/res/game/animationSprite.png");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            new Sprite(imgAnimation1, imgAnimation1.getWidth() / 12, imgAnimation1.getHeight());
        }
        catch (Exception e)
        {
            System.out.println("unable to make sprite");
        }

        // Must run before anything paints: it creates textRenderer, carSelection, levelSection and
        // the path tables, and sets the state to bike selection.
        loadImages();
        throttle = new ScrollText();
        // The bar heights come from the overlay, so the instruction text can only be sized after
        // it exists.
        overlay = smapps.AdManager.create(this.midletApp,
                screenWidth, screenHeight, this, this, AdventureWithTed.isRFWP);
        topBarHeight = overlay.getTopHeight();
        bottomBarHeight = overlay.getBottomHeight();
        bottomY = screenHeight - (topBarHeight + bottomBarHeight);
        throttle.setSize(GameUtils.percent(screenWidth, 96), bottomY - 10);
        throttle.setPosition(GameUtils.percent(screenWidth, 2), topBarHeight + 6);
        throttle.setText(GameText.instructions);
        // An empty read means the marker is absent. The default statuses are then written with add
        // and the marker stored, so later saves can use update.
        String st = Settings.read("CARVALUESAVE");
        if (st.length() == 0)
        {
            initBikeStorage();
            Settings.store("CARVALUESAVE", "SAVE");
        }

        // The player must exist before the first ride start, which calls syncLevel on it.
        createPlayer(playerX, playerY);
        startTimer();

    }

    /**
     * Makes the next paint fall back to bike selection.
     */
    public final void resetScreen()
    {
        currentState = -1;
    }

    /**
     * Uses a tighter layout with 10-pixel line spacing on screens under 320 pixels high, and
     * 20-pixel spacing otherwise. It indexes the tables with carType - 1, so carType must already
     * be 1 to 7.
     */
    private void drawBikeStats(Graphics g)
    {
        if (screenHeight < 320)
        {
            textRenderer.drawText(g, "speed " + topSpeed[carType - 1], screenWidth / 2 - screenWidth / 4 - screenWidth / 12, screenHeight / 2 + 10, 3, 1);
            textRenderer.drawText(g, "control" + control[carType - 1], screenWidth / 2 - screenWidth / 4 - screenWidth / 12, screenHeight / 2 + 20, 3, 1);
            textRenderer.drawText(g, "cost " + cost[carType - 1], screenWidth / 2 - screenWidth / 4 - screenWidth / 12, screenHeight / 2 + 30, 3, 1);
            return;
        }
        else
        {
            textRenderer.drawText(g, "speed   :" + topSpeed[carType - 1], screenWidth / 2 - screenWidth / 4, screenHeight / 2 + 20, 3, 1);
            textRenderer.drawText(g, "control :" + control[carType - 1], screenWidth / 2 - screenWidth / 4, screenHeight / 2 + 40, 3, 1);
            textRenderer.drawText(g, "cost    :" + cost[carType - 1], screenWidth / 2 - screenWidth / 4, screenHeight / 2 + 60, 3, 1);
            return;
        }
    }

    protected final void paint(Graphics g)
    {
        // commandAction acts on BACK only while flag is 2. onAdClosed hands off to the main menu
        // only when fulladSkipAction is 1, so setting 2 on every paint keeps ad closes on this
        // canvas.
        AdventureWithTed.midlet.flag = 2;
        AdventureWithTed.midlet.fulladSkipAction = 2;
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        frameCounter++;
        overlay.drawAds(g, 0, 0);
        overlay.setBannerVisible(true);

        //---------set first state-----------
        if (currentState == -1)
        {
            currentState = stateBikeSelect;
        }
        // Wraps the selection so that the left and right keys cycle through bikes 1 to 7: for
        // example 7 then right gives 8, which becomes 1, and 1 then left gives 0, which becomes 7.
        // It must run before any carType - 1 index below.
        if (carType > 7)
        {
            carType = 1;
        }
        if (carType <= 0)
        {
            carType = 7;
        }
        if (currentState == stateBikeSelect)
        {
            // Rereads all eight statuses from Settings on every paint, so a purchase saved
            // elsewhere shows at once. A non-numeric stored value makes Integer.parseInt throw.
            loadBikeStatus();
            System.out.println("carSelection.paint(g, carType, carStatus[carType - 1]);=====" + carType + "===========" + carStatus[carType - 1]);
            carSelection.paint(g, carType, carStatus[carType - 1]);
            g.drawImage(saveLives, 0, overlay.getTopHeight() + saveLives.getHeight() / 2, Graphics.LEFT | Graphics.VCENTER);
            textRenderer.drawText(g, "select bike :", screenWidth / 2 - (screenWidth / 8) - screenWidth / 8, overlay.getTopHeight() + 3, 3, 1);
            drawBikeStats(g);
            overlay.drawAds(g, 0, 0);
            overlay.setBannerVisible(true);
        }

        if (currentState == stateBuy)
        {
            loadBikeStatus();
            carSelection.paint(g, carType, carStatus[carType - 1]);
            g.drawImage(saveLives, 0, overlay.getTopHeight() + saveLives.getHeight() / 2, Graphics.LEFT | Graphics.VCENTER);
            textRenderer.drawText(g, "buy bike", 0, overlay.getTopHeight() + 3, 3, 1);

            // Screens under 320 pixels high get the short label, shifted right by a twelfth of the
            // width.
            if (screenHeight < 320)
            {
                textRenderer.drawText(g, "p:" + points, screenWidth / 2 + (screenWidth / 12), overlay.getTopHeight() + 3, 3, 1);
            }
            else
            {
                textRenderer.drawText(g, "points:" + points, screenWidth / 2, overlay.getTopHeight() + 3, 3, 1);
            }
            drawBikeStats(g);
            if (!AdventureWithTed.is_501)
            {
                // Placed with imgBack's size; both images are resized to 20 by 12 percent of the
                // screen, so the offsets fit either one.
                g.drawImage(mainMenuImage, screenWidth - imgBack.getWidth(), screenHeight - overlay.getBottomHeight() - imgBack.getWidth(), Graphics.TOP | Graphics.LEFT);
            }
            overlay.drawAds(g, 0, 0);
            overlay.setBannerVisible(true);
        }
        if (currentState == statePlay)
        {
            // Draw road background
            g.fillRect(0, 0, screenWidth, screenHeight);
            overlay.setBackgroundColor(0xFF0EE0F0);
            // frameCounter rises by one per paint, so the paints at counts 1, 2 and 3 show the
            // second water frame and the paint at count 4 shows the first and resets the count to
            // 0. The first frame therefore shows once in every four paints.
            if (backgroundType == 1)
            {
                if (frameCounter > 3)
                {
                    frameCounter = 0;
                    g.drawImage(imgWater1, road1X, road1Y, Graphics.HCENTER | Graphics.VCENTER);
                    g.drawImage(imgWater1, road2X, road2Y, Graphics.HCENTER | Graphics.VCENTER);
                    g.drawImage(imgWater1, road2X, road3Y, Graphics.HCENTER | Graphics.VCENTER);
                }
                else
                {
                    g.drawImage(imgWater2, road1X, road1Y, Graphics.HCENTER | Graphics.VCENTER);
                    g.drawImage(imgWater2, road2X, road2Y, Graphics.HCENTER | Graphics.VCENTER);
                    g.drawImage(imgWater2, road2X, road3Y, Graphics.HCENTER | Graphics.VCENTER);
                }
            }
            else if (backgroundType == 2)
            {
                g.drawImage(background1, road1X, road1Y, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(background1, road2X, road2Y, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(background1, road3X, road3Y, Graphics.HCENTER | Graphics.VCENTER);
            }
            else
            {
                g.drawImage(background2, road1X, road1Y, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(background2, road1X, road2Y, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(background2, road1X, road3Y, Graphics.HCENTER | Graphics.VCENTER);
            }

            // The tiles slide down by speed each paint while the player travels along heading.
            road1Y += speed;
            road2Y += speed;
            road3Y += speed;

            // Wrap the background tiles around
            if (road1Y > screenHeight + (screenHeight / 2))
            {
                road1Y -= screenHeight * 3;
            }
            if (road2Y > screenHeight + (screenHeight / 2))
            {
                road2Y -= screenHeight * 3;
            }
            if (road3Y > screenHeight + (screenHeight / 2))
            {
                road3Y -= screenHeight * 3;
            }

            // Keeps the player inside the map. The far edges subtract the image width on both
            // axes, the left edge stops at 2 and the top edge at 25.
            if (player != null)
            {
                if (playerX > (mapColumns * 100) - player.image.getWidth())
                {
                    playerX = (mapColumns * 100) - player.image.getWidth();
                }
                if (playerX < 2)
                {
                    playerX = 2;
                }
                if (playerY > (mapRows * 100) - player.image.getWidth())
                {
                    playerY = (mapRows * 100) - player.image.getWidth();
                }
                if (playerY < 25)
                {
                    playerY = 25;
                }
            }

            // Every case sets pointsToAdd to carType, so each moving frame adds carType + speed *
            // levelNumber. For example, bike 3 at speed 4 on level 2 earns 3 + 8 = 11 points per
            // paint; a stopped bike earns nothing.
            if (scoringEnabled)
            {
                int pointsToAdd = 1;
                switch (carType)
                {
                    case 1:
                        pointsToAdd = 1;
                        pointsToAdd = carType;
                        break;
                    case 2:
                        pointsToAdd = 2;
                        pointsToAdd = carType;
                        break;
                    case 3:
                        pointsToAdd = 3;
                        pointsToAdd = carType;
                        break;
                    case 4:
                        pointsToAdd = 4;
                        pointsToAdd = carType;
                        break;
                    case 5:
                        pointsToAdd = 5;
                        pointsToAdd = carType;
                        break;
                    case 6:
                        pointsToAdd = 6;
                        pointsToAdd = carType;
                        break;
                    case 7:
                        pointsToAdd = 7;
                        pointsToAdd = carType;
                        break;
                }
                if (speed != 0)
                {
                    points = points + pointsToAdd + speed * levelNumber;
                }
            }
            // Centres the camera on the player except within about half a screen of a map edge.
            // There the previous offset stored in backgroundX or backgroundY is reused, so the
            // view stops while the player keeps moving.
            if (player != null)
            {
                int scrollX, scrollY;
                if (playerX < (mapColumns * 100) - (getWidth() / 2) + player.image.getWidth() && playerX > (getWidth() / 2) - player.image.getWidth())
                {
                    scrollX = g.getClipWidth() / 2 - playerX - (player.image.getWidth() / 2);
                    backgroundX = scrollX;
                }
                else
                {
                    scrollX = backgroundX;
                }
                if (playerY < (mapRows * 100) - (getHeight() / 2) + overlay.getBottomHeight()
                        && playerY > (getHeight() / 2) - overlay.getBottomHeight() - player.image.getWidth())
                {
                    scrollY = g.getClipHeight() / 2 - playerY - (player.image.getHeight() / 2);
                    backgroundY = scrollY;
                }
                else
                {
                    scrollY = backgroundY;
                }
                // Everything up to the reverse translation below is drawn in world coordinates.
                g.translate(scrollX, scrollY);
            }
            drawObstacles(g);
            drawBoosts(g);
            drawSlowdowns(g);
            drawRamps(g);
            drawBarriers(g);
            if (finishLine != null)
            {
                finishLine.paint(g);
            }
            // Update respawn timer
            if (!respawnReady) {
                respawnTimer++;
                if (respawnTimer > 15) {
                    respawnReady = true;
                    createPlayer(playerX, playerY);
                    respawnTimer = 0;
                }
            } else {
                if (player != null) {
                    player.paint(g);
                }
            }
            drawBikes(g);
            // Translates back by offsets recomputed with the same edge tests. The horizontal one
            // subtracts a fixed 12 rather than half the player image width.
            if (player != null)
            {
                int undoScrollX, undoScrollY;
                if (playerX < (mapColumns * 100) - (getWidth() / 2) + player.image.getWidth() && playerX > (getWidth() / 2) - player.image.getWidth())
                {
                    undoScrollX = g.getClipWidth() / 2 - playerX - 12;
                }
                else
                {
                    undoScrollX = backgroundX;
                }
                if (playerY < (mapRows * 100) - (getHeight() / 2) + overlay.getBottomHeight()
                        && playerY > (getHeight() / 2) - overlay.getBottomHeight() - player.image.getWidth())
                {
                    undoScrollY = g.getClipHeight() / 2 - playerY - player.image.getHeight() / 2;
                }
                else
                {
                    undoScrollY = backgroundY;
                }
                g.translate(-undoScrollX, -undoScrollY);
            }
            // Drawn after the reverse translation, so the texts use their own coordinates rather
            // than world ones.
            drawFloatingTexts(g);
            // Moves by speed along heading; the int fields drop the fraction. At heading 90, cos
            // is 0 and sin is 1, so speed 5 takes playerY from 1800 to 1795 and leaves playerX
            // unchanged.
            playerX -= (speed * Math.cos(Math.toRadians(heading)));
            playerY -= (speed * Math.sin(Math.toRadians(heading)));
            g.setColor(0xffffff);
            overlay.drawAds(g, 0, 0);
            overlay.setFullAdVisible(false);
            // Intro text before the ride starts, points bar during the ride
            if (inIntro)
            {
                g.drawImage(MainMenu.panelImage, 0, screenHeight / 2, Graphics.LEFT | Graphics.VCENTER);

                g.setColor(0xff00ff);
                bottomY = screenHeight - (topBarHeight + bottomBarHeight);
                throttle.setSize(GameUtils.percent(screenWidth, 96), bottomY - 10);
                throttle.setPosition(5, topBarHeight + 6);
                throttle.paint(g);
            }
            else
            {
                g.drawImage(saveLives, 0, overlay.getTopHeight() + saveLives.getHeight() / 2, Graphics.LEFT | Graphics.VCENTER);
                textRenderer.drawText(g, "points:" + points, 15, overlay.getTopHeight() + 3, 3, 1);
            }
            // Cycles 0 to 4, one step per paint.
            animFrame++;
            if (animFrame > 4)
            {
                animFrame = 0;
            }
            // pause button
            if (!AdventureWithTed.is_501)
            {
                g.drawImage(imgPaused, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            }
            // draw the touch-screen arrows
            if (MainMenu.touchEnabled && !inIntro)
            {
                g.drawImage(imgLeftArrow, 20, screenHeight / 2, Graphics.LEFT | Graphics.VCENTER);
                g.drawImage(imgRightArrow, screenWidth, screenHeight / 2, Graphics.RIGHT | Graphics.VCENTER);
                g.drawImage(imgUpArrow, screenWidth, screenHeight / 2 + screenHeight / 4, Graphics.RIGHT | Graphics.VCENTER);
                g.drawImage(imgDownArrow, 20, screenHeight / 2 + screenHeight / 4, Graphics.LEFT | Graphics.VCENTER);
            }
        }
        else if (currentState == stateLogo)
        {
            // If the overlay reports that it drew no full ad, the close handler runs at once, so
            // the pending state is still reached.
            overlay.setFullAdVisible(true);
            boolean drawFlag = overlay.drawFullAd(g);
            if (!drawFlag)
            {
                onAdClosed(smapps.AdManager.fullAdDone);
            }
            return;
        }
        else if (currentState == stateResult)
        {
            g.drawImage(MainMenu.instance.backgroundImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(imgComplete, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            g.drawString("NAME", 0, overlay.getTopHeight() + 10, 0);
            g.drawString("RANK", screenWidth / 2, overlay.getTopHeight() + 10, 0);
            g.drawString("TIME", screenWidth - 40, overlay.getTopHeight() + 10, 0);
            g.drawString("YOU", 0, overlay.getTopHeight() + 10 + 15 + 10, 0);
            g.drawString("JACK", 0, overlay.getTopHeight() + 10 + 30 + 10, 0);
            g.drawString("ANDREW", 0, overlay.getTopHeight() + 10 + 45 + 10, 0);
            g.drawString("" + bikeRankOrder[0], screenWidth / 2, overlay.getTopHeight() + 10 + 10 + 15, 0);
            // The float division keeps hundredths: 1234 ticks shows as 12.34.
            float time = bikeRankTime[0] / 100;
            System.out.println("time of completion" + time);
            g.drawString("" + time, screenWidth - 40, overlay.getTopHeight() + 10 + 10 + 15, 0);
            // A rival with no recorded rank shows the next place, with one or two added to the
            // time in the variable. For example, if the player's time is 12.34 and no rival
            // finished, the rows read 2 with 13.34 and 3 with 14.34. When the second row is known,
            // time takes its value first, so a missing third row adds 2 to that.
            if (bikeRankOrder[1] != 0)
            {
                g.drawString("" + bikeRankOrder[1], screenWidth / 2, overlay.getTopHeight() + 10 + 10 + 30, 0);
                time = bikeRankTime[1] / 100;
                g.drawString("" + (bikeRankTime[1] / 100), screenWidth - 40, overlay.getTopHeight() + 10 + 10 + 30, 0);
            }
            else
            {
                g.drawString("2", screenWidth / 2, overlay.getTopHeight() + 10 + 10 + 30, 0);
                g.drawString("" + (time + 1), screenWidth - 40, overlay.getTopHeight() + 10 + 10 + 30, 0);
            }
            if (bikeRankOrder[2] != 0)
            {
                g.drawString("" + bikeRankOrder[2], screenWidth / 2, overlay.getTopHeight() + 10 + 10 + 45, 0);
                g.drawString("" + (bikeRankTime[2] / 100), screenWidth - 40, overlay.getTopHeight() + 10 + 10 + 45, 0);
            }
            else
            {
                g.drawString("3", screenWidth / 2, overlay.getTopHeight() + 10 + 10 + 45, 0);
                g.drawString("" + (time + 2), screenWidth - 40, overlay.getTopHeight() + 10 + 10 + 45, 0);
            }
            if (!AdventureWithTed.is_501)
            {
                g.drawImage(mainMenuImage, screenWidth - imgBack.getWidth(), screenHeight - overlay.getBottomHeight(), Graphics.BOTTOM | Graphics.LEFT);
            }
            return;
        }
        else if (currentState == stateLevelEnd)
        {
            g.drawImage(MainMenu.instance.backgroundImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(imgGamepaused, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(imgNext, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            if (!AdventureWithTed.is_501)
            {
                g.drawImage(imgBack, screenWidth - imgBack.getWidth(), screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            }
        }
    }

    // Key codes: -1 up, -2 down, -3 left, -4 right, -5 fire, -6 left soft key, -7 right soft key
    protected final void keyPressed(int key)
    {
        // Dispatches a key by state. Key codes are negative in the game's own mapping: -1 up, -2
        // down, -3 left, -4 right, -5 fire, -6 left soft key, -7 right soft key. The state blocks
        // run first and may return; the soft-key block, ad focus and repaint at the end run for
        // any key that falls through.
        if (currentState == statePlay)
        {
            lastKeyCode = key;
            // In the intro, up and down scroll the instructions and fire starts the ride.
            if (inIntro)
            {
                if (key == -1)
                {
                    throttle.scrollUp();
                }
                else if (key == -2)
                {
                    throttle.scrollDown();
                }

                // Starts the looping ride music and turns on scoring. speed is reset to 0, so the
                // player stays put until something else changes speed.
                if (key == -5)
                {
                    soundPlayer = null;
                    soundPlayer = new SoundPlayer(AdventureWithTed.midlet);
                    soundPlayer.load("/sound/breakneck.amr", 1);
                    if (soundPlayer != null)
                    {
                        soundPlayer.play(-1);
                    }
                    rideActive = true;
                    speed = 0;
                    inIntro = false;
                    rideInProgress = true;
                    scoringEnabled = true;
                }
            }
            else
            {
                // Left and right are tested apart from up and down, so one key press sets at most
                // one flag of each pair.
                if (key == -4)
                {
                    rightPressed = true;
                }
                else if (key == -3)
                {
                    leftPressed = true;
                }
                if (key == -1)
                {
                    upPressed = true;
                }
                else if (key == -2)
                {
                    downPressed = true;
                }
            }
        }
        // Left and right change the selection without bounds; paint wraps it. Fire starts a ride
        // only when the selected bike's status is -1.
        if (currentState == stateBikeSelect)
        {
            if (key == -3)
            {
                carType--;
                return;
            }
            else if (key == -4)
            {
                carType++;
                return;
            }
            else if (key == -5 && carStatus[carType - 1] == -1)
            {
                // Clears every pool slot left by the previous ride. On the first ride the arrays
                // are still null, so the loops skip them and the allocations below create them.
                player.syncLevel();
                for (int i = 0; i < maxFloatingTexts; i++)
                {
                    if (floatingTexts[i] != null)
                    {
                        floatingTexts[i] = null;
                    }
                }
                System.out.println("inside null object");
                for (int i = 0; i < 100; i++)
                {
                    if (boosts != null)
                    {
                        boosts[i] = null;
                    }
                    if (slowdowns != null)
                    {
                        slowdowns[i] = null;
                    }
                }
                for (int i = 0; i < 30; i++)
                {
                    if (barriers != null)
                    {
                        barriers[i] = null;
                    }
                    if (ramps != null)
                    {
                        ramps[i] = null;
                    }
                }
                for (int i = 0; i < 6; i++)
                {
                    if (bikes != null)
                    {
                        bikes[i] = null;
                    }
                }
                for (int i = 0; i < 150; i++)
                {
                    if (obstacles != null)
                    {
                        obstacles[i] = null;
                    }
                }
                System.out.println("outside null object");
                if (boosts == null)
                {
                    boosts = new Boost[100];
                }
                if (slowdowns == null)
                {
                    slowdowns = new Slowdown[100];
                }
                if (ramps == null)
                {
                    ramps = new Ramp[30];
                }
                if (barriers == null)
                {
                    barriers = new Barrier[30];
                }
                if (bikes == null)
                {
                    bikes = new Bike[6];
                }
                if (obstacles == null)
                {
                    obstacles = new Obstacle[150];
                }
                // Resets per-level state: ranks, the finish counter, points, ticks and the intro
                // flag. It also fixes the map to 12 by 20 cells with 6 rival bikes.
                levelEnded = false;
                finished = false;
                rideInProgress = false;
                speed = 0;
                levelTicks = 0;
                mapColumns = 12;
                bikeCount = 6;
                mapRows = 20;
                finishCount = 1;
                // Stacks the three road tiles one screen height apart, starting from the screen
                // centre.
                road1X = screenWidth / 2;
                road1Y = screenHeight / 2;
                road2X = road1X;
                road2Y = road1Y - screenHeight;
                road3X = road1X;
                road3Y = road2Y - screenHeight;
                resultFrame = 0;
                // Clears all seven rank slots, so the result screen's first-place check and
                // updateGame's completion test start fresh.
                for (int i = 0; i <= 6; i++)
                {
                    bikeRankOrder[i] = 0;
                }
                scoreDisplayOrder = 0;
                rideActive = false;
                scoringEnabled = false;
                inIntro = true;
                finishHits = 0;
                animFrame = 0;
                points = 0;
                clockTick = 0;
                if (finishLine != null)
                {
                    finishLine = null;
                }
                obsMap = null;
                boostMap = null;
                barrierMap = null;
                slowdownMap = null;
                rampMap = null;
                for (int i = 0; i < bikeCount; i++)
                {
                    Bike.spawnCount = 5;
                }
                // Each rival starts 11 pixels right of the previous one, at a random distance
                // below y 1800. For example, bike 2 starts at x 122 and y 1800 + 2 * r, where r
                // comes from GameUtils.random(5, 15).
                for (byte i = 0; i < bikeCount; i++)
                {
                    if (bikes[i] == null)
                    {
                        int startX = 100 + (i * 11);
                        int startY = 1800 + (i * GameUtils.random(5, 15));
                        bikes[i] = new Bike(startX, startY, GameUtils.random(1, 6));
                        bikeXArray[i] = startX;
                        bikeYArray[i] = startY;
                    }
                }

                // Levels 1 to 15 cycle through the three backgrounds; for example level 5 uses
                // type 2. Beyond 15 the previous type stays.
                if (levelNumber == 1 || levelNumber == 4 || levelNumber == 7 || levelNumber == 10 || levelNumber == 13)
                {
                    backgroundType = 1;
                }
                else if (levelNumber == 2 || levelNumber == 5 || levelNumber == 8 || levelNumber == 11 || levelNumber == 14)
                {
                    backgroundType = 2;
                }
                else if (levelNumber == 3 || levelNumber == 6 || levelNumber == 9 || levelNumber == 12 || levelNumber == 15)
                {
                    backgroundType = 3;
                }
                // Levels 1 to 15 cycle through the five map sets, so level 7 loads set 1. Beyond
                // 15 the previous index stays.
                if (levelNumber == 1 || levelNumber == 6 || levelNumber == 11)
                {
                    levelIndex = 0;
                }
                else if (levelNumber == 2 || levelNumber == 7 || levelNumber == 12)
                {
                    levelIndex = 1;
                }
                else if (levelNumber == 3 || levelNumber == 8 || levelNumber == 13)
                {
                    levelIndex = 2;
                }
                else if (levelNumber == 4 || levelNumber == 9 || levelNumber == 14)
                {
                    levelIndex = 3;
                }
                else if (levelNumber == 5 || levelNumber == 10 || levelNumber == 15)
                {
                    levelIndex = 4;
                }
                // Set 1 places the finish line at x 900; every other set places it at x 400, all
                // at y 1800.
                if (levelIndex == 0)
                {
                    finishLine = new FinishLine(400, 1800);
                }
                else if (levelIndex == 1)
                {
                    finishLine = new FinishLine(900, 1800);
                }
                else if (levelIndex == 2)
                {
                    finishLine = new FinishLine(400, 1800);
                }
                else if (levelIndex == 3)
                {
                    finishLine = new FinishLine(400, 1800);
                }
                else if (levelIndex == 4)
                {
                    finishLine = new FinishLine(400, 1800);
                }
                finished = false;
                // Loads the five layers for the chosen set. Each is a grid of mapRows rows by
                // mapColumns columns, read as [row][col] below.
                obsMap = levelSection.load(mapPaths[levelIndex], mapColumns, mapRows);
                boostMap = levelSection.load(leftBorderPaths[levelIndex], mapColumns, mapRows);
                slowdownMap = levelSection.load(rightBorderPaths[levelIndex], mapColumns, mapRows);
                rampMap = levelSection.load(upperBorderPaths[levelIndex], mapColumns, mapRows);
                barrierMap = levelSection.load(lowerBorderPaths[levelIndex], mapColumns, mapRows);
                heading = 90;

                System.out.println("inside set level values");
                // The player starts at 160, 1800, near the rivals' start.
                playerX = 160;
                playerY = 1800;
                System.out.println("after player coordiname");
                int x = 0;
                int y = 0;
                // Walks the grid row by row, and each cell becomes a 100-pixel square. x and y
                // track its top-left corner, so the cell at row 3, column 2 is placed at 200, 300.
                for (int row = 0; row < mapRows; row++)
                {
                    for (int col = 0; col < mapColumns; col++)
                    {
                        // Obstacle codes 1 to 6. Only the first 60 slots are searched, so cells
                        // beyond the 60th obstacle place nothing.
                        if (obsMap[row][col] > 0 && obsMap[row][col] <= 6)
                        {
                            int obstacleType = obsMap[row][col];
                            int obsX = x, obsY = y;
                            for (int k = 0; k < 60; k++)
                            {
                                if (obstacles[k] == null)
                                {
                                    obstacles[k] = new Obstacle(roadImage, obsX, obsY, obstacleType);
                                    break;
                                }
                            }
                        }
                        // The boost layer uses codes 7, 8 and 11. A full pool drops the piece, and
                        // the slowdown, ramp and barrier layers below work the same way.
                        if (boostMap[row][col] == 7 || boostMap[row][col] == 8 || boostMap[row][col] == 11)
                        {
                            int boostType = boostMap[row][col];
                            int boostX = x, boostY = y;
                            for (int k = 0; k < 100; k++)
                            {
                                if (boosts[k] == null)
                                {
                                    boosts[k] = new Boost(roadImage, boostX, boostY, boostType);
                                    break;
                                }
                            }
                        }
                        // The slowdown layer uses codes 9, 10 and 12.
                        if (slowdownMap[row][col] == 9 || slowdownMap[row][col] == 10 || slowdownMap[row][col] == 12)
                        {
                            int slowdownType = slowdownMap[row][col];
                            int slowdownX = x, slowdownY = y;
                            for (int k = 0; k < 100; k++)
                            {
                                if (slowdowns[k] == null)
                                {
                                    slowdowns[k] = new Slowdown(roadImage, slowdownX, slowdownY, slowdownType);
                                    break;
                                }
                            }
                        }
                        // Ramps use code 13 and barriers code 14; each pool holds 30.
                        if (rampMap[row][col] == 13)
                        {
                            int rampType = rampMap[row][col];
                            int rampX = x, rampY = y;
                            for (int k = 0; k < 30; k++)
                            {
                                if (ramps[k] == null)
                                {
                                    ramps[k] = new Ramp(roadImage, rampX, rampY, rampType);
                                    break;
                                }
                            }
                        }
                        if (barrierMap[row][col] == 14)
                        {
                            int barrierType = barrierMap[row][col];
                            int barrierX = x, barrierY = y;
                            for (int k = 0; k < 30; k++)
                            {
                                if (barriers[k] == null)
                                {
                                    barriers[k] = new Barrier(roadImage, barrierX, barrierY, barrierType);
                                    break;
                                }
                            }
                        }
                        x += 100;
                    }
                    x = 0;
                    y += 100;
                }
                // Faces the player up the map and restarts the tick timer, which the pause path
                // cancels, before switching to play.
                player.rotateImage(90);
                startTimer();
                currentState = statePlay;
                return;
            }
        }
        else if (currentState == stateBuy)
        {
            // Left and right browse bikes; fire buys the selected bike when its status is 1.
            if (key == -3)
            {
                carType--;
                return;
            }
            else if (key == -4)
            {
                carType++;
                return;
            }
            else if (key == -7)
            {
                // Leaving the buy screen advances the level only when the player finished first,
                // then returns to the main menu.
                if (bikeRankOrder[0] == 1)
                {
                    levelNumber = levelNumber + 1;
                }
                MainMenu.selectedIndex = 0;
                AdventureWithTed.display.setCurrent(MainMenu.instance);
                return;
            }
            else if (key == -5 && carStatus[carType - 1] == 1)
            {
                // The bike becomes rideable (-1) and is saved, and its cost is taken from points.
                // The screen switches to the main menu first.
                consumeBike();
                saveBikeStatus();
                MainMenu.selectedIndex = 0;
                AdventureWithTed.display.setCurrent(MainMenu.instance);
                points -= cost[carType - 1];
                return;
            }
        }
        else if (currentState == stateLogo)
        {
            System.out.println("calling fullll adddddddddddd");
        }
        // The right soft key pauses from play, exits from the pause screen and leaves the result
        // screen, in each case through the full-screen ad or the menu.
        if (key == -7)
        {
            if (currentState == statePlay)
            {
                if (soundPlayer != null)
                {
                    soundPlayer.stop();
                }
                System.out.println("call logo");

                // The timer is cancelled and set to null, so startTimer can create a new one on
                // resume; no ticks run while paused. pendingState 1 leads to the pause screen
                // after the ad.
                if (gameTimer != null)
                {
                    gameTimer.cancel();
                    gameTimer = null;
                }
                currentState = stateLogo;
                pendingState = 1;
            }
            else if (currentState == stateLevelEnd)
            {
                // Exiting from the pause screen marks the current bike rideable and saves the
                // table before going to the main menu.
                consumeBike();
                saveBikeStatus();
                MainMenu.selectedIndex = 0;
                AdventureWithTed.display.setCurrent(MainMenu.instance);
                return;
            }
            else if (currentState == stateResult)
            {
                // After the ad, pendingState 2 opens the buy screen.
                if (carType <= 7)
                {
                    currentState = stateLogo;
                    if (soundPlayer != null)
                    {
                        soundPlayer.stop();
                    }
                    pendingState = 2;

                    // Unlocks the next bike for sale when points exceed its cost and it is still
                    // at 0. For example, on bike 1 with 4500 points, cost[1] is 4000, so bike 2
                    // becomes buyable.
                    if (points > cost[carType] && carStatus[carType] == 0)
                    {
                        carStatus[carType] = 1;
                        saveBikeStatus();
                    }
                    return;
                }
                else
                {

                    consumeBike();
                    saveBikeStatus();
                    MainMenu.selectedIndex = 0;
                    AdventureWithTed.display.setCurrent(MainMenu.instance);
                    points = 0;
                    return;
                }
            }

        }
        else if (key == -6)
        {
            // Resumes from the pause screen: the ride music restarts from the start and a new tick
            // timer is created.
            if (currentState == stateLevelEnd)
            {
                currentState = statePlay;
                soundPlayer = null;
                soundPlayer = new SoundPlayer(AdventureWithTed.midlet);
                soundPlayer.load("/sound/breakneck.amr", 1);
                if (soundPlayer != null)
                {
                    soundPlayer.play(-1);
                }
                startTimer();
            }
        }
        // Up and down also move focus between the top and bottom ad bars, in every state; the
        // overlay then gets the key.
        if (key == -1)
        {
            overlay.setFocus(true, false);
        }
        else if (key == -2)
        {
            overlay.setFocus(false, true);
        }
        overlay.handleKey(key);
        repaint();
    }

    /**
     * Any release clears all four direction flags, whichever key it was, so two keys cannot be
     * held together.
     */
    protected final void keyReleased(int key)
    {
        upPressed = false;
        downPressed = false;
        leftPressed = false;
        rightPressed = false;
        lastKeyCode = 0;
    }

    protected final void pointerPressed(int x, int y)
    {
        // During play, a tap first ends the intro, then sets ad focus by the bar it falls in, then
        // maps screen zones to the key codes.
        if (currentState == statePlay)
        {
            if (inIntro)
            {
                keyPressed(-5);
            }
            if (y > 0 && y < overlay.getTopHeight())
            {
                if (x > 0 && x < screenWidth - imgBack.getWidth())
                {
                    overlay.setFocus(true, false);
                }
            }
            else if (y > screenHeight - overlay.getBottomHeight() && y < screenHeight)
            {
                if (x > 0 && x < screenWidth - imgBack.getWidth())
                {
                    overlay.setFocus(false, true);
                }
            }
            else
            {
                overlay.setFocus(false, false);
            }
            // The bottom-right corner, where the pause image is drawn, acts as the right soft key
            // on devices without the BACK command. It returns either way, so the overlay does not
            // also see the tap.
            if (y > screenHeight - imgBack.getHeight() && y < screenHeight && x > screenWidth - imgBack.getWidth() && x < screenWidth)
            {
                if (!AdventureWithTed.is_501)
                {
                    keyPressed(-7);
                }
                return;
            }
            else if (y > screenHeight / 2 - imgLeftArrow.getHeight() - 10 && y < screenHeight / 2 + imgLeftArrow.getHeight())
            {
                if (x > 0 && x < imgLeftArrow.getWidth() + 10)
                {
                    keyPressed(-3);
                }
                else if (x > screenWidth - imgRightArrow.getWidth() - 10 && x < screenWidth)
                {
                    keyPressed(-4);
                }
                else
                {
                    keyPressed(-5);
                }
            }
            else if (y > screenHeight / 2 + screenHeight / 4 - imgUpArrow.getHeight() - 5 && y < screenHeight / 2 + screenHeight / 4 + imgUpArrow.getHeight() + 5)
            {
                if (x > screenWidth - imgUpArrow.getWidth() - 10 && x < screenWidth)
                {
                    keyPressed(-1);

                }
                else if (x > 0 && x < imgUpArrow.getWidth() + 10)
                {
                    keyPressed(-2);
                }
            }
            else
            {

                keyPressed(-5);
            }

        }
        else if (currentState == stateBikeSelect)
        {
            // Taps beside the bike picture in the arrow band change the selection. A tap on the
            // upper half of the picture, clear of the side margins, acts as fire.
            if (y > screenHeight / 2 - carSelection.arrowImage.getHeight()
                    && y < screenHeight / 2 + carSelection.arrowImage.getHeight())
            {
                if (x > 0 && x < screenWidth / 2 - (carSelection.bikeImage.getWidth()
                        / 2))
                {
                    keyPressed(-3);
                    overlay.setFocus(false, false);
                    return;
                }
                else if (x > screenWidth / 2 + (carSelection.bikeImage.getWidth()
                        / 2) && x < screenWidth)
                {
                    keyPressed(-4);
                    overlay.setFocus(false, false);
                    return;
                }
            }
            if (y > screenHeight / 2 - carSelection.bikeImage.getHeight()
                    / 2 && y < screenHeight / 2 && x > imgNext.getWidth()
                    && x < screenWidth - imgNext.getWidth())
            {
                keyPressed(-5);
                overlay.setFocus(false, false);
                return;
            }
        }
        else if (currentState == stateBuy)
        {
            if (y > screenHeight / 2 - carSelection.arrowImage.getHeight()
                    && y < screenHeight / 2 + carSelection.arrowImage.getHeight())
            {
                if (x > 0 && x < screenWidth / 2 - (carSelection.bikeImage.getWidth()
                        / 2))
                {
                    keyPressed(-3);
                    overlay.setFocus(false, false);
                    return;
                }
                else if (x > screenWidth / 2 + (carSelection.bikeImage.getWidth()
                        / 2) && x < screenWidth)
                {
                    keyPressed(-4);
                    overlay.setFocus(false, false);
                    return;
                }
            }
            if (y > screenHeight / 2 - carSelection.bikeImage.getHeight()
                    / 2 && y < screenHeight / 2 && x > imgNext.getWidth()
                    && x < screenWidth - imgNext.getWidth())
            {
                keyPressed(-5);
                overlay.setFocus(false, false);
                return;
            }
            // The area under the bike picture on the right side acts as the right soft key, which
            // leaves the buy screen.
            if (y > screenHeight / 2 + mainMenuImage.getHeight() + 5
                    && y < screenHeight - overlay.getBottomHeight() && x < screenWidth && x > screenWidth / 2 + imgBack.getWidth() && !AdventureWithTed.is_501)
            {
                keyPressed(-7);
                overlay.setFocus(false, false);
                return;
            }
        }
        else if (currentState == stateResult)
        {
            if (y > screenHeight / 2 + mainMenuImage.getHeight() + 5
                    && y < screenHeight - overlay.getBottomHeight() && x < screenWidth && x > screenWidth / 2 + imgBack.getWidth() && !AdventureWithTed.is_501)
            {
                keyPressed(-7);
                overlay.setFocus(false, false);
                return;
            }
        }
        else if (currentState == stateLevelEnd)
        {
            // The bottom strip: the next image on the left resumes and the back image on the right
            // exits.
            if (y > screenHeight - imgNext.getHeight() && y < screenHeight)
            {
                if (x > 0 && x < imgNext.getWidth())
                {
                    keyPressed(-6);
                    return;

                }
                else if (x > screenWidth - imgBack.getWidth() && x < screenWidth)
                {
                    if (!AdventureWithTed.is_501)
                    {
                        keyPressed(-7);
                    }
                    return;
                }
            }
        }
        // Taps that no zone consumed go to the ad overlay.
        overlay.handlePointer(x, y);
        repaint();
    }

    protected final void pointerReleased(int x, int y)
    {
        super.pointerReleased(x, y);
        // Releasing the touch clears the direction flags that a tap set through keyPressed.
        if (currentState == statePlay)
        {
            keyReleased(lastKeyCode);
            lastKeyCode = 0;
        }
    }

    protected final void pointerDragged(int x, int y)
    {
        super.pointerDragged(x, y);
    }

    private void startTimer()
    {
        // Only one timer runs at a time: a second call is ignored until the pause path cancels and
        // clears it. The task starts at once and repeats every 100 ms.
        if (gameTimer == null)
        {
            System.out.println("i am in start timer");
            gameTimer = new Timer();
            gameTimer.schedule(new GameTickTask(this), 0L, 100L);
        }
    }

    public final void onAdClosed(int state)
    {
        // When the main menu requested the ad, its handler takes over. Otherwise pendingState
        // picks the pause or buy screen and is then cleared.
        if (AdventureWithTed.midlet.fulladSkipAction == 1)
        {
            MainMenu.instance.onAdClosed(state);
            return;
        }
        if (pendingState == 1)
        {
            currentState = stateLevelEnd;
        }
        else if (pendingState == 2)
        {
            currentState = stateBuy;
        }
        pendingState = -1;
        repaint();
    }

    public final void refresh()
    {
        repaint();
    }

    // ===== Drawing helpers =====
    private void drawObstacles(Graphics g)
    {
        // Walks the whole pool and skips empty slots; the other draw helpers do the same.
        for (int i = 0; i < 150; i++)
        {
            if (obstacles[i] != null)
            {
                obstacles[i].paint(g);
            }
        }
    }

    private void drawBoosts(Graphics g)
    {
        for (int i = 0; i < 100; i++)
        {
            if (boosts[i] != null)
            {
                boosts[i].paint(g);
            }
        }
    }

    private void drawSlowdowns(Graphics g)
    {
        for (int i = 0; i < 100; i++)
        {
            if (slowdowns[i] != null)
            {
                slowdowns[i].paint(g);
            }
        }
    }

    private void drawRamps(Graphics g)
    {
        for (int i = 0; i < 30; i++)
        {
            if (ramps[i] != null)
            {
                ramps[i].paint(g);
            }
        }
    }

    private void drawBarriers(Graphics g)
    {
        for (int i = 0; i < 30; i++)
        {
            if (barriers[i] != null)
            {
                barriers[i].paint(g);
            }
        }
    }

    // ===== Player initialization =====
    private void createPlayer(int startX, int startY)
    {
        // Builds the player only if none exists, so repeated calls keep the first one.
        if (player == null)
        {
            player = new Player(startX, startY, this);
        }
    }

    /**
     * Advances the tick counter and runs one collision pass: player finish, then each rival
     * against every track piece and the finish, then the player against the pieces. The last step
     * moves to the result screen.
     */
    public final void updateGame()
    {
        clockTick++;

        // --- 1) Finish line detection
        if (!finished && player != null && finishLine != null)
        {
            // Uses a bounding-box test. Once the player crosses, the rank and tick are stored in
            // slot 0 and finished stops later tests.
            if (player.getSprite().collidesWith(finishLine.getSprite(), false))
            {
                finishHits++;
                scoreDisplayOrder++;
                bikeRankOrder[0] = scoreDisplayOrder;
                bikeRankTime[0] = clockTick;
                speed = 0;
                finished = true;
            }
        }

        // --- 2) Bikes
        // The track pieces are tested by their frames' bounds: MicroEmulator's pixel-level
        // test reads the frames of the 11 x 2 road image from outside the image and throws.
        for (int b = 0; b < bikeCount; b++)
        {
            // --- Boost hit
            for (int k = 0; k < 100; k++)
            {
                // A boost pushes a rival 10 pixels right. If the rival has turnAtLeft, it moves
                // another 50, turns 180 degrees and switches to turnAtBottom. Otherwise it moves a
                // further 10, so 20 in all.
                if (boosts[k] != null && bikes[b] != null)
                {
                    Boost boost = boosts[k];
                    if (boost.sprite.collidesWith(bikes[b].getSprite(), false))
                    {
                        bikes[b].setX(bikes[b].getX() + 10);
                        if (bikes[b].turnAtLeft)
                        {
                            // Push the bike away and turn it around
                            bikes[b].setX(bikes[b].getX() + 50);
                            bikes[b].getSprite().setImage(
                                    GameUtils.rotate(bikes[b].getImage(), 180.0F),
                                    bikes[b].getFrameWidth(),
                                    bikes[b].getFrameHeight()
                            );
                            bikes[b].turnAtBottom = true;
                            bikes[b].turnAtLeft = false;
                        }
                        else
                        {
                            bikes[b].setX(bikes[b].getX() + 10);
                        }
                    }
                }
            }

            // --- Slowdown hit
            for (int sd = 0; sd < 100; sd++)
            {
                if (slowdowns[sd] != null && bikes[b] != null)
                {
                    Slowdown slowdown = slowdowns[sd];
                    if (slowdown.sprite.collidesWith(bikes[b].getSprite(), false))
                    {
                        // A slowdown pushes a rival 10 pixels left. If it has turnAtRight, it also
                        // turns 180 degrees and switches to turnAtBottom.
                        if (bikes[b].turnAtRight)
                        {
                            // Push the bike back and turn it around
                            bikes[b].setX(bikes[b].getX() - 10);
                            bikes[b].getSprite().setImage(
                                    GameUtils.rotate(bikes[b].getImage(), 180.0F),
                                    bikes[b].getFrameWidth(),
                                    bikes[b].getFrameHeight()
                            );
                            bikes[b].turnAtBottom = true;
                            bikes[b].turnAtRight = false;
                        }
                        else
                        {
                            bikes[b].setX(bikes[b].getX() - 10);
                        }
                    }
                }
            }

            // --- Ramp hit
            for (int rp = 0; rp < 30; rp++)
            {
                if (ramps[rp] != null && bikes[b] != null)
                {
                    Ramp ramp = ramps[rp];
                    // A ramp moves a rival 60 pixels down, turns it 90 degrees and sets
                    // turnAtRight. It does this on every tick the overlap lasts.
                    if (ramp.sprite.collidesWith(bikes[b].getSprite(), false))
                    {
                        // Move the bike down and turn it by 90 degrees
                        bikes[b].setY(bikes[b].getY() + 60);
                        bikes[b].getSprite().setImage(
                                GameUtils.rotate(bikes[b].getImage(), 90.0F),
                                bikes[b].getFrameWidth(),
                                bikes[b].getFrameHeight()
                        );
                        bikes[b].turnAtRight = true;
                    }
                }
            }

            // --- Barrier hit ---
            for (int br = 0; br < 30; br++)
            {
                if (barriers[br] != null && bikes[b] != null)
                {
                    Barrier barrier = barriers[br];
                    if (barrier.sprite.collidesWith(bikes[b].getSprite(), false))
                    {
                        // A barrier turns a rival with turnAtBottom 180 degrees, moves it 60 up
                        // and sets turnAtLeft. Otherwise it pushes the rival 10 pixels right.
                        if (bikes[b].turnAtBottom)
                        {
                            // Move the bike up and turn it around
                            bikes[b].setY(bikes[b].getY() - 60);
                            bikes[b].getSprite().setImage(
                                    GameUtils.rotate(bikes[b].getImage(), 180.0F),
                                    bikes[b].getFrameWidth(),
                                    bikes[b].getFrameHeight()
                            );
                            bikes[b].turnAtBottom = false;
                            bikes[b].turnAtLeft = true;
                        }
                        else
                        {
                            bikes[b].setX(bikes[b].getX() + 10);
                        }
                    }
                }
            }

            // --- Finish line reached
            if (finishLine != null && bikes[b] != null && bikes[b].getSprite().collidesWith(finishLine.getSprite(), true))
            {
                // Records the rival's rank and tick in the next slot, then removes the bike, so it
                // is counted once and is no longer drawn or tested.
                scoreDisplayOrder++;
                bikeRankOrder[finishCount] = scoreDisplayOrder;
                bikeRankTime[finishCount] = clockTick;
                finishCount++;
                if (bikes[b] != null)
                {
                    bikes[b] = null;
                }
            }
        }

        // --- 3) Boosts with player
        for (int i = 0; i < 100; i++)
        {
            // For the player every piece type is a penalty: each overlapping piece costs 10 points
            // per tick, nudges the player 5 pixels and sets speed to 0.
            if (player != null && boosts[i] != null)
            {
                Boost boost = boosts[i];
                if (player.getSprite().collidesWith(boost.sprite, false))
                {
                    showFloatingText(screenWidth / 2, screenHeight / 2, "Score-10", 0xffffff);
                    points -= 10;
                    playerX += 5;
                    speed = 0;
                }
            }
        }

        // --- 4) Slowdowns with player
        for (int i = 0; i < 100; i++)
        {
            if (player != null && slowdowns[i] != null)
            {
                Slowdown slowdown = slowdowns[i];
                if (player.getSprite().collidesWith(slowdown.sprite, false))
                {
                    showFloatingText(screenWidth / 2, screenHeight / 2, "Score-10", 0xffffff);
                    points -= 10;
                    playerX -= 5;
                    speed = 0;
                }
            }
        }

        // --- 5) Ramps with player
        for (int i = 0; i < 30; i++)
        {
            if (player != null && ramps[i] != null)
            {
                Ramp ramp = ramps[i];
                if (player.getSprite().collidesWith(ramp.sprite, false))
                {
                    showFloatingText(screenWidth / 2, screenHeight / 2, "Score-10", 0xffffff);
                    points -= 10;
                    playerY += 5;
                    speed = 0;
                }
            }
        }

        // --- 6) Barriers with player
        for (int i = 0; i < 30; i++)
        {
            if (player != null && barriers[i] != null)
            {
                Barrier barrier = barriers[i];
                if (player.getSprite().collidesWith(barrier.sprite, false))
                {
                    showFloatingText(screenWidth / 2, screenHeight / 2, "Score-10", 0xffffff);
                    playerY -= 5;
                    points -= 10;
                    speed = 0;
                }
            }
        }

        // --- Level completion
        if (resultFrame == 0 && bikeRankOrder[0] != 0)
        {
            if (soundPlayer != null)
            {
                soundPlayer.stop();
            }
            currentState = stateResult;
            resultFrame = 1;
        }
    }

    private void showFloatingText(int startX, int startY, String message, int color)
    {
        // Takes the first free slot. When all ten are busy the message is dropped.
        for (int i = 0; i < maxFloatingTexts; ++i)
        {
            if (floatingTexts[i] == null)
            {
                floatingTexts[i] = new FloatingText(startX, startY, message, 0xffffff);
                return;
            }
        }
    }

    private void drawFloatingTexts(Graphics g)
    {
        for (int i = 0; i < maxFloatingTexts; ++i)
        {
            if (floatingTexts[i] == null)
            {
                continue;
            }
            floatingTexts[i].paint(g);
            // Clears an entry once its x falls below half the screen width, which frees the slot
            // for showFloatingText.
            if (floatingTexts[i].x < screenWidth / 2)
            {
                floatingTexts[i] = null;
            }
        }
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        // Acts only on devices with the BACK command and only after paint has set flag to 2. It is
        // routed through the same right-soft-key path as the keypad.
        if (command == backCommand && AdventureWithTed.is_501 && AdventureWithTed.midlet.flag
                == 2)
        {
            keyPressed(-7);
        }

    }

    private void drawBikes(Graphics g)
    {
        // Bounded by bikeCount rather than the array length. Rivals removed at the finish are null
        // and skipped.
        for (byte i = 0; i < bikeCount; i++)
        {
            if (bikes[i] != null)
            {
                bikes[i].paint(g);
            }
        }
    }

    private void loadBikeStatus()
    {
        for (byte i = 0; i < carStatus.length; i++)
        {
            // Each status is stored as a decimal string under "type" plus its index.
            String str = Settings.read("type" + i);
            carStatus[i] = Integer.parseInt(str);
        }

    }

    private void consumeBike()
    {
        // Marks the selected bike rideable (-1) in memory only; callers save it afterwards.
        for (byte i = 0; i < carStatus.length; i++)
        {
            if (i == (carType - 1))
            {
                carStatus[i] = -1;
            }
        }

    }

    private void initBikeStorage()
    {
        for (byte i = 0; i < carStatus.length; i++)
        {
            // Used once, on first run: add creates the eight keys, with bike 1 at -1 and the rest
            // at 0.
            Settings.add("type" + i, carStatus[i] + "");
        }
    }

    private void saveBikeStatus()
    {
        for (byte i = 0; i < carStatus.length; i++)
        {
            // Overwrites the eight existing keys; this relies on initBikeStorage having created
            // them.
            Settings.update("type" + i, carStatus[i] + "");
        }
    }

    private void loadImages()
    {

        // All loads share one try, so an IOException leaves every later image, helper and path
        // table unset.
        try
        {
            System.out.println("********************loading images=====================");
            roadImage = Image.createImage("/res/game/road.png");

            imgGamepaused = Image.createImage("/res/game/gamepaused.png");
            // Every image is scaled to a share of the screen size, so the hit zones in
            // pointerPressed, which use these sizes, follow the screen.
            imgGamepaused = GameUtils.resize(imgGamepaused, screenWidth * 60 / 100, screenHeight * 20 / 100);

            mainMenuImage = Image.createImage("/res/game/Mainmenu.png");
            mainMenuImage = GameUtils.resize(mainMenuImage, screenWidth * 20 / 100, screenHeight * 12 / 100);


            imgWater1 = Image.createImage("/res/game/water1.png");
            imgWater1 = GameUtils.resize(imgWater1, screenWidth, screenHeight);
            imgWater2 = Image.createImage("/res/game/water2.png");
            imgWater2 = GameUtils.resize(imgWater2, screenWidth, screenHeight);
            background1 = Image.createImage("/res/game/background1.png");
            background1 = GameUtils.resize(background1, screenWidth, screenHeight);
            background2 = Image.createImage("/res/game/background2.png");
            background2 = GameUtils.resize(background2, screenWidth, screenHeight);

            imgBack = Image.createImage("/res/game/back.png");
            imgBack = GameUtils.resize(imgBack, screenWidth * 20 / 100, screenHeight * 12 / 100);


            imgPaused = Image.createImage("/res/game/paused.png");
            imgPaused = GameUtils.resize(imgPaused, screenWidth * 20 / 100, screenHeight * 12 / 100);
            imgNext = Image.createImage("/res/game/next.png");
            imgNext = GameUtils.resize(imgNext, screenWidth * 20 / 100, screenHeight * 12 / 100);

            imgComplete = Image.createImage("/res/game/gamecomp.png");
            imgComplete = GameUtils.resize(imgComplete, screenWidth * 60 / 100, screenHeight * 20 / 100);
            Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

            saveLives = Image.createImage("/res/game/savelives.png");
            saveLives = GameUtils.resize(saveLives, screenWidth, screenHeight * 7 / 100);

            imgLeftArrow = Image.createImage("/res/game/left.png");
            imgLeftArrow = GameUtils.resize(imgLeftArrow, GameUtils.percent(screenWidth, 25), GameUtils.percent(screenHeight, 12));
            imgRightArrow = Image.createImage("/res/game/right.png");
            imgRightArrow = GameUtils.resize(imgRightArrow, GameUtils.percent(screenWidth, 25), GameUtils.percent(screenHeight, 12));
            imgUpArrow = Image.createImage("/res/game/up.png");
            imgUpArrow = GameUtils.resize(imgUpArrow, GameUtils.percent(screenWidth, 25), GameUtils.percent(screenHeight, 12));
            imgDownArrow = Image.createImage("/res/game/down.png");
            imgDownArrow = GameUtils.resize(imgDownArrow, GameUtils.percent(screenWidth, 25), GameUtils.percent(screenHeight, 12));


            // The tile map takes whatever mapColumns and mapRows hold at this moment; they are set
            // to 12 and 20 only when a ride starts.
            currentState = stateBikeSelect;
            tileMap = new TileMap(getWidth(), getHeight(),
                    mapColumns, mapRows, 3, this, roadImage, 22);
            tileMap.setType(TileMap.roadType);
            levelSection = new LevelLoader();
            carSelection = new CarSelector();
            textRenderer = new TextRenderer(this.getWidth());
            mapPaths = new String[5];
            leftBorderPaths = new String[5];
            rightBorderPaths = new String[5];
            upperBorderPaths = new String[5];
            lowerBorderPaths = new String[5];
            // Builds five path sets, level1 to level5 with matching border files, indexed by
            // levelIndex.
            for (int i = 0; i < 5; i++)
            {
                mapPaths[i] = "/res/level/level" + (i + 1) + ".txt";
                leftBorderPaths[i] = "/res/level/enemy/roadleftborder" + (i + 1) + ".txt";
                rightBorderPaths[i] = "/res/level/enemy/roadrightborder" + (i + 1) + ".txt";
                upperBorderPaths[i] = "/res/level/enemy/roadupperborder" + (i + 1) + ".txt";
                lowerBorderPaths[i] = "/res/level/enemy/roadlowerborder" + (i + 1) + ".txt";
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
