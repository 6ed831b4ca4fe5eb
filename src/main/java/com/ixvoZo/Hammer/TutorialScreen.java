/*
 * Seven-page tutorial screen. The girl slides in from the right while the flipped man drifts right
 * at a quarter of her speed. Once she stops, render draws a dialog with a numbered title and the
 * page chosen by step, each page showing a pin, its button or buttons, and pointing hands. touchUp
 * moves step with the previous and next buttons, or returns to the main menu through a box beside
 * the previous button and then calls onLeave, which disposes the two atlases loaded in the
 * constructor. Touches are ignored until the first page has been drawn.
 */
package com.ixvoZo.Hammer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;

import java.util.Iterator;

public class TutorialScreen extends BaseScreen {

    private boolean introDone = false;
    /**
     * Set once the dialog and buttons have been drawn; touchUp does nothing before that.
     */
    private boolean tutorialShown = false;
    private float elapsed = 0.0f;
    private TextureAtlas pinAtlas;
    private TextureAtlas gameAtlas;
    /**
     * Current page, from 0 to maxStep inclusive. The title shows step + 1, so the pages are
     * numbered 1 to 7.
     */
    private int step = 0;
    /**
     * Highest page index. render's switch has cases 0 through 6, so a larger value needs a new
     * case, or the extra pages show only the title and buttons.
     */
    private int maxStep = 6;


    private Sprite back1;
    private Sprite back2;
    private Sprite wood;
    private Sprite man;
    private Sprite girl;
    private Sprite leftHand;
    private Sprite rightHand;
    private Sprite dialog;
    private Sprite homeButton;
    private Sprite prevButton;
    private Sprite nextButton;


    private Sprite pinRed;
    private Sprite pinYellow;
    private Sprite pinBlue;
    private Sprite pinOrange;
    private Sprite pinPurple;
    private Sprite pinGreen;
    private Sprite pinRedTwo;
    private Sprite buttonRed;
    private Sprite buttonYellow;
    private Sprite buttonBlue;
    private Sprite hand;
    private Sprite handTwo;


    public TutorialScreen(GameApp game) {
        super(game);
        // This screen creates both atlases itself, and onLeave calls dispose() on them.
        pinAtlas = new TextureAtlas( "images/pin.txt");

        // Nearest filtering samples the nearest texel when the 0.75-scaled sprites are drawn, so
        // pixels stay blocky instead of blended.
        Iterator<Texture> iter = pinAtlas.getTextures().iterator();
        while (iter.hasNext()) {
            Texture texture = iter.next();
            texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        }

        gameAtlas = new TextureAtlas("images/game_screen.txt");

        iter = gameAtlas.getTextures().iterator();
        while (iter.hasNext()) {
            Texture texture = iter.next();
            texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        }

        back1 = game.atlas.createSprite("main_back1");
        back2 = game.atlas.createSprite("main_back2");
        wood = game.atlas.createSprite("main_wood");
        man = game.atlas.createSprite("main_man");
        girl = game.atlas.createSprite("girl_body");
        leftHand = game.atlas.createSprite("g_lefthand1");
        rightHand = game.atlas.createSprite("g_righthand1");
        dialog = game.atlas.createSprite("empty_dialog");
        homeButton = game.atlas.createSprite("round_home");
        prevButton = game.atlas.createSprite("previous");
        nextButton = game.atlas.createSprite("next");

        // Moves the dialog up 15 and the three buttons down 30 from the positions the sprites were
        // created with, before any drift is applied.
        dialog.setY(dialog.getY() + 15);
        homeButton.setY(homeButton.getY() - 30);
        prevButton.setY(prevButton.getY() - 30);
        nextButton.setY(nextButton.getY() - 30);

        // Flipped to face the other way. render moves it right at a quarter of the girl's speed.
        man.setFlip(true, false);
        // createSprites returns every region with this name in index order, and get picks one.
        // Each name needs more regions than the index used, for example four for p_r since index 3
        // is taken below, or get throws.
        pinRed = pinAtlas.createSprites("p_r").get(0);
        pinYellow = pinAtlas.createSprites("p_y").get(1);
        pinBlue = pinAtlas.createSprites("p_b").get(2);

        pinOrange = pinAtlas.createSprites("p_o").get(0);
        pinPurple = pinAtlas.createSprites("p_p").get(1);
        pinGreen = pinAtlas.createSprites("p_g").get(2);
        pinRedTwo = pinAtlas.createSprites("p_r").get(3);
        buttonRed = gameAtlas.createSprite("button_r");
        buttonYellow = gameAtlas.createSprite("button_y");
        buttonBlue = gameAtlas.createSprite("button_b");
        hand = game.atlas.createSprite("hand");
        handTwo = game.atlas.createSprite("hand");
        // The same hand image mirrored, used as the second pointer on the two-button pages.
        handTwo.flip(true, false);

        // Scaling happens around each sprite's origin, and the bounding rectangles used below to
        // place "=" reflect the reduced size.
        pinRed.setScale(0.75f);
        pinYellow.setScale(0.75f);
        pinBlue.setScale(0.75f);
        pinOrange.setScale(0.75f);
        pinPurple.setScale(0.75f);
        pinGreen.setScale(0.75f);
        pinRedTwo.setScale(0.75f);
        buttonRed.setScale(0.75f);
        buttonYellow.setScale(0.75f);
        buttonBlue.setScale(0.75f);

        // The fonts belong to the game, and other screens change them (the credits screen sets
        // numberFont to 0.6), so both are reset here to black at scale 1.
        game.titleFont.setColor(Color.BLACK);
        game.titleFont.getData().setScale(1.0f);

        game.numberFont.setColor(Color.BLACK);
        game.numberFont.getData().setScale(1.0f);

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
                // The background swaps as Math.round(elapsed) changes parity. The dialog and the
                // three buttons move 0.05 per frame in opposite directions, about 1.5 units each
                // way from the start at 60 fps. Every page element below is placed from the
                // dialog's current bounds, so it follows the bob.
                if (Math.round(elapsed) % 2 == 1) {
                    back1.draw(game.batch);
                    dialog.setY(dialog.getY() + 0.05f);
                    homeButton.setY(homeButton.getY() - 0.05f);
                    prevButton.setY(prevButton.getY() - 0.05f);
                    nextButton.setY(nextButton.getY() - 0.05f);
                } else {
                    back2.draw(game.batch);
                    dialog.setY(dialog.getY() - 0.05f);
                    homeButton.setY(homeButton.getY() + 0.05f);
                    prevButton.setY(prevButton.getY() + 0.05f);
                    nextButton.setY(nextButton.getY() + 0.05f);
                }
            game.batch.enableBlending();


                // getFps() returns 1/delta, so this is (10 + girl.getOriginX()) * delta, a per-second
                // speed scaled by frame time. With delta 0 it divides by infinity and gives 0
                // rather than an error.
                float velocity = ((30 + girl.getOriginX()) - 20) / getFps();
                // Stops at 65 past the negative of the right hand's origin x, so the girl ends 45
                // units further right than on the credits screen. Until then the man moves right
                // by a quarter of her step each frame.
                if (girl.getX() > -rightHand.getOriginX() + 65) {
                    // slide the girl in and the man along
                    girl.setX(girl.getX() - velocity);
                    leftHand.setX(leftHand.getX() - velocity);
                    rightHand.setX(rightHand.getX() - velocity);
                    man.setX((velocity / 4) + man.getX());
                } else {
                    introDone = true;
                }
                man.draw(game.batch);
                girl.draw(game.batch);
                leftHand.draw(game.batch);
                rightHand.draw(game.batch);

                // A half-transparent previous or next button marks the end of the page range.
                if (step <= 0) {
                    prevButton.setAlpha(0.5f);
                } else {
                    prevButton.setAlpha(1);
                }

                if (step >= maxStep) {
                    nextButton.setAlpha(0.5f);
                } else {
                    nextButton.setAlpha(1);
                }

                if (introDone) {
                    dialog.draw(game.batch);
                    // The title is the localized tutorial string formatted with the 1-based page
                    // number, centered across the dialog width 270 units above its bottom.
                    game.titleFont.draw(game.batch, LocalizedStrings.format("tutorial", step + 1), dialog.getBoundingRectangle().getX(), dialog.getBoundingRectangle().getY() + 270, dialog.getBoundingRectangle().width, Align.center, false);

                    switch (step) {
                        case 0:
                            //1 parts
                            pinRed.setX(dialog.getBoundingRectangle().getX() + 40);
                            pinRed.setY(dialog.getBoundingRectangle().getY() + 110);
                            pinRed.draw(game.batch);
                            // The "=" sits 15 units right of the scaled pin's bounding box and 185
                            // units above the dialog's bottom.
                            game.numberFont.draw(game.batch, "=", pinRed.getBoundingRectangle().getX() + pinRed.getBoundingRectangle().getWidth() + 15, dialog.getBoundingRectangle().getY() + 185);

                            //button
                            buttonRed.setX(dialog.getBoundingRectangle().getX() + 120);
                            buttonRed.setY(dialog.getBoundingRectangle().getY() + 50);
                            buttonRed.draw(game.batch);

                            //hand
                            hand.setX(dialog.getBoundingRectangle().getX() + 197);
                            // Every hand sits 105 units above the dialog's bottom, 55 above the
                            // buttons; only x changes between pages.
                            hand.setY(dialog.getBoundingRectangle().getY() + 50 + 55);
                            hand.draw(game.batch);

                            break;
                        case 1:
                            //1 parts
                            pinYellow.setX(dialog.getBoundingRectangle().getX() + 40);
                            pinYellow.setY(dialog.getBoundingRectangle().getY() + 110);
                            pinYellow.draw(game.batch);
                            // Here and in case 2, x comes from pinRed's bounds as last placed by
                            // case 0, not from this page's pin. Both pins use the same offset of
                            // 40.
                            game.numberFont.draw(game.batch, "=", pinRed.getBoundingRectangle().getX() + pinRed.getBoundingRectangle().getWidth() + 15, dialog.getBoundingRectangle().getY() + 185);

                            //button
                            buttonYellow.setX(dialog.getBoundingRectangle().getX() + 24);
                            buttonYellow.setY(dialog.getBoundingRectangle().getY() + 50);
                            buttonYellow.draw(game.batch);

                            //hand
                            hand.setX(dialog.getBoundingRectangle().getX() + 224);
                            hand.setY(dialog.getBoundingRectangle().getY() + 50 + 55);
                            hand.draw(game.batch);

                            break;
                        case 2:
                            //1 parts
                            pinBlue.setX(dialog.getBoundingRectangle().getX() + 40);
                            pinBlue.setY(dialog.getBoundingRectangle().getY() + 110);
                            pinBlue.draw(game.batch);
                            game.numberFont.draw(game.batch, "=", pinRed.getBoundingRectangle().getX() + pinRed.getBoundingRectangle().getWidth() + 15, dialog.getBoundingRectangle().getY() + 185);

                            //button
                            buttonBlue.setX(dialog.getBoundingRectangle().getX() - 72);
                            buttonBlue.setY(dialog.getBoundingRectangle().getY() + 50);
                            buttonBlue.draw(game.batch);

                            //hand
                            hand.setX(dialog.getBoundingRectangle().getX() + 169);
                            hand.setY(dialog.getBoundingRectangle().getY() + 50 + 55);
                            hand.draw(game.batch);

                            break;
                        case 3:
                            //2 parts
                            pinOrange.setX(dialog.getBoundingRectangle().getX());
                            pinOrange.setY(dialog.getBoundingRectangle().getY() + 110);
                            pinOrange.draw(game.batch);
                            // Two-button pages start the pin at the dialog's left edge, 40 units
                            // left of where the one-button pages start it.
                            game.numberFont.draw(game.batch, "=", pinOrange.getBoundingRectangle().getX() + pinOrange.getBoundingRectangle().getWidth() + 15, dialog.getBoundingRectangle().getY() + 185);

                            //buttons
                            buttonRed.setX(dialog.getBoundingRectangle().getX() + 80);
                            buttonRed.setY(dialog.getBoundingRectangle().getY() + 50);
                            buttonRed.draw(game.batch);
                            // Red and yellow get the same offset of 80, and yellow is drawn after
                            // red.
                            buttonYellow.setX(dialog.getBoundingRectangle().getX() + 80);
                            buttonYellow.setY(dialog.getBoundingRectangle().getY() + 50);
                            buttonYellow.draw(game.batch);

                            //hands
                            hand.setX(dialog.getBoundingRectangle().getX() + 253);
                            hand.setY(dialog.getBoundingRectangle().getY() + 50 + 55);
                            hand.draw(game.batch);
                            handTwo.setX(dialog.getBoundingRectangle().getX() + 149);
                            handTwo.setY(dialog.getBoundingRectangle().getY() + 50 + 55);
                            handTwo.draw(game.batch);
                            break;
                        case 4:
                            //2 parts
                            pinPurple.setX(dialog.getBoundingRectangle().getX());
                            pinPurple.setY(dialog.getBoundingRectangle().getY() + 110);
                            pinPurple.draw(game.batch);
                            // In cases 4 and 5, the "=" is placed from pinOrange's bounds as last
                            // set by case 3.
                            game.numberFont.draw(game.batch, "=", pinOrange.getBoundingRectangle().getX() + pinOrange.getBoundingRectangle().getWidth() + 15, dialog.getBoundingRectangle().getY() + 185);

                            //buttons
                            buttonRed.setX(dialog.getBoundingRectangle().getX() + 80);
                            buttonRed.setY(dialog.getBoundingRectangle().getY() + 50);
                            buttonRed.draw(game.batch);
                            buttonBlue.setX(dialog.getBoundingRectangle().getX() - 16);
                            buttonBlue.setY(dialog.getBoundingRectangle().getY() + 50);
                            buttonBlue.draw(game.batch);

                            //hands
                            hand.setX(dialog.getBoundingRectangle().getX() + 280);
                            hand.setY(dialog.getBoundingRectangle().getY() + 50 + 55);
                            hand.draw(game.batch);
                            handTwo.setX(dialog.getBoundingRectangle().getX() + 176);
                            handTwo.setY(dialog.getBoundingRectangle().getY() + 50 + 55);
                            handTwo.draw(game.batch);
                            break;
                        case 5:
                            //2 parts
                            pinGreen.setX(dialog.getBoundingRectangle().getX());
                            pinGreen.setY(dialog.getBoundingRectangle().getY() + 110);
                            pinGreen.draw(game.batch);
                            game.numberFont.draw(game.batch, "=", pinOrange.getBoundingRectangle().getX() + pinOrange.getBoundingRectangle().getWidth() + 15, dialog.getBoundingRectangle().getY() + 185);

                            //buttons
                            buttonYellow.setX(dialog.getBoundingRectangle().getX() - 16);
                            buttonYellow.setY(dialog.getBoundingRectangle().getY() + 50);
                            buttonYellow.draw(game.batch);
                            buttonBlue.setX(dialog.getBoundingRectangle().getX() - 16);
                            buttonBlue.setY(dialog.getBoundingRectangle().getY() + 50);
                            buttonBlue.draw(game.batch);

                            //hands
                            hand.setX(dialog.getBoundingRectangle().getX() + 225);
                            hand.setY(dialog.getBoundingRectangle().getY() + 50 + 55);
                            hand.draw(game.batch);
                            handTwo.setX(dialog.getBoundingRectangle().getX() + 121);
                            handTwo.setY(dialog.getBoundingRectangle().getY() + 50 + 55);
                            handTwo.draw(game.batch);
                            break;
                        case 6:
                            // The last page repeats the first page's layout with another red pin
                            // region. It puts "=" 5 units from the pin instead of 15 and adds "x?"
                            // beside the hand.
                            pinRedTwo.setX(dialog.getBoundingRectangle().getX() + 40);
                            pinRedTwo.setY(dialog.getBoundingRectangle().getY() + 110);
                            pinRedTwo.draw(game.batch);
                            game.numberFont.draw(game.batch, "=", pinRedTwo.getBoundingRectangle().getX() + pinRedTwo.getBoundingRectangle().getWidth() + 5, dialog.getBoundingRectangle().getY() + 185);

                            //button
                            buttonRed.setX(dialog.getBoundingRectangle().getX() + 120);
                            buttonRed.setY(dialog.getBoundingRectangle().getY() + 50);
                            buttonRed.draw(game.batch);

                            //hand
                            hand.setX(dialog.getBoundingRectangle().getX() + 197);
                            hand.setY(dialog.getBoundingRectangle().getY() + 50 + 55);
                            hand.draw(game.batch);
                            game.numberFont.draw(game.batch, "x?", hand.getBoundingRectangle().getX() + hand.getBoundingRectangle().getWidth() + 5, dialog.getBoundingRectangle().getY() + 145);
                            break;
                    }

                    // The buttons are drawn after the page content, so they sit on top.
                    // tutorialShown becomes true on the first frame that reaches this point.
                    homeButton.draw(game.batch);
                    prevButton.draw(game.batch);
                    nextButton.draw(game.batch);
                    tutorialShown = true;
                }
            

        game.batch.end();
        // elapsed grows by the frame time after drawing, which drives the background swap and the
        // bob.
        elapsed += delta;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        if (tutorialShown) {
            // The position is read again from Gdx.input and unprojected through the
            // viewport. The x and y arguments are not used.
            Vector3 touch = new Vector3();
            touch.set(Gdx.input.getX(), Gdx.input.getY(), 0);
            game.camera.unproject(touch, game.viewport.x, game.viewport.y, game.viewport.width, game.viewport.height);

            // Previous is tested first, then next, then home, so a touch inside more than one box
            // counts for the first that matches.
            if (prevButton.getBoundingRectangle().contains(touch.x, touch.y)) {
                if (AppState.getInstance().soundOn) {
                    game.tapSound.play();
                }

                // Bounded at 0 and maxStep. A tap at either end plays the sound but leaves step
                // unchanged.
                if (step > 0) {
                    step--;
                }
            } else if (nextButton.getBoundingRectangle().contains(touch.x, touch.y)) {
                if (AppState.getInstance().soundOn) {
                    game.tapSound.play();
                }

                if (step < maxStep) {
                    step++;
                }

            // home area sits 50 units right of the previous button
            } else if (new Rectangle(prevButton.getBoundingRectangle().getX()  +50, prevButton.getBoundingRectangle().getY(), 50, prevButton.getBoundingRectangle().getWidth()).contains(touch.x, touch.y)) {
                if (AppState.getInstance().soundOn) {
                    game.tapSound.play();
                }
                game.setScreen(new MainMenuScreen(game));
                onLeave();
            }
        }
        // Always false, so the touch is reported as unhandled.
        return false;
    }

    /**
     * Called right after game.setScreen, here and in BaseScreen.goBack. Only the two atlases this
     * screen created are disposed; sprites from game.atlas stay valid. After this, the pin and
     * button sprites refer to disposed textures and must not be drawn.
     */
    @Override
    public void onLeave() {
        super.onLeave();
        gameAtlas.dispose();
        pinAtlas.dispose();
    }

}
