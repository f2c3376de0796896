/*
 * A touch button that receives libGDX input itself, draws one of two atlas regions, plays
 * throttled click sounds and reports presses to an IButtonListener. Screen coordinates are mapped
 * through GameManager before hit testing against a box around the AnimMaster position. One pointer
 * at a time owns the button, recorded in lastFingerId, and -1 means no owner. That pointer can
 * press by touching down or by dragging in. It releases by lifting inside (onTouthUp) or by
 * leaving or lifting outside (offState). present must run each frame, since it also advances the
 * animation that positions the button.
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

public class Button extends InputAdapter implements IButton{
	// Переменные нажатых кнопок
	public boolean stateDown, stateUp;
	// Переменные включенных и выключеных кнопок
	private boolean isState = false, isStateShow = false;
	// Последний id пальца
	private int lastFingerId = -1, fingerId = -1;
	// Начальная позиция отсчета для различных типов звуков
	private long saveTime = 0;
	/**
	 * Minimum gap in milliseconds between click sounds, shared by press and release. For example,
	 * with a press at 1000 and a release at 1200, the gap is 200, which is not over 300, so
	 * sound_2 is skipped.
	 */
	private final int DELTA_TIME = 300;
	private IButtonListener listener;
	// DEBUG
	public final boolean drawDebug = false;
	private ShapeRenderer shapeRenderer;
	
	// Кнопка в активном состоянии
	private ProAtlasRegion button_0;
	// Кнопка в неактивном состоянии
	private ProAtlasRegion button_1;
	// Звук нажатия кнопки
	private int sound_1;
	// Звук отпускания кнопки
	private int sound_2;
	private AnimMaster animM;
	// Расстояние от кнопки до линии начала отсчета экрана
	private float posX, posY;
	// Расширение области касания слева и справа от кнопки
	private float deltaX_L, deltaX_R;
	// Расширение области касания сверху и снизу от кнопки
	private float deltaY_T, deltaY_B;
	// Its width and height
	private int width, height;

	/**
	 * Passing -1 for sound_1 or sound_2 disables that sound. deltaX0/deltaX1 widen the hit box
	 * left and right, and deltaY0/deltaY1 widen it at the top and bottom.
	 */
	public Button(ProAtlasRegion tex_0, ProAtlasRegion tex_1, int sound_1, int sound_2,
			AnimMaster anim, float startX, float startY,
			float deltaX0, float deltaX1, float deltaY0, float deltaY1, IButtonListener listener) {
		this.listener = listener;
		button_0 = tex_0;
		button_1 = tex_1;
		this.sound_1 = sound_1;
		this.sound_2 = sound_2;
		this.animM = anim;
		this.posX = startX;
		this.posY = startY;
		this.deltaX_L = deltaX0;
		this.deltaX_R = deltaX1;
		this.deltaY_T = deltaY0;
		this.deltaY_B = deltaY1;
		// The size comes from the active region, falls back to the inactive one, and is zero if
		// neither exists.
		if (button_0 != null) {
			width = button_0.originalWidth;
			height = button_0.originalHeight;
		} else if (button_1 != null) {
			width = button_1.originalWidth;
			height = button_1.originalHeight;
		} else {
			width = 0;
			height = 0;
		}
		// The AnimMaster argument is not kept. A new one is built from its animation, speed and
		// pause time at this button's position and size.
		if (animM == null) {
			animM = new AnimMaster(posX, posY);
		} else {
			animM = new AnimMaster(anim.getAnim(), anim.getSpeed(), anim.getPauseTime(),
					posX, posY, width, height);
		}
		
	}

	/**
	 * Marks a pointer that may not press this button by dragging into it. Only touchDragged reads
	 * it.
	 */
	public void setFingerId(int id) {
		this.fingerId = id;
	}

	public void update(float deltaTime) {
		animM.update(deltaTime);
	}

	@Override
	public void present(SpriteBatch batch,float deltaTime, Camera camera) {
		// The animation only advances while the button is being drawn.
		update(deltaTime);
		// The inactive region is shown while the button is held or forced by setStateShow. A
		// missing region draws nothing.
		if ((isState || isStateShow)) {
			if (button_1 != null)
				button_1.draw(batch, animM.getX(), animM.getY());
		} else
			if (button_0 != null)
				button_0.draw(batch, animM.getX(), animM.getY());
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		int touthX = GameManager.getMaxScreenX(screenX);
		int touthY = GameManager.getMaxScreenY(screenY);
		int touthId = pointer;
		// The touch is taken only if no other pointer already owns the button. Returning true
		// stops later input processors from seeing this touch-down.
		if (contains(touthX, touthY) && lastFingerId == -1) {
			isState = true;
			lastFingerId = touthId;
			if (sound_1 != -1) {
                // The saveTime throttle is shared with touchDragged and touchUp.
                if (System.currentTimeMillis() - saveTime > DELTA_TIME) {
                    SoundMaster.S.play(sound_1);
                    saveTime = System.currentTimeMillis();
                }
			}
			listener.onTouthDown();
			return true;
		}
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		int touthX = GameManager.getMaxScreenX(screenX);
		int touthY = GameManager.getMaxScreenY(screenY);
		int touthId = pointer;
		// The owner moving inside only reports movement.
		if (contains(touthX, touthY) && lastFingerId == touthId) {
			listener.onTouthMoved();
		} else if (contains(touthX, touthY) && lastFingerId == -1
				&& touthId != fingerId) {
			// A pointer other than the barred fingerId that slides in while the button is free
			// takes ownership, as a touch-down would.
			isState = true;
			lastFingerId = touthId;
			if (sound_1 != -1) {
				if (System.currentTimeMillis() - saveTime > DELTA_TIME) {
					SoundMaster.S.play(sound_1);
					saveTime = System.currentTimeMillis();
				}
			}
			listener.onTouthMoved();
		} else if (!contains(touthX, touthY) && lastFingerId == touthId) {
			// The owner leaving the box releases the button with offState, and plays the press
			// sound rather than the release sound.
			isState = false;
			lastFingerId = -1;
			if (sound_1 != -1) {
				if (System.currentTimeMillis() - saveTime > DELTA_TIME) {
					SoundMaster.S.play(sound_1);
					saveTime = System.currentTimeMillis();
				}
			}
			listener.offState();
		}
		// Drags always return false, so other processors still receive them.
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		int touthX = GameManager.getMaxScreenX(screenX);
		int touthY = GameManager.getMaxScreenY(screenY);
		int touthId = pointer;
		// Only the owner releasing inside counts as a completed press and returns true.
		if (contains(touthX, touthY) && lastFingerId == touthId) {
			isState = false;
			lastFingerId = -1;
			if (sound_2 != -1) {			
				if (System.currentTimeMillis() - saveTime > DELTA_TIME) {
					SoundMaster.S.play(sound_2);
					saveTime = System.currentTimeMillis();
				}
			}
			listener.onTouthUp();
			return true;
		} else if (lastFingerId == touthId) {
			// Lifted outside without a drag out reaching this button: released as a drag out leaves it.
			isState = false;
			lastFingerId = -1;
			listener.offState();
		}
		return false;
	}

	public boolean contains(int touthX, int touthY) {
		// Hit box example: x 100, width 50, deltaX_L 10 and deltaX_R 5 accept touch x from 90 to
		// 155. y spans from y minus deltaY_B up to y plus height plus deltaY_T, with both ends
		// included.
		return touthX >= animM.getX() - deltaX_L
				&& touthX <= animM.getX() + deltaX_R + width
				&& touthY >= animM.getY() - deltaY_B
				&& touthY <= animM.getY() + deltaY_T + height;
	}

	public void setState(boolean state) {
		this.isState = state;
	}
	public boolean getState() {
		return isState;
	}
	public void setStateShow(boolean state) {
		this.isStateShow = state;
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

	@Override
	public InputAdapter getInputAdapter() {
		return this;
	}

	@Override
	public void setAnim(AnimValue anim, float speed, float pauseTime) {
		animM.setAnim(anim, speed, pauseTime);
	}
}
