/*
 * Wraps one MMAPI Player: load creates and prepares it from a resource and a type number, play
 * starts it with a loop count, and stop ends and releases it. A failure in load or stop is printed
 * and leaves player null, and a null player makes play and stop do nothing.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * Plays one sound resource; a sound the phone cannot play is reported and the game goes on.
 */
public final class SoundPlayer
{
    // the sound types that load() takes, by number
    private static final String TYPES[] = {"audio/midi", "audio/amr", "audio/x-wav"};

    private MIDlet midlet;
    private Player player;

    public SoundPlayer(MIDlet midlet)
    {
        this.midlet = midlet;
    }

    public final void load(String resource, int type)
    {
        try
        {
            InputStream in = midlet.getClass().getResourceAsStream(resource);
            // A type number outside 0 to 2 or a missing resource makes this throw, and the catch
            // below handles it.
            player = Manager.createPlayer(in, TYPES[type]);
            if (player == null)
            {
                System.out.println("this phone does not play " + TYPES[type] + ", " + resource + " stays silent");
                return;
            }
            player.realize();
            player.prefetch();
        }
        catch (Exception e)
        {
            System.out.println("unable to load sound " + resource + ": " + e);
            if (player != null)
            {
                // Releases a player that was created but failed to realize or prefetch.
                player.close();
            }
            player = null;
        }
    }

    public final void play(int loops)
    {
        if (player == null)
        {
            return;
        }
        try
        {
            // Under MMAPI, -1 repeats without end and 0 is refused with an exception, which is
            // caught below.
            player.setLoopCount(loops);
            player.start();
        }
        catch (Exception e)
        {
            System.out.println("unable to play sound: " + e);
        }
    }

    public final void stop()
    {
        if (player == null)
        {
            return;
        }
        try
        {
            player.stop();
        }
        catch (Exception e)
        {
            System.out.println("unable to stop sound: " + e);
        }
        // Closed even when stop failed, so a later play needs a new load.
        player.close();
        player = null;
    }
}
