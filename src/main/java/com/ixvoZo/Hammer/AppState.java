package com.ixvoZo.Hammer;

import com.badlogic.gdx.utils.TimeUtils;

public class AppState {

	private static volatile AppState instance = null;

	public PlatformApi platform;
	
	public GameState phase = GameState.None;
	public BallColor action = BallColor.None;
	public Lane alignment = Lane.Center;
	public GameMode playMode = GameMode.Round;
	public long startMillis = 0, elapsedMillis = 0;
	
	public int score = 0;
	public int presses = 0;
	public int hits = 0;
	public int selectedLevel = -1;
	
	public int doneCount = 0, totalCount = 0;
	
	public boolean soundOn = true;
	
	private int pressCount = 0;
	private int nextScoreStep = 0;
	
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
		instance.hits = 0;
		instance.presses = 0;
		instance.doneCount = 0;
		instance.totalCount = 0;
		instance.nextScoreStep = 10000;
	}

	/**
	 * At most one 10000 step per call, so a score of 25000 after a reset needs two calls to count
	 * two. doneCount never exceeds totalCount.
	 */
	public void updatePlayMode() {
		if (instance.playMode == GameMode.OnePlay) {
			if (instance.score >= instance.nextScoreStep) {
				instance.nextScoreStep += 10000;
				
				if (instance.doneCount < instance.totalCount) {
					instance.doneCount++;
				}
			}
		}
	}
	
	/**
	 * With totalCount 0 the float division gives NaN.
	 */
	public float getProgress() {
		return ((float)doneCount / (float)totalCount);
	}

	public float getStartSeconds() {
		return TimeUtils.timeSinceMillis(getInstance().startMillis) / 1000f;
	}
	
	public float getElapsedSeconds() {
		return TimeUtils.timeSinceMillis(getInstance().elapsedMillis) / 1000f;
	}
	
	/**
	 * pressCount is separate from presses, and resetScore does not clear it.
	 */
	public void addPress() {
		pressCount++;
	}
	
	public int getPresses() {
		return pressCount;
	}
}
