/*
 * Shared helpers that start the app with its statics reset, settle it in the menu, pause and
 * resume it, and play the three games with scripted moves. playUntil repeats a move such as
 * cutRows, tapCells or cutRunner, each placed by the static step counter, until open reports the
 * named popup showing. field and open reach private scene state by reflection, and Messages
 * records Play Games messages for the tests.
 */
package com.jalnoza.zombies;

import com.jalnoza.zombies.scenes.MainScene;
import com.jalnoza.zombies.scenes.PreloaderScene;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import standin.Device;

/** What the tests share: the launch into the menu, and screen pixels of the controls. */
final class Phone {
    // Main menu, at screen pixels of the 600x1024 screen
    static final float[] SURVIVAL = {300, 554}, SLIDE = {300, 649}, SMASH = {300, 754}, SETTINGS = {301, 958};
    // Exit, rate and game-over popups
    static final float[] EXIT_YES = {175, 594}, EXIT_NO = {420, 594}, RATE_YES = {420, 594}, RATE_LATER = {175, 594};
    static final float[] GO_RESTART = {195, 572}, GO_MENU = {395, 576};
    // Pause button of the games, and the buttons of the pause popup
    static final float[] PAUSE = {540, 64}, RESUME = {301, 414}, RESTART = {301, 534}, MENU = {301, 654};

    private Phone() {}

    /**
     * Starts the app as in a new process: the game's statics, which Robolectric keeps from one
     * test to the next, start as a new process has them.
     */
    static Device start() {
        ManagerResources.pause = false;
        ManagerResources.resume = false;
        Data.GAME_PAUSE = false;
        Data.openRoom = false;
        AdsData.IS_HOUSE_ADS = false;
        AdsData.IS_BAD_IMAGE = false;
        AdsData.ADS_APP_PACKAGE = "";
        GoogleData.isSigned = false;
        GoogleData.VARIANT = 1;
        return Device.start();
    }

    /** Skips the preloader's wait with a tap once it counts taps. */
    static Device skipPreloader(Device device) {
        device.awaitScene(PreloaderScene.class, 20);
        device.pass(0.5);
        device.tap(300, 500);
        return device;
    }

    /** Starts the app, skips the preloader's wait and waits for the settled menu. */
    static Device launch() {
        Device device = skipPreloader(start());
        device.awaitScene(MainScene.class, 30);
        device.pass(2.5);
        return device;
    }

    /** The app goes to the background; the game pauses on its GL thread soon after. */
    static void pause(Device device) {
        device.controller.pause();
        // The pause happens on the GL thread, so the flag is polled rather than read at once.
        device.await("the game to pause", 5, () -> ManagerResources.pause);
    }

    /** The app comes back and has focus; the game restores its assets first. */
    static void resume(Device device) {
        device.controller.resume();
        // Focus is given only once the restore flag has cleared, which keeps the order of restore
        // first, then focus.
        device.await("the restore to finish", 10, () -> !ManagerResources.resume);
        device.controller.windowFocusChanged(true);
    }

    static void tap(Device device, float[] at) {
        device.tap(at[0], at[1]);
    }

    /**
     * Only ever incremented, so each scripted move goes on from where the last one stopped, across
     * calls and across tests.
     */
    private static int step;

    /**
     * Plays one move after another until the scene's named popup has shown, which is watched for
     * while the moves run, so a popup that opens and closes within one move is seen too.
     */
    static void playUntil(Device device, String popup, double seconds, java.util.function.Consumer<Device> move) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        boolean[] seen = {false};
        device.watcher = () -> seen[0] |= open(device, popup);
        try {
            while (!seen[0]) {
                if (System.nanoTime() > end) {
                    throw new AssertionError("timed out playing until " + popup + " in " + device.scene()
                            + ", paused " + Data.GAME_PAUSE + ", level " + field(device.scene(), "level"));
                }
                move.accept(device);
            }
        } finally {
            device.watcher = null;
        }
    }

    /** Slide: a cut along the next row of the grid. */
    static void cutRows(Device device) {
        // Rows cycle from 0 to 4: row 0 gives y = 1024 - 213 = 811 and row 4 gives 1024 - 853 =
        // 171, and the drag spans almost the full 600-pixel width.
        float y = 1024 - (126 + 160 * (step++ % 5) + 87);
        device.drag(10, y, 590, y, 8);
    }

    /** Smash: a tap on the next cell of the 5,4,5,4,5 grid. */
    static void tapCells(Device device) {
        int cell = step++ % 23, row = 0;
        while (cell >= (row % 2 == 0 ? 5 : 4)) cell -= row++ % 2 == 0 ? 5 : 4;
        int cells = row % 2 == 0 ? 5 : 4;
        // Rows are centred, so for that 4-cell row x = 2 * 110 + (600 - 330) / 2 = 355, and y =
        // 1024 - 373 = 651.
        device.tap(cell * 110 + (600 - (cells - 1) * 110) / 2, 1024 - (126 + 160 * row + 87));
    }

    /** Survival: a cut across one runner on screen, a zombie or a person, or a short wait when none runs. */
    static void cutRunner(Device device, boolean person) {
        // An open tutorial popup is tapped away before any cut.
        if (open(device, "mTutorialPopup")) device.tap(300, 500);
        // The loop works on a copy of the scene's list, not on the list itself.
        java.util.List<com.jalnoza.zombies.objects.Zombie> runners = new java.util.ArrayList<>(field(device.scene(), "arrZombie"));
        for (com.jalnoza.zombies.objects.Zombie z : runners) {
            // Ids 6 and 7 count as persons and all others as zombies; only live runners of the
            // wanted kind with y between 200 and 850 are aimed at.
            boolean isPerson = z.getId() >= 6 && z.getId() < 8;
            if (z.getDeath() || isPerson != person || z.getY() > 850 || z.getY() < 200) continue;
            // A zombie is only aimed at with no person near enough for the cut to take too.
            if (!person && runners.stream().anyMatch(o -> o.getId() >= 6 && o.getId() < 8 && !o.getDeath()
                    && Math.abs(o.getY() - z.getY()) < 150 && Math.abs(o.getX() - z.getX()) < 250)) continue;
            // Screen coordinates of the cut, with fixed offsets from the runner's position; the
            // drag is 140 pixels wide and made in 4 steps.
            float x = z.getX() + z.getWidth() / 2f - 84, y = 1024 - (z.getY() + 80);
            device.drag(x - 70, y, x + 70, y, 4);
            return;
        }
        // With nothing to cut, a 0.2-second pass lets the game go on before the next try.
        device.pass(0.2);
    }

    /** Between the activity and the game: records each Play Games message and hands it on. */
    static final class Messages implements com.jalnoza.zombies.interfaces.IGlobalResolver {
        final java.util.List<String> received = new java.util.concurrent.CopyOnWriteArrayList<>();
        private final GameManager game;

        Messages(Device device) {
            this(device.activity);
        }

        Messages(AndroidActivity activity) {
            // The activity's application listener becomes the game every message is handed on to,
            // and setGlobal makes the activity send its messages here.
            game = (GameManager) activity.getApplicationListener();
            activity.setGlobal(this);
        }

        boolean has(int code, String data) {
            // Matches the exact text, so has(code, "0") finds only data 0, not a longer data
            // string that starts with 0.
            return received.contains(code + " " + data);
        }

        @Override public void onDestroy() { game.onDestroy(); }
        @Override public void setWebImage(com.badlogic.gdx.graphics.Pixmap pixmap) { game.setWebImage(pixmap); }
        @Override public void adsMessage(int code, String data) { game.adsMessage(code, data); }
        @Override public void globalMessage(String text) { game.globalMessage(text); }

        @Override
        public void googleMessage(int code, String data) {
            received.add(code + " " + data);
            game.googleMessage(code, data);
        }
    }

    /** The messages a stand-in logged under its tag. */
    static java.util.List<String> logs(String tag) {
        java.util.List<String> messages = new java.util.ArrayList<>();
        for (org.robolectric.shadows.ShadowLog.LogItem log : org.robolectric.shadows.ShadowLog.getLogsForTag(tag)) messages.add(log.msg);
        return messages;
    }

    /** How many of them start with the given words. */
    static long logged(String tag, String start) {
        return logs(tag).stream().filter(message -> message.startsWith(start)).count();
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            // Searches the runtime class and then each superclass, so private fields declared
            // higher up are found; a subclass field hides one of the same name.
            for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getName().equals(name)) {
                        f.setAccessible(true);
                        return (T) f.get(owner);
                    }
                }
            }
            throw new NoSuchFieldException(name);
        } catch (ReflectiveOperationException e) {
            // A missing field ends as an AssertionError; a wrong target type shows up as a
            // ClassCastException where the caller assigns the result.
            throw new AssertionError(e);
        }
    }

    /** Whether the scene's popup in the named field is showing. */
    static boolean open(Device device, String popup) {
        Object scene = device.scene();
        try {
            // A missing field or getState method answers false, so open can be polled on scenes
            // without such a popup.
            Method state = field(scene, popup).getClass().getMethod("getState");
            return (Boolean) state.invoke(field(scene, popup));
        } catch (ReflectiveOperationException | AssertionError e) {
            return false;
        }
    }
}
