/*
 * Sets up shared audio, the texture atlas, fonts, the sprite batch and a camera fixed to a 384 by
 * 640 world, then opens the splash screen. Screens reach these resources through the GameApp they
 * are given. resize fits the 384 by 640 area into the real window at one uniform scale and stores
 * the result in viewport. render passes that viewport to glViewport after the active screen has
 * drawn.
 */
package com.ixvoZo.Hammer;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.Iterator;

/**
 * Configures Viewports, Create Main Devices, Loads Resources And Initializes First Screen.
 */
public class GameApp extends Game {

    /**
     * Set by resize in window pixels; screens also pass it to camera.unproject to map touches back
     * into world units.
     */
    Rectangle viewport;
    /**
     * Overwritten with 0.6 in create(), which equals the 384 by 640 virtual size.
     */
    float aspectRatio = 1.0f;

    TextureAtlas atlas;
    BitmapFont titleFont;
    BitmapFont numberFont;
    SpriteBatch batch;
    OrthographicCamera camera;

    Music gameMusic;
    Music gameOverMusic;
    Music mainMusic;

    Sound tapSound;
    Sound hitSound;

    public GameApp(PlatformApi platformServices) {
        // Stored before any screen exists, because screen constructors call its methods.
        AppState.getInstance().platform = platformServices;
    }

    @Override
    public void create() {

        aspectRatio = 0.6f;

        gameMusic = Gdx.audio.newMusic(Gdx.files.internal("data/game.ogg"));
        gameMusic.setLooping(true);
        gameMusic.setVolume(0.6f);

        gameOverMusic = Gdx.audio.newMusic(Gdx.files.internal("data/game_end.ogg"));
        gameOverMusic.setLooping(false);
        gameOverMusic.setVolume(0.6f);

        mainMusic = Gdx.audio.newMusic(Gdx.files.internal("data/main.ogg"));
        mainMusic.setLooping(true);
        mainMusic.setVolume(1f);

        hitSound = Gdx.audio.newSound(Gdx.files.internal("data/hit.ogg"));
        tapSound = Gdx.audio.newSound(Gdx.files.internal("data/tap.mp3"));

        atlas = new TextureAtlas("images/main_screen.txt");
        Iterator<Texture> textures = atlas.getTextures().iterator();
        while (textures.hasNext()) {
            // Nearest filtering keeps atlas pixels sharp when the viewport scales them up.
            textures.next().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        }

        batch = new SpriteBatch();

        titleFont = new BitmapFont(Gdx.files.internal(LocalizedStrings.format("fontPath")));
        numberFont = new BitmapFont(Gdx.files.internal("data/num.fnt"));

        // Create the camera
        camera = new OrthographicCamera();
        // A y-up orthographic view with the world running 0 to 384 across and 0 to 640 up.
        camera.setToOrtho(false, 384, 640);

        setScreen(new SplashScreen(this));
    }

    @Override
    public void resize(int width, int height) {

        float screenAspect = width / (float)height;

        Vector2 offset = new Vector2(0.0f, 0.0f);
        float scale;
        // A wider window scales by height. For 1200 by 1600 (aspect 0.75), scale is 1600/640 =
        // 2.5, the width becomes 960, and offset.x is (1200-960)/2 = 120, which centers the area.
        if (screenAspect > aspectRatio) {
            scale = height/640.0f;
            offset.x = ((width - 384.0f * scale)/2);
        }
        else if (screenAspect < aspectRatio) {
            scale = width/384.0f;
            // A taller window scales by width. For 1080 by 1920, scale is 2.8125 and the height
            // becomes 1800, so offset.y is 120 and the spare band sits below the area, since GL's
            // origin is at the bottom.
            offset.y = height - (640.0f * scale);
        }
        else {
            scale = width/384.0f;
        }

        float vpW = 384.0f * scale;
        float vpH = 640.0f * scale;

        viewport = new Rectangle(offset.x, offset.y, vpW, vpH);
    }

    @Override
    public void render() {
        // The screen draws first, so the viewport set below takes effect for the frames that
        // follow.
        super.render();

        camera.update();

        // Apply the viewport area computed in resize.
        Gdx.gl.glViewport((int) viewport.x, (int) viewport.y, (int) viewport.width, (int) viewport.height);
    }

    @Override
    public void dispose() {

        // Each track is stopped before its native resources are released.
        if (gameMusic.isPlaying()) {
            gameMusic.stop();
        }
        gameMusic.dispose();
        if (gameOverMusic.isPlaying()) {
            gameOverMusic.stop();
        }
        gameOverMusic.dispose();
        if (mainMusic.isPlaying()) {
            mainMusic.stop();
        }
        mainMusic.dispose();
        hitSound.dispose();
        tapSound.dispose();

        atlas.dispose();

        batch.dispose();

        titleFont.dispose();
        numberFont.dispose();

    }
}
