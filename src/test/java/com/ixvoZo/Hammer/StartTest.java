/*
 * Checks launch and the platform bridge: the window and view tree, the license and rate dialogs,
 * store and social intents, language codes and the banner's life cycle. Android state is read
 * through Robolectric: dialogs with shadowOf and ShadowDialog, started intents through
 * phone.status(), and preferences named eula and apprater. Bridge calls that show a dialog or
 * start an intent are followed by phone.frame() before their effect is checked. Tests that change
 * Build.MANUFACTURER or the default Locale set them back at the end.
 */
package com.ixvoZo.Hammer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.d.b;
import com.google.android.gms.ads.e;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

/** Start, the EULA, the rate prompt, the platform bridge and the ad views. */
public class StartTest extends PhoneTest {

    @Test
    public void startShowsLogoThenMenuWithMusicAndEula() throws ReflectiveOperationException {
        phone = new Phone();
        AndroidLauncher activity = phone.activity;
        // The window is fullscreen and has no title bar.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        ViewGroup layout = (ViewGroup) activity.findViewById(android.R.id.content);
        // The content root is a RelativeLayout with the game view first and the banner view
        // second, whose request is set.
        RelativeLayout root = (RelativeLayout) layout.getChildAt(0);
        assertSame(phone.graphics.getView(), root.getChildAt(0));
        e banner = (e) root.getChildAt(1);
        assertNotNull(banner.request);
        assertTrue(state().platform instanceof PlatformBridge);
        // At launch the rewarded ad has loaded at least once and the interstitial exactly once.
        assertTrue(MobileAds.getRewardedVideoAdInstance(activity).loads > 0);
        assertEquals(1, ((InterstitialAd) field(activity, "interstitialAd")).loads);

        assertEquals(SplashScreen.class, phone.screen().getClass());
        // The splash holds at 1.9 seconds and has given way to the menu by 2.1.
        phone.waitSeconds(1.9);
        assertEquals(SplashScreen.class, phone.screen().getClass());
        phone.waitSeconds(0.2);
        assertEquals(MainMenuScreen.class, phone.screen().getClass());
        assertTrue(phone.game().mainMusic.isPlaying());
        assertEquals("License agreement", shadowOf(phone.dialog()).getTitle());
    }

    @Test
    public void eulaAcceptedOnceIsNotAskedAgain() {
        phone = new Phone();
        steps("wait 2.1; dialog 1");
        assertNull(phone.dialog());
        // Accepting stores eula.accepted, and a later showEula shows nothing and does not finish
        // the activity.
        assertTrue(phone.activity.getSharedPreferences("eula", 0).getBoolean("eula.accepted", false));
        state().platform.showEula();
        phone.frame();
        assertNull(phone.dialog());
        assertFalse(phone.activity.isFinishing());
    }

    @Test
    public void eulaRefusedFinishes() {
        phone = new Phone();
        // Dialog button 2 refuses the license and finishes without storing acceptance.
        steps("wait 2.1; dialog 2");
        assertTrue(phone.activity.isFinishing());
        assertFalse(phone.activity.getSharedPreferences("eula", 0).getBoolean("eula.accepted", false));
    }

    @Test
    public void eulaCancelledFinishes() {
        phone = new Phone();
        // Back on the license dialog also finishes.
        steps("wait 2.1; back");
        assertTrue(phone.activity.isFinishing());
    }

    @Test
    public void ratePromptFromFifthOpeningOnceThreeDaysPassed() {
        phone = menu();
        SharedPreferences rater = phone.activity.getSharedPreferences("apprater", 0);
        // The first launch sets launch_count to 1.
        assertEquals(1, rater.getLong("launch_count", 0));
        // Backdated by three days plus 1 ms, so the age check passes by one millisecond.
        long threeDaysAgo = System.currentTimeMillis() - 3L * 24 * 60 * 60 * 1000 - 1;
        rater.edit().putLong("date_firstlaunch", threeDaysAgo).commit();
        // Each call counts one more opening, 2 to 4, and none of them shows the prompt.
        for (int count = 2; count <= 4; count++) {
            state().platform.maybeShowRate();
            phone.frame();
        }
        assertNull("not before the 5th opening", phone.dialog());
        // On the fifth opening the count is reached, but a first launch dated now fails the
        // three-day rule.
        rater.edit().putLong("date_firstlaunch", System.currentTimeMillis()).commit();
        state().platform.maybeShowRate();
        phone.frame();
        assertNull("not before 3 days", phone.dialog());
        rater.edit().putLong("date_firstlaunch", threeDaysAgo).commit();
        state().platform.maybeShowRate();
        phone.frame();
        // The sixth call meets both rules and shows the prompt.
        assertEquals(phone.activity.getString(R.string.rate), shadowOf(phone.dialog()).getTitle());
        // Button 2 only closes the prompt; button 3 sets dontshowagain.
        steps("dialog 2");
        assertNull("remind me closes", phone.dialog());
        state().platform.maybeShowRate();
        phone.frame();
        steps("dialog 3");
        assertTrue(rater.getBoolean("dontshowagain", false));
        // Clears Robolectric's record of shown dialogs, so a dialog found after the next call
        // would be a new one.
        ShadowDialog.reset();
        state().platform.maybeShowRate();
        phone.frame();
        assertNull("no thanks is for good", phone.dialog());
    }

    @Test
    public void rateButtonOpensStorePage() {
        phone = menu();
        // A first launch at 1 ms after the epoch and a count of 9 meet both rules at once.
        rater().edit().putLong("date_firstlaunch", 1).putLong("launch_count", 9).commit();
        state().platform.maybeShowRate();
        phone.frame();
        steps("dialog 1");
        // Rate opens the store details page and also sets dontshowagain.
        assertTrue(phone.status().contains("market://details?id=com.example.hammer"));
        assertTrue(rater().getBoolean("dontshowagain", false));
    }

    private SharedPreferences rater() {
        return phone.activity.getSharedPreferences("apprater", 0);
    }

    @Test
    public void storeSearchBySocialPageAndVersion() {
        phone = new Phone();
        state().platform.rateApp();
        phone.frame();
        assertTrue(phone.status().contains("market://search?q=pub:"));
        // An Amazon manufacturer switches the store search to the amzn scheme, and the value is
        // then set back.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Amazon");
        state().platform.rateApp();
        phone.frame();
        assertTrue(phone.status().contains("amzn://apps/android?s="));
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "robolectric");
        state().platform.openTwitter();
        phone.frame();
        assertTrue(phone.status().contains("https://mobile.twitter.com/"));
        assertEquals("v1.0", state().platform.getVersionName());
    }

    @Test
    public void languageCodes() {
        phone = new Phone();
        // Each row is language, country and expected code: Chinese keeps the country as tw or cn,
        // and other languages give the language code.
        String[][] cases = {{"zh", "TW", "tw"}, {"zh", "CN", "cn"}, {"fr", "FR", "fr"}, {"en", "US", "en"}};
        for (String[] c : cases) {
            Locale.setDefault(new Locale(c[0], c[1]));
            assertEquals(c[2], state().platform.getLanguage());
        }
        // Sets the default back so later tests get US English.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void bannerFollowsActivityAndScreens() {
        phone = menu();
        // The banner is the view placed right after the game view.
        e banner = (e) ((ViewGroup) phone.graphics.getView().getParent()).getChildAt(1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        steps(ROUNDS + "; wait 1.5; " + ROUND_1);
        // Entering a round hides and pauses the banner; back shows and resumes it.
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(banner.paused);
        steps("back");
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertFalse(banner.paused);
        // The activity's pause, resume and destroy reach the banner.
        phone.controller.pause();
        assertTrue(banner.paused);
        phone.controller.resume();
        assertFalse(banner.paused);
        phone.controller.pause().stop().destroy();
        assertTrue(banner.destroyed);
    }

    @Test
    public void adContainerCentresItsChildOrMeasuresToItsAdSize() {
        Context context = RuntimeEnvironment.getApplication();
        b container = new b(context);
        // With no child and unspecified specs, the measured size is the 320 by 50 set as ad size.
        container.setAdSize(new AdSize(320, 50));
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        container.measure(unspecified, unspecified);
        assertEquals(320, container.getMeasuredWidth());
        assertEquals(50, container.getMeasuredHeight());

        View child = new View(context);
        container.addView(child, new ViewGroup.LayoutParams(100, 20));
        // The 100 by 20 child in an exact 400 by 60 box gets left (400 - 100) / 2 = 150, top (60 -
        // 20) / 2 = 20 and right 150 + 100 = 250.
        container.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 400, 60);
        assertEquals(150, child.getLeft());
        assertEquals(20, child.getTop());
        assertEquals(250, child.getRight());
    }
}
