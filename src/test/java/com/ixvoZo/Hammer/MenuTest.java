/*
 * Drives the menus with PhoneTest's step strings, where "tap x y" touches screen pixels, "wait"
 * moves time on and "dialog n" presses a dialog button, then checks the screen, the AppState
 * singleton and the stored preferences. AppState and the preference files outlive one Phone, so a
 * second Phone in the same test reads what the first one saved. Several checks read private screen
 * fields by reflection, so renaming those fields breaks the tests at run time, not at compile
 * time. Preference names and keys are one-letter strings, used as they stand.
 */
package com.ixvoZo.Hammer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;

import org.junit.Test;

/** The menu screens, the back key, and the records the menus rest on. */
public class MenuTest extends PhoneTest {
    /**
     * Tutorial and one-play buttons sit at y 515, below the shared PREV, HOME and NEXT row at 485.
     */
    static final String TUTORIAL_PREV = "tap 45 515", TUTORIAL_HOME = "tap 95 515", TUTORIAL_NEXT = "tap 145 515",
            ONE_PLAY_HOME = "tap 95 515", ONE_PLAY_DIALOG = "tap 190 200", CREDITS_DIALOG = "tap 300 300";

    private void screenIs(Class<?> screen) {
        // Compares exact classes, so a subclass of the expected screen fails.
        assertEquals(screen, phone.screen().getClass());
    }

    @Test
    public void mainMenuButtons() {
        phone = new Phone();
        // The ROUNDS tap comes right as the menu appears and must do nothing: the menu's buttons
        // only answer after a further wait, which is why menu() waits 2 seconds.
        steps("wait 2.1; dialog 1; " + ROUNDS);
        screenIs(MainMenuScreen.class);
        steps("wait 2; " + SOUND);
        assertFalse(state().soundOn);
        assertFalse(phone.game().mainMusic.isPlaying());
        steps(RATE);
        assertTrue(phone.status().contains("started android.intent.action.VIEW market://search?q=pub:"));
        steps(ROUNDS);
        screenIs(RoundSelectScreen.class);
        assertEquals(GameMode.Round, state().playMode);
        // Back returns to the main menu, and wait 1.6 lets its buttons answer before the next tap.
        steps("back; wait 1.6; " + ONE_PLAY);
        screenIs(OnePlayScreen.class);
        assertEquals(GameMode.OnePlay, state().playMode);
        steps("back; wait 1.6; " + CREDITS);
        screenIs(CreditsScreen.class);
        steps("back; wait 1.6; " + EXIT);
        assertTrue(phone.activity.isFinishing());

        // A second launch: the license was accepted above, so no dialog appears, and the sound
        // setting read back from storage stays off.
        phone = new Phone();
        steps("wait 2.1");
        assertNull(phone.dialog());
        assertFalse("sound stays off", state().soundOn);
        assertFalse(phone.game().mainMusic.isPlaying());
        steps("wait 2; " + SOUND);
        assertTrue(phone.game().mainMusic.isPlaying());
        assertTrue(prefs("s").getBoolean("s"));
    }

    @Test
    public void backKeyGoesToMenuOrLeaves() throws ReflectiveOperationException {
        phone = new Phone();
        // Back during the splash neither leaves the app nor skips the splash.
        steps("back; wait 0.5");
        screenIs(SplashScreen.class);
        steps("wait 1.6; dialog 1; wait 2");
        // Each path ends one or two screens deep, ending in the tutorial or a running round; a
        // single back from any of them must land on the main menu.
        String[] ways = {ROUNDS, ONE_PLAY, CREDITS, ROUNDS + "; wait 1.5; " + TUTORIAL, ROUNDS + "; wait 1.5; " + ROUND_1};
        for (String way : ways) {
            steps(way + "; wait 1.5; back");
            screenIs(MainMenuScreen.class);
            steps("wait 1.6");
        }
        // Only back from the main menu finishes the activity, and only then does adPaused turn
        // true.
        assertFalse(field(phone.activity, "adPaused"));
        steps("back");
        assertTrue(phone.activity.isFinishing());
        assertTrue(field(phone.activity, "adPaused"));
    }

    @Test
    public void roundSelectPagesLocksAndPlay() throws ReflectiveOperationException {
        menu();
        steps(ROUNDS + "; wait 1.5");
        // rounds holds the entries on the visible page, three per page; getLevel is one-based, so
        // page 0 starts at 1.
        Array<LevelProgress> rounds = field(phone.screen(), "rounds");
        assertEquals(3, rounds.size);
        assertEquals(1, rounds.get(0).getLevel());
        assertEquals(3, rounds.get(2).getLevel());
        assertEquals(1, rounds.get(0).getIcons().size);
        assertEquals(2, rounds.get(2).getIcons().size);
        assertEquals("No score yet", rounds.get(0).getScoreText());
        assertTrue(rounds.get(0).isUnlocked());
        // Only round 1 starts unlocked; a locked entry's icon is drawn at half alpha.
        assertFalse(rounds.get(1).isUnlocked());
        assertEquals(0.5f, rounds.get(1).getIcons().get(0).getColor().a, 0);
        assertEquals(1f, rounds.get(0).getIcons().get(0).getColor().a, 0);
        steps(ROUND_2);
        screenIs(RoundSelectScreen.class);
        // PREV on the first page changes nothing: the first entry still shows level 1.
        steps(PREV);
        assertEquals(0, rounds.get(0).getLevel() - 1);
        steps(NEXT);
        assertEquals(4, rounds.get(0).getLevel());
        // Preference l holds the page index, 1 after one NEXT, and the screen reopens on that
        // page.
        assertEquals(1, prefs("l").getInteger("l"));
        steps(HOME + "; wait 1.6; " + ROUNDS + "; wait 1.5");
        rounds = field(phone.screen(), "rounds");
        assertEquals("the page comes back", 4, rounds.get(0).getLevel());
        // Fourteen NEXT taps from page 1 stop at page 13, whose only entry is level 40, so NEXT
        // does not go past the last page.
        for (int i = 0; i < 14; i++) {
            steps(NEXT);
        }
        assertEquals(13, prefs("l").getInteger("l"));
        assertEquals(1, rounds.size);
        assertEquals(40, rounds.get(0).getLevel());
        for (int i = 0; i < 13; i++) {
            steps(PREV);
        }
        steps(TUTORIAL);
        screenIs(TutorialScreen.class);
        steps("back; wait 1.6; " + ROUNDS + "; wait 1.5; " + ROUND_1);
        screenIs(PlayScreen.class);
        // selectedLevel is zero-based: round 1 is 0.
        assertEquals(0, state().selectedLevel);
        assertEquals(GameMode.Round, state().playMode);
    }

    @Test
    public void tutorialPages() throws ReflectiveOperationException {
        menu();
        steps(ROUNDS + "; wait 1.5; " + TUTORIAL + "; wait 1.5; " + TUTORIAL_PREV);
        // PREV on step 0 stays at 0, and seven NEXT taps stop at step 6.
        assertEquals(0, (int) field(phone.screen(), "step"));
        for (int i = 0; i < 7; i++) {
            steps(TUTORIAL_NEXT);
        }
        assertEquals(6, (int) field(phone.screen(), "step"));
        steps(TUTORIAL_PREV);
        assertEquals(5, (int) field(phone.screen(), "step"));
        steps(TUTORIAL_HOME);
        screenIs(MainMenuScreen.class);
    }

    @Test
    public void creditsShowVersionAndSocialPage() throws ReflectiveOperationException {
        menu();
        steps(CREDITS + "; wait 1.5");
        assertTrue(((String) field(phone.screen(), "creditText")).contains("v1.0"));
        steps(CREDITS_DIALOG);
        assertTrue(phone.status().contains("https://mobile.twitter.com/"));
        steps(HOME);
        screenIs(MainMenuScreen.class);
    }

    @Test
    public void onePlayMenuShowsBestAndStartsRun() throws ReflectiveOperationException {
        menu();
        steps(ONE_PLAY + "; wait 1.5");
        // On the first visit, with nothing saved, zeros are shown and written. The stored level is
        // zero-based and shown plus one.
        assertEquals("Best run\nLevel 1\nScore 0\nBest combo 0", field(phone.screen(), "scoreText"));
        assertTrue("zeros are written", prefs("o").contains("o"));
        // Saving level 2 shows as Level 3 once the screen is reopened.
        OnePlayScreen.saveIfBest(2, 800, 7);
        steps(ONE_PLAY_HOME);
        screenIs(MainMenuScreen.class);
        steps("wait 1.6; " + ONE_PLAY + "; wait 1.5");
        assertEquals("Best run\nLevel 3\nScore 800\nBest combo 7", field(phone.screen(), "scoreText"));
        steps(ONE_PLAY_DIALOG);
        screenIs(PlayScreen.class);
        assertEquals(GameMode.OnePlay, state().playMode);
        assertEquals(0, state().selectedLevel);
    }

    @Test
    public void recordsKeepWhatTheySave() {
        phone = new Phone();
        // The record for index 5 reports level 6, starts locked with no score, and constructing it
        // already writes key r to preferences r5.
        LevelProgress fresh = new LevelProgress(null, 5, null);
        assertFalse(fresh.isUnlocked());
        assertEquals(6, fresh.getLevel());
        assertEquals("No score yet", fresh.getScoreText());
        assertTrue(prefs("r5").contains("r"));
        fresh.setUnlocked(true);
        fresh.setBestScore(1234);
        // A second instance reads back what the first one saved.
        LevelProgress read = new LevelProgress(null, 5, null);
        assertTrue(read.isUnlocked());
        assertEquals(1234, read.getBestScore());
        assertEquals("1234", read.getScoreText());
        assertTrue(new LevelProgress(null, 0, null).isUnlocked());

        // The second call has a lower level and combo but a higher score; the stored record ends
        // as level 3, score 800, combo 7, the larger value of each pair.
        OnePlayScreen.saveIfBest(3, 500, 7);
        OnePlayScreen.saveIfBest(2, 800, 4);
        assertEquals("{level:3,score:800,combo:7}", prefs("o").getString("o"));

        // selectedLevel 7 maps to page 7 / 3 = 2.
        state().selectedLevel = 7;
        RoundSelectScreen.syncPageFromState();
        assertEquals(2, prefs("l").getInteger("l"));
    }

    @Test
    public void levelKeysFromDryRun() {
        Level level = Level.getInstance();
        String[] keys = {"snn", "syn", "snn_syn", "snc", "syc"};
        for (int id = 0; id < keys.length; id++) {
            level.buildLevel(id, true);
            assertEquals(keys[id], level.getLevelKey());
        }
        // Id 29 combines eight parts, id 30 is scaled, and id 40 builds an empty key.
        level.buildLevel(29, true);
        assertEquals("snn_syn_snc_syc_sin_sic_sbn_sbc", level.getLevelKey());
        level.buildLevel(30, true);
        assertEquals("scl_snn", level.getLevelKey());
        assertTrue(level.isScaled());
        level.buildLevel(40, true);
        assertEquals("", level.getLevelKey());
    }
}
