/*
 * Holds one level's saved state, its unlock flag, id and best score, as the plain object
 * LevelProgress turns into JSON and back.
 */
package com.ixvoZo.Hammer;

public class LevelRecord {
    /**
     * Saved as JSON under these field names: stars holds the level id and attempts the best score.
     */
    private boolean unlocked;
    private int stars;
    private int attempts;

    /**
     * libGDX Json builds the object through this no-argument constructor and then fills the fields
     * from the stored data.
     */
    public LevelRecord(){
        this.unlocked = false;
        this.stars = -1;
        this.attempts = 0;
    }

    /**
     * Only level 0 starts unlocked. Every other level starts locked with score 0.
     */
    public LevelRecord(int level){
        this.unlocked = false;
        this.stars = -1;
        this.attempts = 0;
        this.setLevel(level);
        if(level == 0) {
            this.setUnlocked(true);
        }
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public int getLevel() {
        return stars;
    }

    public void setLevel(int level) {
        this.stars = level;
    }

    public int getBestScore() {
        return attempts;
    }

    public void setBestScore(int score) {
        this.attempts = score;
    }
}
