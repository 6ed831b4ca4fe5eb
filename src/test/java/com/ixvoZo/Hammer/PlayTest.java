/*
 * Plays rounds and one-play runs through Phone's hit, shoot, down and up calls, then checks the
 * phase, the score, saved records and ad calls. A round passes through Start and Running to
 * EndToNext or EndToOver, and about two seconds later to NextRound or GameOver with the end
 * dialog. The waits of 5.6 and 2.1 seconds are sized to land just past those switches. End-dialog
 * taps go through endTap, because every fourth end can use up a tap. The last test swaps
 * AppState's shared platform field for a proxy and restores it in finally, so tests that run later
 * see the bridge again.
 */
package com.ixvoZo.Hammer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

/** Rounds and one-play runs played to their end, the tile rules, the ad calls and the save codec. */
public class PlayTest extends PhoneTest {

    /** From the main menu: unlocks the round, pages to it and taps it. */
    private void startRound(int level) {
        // The record writes straight to preferences, so the select screen lets the round be
        // tapped.
        new LevelProgress(null, level, null).setUnlocked(true);
        steps(ROUNDS + "; wait 1.5");
        // Three rounds per page: index 14 needs 14 / 3 = 4 NEXT taps and sits in slot 14 % 3 = 2,
        // the row at y 500.
        for (int page = 0; page < level / 3; page++) {
            steps(NEXT);
        }
        // Wait 5.6 lands just past the Start phase, which roundWonSavesBestAndUnlocksNext measures
        // as ending between 5.4 and 5.6 seconds.
        steps("tap 280 " + new int[] {110, 300, 500}[level % 3] + "; wait 5.6");
        assertEquals(GameState.Running, state().phase);
        assertEquals(level, state().selectedLevel);
    }

    /** Taps an end-dialog button; a tap the ad call uses up is tapped again. */
    private void endTap(String button) {
        // Compared by identity: an unchanged screen object means the first tap was used up, so the
        // same button is tapped again.
        Object end = phone.screen();
        steps(button);
        if (phone.screen() == end) {
            steps(button);
        }
    }

    private Object privateField(String name) throws ReflectiveOperationException {
        return field(phone.screen(), name);
    }

    @Test
    public void roundWonSavesBestAndUnlocksNext() throws ReflectiveOperationException {
        menu();
        steps(ROUNDS + "; wait 1.5; " + ROUND_1);
        assertEquals("Round 1", privateField("roundLabel"));
        assertTrue(phone.game().gameMusic.isPlaying());
        assertFalse(phone.game().mainMusic.isPlaying());
        phone.waitSeconds(5.4);
        assertEquals(GameState.Start, state().phase);
        phone.waitSeconds(0.2);
        assertEquals(GameState.Running, state().phase);
        phone.hit();
        // Round 1 starts with 30 tiles; one hit removes one and scores.
        assertEquals(29, Level.getInstance().getRemaining());
        assertTrue(state().score > 0);
        playToEnd();
        assertEquals(GameState.EndToNext, state().phase);
        assertTrue(phone.game().gameOverMusic.isPlaying());
        assertFalse(phone.game().gameMusic.isPlaying());
        phone.waitSeconds(2.1);
        assertEquals(GameState.NextRound, state().phase);
        // A won round adds a bonus of 500. The total is saved as round 1's best, and round 2 is
        // unlocked before any dialog tap.
        int total = state().score + 500;
        assertEquals(LocalizedStrings.format("finalScore", state().score, 500, total), privateField("finalScoreText"));
        assertEquals(total, new LevelProgress(null, 0, null).getBestScore());
        assertTrue(new LevelProgress(null, 1, null).isUnlocked());
        endTap(YES);
        assertEquals("Round 2", privateField("roundLabel"));
        steps("back; wait 1.6; " + ROUNDS + "; wait 1.5");
        com.badlogic.gdx.utils.Array<LevelProgress> rounds = field(phone.screen(), "rounds");
        assertEquals(String.valueOf(total), rounds.get(0).getScoreText());
        assertTrue(rounds.get(1).isUnlocked());
    }

    @Test
    public void roundLostOnColumnFourMissSavesNothing() throws ReflectiveOperationException {
        menu();
        startRound(14);
        while (phone.currentTile().getColumn() != 4) {
            phone.hit();
        }
        // (type + 1) % 3 differs from the type for types 0 to 2, so this is a sure miss. In column
        // 4 it ends the round at once with score 0 and saves nothing.
        phone.shoot((phone.currentTile().getType() + 1) % 3, Lane.Center);
        assertEquals(GameState.EndToOver, state().phase);
        phone.waitSeconds(2.1);
        assertEquals(GameState.GameOver, state().phase);
        assertEquals("Score 0\nBonus 0\nTotal 0", privateField("finalScoreText"));
        assertEquals(0, new LevelProgress(null, 14, null).getBestScore());
        assertFalse(new LevelProgress(null, 15, null).isUnlocked());
        endTap(NO);
        assertEquals(MainMenuScreen.class, phone.screen().getClass());
    }

    @Test
    public void scaledRoundLostWhenTheClockRunsOut() {
        menu();
        startRound(30);
        assertTrue(Level.getInstance().isScaled());
        // The clock is checked on both sides: still Running 0.2 s before the total, ended 0.1 s
        // after it.
        phone.waitSeconds(Level.getInstance().getTotalSeconds() - 0.2);
        assertEquals(GameState.Running, state().phase);
        phone.waitSeconds(0.3);
        assertEquals(GameState.EndToOver, state().phase);
    }

    @Test
    public void tileRules() {
        menu();
        startRound(9);
        Block tile = phone.currentTile();
        while (tile.getColumn() != 0) {
            phone.hit();
            tile = phone.currentTile();
        }
        // A same-type shot from the wrong lane pushes the tile from column 0 to 1 and marks it
        // missed. A second left shot leaves it there, and a right shot brings it back to 0.
        phone.shoot(tile.getType(), Lane.Left);
        assertEquals("an off-lane shot moves the tile", 1, phone.currentTile().getColumn());
        assertTrue(phone.currentTile().isMissed());
        phone.shoot(tile.getType(), Lane.Left);
        assertEquals(1, phone.currentTile().getColumn());
        phone.shoot(tile.getType(), Lane.Right);
        assertEquals("hit from the other side it comes to the centre", 0, phone.currentTile().getColumn());
        phone.hit();
        // The missed tile's hit scores no streak, so combo reads 0.
        assertEquals("a missed tile ends the streak", 0, state().combo);

        while (phone.currentTile().getColumn() != 3) {
            phone.hit();
        }
        // In column 3 a tile takes countdown shots: countdown - 1 right shots leave remaining
        // unchanged, and the last one removes it.
        int remaining = Level.getInstance().getRemaining();
        int countdown = phone.currentTile().getCountdown();
        for (int hit = 1; hit < countdown; hit++) {
            phone.shoot(phone.currentTile().getType(), Lane.Center);
        }
        assertEquals(remaining, Level.getInstance().getRemaining());
        phone.hit();
        assertEquals("the last of its countdown takes it", remaining - 1, Level.getInstance().getRemaining());

        // Each row holds two button indexes and the action expected when both are pressed
        // together: 0 and 1 give 3, 0 and 2 give 5, 1 and 2 give 4. Pointers 0 and 1 press 60 px
        // right of each button's x.
        int[][] mixes = {{0, 1, 3}, {0, 2, 5}, {1, 2, 4}};
        for (int[] mix : mixes) {
            phone.down(0, Phone.BUTTON_X[mix[0]] + 60, Phone.BUTTON_Y);
            phone.down(1, Phone.BUTTON_X[mix[1]] + 60, Phone.BUTTON_Y);
            assertEquals(mix[2], state().action.getValue());
            // Released in reverse order, so the next mix starts with no pointer down.
            phone.up(1);
            phone.up(0);
        }
    }

    @Test
    public void cleanHitsShowTheCombo() {
        menu();
        steps(ROUNDS + "; wait 1.5; " + ROUND_1 + "; wait 5.6");
        // The first four clean hits raise combo but leave the number font black. On the fifth the
        // counter is drawn with red 1 and an alpha between 0 and 1.
        for (int hit = 1; hit <= 4; hit++) {
            phone.hit();
            assertEquals(hit, state().combo);
            assertEquals("no counter yet", Color.BLACK, phone.game().numberFont.getColor());
        }
        phone.hit();
        Color counter = phone.game().numberFont.getColor();
        assertTrue("the counter is drawn, fading", counter.r == 1 && counter.a > 0 && counter.a < 1);
    }

    @Test
    public void onePlayRunCarriesScoreAndKeepsItsBest() throws ReflectiveOperationException {
        menu();
        steps(ONE_PLAY + "; wait 1.5; " + MenuTest.ONE_PLAY_DIALOG + "; wait 5.6");
        assertEquals(GameMode.OnePlay, state().playMode);
        // A run starts with 4 of 4 shots, so getProgress gives 4 / 4 = 1.
        assertEquals(4, state().shots);
        assertEquals(1f, state().getProgress(), 0);
        phone.shoot((phone.currentTile().getType() + 1) % 3, Lane.Center);
        assertEquals("a miss uses a shot", 3, state().shots);
        playToEnd();
        phone.waitSeconds(2.1);
        assertEquals(GameState.NextRound, state().phase);
        int score = state().score;
        // In one-play the bonus shows ? and the total equals the score; selectedLevel has already
        // moved to 1.
        assertEquals(LocalizedStrings.format("finalScore", score, "?", score), privateField("finalScoreText"));
        assertEquals(1, state().selectedLevel);
        endTap(YES);
        assertEquals("Level 2", privateField("roundLabel"));
        phone.waitSeconds(5.6);
        // Score and shots left carry over from level 1 into level 2.
        assertEquals(score, state().score);
        assertEquals(3, state().shots);
        for (int shots = 3; shots > 0; shots--) {
            assertEquals(GameState.Running, state().phase);
            phone.shoot((phone.currentTile().getType() + 1) % 3, Lane.Center);
        }
        assertEquals("the last shot ends the run", GameState.EndToOver, state().phase);
        assertEquals(0, state().shots);
        phone.waitSeconds(2.1);
        // When the run ends, selectedLevel goes back to 0.
        assertEquals(0, state().selectedLevel);
        // The bonus is worked with integer division: a streak of 7 gives 70 + 0 * 20 = 70, 12
        // gives 120 + 1 * 20 = 140, and 3 gives 30 - 20 = 10.
        int streak = state().bestCombo, bonus = streak * 10 + (streak / 5 - 1) * 20;
        assertEquals(LocalizedStrings.format("finalScore", score, bonus, score + bonus), privateField("finalScoreText"));
        endTap(NO);
        steps("wait 1.6; " + ONE_PLAY + "; wait 1.5");
        // The best run is stored as level index 1, shown as Level 2.
        assertEquals("Best run\nLevel 2\nScore " + (score + bonus) + "\nBest combo " + streak, privateField("scoreText"));
    }

    @Test
    public void everyFourthEndTapGoesToTheAdsAndTheNextReloadsThem() throws ReflectiveOperationException {
        menu();
        InterstitialAd interstitial = field(phone.activity, "interstitialAd");
        int rewardedLoads = MobileAds.getRewardedVideoAdInstance(phone.activity).loads;
        steps(ONE_PLAY + "; wait 1.5; " + MenuTest.ONE_PLAY_DIALOG);
        boolean adTap = false, reload = false;
        // Whole runs are repeated until both cases have been seen. The end count lives in the
        // AppState singleton and resetScore does not clear it, so it keeps rising. For example, at
        // count 8 the first YES is used up, and at 9 the interstitial loads once more.
        while (!adTap || !reload) {
            steps("wait 5.6");
            // Four misses spend every shot of a fresh run.
            for (int shots = 4; shots > 0; shots--) {
                phone.shoot((phone.currentTile().getType() + 1) % 3, Lane.Center);
            }
            steps("wait 2.1");
            Object end = phone.screen();
            int ends = state().getEndCount();
            int loads = interstitial.loads;
            steps(YES);
            if (ends % 4 == 0) {
                assertSame("the ad call uses up the tap", end, phone.screen());
                assertEquals(0, ShadowToast.shownToastCount());
                steps(YES);
                adTap = true;
            } else if (ends % 4 == 1 && ends > 4) {
                assertEquals(loads + 1, interstitial.loads);
                reload = true;
            } else {
                assertEquals(loads, interstitial.loads);
            }
            assertNotEquals(end, phone.screen());
        }
        // The rewarded ad was loaded again at some point during these runs.
        assertTrue(MobileAds.getRewardedVideoAdInstance(phone.activity).loads > rewardedLoads);
    }

    @Test
    public void viewportLetterboxesAndTouchesLandThroughIt() {
        menu();
        // 1080 / 640 = 1.6875, so a 384 by 640 world is 648 wide, centred at (1920 - 648) / 2 =
        // 636.
        phone.resize(1920, 1080);
        assertEquals(new Rectangle(636, 0, 648, 1080), phone.game().viewport);
        // ROUNDS' point (104, 475) becomes x 636 + 104 * 1.6875 and, with y counted from the
        // bottom, 1080 - (640 - 475) * 1.6875.
        steps("tap " + (636 + 104 * 1.6875f) + " " + (1080 - 165 * 1.6875f));
        assertEquals(RoundSelectScreen.class, phone.screen().getClass());
        phone.resize(1080, 1920);
        // Portrait: the scale is 1080 / 384 = 2.8125, so the height is 640 * 2.8125 = 1800, with
        // (1920 - 1800) / 2 = 120 left above and below.
        assertEquals(new Rectangle(0, 120, 1080, 1800), phone.game().viewport);
    }

    @Test
    public void saveDataGoesThroughTheCodecWhenTheSettingSaysSo() {
        phone = new Phone();
        String text = "{unlocked:true,stars:3}";
        assertEquals(text, StringCodec.decode(StringCodec.encode(text)));
        // Preferences r key r is checked only against the pattern k followed by digits.
        assertTrue(prefs("r").getString("r").matches("k\\d+"));
        assertNotEquals(text, StringCodec.encode(text));

        PlatformApi bridge = state().platform;
        // The proxy answers true to isEncodingEnabled and passes every other call to the saved
        // bridge.
        state().platform = (PlatformApi) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {PlatformApi.class}, (proxy, method, args) ->
                        method.getName().equals("isEncodingEnabled") ? true : method.invoke(bridge, args));
        try {
            // With encoding on, the stored text decodes to the asserted record, and reading it
            // back still gives 70.
            new LevelProgress(null, 3, null).setBestScore(70);
            String stored = prefs("r3").getString("r");
            assertEquals("{stars:3,attempts:70}", StringCodec.decode(stored));
            assertEquals(70, new LevelProgress(null, 3, null).getBestScore());
            OnePlayScreen.saveIfBest(1, 2, 3);
            assertEquals("{level:1,score:2,combo:3}", StringCodec.decode(prefs("o").getString("o")));
        } finally {
            state().platform = bridge;
        }
    }
}
