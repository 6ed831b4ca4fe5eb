package com.ixvoZo.Hammer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

public class RoundSelectScreen extends BaseScreen {
	
	/**
	 * Page index and page size are static so the page survives new instances of this screen, and
	 * syncPageFromState can set it without one.
	 */
	static private int itemsPerPage = 3;
	static private int currentPage = 0;
	
	private boolean scrollDone = false;
	private boolean interactive = false;
	private Sprite mainBack1, mainBack2,
		mainWood, girlBody, leftHand1, rightHand1, leftHand2, roundDialog, 
		prevButton, nextButton, homeButton, noButton, tutorialButton;
	private float elapsed = 0f;
	private int lastPage = 0;

	private Array<LevelProgress> pages;
	
	private String lineLabel;
	
	public RoundSelectScreen(GameApp game) {
		super(game);
		
		mainBack1 = game.atlas.a("main_back1");
		mainBack2 = game.atlas.a("main_back2"); 
		mainWood = game.atlas.a("main_wood"); 

		girlBody = game.atlas.a("girl_body");			
		leftHand1 = game.atlas.a("g_lefthand1"); 
		rightHand1 = game.atlas.a("g_righthand1"); 
		leftHand2 = game.atlas.a("g_lefthand2");
		roundDialog = game.atlas.a("round_dialog");

		prevButton = game.atlas.a("previous");
		nextButton = game.atlas.a("next");

		homeButton = game.atlas.a("round_home");
		noButton = game.atlas.a("no_r");
		tutorialButton = game.atlas.a("tutorial_b");
		
		pages = new Array<LevelProgress>(itemsPerPage);
		// The page must be restored before loadRounds, which builds its entries from currentPage.
		currentPage = loadSavedPage();
		loadRounds();

		// 40 rounds in total
		if (40 % itemsPerPage == 0) {
			lastPage = 40 / itemsPerPage - 1;
		} else {
			lastPage = 40 / itemsPerPage;
		}
		
		lineLabel = LocalizedStrings.format("line");
		Gdx.d.a(this);
	}

	/**
	 * Rebuilds the entries for currentPage. Level index is i + currentPage * itemsPerPage, e.g.
	 * page 2, slot 1 is level 7. Rectangles stack downward by 193: y is 432, 239 and 46 for slots
	 * 0 to 2.
	 */
	private void loadRounds() {
		pages.d();
		for (int i = 0; i < itemsPerPage; i++) {
			int selectedLevel = i + currentPage * itemsPerPage;
			Rectangle r = new Rectangle(193, 625 - (i+1)*193, 182, 193);
			
			Level.getInstance().buildLevel(selectedLevel, true);
			String key = Level.getInstance().getLevelKey(); 
			// An empty key ends the page early, so the last page may hold fewer than itemsPerPage
			// entries.
			if (key.equalsIgnoreCase("")) break;

			// Each "_"-separated part of the key names one icon sprite.
			String[] items = key.split("_");
			Array<Sprite> items2 = new Array<Sprite>(items.length);
			for(String item : items) {
				items2.a(Resources.atlas.a(item));
			}
					
			LevelProgress lp = new LevelProgress(items2, selectedLevel, r); 
			pages.a(lp);
		}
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

		mainWood.a(Resources.batch);
		
		// The direction of the 0.05 per-frame shifts flips with the parity of Math.round(elapsed),
		// alternating with the two backgrounds.
		if (Math.round(elapsed) % 2 == 1) {
			mainBack1.a(Resources.batch);
			roundDialog.b(roundDialog.d() + 0.05f);
			homeButton.b(homeButton.d() - 0.05f);
			
			prevButton.b(prevButton.d() - 0.05f);
			nextButton.b(nextButton.d() - 0.05f);
			
			for (int i = 0; i < pages.b; i++) {
				LevelProgress lp = pages.a(i);
				lp.getBounds().a(lp.getBounds().b() + 0.05f);
			}
		} else {
			mainBack2.a(Resources.batch);
			roundDialog.b(roundDialog.d() - 0.05f);
			homeButton.b(homeButton.d() + 0.05f);
			
			prevButton.b(prevButton.d() + 0.05f);
			nextButton.b(nextButton.d() + 0.05f);
			
			for (int i = 0; i < pages.b; i++) {
				LevelProgress lp = pages.a(i);
				lp.getBounds().a(lp.getBounds().b() - 0.05f);
			}
		}

		// Up to 4 icons sit in one row at +84. With more, the first 4 go at +104 and the rest at
		// +64, with the column restarting at p - 4. For example, p = 5 lands at +10 + 40 = +50.
		for (int i = 0; i < pages.b; i++) {
			LevelProgress lp = pages.a(i);
			for (int p = 0; p < lp.getIcons().b; p++) {
				Sprite sprite = lp.getIcons().a(p);
				if (lp.getIcons().b <= 4) {
					sprite.b(lp.getBounds().b() + 84f);
					sprite.a(lp.getBounds().a() + 10f + 40f*(p));
				} else if (p < 4) {
					sprite.b(lp.getBounds().b() + 104f);
					sprite.a(lp.getBounds().a() + 10f + 40f*(p));
				} else {
					sprite.b(lp.getBounds().b() + 64f);
					sprite.a(lp.getBounds().a() + 10f + 40f*(p-4));
				}
			}
		}
		
		Resources.batch.g();
		
		float dist = (30f + girlBody.g() - 15f)/getDelta();
		
		// The slide runs while this holds. Once it fails, scrollDone stays true and the slide
		// stops.
		if (girlBody.c() > -rightHand1.g() + 15f) {
			girlBody.a(girlBody.c() - dist);
			leftHand1.a(leftHand1.c() - dist);
			rightHand1.a(rightHand1.c() - dist);
			leftHand2.a(leftHand2.c() - dist);
			noButton.a(noButton.c() - dist);
			tutorialButton.a(tutorialButton.c() - dist);
		} else {
			scrollDone = true;
		}

		girlBody.a(Resources.batch);			
		rightHand1.a(Resources.batch);
		// Dialog, buttons and rounds appear only after the slide. interactive is set here, so
		// touches before then are ignored.
		if (!scrollDone) {
			leftHand1.a(Resources.batch);
		} else {
			roundDialog.a(Resources.batch);
			noButton.a(Resources.batch);
			tutorialButton.a(Resources.batch);
			leftHand2.a(Resources.batch);
			
			for (int i = 0; i < pages.b; i++) {
				LevelProgress lp = pages.a(i);

				// Locked rounds use 0.5 instead of 1 and a different font color.
				if (lp.isUnlocked()) {
					for (Sprite sprite : lp.getIcons()) {
						sprite.e(1f); 
						sprite.a(Resources.batch);
					}
					Resources.font.a(Color.b);
				} else {
					for (Sprite sprite : lp.getIcons()) {
						sprite.e(0.5f); 
						sprite.a(Resources.batch);
					}
					Resources.font.a(Color.e);
				}
				Resources.font.d().a(0.8f);
				
				Resources.font.a(
					Resources.batch, 
					LocalizedStrings.format("round", lp.getNumber()), 
					lp.getBounds().a() + 10, 
					lp.getBounds().b() + 193 - 10);
				
				Resources.font.a(Resources.batch, lp.getLabel(), lp.getBounds().a() + 10, 
					lp.getBounds().b() + 38 + 17);
				
				// The separator goes between entries, never after the last one.
				if (i < pages.b - 1) {
					Resources.font.a(Resources.batch, lineLabel, lp.getBounds().a(), 
						lp.getBounds().b() + 37 - 15);
				}
			}
			
			// Prev and next get 0.5 at the first and last page.
			if (currentPage <= 0) prevButton.e(0.5f);
			else prevButton.e(1f);

			if (currentPage >= lastPage) nextButton.e(0.5f);
			else nextButton.e(1f);
			
			homeButton.a(Resources.batch);
			prevButton.a(Resources.batch);
			nextButton.a(Resources.batch);

			interactive = true;
		}
		
		Resources.batch.d();
		elapsed += delta;
	}
	

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
        if (interactive) {
        	Vector3 touch = new Vector3();
            touch.a((float)Gdx.d.a(), (float)Gdx.d.b(), 0);
            Resources.camera.a(touch, Resources.viewport.c, Resources.viewport.d, 
                    	Resources.viewport.e, Resources.viewport.f);
            
            if (tutorialButton.b().a(touch.a, touch.b)) {
            	if (GameState2.getInstance().soundOn) Resources.clickSound.a();
            	
            	Resources.a(new TutorialScreen(Resources));
            	onLeave();
            } else if (prevButton.b().a(touch.a, touch.b)) {
            	if (GameState2.getInstance().soundOn) Resources.clickSound.a();

            	if (currentPage > 0) {
	            	currentPage--;
	            	saveCurrentPage();
	            	loadRounds();
            	}
            } else if (nextButton.b().a(touch.a, touch.b)) {
            	if (GameState2.getInstance().soundOn) Resources.clickSound.a();

            	if (currentPage < lastPage) {
	            	currentPage++;
	            	saveCurrentPage();
	            	loadRounds();
            	}
            } else if (new Rectangle(prevButton.b().a() + 50f, 
            		prevButton.b().b(), 50f, prevButton.b().c()).a(
            				touch.a, touch.b)) {
            	if (GameState2.getInstance().soundOn) Resources.clickSound.a();
       
            	Resources.a(new MainMenuScreen(Resources));
            	onLeave();
            } else {
            	// The level index matches loadRounds. The page is saved first so returning reopens
            	// this page.
            	for (int i = 0; i < pages.b; i++) {
    				LevelProgress lp = pages.a(i);

    				if (lp.isUnlocked() && lp.getBounds().a(touch.a, touch.b)) {
    	            	if (GameState2.getInstance().soundOn) Resources.clickSound.a();
    	            	saveCurrentPage();
    					GameState2.getInstance().selectedLevel = 
    						(currentPage * itemsPerPage) + i;
    					Resources.a(new GameScreen(Resources));
    					onLeave();
    				} 
    			}
            }
        }
		return false;
	}

	private int loadSavedPage() {
		Preferences p = Gdx.a.a("l");
		
		// With no saved entry, this falls back to page 0.
		if (p != null && p.d("l")) {
			return p.b("l");
		}
		
		return 0;
	}
	
	/**
	 * Static so syncPageFromState can call it. The value is flushed on every save.
	 */
	private static void saveCurrentPage() {
		Preferences p = Gdx.a.a("l");
		p.a("l", currentPage);
		p.a();
	} 

	/**
	 * Java division truncates toward zero, so the default selectedLevel of -1 gives page 0, and
	 * level 7 gives page 2.
	 */
	public static void syncPageFromState() {
		currentPage = GameState2.getInstance().selectedLevel / itemsPerPage;		
		saveCurrentPage();
	}
}
