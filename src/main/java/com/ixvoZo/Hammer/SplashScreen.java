package com.ixvoZo.Hammer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class SplashScreen extends BaseScreen implements com.badlogic.gdx.n {
	
	private float elapsed = 0f;
	Sprite logo;
	
	public SplashScreen(GameApp game) {
		super(game);
		
		logo = game.atlas.a("ixvozo");
		// Offsets are half the leftover of 384 and 640, so 200 gives 92.
		logo.a((384 - logo.e())/2);
		logo.b((640 - logo.f())/2);
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		// Clear screen.
		Gdx.g.glClearColor(0f, 0f, 0f, 1);
		Gdx.g.glClear(16384);
		
		Resources.camera.a();
		Resources.batch.a(Resources.camera.f);
		
		Resources.batch.b();
		// Render calls.
		Resources.batch.f();
		
		logo.a(Resources.batch);
		
		Resources.batch.g();
		Resources.batch.d();

		// The time is added after the check, so the switch happens on the first frame after the
		// sum reaches 2. It repeats every later frame.
		if (elapsed >= 2) {
			Resources.a(new MainMenuScreen(Resources));
		}
		
		elapsed += delta;
	}
}
