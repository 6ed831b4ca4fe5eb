package com.ixvoZo.Hammer;

/**
 * The girl slides in, then the dialog shows with version text and logo. Home returns to the main
 * menu, and other taps on the dialog open Twitter.
 */
public class CreditsScreen extends BaseScreen {

    private boolean introDone = false;
    private boolean ready = false;
    private float elapsed = 0.0f;
    private com.badlogic.gdx.graphics.g2d.e background1;
    private com.badlogic.gdx.graphics.g2d.e background2;
    private com.badlogic.gdx.graphics.g2d.e wood;
    private com.badlogic.gdx.graphics.g2d.e girl;
    private com.badlogic.gdx.graphics.g2d.e leftHand;
    private com.badlogic.gdx.graphics.g2d.e rightHand;
    private com.badlogic.gdx.graphics.g2d.e dialog;
    private com.badlogic.gdx.graphics.g2d.e homeButton;
    private com.badlogic.gdx.graphics.g2d.e logo;
    private String creditText;

    public CreditsScreen(GameApp game) {
        super(game);

        background1 = game.atlas.a("main_back1");
        background2 = game.atlas.a("main_back2");
        wood = game.atlas.a("main_wood");
        girl = game.atlas.a("girl_body");
        leftHand = game.atlas.a("g_lefthand1");
        rightHand = game.atlas.a("g_righthand1");
        dialog = game.atlas.a("round_dialog");
        homeButton = game.atlas.a("round_home");
        logo = game.atlas.a("ixvozo");

        logo.f(0.7f);
        logo.a(dialog.b().a() + 46);
        logo.b(dialog.b().b() + 392);
        // numberFont is shared through game, so these values last until another screen changes
        // them. TutorialScreen sets 1.0f.
        game.numberFont.d().a(0.6f);
        game.numberFont.a(com.badlogic.gdx.graphics.b.b);

        creditText = Strings.format("credit",  AppState.getInstance().settings.getVersionName());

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
                // Same half-second parity and per-frame 0.05 sway as TutorialScreen. The logo
                // moves with the dialog.
                if (Math.round(elapsed) % 2 == 1) {
                    background1.a(game.batch);
                    dialog.b(dialog.d() + 0.05f);
                    homeButton.b(homeButton.d() - 0.05f);
                    logo.b(logo.d() + 0.05f);
                } else {
                    background2.a(game.batch);
                    dialog.b(dialog.d() - 0.05f);
                    homeButton.b(homeButton.d() + 0.05f);
                    logo.b(logo.d() - 0.05f);
                }
            game.batch.g();


            // getDelta() is 1/delta, so the speed is (10 + girl.g()) times the frame time.
            float velocity = ((30 + girl.g()) - 20) / getDelta();
            if (girl.c() > -rightHand.g() + 20) {
                // slide the girl in
                girl.a(girl.c() - velocity);
                leftHand.a(leftHand.c() - velocity);
                rightHand.a(rightHand.c() - velocity);
            } else {
                introDone = true;
            }
            girl.a(game.batch);
            leftHand.a(game.batch);
            rightHand.a(game.batch);
            if (introDone) {
                logo.a(game.batch);
                dialog.a(game.batch);
                game.numberFont.a(game.batch, creditText, dialog.b().a() + 62, dialog.b().b() + 420, dialog.b().c() - 70, 1, true);

                logo.a(game.batch);
                homeButton.a(game.batch);
                // Taps are ignored until the dialog and home button have been drawn once.
                ready = true;
            }

        game.batch.d();
        elapsed += delta;
    }

    @Override
    public boolean b(int x, int y, int pointer, int button) {

        if (ready) {
            com.badlogic.gdx.math.h touch = new com.badlogic.gdx.math.h();
            touch.a(com.badlogic.gdx.g.d.a(), com.badlogic.gdx.g.d.b(), 0);
            game.camera.a(touch, game.viewport.c, game.viewport.d, game.viewport.e, game.viewport.f);
            // The home box keeps the top of the button but drops its lower 60 units. Home is
            // tested before the dialog, so a tap in both boxes goes home.
            if (new com.badlogic.gdx.math.f(homeButton.b().a(), homeButton.b().b() + 60, homeButton.b().c(), homeButton.b().d() - 60).a(touch.a, touch.b)) {
                if (AppState.getInstance().soundOn) {
                    game.tapSound.a();
                }
                game.a(new MainMenuScreen(game));
                onLeave();
            } else {
                //check dialog
                com.badlogic.gdx.math.f rect = new com.badlogic.gdx.math.f(dialog.b());
                rect.e -= 60;
                rect.c += 60;

                if (rect.a(touch.a, touch.b)) {
                    if (AppState.getInstance().soundOn) {
                        game.tapSound.a();
                    }
                    AppState.getInstance().settings.openTwitter();
                }
            }
        }
        return false;
    }

}
