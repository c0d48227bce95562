/*
 * Starts the midlet, checks the main menu shows with its first entry selected, then moves down two
 * entries and picks the third, which ends the midlet.
 */
package com.sensiblemobiles.AdventureWithTed;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Phone;

public class StartTest
{
    @Test
    public void startsOnTheMainMenuAndExitEndsTheMidlet() throws Exception
    {
        Phone.start();
        assertSame(MainMenu.instance, Phone.current());
        Phone.paint();
        assertEquals(0, MainMenu.selectedIndex);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        assertEquals(2, MainMenu.selectedIndex);
        Phone.key(Phone.FIRE);
        assertTrue(Phone.ended());
    }
}
