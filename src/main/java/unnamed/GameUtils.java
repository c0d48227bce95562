package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Image;

/**
 * Small helpers of the race: sizes, random numbers and image changes.
 */
public final class GameUtils
{
    private static final Random random = new Random();

    public static int percent(int value, int percent)
    {
        return value * percent / 100;
    }

    /** A random number from min to max, both included. */
    public static int random(int min, int max)
    {
        return min + random.nextInt(max - min + 1);
    }

    /** The image scaled to width x height, pixel by pixel. */
    public static Image resize(Image image, int width, int height)
    {
        int sourceWidth = image.getWidth();
        int sourceHeight = image.getHeight();
        int source[] = new int[sourceWidth * sourceHeight];
        image.getRGB(source, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int target[] = new int[width * height];
        for (int y = 0; y < height; y++)
        {
            int row = (y * sourceHeight / height) * sourceWidth;
            for (int x = 0; x < width; x++)
            {
                target[y * width + x] = source[row + x * sourceWidth / width];
            }
        }
        return Image.createRGBImage(target, width, height, true);
    }

    /**
     * The image turned by degrees about its centre, in an image of the same width and
     * height; what comes from outside the original is transparent.
     */
    public static Image rotate(Image image, float degrees)
    {
        int width = image.getWidth();
        int height = image.getHeight();
        int source[] = new int[width * height];
        image.getRGB(source, 0, width, 0, 0, width, height);
        int target[] = new int[width * height];
        double angle = Math.toRadians(degrees);
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        double centreX = (width - 1) / 2.0;
        double centreY = (height - 1) / 2.0;
        for (int y = 0; y < height; y++)
        {
            for (int x = 0; x < width; x++)
            {
                // the source pixel that turns onto (x, y)
                double dx = x - centreX;
                double dy = y - centreY;
                int sx = (int) Math.floor(centreX + dx * cos + dy * sin + 0.5);
                int sy = (int) Math.floor(centreY - dx * sin + dy * cos + 0.5);
                if (sx >= 0 && sx < width && sy >= 0 && sy < height)
                {
                    target[y * width + x] = source[sy * width + sx];
                }
            }
        }
        return Image.createRGBImage(target, width, height, true);
    }
}
