package com.ixvoZo.Hammer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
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
     * Stays false until the buttons have been drawn, and touches are ignored before that.
     */
    private boolean buttonsVisible = false;
    private boolean introDone = false;

    /**
     * Six hit rectangles exist, but only indices 1 to 4 act in the touch handler.
     */
    private final int buttonCount = 6;

    private float manY;
    private float girlBodyY;
    private float leftHandY;
    private float rightHandY;
    private float elapsed = 0;

    private float introTimer = 0;

    Array<Rectangle> buttons;

    public MainMenuScreen(com.ixvoZo.Hammer.GameApp game) {
        super(game);

        // A missing setting means sound on.
        GameState2.getInstance().soundOn = loadSoundSetting();
        if (GameState2.getInstance().soundOn && !game.mainMusic.d()) {
            game.mainMusic.a();
        }

        // Through PlatformBridge these post handler messages in this order, so the EULA message is
        // queued ahead of the rate prompt that showAbout triggers.
        GameState2.getInstance().settings.showAchievements();
        //EULA
        GameState2.getInstance().settings.showEula();
        GameState2.getInstance().settings.showAbout();

        backgroundA  = game.atlas.a("main_back1");
        backgroundB  = game.atlas.a("main_back2");
        woodBoard    = game.atlas.a("main_wood");
        manSprite    = game.atlas.a("main_man");
        girlBody     = game.atlas.a("girl_body");
        leftHand1    = game.atlas.a("g_lefthand1");
        leftHand2    = game.atlas.a("g_lefthand2");
        rightHand    = game.atlas.a("g_righthand1");
        titleSprite  = game.atlas.a("main_title");
        buttonSprite = game.atlas.a("main_button");
        soundSprite  = game.atlas.a("main_sound");
        soundOnSprite = game.atlas.a("main_sound_on");
        noRightSprite=game.atlas.a("no_r");
        exitSprite   =game.atlas.a("exit_b");

        // These values are captured before the sprites are moved for the intro. Render snaps back
        // to them when the slide ends.
        girlBodyY  = girlBody.c();
        leftHandY  = leftHand1.c();
        rightHandY = rightHand.c();


        girlBody.a(-girlBody.g()+20);
        leftHand1.a(-leftHand1.g() + 20);
        rightHand.a(-rightHand.g() + 20);


        manY     = manSprite.c();
        manSprite.a(-manSprite.g()+20);


        buttons = new Array<>(buttonCount);
        for (int i=0; i< buttonCount; i++){
            // Columns are 60 wide starting at x 14: index 0 spans 14 to 74 and index 5 spans 314
            // to 374, inside the 384 width. All share one y and a height of 70.
            buttons.a(new Rectangle(14+i*60, buttonSprite.b().b(), 60, 70));
        }

        // Set this screen as the input processor.
        Gdx.d.setInputProcessor(this);
    }

    @Override
    public void render(float delta) {
        super.render(delta);


        Gdx.g.glClearColor(0, 0, 0, 1);
        Gdx.g.glClear(16384);

        game.camera.a();
        game.batch.a(game.camera.f);

        game.batch.b();
        game.batch.f();

        woodBoard.draw(game.batch);

        // Rounding switches the background at half seconds: elapsed 0.4 rounds to 0 and shows
        // backgroundB, while 0.6 rounds to 1 and shows backgroundA. Title and button drift 0.05
        // per frame in opposite directions, so the drift follows frame rate.
        if (Math.round(elapsed) % 2 == 1) {
            backgroundA.draw(game.batch);
            titleSprite.b(titleSprite.d() + 0.05f);
            buttonSprite.b(buttonSprite.d() - 0.05f);
        }else{
            backgroundB.draw(game.batch);
            titleSprite.b(titleSprite.d() - 0.05f);
            buttonSprite.b(buttonSprite.d() + 0.05f);
        }
        game.batch.g();

        // The step is the full slide distance divided by getDelta(). For example, a distance of
        // 280 with getDelta() of 28 gives 10, and times 1.3 that is 13 per frame, whatever delta
        // is.
        float manStep = (manY+manSprite.g()-20)/getDelta()*1.3f;

        float gStep = (girlBodyY+girlBody.g()-20) / getDelta();

        // The man snaps to manY once he is within 10 units of it, so a step that overshoots still
        // ends on the exact value.
        if (manSprite.c() < manY-10){
            manSprite.a(manStep + manSprite.c());
        }else{
            manSprite.a(manY);
        }
        // Body and both hands move by the same step, so they stay aligned. Reaching girlBodyY ends
        // the intro.
        if (girlBody.c() < girlBodyY) {
            girlBody.a(girlBody.c() + gStep);
            leftHand1.a(leftHand1.c() + gStep);
            rightHand.a(gStep + rightHand.c());
        }
        else {
            girlBody.a(girlBodyY);
            leftHand1.a(leftHandY);
            rightHand.a(rightHandY);

            introDone = true;
        }

        manSprite.draw(game.batch);
        girlBody.draw(game.batch);
        rightHand.draw(game.batch);

        if (introDone) {
            titleSprite.draw(game.batch);
            // Time is counted only after the intro, so the buttons appear 0.5 seconds after the
            // girl settles.
            introTimer += delta;
        }
        if (introTimer>=0.5f){
            buttonSprite.draw(game.batch);
            noRightSprite.draw(game.batch);
            exitSprite.draw(game.batch);
            leftHand2.draw(game.batch);

            buttonsVisible = true;
        }else {
            // leftHand1 is drawn until the buttons appear; leftHand2 replaces it afterwards.
            leftHand1.draw(game.batch);
        }
        soundSprite.draw(game.batch);
        if(GameState2.getInstance().soundOn) {
            soundOnSprite.draw(game.batch);
        }

        game.batch.d();

        elapsed += delta;
    }

    @Override
    public boolean b(int x, int y, int pointer, int button) {
        if (buttonsVisible) {

            Vector3 touchPoint = new Vector3();
            touchPoint.a(Gdx.d.a(), Gdx.d.b(), 0);
            // The viewport rectangle from resize is passed, so touches map into the same
            // letterboxed area the game draws in.
            game.camera.a(touchPoint, game.viewport.c, game.viewport.d, game.viewport.e, game.viewport.f);

            Rectangle rect = soundSprite.b();
            // The sound icon's hit rectangle is adjusted by 30 units before testing.
            rect.b(rect.c()+30.0f);

            // The sound icon is tested first, then exit, then the menu buttons, so one touch
            // triggers at most one of them.
            if (rect.a(touchPoint.a, touchPoint.b)) {
                GameState2.getInstance().soundOn = !GameState2.getInstance().soundOn;
                if (GameState2.getInstance().soundOn) {
                    if(!game.mainMusic.d()){
                        game.mainMusic.a();
                    }
                }else{
                    if (game.mainMusic.d()) {
                        game.mainMusic.b();
                    }
                }
                saveSoundSetting();
                // The tap plays only after toggling on, so switching sound off is silent.
                if (GameState2.getInstance().soundOn) {
                    game.tapSound.a();
                }
            }
            else {
                if (exitSprite.b().a(touchPoint.a, touchPoint.b)) {
                    goBack();

                    if (GameState2.getInstance().soundOn) {
                        game.tapSound.a();
                    }
                }
                else {
                    for (int i = 0; i< buttonCount; i++){
                        Rectangle rc = buttons.a(i);

                        if (rc.a(touchPoint.a, touchPoint.b))
                        {
                            switch (i){
                                // Primary Button: Play
                                case 1 :

                                    if (GameState2.getInstance().soundOn) {
                                        game.tapSound.a();
                                    }

                                    // playMode is set before the next screen is built.
                                    GameState2.getInstance().playMode = GameMode.Round;
                                    game.setScreen(new RoundSelectScreen(game));
                                    onLeave();
                                    // Returning ends the scan once a button has handled the touch.
                                    return false;
                                // Menu Button: Play
                                case 2 :

                                    if (GameState2.getInstance().soundOn) {
                                        game.tapSound.a();
                                    }

                                    GameState2.getInstance().playMode = GameMode.OnePlay;
                                    game.setScreen(new OnePlayScreen(game));
                                    onLeave();

                                    return false;
                                // Menu Button: RateMe
                                case 3 :

                                    if (GameState2.getInstance().soundOn) {
                                        game.tapSound.a();
                                    }

                                    GameState2.getInstance().settings.rateApp();
                                    return false;
                                // Menu Button: Credits
                                case 4 :

                                    if (GameState2.getInstance().soundOn) {
                                        game.tapSound.a();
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
        // Uses file and key "s". An absent file or key means sound on.
        Preferences prefs = Gdx.a.a("s");
        if (prefs!=null) {

            boolean soundOn;

            if (prefs.d("s")) {
                soundOn = prefs.a("s");
            }
            else {
                soundOn = true;
            }
            return soundOn;
        }
        return true;
    }

    private void saveSoundSetting() {
        // Uses the same file and key that loadSoundSetting reads.
        Preferences prefs = Gdx.a.a("s");

        // Save Sound Setting
        prefs.putBoolean("s", GameState2.getInstance().soundOn);
        prefs.a();
    }
}
