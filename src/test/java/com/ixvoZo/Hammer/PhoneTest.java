package com.ixvoZo.Hammer;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Starts the game on the phone stand-in and plays it as a player would, in screen pixels. */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneTest {
    static final String ROUNDS = "tap 104 475", ONE_PLAY = "tap 164 475", RATE = "tap 224 475",
            CREDITS = "tap 284 475", SOUND = "tap 40 35", EXIT = "tap 335 35",
            ROUND_1 = "tap 280 110", ROUND_2 = "tap 280 300", PREV = "tap 45 485", HOME = "tap 95 485",
            NEXT = "tap 145 485", TUTORIAL = "tap 70 415", YES = "tap 190 515", NO = "tap 274 515";
    Phone phone;

    /** Starts the game, accepts the EULA and waits until the main menu's buttons answer. */
    Phone menu() {
        phone = new Phone();
        steps("wait 3; dialog 1; wait 2");
        assertEquals(MainMenuScreen.class, phone.screen().getClass());
        return phone;
    }

    void steps(String steps) {
        for (String step : steps.split(";")) {
            phone.step(step);
        }
    }

    static AppState state() {
        return AppState.getInstance();
    }

    static Preferences prefs(String name) {
        return Gdx.app.getPreferences(name);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /** Plays a round or level on until it ends, hitting each tile as its rules ask. */
    void playToEnd() {
        while (state().phase == GameState.Running) {
            phone.hit();
        }
    }
}
