/*
 * Draws three menu items over a screen-sized background image and highlights the selected one,
 * which UP and DOWN move and FIRE or a tap on an item runs. Play builds the race canvas on first
 * use, resets it and shows it. More games runs GameCanvas.start on a new thread and then shows
 * this menu again. Exit ends the MIDlet. The constructor records itself in the static instance and
 * scales both menu images to the canvas size.
 */
package com.sensiblemobiles.AdventureWithTed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.BikeRaceCanvas;
import unnamed.GameCanvas;
import unnamed.GameUtils;

/**
 * The main menu: Play, More games and Exit over the menu background.
 */
public final class MainMenu extends Canvas implements Runnable
{
    private static final String ITEMS[] = {"Play", "More games", "Exit"};

    public static MainMenu instance;
    /**
     * Static, so a newly built menu opens on the last item chosen.
     */
    public static int selectedIndex = 0;
    /** Drawn behind the race intro. */
    public static Image panelImage;
    /** The screen takes pointer events. */
    public static boolean touchEnabled;
    /** Drawn behind the result and paused screens. */
    public Image backgroundImage;

    private Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);

    public MainMenu()
    {
        setFullScreenMode(true);
        instance = this;
        touchEnabled = hasPointerEvents();
        try
        {
            backgroundImage = GameUtils.resize(Image.createImage("/res/menu/background.png"), getWidth(), getHeight());
            panelImage = GameUtils.resize(Image.createImage("/res/menu/panel.png"), getWidth(), getHeight());
        }
        catch (Exception e)
        {
            System.out.println("unable to load menu images");
        }
    }

    private int itemTop(int item)
    {
        // Items sit two font heights apart, with the middle one centred vertically: with height
        // 320 and font height 20, the tops are 110, 150 and 190.
        return getHeight() / 2 + (item - 1) * 2 * font.getHeight() - font.getHeight() / 2;
    }

    protected final void paint(Graphics g)
    {
        g.drawImage(backgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        g.setFont(font);
        for (int i = 0; i < ITEMS.length; i++)
        {
            if (i == selectedIndex)
            {
                g.setColor(0xffff00);
                g.fillRect(0, itemTop(i), getWidth(), font.getHeight());
            }
            g.setColor(0x000000);
            g.drawString(ITEMS[i], getWidth() / 2, itemTop(i), Graphics.HCENTER | Graphics.TOP);
        }
    }

    protected final void keyPressed(int key)
    {
        int action = getGameAction(key);
        if (action == UP)
        {
            // Adding the length before subtracting keeps the value non-negative, so UP on item 0
            // gives (0 + 3 - 1) % 3 = 2 and wraps to Exit.
            selectedIndex = (selectedIndex + ITEMS.length - 1) % ITEMS.length;
        }
        else if (action == DOWN)
        {
            selectedIndex = (selectedIndex + 1) % ITEMS.length;
        }
        else if (action == FIRE)
        {
            select();
        }
        repaint();
    }

    protected final void pointerPressed(int x, int y)
    {
        for (int i = 0; i < ITEMS.length; i++)
        {
            // A tap inside an item's band selects and runs it at once; a tap between bands changes
            // nothing and only repaints.
            if (y >= itemTop(i) && y < itemTop(i) + font.getHeight())
            {
                selectedIndex = i;
                select();
            }
        }
        repaint();
    }

    private void select()
    {
        if (selectedIndex == 0)
        {
            // The next line reads BikeRaceCanvas.instance right after this constructor, so it
            // depends on the constructor setting that field.
            if (BikeRaceCanvas.instance == null)
            {
                new BikeRaceCanvas(AdventureWithTed.midlet);
            }
            // The race is reset each time Play is chosen, not only when the canvas is first built.
            BikeRaceCanvas.instance.resetScreen();
            AdventureWithTed.display.setCurrent(BikeRaceCanvas.instance);
        }
        else if (selectedIndex == 1)
        {
            new Thread(this).start();
        }
        else
        {
            AdventureWithTed.midlet.notifyDestroyed();
        }
    }

    /** More games: GameCanvas.start blocks until its screen closes. */
    public final void run()
    {
        GameCanvas.start(AdventureWithTed.midlet);
        AdventureWithTed.display.setCurrent(this);
    }

    /**
     * The state is ignored; the menu only redraws.
     */
    public final void onAdClosed(int state)
    {
        repaint();
    }
}
