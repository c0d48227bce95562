package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The bike chooser: the chosen bike in the middle of the screen, on the line of its half
 * height, an arrow on either side, and whether the bike is owned, locked or for sale.
 */
public final class CarSelector
{
    public Image bikeImage;
    public Image arrowImage;
    private Image bikeImages[] = new Image[7];

    public CarSelector()
    {
        try
        {
            for (int i = 0; i < bikeImages.length; i++)
            {
                bikeImages[i] = Image.createImage("/res/menu/bike" + (i + 1) + ".png");
            }
            arrowImage = Image.createImage("/res/menu/arrow.png");
        }
        catch (Exception e)
        {
            System.out.println("unable to load bike images");
        }
        bikeImage = bikeImages[0];
    }

    /**
     * @param status -1 owned, 0 locked, 1 unlocked and for sale
     */
    public final void paint(Graphics g, int bikeType, int status)
    {
        int width = BikeRaceCanvas.instance.getWidth();
        int middle = BikeRaceCanvas.instance.getHeight() / 2;
        bikeImage = bikeImages[bikeType - 1];
        g.drawImage(bikeImage, width / 2, middle, Graphics.HCENTER | Graphics.BOTTOM);
        g.drawRegion(arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(),
                Sprite.TRANS_MIRROR, 0, middle, Graphics.LEFT | Graphics.BOTTOM);
        g.drawImage(arrowImage, width, middle, Graphics.RIGHT | Graphics.BOTTOM);
        String text = status == -1 ? "owned" : status == 0 ? "locked" : "FIRE to buy";
        g.setColor(status == 0 ? 0xff0000 : 0x008000);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        g.drawString(bikeType + ": " + text, width / 2, middle - bikeImage.getHeight(),
                Graphics.HCENTER | Graphics.BOTTOM);
    }
}
