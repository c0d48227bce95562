package com.sensiblemobiles.AdventureWithTed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the game's labels, in a font sized to the screen's width.
 */
public final class TextRenderer
{
    // the colours that drawText takes, by number
    private static final int COLOURS[] = {0xffffff, 0xff0000, 0xffff00, 0x000000};

    private int fontSize;

    public TextRenderer(int screenWidth)
    {
        fontSize = screenWidth < 240 ? Font.SIZE_SMALL : Font.SIZE_MEDIUM;
    }

    /**
     * Draws the text with its top left corner at x, y.
     * @param colour the number of the colour: 0 white, 1 red, 2 yellow, 3 black
     * @param style the font style: Font.STYLE_PLAIN, Font.STYLE_BOLD (1), ...
     */
    public final void drawText(Graphics g, String text, int x, int y, int colour, int style)
    {
        g.setColor(COLOURS[colour]);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, style, fontSize));
        g.drawString(text, x, y, Graphics.LEFT | Graphics.TOP);
    }
}
