package com.ixvoZo.Hammer;

/**
 * Interface for platform specific functionality
 */
public interface PlatformApi {
    /**
     * GameApp stores the implementation in AppState settings, and screens call it from there.
     */
    void setSoundEnabled(boolean soundEnabled);
    boolean isSoundEnabled();
    String getLanguage2();
    void showAbout();
    void showEula();
    void rateApp();
    String getVersionName();
    void openTwitter();

    public void showLeaderboard();

    public void showAchievements();

    public void signIn();

}
