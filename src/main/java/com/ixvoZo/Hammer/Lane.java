/*
 * Three lanes, each with a fixed index from 0 to 2 returned by getIndex.
 */
package com.ixvoZo.Hammer;

/**
 * Lane definitions
 */
public enum Lane {
    Center (0),
    Left (1),
    Right (2);

    private final int index;

    Lane(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
