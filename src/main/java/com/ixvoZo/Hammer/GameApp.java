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

    Rectangle viewport;
    /**
     * Overwritten with 0.6 in a(), which equals the 384 by 640 virtual size.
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
        // Stored before any screen exists, because screen constructors call settings methods.
        GameState2.getInstance().settings = platformServices;
    }

    @Override
    public void a() {

        aspectRatio = 0.6f;

        gameMusic = Gdx.c.b(Gdx.e.b("data/game.ogg"));
        gameMusic.a(true);
        gameMusic.a(0.6f);

        gameOverMusic = Gdx.c.b(Gdx.e.b("data/game_end.ogg"));
        gameOverMusic.a(false);
        gameOverMusic.a(0.6f);

        mainMusic = Gdx.c.b(Gdx.e.b("data/main.ogg"));
        mainMusic.a(true);
        mainMusic.a(1f);

        hitSound = Gdx.c.a(Gdx.e.b("data/hit.ogg"));
        tapSound = Gdx.c.a(Gdx.e.b("data/tap.mp3"));

        atlas = new TextureAtlas("images/main_screen.txt");
        // Every page texture in the atlas gets Nearest for both filter arguments.
        Iterator textures = atlas.a().b();
        while (textures.hasNext()) {
            ((Texture) textures.next()).a(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        }

        batch = new SpriteBatch();

        // The title font file name comes from LocalizedStrings, so it can vary with the language.
        titleFont = new BitmapFont(Gdx.e.b(LocalizedStrings.format("fontPath")));
        numberFont = new BitmapFont(Gdx.e.b("data/num.fnt"));

        // Create the camera
        camera = new OrthographicCamera();
        // 384 by 640 must match the constants in resize and aspectRatio.
        camera.setToOrtho(false, 384, 640);

        setScreen(new SplashScreen(this));
    }

    /**
     * Fits the largest 384:640 area into the window. For 1920x1080 the scale is 1.6875, giving a
     * 648x1080 area centered with 636 on each side. For 1080x1920 the scale is 2.8125, giving a
     * 1080x1800 area with the whole 120 leftover as vertical offset, not split in half.
     */
    @Override
    public void resize(int width, int height) {

        float screenAspect = width / (float)height;

        Vector2 offset = new Vector2(0.0f, 0.0f);
        float width_scale, height_scale;
        if (screenAspect > aspectRatio) {
            width_scale = height/640.0f;
            offset.d = ((width - 384.0f * width_scale)/2);
        }
        else if (screenAspect < aspectRatio) {
            width_scale = width/384.0f;
            offset.e = height - (640.0f * width_scale);
        }
        else {
            width_scale = width/384.0f;
        }

        float vpW = 384.0f * width_scale;
        float vpH = 640.0f * width_scale;

        viewport = new Rectangle(offset.d, offset.e, vpW, vpH);
    }

    @Override
    public void b() {
        // viewport is set by resize, so it stays null until resize has run.
        super.b();

        camera.a();

        // Apply the viewport area computed in resize.
        Gdx.g.glViewport((int) viewport.c, (int) viewport.d, (int) viewport.e, (int) viewport.f);
    }

    @Override
    public void e() {

        if (gameMusic.d()) {
            gameMusic.b();
        }
        gameMusic.c();
        if (gameOverMusic.d()) {
            gameOverMusic.b();
        }
        gameOverMusic.c();
        if (mainMusic.d()) {
            mainMusic.b();
        }
        mainMusic.c();
        hitSound.c();
        tapSound.c();

        atlas.c();

        batch.c();

        titleFont.c();
        numberFont.c();

    }
}
