/*
 * Checks that LevelLoader fills its grid row by row and leaves zeros where the text runs out or
 * the resource is absent, and that ScrollText stops scrolling at its first and last lines, judged
 * by the pixels it draws.
 */
package com.sensiblemobiles.AdventureWithTed;

import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.Phone;

public class HelpersTest
{
    @Test
    public void levelsAreReadRowByRowAndAMissingOneIsEmpty()
    {
        int map[][] = LevelLoader.load("/res/level/enemy/roadlowerborder1.txt", 12, 20);
        assertEquals(20, map.length);
        assertEquals(12, map[19].length);
        assertEquals(14, map[19][0]);
        assertEquals(0, map[18][0]);
        int left[][] = LevelLoader.load("/res/level/enemy/roadleftborder1.txt", 12, 20);
        assertTrue(left[5][0] > 0);
        assertEquals(0, left[5][11]);
        // With no resource the read fails, the error is caught and the grid stays all zeros.
        assertEquals(0, LevelLoader.load("/res/level/none.txt", 12, 20)[3][4]);
    }

    @Test
    public void scrollTextScrollsWithinItsLines() throws Exception
    {
        Phone.start();
        ScrollText text = new ScrollText();
        text.setSize(60, 30);
        text.setPosition(0, 0);
        text.setText(GameText.instructions);
        int top[] = draw(text);
        text.scrollUp();
        assertArrayEquals("nothing above the first line", top, draw(text));
        text.scrollDown();
        assertFalse(Arrays.equals(top, draw(text)));
        for (int i = 0; i < 100; i++)
        {
            text.scrollDown();
        }
        int end[] = draw(text);
        // Compared with an empty ScrollText's picture, so the end view still shows text.
        assertFalse("the last lines stay in view", Arrays.equals(draw(new ScrollText()), end));
        text.scrollDown();
        assertArrayEquals(end, draw(text));
    }

    /**
     * Draws into a fresh 60 by 30 image, the size set on the text, and returns its pixels for
     * comparison.
     */
    private int[] draw(ScrollText text)
    {
        Image image = Image.createImage(60, 30);
        text.paint(image.getGraphics());
        int rgb[] = new int[60 * 30];
        image.getRGB(rgb, 0, 60, 0, 0, 60, 30);
        return rgb;
    }
}
