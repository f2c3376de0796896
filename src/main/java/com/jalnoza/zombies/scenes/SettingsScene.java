/*
 * Settings screen where the player picks a language from a ring of flag images and toggles music,
 * sound effects and vibration. The constructor builds the buttons, adds each button's input
 * adapter to one InputMultiplexer after the scene itself, and starts the looping menu track. The
 * chosen flag is held in languageFlag and written to Language only when the on-screen back button
 * is released, while the toggles change SoundMaster flags at once. setTransition removes button
 * input and starts exit animations, then update waits TIME_NEW seconds before asking GameManager
 * for the next scene.
 */
package com.jalnoza.zombies.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.zombies.GameManager;
import com.jalnoza.zombies.GameManager.SceneName;
import com.jalnoza.zombies.Language;
import com.jalnoza.zombies.Scene;
import com.jalnoza.zombies.SoundMaster;
import com.jalnoza.zombies.buttons.Button;
import com.jalnoza.zombies.buttons.RadioButton;
import com.jalnoza.zombies.interfaces.IButton;
import com.jalnoza.zombies.interfaces.IButtonListener;
import com.jalnoza.zombies.tools.AnimMaster;
import com.jalnoza.zombies.tools.AnimValue;

import java.util.ArrayList;

public class SettingsScene extends Scene implements InputProcessor{
	/**
	 * Target scene and its argument, stored by setTransition and passed to gm.setNewScene once the
	 * exit delay has run out.
	 */
	private int sceneData;
	private SceneName sceneName;

	/**
	 * True while the exit animation plays; update counts countTimer up to TIME_NEW (0.7 s) and
	 * then switches scene.
	 */
	private boolean isNewScene = false;
	private float countTimer = 0.0f;
	private final float TIME_NEW = 0.7f;

	private SpriteBatch batch;
	InputMultiplexer inputMultiplexer;

	private AnimMaster animF;

	/**
	 * Index into res.texFlagLang of the flag on screen; it starts at Language.languageItem and is
	 * committed only by the back button.
	 */
	private int languageFlag;
	private ArrayList<IButton> arrButtons;
	private IButton button;

	public SettingsScene(GameManager gm) {
		super(gm);
		batch = new SpriteBatch();
		batch.setProjectionMatrix(gm.getCamera().combined);
		inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(this);
		// The multiplexer becomes the global input processor, so this scene and its buttons
		// receive all input; catching the back key routes it to keyDown.
		Gdx.input.setInputProcessor(inputMultiplexer);
		Gdx.input.setCatchBackKey(true);

		// Game music is stopped. The menu track is started looping only when it is not already
		// playing, so arriving from another menu does not restart it.
		SoundMaster.M.stop(SoundMaster.MUSIC_GAME[data.INDEX_MUSIC]);
		if (!SoundMaster.M.isPlaying(SoundMaster.MUSIC_MENU)) {
			SoundMaster.M.setLooping(SoundMaster.MUSIC_MENU, true);
			SoundMaster.M.play(SoundMaster.MUSIC_MENU);
		}

		gm.adsResolver.setVisibleAdvt(false);


		// animF moves the flag image; present adds its X and Y to the shown flag's own offset.
		animF = new AnimMaster(AnimValue.DOWN, 1700, 0.3f, 277, 317, res.texFlagLang[0].getRegionWidth(), res.texFlagLang[0].getRegionHeight());
		languageFlag = Language.languageItem;

		arrButtons = new ArrayList<IButton>();

		button = new Button(res.texBack[0], res.texBack[1], SoundMaster.SOUND_CLICK, SoundMaster.SOUND_CLICK, new AnimMaster(AnimValue.TOP, 1700, 0.3f), 3 + GameManager.PADDING_X, 893, 0, 0, 0, 0, new IButtonListener() {
			@Override
			public void onTouthUp() {
				// setLanguage runs only when the chosen index differs from the active one.
				if(languageFlag != Language.languageItem){
					Language.languageItem = languageFlag;
					Language.languageSaveItem = languageFlag;
					gm.getLanguage().setLanguage(Language.languageSaveItem, gm.actionResolver);
				}
				setTransition(SceneName.MAIN, 0);
			}
			@Override
			public void onTouthMoved() {}
			@Override
			public void onTouthDown() {}
			@Override
			public void offState() {}
		});
		arrButtons.add(button);
		inputMultiplexer.addProcessor(button.getInputAdapter());

		button = new Button(res.texArrowLeft[0], res.texArrowLeft[1], SoundMaster.SOUND_CLICK, SoundMaster.SOUND_CLICK, new AnimMaster(AnimValue.LEFT, 1700, 0.3f), 107, 325, 0, 0, 0, 0, new IButtonListener() {
			@Override
			public void onTouthUp() {
				// The length is added before subtracting because Java's % keeps the sign of the
				// dividend: with 5 flags and index 0 this gives (5 + -1) % 5 = 4, wrapping to the
				// last flag.
				languageFlag = (res.texFlagLang.length + (languageFlag - 1)) % res.texFlagLang.length;
			}
			@Override
			public void onTouthMoved() {}
			@Override
			public void onTouthDown() {}
			@Override
			public void offState() {}
		});
		arrButtons.add(button);
		inputMultiplexer.addProcessor(button.getInputAdapter());

		button = new Button(res.texArrowRight[0], res.texArrowRight[1], SoundMaster.SOUND_CLICK, SoundMaster.SOUND_CLICK, new AnimMaster(AnimValue.LEFT, 1300, 0.0f), 489, 325, 0, 0, 0, 0, new IButtonListener() {
			@Override
			public void onTouthUp() {
				// Wraps forward: with 5 flags, index 4 becomes (4 + 1) % 5 = 0.
				languageFlag = (languageFlag + 1) % res.texFlagLang.length;
			}
			@Override
			public void onTouthMoved() {}
			@Override
			public void onTouthDown() {}
			@Override
			public void offState() {}
		});
		arrButtons.add(button);
		inputMultiplexer.addProcessor(button.getInputAdapter());

		// Each toggle starts from the current SoundMaster flag, so its icon matches the stored
		// setting.
		button = new RadioButton(res.texMusicOff[0], res.texMusicOff[1], res.texMusicOn[0], res.texMusicOn[1], SoundMaster.SOUND_CLICK, SoundMaster.SOUND_CLICK, new AnimMaster(AnimValue.TOP, 1700, 0.1f), 86, 592, 0, 0, 0, 0,  SoundMaster.isMusicOn, new IButtonListener() {
			@Override
			public void onTouthUp() {

				// Turning music off stops the menu track. Turning it on restarts the loop only if the
				// track is not already playing.
				SoundMaster.isMusicOn = !SoundMaster.isMusicOn;
				if (!SoundMaster.isMusicOn) {
					SoundMaster.M.stop(SoundMaster.MUSIC_MENU, true);
				} else if (!SoundMaster.M.isPlaying(SoundMaster.MUSIC_MENU)) {
					SoundMaster.M.setLooping(SoundMaster.MUSIC_MENU, true);
					SoundMaster.M.play(SoundMaster.MUSIC_MENU);
				}

			}
			@Override
			public void onTouthMoved() {}
			@Override
			public void onTouthDown() {}
			@Override
			public void offState() {}
		});
		arrButtons.add(button);
		inputMultiplexer.addProcessor(button.getInputAdapter());

		button = new RadioButton(res.texSoundOff[0], res.texSoundOff[1], res.texSoundOn[0], res.texSoundOn[1], SoundMaster.SOUND_CLICK, SoundMaster.SOUND_CLICK, new AnimMaster(AnimValue.TOP, 1700, 0.2f), 290, 586, 0, 0, 0, 0,  SoundMaster.isSoundOn, new IButtonListener() {
			@Override
			public void onTouthUp() {
				SoundMaster.isSoundOn = !SoundMaster.isSoundOn;
			}
			@Override
			public void onTouthMoved() {}
			@Override
			public void onTouthDown() {}
			@Override
			public void offState() {}
		});
		arrButtons.add(button);
		inputMultiplexer.addProcessor(button.getInputAdapter());

		button = new RadioButton(res.texVibroOff[0], res.texVibroOff[1], res.texVibroOn[0], res.texVibroOn[1], SoundMaster.SOUND_CLICK, SoundMaster.SOUND_CLICK, new AnimMaster(AnimValue.TOP, 1700, 0.3f), 474, 592, -10, 0, 0, 0,  SoundMaster.isVibroOn, new IButtonListener() {
			@Override
			public void onTouthUp() {
				SoundMaster.isVibroOn = !SoundMaster.isVibroOn;
				// A vibration plays only when the setting is turned on, as feedback.
				if (SoundMaster.isVibroOn)
					SoundMaster.playVibration(50);
			}
			@Override
			public void onTouthMoved() {}
			@Override
			public void onTouthDown() {}
			@Override
			public void offState() {}
		});
		arrButtons.add(button);
		inputMultiplexer.addProcessor(button.getInputAdapter());
	}

	@Override
	public void create() {
	}

	/**
	 * Pairs with deactivateButtons; the constructor already registers every adapter, and the
	 * multiplexer does not reject an adapter added twice.
	 */
	public void activateButtons() {
		for (int i = 0; i < arrButtons.size(); i++)
			inputMultiplexer.addProcessor(arrButtons.get(i).getInputAdapter());
	}

	public void deactivateButtons() {
		for (int i = 0; i < arrButtons.size(); i++)
			inputMultiplexer.removeProcessor(arrButtons.get(i).getInputAdapter());
	}

	@Override
	public void update(float deltaTime) {
		// animF advances on every frame, including during the exit delay, so its END animation
		// plays out.
		animF.update(deltaTime);
		if (isNewScene) {
			// With deltaTime 0.016, countTimer reaches 0.688 after 43 frames and the 44th frame
			// triggers the switch; the timer is reset so a later transition starts from zero.
			if (countTimer + deltaTime < TIME_NEW) {
				countTimer += deltaTime;
			} else {
				isNewScene = false;
				countTimer = 0.0f;
				gm.setNewScene(sceneName, sceneData);
			}
		}
	}

	@Override
	public void present(float deltaTime) {

		// present drives update itself, so the scene advances only while it is being drawn.
		update(deltaTime);

		batch.begin();
		gm.beginMaxBg(batch);

		for (int i = 0; i < arrButtons.size(); i++)
			arrButtons.get(i).present(batch, deltaTime, gm.getCamera());

		// languageFlag must stay within 0..texFlagLang.length-1, which the arrow buttons' modulo
		// arithmetic keeps.
		batch.draw(res.texFlagLang[languageFlag], res.texFlagLang[languageFlag].offsetX + animF.getX(), res.texFlagLang[languageFlag].offsetY + animF.getY());

		gm.endMaxBg(batch);
		batch.end();
	}

	public void setTransition(SceneName sceneName, int data) {
		// Removing the button adapters stops button presses during the exit animation; the scene's
		// own keyDown stays registered.
		deactivateButtons();
		isNewScene = true;
		this.sceneName = sceneName;
		this.sceneData = data;

		for (int i = 0; i < arrButtons.size(); i++)
			arrButtons.get(i).setAnim(AnimValue.END, 1900, 0.1f * i);

		animF.setAnim(AnimValue.END, 1900, 0.0f);
	}

	@Override
	public void dispose() {
		disposeLater(batch);
	}

	@Override
	public boolean keyDown(int keycode) {
		// BACK and Q both return to the main scene, but unlike the back button this path does not
		// commit a changed language.
		if (keycode == Keys.BACK || keycode == Keys.Q) {
			setTransition(SceneName.MAIN, 0);
		}
		// Returning false lets the multiplexer pass the key on to later processors.
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public InputMultiplexer getMultiplexer() {
		return inputMultiplexer;
	}

	@Override
	public void googleMessage(int code, String message) {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void pause() {
		SoundMaster.saveRestoringFile(SoundMaster.MUSIC_MENU);
	}

	@Override
	public void restoreCompleted() {
		
	}

}
