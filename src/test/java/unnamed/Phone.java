package unnamed;

import com.sensiblemobiles.AdventureWithTed.AdventureWithTed;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: the game started in MicroEmulator without a window, keys and taps sent
 * the way the emulator sends them, and the current screen painted into an image.
 */
public final class Phone
{
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    /** Starts the game (once in a test JVM) and waits for its main menu. */
    public static void start() throws InterruptedException
    {
        // The MIDlet stays running across the tests of one JVM, so only the first call starts the
        // emulator.
        if (AdventureWithTed.midlet == null)
        {
            Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory",
                    AdventureWithTed.class.getName()});
        }
        // Waits at most 100 × 50 ms = 5 s for a first screen, and returns even if none came.
        for (int i = 0; i < 100 && current() == null; i++)
        {
            Thread.sleep(50);
        }
    }

    static DisplayAccess access()
    {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Waits up to two seconds for the MIDlet to end: the emulator then runs another. */
    public static boolean ended() throws InterruptedException
    {
        // Waits at most 40 × 50 ms = 2 s.
        for (int i = 0; i < 40 && MIDletBridge.getCurrentMIDlet() == AdventureWithTed.midlet; i++)
        {
            Thread.sleep(50);
        }
        return MIDletBridge.getCurrentMIDlet() != AdventureWithTed.midlet;
    }

    public static Displayable current()
    {
        return AdventureWithTed.midlet == null ? null : access().getCurrent();
    }

    /** Waits until the emulator has handled the events sent so far. */
    public static void settle()
    {
        final CountDownLatch done = new CountDownLatch(1);
        // callSerially runs after the events already queued, so the latch falling means those
        // events were handled.
        AdventureWithTed.display.callSerially(new Runnable()
        {
            public void run()
            {
                done.countDown();
            }
        });
        try
        {
            // After 2 s it returns without notice, and the caller goes on.
            done.await(2, TimeUnit.SECONDS);
        }
        catch (InterruptedException e)
        {
            // Rethrown unchecked, so callers need not declare it.
            throw new IllegalStateException(e);
        }
    }

    /** Paints the current screen, as the phone does after each event. */
    public static Image paint()
    {
        settle();
        Displayable shown = current();
        Image screen = Image.createImage(shown.getWidth(), shown.getHeight());
        access().paint(screen.getGraphics());
        return screen;
    }

    /** Presses and releases a key; null once the MIDlet has ended. */
    public static Image key(int code)
    {
        access().keyPressed(code);
        settle();
        // Once the key has ended the MIDlet, no release is sent and nothing is painted.
        if (MIDletBridge.getCurrentMIDlet() != AdventureWithTed.midlet)
        {
            return null;
        }
        access().keyReleased(code);
        return paint();
    }

    public static Image tap(int x, int y)
    {
        access().pointerPressed(x, y);
        // Settling between press and release lets the game handle the press before the release
        // comes.
        settle();
        access().pointerReleased(x, y);
        return paint();
    }

    /** The colour of a pixel of the screen. */
    public static int pixel(Image screen, int x, int y)
    {
        int rgb[] = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Drops the alpha byte, so an opaque pixel compares equal to a plain 0xRRGGBB value.
        return rgb[0] & 0xffffff;
    }

    /** Waits up to five seconds for the condition, as the game's clock runs on. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException
    {
        // Waits at most 100 × 50 ms = 5 s, and checks once more after the last sleep.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
        {
            Thread.sleep(50);
        }
        if (!condition.getAsBoolean())
        {
            throw new AssertionError("waited in vain for " + what);
        }
    }

    /** A field of the object (or of the class, for a static one), private ones too. */
    public static Object get(Object target, String name)
    {
        try
        {
            return field(target, name).get(target);
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public static void set(Object target, String name, Object value)
    {
        try
        {
            field(target, name).set(target, value);
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Object target, String name)
    {
        // A Class target means a static field of that class. getDeclaredField finds only fields
        // declared on that exact class, not inherited ones.
        Class type = target instanceof Class ? (Class) target : target.getClass();
        try
        {
            Field field = type.getDeclaredField(name);
            // Lets private fields be read and written.
            field.setAccessible(true);
            return field;
        }
        catch (NoSuchFieldException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
