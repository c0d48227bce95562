/*
 * Stores a screen size, a grid size in columns, rows and layers, a handler, a tile image with its
 * tile count, and a type set through setType. The shown code never reads any of these values back.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The road map: its screen, its size in cells and the road image with its tiles.
 */
public final class TileMap
{
    public static final int roadType = 1;

    private int screenWidth;
    private int screenHeight;
    private int columns;
    private int rows;
    private int layers;
    private GameHandler handler;
    private Image tiles;
    private int tileCount;
    private int type;

    public TileMap(int screenWidth, int screenHeight, int columns, int rows, int layers,
            GameHandler handler, Image tiles, int tileCount)
    {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.columns = columns;
        this.rows = rows;
        this.layers = layers;
        this.handler = handler;
        this.tiles = tiles;
        this.tileCount = tileCount;
    }

    /**
     * Any int is accepted; the value is not checked against roadType or anything else.
     */
    public final void setType(int type)
    {
        this.type = type;
    }
}
