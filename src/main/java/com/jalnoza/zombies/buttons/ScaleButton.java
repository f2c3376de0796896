/*
 * Implements a touch button drawn from one of two atlas regions, with the second shown while it is
 * pressed or while setStateShow forces it on. As an InputAdapter, touchDown, touchDragged and
 * touchUp map coordinates through GameManager, test them with contains and report a press, move,
 * release or cancel to the IButtonListener. lastFingerId binds the button to the one pointer that
 * pressed it. The position comes from an AnimMaster rebuilt in the constructor and in setPosition,
 * and present advances it once per call.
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

public class ScaleButton extends InputAdapter implements IButton {
    public final boolean drawDebug = false;

    private boolean isState = false;
    private boolean isStateShow = false;
    public boolean stateDown = false;
    public boolean stateUp = false;
    /**
     * Pointer that currently holds the button, or -1 when it is free; a press or a drag-in claims
     * it only while it is -1, so a second finger cannot take it over.
     */
    private int lastFingerId = -1;
    /**
     * Pointer that may not claim the button by sliding onto it; only touchDragged checks it, so
     * that finger can still press the button directly.
     */
    private int fingerId = -1;
    private long saveTime = 0;
    /**
     * Milliseconds that must pass after a played sound before another one plays; a press sounding
     * at 1000 followed by a drag out at 1200 stays silent, since 200 is not over 300.
     */
    private final int DELTA_TIME = 300;

    private ShapeRenderer shapeRenderer;

    private IButtonListener listener;
    private ProAtlasRegion button_0, button_1;
    private int sound_1, sound_2;
    private AnimMaster animM;
    private float posX, posY;
    private float deltaX_L, deltaX_R, deltaY_T, deltaY_B;
    private int width, height;

    public ScaleButton(ProAtlasRegion texture_0, ProAtlasRegion texture_1 , int sound_1, int sound_2, AnimMaster animMaster, float posX, float posY, float deltaL_X, float deltaR_X, float delta_Y, float delta_B, IButtonListener listener) {
        this.listener = listener;
        button_0 = texture_0;
        button_1 = texture_1;
        this.sound_1 = sound_1;
        this.sound_2 = sound_2;
        animM = animMaster;
        this.posX = posX;
        this.posY = posY;
        this.deltaX_L = deltaL_X;
        this.deltaX_R = deltaR_X;
        this.deltaY_T = delta_Y;
        this.deltaY_B = delta_B;

        // The hit box takes its size from the released image and falls back to the pressed one;
        // with neither image, width and height are 0 and only the four margins make up the hit
        // area.
        if(button_0 != null){
            width = button_0.originalWidth;
            height = button_0.originalHeight;
        } else if(button_1 != null){
            width = button_1.originalWidth;
            height = button_1.originalHeight;
        } else {
            width = 0;
            height = 0;
        }

        // A fresh AnimMaster is always made at posX, posY; a passed one only lends its animation,
        // speed and pause time, and this button never advances the caller's instance.
        if(animM == null){
            animM = new AnimMaster(posX, posY);
        } else {
            animM = new AnimMaster(animM.getAnim(), animM.getSpeed(), animM.getPauseTime(), posX, posY, width, height);
        }
    }

    public void setFingerId(int fingerId) {
        this.fingerId = fingerId;
    }

    public void update(float deltaTime){
        animM.update(deltaTime);
    }

    @Override
    public void present(SpriteBatch batch, float delta, Camera gamecam) {
        // Advancing the animation here ties its progress to the frames in which the button is
        // drawn.
        update(delta);
        if(isState || isStateShow){
            if(button_1 != null) button_1.draw(batch, animM.getX(), animM.getY(), 0.75f, 0.75f, 0);
        } else {
            if(button_0 != null) button_0.draw(batch,  animM.getX(), animM.getY(), 0.75f, 0.75f, 0);
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        boolean result = true;
        screenX = GameManager.getMaxScreenX(screenX);
        screenY = GameManager.getMaxScreenY(screenY);
        int touchedFinger = pointer;

        // Returning true only when this press is taken marks the event as handled; presses outside
        // the box, or while another pointer holds the button, pass on.
        if (contains(screenX, screenY) && lastFingerId == -1) {
            isState = true;
            lastFingerId = touchedFinger;
            if(sound_1 != -1 && (System.currentTimeMillis() - saveTime) > DELTA_TIME){
                SoundMaster.S.play(sound_1);
                saveTime = System.currentTimeMillis();
            }
            listener.onTouthDown();
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        screenX = GameManager.getMaxScreenX(screenX);
        screenY = GameManager.getMaxScreenY(screenY);
        int touchedFinger = pointer;

        // There are three cases: the owning finger moving inside, any finger except fingerId
        // entering a free button, and the owning finger leaving, which frees the button and calls
        // offState rather than onTouthUp. Drags always return false, so other processors still see
        // them.
        if (contains(screenX, screenY) && lastFingerId == touchedFinger) {
            listener.onTouthMoved();
        } else if (contains(screenX, screenY) && lastFingerId == -1 && touchedFinger != fingerId) {
            isState = true;
            lastFingerId = touchedFinger;
            if(sound_1 != -1 && (System.currentTimeMillis() - saveTime) > DELTA_TIME){
                SoundMaster.S.play(sound_1);
                saveTime = System.currentTimeMillis();
            }
            listener.onTouthMoved();
        } else if (!contains(screenX, screenY) && lastFingerId == touchedFinger) {
            isState = false;
            lastFingerId = -1;
            if(sound_1 != -1 && (System.currentTimeMillis() - saveTime) > DELTA_TIME){
                SoundMaster.S.play(sound_1);
                saveTime = System.currentTimeMillis();
            }
            listener.offState();
        }

        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        boolean result = false;
        screenX = GameManager.getMaxScreenX(screenX);
        screenY = GameManager.getMaxScreenY(screenY);
        int touchedFinger = pointer;

        // Only the owning finger lifting inside counts as a click; it plays sound_2, calls
        // onTouthUp and returns true.
        if (contains(screenX, screenY) && lastFingerId == touchedFinger) {
            isState = false;
            lastFingerId = -1;
            if(sound_2 != -1 && (System.currentTimeMillis() - saveTime) > DELTA_TIME){
                SoundMaster.S.play(sound_2);
                saveTime = System.currentTimeMillis();
            }
            listener.onTouthUp();
            result = true;
        } else if (lastFingerId == touchedFinger) {
            // Lifted outside without a drag out reaching this button: released as a drag out leaves it.
            isState = false;
            lastFingerId = -1;
            listener.offState();
        }
        return result;
    }

    public boolean contains(int x, int y) {
        // Inclusive box around the animated position, widened by the four margins; with x 100,
        // width 80, deltaX_L 10 and deltaX_R 5, x values from 90 to 185 hit.
        return x >= animM.getX() - deltaX_L &&
                x <= animM.getX() + width + deltaX_R &&
                y >= animM.getY() - deltaY_B &&
                y <= animM.getY() + height + deltaY_T;
    }

    /**
     * Changes only the drawn state; lastFingerId, and so which pointer owns the button, stays as
     * it is.
     */
    public void setState(boolean state){
        isState = state;
    }

    public boolean getState(){
        return isState;
    }

    public void setStateShow(boolean state){
        isStateShow = state;
    }

    public boolean getStateShow(){
        return isStateShow;
    }

    /**
     * Drawing and hit tests read the position from animM, so it is rebuilt at the new position as
     * the constructor builds it; an entry animation still running heads there.
     */
    public void setPosition(float x, float y){
        posX = x;
        posY = y;
        animM = animM.getAnim() == null ? new AnimMaster(posX, posY)
                : new AnimMaster(animM.getAnim(), animM.getSpeed(), animM.getPauseTime(), posX, posY, width, height);
    }

    @Override
    public InputAdapter getInputAdapter() {
        return this;
    }

    @Override
    public void setAnim(AnimValue anim, float speed, float pauseTime) {
        animM.setAnim(anim, speed, pauseTime);
    }

}
