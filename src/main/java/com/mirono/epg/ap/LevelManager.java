package com.mirono.epg.ap;

/**
 * Child-lock level of the app: LEVEL_CHILDREN hides titles above the children's movie level.
 * LauncherApplication sets the start value from the stored "islock" flag.
 */
public class LevelManager {
	public enum Level {
		LEVEL_NORMAL, LEVEL_CHILDREN
	}

	private static LevelManager instance = new LevelManager();
	private Level currentLevel = Level.LEVEL_NORMAL;

	private LevelManager() {
	}

	public static LevelManager GetInstance() {
		return instance;
	}

	public Level getCurrentLevel() {
		return currentLevel;
	}

	public void setCurrentLevel(Level level) {
		this.currentLevel = level;
	}
}
