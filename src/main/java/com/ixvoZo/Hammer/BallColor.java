package com.ixvoZo.Hammer;

/**
 * Enum for ball color types
 */
public enum BallColor {
    /**
     * None carries -1, so it lies outside the 0 to 5 range of real colors.
     */
    None (-1),
    Red (0), //Red
    Yellow (1), //Yellow
    Blue (2), //Blue
    Orange (3), //Orange
    Green (4), //Green
    Purple (5); //Purple

    private final int value;

    BallColor(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
