package unnamed;

import java.util.TimerTask;

/**
 * One tick of the game clock: a step of the race while a ride is on, then a redraw.
 */
public final class GameTickTask extends TimerTask
{
    private GameHandler handler;

    public GameTickTask(GameHandler handler)
    {
        this.handler = handler;
    }

    public final void run()
    {
        if (BikeRaceCanvas.rideActive)
        {
            handler.updateGame();
        }
        handler.refresh();
    }
}
