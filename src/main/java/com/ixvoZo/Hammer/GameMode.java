package com.ixvoZo.Hammer;

/**
 * Enum for game mode types
 */
public enum GameMode {
    /**
     * The menu sets Round before RoundSelectScreen and OnePlay before OnePlayScreen.
     */
    Round,
    OnePlay,
    TwoPlay
}
