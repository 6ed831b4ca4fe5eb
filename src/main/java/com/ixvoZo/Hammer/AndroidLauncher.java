/*
 * Android activity that hosts the libGDX game view together with its ads. onCreate builds a
 * full-screen RelativeLayout with the game pinned to the top and a banner pinned to the bottom. It
 * then initialises MobileAds, requests the banner and starts loading an interstitial and a
 * rewarded video. The load, show and banner methods post their work with runOnUiThread, so they
 * can be called from any thread while still touching the ad objects on the UI thread. They share
 * the three ad fields, which are created lazily and then reused. onPause, onResume and onDestroy
 * call b(), a() and c() on the banner.
 */
package com.ixvoZo.Hammer;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.e;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.Random;

public class AndroidLauncher extends AndroidApplication {

    /**
     * The SDK keeps one instance per process; each activity fetches it and attaches its own
     * listener, so a recreated activity lets the previous one go.
     */
    private RewardedVideoAd rewardedVideoAd;
    /**
     * The banner placed in the layout by onCreate; hideBanner, showBanner and the lifecycle
     * methods all reuse this same instance.
     */
    private e adView;
    private InterstitialAd interstitialAd;

    //PROD app Id
    private final String appId      = "YOUR_ADMOB_APP_ID";
    //Banner unit Ids, one of them is picked at random
    private final String bannerUnitIdA  = "YOUR_BANNER_AD_UNIT_ID_A";
    private final String bannerUnitIdB  = "YOUR_BANNER_AD_UNIT_ID_B";
    //Interstitial unit Id
    private final String interstitialUnitId  = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    //Rewarded video unit Id
    private final String rewardedUnitId  = "YOUR_REWARDED_AD_UNIT_ID";

    private final String testDeviceId = "YOUR_TEST_DEVICE_ID_2";
    
    private final String workaroundKey = "WORKAROUND_FOR_BUG_19917";

    private boolean adPaused = false;

    @Override
	protected void onCreate (Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate (savedInstanceState);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        config.useCompass = false;
        //remove status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Clearing FLAG_FORCE_NOT_FULLSCREEN keeps that flag from overriding the fullscreen flag
        // set just above.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        RelativeLayout androidLayout = new RelativeLayout(this);
        androidLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                                                                    RelativeLayout.LayoutParams.MATCH_PARENT));

        //Adding the game to the "layout"
		View libGdxView = initializeForView(new GameApp(new PlatformBridge(this)), config);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        //Putting the game at the top, centered horizontally
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        libGdxView.setLayoutParams(params);

		// The game view is added first, so the banner added later is drawn on top of it wherever
		// the two overlap.
		androidLayout.addView(libGdxView);

        //Start Admob Initialization
        MobileAds.initialize(this, appId);

        try{

            if (adView == null) {
                adView = new e(this);
                adView.setVisibility(View.VISIBLE);
                // Fully transparent, so the game shows through any part of the banner's area that
                // the ad does not fill.
                adView.setBackgroundColor(0x00000000);
                Random rnd = new Random();
                // nextBoolean gives each of the two banner unit ids about even odds on each
                // launch.
                boolean start = rnd.nextBoolean();
                adView.setAdUnitId(start?bannerUnitIdA:bannerUnitIdB);
                adView.setAdSize(AdSize.g);

                RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                //Putting the Ad at the bottom, centered horizontally
                bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                adView.setLayoutParams(bannerParams);

                androidLayout.addView(adView);
            }
            //For TEST banner ad, create an AdRequest with the test devices id added.
            AdRequest banneradRequest = new AdRequest.Builder()
                    .b("YOUR_TEST_DEVICE_ID_1")
                    .b(testDeviceId)
                    .build();
            // The request is sent after the banner is already in the layout; if anything above
            // throws, the catch skips it and onCreate carries on.
            adView.a(banneradRequest);
        }
        catch (Exception ex) {

        }

        //Load interstitial and rewarded video ads
        loadAds();

		// Runs last, once both the game view and the banner are in the layout.
		setContentView(androidLayout);
	}
    /**
     * Both loads are posted to the UI thread and run in this order.
     */
    public void loadAds() {
        loadInterstitial();
        loadRewardedVideo();
    }

    public void loadInterstitial(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    if (interstitialAd == null) {
                        // Created at most once per activity, with the application context, and the
                        // unit id is set only at that point.
                        interstitialAd = new InterstitialAd(getApplicationContext());
                        interstitialAd.setAdUnitId(interstitialUnitId);
                    }

                    // A new request goes out only while a() returns false, so repeated calls don't
                    // reload; setAdPaused shows the ad only when this same a() returns true.
                    if (!interstitialAd.a()){
                        //For TEST static ad, create an AdRequest with your test device id added.
                        AdRequest adRequest = new AdRequest.Builder()
                                .b("YOUR_TEST_DEVICE_ID_1")
                                .b(testDeviceId)
                                .build();
                        interstitialAd.loadAd(adRequest);
                    }
                }
                catch (Exception e) {

                }
            }
        });
    }

    public void loadRewardedVideo(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    if (rewardedVideoAd == null) {
                        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getApplicationContext());

                        // Volume is set only when this activity first fetches the instance, not on each load.
                        MobileAds.setAppVolume(0.1f);

                        //Adding the callback for the events of rewarded video ad
                        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                            @Override
                            public void a() {
                            }

                            @Override
                            public void b() {
                            }

                            @Override
                            public void c() {
                            }

                            @Override
                            public void d() {
                            }

                            @Override
                            public void onRewarded(RewardItem rewardItem) {
                            }

                            @Override
                            public void e() {
                            }

                            @Override
                            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                            }
                        });
                    }

                    // Same guard as the interstitial: a request is sent only while a() returns
                    // false.
                    if (!rewardedVideoAd.a()) {
                        //For TEST video, create AdRequest with your device id added
                        AdRequest adRequest_R_V = new AdRequest.Builder()
                                .b("YOUR_TEST_DEVICE_ID_1")
                                .b(testDeviceId)
                                .build();
                        // The unit id is passed with each load call instead of being set on the
                        // instance.
                        rewardedVideoAd.loadAd(rewardedUnitId, adRequest_R_V);
                    }
                }
                catch (Exception e) {

                }
            }
        });
    }

    /**
     * paused is final so the posted Runnable can still read it after this method returns.
     */
    public void setAdPaused(final boolean paused){
        adPaused = paused;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A paused value of true only stores the flag; false shows at most one ad,
                    // trying the rewarded video before the interstitial, each preceded by a long
                    // toast.
                    if (!paused) {

                        if (rewardedVideoAd != null && rewardedVideoAd.a()) {
                            Toast.makeText(getApplicationContext(),getString(R.string.try_continue), Toast.LENGTH_LONG).show();
                            rewardedVideoAd.b();

                        } else {
                            if (interstitialAd != null && interstitialAd.a()) {
                                Toast.makeText(getApplicationContext(),getString(R.string.try_continue), Toast.LENGTH_LONG).show();
                                interstitialAd.b();
                            }
                        }

                    }

                } catch (Exception e) {

                }
            }
        });

    }

    public void hideBanner(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    // Calls the same banner method that onPause uses, then hides the view.
                    adView.b();
                    adView.setVisibility(View.GONE);

                } catch (Exception e) {

                }
            }
        });
    }

    public void showBanner(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    adView.setVisibility(View.VISIBLE);
                    // The reverse of hideBanner: the view is made visible first, then the method
                    // that onResume uses is called.
                    adView.a();

                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void onPause() {
        if (adView!=null)
            adView.b();
        // The banner call comes before super.onPause here and after super.onResume below, so it
        // brackets the superclass's own handling.
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView!=null)
            adView.a();
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        if (adView != null) {
            // The null check covers an onCreate in which the banner was never created.
            adView.c();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Adds one entry, the key mapped to itself, before the superclass saves its own state, so
        // the bundle holds at least that entry.
        outState.putString(workaroundKey, workaroundKey);
        super.onSaveInstanceState(outState);
    }
}
