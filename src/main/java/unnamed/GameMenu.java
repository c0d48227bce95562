package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The "more games" menu: its URL and its frames, read from /res/menu/moregames.json,
 * a JSON array of the URL followed by each frame's image and delay in milliseconds.
 */
public final class GameMenu
{
    private static final String DATA = "/res/menu/moregames.json";
    private static final Command OK = new Command("OK", Command.OK, 1);
    private static final Command EXIT = new Command("Exit", Command.EXIT, 1);

    /** The menu was read and shown. */
    private static final int SHOWN = 0;
    /** The menu's data could not be read. */
    private static final int NO_DATA = 1;
    /** A frame image could not be read. */
    private static final int NO_IMAGE = 2;

    public Frames frames = new Frames();
    private MIDlet midlet;
    private String url;
    private Image background;
    private int state = SHOWN;

    /**
     * Reads the menu. The screen's width and height are not needed here: GameCanvas fits
     * the frames to the screen.
     */
    public GameMenu(MIDlet midlet, int width, int height)
    {
        this.midlet = midlet;
        JsonArray data;
        try
        {
            data = new JsonArray(readText(DATA));
            url = data.getString(0);
        }
        catch (Exception e)
        {
            System.out.println("unable to read " + DATA + ": " + e);
            state = NO_DATA;
            // The url may stay null here, and frames stays empty; callers check getState().
            return;
        }
        try
        {
            // Items after the URL come in pairs, an image resource then its delay, so one unpaired
            // last item is ignored. For example, 6 items give frames from items 1 and 2 and from
            // items 3 and 4.
            for (int i = 1; i + 1 < data.items.size(); i += 2)
            {
                frames.add(Image.createImage(data.getString(i)), Integer.parseInt(data.getString(i + 1)));
            }
            // With no frames get(0) throws, so an array that holds only the URL ends as NO_IMAGE.
            background = frames.get(0);
        }
        catch (Exception e)
        {
            System.out.println("unable to load the menu images: " + e);
            // Frames added before the failing one stay in frames.
            state = NO_IMAGE;
        }
    }

    private String readText(String resource) throws Exception
    {
        InputStream in = midlet.getClass().getResourceAsStream(resource);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte buffer[] = new byte[512];
        // Copies up to 512 bytes at a time, and stops at the first read that yields no bytes.
        for (int n = in.read(buffer); n > 0; n = in.read(buffer))
        {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return new String(bytes.toByteArray(), "UTF-8");
    }

    /**
     * Shows the menu's canvas full screen and starts its thread. An active menu only
     * redraws the canvas; one that is not plays its frames in turn until the canvas closes.
     */
    public final void setActive(boolean active)
    {
        GameCanvas canvas = GameCanvas.getInstance();
        GameCanvas.paused = !active;
        GameCanvas.animating = true;
        canvas.addCommand(OK);
        canvas.addCommand(EXIT);
        // The canvas handles its own OK and EXIT commands.
        canvas.setCommandListener(canvas);
        Display.getDisplay(midlet).setCurrent(canvas);
        // Each call starts one more thread on the same canvas.
        new Thread(canvas).start();
    }

    public final int getState()
    {
        return state;
    }

    public final String getUrl()
    {
        return url;
    }

    public final Image getBackground()
    {
        return background;
    }

    /** Makes the frame the background. */
    public final void process(Image frame)
    {
        background = frame;
    }

    /** The frames of the menu with their delays. */
    public static final class Frames
    {
        /**
         * An image and its delay share one index. add is the only writer, so both vectors always
         * have the same size.
         */
        private Vector images = new Vector();
        private Vector delays = new Vector();

        final void add(Image image, int delay)
        {
            images.addElement(image);
            delays.addElement(new Integer(delay));
        }

        public final int size()
        {
            return images.size();
        }

        public final Image get(int i)
        {
            return (Image) images.elementAt(i);
        }

        public final int getDelay(int i)
        {
            return ((Integer) delays.elementAt(i)).intValue();
        }
    }
}
