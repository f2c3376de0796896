/*
 * Shows a modal message panel with one cancel button, sliding it in and out over a dimmed screen.
 * openPopup sets the text, registers the button with the input multiplexer and starts the
 * slide-in; closePopup unregisters it and starts the slide-out. present must be called each frame:
 * it drives update, which advances the shared countTimer through the 0.4 s open or close phase and
 * keeps both labels following the panel. When the close phase ends, the popup hides and reports
 * onEvent(0) to the listener.
 */
package com.jalnoza.zombies.popups;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.zombies.GameManager;
import com.jalnoza.zombies.Language;
import com.jalnoza.zombies.Resources;
import com.jalnoza.zombies.SoundMaster;
import com.jalnoza.zombies.buttons.TextButton;
import com.jalnoza.zombies.interfaces.IButtonListener;
import com.jalnoza.zombies.interfaces.IPopup;
import com.jalnoza.zombies.tools.AnimMaster;
import com.jalnoza.zombies.tools.AnimValue;

import java.util.ArrayList;

public class SignPopup {

	/**
	 * True from openPopup until the close phase finishes; while it is false, present neither draws
	 * nor updates.
	 */
	private boolean isPopup = false;

	/**
	 * Wrap width of both labels; with x at 75 this leaves 75 units on each side of a 600-wide
	 * layout.
	 */
	private final int WIDTH_TEXT = 450;

	/**
	 * Shared by the open and close phases, so it is reset to 0 whenever a phase ends.
	 */
	private float countTimer = 0f;
	private final float TIME_NEW = 0.4f;
	/**
	 * closePopup is ignored while isOpen is true, so the popup cannot start closing during its
	 * first 0.4 s.
	 */
	private boolean isOpen = false, isClose = false;

	private GameManager gm;
	private Resources res;
	private InputMultiplexer inputMultiplexer;
	private IPopup listenerPopup;
	private AnimMaster animP;


	private Label textPopup;
	private Label textShadow;


	private ArrayList<TextButton> arrButtons;
	private TextButton button;

	public SignPopup(GameManager gm, InputMultiplexer inputMultiplexer, IPopup listenerPopup) {
		super();
		this.gm = gm;
		res = gm.getResources();
		this.inputMultiplexer = inputMultiplexer;
		this.listenerPopup = listenerPopup;

		// The panel is centred in a 600x1024 layout using its original texture size; its animated
		// X and Y are read each frame to place the panel and the labels.
		animP = new AnimMaster(AnimValue.TOP, 1800f, 0f, (600 - res.texPlateHor.originalWidth) / 2, (1024 - res.texPlateHor.originalHeight) / 2, res.texPlateHor.originalWidth, res.texPlateHor.originalHeight);


		LabelStyle style_1 = new LabelStyle(gm.getFont(0), new Color(1f, 1f, 1f, 1f));
		// The same font in translucent black serves as a shadow drawn 4 units below the white
		// text.
		LabelStyle style_2 = new LabelStyle(gm.getFont(0), new Color(0f, 0f, 0f, 0.4f));

		textPopup = new Label("", style_1);

		textPopup.setPosition(75f, 560f);
		textPopup.setAlignment(Align.center, Align.center);
		textPopup.setWidth(WIDTH_TEXT);
		textPopup.setWrap(true);
		textPopup.setText(Language.EXIT_GAME);
		textPopup.setFontScale(0.75f);

		textShadow = new Label("", style_2);

		textShadow.setPosition(75f, 560f - 4f);
		textShadow.setAlignment(Align.center, Align.center);
		textShadow.setWidth(WIDTH_TEXT);
		textShadow.setWrap(true);
		textShadow.setText(Language.EXIT_GAME);
		textShadow.setFontScale(0.75f);

		arrButtons = new ArrayList<TextButton>();

		float valueAnimStart = 70f;
		AnimMaster animMaster = new AnimMaster(AnimValue.DOWN, 1800f, 0.1f);

		//cancel
		button = new TextButton(res.texBtn3[0], res.texBtn3[1], Language.CANCEL, gm.getFont(0), 0.55f, 0, -4, true, SoundMaster.SOUND_CLICK, SoundMaster.SOUND_CLICK, animMaster, valueAnimStart, 600f - 210f, 0f, -20f, 0f, 0f, new IButtonListener() {

			@Override
			public void onTouthUp() {
				// The popup does not close itself here; it only forwards onBtn2 when a listener is
				// set.
				if (listenerPopup != null)
					listenerPopup.onBtn2();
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
	 * Ends the open phase once the accumulated time would reach 0.4 s; for example, at dt 0.15 the
	 * third call finds 0.3 + 0.15 not below 0.4, resets the timer and clears isOpen.
	 */
	public void timeOpenPopup(float dt) {
		if (countTimer + dt < TIME_NEW) {
			countTimer += dt;
		} else {
			countTimer = 0;
			isOpen = false;
		}
	}

	/**
	 * Has the same timing as the open phase, but on expiry it hides the popup and sends event 0 to
	 * the listener.
	 */
	public void timeClosePopup(float dt) {
		if (countTimer + dt < TIME_NEW) {
			countTimer += dt;
		} else {
			countTimer = 0;
			isPopup = false;
			isClose = false;

			if (listenerPopup != null)
				listenerPopup.onEvent(0);
		}
	}

	/**
	 * Ignored while already showing, so repeated calls neither change the text nor register the
	 * buttons twice.
	 */
	public void openPopup(String text) {
		if (!isPopup) {
			isPopup = true;
			isOpen = true;

			textPopup.setText(text);
			textShadow.setText(text);


			for (int i = 0; i < arrButtons.size(); i++)
				inputMultiplexer.addProcessor(arrButtons.get(i));

			// Buttons slide in after the panel, with button i delayed by 0.1*(i+1) s.
			animP.setAnim(AnimValue.TOP, 1800f, 0f);
			for (int i = 0; i < arrButtons.size(); i++)
				arrButtons.get(i).setAnim(AnimValue.DOWN, 1800f, 0.1f * (i + 1));
		}
	}

	/**
	 * Buttons are unregistered at the start of the slide-out so they take no input while leaving;
	 * the exit stagger starts at 0 for the first button.
	 */
	public void closePopup() {
		if (!isOpen) {
			isPopup = true;
			isClose = true;
			for (int i = 0; i < arrButtons.size(); i++)
				inputMultiplexer.removeProcessor(arrButtons.get(i));

			animP.setAnim(AnimValue.END, 1800f, 0f);
			for (int i = 0; i < arrButtons.size(); i++)
				arrButtons.get(i).setAnim(AnimValue.END, 1800f, 0.1f * (i));
		}
	}

	public void update(float dt) {
		if (isOpen) timeOpenPopup(dt);
		if (isClose) timeClosePopup(dt);

		animP.update(dt);

		// The labels track the panel's vertical position: text y is panel y + 217, and the shadow
		// sits 4 lower.
		textShadow.setPosition(textPopup.getX(), 560f - 4f - 343f + animP.getY());
		textPopup.setPosition(textPopup.getX(), 560f - 343f + animP.getY());
	}

	/**
	 * Calls update itself, so also calling update for the same frame would advance the timers
	 * twice.
	 */
	public void present(SpriteBatch batch, float deltaTime) {
		if (isPopup) {
			update(deltaTime);
			res.texBlackPlate.draw(batch, 0f, 0f, 600f, 1024f, 1f, 1f, 0f);
			res.texPlateHor.draw(batch, animP.getX(), animP.getY());
			textShadow.draw(batch, 1f);
			textPopup.draw(batch, 1f);
			for (int i = 0; i < arrButtons.size(); i++)
				arrButtons.get(i).present(batch, deltaTime, gm.getCamera());
		}
	}

	/**
	 * Stays true during the slide-out until timeClosePopup finishes.
	 */
	public boolean getState() {
		return isPopup;
	}

}
