/*
 * Holds one best level, score and combo, each zero until set; OnePlayScreen converts it to and
 * from JSON for storage.
 */
package com.ixvoZo.Hammer;

/**
 * Used to save and load best scores
 */
public class ScoreData {
    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCombo() {
        return combo;
    }

    public void setCombo(int combo) {
        this.combo = combo;
    }

    private int level = 0;
    private int score = 0;
    private int combo = 0;
}
