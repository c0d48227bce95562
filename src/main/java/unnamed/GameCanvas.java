/*
 * Runs a blocking menu screen on one shared canvas: start() builds a GameMenu and parks the caller
 * on a lock until closeCanvas or hideCanvas calls notifyLock. Paint centres the menu background,
 * stretching images taller than 100 px to the screen, and records the drawn box for pointer hit
 * tests. A tap in that box, OK, or RIGHT then FIRE opens the menu's URL; EXIT, or FIRE otherwise,
 * closes. run() either repaints every 50 ms or steps the menu's frames while animating.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Full-screen canvas that shows the menu image and opens the menu's URL on selection.
 */
public final class GameCanvas extends Canvas implements Runnable, CommandListener
{
    private static GameCanvas instance = new GameCanvas();
    /**
     * Static, but set by the private constructor, so they hold the size measured when the first
     * instance was built.
     */
    private static int screenWidth;
    private static int screenHeight;
	protected static MIDlet midlet;

    private GameMenu menu;
    /**
     * Monitor that start() waits on and notifyLock() wakes.
     */
    private static Object lock = new Object();
    private int pointerX, pointerY;
    private Image background;
	protected Vector result;

	private int imageWidth;
	private int imageHeight;
	private int offsetX;
	private int offsetY;
	
	/**
	 * Set true before waiting and false in notifyLock, so a notify arriving before start reaches
	 * wait is not lost and a stray wakeup waits again.
	 */
	private static boolean waiting = false;

	static boolean paused = false;
	/**
	 * Keeps the frame loop in run() going; openUrl and closeCanvas clear it.
	 */
	static boolean animating = false;

    /**
     * Constructs a new {@link GameCanvas} instance
     */
    private GameCanvas()
	{
		super();

        this.screenWidth = this.getWidth();
        this.screenHeight = this.getHeight();
    }

	/**
	 * Starts the menu and blocks until {@link #notifyLock()} is called.
	 * @param midlet the MIDlet instance
	 * @return the result {@link Vector} if the menu ended in state 0 or 3,
	 * otherwise null
	 */
	public static Vector start(MIDlet midlet) {
		try {
	        GameCanvas.midlet = midlet;

	        //make sure we have a vector to return
	        getInstance().result = null;
	        // A fresh Vector each call, so a caller never gets an earlier run's result.
	        getInstance().result = new Vector(2);

	        GameCanvas.paused = false;
	        waiting = true;

	        getInstance().menu = new GameMenu(GameCanvas.midlet, GameCanvas.screenWidth, GameCanvas.screenHeight);
	        getInstance().menu.setActive(false);

			synchronized (lock) {
				try
				{
					while (waiting) lock.wait();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}

			// Menu state 0 or 3 returns the result Vector; any other state, or any exception
			// above, returns null.
			if (getInstance().menu.getState() == 0 || getInstance().menu.getState() == 3) {
				return getInstance().result;
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}

    /**
     * Returns the {@link GameCanvas} instance.
     */
    static GameCanvas getInstance() {
        if (instance == null)
        {
            instance = new GameCanvas();
        }
        return instance;
    }

	/**
	 * 
	 * @see javax.microedition.lcdui.CommandListener#commandAction(javax.microedition.lcdui.Command, javax.microedition.lcdui.Displayable)
	 */
	public final void commandAction(Command c, Displayable displayable) {
		if (c.getCommandType() == Command.OK ) 
		{
	        openUrl();
		} 
		else if (c.getCommandType() == Command.EXIT) 
		{
	        closeCanvas();
		}
	}

	private void openUrl() 
	{
        animating = false;
		final String url = menu.getUrl();
		try 
		{
	        // platformRequest returns true when the MIDlet must exit before the request is served,
	        // so it is destroyed; either way the canvas is then hidden, releasing start(). If no
	        // handler exists, the exception is printed and start() keeps waiting.
	        if (midlet.platformRequest(url)) {
		        midlet.notifyDestroyed();
	        }
	        hideCanvas();
		} 
		catch (ConnectionNotFoundException e) 
		{
			e.printStackTrace();
		}
	}

    private static void closeCanvas() {
        animating = false;
        Display.getDisplay(GameCanvas.midlet).setCurrent(null);
        notifyLock();
	}

	protected static void notifyLock() {
		synchronized (lock) {
			try
			{
				// Both steps hold the lock, so the woken thread re-checks waiting only after it is
				// false.
				lock.notify();
		        waiting = false;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
        }
	}

    /**
     * Tracks the pointer while it is dragged.
     */
    public final void pointerDragged(int x, int y)
	{
        pointerX = x;
        pointerY = y;
        repaint();
    }

    /**
     * Paints the whole screen.
     */
    public final void paint(Graphics g)
	{
		// Saves the incoming clip to restore at the end, since the clip is widened to the whole
		// canvas for the fill.
		int clip[] = new int[] { g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() };
		g.setColor(0xf5f5f5);
		g.setClip(0, 0, getWidth(), getHeight());
		g.fillRect(0, 0, getWidth(), getHeight());

		if (null != getInstance().menu)
		{
			getInstance().background = getInstance().menu.getBackground();
			if (null != getInstance().background) {
				imageWidth = getInstance().background.getWidth();
				imageHeight = getInstance().background.getHeight();
				Image image;
				// Only images taller than 100 px are stretched; shorter ones are drawn at their
				// own size.
				if ( imageHeight > 100 ) {
					// stretch the image to the screen, first horizontally, then vertically
					image = getInstance().background;
					int originalWidth = image.getWidth();
					int originalHeight = image.getHeight();
					Image scaledWidth = Image.createImage(screenWidth, originalHeight);
					Graphics scaledGraphics = scaledWidth.getGraphics();
					// 16.16 fixed-point source step per screen column; each pass clips to column i
					// and shifts the image so source column position>>16 lands there. E.g. a 120
					// px image on a 240 px screen gives ratio 32768, so columns 0,1,2,3 take
					// source columns 0,0,1,1.
					int ratio = ( originalWidth << 16) / screenWidth;
					int position = ratio / 2;
					int line;
					for (int i = 0; i < screenWidth; i++) {
						line = i;
						scaledGraphics.setClip(i, 0, 1, originalHeight);
						scaledGraphics.drawImage(image, line - ( position >> 16 ), 0, Graphics.LEFT | Graphics.TOP);
						position += ratio;
					}
					
					Image scaledHeight = Image.createImage(screenWidth, screenHeight);
					scaledGraphics = scaledHeight.getGraphics();
					ratio = ( originalHeight << 16) / screenHeight;
					position = ratio / 2;
					for (int i = 0; i < screenHeight; i++) {
						line = i;
						scaledGraphics.setClip(0, i, screenWidth, 1);
						scaledGraphics.drawImage(scaledWidth, 0, line - ( position >> 16 ), Graphics.LEFT | Graphics.TOP);
						position += ratio;
					}
					image = scaledHeight;
					// The stretched image matches the screen, so the offsets become 0 and the
					// whole screen is the hit box.
					imageWidth = image.getWidth();
					imageHeight = image.getHeight();
				} else {
					image = getInstance().background;
				}
				// Top-left of the centred image, matching the HCENTER|VCENTER anchor below; e.g.
				// an 80 px image on a 240 px screen gives offsetX 80.
				offsetX = ( screenWidth - imageWidth ) / 2;
				offsetY = ( screenHeight - imageHeight ) / 2;
		        g.drawImage(image, getWidth() >> 1, getHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				hideCanvas();
			}
		}
		g.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

    /**
     * Opens the menu's URL when the pointer is pressed inside the image.
     */
    protected final void pointerPressed(int x, int y)
	{
        pointerX = x;
        pointerY = y;
        // Bounds are inclusive, so the right and bottom edge pixels also count.
        if (pointerX >= offsetX && pointerX <= offsetX + imageWidth && pointerY >= offsetY && pointerY <= offsetY + imageHeight) {
        	openUrl();
        }
        repaint();
    }

    /**
     * Tracks the pointer when it is released.
     */
    protected final void pointerReleased(int x, int y)
	{
        pointerX = x;
        pointerY = y;
        repaint();
    }

    protected final void keyReleased(int keyCode) {
	}

	// 1 makes FIRE open the URL, anything else makes FIRE close the canvas
	private int keyState;

	/**
     * Handles the {@link KEY_PRESSED} events
     */
    protected final void keyPressed(int keyCode)
	{
         // keyState starts at 0 and persists between presses, so FIRE closes until RIGHT has been
         // pressed, and LEFT undoes a RIGHT.
         switch ( getGameAction(keyCode) ) {
             case GameCanvas.LEFT:
				 keyState = 2;
                 break;

              case GameCanvas.RIGHT:
			  	 keyState = 1;
                 break;

             case GameCanvas.FIRE:
				if (keyState == 1) {
		        	openUrl();
				} else {
			        closeCanvas();
				}
				break;
		}
		repaint();
    }


	private static void hideCanvas() {
        Display.getDisplay(GameCanvas.midlet).setCurrent(null);
        notifyLock();
   	}

    /**
     * Run the animation and wait for a specified time
     */
    public final void run()
	{
		// Unpaused, the loop never returns; after any exception it prints and starts repainting
		// again.
		if ( ! GameCanvas.paused )
		{
			// repaint every 50 ms for as long as the thread runs
			while (true)
			{
				try
				{
					while (true)
					{
						repaint();
						// wait needs this object's monitor; here it serves as a pause of up to 50
						// ms.
						synchronized (this)
						{
							wait(50);
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		else if (null != menu && null != getInstance().menu.getBackground() )
		{
            // animating is checked only after a full pass over the frames, so clearing it stops
            // the loop at the end of the current cycle.
            while ( GameCanvas.animating )
			{
				int size = menu.frames.size();
				for (int i = 0; i < size; i++) {
					menu.process(menu.frames.get(i));
					int delay = menu.frames.getDelay(i);
					repaint();
					serviceRepaints();
					try {
						Thread.sleep(delay);
					} catch (Exception e) {
					}
				}
			}
		}
	}
}
