/*
 * Shows one of four tutorial hints over a dimmed screen until the player taps anywhere or five
 * seconds pass. openPopup picks the hint by index, resets the timers and registers the full-screen
 * button; present draws that hint and calls update, which slides the finger, pulses the cross and
 * runs the auto-continue timer. A tap and the timeout both set event to 1 and call onBtn1.
 * closePopup then unregisters the button, and on the next update the popup hides and reports the
 * event through onEvent.
 */
package com.jalnoza.zombies.popups;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.zombies.GameManager;
import com.jalnoza.zombies.Resources;
import com.jalnoza.zombies.buttons.Button;
import com.jalnoza.zombies.interfaces.IButtonListener;
import com.jalnoza.zombies.interfaces.IPopup;
import com.jalnoza.zombies.tools.AnimMaster;
import com.jalnoza.zombies.tools.AnimValue;
import com.jalnoza.zombies.tools.AnimatedFrame;

import java.util.ArrayList;

public class TutorialPopup {

	//data
	private Color batchColor;
	/**
	 * Selects the hint: 0 is a slide with the zombie, 1 a tap on the zombie, 2 a slide with the
	 * man animation and a pulsing cross, and any other value a tap with the man and the cross.
	 */
	private int index;
	/**
	 * time is the 0..1 progress of the finger slide, derived from timeCount; timeCountClose counts
	 * toward the 5 s auto-continue.
	 */
	private float time, timeCount, timeCountClose;
	private float xF, yF;
	private float countTimer = 0f;
	private final float TIME_OPEN = 1f;
	/**
	 * With zero close time, the close phase ends on the first update after closePopup, because
	 * countTimer + dt < 0 is false for any non-negative dt.
	 */
	private final float TIME_CLOSE = 0f;
	private boolean isPopup = false;
	private boolean isOpen = false, isClose = false;
	/**
	 * Stays 0 until the player continues by tap or timeout, then becomes 1; it is the value passed
	 * to onEvent when the popup hides.
	 */
	private int event = 0;

	/**
	 * Endpoints of the slide path: the finger moves from (39,267) to (372,362) over TIME_S
	 * seconds, then jumps back to the start.
	 */
	private final float START_X_F = 39f;
	private final float START_Y_F = 267f;
	private final float END_X_F = 372f;
	private final float END_Y_F = 362f;
	private final float TIME_S = 1.1f;

	private float alpha = 1f;
	/**
	 * Not final: update flips its sign at each bound to pulse the cross, and the sign carries over
	 * between openings.
	 */
	private float SPEED_ALPHA = 1.2f;


	private GameManager gm;
	private Resources res;
	private InputMultiplexer inputMultiplexer;
	private IPopup listenerPopup;
	private AnimatedFrame aAnimMan;
	private AnimatedFrame aAnimFinger;


	private ArrayList<Button> arrButtons;
	private Button button;

	public TutorialPopup(GameManager gm, InputMultiplexer inputMultiplexer, IPopup listenerPopup) {
		super();
		this.gm = gm;
		res = gm.getResources();
		this.inputMultiplexer = inputMultiplexer;
		this.listenerPopup = listenerPopup;


		aAnimMan = new AnimatedFrame(res.texH1_Surv_Standing);
		// Both animations stay paused until openPopup configures the ones its hint uses.
		aAnimMan.setPause(true);

		aAnimFinger = new AnimatedFrame(res.texTutorialFingerTap);
		aAnimFinger.setPause(true);

		arrButtons = new ArrayList<Button>();

		// full-screen invisible button: a tap anywhere continues
		button = new Button(null, null, -1, -1, new AnimMaster(AnimValue.NONE, 1800f, 0f), 0f, 0f, 0f, 600f, 1024f, 0f, new IButtonListener() {

			@Override
			public void onTouthUp() {
				// Setting event here stops the 5 s timeout in update from calling onBtn1 again.
				event = 1;
				if (listenerPopup != null)
					listenerPopup.onBtn1();
			}

			@Override
			public void onTouthMoved() {
			}

			@Override
			public void onTouthDown() {
			}

			@Override
			public void offState() {
			}
		});
		arrButtons.add(button);

	}

	/**
	 * The open phase lasts 1 s; until it ends, closePopup is ignored.
	 */
	public void timeOpenPopup(float dt) {
		if (countTimer + dt < TIME_OPEN) {
			countTimer += dt;
		} else {
			countTimer = 0;
			isOpen = false;
		}
	}

	/**
	 * Reports the stored event, so the listener can tell a continued tutorial (1) from any other
	 * close (0).
	 */
	public void timeClosePopup(float dt) {
		if (countTimer + dt < TIME_CLOSE) {
			countTimer += dt;
		} else {
			countTimer = 0;
			isPopup = false;
			isClose = false;

			if (listenerPopup != null)
				listenerPopup.onEvent(event);
		}
	}

	public void openPopup(int index) {
		if (!isPopup) {
			isPopup = true;
			isOpen = true;
			// Clears the continue state from an earlier showing; without this, a new hint would
			// never auto-continue.
			event = 0;
			this.index = index;

			timeCountClose = 0f;
			alpha = 1f;
			// buttons active
			for (int i = 0; i < arrButtons.size(); i++)
				inputMultiplexer.addProcessor(arrButtons.get(i));

			// Hints 0 and 2 start the finger at the slide start; hint 1 and any other value park
			// it at (215,386) and loop the tap animation.
			if (index == 0) {
				xF = START_X_F;
				yF = START_Y_F;
				timeCount = 0f;
			} else if (index == 1) {
				xF = 215f;
				yF = 386f;
				timeCount = 0f;

				aAnimFinger.setAnimatedFrame(res.texTutorialFingerTap);
				aAnimFinger.setAnimation(5.f, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);

			} else if (index == 2) {
				xF = START_X_F;
				yF = START_Y_F;
				timeCount = 0f;

				aAnimMan.setAnimatedFrame(res.texH1_Surv_Standing);
				aAnimMan.setAnimation(9f, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);

			} else {
				xF = 215f;
				yF = 386f;
				timeCount = 0f;

				aAnimFinger.setAnimatedFrame(res.texTutorialFingerTap);
				aAnimFinger.setAnimation(5.f, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);

				aAnimMan.setAnimatedFrame(res.texH1_Surv_Standing);
				aAnimMan.setAnimation(9f, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
			}
		}
	}

	/**
	 * Ignored during the 1 s open phase; isPopup stays true so that present keeps calling update
	 * until the close phase ends.
	 */
	public void closePopup() {
		if (!isOpen) {
			isPopup = true;
			isClose = true;
			//buttons remove
			for (int i = 0; i < arrButtons.size(); i++)
				inputMultiplexer.removeProcessor(arrButtons.get(i));

		}
	}

	public void update(float dt) {
		if (isOpen) timeOpenPopup(dt);
		if (isClose) timeClosePopup(dt);

		// For example, at timeCount 0.55 s, time is 0.5 and the finger is at (205.5, 314.5); once
		// timeCount passes 1.1 s, both reset to 0.
		if (index == 0 || index == 2) {
			timeCount += dt;
			time = timeCount / TIME_S;
			if (time > 1f) {
				time = 0f;
				timeCount = 0f;
			}
			xF = START_X_F + time * (END_X_F - START_X_F);
			yF = START_Y_F + time * (END_Y_F - START_Y_F);
		}

		if (index >= 2) {
			alpha -= SPEED_ALPHA * dt;
			// On crossing either bound, alpha is clamped to the bound it was heading for and its
			// direction reverses; a fall from 1 to 0.2 takes about 0.67 s at speed 1.2.
			if (alpha <= 0.2f || alpha >= 1f) {
				alpha = SPEED_ALPHA > 0 ? 0.2f : 1f;
				SPEED_ALPHA = -SPEED_ALPHA;
			}
		}


		// continue automatically after 5 seconds
		if (timeCountClose + dt < 5f) {
			timeCountClose += dt;
		} else {
			// Fires at most once per showing, and only if no tap came first; the timer keeps
			// running, but event 1 blocks repeats.
			if (event == 0) {
				event = 1;
				if (listenerPopup != null)
					listenerPopup.onBtn1();
			}
		}
	}

	/**
	 * Draws only while visible and advances its own timers through update, so they run only while
	 * the popup is being presented.
	 */
	public void present(SpriteBatch batch, float deltaTime) {
		if (isPopup) {
			update(deltaTime);

			// bg
			gm.beginMaxBg(batch);
			// The dim layer is drawn 768 wide between beginMaxBg and endMaxBg, not in the 600-wide
			// layout used by the button.
			res.texBlackPlate.draw(batch, 0f, 0f, 768f, 1024f, 1f, 1f, 0f);
			gm.endMaxBg(batch);

			if (index == 0) {
				res.texTutorialZombie.draw(batch, 200, 432);
				res.texTutorialSlide.draw(batch, 18, 499);
				res.texTutorialFinger.draw(batch, xF, yF);
			} else if (index == 1) {
				res.texTutorialZombie.draw(batch, 200, 432);
				aAnimFinger.getKeyFrame().draw(batch, xF, yF);
			} else if (index == 2) {
				aAnimMan.getKeyFrame().draw(batch, 150, 400);
				res.texTutorialSlide.draw(batch, 18, 499);
				res.texTutorialFinger.draw(batch, xF, yF);
				// getColor returns the batch's own colour, so alpha is changed for the cross and
				// then set back to 1 for the draws that follow.
				batchColor = batch.getColor();
				batchColor.a = alpha;
				batch.setColor(batchColor);
				res.texTutorialCross.draw(batch, 140, 420);
				batchColor.a = 1f;
				batch.setColor(batchColor);
			} else {
				aAnimMan.getKeyFrame().draw(batch, 150, 400);
				aAnimFinger.getKeyFrame().draw(batch, xF, yF);
				batchColor = batch.getColor();
				batchColor.a = alpha;
				batch.setColor(batchColor);
				res.texTutorialCross.draw(batch, 140, 420);
				batchColor.a = 1f;
				batch.setColor(batchColor);
			}


			for (int i = 0; i < arrButtons.size(); i++)
				arrButtons.get(i).present(batch, deltaTime, gm.getCamera());
		}
	}

	/**
	 * Stays true through the close phase until timeClosePopup hides the popup.
	 */
	public boolean getState() {
		return isPopup;
	}

}
