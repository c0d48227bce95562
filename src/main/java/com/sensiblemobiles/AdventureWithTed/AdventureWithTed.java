package com.sensiblemobiles.AdventureWithTed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: starts the game on its main menu.
 */
public final class AdventureWithTed extends MIDlet
{
    public static AdventureWithTed midlet;
    public static Display display;
    /** The phone is a Nokia Asha 501: a BACK command takes the place of the on-screen buttons. */
    public static boolean is_501;
    /** Handed to the ad manager. */
    public static boolean isRFWP = false;
    /** 2 while the race canvas is drawn. */
    public int flag;
    /** 1 when a closed full-screen ad hands back to the main menu, 2 to the race canvas. */
    public int fulladSkipAction;

    /** Shows the main menu on the first start; a resumed game stays where it was. */
    protected final void startApp()
    {
        if (midlet == null)
        {
            midlet = this;
            display = Display.getDisplay(this);
            String platform = System.getProperty("microedition.platform");
            is_501 = platform != null && platform.startsWith("Nokia501");
            display.setCurrent(new MainMenu());
        }
    }

    protected final void pauseApp()
    {
    }

    protected final void destroyApp(boolean unconditional)
    {
    }
}
