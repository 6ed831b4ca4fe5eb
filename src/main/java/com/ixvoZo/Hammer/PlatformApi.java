package com.ixvoZo.Hammer;

/**
 * Interface for platform specific functionality
 */
public interface PlatformApi {
    /**
     * GameApp stores the implementation in AppState.platform, and screens call it from there.
     */
    void setAdPaused(boolean paused);
    boolean isEncodingEnabled();
    String getLanguage();
    void maybeShowRate();
    void showEula();
    void rateApp();
    String getVersionName();
    void openTwitter();

    public void loadAds();

    public void showBanner();

    public void hideBanner();

}
