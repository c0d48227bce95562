package com.sensiblemobiles.AdventureWithTed;

import java.io.InputStream;

/**
 * Reads a level: a text resource of rows of numbers, split by anything that is not a digit.
 */
public final class LevelLoader
{
    /**
     * @return the numbers as map[row][column]; missing ones are 0
     */
    public static int[][] load(String path, int columns, int rows)
    {
        int map[][] = new int[rows][columns];
        try
        {
            InputStream in = LevelLoader.class.getResourceAsStream(path);
            int count = 0;
            int value = -1;
            for (int c = in.read(); count < rows * columns; c = in.read())
            {
                if (c >= '0' && c <= '9')
                {
                    value = (value < 0 ? 0 : value * 10) + c - '0';
                    continue;
                }
                if (value >= 0)
                {
                    map[count / columns][count % columns] = value;
                    count++;
                    value = -1;
                }
                if (c < 0)
                {
                    break;
                }
            }
            in.close();
        }
        catch (Exception e)
        {
            System.out.println("unable to load level " + path);
        }
        return map;
    }
}
