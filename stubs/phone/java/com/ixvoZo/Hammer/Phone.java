// Stand-in for the phone (see README), for the start command and the tests: it starts
// AndroidLauncher under Robolectric on a portrait 384x640 screen, plays the render thread's part
// (one frame per 1/60 s of Robolectric's simulated clock), and feeds touches, the back key and
// dialog button presses, as a player would.
package com.ixvoZo.Hammer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.microedition.khronos.opengles.GL10;

public class Phone {
    public static final int WIDTH = 384, HEIGHT = 640;

    /** The surface's GL: it names OpenGL ES 2.0 and does nothing else. */
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(Phone.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) ->
                    method.getName().equals("glGetString") ? ((int) args[0] == GL10.GL_VERSION ? "OpenGL ES 2.0" : "") : null);

    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher activity;
    public final AndroidGraphics graphics;
    private final Map<Integer, float[]> fingers = new TreeMap<>();
    private long downTime;
    private int toasts;
    private long frames;

    public Phone() {
        // Each clip plays 10 minutes: Robolectric's media player piles up events on every loop of
        // a looping clip, which slows each later frame.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) Gdx.graphics;
        graphics.onSurfaceCreated(GL, null);
        graphics.onSurfaceChanged(GL, WIDTH, HEIGHT);
        idle();
    }

    /** The screen changes size, as on another phone or turned on its side. */
    public void resize(int width, int height) {
        graphics.onSurfaceChanged(GL, width, height);
        frame();
    }

    public GameApp game() {
        return (GameApp) Gdx.app.getApplicationListener();
    }

    public Object screen() {
        return game().getScreen();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One frame: 1/60 s passes (16 or 17 ms of the clock, which counts whole ms), then the game renders. */
    public void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((frames + 1) * 1000 / 60 - frames * 1000 / 60));
        graphics.onDrawFrame(GL);
        idle();
        frames++;
    }

    public void waitSeconds(double seconds) {
        for (long i = Math.round(seconds * 60); i > 0; i--) {
            frame();
        }
    }

    /** Puts a finger down (pointer 0 first, 1 for a second finger) at screen pixels. */
    public void down(int finger, float x, float y) {
        if (fingers.isEmpty()) {
            downTime = SystemClock.uptimeMillis();
        }
        fingers.put(finger, new float[] {x, y});
        touch(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN, finger);
        frame();
    }

    public void up(int finger) {
        touch(MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP, finger);
        fingers.remove(finger);
        frame();
    }

    public void tap(float x, float y) {
        down(0, x, y);
        up(0);
    }

    private void touch(int single, int pointerAction, int finger) {
        int count = fingers.size();
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        int i = 0, index = 0;
        for (Map.Entry<Integer, float[]> entry : fingers.entrySet()) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = entry.getKey();
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = entry.getValue()[0];
            coords[i].y = entry.getValue()[1];
            coords[i].pressure = 1;
            if (entry.getKey() == finger) {
                index = i;
            }
            i++;
        }
        int action = count == 1 ? single : pointerAction | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count, properties,
                coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** The back key: to the dialog when one shows, else to the game. */
    public void back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            View view = graphics.getView();
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        frame();
    }

    /** The Android dialog showing, or null. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public List<Button> dialogButtons() {
        List<Button> buttons = new ArrayList<>();
        collectButtons(dialog().getWindow().getDecorView(), buttons);
        return buttons;
    }

    private static void collectButtons(View view, List<Button> buttons) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Button && ((Button) view).getText().length() > 0) {
            buttons.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectButtons(((ViewGroup) view).getChildAt(i), buttons);
            }
        }
    }

    /** Presses the showing dialog's button number n, counted from 1 as status() lists them. */
    public void pressDialogButton(int n) {
        dialogButtons().get(n - 1).performClick();
        frame();
    }

    /** Left edge of the red, yellow and blue buttons; their zones start 0, 41 and 81 into them. */
    public static final int[] BUTTON_X = {8, 136, 264};
    public static final int BUTTON_Y = 600;

    /** Presses the colour's button (two fingers for a mixed colour) in the zone, then lets go. */
    public void shoot(int type, Lane zone) {
        int[][] mixes = {{0}, {1}, {2}, {0, 1}, {1, 2}, {0, 2}};
        int offset = zone == Lane.Left ? 20 : zone == Lane.Center ? 60 : 100;
        down(0, BUTTON_X[mixes[type][0]] + offset, BUTTON_Y);
        if (mixes[type].length == 2) {
            down(1, BUTTON_X[mixes[type][1]] + offset, BUTTON_Y);
            up(1);
        }
        up(0);
    }

    /** As a player who reads the current tile: its colour, from the zone that brings it on, then 0.2 s. */
    public void hit() {
        Block tile = currentTile();
        shoot(tile.getType(), tile.getColumn() == 1 ? Lane.Right : tile.getColumn() == 2 ? Lane.Left : Lane.Center);
        waitSeconds(0.2);
    }

    /**
     * Runs one step: "wait S", "tap X Y", "hold X Y" (first finger down), "tap2 X Y" (a second
     * finger taps), "release" (first finger up), "back", "dialog N", "hit" (the current tile, as
     * its rules ask).
     */
    public void step(String step) {
        String[] words = step.trim().split("\\s+");
        switch (words[0]) {
            case "wait":
                waitSeconds(Double.parseDouble(words[1]));
                break;
            case "tap":
                tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
                break;
            case "hold":
                down(0, Float.parseFloat(words[1]), Float.parseFloat(words[2]));
                break;
            case "tap2":
                down(1, Float.parseFloat(words[1]), Float.parseFloat(words[2]));
                up(1);
                break;
            case "release":
                up(0);
                break;
            case "back":
                back();
                break;
            case "dialog":
                pressDialogButton(Integer.parseInt(words[1]));
                break;
            case "hit":
                hit();
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    /** The tile at the level's cursor, read without moving it. */
    public Block currentTile() {
        Level level = Level.getInstance();
        int cursor = level.getSize() - level.getRemaining();
        return level.tiles != null && cursor < level.tiles.size ? level.tiles.get(cursor) : null;
    }

    /** What shows now: the game's screen and what Android shows beside it. */
    public String status() {
        StringBuilder out = new StringBuilder(String.format("[%.2f s] %s", frames / 60.0,
                screen().getClass().getSimpleName()));
        GameApp game = game();
        String music = game.mainMusic.isPlaying() ? "main" : game.gameMusic.isPlaying() ? "game"
                : game.gameOverMusic.isPlaying() ? "end" : "none";
        out.append(", music ").append(music);
        if (screen() instanceof PlayScreen) {
            AppState state = AppState.getInstance();
            Block tile = currentTile();
            out.append(String.format(", %s level %d, phase %s, score %d, pins %d, tile %s", state.playMode,
                    state.selectedLevel + 1, state.phase, state.score, Level.getInstance().getRemaining(),
                    tile == null ? "none" : "type " + tile.getType() + " column " + tile.getColumn()));
            if (state.playMode == GameMode.OnePlay) {
                out.append(", shots ").append(state.shots);
            }
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append(" | dialog \"").append(shadowOf(dialog).getTitle()).append("\"");
            List<Button> buttons = dialogButtons();
            for (int i = 0; i < buttons.size(); i++) {
                out.append(" ").append(i + 1).append(":").append(buttons.get(i).getText());
            }
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            out.append(" | toast \"").append(ShadowToast.getTextOfLatestToast()).append("\"");
        }
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            out.append(" | started ").append(intent.getAction()).append(" ").append(intent.getData());
        }
        if (activity.isFinishing()) {
            out.append(" | finishing");
        }
        return out.toString();
    }
}
