/*
 * Runs the single-play lobby. The girl and her hands slide left while the man drifts right, then a
 * dialog with the stored best level, score and combo appears next to a home button. Best results
 * live in preferences "o" under key "o" as JSON, passed through StringCodec when the platform
 * enables encoding. The static scoreData holds the last loaded copy, shared by initScores and
 * saveIfBest. Tapping home returns to the main menu, and tapping the dialog starts PlayScreen at
 * level 0.
 */
package com.ixvoZo.Hammer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;

/**
 * Game play screen for one play mode
 */
public class OnePlayScreen extends BaseScreen {

    // Background
    private Sprite backgroundA;
    private Sprite backgroundB;
    private Sprite woodBoard;

    private Sprite manSprite;

    private Sprite girlBody;
    private Sprite leftHand;
    private Sprite rightHand;

    private Sprite dialogSprite;
    private Sprite homeSprite;

    private GlyphLayout textLabel;
    /**
     * Static, so saveIfBest can update it without a screen instance; each load replaces it.
     */
    private static ScoreData scoreData;

    private boolean introDone = false;
    /**
     * Blocks touchUp until the dialog and home button have been drawn.
     */
    private boolean ready = false;

    private float elapsed = 0;

    private String scoreText;

    public OnePlayScreen(GameApp game) {
        super(game);

        backgroundA  = game.atlas.createSprite("main_back1");
        backgroundB  = game.atlas.createSprite("main_back2");
        woodBoard    = game.atlas.createSprite("main_wood");
        manSprite    = game.atlas.createSprite("main_man");
        girlBody     = game.atlas.createSprite("girl_body");
        leftHand     = game.atlas.createSprite("g_lefthand1");
        rightHand    = game.atlas.createSprite("g_righthand1");
        dialogSprite = game.atlas.createSprite("empty_dialog");
        homeSprite   = game.atlas.createSprite("round_home");

        // The dialog is raised 15 and home lowered 30 from their atlas positions before the
        // bobbing starts.
        dialogSprite.setY(dialogSprite.getY() + 15.0f);
        homeSprite.setY(homeSprite.getY() - 30.0f);

        // Mirrored along x only.
        manSprite.setFlip(true, false);

        textLabel = new GlyphLayout();

        // Color and scale are set on the shared titleFont, so they stay in effect for any later
        // screen that draws with it.
        game.titleFont.setColor(Color.BLACK);
        game.titleFont.getData().setScale(0.8f);

        initScores();

        // Set this screen as the input processor.
        Gdx.input.setInputProcessor(this);
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        game.camera.update();
        game.batch.setProjectionMatrix(game.camera.combined);

        game.batch.begin();
        game.batch.disableBlending();

        woodBoard.draw(game.batch);
        if (Math.round(elapsed) % 2 == 1) {
            backgroundA.draw(game.batch);
            dialogSprite.setY(dialogSprite.getY() + 0.05f);
            homeSprite.setY(homeSprite.getY() - 0.05f);
        }else{
            backgroundB.draw(game.batch);
            dialogSprite.setY(dialogSprite.getY() - 0.05f);
            homeSprite.setY(homeSprite.getY() + 0.05f);
        }

        game.batch.enableBlending();

        // The step is (originX+10)/getFps(), a fixed amount per frame no matter what delta is; the
        // man moves a quarter of it in the opposite direction.
        float step = ((girlBody.getOriginX()+30)-20) / getFps();

        // Sliding continues until girlBody passes -rightHand.getOriginX()+65. After that the dialog, score
        // text and home button appear.
        if (girlBody.getX() > -rightHand.getOriginX()+65){
            girlBody.setX(girlBody.getX() - step);
            leftHand.setX(leftHand.getX() - step);
            rightHand.setX(rightHand.getX() - step);
            manSprite.setX(step/4 + manSprite.getX());
        }
        else {
            introDone = true;
        }

        manSprite.draw(game.batch);
        girlBody.draw(game.batch);
        leftHand.draw(game.batch);
        rightHand.draw(game.batch);

        if (introDone) {
            dialogSprite.draw(game.batch);
            textLabel.setText(game.titleFont, scoreText);

            // Drawn centered across the full 384 width, with the text top 15 units below the
            // dialog's top edge.
            game.titleFont.draw(game.batch, scoreText, 0, dialogSprite.getBoundingRectangle().getY()+dialogSprite.getRegionHeight()-15, 384, Align.center, false);

            homeSprite.draw(game.batch);
            ready = true;
        }

        game.batch.end();


        elapsed += delta;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        if (ready) {

            Vector3 touchPoint = new Vector3();
            touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0);
            game.camera.unproject(touchPoint, game.viewport.x, game.viewport.y, game.viewport.width, game.viewport.height);

            // Only the part of the home sprite above its lowest 60 units counts. For a sprite at y
            // 100 that is 150 tall, the area runs from 160 to 250.
            Rectangle buttonRect = new Rectangle(homeSprite.getBoundingRectangle().x, homeSprite.getBoundingRectangle().y+60,
                    homeSprite.getBoundingRectangle().width, homeSprite.getBoundingRectangle().height-60);
            // Home is tested first, so a tap where it overlaps the dialog area goes home.
            if (buttonRect.contains(touchPoint.x, touchPoint.y)) {
                if (AppState.getInstance().soundOn) {
                    game.tapSound.play();
                }

                game.setScreen(new MainMenuScreen(game));
                onLeave();
            }
            else {
                buttonRect = new Rectangle(dialogSprite.getBoundingRectangle().x, dialogSprite.getBoundingRectangle().y+60,
                        dialogSprite.getBoundingRectangle().width, dialogSprite.getBoundingRectangle().height-60);
                if (buttonRect.contains(touchPoint.x, touchPoint.y)) {
                    if (AppState.getInstance().soundOn) {
                        game.tapSound.play();
                    }

                    // Level index 0 is set before PlayScreen is built, so play starts from the
                    // first level.
                    AppState.getInstance().selectedLevel = 0;
                    game.setScreen(new PlayScreen(game));
                    onLeave();
                }
            }
        }
        return false;
    }

    /**
     * The stored string goes through StringCodec only when isEncodingEnabled() is true. Saving and
     * loading must see the same value, or the stored text and the reader disagree.
     */
    private static void loadScoreData(Preferences prefs, Json json){

        String code;
        if (AppState.getInstance().platform.isEncodingEnabled()) {
            code = StringCodec.decode(prefs.getString("o"));
        }else {
            code = prefs.getString("o");
        }

        // An empty stored value is treated like a missing record: a zero record replaces it and is
        // written back.
        if (code.equals("")) {

            scoreData = new ScoreData();
            scoreData.setLevel(0);
            scoreData.setScore(0);
            scoreData.setCombo(0);

            saveScoreData(prefs, json);

        }else{
            scoreData = json.fromJson(ScoreData.class, code);
        }
    }
    private static void saveScoreData(Preferences prefs, Json json) {
        if (AppState.getInstance().platform.isEncodingEnabled()) {
            // PlatformBridge returns false here, so on Android the JSON is stored as plain text.
            prefs.putString("o", StringCodec.encode(json.toJson(scoreData)));
        }else {
            prefs.putString("o", json.toJson(scoreData));
        }

        prefs.flush();
    }

    /**
     * Loads or creates the record, then builds the dialog text. The level is stored 0-based and
     * shown plus one, so a stored 0 reads as level 1.
     */
    private void initScores() {
        Json json = new Json();
        Preferences prefs = Gdx.app.getPreferences("o");
        // On the first run the key is absent, so a zero record is created and saved before the
        // text is built.
        if (prefs!=null && prefs.contains("o")) {
            loadScoreData(prefs, json);
        }
        else {
            scoreData = new ScoreData();
            scoreData.setLevel(0);
            scoreData.setScore(0);
            scoreData.setCombo(0);

            saveScoreData(prefs, json);
        }

        // Set Scores to String
        scoreText = String.format("%s\n%s\n%s %s\n%s",
                LocalizedStrings.format("maximum"),
                LocalizedStrings.format("level", scoreData.getLevel()+1),
                LocalizedStrings.format("score"), scoreData.getScore(),
                LocalizedStrings.format("combo", scoreData.getCombo()));
    }

    /**
     * Each field rises on its own to the larger of the stored and the given value, so the kept
     * record can mix games: stored 3, 500, 7 with a call of 2, 800, 9 saves 3, 800, 9. Loading
     * first makes the comparison use what is in storage rather than an earlier in-memory copy.
     */
    public static void saveIfBest(int level, int score, int combo) {
        Json json = new Json();
        Preferences prefs = Gdx.app.getPreferences("o");
        if (prefs!=null && prefs.contains("o")) {
            loadScoreData(prefs, json);
        }
        else {
            scoreData = new ScoreData();
            scoreData.setLevel(0);
            scoreData.setScore(0);
            scoreData.setCombo(0);

            saveScoreData(prefs, json);
        }

        if (scoreData.getLevel() < level) {
            scoreData.setLevel(level);
        }
        if (scoreData.getScore() < score) {
            scoreData.setScore(score);
        }
        if (scoreData.getCombo() < combo) {
            scoreData.setCombo(combo);
        }

        // Written back even when no field improved.
        saveScoreData(prefs, json);
    }
}
