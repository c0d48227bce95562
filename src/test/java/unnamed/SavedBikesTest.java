package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import com.sensiblemobiles.AdventureWithTed.AdventureWithTed;
import com.sensiblemobiles.AdventureWithTed.MainMenu;
import com.sensiblemobiles.AdventureWithTed.Settings;

import org.junit.Test;

/** What is owned or unlocked is kept in the record store, and a restarted game finds it. */
public class SavedBikesTest
{
    @Test
    public void anOwnedBikeIsOwnedAgainAfterARestart() throws Exception
    {
        start();
        // Nothing is stored before the first start, so the read gives an empty string.
        assertEquals("", Settings.read("type0"));
        key(FIRE);
        assertEquals("the first start sets up the bikes", "SAVE", Settings.read("CARVALUESAVE"));
        assertEquals("-1", Settings.read("type0"));
        assertEquals("0", Settings.read("type1"));
        Settings.update("type1", "-1");
        Settings.update("type2", "1");

        // a restart builds the race canvas anew, from what the record store holds
        AdventureWithTed.display.setCurrent(new BikeRaceCanvas(AdventureWithTed.midlet));
        // Picks bike 2, whose stored value was set to "1" above, so FIRE starts the intro on the
        // race canvas.
        BikeRaceCanvas.carType = 2;
        key(FIRE);
        assertTrue("bike 2 is still owned", (Boolean) get(BikeRaceCanvas.instance, "inIntro"));
        // The value written before the restart is still there afterwards.
        assertEquals("1", Settings.read("type2"));
        assertSame(BikeRaceCanvas.instance, current());
        assertNotSame(MainMenu.instance, current());
    }
}
