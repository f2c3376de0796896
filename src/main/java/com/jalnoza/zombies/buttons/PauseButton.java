/*
 * Draws a two-texture button that shows its pressed texture only while a pointer holds it, and
 * turns pointer events into listener callbacks. The constructor takes its size from the first
 * texture given and rebuilds the AnimMaster at the start position; present() advances the
 * AnimMaster and draws at its position. touchDown claims the button for one pointer in
 * lastFingerId. Dragging that pointer out, or lifting it, frees the button again. Sounds share a
 * 300 ms throttle across all three handlers.
 */
package com.jalnoza.zombies.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.jalnoza.zombies.GameManager;
import com.jalnoza.zombies.ProAtlasRegion;
import com.jalnoza.zombies.SoundMaster;
import com.jalnoza.zombies.interfaces.IButton;
import com.jalnoza.zombies.interfaces.IButtonListener;
import com.jalnoza.zombies.tools.AnimMaster;
import com.jalnoza.zombies.tools.AnimValue;

public class PauseButton extends InputAdapter implements IButton {
    private IButtonListener listener;

    private ProAtlasRegion button_0, button_1;
    private int sound_1, sound_2;

    private AnimMaster animM;

    /**
     * True only while the owning pointer holds the button inside the hit area.
     */
    private boolean isState = false;
    private boolean isStateShow = false;
    /**
     * Pointer that owns the current press, or -1 when free.
     */
    private int lastFingerId = -1;
    /**
     * Set through setFingerId, but no handler in this class reads it.
     */
    private int fingerId = -1;

    /**
     * Time in ms of the last sound played; a sound closer than DELTA_TIME to it is skipped.
     */
    private long saveTime = 0;
    private final int DELTA_TIME = 300;

    public final boolean drawDebug = false;
    private ShapeRenderer shapeRenderer;

    private float posX, posY;
    private float deltaX_L, deltaX_R, deltaY_T, deltaY_B;

    private int width, height;

    public boolean stateDown, stateUp;

    /**
     * The four deltas widen the hit area past the texture edges: left, right, top and bottom in
     * that order.
     */
    public PauseButton(ProAtlasRegion tex_0, ProAtlasRegion tex_1, int sound_1, int sound_2,
                       AnimMaster anim, float startX, float startY, float deltaX0, float deltaX1,
                       float deltaY0, float deltaY1, IButtonListener listener) {

        this.listener = listener;
        this.button_0 = tex_0;
        this.button_1 = tex_1;
        this.sound_1 = sound_1;
        this.sound_2 = sound_2;
        this.animM = anim;

        posX = startX;
        posY = startY;
        deltaX_L = deltaX0;
        deltaX_R = deltaX1;
        deltaY_T = deltaY0;
        deltaY_B = deltaY1;

        // размер кнопки
        if (button_0 != null) {
            width = button_0.originalWidth;
            height = button_0.originalHeight;
        } else if (button_1 != null) {
            width = button_1.originalWidth;
            height = button_1.originalHeight;
        } else {
            // With no texture the size is 0, so the hit area is only the margin rectangle around
            // the position.
            width = 0;
            height = 0;
        }

        if (animM == null) {
            animM = new AnimMaster(posX, posY);
        } else {
            // A fresh AnimMaster keeps the caller's animation, speed and pause but uses this
            // button's position and size.
            animM = new AnimMaster(animM.getAnim(), animM.getSpeed(), animM.getPauseTime(), posX, posY, width, height);
        }
    }

    public void setFingerId(int id) {
        fingerId = id;
    }

    public void update(float deltaTime) {
        animM.update(deltaTime);
    }

    @Override
    public void present(SpriteBatch batch, float deltaTime, Camera camera) {

        update(deltaTime);
        // The pressed texture shows while held or while setStateShow(true) forces it; a null
        // texture draws nothing for that state.
        if (isState == false && isStateShow == false) {

            if (button_0 != null) {
                button_0.draw(batch, animM.getX(), animM.getY());

            }
        } else {

            if (button_1 != null) {
                button_1.draw(batch, animM.getX(), animM.getY());

            }

        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Screen coordinates are mapped through GameManager before the hit test, the same as in
        // each handler.
        int touthX = GameManager.getMaxScreenX(screenX);
        int touthY = GameManager.getMaxScreenY(screenY);
        int touthId = pointer;

        // Only a free button can be pressed; a second pointer landing on it while held is ignored.
        if (contains(touthX, touthY) && lastFingerId == -1) {
            isState = true;
            lastFingerId = touthId;
            // Example: a sound at 1000 ms silences a press at 1250 ms but not one at 1301 ms; a
            // sound id of -1 means no sound.
            if (sound_1 != -1 && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundMaster.S.play(sound_1); // save time and sound
                saveTime = System.currentTimeMillis();
            }
            listener.onTouthDown();
            // The touch is reported as used only when it pressed this button.
            return true;
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        int touthX = GameManager.getMaxScreenX(screenX);
        int touthY = GameManager.getMaxScreenY(screenY);
        int touthId = pointer;

        // скользнул палец и он не попал на наши баттоны
        if (!contains(touthX, touthY) && lastFingerId == touthId) {
            isState = false;
            lastFingerId = -1;
            if (sound_1 != -1 && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundMaster.S.play(sound_1); // save time and sound
                saveTime = System.currentTimeMillis();
            }
            listener.offState();
        }

        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        int touthX = GameManager.getMaxScreenX(screenX);
        int touthY = GameManager.getMaxScreenY(screenY);
        int touthId = pointer;
        // A release inside by the owner always clears the pressed state, so the button springs
        // back.
        if (contains(touthX, touthY) && lastFingerId == touthId) {
            isState = false;
            lastFingerId = -1;
            if (sound_2 != -1 && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundMaster.S.play(sound_2); // save time and sound
                saveTime = System.currentTimeMillis();
            }
            // onTouthUp fires only for a release inside the hit area.
            listener.onTouthUp();
            return true;
        } else if (lastFingerId == touthId) {
            // Lifted outside without a drag out reaching this button: released as a drag out leaves it.
            isState = false;
            lastFingerId = -1;
            listener.offState();
        }
        // A release outside still returns false, even after it frees the button.
        return false;
    }

    @Override
    public InputAdapter getInputAdapter() {
        return this;
    }

    /**
     * Example: animM at (40, 40), width 64, with 8-pixel margins all round, accepts x and y from
     * 32 to 112 inclusive.
     */
    public boolean contains(int touthX, int touthY) {
        return (touthX >= animM.getX() - deltaX_L && touthX <= animM.getX() + deltaX_R + width
                && touthY >= animM.getY() - deltaY_B && touthY <= animM.getY() + deltaY_T + height);
    }

    @Override
    public void setAnim(AnimValue anim, float speed, float pauseTime) {
        animM.setAnim(anim, speed, pauseTime);
    }

    public void setState(boolean state) {
        isState = state;
    }

    public boolean getState() {
        return isState;
    }

    public void setStateShow(boolean state) {
        isStateShow = state;
    }

    public boolean getStateShow() {
        return isStateShow;
    }

    /**
     * Drawing and hit tests read the position from animM, so it is rebuilt at the new position as
     * the constructor builds it; an entry animation still running heads there.
     */
    public void setPosition(float startX, float startY) {

        this.posX = startX;
        this.posY = startY;
        animM = animM.getAnim() == null ? new AnimMaster(posX, posY)
                : new AnimMaster(animM.getAnim(), animM.getSpeed(), animM.getPauseTime(), posX, posY, width, height);

    }

}
