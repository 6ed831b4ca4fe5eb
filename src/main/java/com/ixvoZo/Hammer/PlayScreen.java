/*
 * Runs one level of a game in which the player taps red, yellow and blue buttons to match pins,
 * and the shared AppState phase drives every frame. render picks one of three views from that
 * phase: an intro in Start, the play view in Running, EndToNext and EndToOver, and an end dialog
 * in NextRound and GameOver. touchDown records the chosen color (AppState.action) and lane
 * (alignment). touchUp compares them with Level's current tile, then calls awardPin or consumeShot
 * to change the score, combo and shots. drawHud, drawCharacters and drawEnd move the phase on with
 * timers and on first end frame set the next selectedLevel. An end-screen tap builds the next
 * PlayScreen or the main menu, then calls onLeave to free this screen's atlases.
 */
package com.ixvoZo.Hammer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.Iterator;

/**
 * Concrete implementation of a BaseScreen
 */
public class PlayScreen extends BaseScreen {
    
    /**
     * Null until the first end-screen frame, where drawEnd fills it. That null check also acts as
     * the flag that keeps drawEnd's scoring, saving and selectedLevel change to a single run per
     * screen.
     */
    private String finalScoreText;
    /**
     * Countdown text frozen on the first EndToNext frame, so the clock stops at the time left when
     * the level was cleared. It stays null in the other phases, and drawHud then formats a fresh
     * value every frame.
     */
    private String timerText;
    /**
     * Seconds since this screen first rendered, summed from render's delta after each frame. The
     * intro uses it for its 2, 3.5 and 5.5 s cues, the clock subtracts the 5.5 s intro from it,
     * and the dialog bob reads its rounded parity.
     */
    private float elapsed = 0;
    /**
     * Green channel of the background tint. drawBackground sweeps it between about 0.1 and 1.0 at
     * 0.001 per frame.
     */
    private float fadeAlpha = 1;
    /**
     * Progress of the combo popup, from 0 (full size and opacity) to 1 (faded out). awardPin
     * resets it to 0 on each clean hit.
     */
    private float comboFade = 0;
    /**
     * Direction of the fadeAlpha sweep: true while the value falls, false while it rises.
     */
    private boolean fadingIn = true;
    /**
     * Stamped when the intro ends, and cleared by the first awardPin. While it is non-zero, the
     * first pin is scored from the start of play rather than from markMillis.
     */
    private long startTime = 0;
    /**
     * Set once, on the first end-screen tap that tryShowAd consumes. That branch cannot fire again
     * for the life of this screen.
     */
    private boolean adShown = false;      
    
    /**
     * Atlas holding the pin animation frames, which are stored on Level. onLeave disposes it
     * together with gameAtlas.
     */
    private TextureAtlas pinAtlas;
    private TextureAtlas gameAtlas;
    
    /**
     * Sprites from the app-wide atlas, used by the intro and the end dialog. The girl, her hands
     * and the yes/no buttons are moved 70 units left in the constructor.
     */
    private Sprite mainWood;
    private Sprite girlBody;
    private Sprite yesBlueButton;
    private Sprite noBlueButton;
    private Sprite yesRedButton;
    private Sprite noRedButton;
    private Sprite girlLeftHand1;
    private Sprite girlLeftHand2;
    private Sprite girlRightHand1;
    private Sprite girlRightHand2;
    private Sprite dialogBox;
    private Sprite clockRegion;
    
    /**
     * Play view backdrop and two copies of the wood strip. The second copy starts at x 384, one
     * screen width to the right, so the pair can scroll as one continuous band.
     */
    private Sprite gameBack;
    private Sprite buttonBack;
    private Sprite gameWood;
    private Sprite gameWoodScroll;

    /**
     * Character parts drawn over the play view. Which of them appear depends on the phase, as
     * chosen in drawCharacters.
     */
    private Sprite bodyRegion;    
    private Sprite head1Region;
    private Sprite head2Region;
    private Sprite roseRegion;
    private Sprite leftHand1Region;
    private Sprite leftHand2Region;
    private Sprite rightHand1Region;
    private Sprite rightHand2Region;
    /**
     * Anchor for the HUD. The remaining-pin count is drawn to its right, the round label below it,
     * and in OnePlay the energy bar is placed under it.
     */
    private Sprite pinCountPanel;

    /**
     * Three slots in the fixed order red, yellow, blue. touchDown uses the index both to pick the
     * color from buttonColors and to pick the mixing rule, so this order and that array must stay
     * aligned.
     */
    private Array<PinSlot> buttons;
    /**
     * Shadows drawn under the buttons at alpha 0.7 every frame.
     */
    private Array<Sprite> shadows;
    /**
     * Index-aligned with buttons: 0 is Red, 1 is Yellow, 2 is Blue.
     */
    private final BallColor[] buttonColors;
    
    /**
     * Localized strings resolved once in the constructor. The question mark stands in for the
     * bonus on OnePlay end screens in the middle of a run.
     */
    private String questionMarkText;
    private String readyText;
    private String fightText;
    /**
     * Header such as the round or level name with a 1-based number, so selectedLevel 0 shows 1. It
     * is set only in Round and OnePlay mode.
     */
    private String roundLabel;
    
    /**
     * Energy bar for OnePlay. It is created only in that mode, so every use must stay behind a
     * OnePlay check, as it does in drawHud.
     */
    private Sprite energyBack;
    private Sprite energyTop;
    
    /**
     * Builds every sprite, prepares the shared Level and AppState for the selected level and mode,
     * switches the music, and registers for input last. Touches therefore reach this screen only
     * after setup is complete.
     */
    public PlayScreen(final GameApp gam) {
        super(gam);

        AppState.getInstance().platform.hideBanner();
        
        // Nearest filtering on every page of the atlas makes scaled frames sample single texels
        // instead of blending neighbors.
        pinAtlas = new TextureAtlas("images/pin.txt");
        Iterator<Texture> iterator = pinAtlas.getTextures().iterator();
        while(iterator.hasNext()) {
            iterator.next().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        }
        
        // Each color's animation frames are the atlas regions that share one name prefix. They are
        // stored on the shared Level before loadLevel runs.
        Level.getInstance().redFrames = pinAtlas.createSprites("p_r");
        Level.getInstance().yellowFrames = pinAtlas.createSprites("p_y");
        Level.getInstance().blueFrames = pinAtlas.createSprites("p_b");
        Level.getInstance().orangeFrames = pinAtlas.createSprites("p_o");
        Level.getInstance().greenFrames = pinAtlas.createSprites("p_g");
        Level.getInstance().purpleFrames = pinAtlas.createSprites("p_p");
        Level.getInstance().hitFrames = pinAtlas.createSprites("p_n");
        Level.getInstance().middleFrame = pinAtlas.createSprite("p_f");
        Level.getInstance().endFrame = pinAtlas.createSprite("p_f2");
        
        // Loads the level chosen in AppState. The isScaled check further down runs after this
        // load.
        Level.getInstance().loadLevel(AppState.getInstance().selectedLevel);
        
        gameAtlas = new TextureAtlas("images/game_screen.txt");
        Iterator<Texture> gameIterator = gameAtlas.getTextures().iterator();
        while(gameIterator.hasNext()) {
            gameIterator.next().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        }
        
        mainWood = gam.atlas.createSprite("main_wood");
        girlBody = gam.atlas.createSprite("girl_body");
        yesBlueButton = gam.atlas.createSprite("yes_b");
        noBlueButton = gam.atlas.createSprite("no_b");
        yesRedButton = gam.atlas.createSprite("yes_r");
        noRedButton = gam.atlas.createSprite("no_r");
        girlLeftHand1 = gam.atlas.createSprite("g_lefthand1");
        girlLeftHand2 = gam.atlas.createSprite("g_lefthand2");
        girlRightHand1 = gam.atlas.createSprite("g_righthand1");
        girlRightHand2 = gam.atlas.createSprite("g_righthand2");
        dialogBox = gam.atlas.createSprite("empty_dialog");
        
        // The girl, both pairs of hands and the four yes/no buttons are shifted by the same 70
        // units, so they stay lined up with one another.
        girlBody.setX(girlBody.getX() - 70);
        
        girlLeftHand1.setX(girlLeftHand1.getX() - 70);
        girlLeftHand2.setX(girlLeftHand2.getX() - 70);
        girlRightHand1.setX(girlRightHand1.getX() - 70);
        girlRightHand2.setX(girlRightHand2.getX() - 70);
        
        yesBlueButton.setX(yesBlueButton.getX() - 70);
        noBlueButton.setX(noBlueButton.getX() - 70);
        yesRedButton.setX(yesRedButton.getX() - 70);
        noRedButton.setX(noRedButton.getX() - 70);
        
        gameBack = gameAtlas.createSprite("game_back");
        buttonBack = gameAtlas.createSprite("button_back");
        gameWood = gameAtlas.createSprite("game_wood");
        gameWoodScroll = gameAtlas.createSprite("game_wood");
        
        bodyRegion = gameAtlas.createSprite("body");
        head1Region = gameAtlas.createSprite("head1");
        head2Region = gameAtlas.createSprite("head2");        
        roseRegion = gameAtlas.createSprite("rose");
        leftHand1Region = gameAtlas.createSprite("lefthand1");
        leftHand2Region = gameAtlas.createSprite("lefthand2");
        rightHand1Region = gameAtlas.createSprite("righthand1");
        rightHand2Region = gameAtlas.createSprite("righthand2");
        
        pinCountPanel = gameAtlas.createSprite("p_count");
        
        // The clock exists only for scaled levels. drawHud draws it under the same isScaled check,
        // so clockRegion stays null otherwise.
        if(Level.getInstance().isScaled()) {
            clockRegion = gameAtlas.createSprite("clock");
        }
        
        // The second wood strip starts one screen width to the right, so it covers the gap the
        // first strip leaves as it scrolls left.
        gameWoodScroll.setX(384);
        
        buttons = new Array<PinSlot>();
        buttons.add(new PinSlot(gameAtlas.createSprite("button_r")));
        buttons.add(new PinSlot(gameAtlas.createSprite("button_y")));
        buttons.add(new PinSlot(gameAtlas.createSprite("button_b")));

        // Buttons start at alpha 0.7, which is the look drawButtons uses for the Up state.
        for(int i = 0; i < 3; i++) {
            buttons.get(i).getRegion().setAlpha(0.7f);
        }
        
        shadows = gameAtlas.createSprites("shadow");

        buttonColors = new BallColor[] {BallColor.Red, BallColor.Yellow, BallColor.Blue};
        
        // Resets the shared phase before the first render, whose switch reads it on every frame.
        AppState.getInstance().resetPhase();
        
        questionMarkText = LocalizedStrings.format("questionMark");
        readyText = LocalizedStrings.format("ready");
        fightText = LocalizedStrings.format("fight");
        
        // Round mode clears the score for every level it starts.
        if(AppState.getInstance().playMode == GameMode.Round) {                 
            AppState.getInstance().resetScore();
            roundLabel = LocalizedStrings.format("round", 
                    AppState.getInstance().selectedLevel + 1);            
            RoundSelectScreen.syncPageFromState();
        }
        
        else if(AppState.getInstance().playMode == GameMode.OnePlay) {
            // Level 0 starts a fresh OnePlay run with a reset score and 4 shots. Later levels
            // carry shots over, so misses add up across the run.
            if(AppState.getInstance().selectedLevel == 0) {
                AppState.getInstance().resetScore();
                AppState.getInstance().maxShots = 4;
                AppState.getInstance().shots = 4;
            }
            
            // The label shows the 1-based level number, for example Level 1 for selectedLevel 0.
            roundLabel = LocalizedStrings.format("level", 
                    AppState.getInstance().selectedLevel + 1);
            
            energyBack = gameAtlas.createSprite("energy_back");
            energyTop = gameAtlas.createSprite("energy_top");
            // The energy bar sits 5 units below the pin count panel. Its fill starts 6 units in
            // from the bar's lower-left corner.
            energyBack.setY(pinCountPanel.getBoundingRectangle().y - 
                    energyBack.getHeight() - 5);
            energyTop.setY(energyBack.getBoundingRectangle().y + 6);
            energyTop.setX(energyBack.getBoundingRectangle().x + 6);
        }
    
        // With sound on, the menu music is swapped for the game music. With sound off, neither
        // track is touched.
        if(AppState.getInstance().soundOn) {
            if(gam.mainMusic.isPlaying()) {
                gam.mainMusic.stop();
            }

            if(!gam.gameMusic.isPlaying()) {                    
                gam.gameMusic.play();                   
            }
        }
        
        // Registered as the last step, so no touch handler can run against half-built sprites.
        Gdx.input.setInputProcessor(this);
    }
    
    /**
     * Draws the intro for the Start phase, timed only by elapsed: the round label until 2 s, the
     * ready text until 3.5 s and the fight text until 5.5 s, each with its own hand pose. After
     * that it stamps startTime and switches to Running; awardPin times the first pin from that
     * stamp.
     */
    private void drawStart() {
        
        // Math.round(elapsed) changes parity at every half second mark, for example 0.4 rounds to
        // 0 and 0.6 to 1. The box therefore drifts up 0.05 per frame for about a second, then down
        // for about a second.
        if(Math.round(elapsed) % 2 == 1) {
            dialogBox.setY(dialogBox.getY() + 0.05f);
        }
        else {
            dialogBox.setY(dialogBox.getY() - 0.05f);
        }
        
        // Blending is off for the opaque backdrop and wood, and back on for the overlapping
        // sprites and text.
        game.batch.disableBlending();
        game.batch.setColor(1, 1, 1, 1.0f);
        game.batch.draw(gameBack, 0.0f, 40.0f, 384.0f, 640.0f);
        mainWood.draw(game.batch);
        game.batch.enableBlending();
        
        girlBody.draw(game.batch);        
        dialogBox.draw(game.batch);
        
        game.titleFont.getData().setScale(1.0f);
        game.titleFont.setColor(Color.BLACK);
        GlyphLayout layout = new GlyphLayout();
        
        if(elapsed <= 2) {
            girlRightHand2.draw(game.batch);
            girlLeftHand1.draw(game.batch);
        
            layout.setText(game.titleFont, roundLabel);
        
            // The text is centered across the 384-unit width and placed from the dialog box's
            // bottom edge, its region height and the text height, plus 30 units.
            game.titleFont.draw(game.batch, roundLabel, 
                    (384.0f - layout.width) / 2, 
                    dialogBox.getBoundingRectangle().getY() + 30 + (layout.height + dialogBox.getRegionHeight()) / 2.0f);
        }
        else if(elapsed <= 3.5) {
            girlRightHand1.draw(game.batch);
            girlLeftHand1.draw(game.batch);
            
            layout.setText(game.titleFont, readyText);
            
            game.titleFont.draw(game.batch, readyText, 
                    (384.0f - layout.width) / 2,
                    dialogBox.getBoundingRectangle().getY() + 30 + (layout.height + dialogBox.getRegionHeight()) / 2.0f);
        }
        else if(elapsed <= 5.5) {
            girlRightHand2.draw(game.batch);
            girlLeftHand2.draw(game.batch);
            
            layout.setText(game.titleFont, fightText);
            
            game.titleFont.draw(game.batch, fightText, 
                    (384.0f - layout.width) / 2,
                    dialogBox.getBoundingRectangle().getY() + 30 + (layout.height + dialogBox.getRegionHeight()) / 2.0f);
        }
        else {
            // The frame that takes this branch draws the backdrop, girl and dialog but no hands or
            // text. From the next frame on, render shows the play view.
            startTime = TimeUtils.millis();
            AppState.getInstance().phase = GameState.Running;
        }
    }
    
    /**
     * Sweeps the backdrop tint down and then up. At 0.001 per frame, going from 1.0 to 0.1 takes
     * about 900 frames, about 15 s at 60 frames per second, before the direction flips.
     */
    private void drawBackground() {
                
        if(fadingIn) {
            if(fadeAlpha > 0.1) {
                fadeAlpha -= 0.001;
            }
            else {
                fadingIn = false;
            }            
        }        
        else if(fadeAlpha < 1.0f) {
            fadeAlpha += 0.001;
        }
        else {
            fadingIn = true;
        }
        game.batch.disableBlending();
        // Only green changes while red and blue stay at 1, so the backdrop shifts toward magenta
        // as fadeAlpha falls.
        game.batch.setColor(1f, fadeAlpha, 1f, 1f);
        game.batch.draw(gameBack, 0, 640 - gameBack.getRegionHeight(), 
                384, gameBack.getRegionHeight());
        // Reset to white so later batch.draw calls in this frame are not tinted.
        game.batch.setColor(Color.WHITE);
        gameWood.draw(game.batch);
        gameWoodScroll.draw(game.batch);
        game.batch.enableBlending();
    }
    
    /**
     * Draws the play view in layers: previous, current and next two tiles, then the characters,
     * then the growing missed pin, the counters, the clock, the combo popup and the OnePlay energy
     * bar. It also drives play: while the level is active it scrolls tiles and wood and advances
     * the level, and it ends the round when a scaled level's time runs out.
     */
    private void drawHud() {                       
        bodyRegion.draw(game.batch);
        
        Block tile = Level.getInstance().getPreviousTile();
        if(tile != null) {
            // A previous tile left outside the middle column is dimmed to gray. One in the middle
            // column keeps its color.
            if(tile.getColumn() != Level.getInstance().middleColumn) {
                tile.getSprite().setColor(Color.GRAY);
            }
            tile.getSprite().draw(game.batch);
        }
        
        Block current = Level.getInstance().getCurrentTile();
        if(current != null) {
            if(Level.getInstance().isActive()) {
                // The distance moved per frame is divided by getFps, so the speed per second stays
                // near 408 units when getFps matches the real frame rate. At 60 the step is 102 /
                // 60 * 4 = 6.8.
                float step = 102.0f / getFps() * 4.0f;
                    
                Level.getInstance().setOffset(step);
                gameWood.setX(gameWood.getX() - step);
                // The second strip moves 0.6 further than the first each frame. Once it comes
                // within two steps of the left edge, both strips jump back to 0 and 384.
                gameWoodScroll.setX(gameWoodScroll.getX() - step - 0.6f);
                    
                if(gameWoodScroll.getX() <= step * 2) {
                    gameWood.setX(0f);
                    gameWoodScroll.setX(384f);
                }  
                    
                // The level advances only after 0.18 s have passed, as measured by
                // getSecondsSinceMark. When no pins remain, the round ends as a win.
                if(AppState.getInstance().getSecondsSinceMark() >= 0.18) {
                    Level.getInstance().advance();
                    if(Level.getInstance().getRemaining() == 0) {
                        AppState.getInstance().phase = GameState.EndToNext;
                    }
                }
            }
            if(current != null) {
                current.getSprite().setColor(Color.WHITE);
                current.getSprite().draw(game.batch);
            }
        }
        
        // The next two tiles are drawn gray as a preview.
        tile = Level.getInstance().peekTile(1);
        if(tile != null) {
            tile.getSprite().setColor(Color.GRAY);
            tile.getSprite().draw(game.batch);
        }            
        
        tile = Level.getInstance().peekTile(2);
        if(tile != null) {
            tile.getSprite().setColor(Color.GRAY);
            tile.getSprite().draw(game.batch);
        }
        
        drawCharacters();
        
        if(current != null) {
            // A missed tile in the end column is drawn again after the characters and grows 1.5%
            // each frame, so it ends on top of them. After 60 frames its scale is about 1.015^60,
            // roughly 2.4 times the starting scale.
            if(current.isMissed() && current.getColumn() == Level.getInstance().endColumn) {
                current.getSprite().setScale(current.getSprite().getScaleX() * 1.015f);
                current.getSprite().draw(game.batch);
            }
        }

        pinCountPanel.draw(game.batch);
        
        game.numberFont.getData().setScale(1.0f);
        game.numberFont.setColor(Color.BLACK);
        
        // The remaining-pin count goes just right of the panel and the score at the top left. Both
        // sit at y 637, near the top of the 640-unit view.
        game.numberFont.draw(game.batch, String.valueOf(Level.getInstance().getRemaining()),
            pinCountPanel.getBoundingRectangle().getX() + pinCountPanel.getRegionWidth() + 8, 637f);
        
        game.numberFont.draw(game.batch, String.valueOf(AppState.getInstance().score),
            20f, 637f);
        
        // Half-size title font for the label under the panel. drawStart and drawEnd set their own
        // scale before drawing.
        game.titleFont.getData().setScale(0.5f);
        game.titleFont.draw(game.batch, roundLabel, pinCountPanel.getBoundingRectangle().getX(), pinCountPanel.getBoundingRectangle().getY() - 8);
        
        if(Level.getInstance().isScaled()) {
            clockRegion.draw(game.batch);
            game.numberFont.getData().setScale(0.5f);
            game.numberFont.setColor(Color.LIGHT_GRAY);            
            // Time left = totalSeconds + 5.5 - elapsed. For example, totalSeconds 30 and elapsed
            // 20.5 gives 15.0. When it reaches 0 during Running, the round is lost once and "0.0"
            // is shown from then on.
            if((elapsed - 5.5) >= Level.getInstance().getTotalSeconds()) {
                if(AppState.getInstance().phase == GameState.Running) {
                    // Stamping markMillis here lets drawCharacters count its 2 s hand-over to
                    // GameOver from the moment time ran out.
                    AppState.getInstance().markMillis = TimeUtils.millis();
                    AppState.getInstance().phase = GameState.EndToOver;
                }                
                game.numberFont.draw(game.batch, "0.0",
                        clockRegion.getBoundingRectangle().x + 12, (clockRegion.getBoundingRectangle().y + 92), 52f, Align.center, false);
            }
            else {
                if(AppState.getInstance().phase == GameState.EndToNext &&
                        timerText == null) {
                    timerText = String.format("%.1f", Level.getInstance().getTotalSeconds() + 5.5 - elapsed);
                }
                
                // Shows the live countdown until a frozen value exists. For example, totalSeconds
                // 10 and elapsed 12 gives 3.5.
                if(timerText == null) {
                    game.numberFont.draw(game.batch, String.format("%.1f", Level.getInstance().getTotalSeconds() + 5.5 - elapsed),
                            clockRegion.getBoundingRectangle().x + 12, (clockRegion.getBoundingRectangle().y + 92), 52f, Align.center, false);
                }
                else {
                    game.numberFont.draw(game.batch, timerText,
                            clockRegion.getBoundingRectangle().x + 12, (clockRegion.getBoundingRectangle().y + 92), 52f, Align.center, false);
                }
            }
        }
        
        // The popup appears once the combo reaches 5 and fades over the frames after each clean
        // hit.
        if(AppState.getInstance().combo >= 5 && comboFade <= 1.0f) {
            comboFade += 0.05;
            
            if(comboFade >= 1.0f)
                comboFade = 1.0f;
            
            // scale adds to the font's current scale rather than replacing it. The "xN" text
            // therefore starts almost one unit larger and shrinks back over about 20 frames (0.05
            // per frame) while its alpha drops to 0.
            game.numberFont.getData().scale(1.0f - comboFade);
            game.numberFont.setColor(1, 1, 1, 1.0f - comboFade);
            game.numberFont.draw(game.batch, "x" + AppState.getInstance().combo, 
                    0, 250f, 374f, Align.right, false);
        }
        
        if(AppState.getInstance().playMode == GameMode.OnePlay) {
            // The fill width is 120 times getProgress, so a progress of 0.5 gives a 60-unit bar.
            energyTop.setSize(120f * AppState.getInstance().getProgress(), energyTop.getHeight());
            energyBack.draw(game.batch);
            energyTop.draw(game.batch);
        }
    }
    
    /**
     * Pressed buttons are drawn shifted by +2/-2. A button in Hitting goes back to Up once
     * getTouchSeconds reaches 0.1.
     */
    private void drawButtons() {
        game.batch.disableBlending();
        buttonBack.draw(game.batch);
        game.batch.enableBlending();
        
        // Shadows are drawn before the buttons so that they sit underneath them.
        for(Sprite region : shadows) {
            region.setAlpha(0.7f);
            region.draw(game.batch);
        }
        
        for(int i = 0; i < 3; i++) {
            Sprite region = buttons.get(i).getRegion();
            
            // Down and Hitting both use the pressed look, fully opaque and offset. Only Up uses
            // the resting position and alpha 0.7.
            if(buttons.get(i).getState() != PinPhase.Up) {
                region.setAlpha(1);
                region.setX(buttons.get(i).getX() + 2);
                region.setY(buttons.get(i).getY() - 2);
                
                // Only Hitting, which touchUp sets on release, times out here. A Down button stays
                // pressed while the finger is held.
                if(buttons.get(i).getState() == PinPhase.Hitting &&
                        AppState.getInstance().getTouchSeconds() >= 0.1) {
                    buttons.get(i).setState(PinPhase.Up);
                }
            }
            else {
                region.setAlpha(0.7f);
                region.setX(buttons.get(i).getX());
                region.setY(buttons.get(i).getY());
            }
            
            region.draw(game.batch);
        }
    }
    
    /**
     * The pose follows the phase. Both end phases hand over to the next phase after 2 s, measured
     * by getSecondsSinceMark.
     */
    private void drawCharacters() {
        // While running, the first hand pose shows only when all three buttons are Up. Any pressed
        // or hitting button switches to the second pose.
        if(AppState.getInstance().phase == GameState.Running) {
            
            boolean isUp = true;
            for(int i = 0; i < 3; i++) {
                if(buttons.get(i).getState() != PinPhase.Up) {
                    isUp = false;
                    break;
                }
            }

            if(isUp) {
                leftHand1Region.draw(game.batch);
                rightHand1Region.draw(game.batch);
            }

            else {
                leftHand2Region.draw(game.batch);
                rightHand2Region.draw(game.batch);
            }            
        }
        
        else if(AppState.getInstance().phase == GameState.EndToNext) {
            // These calls repeat on every frame of the phase. stop is called again each time, and
            // the end music starts only when it is not already playing.
            if(AppState.getInstance().soundOn) {
                game.gameMusic.stop();
            }

            head1Region.draw(game.batch);
            roseRegion.draw(game.batch);
            rightHand1Region.draw(game.batch);
            leftHand2Region.draw(game.batch);
        
            if(AppState.getInstance().soundOn &&
                    !game.gameOverMusic.isPlaying()) {
                game.gameOverMusic.play();
            }
        
            // This checks the same timer that the end phases stamp through markMillis.
            if(AppState.getInstance().getSecondsSinceMark() >= 2.0f)
                AppState.getInstance().phase = GameState.NextRound;
        }
        
        else if(AppState.getInstance().phase == GameState.EndToOver) {
            if(AppState.getInstance().soundOn) {
                game.gameMusic.stop();
            }
            
            head2Region.draw(game.batch);
            leftHand1Region.draw(game.batch);
            rightHand1Region.draw(game.batch);
            
            if(AppState.getInstance().soundOn &&
                    !game.gameOverMusic.isPlaying()) {
                game.gameOverMusic.play();
            }
            
            // Hands over from the losing pose to the GameOver end screen.
            if(AppState.getInstance().getSecondsSinceMark() >= 2.0f)
                AppState.getInstance().phase = GameState.GameOver;
        }
    }
    
    /**
     * Draws the end dialog for NextRound and GameOver over the intro backdrop, with the yes/no
     * buttons. On its first frame it works out the final score text and the next selectedLevel,
     * which touchUp's yes button then loads in a new PlayScreen.
     */
    private void drawEnd() {
        
        if(Math.round(elapsed) % 2 == 1) {
            dialogBox.setY(dialogBox.getY() + 0.05f);
        }
        else {
            dialogBox.setY(dialogBox.getY() - 0.05f);
        }
        
        game.batch.disableBlending();
        game.batch.setColor(1, 1, 1, 1);
        game.batch.draw(gameBack, 0.0f, 40.0f, 384.0f, 640.0f);        
        mainWood.draw(game.batch);
        game.batch.enableBlending();
        
        girlBody.draw(game.batch);        
        yesBlueButton.draw(game.batch);
        noBlueButton.draw(game.batch);
        yesRedButton.draw(game.batch);
        noRedButton.draw(game.batch);
        girlRightHand2.draw(game.batch);        
        girlLeftHand2.draw(game.batch);
        dialogBox.draw(game.batch);
        
        game.titleFont.getData().setScale(0.5f);
        game.titleFont.setColor(Color.BLACK);
        
        // The finalScoreText check makes the scoring, countEnd and level changes below run on the
        // first end frame only.
        if(finalScoreText == null) {
            // countEnd runs once per end screen, before any end tap can reach tryShowAd.
            AppState.getInstance().countEnd();
            
            if(AppState.getInstance().playMode == GameMode.Round) {
                // A won round first records the current combo as the best streak if it is longer.
                if(AppState.getInstance().phase == GameState.NextRound) {
                    if(AppState.getInstance().combo >
                            AppState.getInstance().bestCombo) {
                        AppState.getInstance().bestCombo = AppState.getInstance().combo;
                    }                    
                
                    // bestCombo now holds the best streak, and here it is turned into a bonus.
                    // Below 5 the bonus is 0. If the streak equals the level size the bonus is 500.
                    // Otherwise it is bestCombo*10 + (bestCombo/5 - 1)*20. For example, 12 gives
                    // 120 + 20 = 140.
                    int extra = AppState.getInstance().bestCombo / 5;

                    if(extra >= 1) {
                        if(AppState.getInstance().bestCombo == Level.getInstance().getSize()) {
                            AppState.getInstance().bestCombo = 500;
                        }
                        else {
                            AppState.getInstance().bestCombo = (AppState.getInstance().bestCombo * 10) +
                                    ((extra - 1) * 20);
                        }
                    }
                    else {
                        AppState.getInstance().bestCombo = 0;
                    }
                    // bestCombo now holds the bonus, so the total is the score plus the bonus.
                    extra = AppState.getInstance().score + AppState.getInstance().bestCombo;
                    finalScoreText = LocalizedStrings.format("finalScore", AppState.getInstance().score,
                            AppState.getInstance().bestCombo, extra);
                    // saveScore also moves selectedLevel forward, so the yes button starts the
                    // next level.
                    saveScore(extra);
                }
                else {
                    // A lost round shows zeros and saves nothing. selectedLevel is left unchanged,
                    // so the yes button replays the same level.
                    finalScoreText = LocalizedStrings.format("finalScore", 0, 0, 0);
                }
            }
            
            else if(AppState.getInstance().playMode == GameMode.OnePlay) {
                // OnePlay keeps the best streak before branching, and this value is the one saved
                // with each result.
                if(AppState.getInstance().combo >
                        AppState.getInstance().bestCombo) {
                    AppState.getInstance().bestCombo = AppState.getInstance().combo;
                }
                
                if(AppState.getInstance().phase == GameState.NextRound) {
                    // Levels 0 to 38 continue the run: the bonus is shown as a question mark, the
                    // plain score is saved for this level and the next level is selected. The next
                    // constructor resets score and shots only at level 0, so both carry over.
                    if(AppState.getInstance().selectedLevel < 39) {
                        finalScoreText = LocalizedStrings.format("finalScore", AppState.getInstance().score,
                                questionMarkText, AppState.getInstance().score);
                        OnePlayScreen.saveIfBest(AppState.getInstance().selectedLevel,
                                AppState.getInstance().score, AppState.getInstance().bestCombo);
                        AppState.getInstance().selectedLevel++;
                    }
                    else {
                        // Clearing level 39 ends the run with the streak bonus added. For example,
                        // score 800 and bestCombo 12 give 800 + 140 = 940, which is saved for the
                        // current level before selectedLevel returns to 0.
                        Integer extra = AppState.getInstance().score + computeBonus();
                        finalScoreText = LocalizedStrings.format("finalScore", AppState.getInstance().score,
                                computeBonus(), extra);
                        OnePlayScreen.saveIfBest(AppState.getInstance().selectedLevel,
                                extra, AppState.getInstance().bestCombo);
                        AppState.getInstance().selectedLevel = 0;
                    }                
                }
                else {
                    // A loss ends the run the same way. Resetting selectedLevel to 0 makes the
                    // next PlayScreen reset the score and shots to 4.
                    Integer extra = AppState.getInstance().score + computeBonus();
                    finalScoreText = LocalizedStrings.format("finalScore", AppState.getInstance().score,
                            computeBonus(), extra);
                    OnePlayScreen.saveIfBest(AppState.getInstance().selectedLevel,
                            extra, AppState.getInstance().bestCombo);
                    AppState.getInstance().selectedLevel = 0;
                }
            }
        }
        
        GlyphLayout layout = new GlyphLayout();
        layout.setText(game.titleFont, finalScoreText);
        // The text is centered across the 384-unit width, 15 units below the dialog's top edge.
        game.titleFont.draw(game.batch, finalScoreText, 0.0f, 
                dialogBox.getBoundingRectangle().getY() + dialogBox.getRegionHeight() - 15, 384, Align.center, false);
    }
    
    /**
     * Streak bonus read from bestCombo, which it does not change. Below 5 it is 0. For 5 it is 50
     * and for 12 it is 140. Calling it twice in a row gives the same value.
     */
    private int computeBonus() {
        int extra = AppState.getInstance().bestCombo / 5;
        int bonus = 0;

        if(extra >= 1) {
            // A further example: bestCombo 20 gives extra 4 and a bonus of 200 + 60 = 260.
            bonus = (AppState.getInstance().bestCombo * 10) + 
                    ((extra - 1) * 20);                                    
        }
        return bonus;
    }

    /** 
     * Keeps the score as the level's best if it is higher,
     * then unlocks the following level.
     */
    private void saveScore(int extra) {        
        // The progress record is built for the current selectedLevel before the increment below.
        // The stored best score is only raised, never lowered.
        LevelProgress progress = new LevelProgress(null, AppState.getInstance().selectedLevel, null);
        if(progress.getBestScore() < extra) {
            progress.setBestScore(extra);
        }
        
        // Level 39 is the last one. Nothing is unlocked after it, and selectedLevel stays at 39.
        if(AppState.getInstance().selectedLevel < 39) {
            AppState.getInstance().selectedLevel++;
            progress = new LevelProgress(null, AppState.getInstance().selectedLevel, null);
            progress.setUnlocked(true);
        }
    }

    /**
     * Each frame clears to black and draws only the view for the current phase. elapsed is
     * advanced after drawing, so the very first frame runs with elapsed 0.
     */
    @Override
    public void render(float delta) {
        super.render(delta);
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
         
        game.camera.update();
         
        game.batch.setProjectionMatrix(game.camera.combined);
        game.batch.begin();
 
        // A phase change made while drawing, such as switching to Running or EndToOver, takes
        // effect on the next frame's dispatch.
        switch(AppState.getInstance().phase) {            
            case Start:
                drawStart();
                break;
                            
            case Running:
            case EndToNext:
            case EndToOver:
                drawBackground();
                drawHud();
                drawButtons();
                break;
                
            case NextRound:
            case GameOver:
                drawEnd();
                break;                            
        }
                
        game.batch.end();
        elapsed += delta;
    }
    
    /**
     * Frees this screen's two atlases after the base class cleanup. touchUp builds the next
     * PlayScreen first, which loads its own atlases and reassigns Level's frames, so these
     * disposals do not reach the new screen's textures.
     */
    @Override
    public void onLeave() {
        super.onLeave();
        
        gameAtlas.dispose();
        pinAtlas.dispose();
    }
    
    /**
     * Acts only in Running. The first finger (pointer 0) picks one color and lane and presses only
     * the button it hit. A further finger mixes its color into the current action. touchUp judges
     * the result later. The method always returns false.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if(AppState.getInstance().phase == GameState.Running) {
            
            // Stamped on every touch while running, whether or not a button is hit.
            AppState.getInstance().touchMillis = TimeUtils.millis();            
            boolean pressed = false;
            
            Vector3 touch = new Vector3();
            touch.set(screenX, screenY, 0);
            // Converts screen pixels to world units within the game viewport, so hitTest works in
            // the same space as the sprites.
            game.camera.unproject(touch, game.viewport.x,
                    game.viewport.y, game.viewport.width, game.viewport.height);           
            
            // A second finger mixes colors: red with yellow gives Orange, red with blue gives
            // Purple and yellow with blue gives Green. Any other combination takes the pressed
            // button's own color. Only the first button hit is used.
            if(pointer != 0) {                
                for(int i = 0; i < 3; i++) {
                    if(buttons.get(i).hitTest(touch.x, touch.y)) {
                        buttons.get(i).setState(PinPhase.Down);

                        if(i == 0) {
                            if(AppState.getInstance().action == BallColor.Yellow) {
                                AppState.getInstance().action = BallColor.Orange;
                            }
                            else if(AppState.getInstance().action == BallColor.Blue) {
                                AppState.getInstance().action = BallColor.Purple;
                            }
                            else {
                                AppState.getInstance().action = BallColor.Red;
                            }
                        }
                        else if(i == 1) {
                            if(AppState.getInstance().action == BallColor.Red) {
                                AppState.getInstance().action = BallColor.Orange;
                            }
                            else if(AppState.getInstance().action == BallColor.Blue) {
                                AppState.getInstance().action = BallColor.Green;
                            }
                            else {
                                AppState.getInstance().action = BallColor.Yellow;
                            }
                        }
                        else {
                            if(AppState.getInstance().action == BallColor.Red) {
                                AppState.getInstance().action = BallColor.Purple;
                            }
                            else if(AppState.getInstance().action == BallColor.Yellow) {
                                AppState.getInstance().action = BallColor.Green;
                            }
                            else {
                                AppState.getInstance().action = BallColor.Blue;
                            }                                
                        }
                        
                        // If the second button lies in a different zone from the current
                        // alignment, the alignment falls back to Center.
                        if(AppState.getInstance().alignment != buttons.get(i).getZone()) {
                            AppState.getInstance().alignment = Lane.Center;
                        }

                        break;
                    }
                }
            }
            else {                
                // Each button is set Down or Up, so a first touch that misses every button
                // releases them all and leaves action unchanged.
                for(int i = 0; i < 3; i++) {
                    if(buttons.get(i).hitTest(touch.x, touch.y)) {
                        buttons.get(i).setState(PinPhase.Down);
                        AppState.getInstance().action = buttonColors[i];
                        AppState.getInstance().alignment = buttons.get(i).getZone();
                        pressed = true;
                    }
                    else {
                        buttons.get(i).setState(PinPhase.Up);
                    }
                }
            }

            // pressed is set only on the first-finger path, so a second finger never plays the hit
            // sound.
            if(AppState.getInstance().soundOn && pressed) {
                game.hitSound.play();
            }
        }
        return false;
    }

    /**
     * Only the first finger's release counts. In Running it turns every Down button into Hitting
     * and judges the current tile. On the end screens it handles the yes and no buttons. It always
     * returns false.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if(pointer == 0) {
            if(AppState.getInstance().phase == GameState.Running) {
                boolean pressed = false;

                for(int i = 0; i < 3; i++) {
                    if(buttons.get(i).getState() == PinPhase.Down) {
                        buttons.get(i).setState(PinPhase.Hitting);
                        pressed = true;
                    }
                }

                if(pressed) {
                    Block tile = Level.getInstance().getCurrentTile();
                    if(tile != null) {
                        // The tile must match the color built up by touchDown, compared through
                        // the action's value.
                        if(tile.getType() == AppState.getInstance().action.
                                getValue()) {                            
                            // Before the middle column the lane must also fit. A center tile
                            // scores only with Center alignment. A left tile is moved to the
                            // center by a Right alignment, and a right tile by a Left alignment.
                            // Those moves score nothing, and any other lane is a miss.
                            if(tile.getColumn() < Level.getInstance().middleColumn) {
                                if(tile.getColumn() == Lane.Center.getIndex()) {
                                    if(AppState.getInstance().alignment == Lane.Center) {
                                        Level.getInstance().setActive(true);
                                        awardPin(tile);
                                    }
                                    else {
                                        // A center tile hit with a side alignment is replaced
                                        // toward that side and then marked missed on the new
                                        // current tile.
                                        Level.getInstance().replaceTile(AppState.getInstance().alignment);
                                        Level.getInstance().getCurrentTile().setMissed(true);
                                        consumeShot();
                                    }                                    
                                }
                                else if(tile.getColumn() == Lane.Left.getIndex()) {
                                    if(AppState.getInstance().alignment == Lane.Right) {
                                        Level.getInstance().replaceTile(Lane.Center);
                                    }
                                    else {
                                        Level.getInstance().getCurrentTile().setMissed(true);
                                        consumeShot();
                                    }
                                }
                                else if(tile.getColumn() == Lane.Right.getIndex()) {
                                    if(AppState.getInstance().alignment == Lane.Left) {
                                        Level.getInstance().replaceTile(Lane.Center);
                                    }
                                    else {
                                        Level.getInstance().getCurrentTile().setMissed(true);
                                        consumeShot();
                                    }
                                }                                
                            }
                            else if(tile.getColumn() == Level.getInstance().middleColumn) {
                                // Middle-column tiles take several matching hits: while
                                // getCountdown is above 1 a hit only calls tick, and the hit that
                                // finds it at 1 or below scores.
                                if(tile.getCountdown() > 1) {
                                    tile.tick();
                                }
                                else {
                                    Level.getInstance().setActive(true);
                                    awardPin(tile);
                                }
                            }
                            else {
                                // Past the middle column, any matching color scores.
                                Level.getInstance().setActive(true);
                                awardPin(tile);
                            }
                        }
                        else {
                            // A wrong color on a tile in the end column loses at once, whatever
                            // shots remain. Elsewhere it is a miss that costs a shot in OnePlay.
                            if(tile.getColumn() == Level.getInstance().endColumn) {
                                AppState.getInstance().markMillis = TimeUtils.millis();
                                AppState.getInstance().phase = GameState.EndToOver;
                            }
                            Level.getInstance().getCurrentTile().setMissed(true);
                            consumeShot();
                        }
                    }
                    // action is cleared after each judged release, so the next touch starts a
                    // fresh color. A release with no pressed button keeps it.
                    AppState.getInstance().action = BallColor.None;
                } 
            }
            else if(AppState.getInstance().phase == GameState.NextRound ||
                    AppState.getInstance().phase == GameState.GameOver) {

                // Reads the pointer position from Gdx.input instead of the event arguments, then
                // converts it to world units like touchDown.
                Vector3 touch = new Vector3();
                touch.set(Gdx.input.getX(), Gdx.input.getY(), 0);
                game.camera.unproject(touch, game.viewport.x,
                                game.viewport.y, game.viewport.width, game.viewport.height);

                // tryShowAd may use up this tap. The screen changes only when it returns false.
                if(yesBlueButton.getBoundingRectangle().contains(touch.x, touch.y)) {
                    if(!tryShowAd(false)) {
                        if(AppState.getInstance().soundOn) {
                            game.tapSound.play();
                        }
                        // The new screen is built before onLeave disposes this screen's atlases.
                        game.setScreen(new PlayScreen(game));
                        onLeave();
                    }
                }
                else if(noBlueButton.getBoundingRectangle().contains(touch.x, touch.y)) {
                    if(!tryShowAd(true)) {
                        if(AppState.getInstance().soundOn) {
                            game.tapSound.play();
                        }
                        game.setScreen(new MainMenuScreen(game));
                        onLeave();
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Returns true when the tap was used here and should not navigate. This happens only when the
     * press count is a multiple of 4, and only once per screen. When the count is 1 more than a
     * multiple of 4 and above 4, the ads are loaded again but the tap still navigates.
     */
    private boolean tryShowAd(boolean paused) {
        // Examples: an end count of 8 gives 0, so the first yes or no tap goes to setAdPaused. A
        // count of 9 gives 1 and reloads ads, while a count of 1 does not because it is not above
        // 4.
        int counter = AppState.getInstance().getEndCount() % 4;
        boolean tapUsed = false;
        
        if(counter == 0) {
            if(!adShown) {
                adShown = true;
                // The no button passes true and the yes button passes false.
                AppState.getInstance().platform.setAdPaused(paused);
                tapUsed = true;
            }
        }
        else if(counter == 1) {
            if(AppState.getInstance().getEndCount() > 4) {
                AppState.getInstance().platform.loadAds();
            }
        }
        
        return tapUsed;
    }
    
    /**
     * Only in OnePlay, and only once the current tile is marked missed. When the last of the
     * shots is used, shots is pinned at 0 and the round is lost.
     */
    private void consumeShot() {
        // consume shot
        if(Level.getInstance().getCurrentTile().isMissed() &&
                AppState.getInstance().playMode == GameMode.OnePlay) {
            // With 2 shots a miss leaves 1. A miss with 1 left sets 0, stamps markMillis and
            // starts the losing hand-over.
            if(AppState.getInstance().shots > 1) {
                AppState.getInstance().shots--;
            }
            else {
                AppState.getInstance().shots = 0;
                AppState.getInstance().markMillis = TimeUtils.millis();
                AppState.getInstance().phase = GameState. EndToOver;
            }                         
        }
    }
    
    /**
     * The lock makes sure a tile scores once. Score = (seconds left on the tile + 1) * points, with
     * seconds left floored at 0. For example, seconds 2, 0.5 s taken and points 3 give 7.5 before
     * MathUtils.round.
     */
    private void awardPin(Block tile) {
        if(!Level.getInstance().isLocked()) {
            Level.getInstance().setLocked(true);
            
            // This local hides the elapsed field. Here it ends up as the seconds left on the tile.
            float elapsed;
            // The first pin is timed from the end of the intro. Later pins are timed from the
            // previous award through markMillis.
            if(startTime != 0) {
                elapsed = TimeUtils.timeSinceMillis(startTime) / 1000.0f;
                elapsed = tile.getSeconds() - elapsed;
                startTime = 0;
            }
            else {
                elapsed = TimeUtils.timeSinceMillis(AppState.getInstance().markMillis) / 1000.0f;
                elapsed = tile.getSeconds() - elapsed;
            }
            
            if(elapsed < 0) {
                elapsed = 0;
            }
            AppState.getInstance().score += 
                    MathUtils.round((elapsed + 1) * tile.getPoints());
            // updateShots runs on every scoring hit. The new markMillis is what the next pin is
            // timed from in the else branch above.
            AppState.getInstance().updateShots();
            AppState.getInstance().markMillis = TimeUtils.millis();
            
            // A tile that was missed before it was hit ends the combo, and bestCombo keeps the best
            // streak so far. A clean hit extends the combo and restarts its popup.
            if(tile.isMissed()) {
                if(AppState.getInstance().combo >
                        AppState.getInstance().bestCombo) {
                    AppState.getInstance().bestCombo = AppState.getInstance().combo; 
                }
                AppState.getInstance().combo = 0;
            }
            else {
                // Restarting comboFade replays the popup in drawHud, which shows only once the
                // combo is 5 or more.
                comboFade = 0;
                AppState.getInstance().combo++;
            }
        }
    }
}
