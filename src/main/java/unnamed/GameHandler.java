package unnamed;

/**
 * What the game clock drives: one step of the race and one redraw.
 */
public interface GameHandler
{
    void updateGame();

    void refresh();
}
