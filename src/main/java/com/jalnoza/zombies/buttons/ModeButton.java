/*
 * Draws a text-labelled mode button with idle, pressed and lock textures, and turns pointer events
 * into listener callbacks. The constructor fixes the size from the first texture it is given,
 * rebuilds the AnimMaster at the start position, and sizes four labels. Each present() call runs
 * update(), which moves the labels to the AnimMaster position, then draws either the idle or the
 * pressed texture with its shadow and label. A single owning pointer in lastFingerId links
 * touchDown, touchDragged and touchUp. Without a lock the button stays pressed after release until
 * setState(false).
 */
package com.jalnoza.zombies.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.zombies.GameManager;
import com.jalnoza.zombies.ProAtlasRegion;
import com.jalnoza.zombies.SoundMaster;
import com.jalnoza.zombies.interfaces.IButton;
import com.jalnoza.zombies.interfaces.IModeButtonListener;
import com.jalnoza.zombies.tools.AnimMaster;
import com.jalnoza.zombies.tools.AnimValue;

public class ModeButton extends InputAdapter implements IButton {
	private IModeButtonListener listener;

	private ProAtlasRegion button_0, button_1, texLock;
	private int sound_1, sound_2;

	private AnimMaster animM;

	/**
	 * True from the moment an owning pointer presses until it drags out or lifts outside, and
	 * without a lock also after a release inside.
	 */
	private boolean isState = false;
	/**
	 * Set from outside to force the pressed texture and labels whatever isState holds.
	 */
	private boolean isStateShow = false;
	/**
	 * When set, present() draws texLock over the button, and a release inside clears isState so
	 * the button does not stay pressed.
	 */
	public boolean isLock = false;
	/**
	 * Pointer that owns the current press, or -1 when free; only one pointer can own the button at
	 * a time.
	 */
	private int lastFingerId = -1;
	private int fingerId = -1;// pointer that cannot press the button by sliding onto it

	/**
	 * Replaced by the constructor's scaleW; it is the text scale when isScale is false and the
	 * share of the button width when it is true.
	 */
	private float S_WIDTH = 0.7f; // scale string
	/**
	 * Time in ms of the last sound played; any sound within DELTA_TIME of it is skipped.
	 */
	private long saveTime = 0;
	private final int DELTA_TIME = 300;

	public final boolean drawDebug = false;
	private ShapeRenderer shapeRenderer;

	private float posX, posY;
	/**
	 * Hit-area margins outside the texture: left and right on x, top and bottom on y, used only by
	 * contains().
	 */
	private float deltaX_L, deltaX_R, deltaY_T, deltaY_B;

	private int width, height;
	/**
	 * Offset of the label centre from the button centre.
	 */
	private int dX, dY;
	/**
	 * The _0 labels go with the idle texture and the _1 labels with the pressed one; the shadows
	 * share style_2.
	 */
	private Label textLabel_0, textLabel_1, textShadow_0, textShadow_1;
	private float scale;

	public boolean stateDown, stateUp;

	public ModeButton(ProAtlasRegion tex_0, ProAtlasRegion tex_1, ProAtlasRegion tex_Lock, String text, BitmapFont font,
			float scaleW, int dX, int dY, boolean isScale, int sound_1, int sound_2, AnimMaster anim, float startX,
			float startY, float deltaX0, float deltaX1, float deltaY0, float deltaY1, IModeButtonListener listener) {

		this.listener = listener;

		this.button_0 = tex_0;
		this.button_1 = tex_1;
		this.texLock = tex_Lock;
		this.sound_1 = sound_1;
		this.sound_2 = sound_2;
		this.animM = anim;

		posX = startX;
		posY = startY;
		deltaX_L = deltaX0;
		deltaX_R = deltaX1;
		deltaY_T = deltaY0;
		deltaY_B = deltaY1;

		// Button size
		if (button_0 != null) {
			// Size comes from the idle texture, else the pressed one; with neither, a 1x1 size
			// keeps the label and hit maths defined.
			width = button_0.originalWidth;
			height = button_0.originalHeight;
		} else if (button_1 != null) {
			width = button_1.originalWidth;
			height = button_1.originalHeight;
		} else {
			width = 1;
			height = 1;
		}
		if (animM == null) {
			animM = new AnimMaster(posX, posY);
		} else {
			// A fresh AnimMaster keeps the caller's animation, speed and pause but uses this
			// button's position and size, so the instance passed in is not moved.
			animM = new AnimMaster(animM.getAnim(), animM.getSpeed(), animM.getPauseTime(), posX, posY, width, height);
		}
		S_WIDTH = scaleW;

		this.dX = dX;
		this.dY = dY;

		// text label
		LabelStyle style_0 = new LabelStyle(font, new Color(1, 1, 1, 1));
		LabelStyle style_1 = new LabelStyle(font, new Color(1, 1, 1, 1));
		// Black at 30% alpha, drawn 5 pixels below the text as a shadow.
		LabelStyle style_2 = new LabelStyle(font, new Color(0, 0, 0, 0.3f));

		textLabel_0 = new Label("", style_0);
		// Label origin is the button centre plus (dX, dY); update() repeats this every frame.
		textLabel_0.setPosition(animM.getX() + width * 0.5f + dX, animM.getY() + height * 0.5f + dY);
		textLabel_0.setAlignment(Align.center, Align.center);
		textLabel_0.setFontScale(1.0f, 1.0f);
		textLabel_0.setText(text);

		textLabel_1 = new Label("", style_1);
		textLabel_1.setPosition(animM.getX() + width * 0.5f + dX, animM.getY() + height * 0.5f + dY);
		textLabel_1.setAlignment(Align.center, Align.center);
		textLabel_1.setText(text);

		textShadow_0 = new Label("", style_2);
		textShadow_0.setPosition(animM.getX() + width * 0.5f + dX, animM.getY() + height * 0.5f + dY - 5);
		textShadow_0.setAlignment(Align.center, Align.center);
		textShadow_0.setText(text);

		textShadow_1 = new Label("", style_2);
		textShadow_1.setPosition(animM.getX() + width * 0.5f + dX, animM.getY() + height * 0.5f + dY - 5);
		textShadow_1.setAlignment(Align.center, Align.center);
		textShadow_1.setText(text);

		// scale text label
		scale = S_WIDTH;
		// Fits the text to a share of the button: the glyph advances of the text are summed at
		// font scale 1.
		if (isScale) {
			float size = 0;
			for (int i = 0; i < textLabel_0.getText().length(); i++) {
				size += textLabel_0.getStyle().font.getData().getGlyph(textLabel_0.getText().charAt(i)).xadvance;
			}
			// Example: width 200, scaleW 0.7, advances summing to 140 give scale 0.7 * 200 / 140 =
			// 1.0.
			scale = S_WIDTH * width / size;
		}
		textLabel_0.setFontScale(scale, scale);
		// The pressed label and its shadow are drawn at 95% of the idle scale.
		textLabel_1.setFontScale(scale * 0.95f, scale * 0.95f);
		textShadow_0.setFontScale(scale, scale);
		textShadow_1.setFontScale(scale * 0.95f, scale * 0.95f);
	}

	public void setFingerId(int id) {
		fingerId = id;
	}

	public void setLock(boolean isLock) {
		this.isLock = isLock;
	}

	public void update(float deltaTime) {
		animM.update(deltaTime);
		// Labels follow the AnimMaster position so that they move with the button while it
		// animates.
		textLabel_0.setPosition(animM.getX() + width * 0.5f + dX, animM.getY() + height * 0.5f + dY);
		textLabel_1.setPosition(animM.getX() + width * 0.5f + dX, animM.getY() + height * 0.5f + dY);
		// shadows sit 5 pixels below the text
		textShadow_0.setPosition(animM.getX() + width * 0.5f + dX, animM.getY() + height * 0.5f + dY - 5);
		textShadow_1.setPosition(animM.getX() + width * 0.5f + dX, animM.getY() + height * 0.5f + dY - 5);
	}

	@Override
	public void present(SpriteBatch batch, float deltaTime, Camera camera) {
		update(deltaTime);
		// The idle look is drawn only when neither the touch state nor the forced show state is
		// set; a null texture skips both texture and text.
		if (isState == false && isStateShow == false) {
			if (button_0 != null) {
				button_0.draw(batch, animM.getX(), animM.getY());
				textShadow_0.draw(batch, 1);
				textLabel_0.draw(batch, 1);
			}
		} else {
			if (button_1 != null) {
				button_1.draw(batch, animM.getX(), animM.getY());
				textShadow_1.draw(batch, 1);
				textLabel_1.draw(batch, 1);
			}
		}

		// The lock texture is drawn last so that it lies over the button and text.
		if (isLock) {
			texLock.draw(batch, animM.getX(), animM.getY());
		}

	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// The raw screen coordinates go through GameManager before the hit test, the same as in
		// every handler here.
		int touthX = GameManager.getMaxScreenX(screenX);
		int touthY = GameManager.getMaxScreenY(screenY);
		int touthId = pointer;

		// A press is taken only when no other pointer already owns the button.
		if (contains(touthX, touthY) && lastFingerId == -1) {
			isState = true;
			lastFingerId = touthId;
			// Sound throttle: after a sound at 1000 ms, a press at 1200 ms (200 <= 300) is silent
			// and one at 1400 ms plays; a sound id of -1 means no sound.
			if (sound_1 != -1 && System.currentTimeMillis() - saveTime > DELTA_TIME) {
				SoundMaster.S.play(sound_1); // save time and sound
				saveTime = System.currentTimeMillis();
			}
			listener.onTouthDown();
			// Returning true marks the touch as used by this button.
			return true;
		}
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		int touthX = GameManager.getMaxScreenX(screenX);
		int touthY = GameManager.getMaxScreenY(screenY);
		int touthId = pointer;

		// The owning pointer still moving inside only reports movement.
		if (contains(touthX, touthY) && lastFingerId == touthId) {
			listener.onTouthMoved();
		} else if (contains(touthX, touthY) && lastFingerId == -1 && touthId != fingerId) {
			isState = true;
			lastFingerId = touthId;
			if (sound_1 != -1 && System.currentTimeMillis() - saveTime > DELTA_TIME) {
				SoundMaster.S.play(sound_1); // save time and sound
				saveTime = System.currentTimeMillis();
			}
			listener.onTouthMoved();
		} else if (!contains(touthX, touthY) && lastFingerId == touthId) {
			isState = false;
			lastFingerId = -1;
			if (sound_1 != -1 && System.currentTimeMillis() - saveTime > DELTA_TIME) {
				SoundMaster.S.play(sound_1); // save time and sound
				saveTime = System.currentTimeMillis();
			}
			listener.offState();
		}

		// Drags are never marked as used, so other handlers still see them.
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		int touthX = GameManager.getMaxScreenX(screenX);
		int touthY = GameManager.getMaxScreenY(screenY);
		int touthId = pointer;
		if (contains(touthX, touthY) && lastFingerId == touthId) {
			// Only a locked button drops its pressed state on release; an unlocked one stays
			// pressed as the chosen mode.
			if (isLock) {
				isState = false;
			}
			lastFingerId = -1;
			if (sound_2 != -1 && System.currentTimeMillis() - saveTime > DELTA_TIME) {
				SoundMaster.S.play(sound_2); // save time and sound
				saveTime = System.currentTimeMillis();
			}
			// The listener learns whether the press hit a locked button.
			listener.onTouthUp(isLock);

			return true;
		} else if (lastFingerId == touthId) {
			// Lifted outside without a drag out reaching this button: released as a drag out leaves it.
			isState = false;
			lastFingerId = -1;
			listener.offState();
		}

		return false;
	}

	@Override
	public InputAdapter getInputAdapter() {
		return this;
	}

	/**
	 * Example: x = 100, width 50, deltaX_L 10, deltaX_R 5 accept touch x from 90 to 155 inclusive;
	 * y works the same way with the bottom and top margins.
	 */
	public boolean contains(int touthX, int touthY) {
		return (touthX >= animM.getX() - deltaX_L && touthX <= animM.getX() + deltaX_R + width
				&& touthY >= animM.getY() - deltaY_B && touthY <= animM.getY() + deltaY_T + height);
	}

	@Override
	public void setAnim(AnimValue anim, float speed, float pauseTime) {
		animM.setAnim(anim, speed, pauseTime);
	}

	/**
	 * Lets the owner clear the pressed look that stays after an unlocked release.
	 */
	public void setState(boolean state) {
		isState = state;
	}

	public boolean getState() {
		return isState;
	}

	public boolean getLock() {
		return isLock;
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
