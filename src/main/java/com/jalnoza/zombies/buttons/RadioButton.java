/*
 * Draws a two-value toggle that flips between its values each time it is pressed and released
 * inside. Four flags pick one of four textures: value 1 or 2, each idle (_0) or pressed (_1).
 * touchDown and a slide-on drag move the current value to its pressed form, a drag out puts it
 * back, and a release inside lands on the idle form of the other value. The AnimMaster gives the
 * draw and hit position, and lastFingerId holds the one pointer that owns the press.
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

public class RadioButton extends InputAdapter implements IButton {
	private IButtonListener listener;

	private ProAtlasRegion button_0, button_1, button_2, button_3;
	private int sound_1, sound_2;

	private AnimMaster animM;

	/**
	 * The constructor sets exactly one flag, and each handler moves that single true flag to
	 * another one.
	 */
	private boolean isState1_0 = false, isState1_1 = false, isState2_0 = false, isState2_1 = false;
	/**
	 * Pointer that owns the current press, or -1 when free.
	 */
	private int lastFingerId = -1;

	private long saveTime = 0;
	private final int DELTA_TIME = 300;

	public final boolean drawDebug = false;
	private ShapeRenderer shapeRenderer;

	private float posX, posY;
	private float deltaX_L, deltaX_R, deltaY_T, deltaY_B;

	private int width, height;

	public boolean stateDown, stateUp;

	/**
	 * state true starts on value 2 and state false starts on value 1, both idle.
	 */
	public RadioButton(ProAtlasRegion tex_0, ProAtlasRegion tex_1, ProAtlasRegion tex_2, ProAtlasRegion tex_3,
			int sound_1, int sound_2, AnimMaster anim, float startX, float startY, float deltaX0, float deltaX1,
			float deltaY0, float deltaY1, boolean state, IButtonListener listener) {

		this.listener = listener;
		this.button_0 = tex_0;
		this.button_1 = tex_1;
		this.button_2 = tex_2;
		this.button_3 = tex_3;
		this.sound_1 = sound_1;
		this.sound_2 = sound_2;
		this.animM = anim;

		posX = startX;
		posY = startY;
		deltaX_L = deltaX0;
		deltaX_R = deltaX1;
		deltaY_T = deltaY0;
		deltaY_B = deltaY1;

		if (button_0 != null) {
			width = button_0.originalWidth;
			height = button_0.originalHeight;
		} else if (button_1 != null) {
			width = button_1.originalWidth;
			height = button_1.originalHeight;
		} else {
			// Size comes only from tex_0 or tex_1, else 1x1; tex_2 and tex_3 are drawn at the same
			// position without being measured.
			width = 1;
			height = 1;
		}
		if (animM == null) {
			animM = new AnimMaster(posX, posY);
		} else {
			animM = new AnimMaster(animM.getAnim(), animM.getSpeed(), animM.getPauseTime(), posX, posY, width, height);
		}

		isState1_1 = false;
		isState2_1 = false;

		if (state == true) {
			isState1_0 = false;
			isState2_0 = true;
		} else {
			isState1_0 = true;
			isState2_0 = false;
		}

	}

	public void update(float deltaTime) {
		animM.update(deltaTime);
	}

	@Override
	public void present(SpriteBatch batch, float deltaTime, Camera camera) {

		update(deltaTime);
		// Draws only the texture of the one flag that is set, picked by the if/else chain.
		if (isState1_0 == true)
			button_0.draw(batch, animM.getX(), animM.getY());
		else if (isState1_1 == true)
			button_1.draw(batch, animM.getX(), animM.getY());
		else if (isState2_0 == true)
			button_2.draw(batch, animM.getX(), animM.getY());
		else if (isState2_1 == true)
			button_3.draw(batch, animM.getX(), animM.getY());
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		int touthX = GameManager.getMaxScreenX(screenX);
		int touthY = GameManager.getMaxScreenY(screenY);
		int touthId = pointer;

		// A free button takes the press and shows the pressed form of its current value; the value
		// itself changes only on release.
		if (contains(touthX, touthY) && lastFingerId == -1) {

			// down
			if (isState1_0 == true) {
				isState1_0 = false;
				isState1_1 = true;
			} else if (isState2_0 == true) {
				isState2_0 = false;
				isState2_1 = true;
			}

			lastFingerId = touthId;
			if (sound_1 != -1 && System.currentTimeMillis() - saveTime > DELTA_TIME) {
				SoundMaster.S.play(sound_1); // save time and sound
				saveTime = System.currentTimeMillis();
			}
			listener.onTouthDown();
		}
		// Returns false even when it takes the press, so the touch is not marked as used.
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		int touthX = GameManager.getMaxScreenX(screenX);
		int touthY = GameManager.getMaxScreenY(screenY);
		int touthId = pointer;

		// Like a press, a free pointer sliding onto the button presses it; the owning pointer
		// moving inside only reports movement.
		if (contains(touthX, touthY) && lastFingerId == touthId) {
			listener.onTouthMoved();
		} else if (contains(touthX, touthY) && lastFingerId == -1) {

			// down button
			if (isState1_0 == true) {
				isState1_0 = false;
				isState1_1 = true;
			} else if (isState2_0 == true) {
				isState2_0 = false;
				isState2_1 = true;
			}

			lastFingerId = touthId;
			if (sound_1 != -1 && System.currentTimeMillis() - saveTime > DELTA_TIME) {
				SoundMaster.S.play(sound_1); // save time and sound
				saveTime = System.currentTimeMillis();
			}
			listener.onTouthMoved();
		} else if (!contains(touthX, touthY) && lastFingerId == touthId) {

			// up button
			if (isState1_1 == true) {
				// Dragging out undoes the press and keeps the old value.
				isState1_1 = false;
				isState1_0 = true;
			} else if (isState2_1 == true) {
				isState2_1 = false;
				isState2_0 = true;
			}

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

		// A release inside swaps the value: pressed 1 becomes idle 2 and pressed 2 becomes idle 1.
		if (contains(touthX, touthY) && lastFingerId == touthId) {

			if (isState1_1 == true) {
				isState1_1 = false;
				isState2_0 = true;
			} else if (isState2_1 == true) {
				isState2_1 = false;
				isState1_0 = true;
			}
			lastFingerId = -1;
			// The listener is told before the release sound is played, and it runs whether or not
			// the sound plays.
			listener.onTouthUp();
			if (sound_2 != -1 && System.currentTimeMillis() - saveTime > DELTA_TIME) {
				SoundMaster.S.play(sound_2); // save time and sound
				saveTime = System.currentTimeMillis();
			}
		}
		return false;
	}

	@Override
	public InputAdapter getInputAdapter() {
		return this;
	}

	/**
	 * The texture rectangle at the AnimMaster position, widened by the four margins; both edges
	 * are inclusive.
	 */
	public boolean contains(int touthX, int touthY) {
		return (touthX >= animM.getX() - deltaX_L && touthX <= animM.getX() + deltaX_R + width
				&& touthY >= animM.getY() - deltaY_B && touthY <= animM.getY() + deltaY_T + height);
	}

	@Override
	public void setAnim(AnimValue anim, float speed, float pauseTime) {
		animM.setAnim(anim, speed, pauseTime);
	}

}
