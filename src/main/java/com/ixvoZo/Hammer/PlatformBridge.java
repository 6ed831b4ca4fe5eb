/*
 * Android side of PlatformApi. Requests that touch the UI are posted as numbered messages to a
 * static Handler, which finishes the activity (0), shows the EULA (1), runs the rate prompt (2),
 * opens an app store search (3) or opens a social page in the browser (4); other codes are
 * ignored. Ad calls cast the activity to AndroidLauncher and call it directly. getLanguage and
 * getVersionName read the locale and the package info.
 */
package com.ixvoZo.Hammer;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.badlogic.gdx.backends.android.AndroidApplication;

import java.util.Locale;

/**
 * Class binding Android activity and Game to access platform specific functionality
 */
public class PlatformBridge implements PlatformApi {

    protected static Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    activity.finish();
                    break;
                case 1:
                    // Passes this handler, so refusing the EULA sends message 0 back here and
                    // finishes the activity.
                    EulaDialog.showEula(activity, this);
                    break;
                case 2:
                    AppRater.maybeShowRate(activity);
                    break;
                case 3:
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The manufacturer check picks the store: devices reporting Amazon get the
                    // Amazon Appstore scheme, all others get the Google Play market scheme.
                    if (!Build.MANUFACTURER.equalsIgnoreCase("Amazon")) {
                        // search the publisher's apps on Google Play
                        Uri uri = Uri.parse("market://search?q=pub:ExampleStudio");
                        intent.setData(uri);
                    } else {
                        // search the publisher's apps on the Amazon Appstore
                        Uri uri = Uri.parse("amzn://apps/android?s=com.examplestudio");
                        intent.setData(uri);
                    }
                    activity.startActivity(intent);
                    break;
                case 4:
                    Intent intent2 = new Intent(Intent.ACTION_VIEW);
                    Uri uri2 = Uri.parse("https://mobile.twitter.com/examplestudio");
                    intent2.setData(uri2);
                    activity.startActivity(intent2);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Static so the static handler can reach it; the constructor sets it and must run before any
     * message is handled.
     */
    private static AndroidApplication activity;

    public PlatformBridge(AndroidApplication activity) {
        this.activity = activity;
    }

    @Override
    public boolean isEncodingEnabled(){

        // With false, OnePlayScreen stores scores as unencoded JSON.
        return false;
    }

    @Override
    public String getLanguage() {
        String lang = Locale.getDefault().getLanguage();
        // For Chinese the country code is returned instead, so zh-TW gives tw while en-US gives
        // en.
        if (lang.equalsIgnoreCase("zh")) lang = Locale.getDefault().getCountry();
        // Locale.US keeps the lowercasing independent of the device's own case rules.
        return lang.toLowerCase(Locale.US);
    }

    @Override
    public void maybeShowRate() {
        messageHandler.sendEmptyMessage(2);
    }

    @Override
    public void showEula() {
        messageHandler.sendEmptyMessage(1);
    }

    @Override
    public void rateApp() {
        messageHandler.sendEmptyMessage(3);
    }

    @Override
    public String getVersionName() {
        String versionStr = "";
        try {
            // Any failure leaves the empty default, so callers never see an exception.
            versionStr= "v"+activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        }catch(Exception ex){}
        return versionStr;
    }

    @Override
    public void openTwitter() {
        messageHandler.sendEmptyMessage(4);
    }


    @Override
    public void setAdPaused(boolean paused) {
        ((AndroidLauncher) activity).setAdPaused(paused);
    }

    @Override
    public void loadAds() {
        ((AndroidLauncher) activity).loadAds();
    }

    @Override
    public void showBanner() {
        ((AndroidLauncher) activity).showBanner();
    }

    @Override
    public void hideBanner() {
        ((AndroidLauncher) activity).hideBanner();
    }

}
