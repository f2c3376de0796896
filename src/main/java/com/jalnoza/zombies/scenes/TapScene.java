/*
 * Runs the tap mode of the game: a fixed grid of zombies in five rows, whose cells are switched on
 * in waves and knocked down when the player touches them. Each frame, present calls update, which
 * advances the tutorial, level, wave and ambient-sound timers and calls generateZombie when a wave
 * is due, then draws the scene. The static Data.GAME_PAUSE flag is shared by update, touchDown and
 * every popup callback, and it stops play while any popup is open. A death leads to the death
 * popup, then sometimes the rate popup, then the game-over popup, which restarts the scene or
 * returns to the menu.
 */
package com.jalnoza.zombies.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.zombies.AdsData;
import com.jalnoza.zombies.Data;
import com.jalnoza.zombies.Dynamics;
import com.jalnoza.zombies.GameManager;
import com.jalnoza.zombies.Matic;
import com.jalnoza.zombies.Scene;
import com.jalnoza.zombies.SoundMaster;
import com.jalnoza.zombies.buttons.PauseButton;
import com.jalnoza.zombies.interfaces.IButton;
import com.jalnoza.zombies.interfaces.IButtonListener;
import com.jalnoza.zombies.interfaces.IPanel;
import com.jalnoza.zombies.interfaces.IPopup;
import com.jalnoza.zombies.interfaces.IZombie;
import com.jalnoza.zombies.objects.Figure;
import com.jalnoza.zombies.objects.Panel;
import com.jalnoza.zombies.objects.Zombie;
import com.jalnoza.zombies.popups.DeathPopup;
import com.jalnoza.zombies.popups.GameOverPopup;
import com.jalnoza.zombies.popups.PausePopup;
import com.jalnoza.zombies.popups.RatePopup;
import com.jalnoza.zombies.popups.TutorialPopup;
import com.jalnoza.zombies.tools.GameMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class TapScene extends Scene implements InputProcessor{
	/**
	 * Rows of the grid, top to bottom in screen order. The shuffle methods refill these rows from
	 * arrZombieSave and never create new zombies.
	 */
	private ArrayList<ArrayList<Zombie>> arrZombie;
	/**
	 * The same 23 zombie objects as a flat list, used as the pool that sortZombie and sortZombieI
	 * reorder.
	 */
	private ArrayList<Zombie> arrZombieSave;
	private int countZ;
	private IZombie zombieListener;
	/**
	 * Number of rows. Every row index drawn with rand.nextInt(5) in generateZombie depends on this
	 * being 5.
	 */
	private final int N = 5;
	private int rowLength = 4;
	private final int MAX_LEVEL = 11;
	private float TIME_WAVE;
	private float TIME_LEVEL;
	private float TIME_SOUND_Z;
	/**
	 * Length in seconds of each level, indexed by level 0 to 10. The 11 entries match MAX_LEVEL.
	 */
	private float[] timeLevel = {5,15,20,25,30,60,40,30,60,50,40};
	private float timeWaveCounter;
	private float timeLevelCounter;
	private float timeSoundZombie;
	private int level;
	/**
	 * Row cursor for the row sweeps of levels 6 to 8. It is reset to 0 on each level change.
	 */
	private int number = 0;
	
	/**
	 * Delay before the first tutorial popup. Its onEvent raises this to 5 seconds for the next
	 * one.
	 */
	private float TIME_TUTORIAL = 1.0f;
	private float timeTutorial = 0;
	
	private SpriteBatch batch; 
	/**
	 * Shared with every popup, which gets it in its constructor. The scene is added first, so it
	 * sees each event before the pause button's adapter does.
	 */
	InputMultiplexer inputMultiplexer;
	
	private Panel mPanel; 
	private Figure mFigure; 
	private Random rand;

	private Matic.MPoint pos1,pos2;
	private PausePopup mPausePopup; 
	private GameOverPopup mGameOverPopup; 
	private DeathPopup mDeathPopup; 
	private RatePopup mRatePopup;
	private TutorialPopup mTutorialPopup;
	private ArrayList<IButton> arrButtons;
	private IButton button;
	
	public TapScene(GameManager gManager) {
		super(gManager);
		batch = new SpriteBatch();
		batch.setProjectionMatrix(gm.getCamera().combined);
		inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(this);
		// From here on, input events reach this scene through the multiplexer.
		Gdx.input.setInputProcessor(inputMultiplexer);
		Gdx.input.setCatchBackKey(true);
		
		SoundMaster.stopRestoringFile();
		
		// Stops the track that was last used, then moves to the next one. The index wraps to 0
		// after the last track, so each new tap scene plays a different song in turn.
		SoundMaster.M.stop(SoundMaster.MUSIC_GAME[data.INDEX_MUSIC]);
		data.INDEX_MUSIC = (data.INDEX_MUSIC+1)%SoundMaster.MUSIC_GAME.length;
		SoundMaster.M.stop(SoundMaster.MUSIC_MENU);
		if(!SoundMaster.M.isPlaying(SoundMaster.MUSIC_GAME[data.INDEX_MUSIC])) {
			SoundMaster.M.setLooping(SoundMaster.MUSIC_GAME[data.INDEX_MUSIC], true);
			SoundMaster.M.play(SoundMaster.MUSIC_GAME[data.INDEX_MUSIC]);
		}
		
		// Cycles the background image with each new scene in the same wrapping way.
		data.INDEX_BG = (data.INDEX_BG+1)%Data.N_BG; 
		// N_TAP counts tap scenes started, capped at 3. The death popup's callback only offers the
		// rate popup once this is above 1.
		if(data.N_TAP+1 <= 3) data.N_TAP++;
		
		gm.adsResolver.initAdvt(AdsData.ADS_POS_BOTTOM_CENTER);
		gm.adsResolver.setVisibleAdvt(true);
		// SEE flips on every construction, so an interstitial is requested only on every other
		// start. Returning to the menu sets it false, which skips the request on the next start.
		if(data.SEE) gm.adsResolver.getInterstitialAd();
		data.SEE = !data.SEE;
		
		gm.actionResolver.setAnalyticsScreen("SmashMode");
		// When the panel calls actionPanel, play stops, the pause button is disabled and the death
		// popup opens with 2.
		mPanel = new Panel(gm, GameMode.TAP, new IPanel() {
			
			@Override
			public void actionPanel() {
				Data.GAME_PAUSE = true;
				deactivateButtons();
				mDeathPopup.openPopup(2);
			}
		});
		mFigure = new Figure();
		rand = new Random();
		
		pos1 = new Matic.MPoint(0,0);
		pos2 = new Matic.MPoint(0,0);
		
		mPausePopup= new PausePopup(gm, inputMultiplexer, new IPopup() {
			
			@Override
			public void onBtn3() {
				mPausePopup.closePopup();				
			}
			
			@Override
			public void onBtn2() {
				mPausePopup.closePopup();
			}
			
			@Override
			public void onBtn1() {
				mPausePopup.closePopup();				
			}
			
			// Event 1 restarts the scene and event 2 goes to the main menu. Any other event just
			// resumes play, and GAME_PAUSE is cleared after every case.
			@Override
			public void onEvent(int event) {
				switch (event) {
				case 1://restart
					gm.setNewScene(GameManager.SceneName.GAME_TAP, 0);
					break;
					
				case 2://menu
					gm.setNewScene(GameManager.SceneName.MAIN, 0);
					data.SEE = false;
					break;
					
				default:
					activateButtons();
					break;
				}
				Data.GAME_PAUSE = false;
				
			}
		});
		
		mGameOverPopup = new GameOverPopup(gm, inputMultiplexer, new IPopup() {
			
			@Override
			public void onBtn3() {
				mGameOverPopup.closePopup();	
			}
			
			@Override
			public void onBtn2() {
				mGameOverPopup.closePopup();	
				}
			
			@Override
			public void onBtn1() {
				mGameOverPopup.closePopup();	
				}
			
			@Override
			public void onEvent(int event) {
				switch (event) {
				case 1://restart
					gm.setNewScene(GameManager.SceneName.GAME_TAP, 0);
					break;
					
				case 2://menu
					gm.setNewScene(GameManager.SceneName.MAIN, 0);
					data.SEE = false;
					break;
					
				default:
					activateButtons();
					break;
				}	
				
			}
		});
		
		mDeathPopup = new DeathPopup(gm, inputMultiplexer, new IPopup() {
			
			@Override
			public void onBtn3() {
				
			}
			
			@Override
			public void onBtn2() {
				
			}
			
			@Override
			public void onBtn1() {
				mDeathPopup.closePopup();	
			}
			
			@Override
			public void onEvent(int event) {
				// Stores a new best score before any next popup shows it.
				if(mPanel.getLogit() > data.B_SMASH) data.B_SMASH = mPanel.getLogit();
				// The rate popup takes over only if the player has not rated and this is at least
				// the second tap scene. Its own onEvent then opens the game-over popup, so both
				// paths end there.
				if(!data.isRate && data.N_TAP > 1) mRatePopup.openPopup();
				else{
					mGameOverPopup.openPopup(mPanel.getLogit(), data.B_SMASH);
					gm.adsResolver.showInterstitialAd();
				}
	
			}
		});
		
		mRatePopup = new RatePopup(gm, inputMultiplexer, new IPopup() {
			
			@Override
			public void onBtn3() {
			}
			
			@Override
			public void onBtn2() {
				mRatePopup.closePopup();	
				// isRateTemp is set without isRate, so the rate popup can appear again in a later
				// scene.
				data.isRateTemp = true;
			}
			
			@Override
			public void onBtn1() {
				mRatePopup.closePopup();	
				data.isRate = true;
				data.isRateTemp = true;
				gm.actionResolver.openUrl(Dynamics.RATE_IT_URL);
			}
			
			@Override
			public void onEvent(int event) {
				mGameOverPopup.openPopup(mPanel.getLogit(), data.B_SMASH);
	
			}
		});
		mTutorialPopup = new TutorialPopup(gm, inputMultiplexer, new IPopup() {
			
			@Override
			public void onBtn3() {
			}
			
			@Override
			public void onBtn2() {

			}
			
			@Override
			public void onBtn1() {
				mTutorialPopup.closePopup();	
			}
			
			@Override
			public void onEvent(int event) {
				// Adding 2 means the tutorialTap < 4 check in update shows at most two tutorial
				// pages when starting from 0: page 0, then page 2.
				data.tutorialTap +=2;
				TIME_TUTORIAL = 5.0f;
				activateButtons();
				Data.GAME_PAUSE = false;
			}
		});
		
		arrButtons = new ArrayList<IButton>();
		// Pause button at the top right; its x is shifted left by the horizontal padding.
		// Releasing it pauses the game and disables the button until a popup resumes play.
		button = new PauseButton(res.texPause[0], res.texPause[1], SoundMaster.SOUND_CLICK, SoundMaster.SOUND_CLICK, null, 668-GameManager.PADDING_X, 920, 0, 0, 0, 0,
				new IButtonListener() {
					
					@Override
					public void onTouthMoved() {
						
					}
					
					@Override
					public void onTouthDown() {
						
					}
					
					@Override
					public void onTouthUp() {
						Data.GAME_PAUSE = true;
						deactivateButtons();
						mPausePopup.openPopup();
					}
					
					@Override
					public void offState() {
						
					}
				});
		arrButtons.add(button);
		// The button's adapter is added after the scene, so it gets touches that touchDown passes
		// on.
		inputMultiplexer.addProcessor(button.getInputAdapter());
		
		createGame();
	}
	
	
	@Override
	public void create() {
	
		
	}
	
	/**
	 * Resets the score, unpauses, and builds a new grid and listener. Wave, level and sound timers
	 * are reset here, but timeSoundZombie and timeTutorial are not.
	 */
	public void createGame() {
		mPanel.setLogit(0);
		Data.GAME_PAUSE = false;
		
		arrZombieSave = new ArrayList<Zombie>();
		arrZombie = new ArrayList<ArrayList<Zombie>>();

		zombieListener = new IZombie() {
			
			@Override
			public void actionZombie(int id) {
				mPanel.plusLogitZ(5);
			}
			
			@Override
			public void actionZombieDown(int id) {
				mPanel.minusHealth(5);
			}

			@Override
			public void actionStone() {
			}

			@Override
			public void actionMan(int id) {
				Data.GAME_PAUSE = true;
				deactivateButtons();
				mDeathPopup.openPopup(id-6);
				mPanel.minusHealth(100);
			}

			@Override
			public void actionManSave(int id) {
			}

			@Override
			public void actionZombieHW(int id) {
			}
		};
		
		//create zombie
		int count = 0;
		// Cells are 110 px apart across and 160 px apart down. Rows start at y = 126, so the five
		// rows sit at y 126, 286, 446, 606 and 766.
		int deltaX = 110;
		int deltaY = 160;
		int paddingX;
		int paddingY = 126;
		for (int i = 0; i < N; i++) {
			// rowLength flips before each row, so starting from 4 the rows get 5,4,5,4,5 zombies
			// (23 in all). sortZombie and sortZombieI rebuild rows in this same shape and reset
			// rowLength to 4 first; the grid must keep that shape.
			rowLength = rowLength == 5 ? 4 : 5;
			arrZombie.add(new ArrayList<Zombie>());
			// Centres each row in a 600 px width. A row of 5 gets (600 - 4*110)/2 = 80, so x runs
			// 80 to 520. A row of 4 gets (600 - 3*110)/2 = 135.
			paddingX = (600 - (rowLength-1)*deltaX)/2;
			
			for (int j = 0; j < rowLength; j++) {
				arrZombie.get(i).add(new Zombie(j*deltaX + paddingX, i*deltaY + paddingY, count,
						gm, batch, GameMode.TAP));
				arrZombie.get(i).get(j).setListener(zombieListener);
				count++;
			}
		}
		// Flattens the grid row by row, so arrZombieSave starts in creation order, with count ids
		// 0 to 22.
		for (int i = 0; i < arrZombie.size(); i++) 
			for (int j = 0; j < arrZombie.get(i).size(); j++) 
				arrZombieSave.add(arrZombie.get(i).get(j));
		
		countZ = 0;
		
		TIME_WAVE = 1.500f;
		timeWaveCounter = 0.0f;
		
		level = 0;
		TIME_LEVEL = timeLevel[level];
		timeLevelCounter = 0.0f;

		number = 0;
		// First ambient sound after 2 to 6 seconds. Later gaps in update are 2 to 10 seconds.
		TIME_SOUND_Z = (rand.nextInt(5))+2;
	}
	
	/**
	 * Appends each button adapter to the multiplexer again. It is paired with deactivateButtons
	 * around every popup.
	 */
	public void activateButtons(){
		for (int i = 0; i < arrButtons.size(); i++) {
			inputMultiplexer.addProcessor(arrButtons.get(i).getInputAdapter());
		}
	}

	/**
	 * Removes the button adapters so taps under an open popup do not reach the pause button.
	 */
	public void deactivateButtons(){
		for (int i = 0; i < arrButtons.size(); i++) {
			inputMultiplexer.removeProcessor(arrButtons.get(i).getInputAdapter());
		}
	}

	public void update(float deltaTime) {
		// While paused, no timer advances, so levels and waves resume exactly where they stopped.
		if(Data.GAME_PAUSE) return;
		//TUTORIAL
		if(data.tutorialTap <4){  
			timeTutorial += deltaTime;
			if(timeTutorial >= TIME_TUTORIAL){
				Data.GAME_PAUSE = true;
				deactivateButtons();
				mTutorialPopup.openPopup(data.tutorialTap);
				timeTutorial = 0;
			}
		}
		
		// Counts active zombies, meaning those whose getState is true. The wave check below uses
		// this count.
		countZ = 0;
		for (int i = 0; i < arrZombie.size(); i++) 
			for (int j = 0; j < arrZombie.get(i).size(); j++) 
				if(arrZombie.get(i).get(j).getState()) countZ++;
		
		// Stays on a level until its time would be reached. On level 10, the last one, both
		// branches leave it unchanged. For example, level 0 lasts 5 s and level 1 lasts 15 s.
		if(timeLevelCounter + deltaTime < TIME_LEVEL && level < MAX_LEVEL - 1) {
			timeLevelCounter += deltaTime;
		}
		else{
			if(level < MAX_LEVEL - 1){
				timeLevelCounter = 0.0f;
				level++;
				TIME_LEVEL = timeLevel[level];
				number = 0;
				
				// Level 3 restores the creation order so rows hold fixed zombies. Levels 4 and 6
				// call setTimeSombie with 4 and then 3, and level 8 applies setExtraSpeedUg to
				// every zombie.
				if(level == 3) sortZombieI();//zombire stoyat ryady
				if(level == 4) for (int i = 0; i < arrZombie.size(); i++) 
					for (int j = 0; j < arrZombie.get(i).size(); j++) 
						arrZombie.get(i).get(j).setTimeSombie(4);
				if(level == 6) for (int i = 0; i < arrZombie.size(); i++) 
					for (int j = 0; j < arrZombie.get(i).size(); j++) 
						arrZombie.get(i).get(j).setTimeSombie(3);
				if(level == 8) for (int i = 0; i < arrZombie.size(); i++) 
					for (int j = 0; j < arrZombie.get(i).size(); j++) 
						arrZombie.get(i).get(j).setExtraSpeedUg();
			}
		}
		
		// A wave fires when TIME_WAVE elapses, or on the very next frame when no zombie is active.
		// The first update after createGame therefore spawns at once.
		if(timeWaveCounter + deltaTime < TIME_WAVE && countZ > 0) {
			timeWaveCounter += deltaTime;
		}
		else{
			timeWaveCounter = 0.0f;
			generateZombie();
		}
		
		//sound
		if(timeSoundZombie + deltaTime < TIME_SOUND_Z) {
			timeSoundZombie += deltaTime;
		}
		else{
			timeSoundZombie = 0.0f;
			// Picks the next gap of 2 to 10 s and one of five sounds. These sound ids must follow
			// SOUND_ZOMBIE_1 in order.
			TIME_SOUND_Z = (rand.nextInt(9))+2;
			SoundMaster.S.play(SoundMaster.SOUND_ZOMBIE_1 + rand.nextInt(5));
		}
		
	}
	
	/**
	 * Shuffles the grid: each zombie gets a random key from 0 to 99. Collections.sort orders the
	 * list by Zombie's compareTo, and rows are refilled 5,4,5,4,5 from the result. Because the
	 * list holds exactly 23 entries, d never runs past the end.
	 */
	public void sortZombie(){
		for (int i = 0; i < arrZombieSave.size(); i++) arrZombieSave.get(i).setIndexRand(rand.nextInt(100));
		Collections.sort(arrZombieSave);
		for (int i = 0; i < arrZombie.size(); i++) arrZombie.get(i).clear();

		rowLength = 4;
		int d = 0;
		for (int i = 0; i < N; i++) {
			rowLength = rowLength == 5 ? 4 : 5;
			for (int j = 0; j < rowLength; j++) {
				arrZombie.get(i).add(arrZombieSave.get(d));
				d++;
			}
		}
	}
	
	/**
	 * Same refill as sortZombie, but each zombie's getIndex is its sort key. The result is the
	 * same order every time.
	 */
	public void sortZombieI(){
		for (int i = 0; i < arrZombieSave.size(); i++) arrZombieSave.get(i).setIndexRand(arrZombieSave.get(i).getIndex());
		Collections.sort(arrZombieSave);
		for (int i = 0; i < arrZombie.size(); i++) arrZombie.get(i).clear();

		rowLength = 4;
		int d = 0;
		for (int i = 0; i < N; i++) {
			rowLength = rowLength == 5 ? 4 : 5;
			for (int j = 0; j < rowLength; j++) {
				arrZombie.get(i).add(arrZombieSave.get(d));
				d++;
			}
		}
	}
	
	
	/**
	 * Each level has its own spawn pattern and sets TIME_WAVE, the delay until the next wave.
	 * setState is called only on inactive cells, so active zombies are never reset.
	 */
	public void generateZombie(){
		boolean isBreak;
		// Levels 0 to 2 shuffle first, then switch on a random count of zombies. The count is 1 to
		// 3 on level 0, 2 to 5 on level 1 and 3 to 7 on level 2. Each one is the first inactive
		// cell in scan order, which after the shuffle is a random cell.
		if(level == 0){
			sortZombie();
			int id = rand.nextInt(3)+1;
			for (int d = 0; d < id; d++) {
				isBreak = false;
				for (int i = 0; i < arrZombie.size(); i++) {
					for (int j = 0; j < arrZombie.get(i).size(); j++) {
						if(!arrZombie.get(i).get(j).getState()){
							int item = 0;
							arrZombie.get(i).get(j).setState(item, true);
							// isBreak ends both loops after one activation per pass of d. If every
							// cell is already active, that pass does nothing.
							isBreak = true;
							break;
						}
					}
					if(isBreak) break;
				}
			}
			TIME_WAVE = 4.0f;
		}
		else if(level == 1){
			sortZombie();
			int id = rand.nextInt(4)+2;
			for (int d = 0; d < id; d++) {
				isBreak = false;
				for (int i = 0; i < arrZombie.size(); i++) {
					for (int j = 0; j < arrZombie.get(i).size(); j++) {
						if(!arrZombie.get(i).get(j).getState()){
							int item = rand.nextInt(2);
							arrZombie.get(i).get(j).setState(item, true);
							isBreak = true;
							break;
						}
					}
					if(isBreak) break;
				}
			}
			TIME_WAVE = 3.0f;
		}
		else if(level == 2){
			sortZombie();
			int id = rand.nextInt(5)+3;
			for (int d = 0; d < id; d++) {
				isBreak = false;
				for (int i = 0; i < arrZombie.size(); i++) {
					for (int j = 0; j < arrZombie.get(i).size(); j++) {
						if(!arrZombie.get(i).get(j).getState()){
							int item = rand.nextInt(2);
							arrZombie.get(i).get(j).setState(item, true);
							isBreak = true;
							break;
						}
					}
					if(isBreak) break;
				}
			}
			TIME_WAVE = 2.0f;
		}
		else if(level == 3){
			// Fills every inactive cell of one random row with item 0. The next wave comes in 2 or
			// 3 s.
			int id = rand.nextInt(5);
			for (int j = 0; j < arrZombie.get(id).size(); j++) {
				if(!arrZombie.get(id).get(j).getState()){
					int item = 0;
					arrZombie.get(id).get(j).setState(item, true);
				}
			}
			TIME_WAVE = rand.nextInt(2)+2;
		}
		else if(level == 4){
			// One or two random rows, which may be the same row, are filled with item 0 or 1.
			// Waves come every 2 to 4 s.
			int count = rand.nextInt(2)+1;
			for (int i = 0; i < count; i++) {
				int id = rand.nextInt(5);
				for (int j = 0; j < arrZombie.get(id).size(); j++) {
					if(!arrZombie.get(id).get(j).getState()){
						int item = rand.nextInt(2);
						arrZombie.get(id).get(j).setState(item, true);
					}
				}
			}
			TIME_WAVE = rand.nextInt(3)+2;
		}
		else if(level == 5){
			// Draws a pattern from mFigure.T1, flipped top to bottom: pattern row length-1-i lands
			// on grid row i. A cell value v above 0 sets item v-1. The pattern's rows must fit the
			// grid's row sizes.
			int id = rand.nextInt(mFigure.T1.length);
			for (int i = 0; i < mFigure.T1[id].length; i++) {
				for (int j = 0; j < mFigure.T1[id][i].length; j++) {
					if(mFigure.T1[id][mFigure.T1[id].length-1-i][j] > 0 && !arrZombie.get(i).get(j).getState()){
						arrZombie.get(i).get(j).setState(mFigure.T1[id][mFigure.T1[id].length-1-i][j]-1, true);
					}
				}
			}
			TIME_WAVE = rand.nextInt(3)+1;
		}
		else if(level == 6){
			int id = number;
			// The count is 1 to size-1: 1 to 4 on a row of 5, 1 to 3 on a row of 4. Only the
			// leftmost count cells are set, so a sweep never fills a whole row.
			int count = rand.nextInt(arrZombie.get(id).size()-1)+1;
			for (int j = 0; j < count; j++) {
				if(!arrZombie.get(id).get(j).getState()){
					int item = 0;
					arrZombie.get(id).get(j).setState(item, true);
				}
			}
			// The cursor moves down the rows and wraps from 4 back to 0.
			number = (number+1)%N;
			TIME_WAVE = 1.0f;
		}
		else if(level == 7){
			int id = number;
			int count = rand.nextInt(arrZombie.get(id).size()-1)+1;
			for (int j = 0; j < count; j++) {
				if(!arrZombie.get(id).get(j).getState()){
					int item = rand.nextInt(2);
					arrZombie.get(id).get(j).setState(item, true);
				}
			}
			// Level 7 sweeps upward: 0 wraps to 4.
			number = number-1 < 0 ? N-1 : number-1;
			TIME_WAVE = 1.0f;
		}
		else if(level == 8){
			int id = number;
			for (int j = 0; j < arrZombie.get(id).size(); j++) {
				if(!arrZombie.get(id).get(j).getState()){
					int item = rand.nextInt(2);
					arrZombie.get(id).get(j).setState(item, true);
					// Only the first inactive zombie in the row is activated, one row every 0.5 s.
					break;
				}
			}
			number = (number+1)%N;
			TIME_WAVE = 0.5f;
		}
		else if(level == 9){
			// Two or three random rows are filled. The wait until the next wave equals that count
			// in seconds.
			int count = rand.nextInt(2)+2;
			for (int i = 0; i < count; i++) {
				int id = rand.nextInt(5);
				for (int j = 0; j < arrZombie.get(id).size(); j++) {
					if(!arrZombie.get(id).get(j).getState()){
						int item = rand.nextInt(2);
						arrZombie.get(id).get(j).setState(item, true);
					}
				}
			}
			TIME_WAVE = count;
		}
		else{
			// Level 10, the last level, fills every inactive cell every 3 s.
			for (int i = 0; i < arrZombie.size(); i++) {
				for (int j = 0; j < arrZombie.get(i).size(); j++) {
					if(!arrZombie.get(i).get(j).getState()){
						int item = rand.nextInt(2);
						arrZombie.get(i).get(j).setState(item, true);
					}
				}
			}
			TIME_WAVE = 3.0f;
		}
	}
	
	@Override
	public void present(float deltaTime) {
		// Game logic runs before drawing, so each frame shows the state after this update.
		update(deltaTime);
		
		batch.begin();
		gm.beginMaxBg(batch);
		batch.draw(res.texBgGame[data.INDEX_BG], 0, 0);
		//button
		for (int i = 0; i < arrButtons.size(); i++) {
			arrButtons.get(i).present(batch, deltaTime, gm.getCamera());
		}
		gm.endMaxBg(batch);
		//zombie
		for (int i = 0; i < arrZombie.size(); i++) {
			// Each row is drawn right to left, and rows top to bottom in index order.
			for (int j = arrZombie.get(i).size()-1; j >= 0 ; j--) {
				arrZombie.get(i).get(j).present(batch, deltaTime);
			}
		}
		
		//panel
		mPanel.present(batch, deltaTime);
		
		//popup
		mGameOverPopup.present(batch, deltaTime);
		mDeathPopup.present(batch, deltaTime);
		mRatePopup.present(batch, deltaTime);
		mTutorialPopup.present(batch, deltaTime);
		// The pause popup is drawn last, over every other popup.
		mPausePopup.present(batch, deltaTime);
		
		
		batch.end();
	}

	@Override
	public void pause() {
		// Saves a point to restore the music from, then opens the pause popup unless one is
		// already up.
		SoundMaster.saveRestoringFile(SoundMaster.MUSIC_GAME[data.INDEX_MUSIC]);
		if(!Data.GAME_PAUSE){
			Data.GAME_PAUSE = true;
			mPausePopup.openPopup();
			deactivateButtons();
		}
	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		// Saves the best score and shows the final result. The batch is released through
		// disposeLater, not disposed right away.
		if(mPanel.getLogit() > data.B_SMASH) data.B_SMASH = mPanel.getLogit();
		mGameOverPopup.openPopup(mPanel.getLogit(), data.B_SMASH);
		disposeLater(batch);
	}



	@Override
	public boolean keyDown(int keycode) {
		// Back or Q closes the first open popup in this order: pause, death, tutorial, rate. With
		// none open and no game-over popup, it pauses instead. While game-over shows, it returns
		// false so later processors can handle the key.
		if (keycode == Keys.BACK || keycode == Keys.Q) {
			if(mPausePopup.getState()){
				mPausePopup.closePopup();
			}
			
			else if(mDeathPopup.getState()){
				mDeathPopup.closePopup();
			}
			
			else if(mTutorialPopup.getState()){
				mTutorialPopup.closePopup();
			}
			
			else if(mRatePopup.getState()){
				mRatePopup.closePopup();
				data.isRateTemp = true;
			}
			
			else if(!mGameOverPopup.getState()){
				Data.GAME_PAUSE = true;
				deactivateButtons();
				mPausePopup.openPopup();
			}
			else return false;
			return true;
		}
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
		// Touches are converted to game coordinates. pos1 and pos2 are updated even while paused.
		int touthX = GameManager.getScreenX(screenX);
		int touthY = GameManager.getScreenY(screenY);
		pos1.setPoint(touthX, touthY);
		pos2.setPoint(touthX, touthY);
		
		if(Data.GAME_PAUSE) return false;
		
		// Every living zombie under the point is knocked down, so overlapping zombies can fall
		// from one tap.
		for (int i = 0; i < arrZombie.size(); i++) 
			for (int j = 0; j < arrZombie.get(i).size(); j++) 
				if(!arrZombie.get(i).get(j).getDeath())
        		if(arrZombie.get(i).get(j).contains(pos1.x, pos1.y)) arrZombie.get(i).get(j).setDeathTap(touthX, touthY);
		
		// Always false, so the touch also reaches the pause button's adapter added after this
		// scene.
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
