/*
 * Builds the tile list for one shared Level, reached through getInstance, and walks through it.
 * Callers fill the public frame arrays and the middle and end templates first. buildLevel then
 * appends 30 Blocks for any id from 0 to 39 through the add helpers, and may shuffle them. Each
 * helper draws a random type and column from a fixed band and adds the tile's seconds to
 * totalSeconds. A cursor moves through the list with advance. getCurrentTile, getPreviousTile and
 * peekTile set each sprite's X from its column, or, while active, slide it left by offset on every
 * call. A dry run builds only the key that getLevelKey reports.
 */
package com.ixvoZo.Hammer;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public class Level {
    /**
     * Declared volatile so that the double-checked locking in getInstance hands other threads a
     * fully built Level, not a partly constructed one.
     */
    private static volatile Level instance = null;

    /**
     * Filled by the caller before any non-dry build. createTile indexes each colour array by
     * column, 0 to 4, so an array needs an entry for every column its types are drawn into.
     */
    public Array<Sprite> redFrames;
    public Array<Sprite> yellowFrames;
    public Array<Sprite> blueFrames;
    public Array<Sprite> orangeFrames;
    public Array<Sprite> greenFrames;
    public Array<Sprite> purpleFrames;
    /**
     * Indexed by type, 0 to 5, in newTypeFrame, not by column.
     */
    public Array<Sprite> hitFrames;

    /**
     * Templates only. newMiddleFrame and newEndFrame copy them, so moving a tile's sprite never
     * moves the shared template.
     */
    public Sprite middleFrame;
    public Sprite endFrame;

    /**
     * Null until a build runs, and null again after a build with an unknown id.
     */
    public Array<Block> tiles;

    public final int boardSize = 40;

    /**
     * typeTwo and typeFive bound the two type bands, 0 to 2 and 3 to 5. typeZero also serves as
     * column 0 in createTile's column test and in the column ranges of addSnn and addSnc.
     */
    private final int typeTwo = 2;
    private final int typeFive = 5;
    private final int typeZero = 0;

    /**
     * Columns 0 to 2 are the ordinary columns. Columns 3 and 4 get fixed points and seconds in
     * createTile and their own templates in the getters.
     */
    public final int middleColumn = 3;
    public final int endColumn = 4;
    
    /**
     * baseY is passed to setY() on every new sprite, centerX is the reference for the current tile,
     * and columnStep is added once per look-ahead step in peekTile.
     */
    private final int baseY = 109;
    private final int centerX = 175;
    public final int columnStep = 102;

    /**
     * The level's declared length, 30 for every known id. getSize, getRemaining and the cursor
     * bounds all use this count, not the number of tiles actually held.
     */
    private int slotCount = 0;
    /**
     * Index of the current tile. buildLevel resets it to 0, and only advance moves it forward.
     */
    private int cursor = 0;
    /**
     * While true, the three tile getters slide the stored X left by offset instead of placing the
     * sprite by column.
     */
    private boolean active = false;
    /**
     * Cleared by advance. No other code shown here reads it apart from isLocked.
     */
    private boolean locked = false;
    /**
     * Subtracted again on every getter call while active, so the shift adds up. Five calls with
     * offset 4 move a tile 20 pixels left.
     */
    private float offset = 0f;
    /**
     * Built only by dry runs, one suffix per helper call. Pattern 2 gives "_snn_syn".
     */
    private String levelKey = null;
    /**
     * Sum of the seconds of every tile added in the last build.
     */
    private float totalSeconds = 0f;
    /**
     * Set only by ids 30 to 39. It makes getLevelKey add the "scl_" prefix.
     */
    private boolean scaled = false;

    public Level(){

    }

    /**
     * The first check skips the lock once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from each creating a Level.
     */
    public static Level getInstance(){
        if(instance == null){
            synchronized (Level.class){
                if(instance ==null){
                    instance = new Level();
                }
            }
        }
        return instance;
    }
    
    /**
     * Returns a Block whose sprite is a new Sprite copied from the frame for its type at its
     * column, with Y set to baseY. X is left for the getters to set. Points and seconds depend on
     * both type and column.
     */
    private Block createTile(int typeIndex, int columnIndex){
        float seconds = 0.8f;
        Block created = null;
        int points;

        // The points start at 50 for types up to 2 and at 80 above. For example, type 4 in
        // column 2 gives 80 + 50 = 130 with seconds 1.3.
        if (typeIndex <= typeTwo) {
            points = 50;
        } else {
            points = 80;
        }

        // Column 0 keeps the base points and seconds 0.8. Column 3 always gets 450 and seconds
        // 2.5, and column 4 always gets 150 and seconds 0.8, whatever the type.
        if (columnIndex > typeZero && columnIndex <= typeTwo) {
            points = points + 50;
            seconds = 1.3f;
        } else if (columnIndex == middleColumn) {
            points = 450;
            seconds = 2.5f;
        } else if (columnIndex == endColumn) {
            points = 150;
        }

        // The switch maps types 0 to 5, in order, to the red, yellow, blue, orange, green and
        // purple frame arrays.
        if(columnIndex <= endColumn){
            switch(typeIndex){
                case typeZero:
                    created = new Block(new Sprite(redFrames.get(columnIndex)), typeIndex, columnIndex, points, seconds);
                    break;
                case typeTwo - 1:
                    created = new Block(new Sprite(yellowFrames.get(columnIndex)), typeIndex, columnIndex, points, seconds);
                    break;
                case typeTwo:
                    created = new Block(new Sprite(blueFrames.get(columnIndex)), typeIndex, columnIndex, points, seconds);
                    break;
                case typeTwo + 1:
                    created = new Block(new Sprite(orangeFrames.get(columnIndex)), typeIndex, columnIndex, points, seconds);
                    break;
                case typeFive - 1:
                    created = new Block(new Sprite(greenFrames.get(columnIndex)), typeIndex, columnIndex, points, seconds);
                    break;
                case typeFive:
                    created = new Block(new Sprite(purpleFrames.get(columnIndex)), typeIndex, columnIndex, points, seconds);
                    break;
            }
        }

        // Every tile shares the one row at baseY. Only X differs between tiles.
        created.getSprite().setY(baseY);

        return created;
    }

    /**
     * A fresh copy per call, so each tile owns its sprite and setting X on it leaves middleFrame
     * untouched.
     */
    private Sprite newMiddleFrame(){
        Sprite image = new Sprite(middleFrame);
        image.setY(baseY);
        return image;
    }

    private Sprite newEndFrame(){
        Sprite image = new Sprite(endFrame);
        image.setY(baseY);
        return image;
    }

    /**
     * Unlike createTile, this indexes hitFrames by type, not by column.
     */
    private Sprite newTypeFrame(int typeIndex){
        // hitFrames needs an entry for every type that can reach here, which is 0 to 5.
        Sprite image = new Sprite(hitFrames.get(typeIndex));
        image.setY(baseY);
        return image;
    }
    
    /**
     * MathUtils.random(int, int) includes both ends. Bounds of (0, 2, 0, 0) give type 0, 1 or 2,
     * always in column 0.
     */
    private Block createTileInRange(int typeMin, int typeMax, int columnMin, int columnMax){
        int randomType = MathUtils.random(typeMin, typeMax);
        int randomColumn = MathUtils.random(columnMin, columnMax);
        return createTile(randomType, randomColumn);
    }

    /**
     * setActive(false) runs while the cursor still points at the old tile. Its tile lookup
     * therefore stays inside the list even when advancing past the last tile.
     */
    public void advance(){
        this.setLocked(false);
        this.setActive(false);
        this.cursor += 1;
    }

    /**
     * Returns null once the cursor reaches getSize. Otherwise it places the tile by column, or,
     * while active, shifts it left by offset each call.
     */
    public Block getCurrentTile(){
        Block result = null;
        if(this.cursor < getSize()){
            result = this.tiles.get(cursor);
            if(this.isActive()){
                result.getSprite().setX(result.getSprite().getX() - this.getOffset());
            } else {
                // Columns below 3 are told apart by the Lane index. Center sits at centerX, 175.
                // Left sits at 175 - 16 - 21 = 138. Any other goes to 181.
                if(result.getColumn() < this.middleColumn) {
                    if(result.getColumn() == Lane.Center.getIndex()){
                        result.getSprite().setX(centerX);
                    } else if(result.getColumn() == Lane.Left.getIndex()) {
                        result.getSprite().setX(centerX - 16 - 21);
                    } else {
                        result.getSprite().setX(centerX + 6);
                    }
                } else {
                    // Column 3 sits at 175 - 23 = 152 and column 4 at 155, no matter which lane is
                    // chosen.
                    if(result.getColumn() == middleColumn){
                        result.getSprite().setX(centerX - 12 - 11);
                    } else {
                        result.getSprite().setX(centerX - 20);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Only the frame and column change. The missed flag, points, seconds and both sprite
     * coordinates come from the tile being replaced. Requires the cursor to be inside the list.
     */
    public void replaceTile(Lane l) {
        Block replaced = this.tiles.get(this.cursor);
        // The type is kept, so only the frame follows the new column. The points and seconds that
        // createTile works out for that column are overwritten by the next lines.
        Block newTile = createTile(replaced.getType(), l.getIndex());
        newTile.setMissed(replaced.isMissed());
        newTile.setPoints(replaced.getPoints());
        newTile.setSeconds(replaced.getSeconds());
        newTile.getSprite().setX(replaced.getSprite().getX());
        newTile.getSprite().setY(replaced.getSprite().getY());
        this.tiles.set(this.cursor, newTile);
    }

    /**
     * Returns null while the cursor is 0, so nothing precedes the first tile.
     */
    public Block getPreviousTile(){
        Block result = null;
        if(this.cursor != 0){
            result = this.tiles.get(cursor - 1);
            if(this.isActive()){
                result.getSprite().setX(result.getSprite().getX() - this.getOffset());
            } else {
                // Each inactive call swaps in a new sprite: the hitFrames entry for the tile's
                // type in columns 0 to 2 at X 58, the middle template at 53, or the end template
                // at 43. Any sprite copied from the colour arrays is dropped.
                if(result.getColumn() < this.middleColumn){
                    result.setSprite(newTypeFrame(result.getType()));
                    result.getSprite().setX(58);
                } else if(result.getColumn() == this.middleColumn){
                    result.setSprite(newMiddleFrame());
                    result.getSprite().setX(53);
                } else {
                    result.setSprite(newEndFrame());
                    result.getSprite().setX(43);
                }
            }
        }
        return result;
    }

    /**
     * The parameter shadows the offset field; the field is read through getOffset. The bound means
     * cursor + offset < getSize. With cursor 28 and size 30, peekTile(1) returns index 29 and
     * peekTile(2) returns null.
     */
    public Block peekTile(int offset){
        Block result = null;
        if(this.cursor < getSize() - offset){
            result = this.tiles.get(cursor + offset);
            if(this.isActive()){
                result.getSprite().setX(result.getSprite().getX() - this.getOffset());
            } else {
                // Each look-ahead step adds columnStep, 102. A Center tile two ahead sits at 175 +
                // 204 = 379. Tiles that match no lane index fall to the last branch at 159 +
                // offset * 102.
                if(result.getColumn() == Lane.Center.getIndex()){
                    result.getSprite().setX(centerX + (offset * columnStep));
                } else if(result.getColumn() == Lane.Left.getIndex()){
                    result.getSprite().setX(centerX - 16 - 21 + (offset * columnStep));
                } else if(result.getColumn() == Lane.Right.getIndex()){
                    result.getSprite().setX(centerX + 6 + (offset * columnStep));
                } else {
                    result.getSprite().setX(centerX - 16 + (offset * columnStep));
                }
            }
        }
        return result;
    }
    
    public boolean isActive() {
        return active;
    }
    
    /**
     * Acts only on a real change, and then the cursor must be inside the list. Activating swaps in
     * a fresh frame at centerX, or 152 for column 4; deactivating leaves the sprite as it is.
     */
    public void setActive(boolean activeState){
        if(this.active != activeState){
            this.active = activeState;

            // The local shadows the field, which already holds the new state. It names the tile at
            // the cursor, not a flag.
            Block active = this.tiles.get(this.cursor);

            if(activeState){

                if(active.getColumn() < middleColumn) {
                    active.setSprite(newTypeFrame(active.getType()));
                    active.getSprite().setX(centerX);
                } else if(active.getColumn() == middleColumn){
                    active.setSprite(newMiddleFrame());
                    active.getSprite().setX(centerX);
                } else {
                    active.setSprite(newEndFrame());
                    active.getSprite().setX(centerX - 12 - 11);
                }
            }
        }
    }

    /**
     * After a dry run this still reports 30 while tiles holds nothing, because it returns
     * slotCount.
     */
    public int getSize(){
        return this.slotCount;
    }

    /**
     * Counts from the cursor, so at cursor 12 of 30 it returns 18. The result drops below zero if
     * advance runs past the end.
     */
    public int getRemaining(){
        return this.slotCount - this.cursor;
    }
    
    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean isLocked) {
        this.locked = isLocked;
    }

    public boolean isScaled() {
        return scaled;
    }

    public float getOffset() {
        return offset;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }
    
    /**
     * Drops the key's first character, its leading underscore. A dry run of pattern 30 holds
     * "_snn" and returns "scl_snn"; pattern 0 returns "snn". An empty key returns "".
     */
    public String getLevelKey() {
        if(!this.levelKey.equalsIgnoreCase("")){
            return scaled ? "scl_" + this.levelKey.substring(1) : this.levelKey.substring(1);
        }
        return "";
    }

    /**
     * Pattern 0 adds 30 tiles at 0.8 seconds each, giving about 24. The float sum may not be
     * exact.
     */
    public float getTotalSeconds() {
        return totalSeconds;
    }

    /**
     * A full build, so the frame arrays and templates must already be set.
     */
    public void loadLevel(int levelID){
        buildLevel(levelID, false);
    }
    
    // With dryRun set, only the level key is built and no tiles are created.
    public void buildLevel(int patternId, boolean dryRun) {
        // Every build restarts at cursor 0 and recomputes totalSeconds from the tiles added. An id
        // outside 0 to 39 leaves tiles null and slotCount unchanged.
        this.cursor = 0;
        this.tiles = null;
        this.levelKey = "";
        this.totalSeconds = 0f;
        boolean randomize = false;
        this.scaled = false;

        // Each known id sets slotCount to 30, and the counts passed to its helpers add up to 30.
        // Ids 0, 1, 3, 4 and 30 keep one helper's order. Every other id is shuffled.
        switch (patternId) {
            case 0:
                // The constructor argument only reserves capacity. The list starts empty and grows
                // as the helpers append.
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSnn(30, dryRun);
                break;

            case 1:
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSyn(30, dryRun);
                break;

            case 2:
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSnn(15, dryRun);
                addSyn(15, dryRun);
                randomize = true;
                break;

            case 3:
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSnc(30, dryRun);
                break;

            case 4:
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSyc(30, dryRun);
                break;

            case 5:
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSnc(15, dryRun);
                addSyc(15, dryRun);
                randomize = true;
                break;

            case 6:
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSnn(15, dryRun);
                addSnc(15, dryRun);
                randomize = true;
                break;

            case 7:
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSyn(15, dryRun);
                addSyc(15, dryRun);
                randomize = true;
                break;

            case 8:
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSnn(8, dryRun);
                addSyn(8, dryRun);
                addSnc(7, dryRun);
                addSyc(7, dryRun);
                randomize = true;
                break;

            case 9:
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSnn(15, dryRun);
                addSin(15, dryRun);
                randomize = true;
                break;

            case 10:
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSnn(6, dryRun);
                addSyn(6, dryRun);
                addSnc(6, dryRun);
                addSyc(6, dryRun);
                addSin(6, dryRun);
                randomize = true;
                break;

            case 11:
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSnn(15, dryRun);
                addSic(15, dryRun);
                randomize = true;
                break;

            case 12:
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSnn(6, dryRun);
                addSyn(6, dryRun);
                addSnc(6, dryRun);
                addSyc(6, dryRun);
                addSic(6, dryRun);
                randomize = true;
                break;

            case 13:
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSnn(5, dryRun);
                addSyn(5, dryRun);
                addSnc(5, dryRun);
                addSyc(5, dryRun);
                addSin(5, dryRun);
                addSic(5, dryRun);
                randomize = true;
                break;

            case 14:
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSnn(15, dryRun);
                addSbn(15, dryRun);
                randomize = true;
                break;

            case 15:
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSnn(6, dryRun);
                addSyn(6, dryRun);
                addSnc(6, dryRun);
                addSyc(6, dryRun);
                addSbn(6, dryRun);
                randomize = true;
                break;

            case 16:
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSnn(15, dryRun);
                addSbc(15, dryRun);
                randomize = true;
                break;

            case 17:
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSnn(6, dryRun);
                addSyn(6, dryRun);
                addSnc(6, dryRun);
                addSyc(6, dryRun);
                addSbc(6, dryRun);
                randomize = true;
                break;

            case 18:
            	this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSin(15, dryRun);
                addSbn(15, dryRun);
                randomize = true;
                break;

            case 19:
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSin(15, dryRun);
                addSbc(15, dryRun);
                randomize = true;
                break;

            case 20:
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSbn(15, dryRun);
                addSbc(15, dryRun);
                randomize = true;
                break;
                
            case 21:
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSin(7, dryRun);
                addSic(7, dryRun);
                addSbn(8, dryRun);
                addSbc(8, dryRun);
                randomize = true;
                break;
                
            case 22:
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSnn(10, dryRun);
                addSin(10, dryRun);
                addSbn(10, dryRun);
                randomize = true;
                break;
                
            case 23:
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSnn(7, dryRun);
                addSyn(7, dryRun);
                addSin(8, dryRun);
                addSbn(8, dryRun);
                randomize = true;
                break;
                
            case 24:
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSnc(10, dryRun);
                addSic(10, dryRun);
                addSbc(10, dryRun);
                randomize = true;
                break;
                
            case 25:
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSnc(7, dryRun);
                addSyc(7, dryRun);
                addSic(8, dryRun);
                addSbc(8, dryRun);
                randomize = true;
                break;
                
            case 26:
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSnn(5, dryRun);
                addSyn(5, dryRun);
                addSnc(5, dryRun);
                addSyc(5, dryRun);
                addSbn(5, dryRun);
                addSbc(5, dryRun);
                randomize = true;
                break;
                
            case 27:
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSnn(5, dryRun);
                addSyn(5, dryRun);
                addSnc(5, dryRun);
                addSyc(5, dryRun);
                addSin(5, dryRun);
                addSbn(5, dryRun);
                randomize = true;
                break;
                
            case 28:
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSnn(5, dryRun);
                addSyn(5, dryRun);
                addSnc(5, dryRun);
                addSyc(5, dryRun);
                addSic(5, dryRun);
                addSbc(5, dryRun);
                randomize = true;
                break;
                
            case 29:
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSnn(4, dryRun);
                addSyn(4, dryRun);
                addSnc(4, dryRun);
                addSyc(4, dryRun);
                addSin(3, dryRun);
                addSic(3, dryRun);
                addSbn(4, dryRun);
                addSbc(4, dryRun);
                randomize = true;
                break;

            // Ids 30 to 39 set scaled. Most repeat an earlier mix, for example 30 matching 0 and
            // 31 matching 2, so they differ only in the key prefix.
            case 30:
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSnn(30, dryRun);
                this.scaled = true;
                break;

            case 31:
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSnn(15, dryRun);
                addSyn(15, dryRun);
                this.scaled = true;
                randomize = true;
                break;

            case 32:
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSnn(8, dryRun);
                addSyn(8, dryRun);
                addSnc(7, dryRun);
                addSyc(7, dryRun);
                this.scaled = true;
                randomize = true;
                break;

            case 33:
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSnn(6, dryRun);
                addSyn(6, dryRun);
                addSnc(6, dryRun);
                addSyc(6, dryRun);
                addSin(6, dryRun);
                this.scaled = true;
                randomize = true;
                break;

            case 34:
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSnn(5, dryRun);
                addSyn(5, dryRun);
                addSnc(5, dryRun);
                addSyc(5, dryRun);
                addSin(5, dryRun);
                addSic(5, dryRun);
                this.scaled = true;
                randomize = true;
                break;

            case 35:
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSnn(6, dryRun);
                addSyn(6, dryRun);
                addSnc(6, dryRun);
                addSyc(6, dryRun);
                addSbn(6, dryRun);
                this.scaled = true;
                randomize = true;
                break;

            case 36:
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSin(15, dryRun);
                addSbn(15, dryRun);
                this.scaled = true;
                randomize = true;
                break;
                
            case 37:
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSin(7, dryRun);
                addSic(7, dryRun);
                addSbn(8, dryRun);
                addSbc(8, dryRun);
                this.scaled = true;
                randomize = true;
                break;
                
            case 38:
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSnn(7, dryRun);
                addSyn(7, dryRun);
                addSin(8, dryRun);
                addSbn(8, dryRun);
                this.scaled = true;
                randomize = true;
                break;
                
            case 39:
                this.slotCount = 30;
                this.tiles = new Array<>(this.slotCount);
                addSnn(5, dryRun);
                addSyn(5, dryRun);
                addSnc(4, dryRun);
                addSin(4, dryRun);
                addSic(4, dryRun);
                addSbn(4, dryRun);
                addSbc(4, dryRun);
                this.scaled = true;
                randomize = true;
                break;
        }
        // Mixed patterns are shuffled by swapping random pairs of tiles.
        if(randomize && !dryRun){
            // Thirty tiles get 30 / 4 = 7 swaps, each between two indices drawn from 0 to 29. A
            // draw of the same index twice leaves that pair in place, so some tiles may keep their
            // built order. The check skips dry runs, where the list is empty.
            for(int i = 0; i < this.slotCount / 4; i += 1){
                this.tiles.swap(MathUtils.random(this.slotCount - 1), MathUtils.random(this.slotCount - 1));
            }
        }
    }
    
    /**
     * Types 3 to 5, column 4 only, so each tile is worth 150 points for 0.8 seconds.
     */
    private void addSbc(int slotsToFill, boolean dryRun) {
        if(dryRun) {
            this.levelKey += "_sbc";
        } else {
            for (int i = 0; i < slotsToFill; i += 1) {
                Block toAdd = createTileInRange(typeTwo + 1, typeFive, middleColumn + 1, endColumn);
                this.tiles.add(toAdd);
                this.totalSeconds += toAdd.getSeconds();
            }
        }
    }
    
    /**
     * Types 0 to 2, column 4 only: 150 points and 0.8 seconds per tile.
     */
    private void addSbn(int slotsToFill, boolean dryRun) {
        if(dryRun) {
            this.levelKey += "_sbn";
        } else {
            for (int i = 0; i < slotsToFill; i += 1) {
                Block toAdd = createTileInRange(typeZero, typeTwo, middleColumn + 1, endColumn);
                this.tiles.add(toAdd);
                this.totalSeconds += toAdd.getSeconds();
            }
        }
    }
    
    /**
     * Types 3 to 5, column 3 only: 450 points and 2.5 seconds per tile.
     */
    private void addSic(int slotsToFill, boolean dryRun) {
        if(dryRun) {
            this.levelKey += "_sic";
        } else {
            for (int i = 0; i < slotsToFill; i += 1) {
                Block toAdd = createTileInRange(typeTwo + 1, typeFive, middleColumn, middleColumn);
                this.tiles.add(toAdd);
                this.totalSeconds += toAdd.getSeconds();
            }
        }
    }
    
    /**
     * Types 0 to 2, column 3 only: 450 points and 2.5 seconds per tile.
     */
    private void addSin(int slotsToFill, boolean dryRun) {
        if(dryRun) {
            this.levelKey += "_sin";
        } else {
            for (int i = 0; i < slotsToFill; i += 1) {
                Block toAdd = createTileInRange(typeZero, typeTwo, middleColumn, middleColumn);
                this.tiles.add(toAdd);
                this.totalSeconds += toAdd.getSeconds();
            }
        }
    }
    
    /**
     * Types 3 to 5 in column 1 or 2: 80 + 50 = 130 points and 1.3 seconds per tile.
     */
    private void addSyc(int slotsToFill, boolean dryRun) {
        if(dryRun) {
            this.levelKey += "_syc";
        } else {
            for (int i = 0; i < slotsToFill; i += 1) {
                Block toAdd = createTileInRange(typeTwo + 1, typeFive, middleColumn - 2, middleColumn - 1);
                this.tiles.add(toAdd);
                this.totalSeconds += toAdd.getSeconds();
            }
        }
    }
    
    /**
     * Types 3 to 5, column 0 only: 80 points and 0.8 seconds per tile.
     */
    private void addSnc(int slotsToFill, boolean dryRun) {
        if(dryRun) {
            this.levelKey += "_snc";
        } else {
            for (int i = 0; i < slotsToFill; i += 1) {
                Block toAdd = createTileInRange(typeTwo + 1, typeFive, typeZero, typeZero);
                this.tiles.add(toAdd);
                this.totalSeconds += toAdd.getSeconds();
            }
        }
    }
    
    /**
     * Types 0 to 2 in column 1 or 2: 50 + 50 = 100 points and 1.3 seconds per tile.
     */
    private void addSyn(int slotsToFill, boolean dryRun) {
        if(dryRun) {
            this.levelKey += "_syn";
        } else {
            for (int i = 0; i < slotsToFill; i += 1) {
                Block toAdd = createTileInRange(typeTwo - 2, typeTwo, middleColumn - 2, middleColumn - 1);
                this.tiles.add(toAdd);
                this.totalSeconds += toAdd.getSeconds();
            }
        }
    }

    /**
     * Types 0 to 2, column fixed at 0. Each tile's seconds are added to totalSeconds as it is
     * appended.
     */
    private void addSnn(int slotsToFill, boolean dryRun) {
        if(dryRun) {
            this.levelKey += "_snn";
        } else {
            for (int i = 0; i < slotsToFill; i += 1) {
                Block toAdd = createTileInRange(typeZero, typeTwo, typeZero, typeZero);
                this.tiles.add(toAdd);
                this.totalSeconds += toAdd.getSeconds();
            }
        }
    }
}
