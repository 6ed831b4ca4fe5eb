package com.ixvoZo.Hammer;

import com.badlogic.gdx.g;
import com.badlogic.gdx.m;
import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.math.f;
import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.j;

/**
 * One saved record per level, under preferences named "r" plus the level id (level 7 uses "r7")
 * and key "r".
 */
public class LevelProgress {
    private a_2<e> tiles;
    private f position;
    private j json;
    private m prefs;
    private LevelRecord record;

    public LevelProgress(a_2<e> tiles, int levelID, f position){
        this.tiles = tiles;
        this.position = position;

        this.json = new j();
        this.prefs = g.a.a("r" + levelID);
       
        // Without stored data, a fresh record is created and written at once.
        if(this.prefs != null && this.prefs.d("r")){
        	loadRecord(levelID);
        }else {
            this.record = new LevelRecord(levelID);
            saveRecord();
        }
    }

    private void loadRecord(int levelID) {
        String data;
        // Reading goes through the same settings check as saveRecord, so data reads back correctly
        // only while the encoding setting is unchanged.
        if(AppState.getInstance().settings.isEncodingEnabled()){
            data = StringCodec.decode(this.prefs.c("r"));
        } else {
            data = this.prefs.c("r");
        }
        // Empty stored data counts as no record and is replaced with a fresh one.
        if(data.equals("")){
            this.record = new LevelRecord(levelID);
            saveRecord();
        } else {
            this.record = json.a(LevelRecord.class, data);
        }
    }

    private void saveRecord(){
        if(AppState.getInstance().settings.isEncodingEnabled()){
            this.prefs.a("r", StringCodec.encode(json.a(this.record)));
        } else {
            this.prefs.a("r", json.a(this.record));
        }
        this.prefs.a();
    }

    public a_2<e> getTiles() {
        return tiles;
    }

    /**
     * Each change is saved right away through saveRecord.
     */
    public void setUnlocked(boolean isUnlocked){
        this.record.setUnlocked(isUnlocked);
        saveRecord();
    }

    public boolean isUnlocked(){
        return this.record.isUnlocked();
    }

    public int getLevel() {
        // The -1 default gives 0; a record built for level 5 gives 6.
        return this.record.getStars() + 1;
    }

    public int getAttempts(){
        return this.record.getAttempts();
    }

    public String getScoreText(){
        // With 0 attempts this shows the "noScore" text from Strings.
        return this.getAttempts() == 0 ? Strings.format("noScore") : "" + this.getAttempts();
    }

    /**
     * The value is stored as the attempt count, not as stars.
     */
    public void setStars(int attempts){
        this.record.setAttempts(attempts);
        saveRecord();
    }

    public f getPosition() {
        return position;
    }
}
