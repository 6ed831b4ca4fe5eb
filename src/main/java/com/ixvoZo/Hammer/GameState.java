package com.ixvoZo.Hammer;

/**
 * Enum for game state types
 */
public enum GameState {
    /**
     * Declaration order fixes each constant's ordinal, with None at 0.
     */
    None,
    Start,
    Running,
    EndToNext,
    NextRound,
    EndToOver,
    GameOver
}
