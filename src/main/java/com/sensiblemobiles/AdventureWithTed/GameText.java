/*
 * Holds the game's instructions as a single string constant, joined from its sentence pieces when
 * the class is compiled.
 */
package com.sensiblemobiles.AdventureWithTed;

/**
 * The texts of the game.
 */
public final class GameText
{
    /**
     * Each piece ends with a space so the joined sentences stay apart; the string has no line
     * breaks, so wrapping is left to whatever draws it.
     */
    public static final String instructions =
            "Race your bike around the track against six rivals. "
            + "Press FIRE to start the ride. "
            + "UP speeds the bike up, DOWN slows it down. "
            + "LEFT and RIGHT steer. "
            + "Each border piece you hit costs 10 points. "
            + "The first across the finish line wins.";
}
