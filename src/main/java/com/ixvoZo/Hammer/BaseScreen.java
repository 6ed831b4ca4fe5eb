package com.ixvoZo.Hammer;

abstract public class BaseScreen implements com.badlogic.gdx.j, com.badlogic.gdx.n {

    /**
     * Despite its name, this holds 1/delta. For example, a delta of 0.02 stores 50. getDelta()
     * returns this value.
     */
    protected float delta = 0;
    protected final GameApp game;

    public BaseScreen(GameApp game) {
        this.game = game;
        com.badlogic.gdx.g.d.a(true);
    }

    @Override
    public void a(float delta) {
        this.delta = (1.0f / delta);
    }

    protected float getDelta() {
        return delta;
    }

    @Override
    public boolean a(int keycode) {
        // back key or escape
        if (keycode == 4 || keycode == 131) {
            goBack();
        }
        return false;
    }

    /**
     * On the main menu, sound is enabled and then g.a.d() is called. The splash screen ignores
     * back. Other screens switch to the main menu and then run onLeave.
     */
    protected void goBack() {

        if (game.gameMusic.d()) {
                game.gameMusic.b();
        }
        if (game.gameOverMusic.d()) {
                game.gameOverMusic.b();
        }
        if (game.mainMusic.d()) {
                game.mainMusic.b();
        }
        if (getClass() == MainMenuScreen.class) {
            AppState.getInstance().settings.setSoundEnabled(true);
            com.badlogic.gdx.g.a.d();
        } else if (this.getClass() != SplashScreen.class) {
            game.a(new MainMenuScreen(game));
            onLeave();
        }
    }

    @Override
    public boolean b(int keycode) { return false; }

    @Override
    public boolean a(char character) {
        return false;
    }

    /**
     * Default handlers return false, so events are never consumed.
     */
    @Override
    public boolean a(int x, int y, int pointer, int button) { return false; }

    @Override
    public boolean b(int x, int y, int pointer, int button) { return false; }

    @Override
    public boolean a(int x, int y, int amount) { return false; }

    @Override
    public boolean a(int x, int y) { return false; }

    @Override
    public boolean c(int x) { return false; }

    @Override
    public void b(int width, int height) {

    }

    @Override
    public void a() {

    }

    @Override
    public void d() {

    }

    @Override
    public void b() {

    }

    @Override
    public void c() {

    }

    public void onLeave(){

    }

}
