/*
 * Credits screen: the girl slides in from the right, and then a dialog with the logo, the
 * localized credit text and a home button appears. render animates and draws each frame, and it
 * sets ready once the dialog is on screen. touchUp ignores taps until then; afterwards a tap
 * either returns to the main menu or calls the platform's openTwitter. The constructor sets the
 * game's shared numberFont to scale 0.6 and black, which also changes it for other screens that
 * use that font.
 */
package com.ixvoZo.Hammer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;

public class CreditsScreen extends BaseScreen {

    private boolean introDone = false;
    private boolean ready = false;
    private float elapsed = 0.0f;
    private Sprite background1;
    private Sprite background2;
    private Sprite wood;
    private Sprite girl;
    private Sprite leftHand;
    private Sprite rightHand;
    private Sprite dialog;
    private Sprite homeButton;
    private Sprite logo;
    private String creditText;

    public CreditsScreen(GameApp game) {
        super(game);

        background1 = game.atlas.createSprite("main_back1");
        background2 = game.atlas.createSprite("main_back2");
        wood = game.atlas.createSprite("main_wood");
        girl = game.atlas.createSprite("girl_body");
        leftHand = game.atlas.createSprite("g_lefthand1");
        rightHand = game.atlas.createSprite("g_righthand1");
        dialog = game.atlas.createSprite("round_dialog");
        homeButton = game.atlas.createSprite("round_home");
        logo = game.atlas.createSprite("ixvozo");

        logo.setScale(0.7f);
        // The logo is placed from the dialog's position at creation. Both then drift by the same
        // amount each frame, so the offset of 46, 392 holds.
        logo.setX(dialog.getBoundingRectangle().getX() + 46);
        logo.setY(dialog.getBoundingRectangle().getY() + 392);
        game.numberFont.getData().setScale(0.6f);
        game.numberFont.setColor(Color.BLACK);

        creditText = LocalizedStrings.format("credit",  AppState.getInstance().platform.getVersionName());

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
                wood.draw(game.batch);
                // Math.round(elapsed) is even below 0.5, odd from 0.5 to 1.5, and so on, so the
                // background swaps about once a second. The 0.05 steps are per frame: at 60 fps
                // the dialog first sinks 1.5 units, then bobs 3 units up and down, and the home
                // button moves the other way.
                if (Math.round(elapsed) % 2 == 1) {
                    background1.draw(game.batch);
                    dialog.setY(dialog.getY() + 0.05f);
                    homeButton.setY(homeButton.getY() - 0.05f);
                    logo.setY(logo.getY() + 0.05f);
                } else {
                    background2.draw(game.batch);
                    dialog.setY(dialog.getY() - 0.05f);
                    homeButton.setY(homeButton.getY() + 0.05f);
                    logo.setY(logo.getY() - 0.05f);
                }
            game.batch.enableBlending();


            // getFps() is 1/delta, so the speed is (10 + girl.getOriginX()) times the frame time.
            float velocity = ((30 + girl.getOriginX()) - 20) / getFps();
            // The slide stops once the girl's x reaches 20 past the negative of the right hand's
            // origin x. The hands move by the same velocity, so they stay aligned with the body.
            if (girl.getX() > -rightHand.getOriginX() + 20) {
                // slide the girl in
                girl.setX(girl.getX() - velocity);
                leftHand.setX(leftHand.getX() - velocity);
                rightHand.setX(rightHand.getX() - velocity);
            } else {
                introDone = true;
            }
            girl.draw(game.batch);
            leftHand.draw(game.batch);
            rightHand.draw(game.batch);
            if (introDone) {
                logo.draw(game.batch);
                dialog.draw(game.batch);
                game.numberFont.draw(game.batch, creditText, dialog.getBoundingRectangle().getX() + 62, dialog.getBoundingRectangle().getY() + 420, dialog.getBoundingRectangle().getWidth() - 70, Align.center, true);

                // Drawn again after the dialog and text, so the logo appears above them.
                logo.draw(game.batch);
                homeButton.draw(game.batch);
                ready = true;
            }

        game.batch.end();
        elapsed += delta;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {

        if (ready) {
            Vector3 touch = new Vector3();
            touch.set(Gdx.input.getX(), Gdx.input.getY(), 0);
            game.camera.unproject(touch, game.viewport.x, game.viewport.y, game.viewport.width, game.viewport.height);
            // The home hit box is the button's bounds with the lowest 60 units cut off, so a
            // button at y 0 with height 100 responds only from y 60 to 100. It is tested first, so
            // it wins where it overlaps the dialog.
            if (new Rectangle(homeButton.getBoundingRectangle().getX(), homeButton.getBoundingRectangle().getY() + 60, homeButton.getBoundingRectangle().getWidth(), homeButton.getBoundingRectangle().getHeight() - 60).contains(touch.x, touch.y)) {
                if (AppState.getInstance().soundOn) {
                    game.tapSound.play();
                }
                game.setScreen(new MainMenuScreen(game));
                onLeave();
            } else {
                //check dialog
                Rectangle rect = new Rectangle(dialog.getBoundingRectangle());
                // The dialog box loses its leftmost 60 units. A tap anywhere else inside it calls
                // openTwitter.
                rect.width -= 60;
                rect.x += 60;

                if (rect.contains(touch.x, touch.y)) {
                    if (AppState.getInstance().soundOn) {
                        game.tapSound.play();
                    }
                    AppState.getInstance().platform.openTwitter();
                }
            }
        }
        return false;
    }

}
