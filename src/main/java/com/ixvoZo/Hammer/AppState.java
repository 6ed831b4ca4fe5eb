package com.ixvoZo.Hammer;

import com.badlogic.gdx.utils.TimeUtils;

public class AppState {

	private static volatile AppState instance = null;

	public PlatformApi platform;
	
	public GameState phase = GameState.None;
	public BallColor action = BallColor.None;
	public Lane alignment = Lane.Center;
	public GameMode playMode = GameMode.Round;
	public long touchMillis = 0, markMillis = 0;
	
	public int score = 0;
	public int bestCombo = 0;
	public int combo = 0;
	public int selectedLevel = -1;
	
	public int shots = 0, maxShots = 0;
	
	public boolean soundOn = true;
	
	private int endCount = 0;
	private int nextShotScore = 0;
	
	/**
	 * Double-checked locking; volatile makes the second null check see a fully built object.
	 */
	public static AppState getInstance() {
		if (instance == null) {
			synchronized(AppState.class) {
				if (instance == null) {
					instance = new AppState();
				}
			}
		}
		
		return instance;
	}

	public void resetPhase() {
		instance.action = BallColor.None;
		instance.phase = GameState.Start;
		instance.alignment = Lane.Center;
	}
	
	public void resetScore() {
		instance.score = 0;
		instance.combo = 0;
		instance.bestCombo = 0;
		instance.shots = 0;
		instance.maxShots = 0;
		instance.nextShotScore = 10000;
	}

	/**
	 * At most one 10000 step per call, so a score of 25000 after a reset needs two calls to count
	 * two. shots never exceeds maxShots.
	 */
	public void updateShots() {
		if (instance.playMode == GameMode.OnePlay) {
			if (instance.score >= instance.nextShotScore) {
				instance.nextShotScore += 10000;
				
				if (instance.shots < instance.maxShots) {
					instance.shots++;
				}
			}
		}
	}
	
	/**
	 * With maxShots 0 the float division gives NaN.
	 */
	public float getProgress() {
		return ((float)shots / (float)maxShots);
	}

	public float getTouchSeconds() {
		return TimeUtils.timeSinceMillis(getInstance().touchMillis) / 1000f;
	}
	
	public float getSecondsSinceMark() {
		return TimeUtils.timeSinceMillis(getInstance().markMillis) / 1000f;
	}
	
	/**
	 * Counts the games that reached their end screen; resetScore does not clear it.
	 */
	public void countEnd() {
		endCount++;
	}
	
	public int getEndCount() {
		return endCount;
	}
}
