package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import com.sensiblemobiles.AdventureWithTed.AdventureWithTed;

import javax.microedition.lcdui.Command;

import org.junit.Test;

/** On a Nokia Asha 501 a BACK command takes the place of the pause button. */
public class Nokia501Test
{
    @Test
    public void backPausesTheRide() throws Exception
    {
        start();
        // Set before the ride starts, so the ride runs as on that phone.
        AdventureWithTed.is_501 = true;
        // FIRE three times: main menu to bike selection, then the intro, then the ride.
        key(FIRE);
        key(FIRE);
        key(FIRE);
        assertTrue(BikeRaceCanvas.rideActive);
        // The BACK command is a private field of the canvas and is fired directly.
        access().commandAction((Command) get(BikeRaceCanvas.instance, "backCommand"), current());
        // State 6 is the paused screen.
        await("the paused screen", () -> ((Integer) get(BikeRaceCanvas.class, "currentState")).intValue() == 6);
    }
}
