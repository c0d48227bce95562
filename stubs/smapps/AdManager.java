/*
 * Stand-in for the smapps ad SDK (outside code and an ad service, not rebuilt here):
 * it shows no ads. Banners are 0 pixels high, drawFullAd answers false so the caller
 * goes straight on to the screen after the ad, and the other calls do nothing.
 */
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class AdManager
{
    /** The state a full-screen ad ends in. */
    public static final int fullAdDone = 0;

    private AdManager()
    {
    }

    public static AdManager create(MIDlet midlet, int width, int height, Canvas canvas,
            AdListener listener, boolean rfwp)
    {
        return new AdManager();
    }

    public final int getTopHeight()
    {
        return 0;
    }

    public final int getBottomHeight()
    {
        return 0;
    }

    public final void drawAds(Graphics g, int x, int y)
    {
    }

    public final boolean drawFullAd(Graphics g)
    {
        return false;
    }

    public final void setBannerVisible(boolean visible)
    {
    }

    public final void setFullAdVisible(boolean visible)
    {
    }

    public final void setBackgroundColor(int colour)
    {
    }

    public final void setFocus(boolean top, boolean bottom)
    {
    }

    public final void handleKey(int key)
    {
    }

    public final void handlePointer(int x, int y)
    {
    }
}
