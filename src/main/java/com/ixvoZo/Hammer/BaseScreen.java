package com.ixvoZo.Hammer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;

abstract public class BaseScreen implements InputProcessor, Screen {

    /**
     * Frames per second, 1/delta. For example, a delta of 0.02 stores 50. getFps() returns this
     * value.
     */
    protected float fps = 0;
    protected final GameApp game;

    public BaseScreen(GameApp game) {
        this.game = game;
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void render(float delta) {
        this.fps = (1.0f / delta);
    }

    protected float getFps() {
        return fps;
    }

    @Override
    public boolean keyDown(int keycode) {
        // back key or escape
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
            goBack();
        }
        return false;
    }

    /**
     * On the main menu, the ad flag is recorded as paused and then Gdx.app.exit() is called. The
     * splash screen ignores back. Other screens switch to the main menu and then run onLeave.
     */
    protected void goBack() {

        if (game.gameMusic.isPlaying()) {
                game.gameMusic.stop();
        }
        if (game.gameOverMusic.isPlaying()) {
                game.gameOverMusic.stop();
        }
        if (game.mainMusic.isPlaying()) {
                game.mainMusic.stop();
        }
        if (getClass() == MainMenuScreen.class) {
            AppState.getInstance().platform.setAdPaused(true);
            Gdx.app.exit();
        } else if (this.getClass() != SplashScreen.class) {
            game.setScreen(new MainMenuScreen(game));
            onLeave();
        }
    }

    @Override
    public boolean keyUp(int keycode) { return false; }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * Default handlers return false, so events are never consumed.
     */
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) { return false; }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) { return false; }

    @Override
    public boolean touchDragged(int x, int y, int amount) { return false; }

    @Override
    public boolean mouseMoved(int x, int y) { return false; }

    @Override
    public boolean scrolled(float amountX, float amountY) { return false; }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {

    }

    public void onLeave(){

    }

}
