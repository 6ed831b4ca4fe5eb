/*
 * Shows the logo centred on a 384 by 640 area, then switches to the main menu. elapsed grows after
 * the check, so the switch happens on the first frame drawn at or after two seconds.
 */
package com.ixvoZo.Hammer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class SplashScreen extends BaseScreen implements Screen {
	
	private float elapsed = 0f;
	Sprite logo;
	
	public SplashScreen(GameApp game) {
		super(game);
		
		logo = game.atlas.createSprite("ixvozo");
		logo.setX((384 - logo.getWidth())/2);
		logo.setY((640 - logo.getHeight())/2);
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		// Clear screen.
		Gdx.gl.glClearColor(0f, 0f, 0f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		game.camera.update();
		game.batch.setProjectionMatrix(game.camera.combined);
		
		game.batch.begin();
		// Render calls.
		game.batch.disableBlending();
		
		logo.draw(game.batch);
		
		game.batch.enableBlending();
		game.batch.end();

		if (elapsed >= 2) {
			game.setScreen(new MainMenuScreen(game));
		}
		
		elapsed += delta;
	}
}
