/*
 * Wraps a pin Sprite with a phase, starting at Up, and the lane of the last hit. x and y are
 * copied once from the sprite, so later sprite moves don't change them, while hitTest reads the
 * sprite's live bounds.
 */
package com.ixvoZo.Hammer;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class PinSlot {

    private PinPhase state = PinPhase.Up;
    private float x;
    private float y;
    private Lane zone = Lane.Center;
    private Sprite region;

    public PinSlot(Sprite region) {
        x = region.getX();
        y = region.getY();
        this.region = region;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Sprite getRegion() {return region;}

    public PinPhase getState() {return state;}

    public void setState(PinPhase state) {this.state = state;}

    public boolean hitTest(float x, float y) {
        boolean result = region.getBoundingRectangle().contains(x, y);
        if (result) {
            // pick the lane from the horizontal offset inside the region
            float diff = (x - region.getBoundingRectangle().getX());
            // Offsets below 41 give Left, below 81 give Center, and anything else gives Right, so
            // a touch 50 units in is Center. A miss leaves the zone as it was.
            if (diff < 41) {
                zone = Lane.Left;
            } else if (diff < 81) {
                zone = Lane.Center;
            } else {
                zone = Lane.Right;
            }
        }

        return result;
    }

    public Lane getZone() {
        return zone;
    }
}
