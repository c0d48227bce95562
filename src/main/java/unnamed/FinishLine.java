/*
 * Loads one image and draws it as a single-frame sprite with its top-left at the position given on
 * construction.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class FinishLine
{
    private Image image ;

    private Sprite sprite ;
    private int originY ;
    private int originX ;

    public FinishLine(int x, int y)
    {
        originX = x;
        originY = y;
        try{
 
            // A load failure is only printed, and construction carries on.
            image = Image.createImage( "/res/game/power.png" ) ;
        }
        catch (Exception e)
        {
            e.printStackTrace () ;
        }
        sprite = new Sprite( image) ;

    }

    public final void paint(Graphics g)
    {
        sprite.setFrame(0) ;
        sprite.setRefPixelPosition( originX , originY) ;
        sprite.paint( g ) ;
    }

    /**
     * Returns the same Sprite that paint moves, so it holds the position of the last paint call.
     */
    public final Sprite getSprite()
    {
        return sprite ;
    }
}
