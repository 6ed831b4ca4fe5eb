/*
 * Keeps one level's saved record alongside its menu icons and on-screen position. The record is
 * JSON stored under the key "r" in a libGDX Preferences store named per level, and passes through
 * StringCodec when the platform enables encoding. The constructor loads a stored record or writes
 * a new one. Each setter writes the whole record back at once.
 */
package com.ixvoZo.Hammer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;

public class LevelProgress {
    private Array<Sprite> icons;
    private Rectangle position;
    private Json json;
    private Preferences prefs;
    private LevelRecord record;

    public LevelProgress(Array<Sprite> icons, int levelID, Rectangle position){
        this.icons = icons;
        this.position = position;

        this.json = new Json();
        // One store per level id, so level 3 uses "r3".
        this.prefs = Gdx.app.getPreferences("r" + levelID);
       
        if(this.prefs != null && this.prefs.contains("r")){
        	loadRecord(levelID);
        }else {
            // A new record takes the level id, and LevelRecord unlocks level 0 only. It is saved
            // at once, so the next construction finds the key.
            this.record = new LevelRecord(levelID);
            saveRecord();
        }
    }

    private void loadRecord(int levelID) {
        String data;
        // Reading goes through the same isEncodingEnabled check as saveRecord, so data reads back correctly
        // only while the encoding setting is unchanged.
        if(AppState.getInstance().platform.isEncodingEnabled()){
            data = StringCodec.decode(this.prefs.getString("r"));
        } else {
            data = this.prefs.getString("r");
        }
        // An empty stored string is treated like a missing record: a fresh one replaces it and is
        // written back.
        if(data.equals("")){
            this.record = new LevelRecord(levelID);
            saveRecord();
        } else {
            this.record = json.fromJson(LevelRecord.class, data);
        }
    }

    private void saveRecord(){
        if(AppState.getInstance().platform.isEncodingEnabled()){
            this.prefs.putString("r", StringCodec.encode(json.toJson(this.record)));
        } else {
            this.prefs.putString("r", json.toJson(this.record));
        }
        // flush commits the putString change to storage. Without it the value may not outlast the
        // app.
        this.prefs.flush();
    }

    public Array<Sprite> getIcons() {
        return icons;
    }

    /**
     * The change is written to storage right away, not batched.
     */
    public void setUnlocked(boolean isUnlocked){
        this.record.setUnlocked(isUnlocked);
        saveRecord();
    }

    public boolean isUnlocked(){
        return this.record.isUnlocked();
    }

    /**
     * The stored id is shown counting from 1, so id 0 returns 1.
     */
    public int getLevel() {
        return this.record.getLevel() + 1;
    }

    public int getBestScore(){
        return this.record.getBestScore();
    }

    public String getScoreText(){
        // With no best score this shows the "noScore" text from LocalizedStrings.
        return this.getBestScore() == 0 ? LocalizedStrings.format("noScore") : "" + this.getBestScore();
    }

    /**
     * The value is stored in the record's attempts field.
     */
    public void setBestScore(int score){
        this.record.setBestScore(score);
        saveRecord();
    }

    public Rectangle getPosition() {
        return position;
    }
}
