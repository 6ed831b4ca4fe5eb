package com.ixvoZo.Hammer;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;

/**
 * One tile of a level: its sprite, type, column, points, seconds, a missed flag and a
 * countdown that only tick() lowers.
 */
public class Block {
    private Sprite sprite;
    private int type;
    private int column;
    private int points;
    private float seconds;
    private int countdown;
    private boolean missed;

    /**
     * Placeholder block with type and column -1, and a fixed countdown of 10 instead of the value
     * drawn from MathUtils.random(8, 10).
     */
    public Block() {
        setSprite(null);
        setType(-1);
        setColumn(-1);
        setPoints(0);
        setSeconds(0f);
        setMissed(false);
        setCountdown(10);
    }

    public Block(Sprite sprite, int type, int column, int points, float seconds){
        setSprite(sprite);
        setType(type);
        setColumn(column);
        setPoints(points);
        setSeconds(seconds);
        setMissed(false);
        setCountdown(MathUtils.random(8, 10));
    }

    public Sprite getSprite() {
        return sprite;
    }

    public void setSprite(Sprite sprite) {
        this.sprite = sprite;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public float getSeconds() {
        return seconds;
    }

    public void setSeconds(float seconds) {
        this.seconds = seconds;
    }

    public boolean isMissed() {
        return missed;
    }

    public void setMissed(boolean missed) {
        this.missed = missed;
    }

    public int getCountdown() {
        return countdown;
    }

    /**
     * Private, so after construction tick() is the only way the countdown changes.
     */
    private void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    /**
     * There is no lower bound, so ticking past zero makes the countdown negative.
     */
    public void tick(){
        this.countdown -= 1;
    }
}
