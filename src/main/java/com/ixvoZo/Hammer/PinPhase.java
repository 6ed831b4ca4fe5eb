/*
 * Three phases a PinSlot stores for its pin.
 */
package com.ixvoZo.Hammer;

public enum PinPhase {
    Down,
    Hitting,
    Up
}
