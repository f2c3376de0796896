/*
 * Builds the mode-select menu: a back button, three mode buttons (survival, slide, tap) and three
 * animated title images drawn over a background. The constructor creates one SpriteBatch and an
 * InputMultiplexer holding the scene itself and then each button's input adapter, and switches the
 * music to the menu track. A button press or the Q/BACK key calls setTransition, which detaches
 * button input, starts the exit animations and arms a timer. update runs that timer up to TIME_NEW
 * and then asks the GameManager for the stored scene. present calls update before drawing each
 * frame.
 */
package com.jalnoza.zombies.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.zombies.GameManager;
import com.jalnoza.zombies.Language;
import com.jalnoza.zombies.Scene;
import com.jalnoza.zombies.SoundMaster;
import com.jalnoza.zombies.buttons.Button;
import com.jalnoza.zombies.buttons.ModeButton;
import com.jalnoza.zombies.interfaces.IButton;
import com.jalnoza.zombies.interfaces.IButtonListener;
import com.jalnoza.zombies.interfaces.IModeButtonListener;
import com.jalnoza.zombies.tools.AnimMaster;
import com.jalnoza.zombies.tools.AnimValue;

import java.util.ArrayList;

public class ModeScene extends Scene implements InputProcessor {

	//Game_Timers---------------------------------------------------------------------
	private boolean isNewScene  = false;
	/**
	 * Accumulates seconds only while isNewScene is set, and is reset to zero when the scene switch
	 * fires.
	 */
	private float countTimer 	= 0.0f;
	/**
	 * Delay in seconds between setTransition and the actual scene change; the END animations play
	 * during this time.
	 */
	private final float TIME_NEW = 1.0f;
	//-----------------------------------------------------------------------------------

	private SpriteBatch batch;
	/**
	 * The scene is added first and the button adapters after it, so key and touch events reach
	 * this class before the buttons.
	 */
	private InputMultiplexer inputMultiplexer;

	/**
	 * Drives the position of res.texZombie; animSm and animSl do the same for res.texSmash and
	 * res.texSlide in present.
	 */
	private AnimMaster animZ;
	private AnimMaster animSm;
	private AnimMaster animSl;

	/**
	 * Order is back, survival, slide, smash; setTransition uses each index to stagger the exit
	 * animations.
	 */
	private ArrayList<IButton> arrButtons;
	/**
	 * button and modeButton are only reused while the constructor builds the buttons; afterwards
	 * modeButton still refers to the smash button.
	 */
	private IButton button;
	private ModeButton modeButton;

	/**
	 * Target scene and data stored by setTransition and passed to gm.setNewScene once the timer
	 * ends.
	 */
	private GameManager.SceneName sceneName;
	private int sceneData;

	//*******************************************************************************************
	public ModeScene(GameManager gm, int item){
		super(gm);

		batch = new SpriteBatch();
		batch.setProjectionMatrix(gm.getCamera().combined);
		inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(this);
		// Catching the back key keeps Android's BACK from closing the app, so it reaches keyDown
		// instead.
		Gdx.input.setInputProcessor(inputMultiplexer);
		Gdx.input.setCatchBackKey(true);

		// The game track at data.INDEX_MUSIC is stopped. The menu music is started looping only if
		// it is not already playing, so it carries on without restarting when coming from another
		// menu.
		SoundMaster.M.stop(SoundMaster.MUSIC_GAME[data.INDEX_MUSIC]);
		if(!SoundMaster.M.isPlaying(SoundMaster.MUSIC_MENU)){
			SoundMaster.M.setLooping(SoundMaster.MUSIC_MENU, true);
			SoundMaster.M.play(SoundMaster.MUSIC_MENU);
		}

		gm.adsResolver.setVisibleAdvt(false);

		// anim
		if(item == 0) {
			animZ = new AnimMaster(AnimValue.TOP, 1500, 0.0f, 0.0f, 548, res.texZombie.originalWidth, res.texZombie.originalHeight);
			animSm = new AnimMaster(AnimValue.RIGHT, 1800, 0.5f, 348, 731, res.texSmash.originalWidth, res.texSmash.originalHeight);
			animSl = new AnimMaster(AnimValue.LEFT, 1800, 0.7f, 243, 628, res.texSlide.originalWidth, res.texSlide.originalHeight);
		}else{
			// Any other item passes NONE as the animation and only records the directions through
			// setSaveAnim.
			animZ = new AnimMaster(AnimValue.NONE, 1500, 0.0f, 0.0f, 548, res.texZombie.originalWidth, res.texZombie.originalHeight);
			animSm = new AnimMaster(AnimValue.NONE, 1800, 0.5f, 348, 731, res.texSmash.originalWidth, res.texSmash.originalHeight);
			animSl = new AnimMaster(AnimValue.NONE, 1800, 0.7f, 243, 628, res.texSlide.originalWidth, res.texSlide.originalHeight);
			animZ.setSaveAnim(AnimValue.TOP);
			animSm.setSaveAnim(AnimValue.RIGHT);
			animSl.setSaveAnim(AnimValue.LEFT);
		}


		// buttons
		arrButtons = new ArrayList<IButton>();

		// back btn
		button = new Button(res.texBack[0], res.texBack[1], SoundMaster.SOUND_CLICK, SoundMaster.SOUND_CLICK, new AnimMaster(AnimValue.TOP, 1700, 1.0f), 3 + GameManager.PADDING_X, 893, 0, 0, 0, 0,
				new IButtonListener() {
					@Override
					public void onTouthUp() {
						// Item 1 makes setTransition leave the three title images without an END
						// animation on the way back to MAIN.
						setTransition(GameManager.SceneName.MAIN, 1, 1);
					}

					@Override
					public void onTouthDown() {

					}

					@Override
					public void onTouthMoved() {

					}

					@Override
					public void offState() {

					}
				}
		);
		arrButtons.add(button);
		// Each adapter is registered here at build time; deactivateButtons removes them and
		// activateButtons adds them again.
		inputMultiplexer.addProcessor(button.getInputAdapter());

		// survival btn
		modeButton = new ModeButton(res.texBtnSurvival[0], res.texBtnSurvival[1], res.texLock, Language.SURVIVAL_MODE, gm.getFont(0), 0.8f, 0, -5, false,
				SoundMaster.SOUND_CLICK, SoundMaster.SOUND_CLICK, new AnimMaster(AnimValue.LEFT, 1500, 0.45f), 214, 435, 0, 0, -35, -15,
				new IModeButtonListener() {
					@Override
					public void onTouthUp(boolean isLock) {
						// Mode buttons pass data 0 and item 0, so the title images also get their
						// END animation.
						setTransition(GameManager.SceneName.GAME_SURVIVAL, 0, 0);
					}

					@Override
					public void onTouthDown() {

					}

					@Override
					public void onTouthMoved() {

					}

					@Override
					public void offState() {

					}
				}
		);
		arrButtons.add(modeButton);
		inputMultiplexer.addProcessor(modeButton.getInputAdapter());


		// slide btn
		modeButton = new ModeButton(res.texBtnSlide[0], res.texBtnSlide[1], res.texLock, Language.SLIDE_MODE, gm.getFont(0), 0.8f, 0, -5, false,
				SoundMaster.SOUND_CLICK, SoundMaster.SOUND_CLICK, new AnimMaster(AnimValue.RIGHT, 1500, 0.3f), 214, 335, 0, 0, -25, -15,
				new IModeButtonListener() {
					@Override
					public void onTouthUp(boolean isLock) {
						setTransition(GameManager.SceneName.GAME_SLIDE, 0, 0);
					}

					@Override
					public void onTouthDown() {

					}

					@Override
					public void onTouthMoved() {

					}

					@Override
					public void offState() {

					}
				}
		);
		arrButtons.add(modeButton);
		inputMultiplexer.addProcessor(modeButton.getInputAdapter());

		// smash btn
		modeButton = new ModeButton(res.texBtnSmash[0], res.texBtnSmash[1], res.texLock, Language.SMASH_MODE, gm.getFont(0), 0.8f, 0, -5, false,
				SoundMaster.SOUND_CLICK, SoundMaster.SOUND_CLICK, new AnimMaster(AnimValue.LEFT, 1500, 0.15f), 214, 235, 0, 0, -35, -15,
				new IModeButtonListener() {
					@Override
					public void onTouthUp(boolean isLock) {
						setTransition(GameManager.SceneName.GAME_TAP, 0, 0);//SMASH
					}

					@Override
					public void onTouthDown() {

					}

					@Override
					public void onTouthMoved() {

					}

					@Override
					public void offState() {

					}
				}
		);
		arrButtons.add(modeButton);
		inputMultiplexer.addProcessor(modeButton.getInputAdapter());
	}

	@Override
	public void create() {

	}

	//----------------------------------------------------------------------------------------------

	public void activateButtons(){
		// Adds every adapter again. Call it only after deactivateButtons, or each adapter appears
		// twice in the multiplexer.
		for(int i = 0; i < arrButtons.size(); i++){
			inputMultiplexer.addProcessor(arrButtons.get(i).getInputAdapter());
		}
	}

	public void deactivateButtons(){
		for(int i = 0; i < arrButtons.size(); i++){
			// setTransition calls this first, so no button can start a second transition while one
			// is pending.
			inputMultiplexer.removeProcessor(arrButtons.get(i).getInputAdapter());
		}
	}

	@Override
	public void update(float deltaTime){
		// The animations advance on every frame, including during a transition, so the END
		// animations keep playing until the switch.
		animZ.update(deltaTime);
		animSm.update(deltaTime);
		animSl.update(deltaTime);

		// Game_Timers----------------------------------------------------------------------------------------------
		if(isNewScene){
			// At about 60 frames per second, deltaTime is near 0.0167. After about 60 frames
			// countTimer plus deltaTime reaches 1.0, and the switch fires.
			if(countTimer + deltaTime < TIME_NEW) countTimer+=deltaTime;
				else{
					isNewScene = false;
					countTimer = 0.0f;
					gm.setNewScene(sceneName, sceneData);
				}
		}
		//------------------------------------------------------------------------------------
	}


	@Override
	public void present(float deltaTime) {
		// Timers and animations advance before drawing, so each frame shows the new positions.
		update(deltaTime);

		batch.begin();
			// Draw order sets layering: zombie, then slide, then smash, then the buttons on top.
			gm.beginMaxBg(batch);
				res.texZombie.draw(batch, animZ.getX(), animZ.getY());
				res.texSlide.draw(batch, animSl.getX(), animSl.getY());
				res.texSmash.draw(batch, animSm.getX(), animSm.getY());
				for(int i = 0; i < arrButtons.size(); i++)
					arrButtons.get(i).present(batch, deltaTime, gm.getCamera());
			gm.endMaxBg(batch);
		batch.end();

	}

	public void setTransition(GameManager.SceneName scene, int data, int item){
		deactivateButtons();
		isNewScene = true;
		sceneName = scene;
		sceneData = data;

		for(int i = 0; i < arrButtons.size(); i++){
			// Third argument rises by 0.1 per index: 0.0 for back, 0.1 for survival, 0.2 for slide
			// and 0.3 for smash.
			arrButtons.get(i).setAnim(AnimValue.END, 1700, 0.1f * i);
		}

		if(item == 0){
			animZ.setAnim(AnimValue.END, 1500, 0.0f);
			animSm.setAnim(AnimValue.END, 1800, 0.0f);
			animSl.setAnim(AnimValue.END, 1800, 0.0f);
		}
	}

	@Override
	public void restoreCompleted(){}

	@Override
	public void pause() {
		// Records state for the menu music through SoundMaster while the app is paused.
		SoundMaster.saveRestoringFile(SoundMaster.MUSIC_MENU);
	}

	@Override
	public void resume() {}

	@Override
	public void dispose() {
		disposeLater(batch);
	}

	@Override
	public boolean keyDown(int keyCode) {
		boolean isClick = false;

		if(keyCode == Input.Keys.Q || keyCode == Input.Keys.BACK){
			// Returning true marks the key event as handled, so the multiplexer passes it to no
			// later processor.
			isClick = true;
			// A transition already under way keeps its target.
			if(!isNewScene) setTransition(GameManager.SceneName.MAIN, 1, 1);
		}

		return isClick;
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
		// Touch handlers return false so the multiplexer forwards touches to the button adapters
		// added after this scene.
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
	public InputMultiplexer getMultiplexer(){
		return inputMultiplexer;
	}

	@Override
	public void googleMessage(int code, String message) {

	}
}
