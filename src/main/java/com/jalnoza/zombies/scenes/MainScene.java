/*
 * Runs the main menu. The constructor starts looping menu music, builds three title graphics,
 * three mode buttons, a settings button and an exit popup, and registers the buttons' input
 * adapters after the scene's own key handler. Picking a mode or settings calls setTransition,
 * which removes the buttons from input, starts their exit animations and arms a 0.7 s timer;
 * update requests the chosen scene when the timer runs out. Back or Q toggles the exit popup, and
 * confirming it fades the music out while moving to the exit scene. present calls update, then
 * draws everything between beginMaxBg and endMaxBg.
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
import com.jalnoza.zombies.buttons.ModeButton;
import com.jalnoza.zombies.buttons.ScaleButton;
import com.jalnoza.zombies.interfaces.IButton;
import com.jalnoza.zombies.interfaces.IButtonListener;
import com.jalnoza.zombies.interfaces.IModeButtonListener;
import com.jalnoza.zombies.interfaces.IPopup;
import com.jalnoza.zombies.popups.ExitPopup;
import com.jalnoza.zombies.tools.AnimMaster;
import com.jalnoza.zombies.tools.AnimValue;

import java.util.ArrayList;

public class MainScene extends Scene implements InputProcessor {
		
	/**
	 * Target scene and its data, stored by setTransition and passed to gm.setNewScene when the
	 * timer expires.
	 */
	private int sceneData;
	private SceneName sceneName;	
	/**
	 * Set when the exit popup is confirmed; while true, update lowers the menu music volume each
	 * frame.
	 */
	private boolean isExit = false;
	private float volume = 1;
	
	/**
	 * True while a transition is pending; countTimer adds up frame time until TIME_NEW seconds
	 * have passed.
	 */
	private boolean isNewScene = false;
	private float countTimer = 0;
	private final float TIME_NEW = 0.7f;

	private SpriteBatch batch;
    private InputMultiplexer inputMultiplexer;  
    
    /**
     * Motion of the zombie, smash and slide title graphics; present draws each at its current x
     * and y.
     */
    private AnimMaster animZ, animSm, animSl;
    /**
     * Added to the settings button's animation value: with item 0 it gives 0.9 + 0.5 = 1.4,
     * otherwise 0.5.
     */
    private float deltaT;
    
    private ExitPopup mExitPopup;
    
    private ArrayList<IButton> arrButtons;
    private ModeButton modeButton;
    private IButton button;

	public MainScene(GameManager gm, int item) {
		super(gm);

		batch = new SpriteBatch();
		batch.setProjectionMatrix(gm.getCamera().combined);
		
		// Enable receiving input events
        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(inputMultiplexer);
		
		Gdx.input.setCatchBackKey(true);
		
		// play music
		SoundMaster.M.stop(SoundMaster.MUSIC_GAME[data.INDEX_MUSIC]); // Stop the game music
		if(!SoundMaster.M.isPlaying(SoundMaster.MUSIC_MENU)) {
			SoundMaster.M.setLooping(SoundMaster.MUSIC_MENU, true);
			SoundMaster.M.play(SoundMaster.MUSIC_MENU);
		}
		
		gm.adsResolver.setVisibleAdvt(false);
				
		// item 0 builds the title animations with TOP, RIGHT and LEFT movement; any other value
		// builds them with NONE at the same positions and only records those directions through
		// setSaveAnim.
		if(item == 0) {
		
			animZ = new AnimMaster(AnimValue.TOP, 1500, 0, 0, 548, res.texZombie.originalWidth, res.texZombie.originalHeight);
			animSm = new AnimMaster(AnimValue.RIGHT, 1800, 0.5f, 348, 731, res.texSmash.originalWidth, res.texSmash.originalHeight);
			animSl = new AnimMaster(AnimValue.LEFT, 1800, 0.7f, 243, 628, res.texSlide.originalWidth, res.texSlide.originalHeight);

			deltaT = 0.9f;
			
		} else {
			animZ = new AnimMaster(AnimValue.NONE, 1500, 0, 0, 548, res.texZombie.originalWidth, res.texZombie.originalHeight);
			animSm= new AnimMaster(AnimValue.NONE, 1800, 0.5f, 348, 731, res.texSmash.originalWidth, res.texSmash.originalHeight);
			animSl = new AnimMaster(AnimValue.NONE, 1800, 0.7f, 243, 628, res.texSlide.originalWidth, res.texSlide.originalHeight);
			
			animZ.setSaveAnim(AnimValue.TOP);
			animSm.setSaveAnim(AnimValue.RIGHT);
			animSl.setSaveAnim(AnimValue.LEFT);

			deltaT = 0;
		}
				
		// Popup
		mExitPopup = new ExitPopup(gm, inputMultiplexer, new IPopup() {
					
					@Override
					public void onEvent(int event) {
						// Whatever event the popup reports, the buttons are added back to input.
						activateButtons();
					}

					@Override
					public void onBtn1() {
						data.isRate = data.isRateTemp;
						
						mExitPopup.closePopup();
						
						// Restarts the fade from full volume, then runs the normal transition to
						// the exit scene with item 0, so the titles animate out as well.
						isExit = true;
						volume = 1;
						setTransition(SceneName.EXIT, 0, 0);
					}

					@Override
					public void onBtn2() {
						mExitPopup.closePopup();
					}

					@Override
					public void onBtn3() {}
				});
		
		// Buttons
		arrButtons = new ArrayList<IButton>();		
		
		// The three mode buttons sit 100 units apart (y 435, 335, 235) and animate in from
		// alternating sides: left, right, left.
		modeButton = new ModeButton(res.texBtnSurvival[0], res.texBtnSurvival[1], res.texLock, Language.SURVIVAL_MODE, gm.getFont(0), 0.8f, 0, -5, false, SoundMaster.SOUND_CLICK, SoundMaster.SOUND_CLICK,
									new AnimMaster(AnimValue.LEFT, 1500, 0.45f),  214, 435, 0, 0, -35, -15,
									new IModeButtonListener() {
										
										@Override
										public void onTouthUp(boolean isLock) {
											setTransition(SceneName.GAME_SURVIVAL, 0, 0);
										}
										
										@Override
										public void onTouthMoved() {}
										
										@Override
										public void onTouthDown() {}
										
										@Override
										public void offState() {}
									});
		arrButtons.add(modeButton);
		inputMultiplexer.addProcessor(modeButton.getInputAdapter());
		
		modeButton = new ModeButton(res.texBtnSlide[0], res.texBtnSlide[1], res.texLock, Language.SLIDE_MODE, gm.getFont(0), 0.8f, 0, -5, false, SoundMaster.SOUND_CLICK, SoundMaster.SOUND_CLICK,
									new AnimMaster(AnimValue.RIGHT, 1500, 0.3f),  214, 335, 0, 0, -25, -15,
									new IModeButtonListener() {
										
										@Override
										public void onTouthUp(boolean isLock) {
											setTransition(SceneName.GAME_SLIDE, 0, 0);
										}
										
										@Override
										public void onTouthMoved() {}
										
										@Override
										public void onTouthDown() {}
										
										@Override
										public void offState() {}
									});
		arrButtons.add(modeButton);
		inputMultiplexer.addProcessor(modeButton.getInputAdapter());
		
		modeButton = new ModeButton(res.texBtnSmash[0], res.texBtnSmash[1], res.texLock, Language.SMASH_MODE, gm.getFont(0), 0.8f, 0, -5, false, SoundMaster.SOUND_CLICK, SoundMaster.SOUND_CLICK,
									new AnimMaster(AnimValue.LEFT, 1500, 0.15f),  214, 235, 0, 0, -35, -15,
									new IModeButtonListener() {
										
										@Override
										public void onTouthUp(boolean isLock) {
											setTransition(SceneName.GAME_TAP, 0, 0);
										}
										
										@Override
										public void onTouthMoved() {}
										
										@Override
										public void onTouthDown() {}
										
										@Override
										public void offState() {}
									});
		arrButtons.add(modeButton);
		inputMultiplexer.addProcessor(modeButton.getInputAdapter());
		
		/* Settings Button */
		button = new ScaleButton(res.texSettings[0], res.texSettings[1], SoundMaster.SOUND_CLICK, SoundMaster.SOUND_CLICK, new AnimMaster(AnimValue.DOWN, 1700, deltaT + 0.5f), 256 + GameManager.PADDING_X, 21, 0, 0, 0, 0, new IButtonListener() {
																		
																		@Override
																		public void onTouthUp() {
																			setTransition(SceneName.SETTINGS, 0, 0);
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
	public void create() {}
	
	
	/**
	 * Adds each button's input adapter to the multiplexer; the popup's onEvent calls this.
	 */
	public void activateButtons() {
    	/* Activate Buttons */	    	
	    	for(int i=0; i<arrButtons.size(); i++) {
	    		inputMultiplexer.addProcessor(arrButtons.get(i).getInputAdapter());
	    	}	    		    	
	}
	
	
	/**
	 * Removes each button's adapter so touches no longer reach them; the scene itself stays
	 * registered, so Back and Q still work.
	 */
	public void deactivateButtons() {
    	/* Deactivate Buttons */	    	
	    	for(int i=0; i<arrButtons.size(); i++) {
	    		inputMultiplexer.removeProcessor(arrButtons.get(i).getInputAdapter());
	    	}	    		    	
	}
	
	
	@Override
	public void update(float deltaTime) {
		
		// Fades the menu music by 1.3 per second and snaps to 0 below 0.01. From 1 this takes about
		// 0.77 s, just past the 0.7 s transition.
		if(isExit) {
			if(volume - deltaTime * 1.3f > 0.01f) {
				volume -= deltaTime * 1.3f;
			} else {
				volume = 0;
			}
			SoundMaster.M.setVolume(SoundMaster.MUSIC_MENU, volume);	
		}
						
		animZ.update(deltaTime);
		animSm.update(deltaTime);
		animSl.update(deltaTime);
		
		// New Scene
		if(isNewScene) {
			// On the frame where the total would reach 0.7 s (about the 42nd frame at 60 fps), the
			// flag and counter are reset before the switch, so the scene is requested only once.
			if(countTimer + deltaTime < TIME_NEW) {
	
				countTimer += deltaTime;
				
			} else {
				
				// reset
				isNewScene = false;
				countTimer = 0;
				
				gm.setNewScene(sceneName, sceneData);
				
			}
		}
		
	}

	
    @Override
	public void present(float deltaTime) {

		update(deltaTime);
		
    	batch.begin();
    	
    		gm.beginMaxBg(batch);
			
				res.texZombie.draw(batch, animZ.getX(), animZ.getY());
				res.texSlide.draw(batch, animSl.getX(), animSl.getY());
				res.texSmash.draw(batch, animSm.getX(), animSm.getY());
				
				/* Menu */
				for(int i=0; i<arrButtons.size(); i++) {
					arrButtons.get(i).present(batch, deltaTime, gm.getCamera());
	    		}
				
				// Drawn after the buttons, so the popup appears above them.
				mExitPopup.present(batch, deltaTime);
				
	    	gm.endMaxBg(batch);
		
    	batch.end();
		
	}

    
    /**
     * Removes the buttons from input first, so no second choice can start while a transition is
     * pending. It then sets the END animation on each button, passing 0.1 times its index as the
     * last value (0, 0.1, 0.2 and 0.3 for the four buttons); with item 0 the title graphics get
     * END animations too. Inside, data is the parameter and hides the scene's inherited data
     * field.
     */
    public void setTransition(SceneName scene, int data, int item) {
    	/* Deactivate Buttons */
    	deactivateButtons();
    	
    	isNewScene = true;
		sceneName = scene;
		sceneData = data;
				    		
    	for(int i=0; i<arrButtons.size(); i++) {
    		arrButtons.get(i).setAnim(AnimValue.END, 1900, 0.1f * i);
    	}
    	
    	if(item == 0) {
    		animZ.setAnim(AnimValue.END, 1700, 0);
    		animSm.setAnim(AnimValue.END, 1900, 0);
    		animSl.setAnim(AnimValue.END, 1900, 0);
    	}
	}

	@Override
	public void pause() {
		// Saves the playback state of the menu track on pause.
		SoundMaster.saveRestoringFile(SoundMaster.MUSIC_MENU);
	}

	@Override
	public void resume() {}

	@Override
	public void dispose() {
		// On EXIT no scene replaces this one, so it keeps drawing with its batch until the app ends.
		if (sceneName != SceneName.EXIT) disposeLater(batch);
	}

    
	@Override
	public boolean keyDown(int keycode) {
		
		boolean down = false;
		
		// Back or Q closes the popup if it is open; otherwise it removes the buttons from input
		// and opens it. Either key is reported as handled, so it goes no further down the
		// multiplexer.
		if (keycode == Keys.BACK || keycode == Keys.Q) {
			down = true;
			if(mExitPopup.getState()) {
				mExitPopup.closePopup();
			} else {
				deactivateButtons();
				mExitPopup.openPopup();
			}
		}
		
		return down;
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
	public void restoreCompleted() {
	}	
	
	
	@Override
	public void googleMessage(int code, String message) {
	}


	@Override
	public InputMultiplexer getMultiplexer() {

		return inputMultiplexer;
	}
	
}
