/*
 * Builds SignPopup, InfoPopup, TextSignButton, LabelAngle, LabelAnim and showFPS in one runnable
 * posted to Gdx.app. The runnable draws each of them into a new SpriteBatch and logs one Google
 * message, and the test thread waits for done before checking what it left behind. Arrays of one
 * element carry the built objects out of the lambda. A throwable inside the runnable is kept in
 * failure and rethrown, because on the render thread it would not fail the test by itself.
 */
package com.jalnoza.zombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.zombies.buttons.TextSignButton;
import com.jalnoza.zombies.interfaces.IButtonListener;
import com.jalnoza.zombies.interfaces.IPopup;
import com.jalnoza.zombies.popups.InfoPopup;
import com.jalnoza.zombies.popups.SignPopup;
import com.jalnoza.zombies.tools.AnimMaster;
import com.jalnoza.zombies.tools.AnimValue;
import com.jalnoza.zombies.tools.LabelAngle;
import com.jalnoza.zombies.tools.LabelAnim;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import standin.Device;

/** Parts that no screen creates yet, built and drawn on the GL thread with the game's resources. */
@RunWith(RobolectricTestRunner.class)
public class UnusedPartsTest {
    /**
     * A listener that ignores every event, so the popups can be built with no screen to react to
     * them.
     */
    private static final IPopup NO_POPUP = new IPopup() {
        @Override public void onEvent(int num) {}
        @Override public void onBtn1() {}
        @Override public void onBtn2() {}
        @Override public void onBtn3() {}
    };
    /**
     * Ignores every touch, for the same reason.
     */
    private static final IButtonListener NO_BUTTON = new IButtonListener() {
        @Override public void onTouthDown() {}
        @Override public void onTouthMoved() {}
        @Override public void onTouthUp() {}
        @Override public void offState() {}
    };

    @Test
    public void partsNoScreenCreatesBuildAndDraw() {
        try (Device device = Phone.launch()) {
            GameManager gm = device.game();
            Resources res = gm.getResources();
            AtomicReference<Throwable> failure = new AtomicReference<>();
            AtomicBoolean done = new AtomicBoolean(), animEnded = new AtomicBoolean();
            SignPopup[] sign = new SignPopup[1];
            InfoPopup[] info = new InfoPopup[1];
            showFPS[] fps = new showFPS[1];
            Gdx.app.postRunnable(() -> {
                try {
                    InputMultiplexer input = new InputMultiplexer();
                    sign[0] = new SignPopup(gm, input, NO_POPUP);
                    sign[0].openPopup(Language.POPUP_SIGN_IN_A);
                    info[0] = new InfoPopup(gm, input, NO_POPUP);
                    info[0].openPopup(Language.LOCK_ARCADE);
                    TextSignButton button = new TextSignButton(res.texBtn3[0], res.texBtn3[1], Language.SIGN_IN, Language.SIGN_OUT,
                            gm.getFont(1), 0.8f, 0, 0, 0, 0, new AnimMaster(AnimValue.NONE, 1800, 0), 100, 100, 0, 0, 0, 0, true, NO_BUTTON);
                    Label.LabelStyle style = new Label.LabelStyle(gm.getFont(0), Color.WHITE);
                    LabelAngle angled = new LabelAngle(Language.LEVEL, style, 30);
                    LabelAnim animated = new LabelAnim(Language.SCORE, style);
                    // The end callback sets animEnded, which stops the draw loop below and is
                    // asserted afterwards.
                    animated.setAnimScale(1.5f, SoundMaster.SOUND_CLICK, () -> animEnded.set(true));
                    fps[0] = new showFPS(gm.getFont(1), 20, 1000);
                    SpriteBatch batch = new SpriteBatch();
                    batch.begin();
                    // 0.016 s is the time passed to each part, about one frame at 60 fps.
                    sign[0].present(batch, 0.016f);
                    info[0].present(batch, 0.016f);
                    button.present(batch, 0.016f, gm.getCamera());
                    angled.draw(batch, 1);
                    // Draws up to 1000 frames, stopping once the scale animation has ended; the
                    // test fails if it has not ended within them.
                    for (int i = 0; i < 1000 && !animEnded.get(); i++) animated.draw(batch, 1);
                    fps[0].draw(batch);
                    batch.end();
                    // The later assertion expects this in the log as "-----Google: RC_SIGNED:
                    // player1".
                    GoogleData.logGoogleMessage(GoogleData.RC_SIGNED, "player1");
                } catch (Throwable t) {
                    failure.set(t);
                }
                // Set after the catch, so the wait ends even when building or drawing threw.
                done.set(true);
            });
            device.await("the parts to draw", 5, done::get);
            // Wraps the render thread's throwable, so its own stack trace shows in the failure.
            if (failure.get() != null) throw new AssertionError(failure.get());
            assertTrue(sign[0].getState());
            assertTrue(info[0].getState());
            assertEquals(Language.LOCK_ARCADE, Phone.<Label>field(info[0], "textPopup").getText().toString());
            assertTrue(animEnded.get());
            // The fps label's text must begin with "fps : ", which shows that draw filled it in.
            assertTrue(Phone.<Label>field(fps[0], "textFps").getText().toString().startsWith("fps : "));
            assertTrue(Phone.logs("com.jalnoza.zombies").contains("-----Google: RC_SIGNED: player1"));
        }
    }
}
