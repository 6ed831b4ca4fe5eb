/*
 * Runs the main menu. An intro slides the man and girl sprites in from the left; half a second
 * after the girl stops, the title, buttons and second left hand appear and taps are accepted. The
 * sound preference is read on construction and kept in AppState, and toggling it starts or stops
 * the shared menu music and writes the setting back. A row of six fixed hit cells maps taps to the
 * play modes, the rate action and credits, and the exit sprite calls goBack. The play and one-play
 * cells set AppState.playMode before switching screens.
 */
package com.ixvoZo.Hammer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

/**
 * Main menu of game
 */
public class MainMenuScreen extends BaseScreen implements InputProcessor {
    private Sprite backgroundA;
    private Sprite backgroundB;
    private Sprite woodBoard;
    private Sprite manSprite;

    private Sprite girlBody;
    private Sprite leftHand1;
    private Sprite leftHand2;
    private Sprite rightHand;

    private Sprite titleSprite;
    private Sprite buttonSprite;
    private Sprite soundSprite;
    private Sprite soundOnSprite;
    private Sprite noRightSprite;
    private Sprite exitSprite;

    /**
     * Set once the buttons are drawn; touchUp ignores every tap before then.
     */
    private boolean buttonsVisible = false;
    /**
     * Set when the girl reaches her resting x; from then on the title is drawn and introTimer
     * runs.
     */
    private boolean introDone = false;

    private final int buttonCount = 6;

    private float manX;
    private float girlBodyX;
    private float leftHandX;
    private float rightHandX;
    /**
     * Seconds since the screen started; the parity of its rounded value chooses which background
     * frame to draw.
     */
    private float elapsed = 0;

    /**
     * Counts only after introDone, so the buttons appear 0.5 seconds after the girl stops.
     */
    private float introTimer = 0;

    /**
     * Hit areas in world units, built once from the button sprite's y at construction, so they do
     * not follow its bobbing.
     */
    Array<Rectangle> buttons;

    public MainMenuScreen(GameApp game) {
        super(game);

        AppState.getInstance().soundOn = loadSoundSetting();
        if (AppState.getInstance().soundOn && !game.mainMusic.isPlaying()) {
            game.mainMusic.play();
        }

        // Through PlatformBridge these post handler messages in this order, so the EULA message is
        // queued ahead of the rate prompt that maybeShowRate triggers.
        AppState.getInstance().platform.showBanner();
        //EULA
        AppState.getInstance().platform.showEula();
        AppState.getInstance().platform.maybeShowRate();

        backgroundA  = game.atlas.createSprite("main_back1");
        backgroundB  = game.atlas.createSprite("main_back2");
        woodBoard    = game.atlas.createSprite("main_wood");
        manSprite    = game.atlas.createSprite("main_man");
        girlBody     = game.atlas.createSprite("girl_body");
        leftHand1    = game.atlas.createSprite("g_lefthand1");
        leftHand2    = game.atlas.createSprite("g_lefthand2");
        rightHand    = game.atlas.createSprite("g_righthand1");
        titleSprite  = game.atlas.createSprite("main_title");
        buttonSprite = game.atlas.createSprite("main_button");
        soundSprite  = game.atlas.createSprite("main_sound");
        soundOnSprite = game.atlas.createSprite("main_sound_on");
        noRightSprite=game.atlas.createSprite("no_r");
        exitSprite   =game.atlas.createSprite("exit_b");

        // The resting positions from the atlas are saved before the sprites are moved off to the
        // left for the intro.
        girlBodyX  = girlBody.getX();
        leftHandX  = leftHand1.getX();
        rightHandX = rightHand.getX();


        // Each intro sprite starts at -originX+20, and the per-frame steps in render come from the
        // distance between there and the saved resting x.
        girlBody.setX(-girlBody.getOriginX()+20);
        leftHand1.setX(-leftHand1.getOriginX() + 20);
        rightHand.setX(-rightHand.getOriginX() + 20);


        manX     = manSprite.getX();
        manSprite.setX(-manSprite.getOriginX()+20);


        buttons = new Array<>(buttonCount);
        for (int i=0; i< buttonCount; i++){
            // Six 60 by 70 cells sit side by side from x 14, so cell i spans 14+60i to 74+60i; a
            // tap at x 100 lands in cell 1.
            buttons.add(new Rectangle(14+i*60, buttonSprite.getBoundingRectangle().getY(), 60, 70));
        }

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
        // Blending is off while the opaque board and background are drawn, and on again for the
        // sprites with transparency.
        game.batch.disableBlending();

        woodBoard.draw(game.batch);

        // Math.round maps 0.5 up to 1.5 seconds to 1, so the frames swap about once a second while
        // the title and buttons drift in opposite directions by 0.05 per frame.
        if (Math.round(elapsed) % 2 == 1) {
            backgroundA.draw(game.batch);
            titleSprite.setY(titleSprite.getY() + 0.05f);
            buttonSprite.setY(buttonSprite.getY() - 0.05f);
        }else{
            backgroundB.draw(game.batch);
            titleSprite.setY(titleSprite.getY() - 0.05f);
            buttonSprite.setY(buttonSprite.getY() + 0.05f);
        }
        game.batch.enableBlending();

        // The step is the full slide distance divided by getFps(). For example, a distance of
        // 280 with getFps() of 28 gives 10, and times 1.3 that is 13 per frame, whatever delta
        // is.
        float manStep = (manX+manSprite.getOriginX()-20)/getFps()*1.3f;

        float gStep = (girlBodyX+girlBody.getOriginX()-20) / getFps();

        // The man snaps to manX once he is within 10 units of it, so a step that overshoots still
        // ends on the exact value.
        if (manSprite.getX() < manX-10){
            manSprite.setX(manStep + manSprite.getX());
        }else{
            manSprite.setX(manX);
        }
        // Body and both hands move by the same step, so they stay aligned. Reaching girlBodyX ends
        // the intro.
        if (girlBody.getX() < girlBodyX) {
            girlBody.setX(girlBody.getX() + gStep);
            leftHand1.setX(leftHand1.getX() + gStep);
            rightHand.setX(gStep + rightHand.getX());
        }
        else {
            girlBody.setX(girlBodyX);
            leftHand1.setX(leftHandX);
            rightHand.setX(rightHandX);

            introDone = true;
        }

        manSprite.draw(game.batch);
        girlBody.draw(game.batch);
        rightHand.draw(game.batch);

        if (introDone) {
            titleSprite.draw(game.batch);
            introTimer += delta;
        }
        // Once past 0.5 seconds the buttons stay drawn, and leftHand2 replaces leftHand1 on every
        // frame.
        if (introTimer>=0.5f){
            buttonSprite.draw(game.batch);
            noRightSprite.draw(game.batch);
            exitSprite.draw(game.batch);
            leftHand2.draw(game.batch);

            buttonsVisible = true;
        }else {
            leftHand1.draw(game.batch);
        }
        soundSprite.draw(game.batch);
        if(AppState.getInstance().soundOn) {
            soundOnSprite.draw(game.batch);
        }

        game.batch.end();

        elapsed += delta;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        if (buttonsVisible) {

            Vector3 touchPoint = new Vector3();
            touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0);
            // Maps the raw pointer into the 384 by 640 world using the letterboxed viewport from
            // GameApp.resize, so hit tests line up with drawn positions.
            game.camera.unproject(touchPoint, game.viewport.x, game.viewport.y, game.viewport.width, game.viewport.height);

            Rectangle rect = soundSprite.getBoundingRectangle();
            // Widened 30 units to the right so the on/off mark beside the icon also counts as a
            // tap.
            rect.setWidth(rect.getWidth()+30.0f);

            if (rect.contains(touchPoint.x, touchPoint.y)) {
                AppState.getInstance().soundOn = !AppState.getInstance().soundOn;
                if (AppState.getInstance().soundOn) {
                    if(!game.mainMusic.isPlaying()){
                        game.mainMusic.play();
                    }
                }else{
                    if (game.mainMusic.isPlaying()) {
                        game.mainMusic.stop();
                    }
                }
                // Saved right after the toggle; the tap sound plays only when sound has just been
                // turned on.
                saveSoundSetting();
                if (AppState.getInstance().soundOn) {
                    game.tapSound.play();
                }
            }
            else {
                // The sound and exit areas are tested before the button row, so they win wherever
                // they overlap it.
                if (exitSprite.getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {
                    goBack();

                    if (AppState.getInstance().soundOn) {
                        game.tapSound.play();
                    }
                }
                else {
                    for (int i = 0; i< buttonCount; i++){
                        Rectangle rc = buttons.get(i);

                        if (rc.contains(touchPoint.x, touchPoint.y))
                        {
                            // Cells 0 and 5 fall through to default and do nothing.
                            switch (i){
                                // Primary Button: Play
                                case 1 :

                                    if (AppState.getInstance().soundOn) {
                                        game.tapSound.play();
                                    }

                                    AppState.getInstance().playMode = GameMode.Round;
                                    // playMode is set first, so the value is already in place when
                                    // the new screen is constructed.
                                    game.setScreen(new RoundSelectScreen(game));
                                    onLeave();
                                    return false;
                                // Menu Button: One play
                                case 2 :

                                    if (AppState.getInstance().soundOn) {
                                        game.tapSound.play();
                                    }

                                    AppState.getInstance().playMode = GameMode.OnePlay;
                                    game.setScreen(new OnePlayScreen(game));
                                    onLeave();

                                    return false;
                                // Menu Button: RateMe
                                case 3 :

                                    if (AppState.getInstance().soundOn) {
                                        game.tapSound.play();
                                    }

                                    // Handled by the platform; on Android this posts message 3,
                                    // which opens an app store search.
                                    AppState.getInstance().platform.rateApp();
                                    return false;
                                // Menu Button: Credits
                                case 4 :

                                    if (AppState.getInstance().soundOn) {
                                        game.tapSound.play();
                                    }

                                    game.setScreen(new CreditsScreen(game));

                                    return false;
                                default:
                                    return false;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    private boolean loadSoundSetting()
    {
        Preferences prefs = Gdx.app.getPreferences("s");
        if (prefs!=null) {

            boolean soundOn;

            // A missing key means sound on; a stored false keeps sound off across launches.
            if (prefs.contains("s")) {
                soundOn = prefs.getBoolean("s");
            }
            else {
                soundOn = true;
            }
            return soundOn;
        }
        return true;
    }

    private void saveSoundSetting() {
        Preferences prefs = Gdx.app.getPreferences("s");

        // Save Sound Setting
        prefs.putBoolean("s", AppState.getInstance().soundOn);
        // flush writes the change to storage; without it the setting may not survive a restart.
        prefs.flush();
    }
}
