package com.ixvoZo.Hammer;

public class LevelRecord {
    private boolean unlocked;
    private int stars;
    private int attempts;

    /**
     * Defaults are locked, stars -1 and 0 attempts.
     */
    public LevelRecord(){
        this.unlocked = false;
        this.stars = -1;
        this.attempts = 0;
    }

    /**
     * Stores the level argument as stars. Only level 0 starts unlocked.
     */
    public LevelRecord(int level){
        this.unlocked = false;
        this.stars = -1;
        this.attempts = 0;
        this.setStars(level);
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

    public int getStars() {
        return stars;
    }

    public void setStars(int level) {
        this.stars = level;
    }

    public int getAttempts() {
        return attempts;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }
}
