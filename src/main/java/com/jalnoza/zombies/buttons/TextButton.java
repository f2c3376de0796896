/*
 * Implements a touch button that draws an atlas image with a centred caption and a faint shadow
 * beneath it, switching image and caption set while pressed or while setStateShow forces it. The
 * constructor builds four Labels, two per state, and derives one font scale from S_WIDTH, which
 * can optionally be fitted to the image width. Touch handling maps coordinates through
 * GameManager, tests them with contains and reports a press, move, release or cancel to the
 * IButtonListener, with lastFingerId binding the button to the pointer that pressed it. Each
 * frame, update advances the AnimMaster and moves every label after it.
 */
package com.jalnoza.zombies.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.zombies.GameManager;
import com.jalnoza.zombies.ProAtlasRegion;
import com.jalnoza.zombies.SoundMaster;
import com.jalnoza.zombies.interfaces.IButton;
import com.jalnoza.zombies.interfaces.IButtonListener;
import com.jalnoza.zombies.tools.AnimMaster;
import com.jalnoza.zombies.tools.AnimValue;

public class TextButton extends InputAdapter implements IButton {
    public final boolean drawDebug = false;

    private boolean isState = false;
    private boolean isStateShow = false;
    public boolean stateDown = false;
    public boolean stateUp = false;
    /**
     * Pointer that currently holds the button, or -1 when it is free; a press or a drag-in claims
     * it only while it is -1, so only one finger owns it at a time.
     */
    private int lastFingerId = -1;
    /**
     * Pointer that may not claim the button by sliding onto it; only touchDragged checks it, so
     * that finger can still press the button directly.
     */
    private int fingerId = -1;
    private float S_WIDTH = 0.7f;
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
    private int dX, dY;
    private Label textLabel_0, textLabel_1, textShadow_0, textShadow_1;
    private float scale;

    public TextButton(ProAtlasRegion texture_0, ProAtlasRegion texture_1, String text, BitmapFont font, float S_WIDTH,  int dX, int dY, boolean scale, int sound_1, int sound_2, AnimMaster animMaster, float posX, float posY, float leftDeltaX, float rightDeltaX, float topDeltaY, float bottomDeltaY, IButtonListener listener) {
        this.listener = listener;
        this.button_0 = texture_0;
        this.button_1 = texture_1;
        this.sound_1 = sound_1;
        this.sound_2 = sound_2;
        this.animM = animMaster;
        this.posX = posX;
        this.posY = posY;
        this.deltaX_L = leftDeltaX;
        this.deltaX_R = rightDeltaX;
        this.deltaY_T = topDeltaY;
        this.deltaY_B = bottomDeltaY;

        // The size comes from the released image and falls back to the pressed one; with neither
        // image it is 1 by 1, which keeps the width used for caption fitting and centring above
        // zero.
        if(button_0 != null){
            width = button_0.originalWidth;
            height = button_0.originalHeight;
        } else if(button_1 != null){
            width = button_1.originalWidth;
            height = button_1.originalHeight;
        } else {
            width = 1;
            height = 1;
        }

        // A fresh AnimMaster is always made at posX, posY; a passed one only lends its animation,
        // speed and pause time, and this button never advances the caller's instance.
        if(animM == null){
            animM = new AnimMaster(posX, posY);
        } else {
            animM = new AnimMaster(animM.getAnim(), animM.getSpeed(), animM.getPauseTime(), posX, posY, width, height);
        }

        this.S_WIDTH = S_WIDTH;
        this.dX = dX;
        this.dY = dY;

        // Both states use opaque white text, while the two shadows share one black style at 30
        // percent alpha.
        Label.LabelStyle textStyle_0 = new Label.LabelStyle(font, new Color(1, 1, 1, 1));
        Label.LabelStyle textStyle_1 = new Label.LabelStyle(font, new Color(1, 1, 1, 1));
        Label.LabelStyle shadowStyle = new Label.LabelStyle(font, new Color(0, 0, 0, 0.3f));
        textLabel_0 = new Label("", textStyle_0);
        // Captions are placed at the image centre shifted by dX and dY; update repeats this same
        // formula every frame so the labels follow the animation.
        textLabel_0.setPosition(animM.getX() + width * 0.5f + dX, animM.getY() + height * 0.5f + dY);
        textLabel_0.setAlignment(Align.center, Align.center);
        textLabel_0.setFontScale(1, 1);
        textLabel_0.setText(text);
        textLabel_1 = new Label("", textStyle_1);
        textLabel_1.setPosition(animM.getX() + width * 0.5f + dX, animM.getY() + height * 0.5f + dY);
        textLabel_1.setAlignment(Align.center, Align.center);
        textLabel_1.setText(text);


        textShadow_0 = new Label("", shadowStyle);
        // Shadows sit 5 units below their captions, using the same centre and offsets.
        textShadow_0.setPosition(animM.getX() + width * 0.5f + dX, animM.getY() + height * 0.5f + dY - 5);
        textShadow_0.setAlignment(Align.center, Align.center);
        textShadow_0.setText(text);
        textShadow_1 = new Label("", shadowStyle);
        textShadow_1.setPosition(animM.getX() + width * 0.5f + dX, animM.getY() + height * 0.5f + dY - 5);
        textShadow_1.setAlignment(Align.center, Align.center);
        textShadow_1.setText(text);

        // Without fitting, S_WIDTH is used directly as the font scale.
        this.scale = S_WIDTH;
        if(scale) {
            float temp_width = 0;
            // Sums the unscaled glyph advances of the caption to get its natural width, so that
            // S_WIDTH becomes the share of the image width the caption spans. With S_WIDTH 0.7,
            // width 200 and advances totalling 140, the scale is 0.7 * 200 / 140 = 1.0. An empty
            // caption leaves the sum at 0, and the float division then gives infinity.
            for(int i = 0; i < textLabel_0.getText().length(); i++) {
                temp_width += textLabel_0.getStyle().font.getData().getGlyph(textLabel_0.getText().charAt(i)).xadvance;
            }
            this.scale = S_WIDTH * width / temp_width;
        }

        textLabel_0.setFontScale(this.scale, this.scale);
        // The pressed caption and its shadow are drawn 5 percent smaller than the released ones,
        // so the text seems to shrink on press.
        textLabel_1.setFontScale(0.95f * this.scale, 0.95f * this.scale);

        textShadow_0.setFontScale(this.scale, this.scale);
        textShadow_1.setFontScale(0.95f * this.scale, 0.95f * this.scale);
    }

    public void setFingerId(int fingerId) {
        this.fingerId = fingerId;
    }

    public void update(float deltaTime){
        animM.update(deltaTime);
        // The labels are not linked to animM, so they are moved to the new animated position on
        // each update.
        textLabel_0.setPosition(animM.getX() + width * 0.5f + dX, animM.getY() + height * 0.5f + dY);
        textLabel_1.setPosition(animM.getX() + width * 0.5f + dX, animM.getY() + height * 0.5f + dY);
        textShadow_0.setPosition(animM.getX() + width * 0.5f + dX, animM.getY() + height * 0.5f + dY - 5);
        textShadow_1.setPosition(animM.getX() + width * 0.5f + dX, animM.getY() + height * 0.5f + dY - 5);
    }

    @Override
    public void present(SpriteBatch batch, float delta, Camera gamecam) {
        update(delta);

        // Caption and shadow are drawn only when the image for the current state exists, and the
        // shadow goes first so the text is painted over it.
        if(isState || isStateShow){
            if(button_1 != null) {
                button_1.draw(batch, animM.getX(), animM.getY());
                textShadow_1.draw(batch, 1f);
                textLabel_1.draw(batch, 1f);
            }
        } else {
            if(button_0 != null) {
                button_0.draw(batch, animM.getX(), animM.getY());
                textShadow_0.draw(batch, 1f);
                textLabel_0.draw(batch, 1f);
            }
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
        // Inclusive box around the animated image position, not around the caption, widened by the
        // four margins; with x 100, width 80, deltaX_L 10 and deltaX_R 5, x values from 90 to 185
        // hit.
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
        // The labels are not moved here; the next update call places them at the rebuilt
        // animation's position.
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
