package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A short text that floats up from where it was shown; it steps left once it has
 * risen for a second, and the canvas then drops it.
 */
public final class FloatingText
{
    private static final int FRAMES = 10;

    public int x;
    private int y;
    private String text;
    private int colour;
    private int frames = 0;

    public FloatingText(int x, int y, String text, int colour)
    {
        this.x = x;
        this.y = y;
        this.text = text;
        this.colour = colour;
    }

    public final void paint(Graphics g)
    {
        g.setColor(colour);
        g.drawString(text, x, y, Graphics.HCENTER | Graphics.BASELINE);
        y -= 2;
        if (++frames >= FRAMES)
        {
            x--;
        }
    }
}
