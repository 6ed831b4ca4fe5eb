package com.ixvoZo.Hammer;

import java.util.Iterator;

/**
 * Seven-page tutorial (step 0 to maxStep). It plays an intro slide first, then draws the current
 * page and handles prev, next and home taps.
 */
public class TutorialScreen extends BaseScreen {

    private boolean introDone = false;
    private boolean tutorialShown = false;
    private float elapsed = 0.0f;
    private com.badlogic.gdx.graphics.g2d.g pinAtlas;
    private com.badlogic.gdx.graphics.g2d.g gameAtlas;
    private int step = 0;
    /**
     * Must match the highest case in the render switch. The title shows step + 1, so pages read 1
     * to 7.
     */
    private int maxStep = 6;


    private com.badlogic.gdx.graphics.g2d.e back1;
    private com.badlogic.gdx.graphics.g2d.e back2;
    private com.badlogic.gdx.graphics.g2d.e wood;
    private com.badlogic.gdx.graphics.g2d.e man;
    private com.badlogic.gdx.graphics.g2d.e girl;
    private com.badlogic.gdx.graphics.g2d.e leftHand;
    private com.badlogic.gdx.graphics.g2d.e rightHand;
    private com.badlogic.gdx.graphics.g2d.e dialog;
    private com.badlogic.gdx.graphics.g2d.e homeButton;
    private com.badlogic.gdx.graphics.g2d.e prevButton;
    private com.badlogic.gdx.graphics.g2d.e nextButton;


    private com.badlogic.gdx.graphics.g2d.e pinRed;
    private com.badlogic.gdx.graphics.g2d.e pinYellow;
    private com.badlogic.gdx.graphics.g2d.e pinBlue;
    private com.badlogic.gdx.graphics.g2d.e pinOrange;
    private com.badlogic.gdx.graphics.g2d.e pinPurple;
    private com.badlogic.gdx.graphics.g2d.e pinGreen;
    private com.badlogic.gdx.graphics.g2d.e pinRedTwo;
    private com.badlogic.gdx.graphics.g2d.e buttonRed;
    private com.badlogic.gdx.graphics.g2d.e buttonYellow;
    private com.badlogic.gdx.graphics.g2d.e buttonBlue;
    private com.badlogic.gdx.graphics.g2d.e hand;
    private com.badlogic.gdx.graphics.g2d.e handTwo;


    public TutorialScreen(GameApp game) {
        super(game);
        // This screen creates both atlases itself, and onLeave calls c() on them.
        pinAtlas = new com.badlogic.gdx.graphics.g2d.g( "images/pin.txt");

        // Nearest filtering is set on every texture of the atlas before any region is taken from
        // it.
        Iterator<com.badlogic.gdx.graphics.m> iter = pinAtlas.a().b();
        while (iter.hasNext()) {
            com.badlogic.gdx.graphics.m texture = iter.next();
            texture.a(com.badlogic.gdx.graphics.m.a.Nearest, com.badlogic.gdx.graphics.m.a.Nearest);
        }

        gameAtlas = new com.badlogic.gdx.graphics.g2d.g("images/game_screen.txt");

        iter = gameAtlas.a().b();
        while (iter.hasNext()) {
            com.badlogic.gdx.graphics.m texture = iter.next();
            texture.a(com.badlogic.gdx.graphics.m.a.Nearest, com.badlogic.gdx.graphics.m.a.Nearest);
        }

        back1 = game.atlas.a("main_back1");
        back2 = game.atlas.a("main_back2");
        wood = game.atlas.a("main_wood");
        man = game.atlas.a("main_man");
        girl = game.atlas.a("girl_body");
        leftHand = game.atlas.a("g_lefthand1");
        rightHand = game.atlas.a("g_righthand1");
        dialog = game.atlas.a("empty_dialog");
        homeButton = game.atlas.a("round_home");
        prevButton = game.atlas.a("previous");
        nextButton = game.atlas.a("next");

        // Applied once. The sway in render then moves the dialog and the buttons in opposite
        // directions around these values.
        dialog.b(dialog.d() + 15);
        homeButton.b(homeButton.d() - 30);
        prevButton.b(prevButton.d() - 30);
        nextButton.b(nextButton.d() - 30);

        man.a(true, false);
        // Regions are picked by name and index, so pinRed and pinRedTwo are entries 0 and 3 under
        // "p_r".
        pinRed = (com.badlogic.gdx.graphics.g2d.e)pinAtlas.b("p_r").a(0);
        pinYellow = (com.badlogic.gdx.graphics.g2d.e)pinAtlas.b("p_y").a(1);
        pinBlue = (com.badlogic.gdx.graphics.g2d.e)pinAtlas.b("p_b").a(2);

        pinOrange = (com.badlogic.gdx.graphics.g2d.e)pinAtlas.b("p_o").a(0);
        pinPurple = (com.badlogic.gdx.graphics.g2d.e)pinAtlas.b("p_p").a(1);
        pinGreen = (com.badlogic.gdx.graphics.g2d.e)pinAtlas.b("p_g").a(2);
        pinRedTwo = (com.badlogic.gdx.graphics.g2d.e)pinAtlas.b("p_r").a(3);
        buttonRed = gameAtlas.a("button_r");
        buttonYellow = gameAtlas.a("button_y");
        buttonBlue = gameAtlas.a("button_b");
        hand = game.atlas.a("hand");
        handTwo = game.atlas.a("hand");
        handTwo.b(true, false);

        pinRed.f(0.75f);
        pinYellow.f(0.75f);
        pinBlue.f(0.75f);
        pinOrange.f(0.75f);
        pinPurple.f(0.75f);
        pinGreen.f(0.75f);
        pinRedTwo.f(0.75f);
        buttonRed.f(0.75f);
        buttonYellow.f(0.75f);
        buttonBlue.f(0.75f);

        // The fonts are shared through game, so these values stay in force for later screens until
        // changed. CreditsScreen sets numberFont to 0.6f.
        game.titleFont.a(com.badlogic.gdx.graphics.b.b);
        game.titleFont.d().a(1.0f);

        game.numberFont.a(com.badlogic.gdx.graphics.b.b);
        game.numberFont.d().a(1.0f);

        com.badlogic.gdx.g.d.a(this);

    }



    @Override
    public void a(float delta) {
        super.a(delta);
        com.badlogic.gdx.g.g.glClearColor(0, 0, 0, 1);
        // GL_COLOR_BUFFER_BIT
        com.badlogic.gdx.g.g.glClear(16384);

        game.camera.a();
        game.batch.a(game.camera.f);

        game.batch.b();
            game.batch.f();
                wood.a(game.batch);
                // Math.round flips parity at each half second: elapsed 0.4 gives 0, 0.5 gives 1
                // and 1.5 gives 2. So back1 shows while elapsed is in [0.5, 1.5), [2.5, 3.5) and
                // so on.
                if (Math.round(elapsed) % 2 == 1) {
                    back1.a(game.batch);
                    // Steps are 0.05 per frame, not per second, so the sway grows with frame rate:
                    // about 3 units each way per second at 60 fps. Over a two-second cycle the
                    // moves roughly cancel.
                    dialog.b(dialog.d() + 0.05f);
                    homeButton.b(homeButton.d() - 0.05f);
                    prevButton.b(prevButton.d() - 0.05f);
                    nextButton.b(nextButton.d() - 0.05f);
                } else {
                    back2.a(game.batch);
                    dialog.b(dialog.d() - 0.05f);
                    homeButton.b(homeButton.d() + 0.05f);
                    prevButton.b(prevButton.d() + 0.05f);
                    nextButton.b(nextButton.d() + 0.05f);
                }
            game.batch.g();


                // getDelta() returns 1/delta, so this is (10 + girl.g()) * delta, a per-second
                // speed scaled by frame time. With delta 0 it divides by infinity and gives 0
                // rather than an error.
                float velocity = ((30 + girl.g()) - 20) / getDelta();
                // The slide stops once the girl passes this bound. introDone then stays true for
                // the life of the screen.
                if (girl.c() > -rightHand.g() + 65) {
                    // slide the girl in and the man along
                    girl.a(girl.c() - velocity);
                    leftHand.a(leftHand.c() - velocity);
                    rightHand.a(rightHand.c() - velocity);
                    // The man moves the opposite way at a quarter of the girl's speed.
                    man.a((velocity / 4) + man.c());
                } else {
                    introDone = true;
                }
                man.a(game.batch);
                girl.a(game.batch);
                leftHand.a(game.batch);
                rightHand.a(game.batch);

                // Prev and next are dimmed at the ends of the range, matching the clamps in the
                // touch handler.
                if (step <= 0) {
                    prevButton.e(0.5f);
                } else {
                    prevButton.e(1);
                }

                if (step >= maxStep) {
                    nextButton.e(0.5f);
                } else {
                    nextButton.e(1);
                }

                // The dialog, the page and the buttons appear only after the intro. tutorialShown
                // then lets taps through.
                if (introDone) {
                    dialog.a(game.batch);
                    game.titleFont.a(game.batch, Strings.format("tutorial", step + 1), dialog.b().a(), dialog.b().b() + 270, dialog.b().e, 1, false);

                    // Each case places its pieces relative to the dialog every frame, so they
                    // follow the dialog's sway.
                    switch (step) {
                        case 0:
                            //1 parts
                            pinRed.a(dialog.b().a() + 40);
                            pinRed.b(dialog.b().b() + 110);
                            pinRed.a(game.batch);
                            game.numberFont.a(game.batch, "=", pinRed.b().a() + pinRed.b().c() + 15, dialog.b().b() + 185);

                            //button
                            buttonRed.a(dialog.b().a() + 120);
                            buttonRed.b(dialog.b().b() + 50);
                            buttonRed.a(game.batch);

                            //hand
                            hand.a(dialog.b().a() + 197);
                            hand.b(dialog.b().b() + 50 + 55);
                            hand.a(game.batch);

                            break;
                        case 1:
                            //1 parts
                            pinYellow.a(dialog.b().a() + 40);
                            pinYellow.b(dialog.b().b() + 110);
                            pinYellow.a(game.batch);
                            game.numberFont.a(game.batch, "=", pinRed.b().a() + pinRed.b().c() + 15, dialog.b().b() + 185);

                            //button
                            buttonYellow.a(dialog.b().a() + 24);
                            buttonYellow.b(dialog.b().b() + 50);
                            buttonYellow.a(game.batch);

                            //hand
                            hand.a(dialog.b().a() + 224);
                            hand.b(dialog.b().b() + 50 + 55);
                            hand.a(game.batch);

                            break;
                        case 2:
                            //1 parts
                            pinBlue.a(dialog.b().a() + 40);
                            pinBlue.b(dialog.b().b() + 110);
                            pinBlue.a(game.batch);
                            game.numberFont.a(game.batch, "=", pinRed.b().a() + pinRed.b().c() + 15, dialog.b().b() + 185);

                            //button
                            buttonBlue.a(dialog.b().a() - 72);
                            buttonBlue.b(dialog.b().b() + 50);
                            buttonBlue.a(game.batch);

                            //hand
                            hand.a(dialog.b().a() + 169);
                            hand.b(dialog.b().b() + 50 + 55);
                            hand.a(game.batch);

                            break;
                        // Two-part pages set the pin with no +40 offset and draw both hand and
                        // handTwo.
                        case 3:
                            //2 parts
                            pinOrange.a(dialog.b().a());
                            pinOrange.b(dialog.b().b() + 110);
                            pinOrange.a(game.batch);
                            game.numberFont.a(game.batch, "=", pinOrange.b().a() + pinOrange.b().c() + 15, dialog.b().b() + 185);

                            //buttons
                            buttonRed.a(dialog.b().a() + 80);
                            buttonRed.b(dialog.b().b() + 50);
                            buttonRed.a(game.batch);
                            buttonYellow.a(dialog.b().a() + 80);
                            buttonYellow.b(dialog.b().b() + 50);
                            buttonYellow.a(game.batch);

                            //hands
                            hand.a(dialog.b().a() + 253);
                            hand.b(dialog.b().b() + 50 + 55);
                            hand.a(game.batch);
                            handTwo.a(dialog.b().a() + 149);
                            handTwo.b(dialog.b().b() + 50 + 55);
                            handTwo.a(game.batch);
                            break;
                        case 4:
                            //2 parts
                            pinPurple.a(dialog.b().a());
                            pinPurple.b(dialog.b().b() + 110);
                            pinPurple.a(game.batch);
                            game.numberFont.a(game.batch, "=", pinOrange.b().a() + pinOrange.b().c() + 15, dialog.b().b() + 185);

                            //buttons
                            buttonRed.a(dialog.b().a() + 80);
                            buttonRed.b(dialog.b().b() + 50);
                            buttonRed.a(game.batch);
                            buttonBlue.a(dialog.b().a() - 16);
                            buttonBlue.b(dialog.b().b() + 50);
                            buttonBlue.a(game.batch);

                            //hands
                            hand.a(dialog.b().a() + 280);
                            hand.b(dialog.b().b() + 50 + 55);
                            hand.a(game.batch);
                            handTwo.a(dialog.b().a() + 176);
                            handTwo.b(dialog.b().b() + 50 + 55);
                            handTwo.a(game.batch);
                            break;
                        case 5:
                            //2 parts
                            pinGreen.a(dialog.b().a());
                            pinGreen.b(dialog.b().b() + 110);
                            pinGreen.a(game.batch);
                            game.numberFont.a(game.batch, "=", pinOrange.b().a() + pinOrange.b().c() + 15, dialog.b().b() + 185);

                            //buttons
                            buttonYellow.a(dialog.b().a() - 16);
                            buttonYellow.b(dialog.b().b() + 50);
                            buttonYellow.a(game.batch);
                            buttonBlue.a(dialog.b().a() - 16);
                            buttonBlue.b(dialog.b().b() + 50);
                            buttonBlue.a(game.batch);

                            //hands
                            hand.a(dialog.b().a() + 225);
                            hand.b(dialog.b().b() + 50 + 55);
                            hand.a(game.batch);
                            handTwo.a(dialog.b().a() + 121);
                            handTwo.b(dialog.b().b() + 50 + 55);
                            handTwo.a(game.batch);
                            break;
                        case 6:
                            pinRedTwo.a(dialog.b().a() + 40);
                            pinRedTwo.b(dialog.b().b() + 110);
                            pinRedTwo.a(game.batch);
                            game.numberFont.a(game.batch, "=", pinRedTwo.b().a() + pinRedTwo.b().c() + 5, dialog.b().b() + 185);

                            //button
                            buttonRed.a(dialog.b().a() + 120);
                            buttonRed.b(dialog.b().b() + 50);
                            buttonRed.a(game.batch);

                            //hand
                            hand.a(dialog.b().a() + 197);
                            hand.b(dialog.b().b() + 50 + 55);
                            hand.a(game.batch);
                            // Only the last page adds the "x?" label beside the hand.
                            game.numberFont.a(game.batch, "x?", hand.b().a() + hand.b().c() + 5, dialog.b().b() + 145);
                            break;
                    }

                    homeButton.a(game.batch);
                    prevButton.a(game.batch);
                    nextButton.a(game.batch);
                    // Set only after the buttons have been drawn at least once, so taps never hit
                    // undrawn buttons.
                    tutorialShown = true;
                }
            

        game.batch.d();
        elapsed += delta;
    }

    @Override
    public boolean b(int x, int y, int pointer, int button) {
        if (tutorialShown) {
            // The position is read again from com.badlogic.gdx.g.d and unprojected through the
            // viewport. The x and y arguments are not used.
            com.badlogic.gdx.math.h touch = new com.badlogic.gdx.math.h();
            touch.a(com.badlogic.gdx.g.d.a(), com.badlogic.gdx.g.d.b(), 0);
            game.camera.a(touch, game.viewport.c, game.viewport.d, game.viewport.e, game.viewport.f);

            // The checks run in the order prev, next, home, so where boxes overlap the earlier one
            // wins.
            if (prevButton.b().a(touch.a, touch.b)) {
                if (AppState.getInstance().soundOn) {
                    game.tapSound.a();
                }

                // The clamps keep step within 0 to maxStep, so extra taps at either end only play
                // the sound.
                if (step > 0) {
                    step--;
                }
            } else if (nextButton.b().a(touch.a, touch.b)) {
                if (AppState.getInstance().soundOn) {
                    game.tapSound.a();
                }

                if (step < maxStep) {
                    step++;
                }

            // home area sits 50 units right of the previous button
            } else if (new com.badlogic.gdx.math.f(prevButton.b().a()  +50, prevButton.b().b(), 50, prevButton.b().c()).a(touch.a, touch.b)) {
                if (AppState.getInstance().soundOn) {
                    game.tapSound.a();
                }
                // onLeave runs after the switch to the new screen.
                game.a(new MainMenuScreen(game));
                onLeave();
            }
        }
        // Always returns false, so the touch is never reported as consumed.
        return false;
    }

    @Override
    public void onLeave() {
        super.onLeave();
        // Only the two atlases made in the constructor are handled here. Regions from game.atlas
        // are not.
        gameAtlas.c();
        pinAtlas.c();
    }

}
