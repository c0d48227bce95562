/*
 * Keeps a text and its wrapped lines and paints, from the scroll position, as many lines as fit
 * the box height. The text is split at spaces, and words are added to a line while it stays within
 * the box width. setText and a change of width rebuild the lines. scrollUp and scrollDown move the
 * first shown line by one and stop at the ends.
 */
package com.sensiblemobiles.AdventureWithTed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text in a box: wrapped to the box's width, it shows the lines that fit from its
 * scroll position on.
 */
public final class ScrollText
{
    private Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private int x;
    private int y;
    private int width;
    private int height;
    private String text = "";
    /**
     * Derived from text and width; wrap empties and refills it.
     */
    private Vector lines = new Vector();
    private int firstLine = 0;

    public final void setSize(int width, int height)
    {
        // Only a new width re-wraps; height just changes how many lines are shown.
        if (width != this.width)
        {
            this.width = width;
            wrap();
        }
        this.height = height;
    }

    public final void setPosition(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public final void setText(String text)
    {
        this.text = text;
        // New text always starts shown from its top.
        firstLine = 0;
        wrap();
    }

    private void wrap()
    {
        lines.removeAllElements();
        String line = "";
        int start = 0;
        while (start < text.length())
        {
            int end = text.indexOf(' ', start);
            if (end < 0)
            {
                end = text.length();
            }
            String word = text.substring(start, end);
            String longer = line.length() == 0 ? word : line + " " + word;
            // A word is moved to a new line only if the current line is not empty, so a single
            // word wider than the box still gets a line of its own and overflows it.
            if (font.stringWidth(longer) > width && line.length() > 0)
            {
                lines.addElement(line);
                line = word;
            }
            else
            {
                line = longer;
            }
            // Skips the space; after the last word, end is the text length, so start passes it and
            // the loop ends.
            start = end + 1;
        }
        if (line.length() > 0)
        {
            lines.addElement(line);
        }
    }

    private int visibleLines()
    {
        // At least one line is shown even when the box is shorter than the font.
        return Math.max(1, height / font.getHeight());
    }

    public final void paint(Graphics g)
    {
        g.setFont(font);
        int last = Math.min(lines.size(), firstLine + visibleLines());
        for (int i = firstLine; i < last; i++)
        {
            g.drawString((String) lines.elementAt(i), x, y + (i - firstLine) * font.getHeight(),
                    Graphics.LEFT | Graphics.TOP);
        }
    }

    public final void scrollUp()
    {
        if (firstLine > 0)
        {
            firstLine--;
        }
    }

    public final void scrollDown()
    {
        // Stops once the last line is visible: with 10 lines and 4 fitting, firstLine goes no
        // higher than 6.
        if (firstLine + visibleLines() < lines.size())
        {
            firstLine++;
        }
    }
}
