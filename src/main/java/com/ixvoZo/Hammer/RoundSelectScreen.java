/*
 * Shows the round picker: 40 rounds at three per page, with previous and next paging, a tutorial
 * button, a way home, and a tap to start a round. The constructor loads the saved page and builds
 * its entries. render slides the character in and, once it arrives, draws the dialog and entries;
 * only after that does touchDown react. The page number is static, is written to preferences on
 * every page change or round pick, and can also be set from AppState.selectedLevel through
 * syncPageFromState.
 */
package com.ixvoZo.Hammer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

public class RoundSelectScreen extends BaseScreen {
	
	static private int itemsPerPage = 3;
	/**
	 * Static, so the page is shared by all instances and by syncPageFromState, although the
	 * constructor overwrites it from preferences.
	 */
	static private int currentPage = 0;
	
	private boolean scrollDone = false;
	/**
	 * Stays false until the slide-in ends and the dialog has been drawn once, so earlier taps are
	 * ignored.
	 */
	private boolean interactive = false;
	private Sprite mainBack1, mainBack2,
		mainWood, girlBody, leftHand1, rightHand1, leftHand2, roundDialog, 
		prevButton, nextButton, homeButton, noButton, tutorialButton;
	private float elapsed = 0f;
	private int lastPage = 0;

	private Array<LevelProgress> rounds;
	
	private String lineLabel;
	
	public RoundSelectScreen(GameApp game) {
		super(game);
		
		mainBack1 = game.atlas.createSprite("main_back1");
		mainBack2 = game.atlas.createSprite("main_back2"); 
		mainWood = game.atlas.createSprite("main_wood"); 

		girlBody = game.atlas.createSprite("girl_body");			
		leftHand1 = game.atlas.createSprite("g_lefthand1"); 
		rightHand1 = game.atlas.createSprite("g_righthand1"); 
		leftHand2 = game.atlas.createSprite("g_lefthand2");
		roundDialog = game.atlas.createSprite("round_dialog");

		prevButton = game.atlas.createSprite("previous");
		nextButton = game.atlas.createSprite("next");

		homeButton = game.atlas.createSprite("round_home");
		noButton = game.atlas.createSprite("no_r");
		tutorialButton = game.atlas.createSprite("tutorial_b");
		
		rounds = new Array<LevelProgress>(itemsPerPage);
		currentPage = loadSavedPage();
		loadRounds();

		// 40 rounds in total
		if (40 % itemsPerPage == 0) {
			// Rounds up to a whole page: with 3 per page, 40 % 3 is 1, so the else branch sets
			// lastPage to 13, and page 13 starts at level 39.
			lastPage = 40 / itemsPerPage - 1;
		} else {
			lastPage = 40 / itemsPerPage;
		}
		
		lineLabel = LocalizedStrings.format("line");
		Gdx.input.setInputProcessor(this);
	}

	/**
	 * The level index is the slot plus the page times three. Slot rectangles stack downward at y
	 * 432, 239 and 46, each 182 by 193 at x 193. Each level is built through the shared Level
	 * instance to read its key, and the first empty key ends the page early.
	 */
	private void loadRounds() {
		rounds.clear();
		for (int i = 0; i < itemsPerPage; i++) {
			int selectedLevel = i + currentPage * itemsPerPage;
			Rectangle r = new Rectangle(193, 625 - (i+1)*193, 182, 193);
			
			Level.getInstance().buildLevel(selectedLevel, true);
			String key = Level.getInstance().getLevelKey(); 
			if (key.equalsIgnoreCase("")) break;

			// Each underscore-separated part of the key names an atlas sprite used as an icon.
			String[] iconNames = key.split("_");
			Array<Sprite> icons = new Array<Sprite>(iconNames.length);
			for(String item : iconNames) {
				icons.add(game.atlas.createSprite(item));
			}
					
			LevelProgress lp = new LevelProgress(icons, selectedLevel, r); 
			rounds.add(lp);
		}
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

		mainWood.draw(game.batch);
		
		// Math.round makes this odd while elapsed is in [0.5, 1.5), [2.5, 3.5) and so on. The
		// backdrop therefore alternates about once a second, while the dialog, buttons and entries
		// drift 0.05 per frame one way and then back.
		if (Math.round(elapsed) % 2 == 1) {
			mainBack1.draw(game.batch);
			roundDialog.setY(roundDialog.getY() + 0.05f);
			homeButton.setY(homeButton.getY() - 0.05f);
			
			prevButton.setY(prevButton.getY() - 0.05f);
			nextButton.setY(nextButton.getY() - 0.05f);
			
			for (int i = 0; i < rounds.size; i++) {
				LevelProgress lp = rounds.get(i);
				lp.getPosition().setY(lp.getPosition().getY() + 0.05f);
			}
		} else {
			mainBack2.draw(game.batch);
			roundDialog.setY(roundDialog.getY() - 0.05f);
			homeButton.setY(homeButton.getY() + 0.05f);
			
			prevButton.setY(prevButton.getY() + 0.05f);
			nextButton.setY(nextButton.getY() + 0.05f);
			
			for (int i = 0; i < rounds.size; i++) {
				LevelProgress lp = rounds.get(i);
				lp.getPosition().setY(lp.getPosition().getY() - 0.05f);
			}
		}

		// Icons are only positioned here and drawn later. Up to four sit in one row 84 above the
		// entry bottom, spaced 40 apart. With more, the first four go at 104 and the rest restart
		// at the left at 64, so with six icons the fifth and sixth sit at x offsets 10 and 50.
		for (int i = 0; i < rounds.size; i++) {
			LevelProgress lp = rounds.get(i);
			for (int p = 0; p < lp.getIcons().size; p++) {
				Sprite sprite = lp.getIcons().get(p);
				if (lp.getIcons().size <= 4) {
					sprite.setY(lp.getPosition().getY() + 84f);
					sprite.setX(lp.getPosition().getX() + 10f + 40f*(p));
				} else if (p < 4) {
					sprite.setY(lp.getPosition().getY() + 104f);
					sprite.setX(lp.getPosition().getX() + 10f + 40f*(p));
				} else {
					sprite.setY(lp.getPosition().getY() + 64f);
					sprite.setX(lp.getPosition().getX() + 10f + 40f*(p-4));
				}
			}
		}
		
		game.batch.enableBlending();
		
		// The step is divided by the frame rate, so the character moves about 15 plus its origin X
		// units per second. It stops once its x reaches 15 minus the right hand's origin X.
		float dist = (30f + girlBody.getOriginX() - 15f)/getFps();
		
		if (girlBody.getX() > -rightHand1.getOriginX() + 15f) {
			girlBody.setX(girlBody.getX() - dist);
			leftHand1.setX(leftHand1.getX() - dist);
			rightHand1.setX(rightHand1.getX() - dist);
			leftHand2.setX(leftHand2.getX() - dist);
			noButton.setX(noButton.getX() - dist);
			tutorialButton.setX(tutorialButton.getX() - dist);
		} else {
			scrollDone = true;
		}

		girlBody.draw(game.batch);			
		rightHand1.draw(game.batch);
		if (!scrollDone) {
			leftHand1.draw(game.batch);
		} else {
			roundDialog.draw(game.batch);
			noButton.draw(game.batch);
			tutorialButton.draw(game.batch);
			leftHand2.draw(game.batch);
			
			for (int i = 0; i < rounds.size; i++) {
				LevelProgress lp = rounds.get(i);

				// Locked rounds draw at half alpha with grey text, and this colour also applies to
				// the labels drawn below.
				if (lp.isUnlocked()) {
					for (Sprite sprite : lp.getIcons()) {
						sprite.setAlpha(1f); 
						sprite.draw(game.batch);
					}
					game.titleFont.setColor(Color.BLACK);
				} else {
					for (Sprite sprite : lp.getIcons()) {
						sprite.setAlpha(0.5f); 
						sprite.draw(game.batch);
					}
					game.titleFont.setColor(Color.GRAY);
				}
				game.titleFont.getData().setScale(0.8f);
				
				game.titleFont.draw(
					game.batch, 
					LocalizedStrings.format("round", lp.getLevel()), 
					lp.getPosition().getX() + 10, 
					lp.getPosition().getY() + 193 - 10);
				
				game.titleFont.draw(game.batch, lp.getScoreText(), lp.getPosition().getX() + 10, 
					lp.getPosition().getY() + 38 + 17);
				
				if (i < rounds.size - 1) {
					game.titleFont.draw(game.batch, lineLabel, lp.getPosition().getX(), 
						lp.getPosition().getY() + 37 - 15);
				}
			}
			
			// The paging buttons dim at the first and last page, the same bounds that touchDown
			// checks before changing page.
			if (currentPage <= 0) prevButton.setAlpha(0.5f);
			else prevButton.setAlpha(1f);

			if (currentPage >= lastPage) nextButton.setAlpha(0.5f);
			else nextButton.setAlpha(1f);
			
			homeButton.draw(game.batch);
			prevButton.draw(game.batch);
			nextButton.draw(game.batch);

			interactive = true;
		}
		
		game.batch.end();
		elapsed += delta;
	}
	

	/**
	 * Reads the pointer from Gdx.input rather than from the parameters, then unprojects it through
	 * the camera and viewport. Targets are tested in this order: tutorial, previous, next, a
	 * 50-wide strip starting 50 right of the previous button's left edge that goes to the main
	 * menu, and then the unlocked entries.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
        if (interactive) {
        	Vector3 touch = new Vector3();
            touch.set(Gdx.input.getX(), Gdx.input.getY(), 0);
            game.camera.unproject(touch, game.viewport.x, game.viewport.y, 
                    	game.viewport.width, game.viewport.height);
            
            if (tutorialButton.getBoundingRectangle().contains(touch.x, touch.y)) {
            	if (AppState.getInstance().soundOn) game.tapSound.play();
            	
            	game.setScreen(new TutorialScreen(game));
            	onLeave();
            } else if (prevButton.getBoundingRectangle().contains(touch.x, touch.y)) {
            	if (AppState.getInstance().soundOn) game.tapSound.play();

            	if (currentPage > 0) {
	            	currentPage--;
	            	saveCurrentPage();
	            	loadRounds();
            	}
            } else if (nextButton.getBoundingRectangle().contains(touch.x, touch.y)) {
            	if (AppState.getInstance().soundOn) game.tapSound.play();

            	if (currentPage < lastPage) {
	            	currentPage++;
	            	saveCurrentPage();
	            	loadRounds();
            	}
            } else if (new Rectangle(prevButton.getBoundingRectangle().getX() + 50f, 
            		prevButton.getBoundingRectangle().getY(), 50f, prevButton.getBoundingRectangle().getWidth()).contains(
            				touch.x, touch.y)) {
            	if (AppState.getInstance().soundOn) game.tapSound.play();
       
            	game.setScreen(new MainMenuScreen(game));
            	onLeave();
            } else {
            	for (int i = 0; i < rounds.size; i++) {
    				LevelProgress lp = rounds.get(i);

    				if (lp.isUnlocked() && lp.getPosition().contains(touch.x, touch.y)) {
    	            	if (AppState.getInstance().soundOn) game.tapSound.play();
    	            	saveCurrentPage();
    					// Page 2, slot 1 gives level 7.
    					AppState.getInstance().selectedLevel = 
    						(currentPage * itemsPerPage) + i;
    					game.setScreen(new PlayScreen(game));
    					onLeave();
    				} 
    			}
            }
        }
		return false;
	}

	/**
	 * Returns 0 when nothing has been saved under key "l".
	 */
	private int loadSavedPage() {
		Preferences p = Gdx.app.getPreferences("l");
		
		if (p != null && p.contains("l")) {
			return p.getInteger("l");
		}
		
		return 0;
	}
	
	private static void saveCurrentPage() {
		Preferences p = Gdx.app.getPreferences("l");
		p.putInteger("l", currentPage);
		p.flush();
	} 

	/**
	 * Integer division maps selectedLevel 7 to page 2, and a selectedLevel of -1 truncates to page
	 * 0.
	 */
	public static void syncPageFromState() {
		currentPage = AppState.getInstance().selectedLevel / itemsPerPage;		
		saveCurrentPage();
	}
}
