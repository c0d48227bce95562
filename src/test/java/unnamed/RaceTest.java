/*
 * Drives the race through the emulator with Phone's keys, taps and reflection: each test starts on
 * the bike-selection screen that toBikeSelection opens, then reads the canvas's private state
 * (currentState, points, the piece arrays, bikeRankOrder) to check what the input did. The game
 * runs on its own timer, so tests move the player by writing static positions and then poll with
 * await rather than asserting at once. Statics such as carType, levelNumber and the record-store
 * settings outlive a test in one JVM, which is why the setup resets carType and levelNumber each
 * time.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import com.sensiblemobiles.AdventureWithTed.AdventureWithTed;
import com.sensiblemobiles.AdventureWithTed.MainMenu;
import com.sensiblemobiles.AdventureWithTed.Settings;

import org.junit.Before;
import org.junit.Test;

/** The race, played from the main menu with the phone's keys and taps. */
public class RaceTest
{
    /**
     * Values of the static currentState that the tests compare against: bike selection, riding,
     * results, the buy screen and the paused screen.
     */
    private static final int SELECT = 0, PLAY = 1, RESULT = 2, BUY = 10, PAUSED = 6;
    /**
     * Expected screen colours of bike 1 and bike 2, as pixel returns them with the alpha byte
     * masked off.
     */
    private static final int BIKE_1 = 0xc03030, BIKE_2 = 0x30a030;

    private BikeRaceCanvas canvas;
    private int width, height;

    @Before
    public void toBikeSelection() throws Exception
    {
        // The main menu is made current and its first entry selected, so the FIRE below always
        // opens the race canvas at bike selection, whatever screen the last test left.
        start();
        AdventureWithTed.display.setCurrent(MainMenu.instance);
        MainMenu.selectedIndex = 0;
        BikeRaceCanvas.carType = 1;
        set(BikeRaceCanvas.class, "levelNumber", 1);
        key(FIRE);
        canvas = BikeRaceCanvas.instance;
        assertSame(canvas, current());
        width = canvas.getWidth();
        height = canvas.getHeight();
    }

    /**
     * currentState is static, so it is read from the class, while points below is read from the
     * canvas object.
     */
    private int state()
    {
        return ((Integer) get(BikeRaceCanvas.class, "currentState")).intValue();
    }

    private int points()
    {
        return ((Integer) get(canvas, "points")).intValue();
    }

    /** Bike 1, the intro, then FIRE: the ride is on. */
    private void ride() throws Exception
    {
        key(FIRE);
        key(FIRE);
        assertTrue(BikeRaceCanvas.rideActive);
    }

    /** Puts the player at x, y, at rest, and waits for the clock to see it there. */
    private void placePlayer(int x, int y) throws Exception
    {
        // Speed is zeroed so the game's clock does not move the player off x, y; the sleep lets
        // the timer run before the caller checks.
        canvas.speed = 0;
        BikeRaceCanvas.playerX = x;
        BikeRaceCanvas.playerY = y;
        Thread.sleep(250);
    }

    @Test
    public void choosingABikeBrowsesAndStartsOnlyAnOwnedOne() throws Exception
    {
        // Five pixels above the centre falls on the bike shown at selection, so its colour tells
        // which bike is chosen.
        int middle = height / 2 - 5;
        assertEquals(BIKE_1, pixel(paint(), width / 2, middle));
        // LEFT from bike 1 wraps round to bike 7, and FIRE on it leaves the state at selection
        // because it is locked.
        key(LEFT);
        assertEquals(7, BikeRaceCanvas.carType);
        key(FIRE);
        assertEquals("a locked bike does nothing", SELECT, state());
        key(RIGHT);
        assertEquals(1, BikeRaceCanvas.carType);
        // A tap near the right edge at mid-height acts as RIGHT: bike 2 is chosen and the repaint
        // shows its colour; the tap at the left edge goes back.
        assertEquals(BIKE_2, pixel(tap(width - 5, height / 2 - 5), width / 2, middle));
        assertEquals(2, BikeRaceCanvas.carType);
        tap(5, height / 2 - 5);
        assertEquals(1, BikeRaceCanvas.carType);
        // Tapping the bike itself starts like FIRE, opening the intro with the ride not yet
        // active.
        tap(width / 2, middle);
        assertEquals(PLAY, state());
        assertTrue((Boolean) get(canvas, "inIntro"));
        assertFalse(BikeRaceCanvas.rideActive);
    }

    @Test
    public void fireEndsTheIntroAndStartsTheRideAndItsMusic() throws Exception
    {
        key(FIRE);
        key(UP);
        key(DOWN);
        assertTrue("UP and DOWN scroll the text", (Boolean) get(canvas, "inIntro"));
        key(FIRE);
        assertFalse((Boolean) get(canvas, "inIntro"));
        assertTrue(BikeRaceCanvas.rideActive);
        // A non-null soundPlayer shows that the music started with the ride.
        assertNotNull(get(canvas, "soundPlayer"));
    }

    @Test
    public void upSpeedsUpToTheCapDownBrakesAndTheViewFollows() throws Exception
    {
        ride();
        placePlayer(600, 1000);
        // Once the player rests at 600, 1000 the view centres on it, so bike 1's colour appears
        // mid-screen.
        await("the player in the middle of the screen", () -> pixel(paint(), width / 2, height / 2) == BIKE_1);
        // Held without a release, UP raises speed tick by tick; after reaching 8 it must stay
        // there, since 8 is bike 1's cap.
        access().keyPressed(UP);
        await("the cap of bike 1", () -> canvas.speed == 8);
        Thread.sleep(300);
        assertEquals(8, canvas.speed);
        assertTrue("points grow while it moves", points() > 0);
        assertTrue("it rides up", BikeRaceCanvas.playerY < 1000);
        access().keyReleased(UP);
        access().keyPressed(DOWN);
        await("a stop", () -> canvas.speed == 0);
        access().keyReleased(DOWN);
        access().keyPressed(RIGHT);
        // RIGHT raises heading above 100 and LEFT then lowers it below the saved value.
        await("a turn right", () -> canvas.heading > 100);
        access().keyReleased(RIGHT);
        int heading = canvas.heading;
        access().keyPressed(LEFT);
        await("a turn left", () -> canvas.heading < heading);
        access().keyReleased(LEFT);
        // the touch arrows: up on the right, under the middle of the screen
        access().pointerPressed(width - 5, height * 3 / 4);
        settle();
        assertTrue(BikeRaceCanvas.upPressed);
        access().pointerReleased(width - 5, height * 3 / 4);
        settle();
        assertFalse(BikeRaceCanvas.upPressed);
    }

    @Test
    public void theLevelPlacesTheTrackAndRivalsTurnAtItsBorders() throws Exception
    {
        // The rivals are checked against a start row of 1800 to 1900 even though the player was
        // left at 500.
        BikeRaceCanvas.playerY = 500; // where the last race left the player
        // FIRE on bike 1 builds the level; count gives the filled slots of each piece array.
        key(FIRE);
        assertEquals(3, count("obstacles"));
        assertEquals(18, count("boosts"));
        assertEquals(18, count("slowdowns"));
        assertEquals(12, count("ramps"));
        assertEquals(12, count("barriers"));
        Bike bikes[] = (Bike[]) get(canvas, "bikes");
        assertEquals(6, count("bikes"));
        for (Bike rival : bikes)
        {
            assertTrue("the rivals start beside the player", rival.getY() >= 1800 && rival.getY() < 1900);
        }
        int startY = bikes[1].getY();
        // The second FIRE ends the intro, after which the rivals ride upward, lowering their y.
        key(FIRE);
        await("the rivals ride", () -> bikes[1].getY() < startY);

        // One rival is put at each border in turn; each border sets the next turn flag and clears
        // the one before, so the four steps must run in this order.
        Bike bike = bikes[0];
        bike.setX(300);
        bike.setY(50);
        await("a turn at the top", () -> bike.turnAtRight);
        bike.setX(1120);
        bike.setY(500);
        await("a turn at the right", () -> bike.turnAtBottom && !bike.turnAtRight);
        bike.setX(500);
        bike.setY(1920);
        await("a turn at the bottom", () -> bike.turnAtLeft && !bike.turnAtBottom);
        bike.setX(50);
        bike.setY(1000);
        await("a turn at the left", () -> bike.turnAtBottom && !bike.turnAtLeft);
    }

    /**
     * Slots left null in a piece array are not counted.
     */
    private int count(String pieces)
    {
        int n = 0;
        for (Object piece : (Object[]) get(canvas, pieces))
        {
            n += piece == null ? 0 : 1;
        }
        return n;
    }

    @Test
    public void hittingABorderPieceCostsTenPointsAndStopsThePlayer() throws Exception
    {
        ride();
        canvas.speed = 5;
        placePlayer(300, 60);
        // The hit makes points negative by a multiple of ten and stops the player.
        await("the hit", () -> points() < 0);
        assertEquals(0, points() % 10);
        assertEquals(0, canvas.speed);
        FloatingText texts[] = (FloatingText[]) get(canvas, "floatingTexts");
        assertNotNull("Score-10 floats up", texts[0]);
        // Moving the player clear lets the floating text run out and free its slot.
        placePlayer(600, 1000);
        await("the text to go", () -> texts[0] == null);
    }

    @Test
    public void theFinishLineEndsTheRaceWithTheResults() throws Exception
    {
        ride();
        // bikeRankOrder holds places by bike: index 0 is the player and index 1 this rival, so 1
        // there means the rival finished first and the player, arriving after, is second.
        Bike rival = ((Bike[]) get(canvas, "bikes"))[0];
        rival.setX(420);
        rival.setY(1830);
        await("a rival at the finish", () -> ((int[]) get(canvas, "bikeRankOrder"))[1] == 1);
        placePlayer(420, 1820);
        await("the results", () -> state() == RESULT);
        assertEquals("the player came second", 2, ((int[]) get(canvas, "bikeRankOrder"))[0]);
        assertTrue(canvas.finished);
        assertEquals(0xf0d080, pixel(paint(), 2, height - 2));
    }

    private void winTheRace() throws Exception
    {
        // With no rival moved up, the player placed on the finish line wins.
        ride();
        placePlayer(420, 1820);
        await("the results", () -> state() == RESULT);
    }

    @Test
    public void pointsUnlockTheNextBikeWhichFireBuys() throws Exception
    {
        // From 5000 points RIGHT_SOFT opens the buy screen with bike 2 unlocked ("1"); RIGHT and
        // FIRE buy it ("-1"), leaving 5000 - 4000 = 1000 points.
        winTheRace();
        set(canvas, "points", 5000);
        key(RIGHT_SOFT);
        assertEquals(BUY, state());
        assertEquals("1", Settings.read("type1"));
        key(RIGHT);
        key(FIRE);
        assertEquals("-1", Settings.read("type1"));
        assertEquals(1000, points());
        assertSame(MainMenu.instance, current());

        // A second race with 5000 points again must not turn the owned "-1" back into an unlocked
        // "1".
        toBikeSelection();
        winTheRace();
        set(canvas, "points", 5000);
        key(RIGHT_SOFT);
        assertEquals("a bought bike stays owned", "-1", Settings.read("type1"));
    }

    @Test
    public void aWinLeadsFromTheBuyScreenToTheNextLevel() throws Exception
    {
        // The level is read before the race so the later check proves RIGHT_SOFT on the buy screen
        // raised it by one.
        int level = (Integer) get(BikeRaceCanvas.class, "levelNumber");
        winTheRace();
        set(canvas, "points", 0);
        key(RIGHT_SOFT);
        assertEquals(BUY, state());
        // With 0 points bike 3 ("type2") stays locked at "0".
        assertEquals("too few points unlock nothing", "0", Settings.read("type2"));
        key(RIGHT_SOFT);
        assertSame(MainMenu.instance, current());
        assertEquals(level + 1, get(BikeRaceCanvas.class, "levelNumber"));
    }

    @Test
    public void pauseStopsTheRideUntilNextOrGoesBackToTheMenu() throws Exception
    {
        ride();
        // RIGHT_SOFT pauses and drops gameTimer; LEFT_SOFT resumes with a new one.
        key(RIGHT_SOFT);
        assertEquals(PAUSED, state());
        assertNull(get(canvas, "gameTimer"));
        key(LEFT_SOFT);
        assertEquals(PLAY, state());
        assertNotNull(get(canvas, "gameTimer"));
        // The on-screen buttons sit in the bottom corners: pause on the right, next on the left.
        tap(width - 2, height - 2);
        assertEquals("the pause button", PAUSED, state());
        tap(2, height - 2);
        assertEquals("the next button", PLAY, state());
        // The first RIGHT_SOFT pauses; the second, on the paused screen, leaves for the main menu.
        key(RIGHT_SOFT);
        key(RIGHT_SOFT);
        assertSame(MainMenu.instance, current());
    }
}
