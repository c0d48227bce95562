/*
 * Checks pieces the race rests on without playing it: GameTickTask driven with a counting
 * GameHandler, the range of GameUtils.random, and GameUtils.rotate and resize on tiny RGB images.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The rules the race rests on: its clock, random rivals and turned images. */
public class RulesTest
{
    @Test
    public void theClockStepsTheRaceOnlyWhileARideIsOn()
    {
        // Slot 0 counts updateGame and slot 1 refresh: refresh runs on every tick, updateGame only
        // while rideActive is set.
        final int calls[] = new int[2];
        GameTickTask tick = new GameTickTask(new GameHandler()
        {
            public void updateGame()
            {
                calls[0]++;
            }

            public void refresh()
            {
                calls[1]++;
            }
        });
        BikeRaceCanvas.rideActive = false;
        tick.run();
        assertArrayEquals(new int[] {0, 1}, calls);
        BikeRaceCanvas.rideActive = true;
        tick.run();
        assertArrayEquals(new int[] {1, 2}, calls);
        // rideActive is static, so it is cleared again for later tests.
        BikeRaceCanvas.rideActive = false;
    }

    @Test
    public void randomIncludesBothEnds()
    {
        // Eight slots also catch 0 and 7 just outside the range; 1000 draws make every value from
        // 1 to 6 nearly certain to appear.
        boolean seen[] = new boolean[8];
        for (int i = 0; i < 1000; i++)
        {
            seen[GameUtils.random(1, 6)] = true;
        }
        assertArrayEquals(new boolean[] {false, true, true, true, true, true, true, false}, seen);
    }

    @Test
    public void imagesTurnAboutTheirCentreAndScale() throws Exception
    {
        // Image creation needs the running emulator.
        Phone.start();
        int pixels[] = new int[15];
        pixels[2] = 0xffff0000; // the middle of the top row of 5 x 3
        // Turned 90 degrees the 5 by 3 image keeps its size, and the pixel at (2, 0) lands at (3,
        // 1), right of the centre (2, 1).
        Image turned = GameUtils.rotate(Image.createRGBImage(pixels, 5, 3, true), 90);
        assertEquals(5, turned.getWidth());
        assertEquals(3, turned.getHeight());
        int out[] = new int[15];
        turned.getRGB(out, 0, 5, 0, 0, 5, 3);
        assertEquals("turned clockwise to the right of the middle", 0xffff0000, out[1 * 5 + 3]);
        assertEquals(0, out[2]);

        // Scaling 2 by 1 to 4 by 2 doubles each pixel both across and down.
        Image wide = GameUtils.resize(Image.createRGBImage(new int[] {0xff0000ff, 0xff00ff00}, 2, 1, true), 4, 2);
        int scaled[] = new int[8];
        wide.getRGB(scaled, 0, 4, 0, 0, 4, 2);
        assertArrayEquals(new int[] {0xff0000ff, 0xff0000ff, 0xff00ff00, 0xff00ff00,
                0xff0000ff, 0xff0000ff, 0xff00ff00, 0xff00ff00}, scaled);
    }
}
