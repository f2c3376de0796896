/*
 * Runs the survival game mode, in which zombies from a fixed pool are sent out in timed waves and
 * the player kills them by tapping or swiping while a row of humans waits near the wire. The
 * constructor sets up music, ads, labels, popups and the pause button, then calls createGame to
 * build the zombie and human lists. Each frame, present calls update, which advances the tutorial,
 * level and wave timers and may call generateZombie, and then draws everything with the swipe
 * trail last. The static Data.GAME_PAUSE flag is shared by update, the touch handlers and every
 * popup callback. Whatever opens a popup also calls deactivateButtons, and the popup callbacks
 * call activateButtons when play resumes.
 */
package com.jalnoza.zombies.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.zombies.AdsData;
import com.jalnoza.zombies.Data;
import com.jalnoza.zombies.Dynamics;
import com.jalnoza.zombies.GameManager;
import com.jalnoza.zombies.Language;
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
import com.jalnoza.zombies.objects.Human;
import com.jalnoza.zombies.objects.Panel;
import com.jalnoza.zombies.objects.Zombie;
import com.jalnoza.zombies.popups.DeathPopup;
import com.jalnoza.zombies.popups.GameOverPopup;
import com.jalnoza.zombies.popups.PausePopup;
import com.jalnoza.zombies.popups.RatePopup;
import com.jalnoza.zombies.popups.TutorialPopup;
import com.jalnoza.zombies.swipe.SwipeHandler;
import com.jalnoza.zombies.swipe.mesh.SwipeTriStrip;
import com.jalnoza.zombies.tools.GameMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class SurvivalScene extends Scene implements InputProcessor{

	/**
	 * Pool of zombies built once in createGame and reused. generateZombie only activates entries
	 * whose getState() is false, and update re-sorts the list every frame.
	 */
	private ArrayList<Zombie> arrZombie;
	private ArrayList<Human> arrHuman;
	private IZombie zombieListener;
	
	/**
	 * Y of the wire drawn in present, which places the texture's top edge on this line.
	 */
	public final static int LINE_Y = 150;
	private int columnCount = 5;
	/**
	 * Pool size, which caps how many zombies can be active at once. A spawn with no free entry is
	 * silently skipped.
	 */
	private final int zombieCount = 50;
	private final int humanCount = 12;
	private final int MAX_LEVEL = 9;
	/**
	 * Seconds spent on each level, indexed by level from 0 to 8. Level 8 is final: update stops
	 * counting once level reaches MAX_LEVEL - 1, so its entry is loaded but never counted down.
	 */
	private float[] timeLevel = {15.0f, 20.0f, 60.0f, 50.0f, 60.0f, 40.0f, 70.0f, 40.0f, 40.0f};
	
	private int deltaX = 110;
	/**
	 * Recomputed in createGame as (600 - (columnCount - 1) * deltaX) / 2. With 5 columns and
	 * deltaX 110, that gives 80, so the columns sit at x 80, 190, 300, 410 and 520.
	 */
	private int paddingX = 0;
	
	private int deltaY = 160;
	private int paddingY = 126;
	
	/**
	 * True when any zombie reports getHW() in the current update. isHWSave keeps the previous
	 * frame's value so that a change can be detected.
	 */
	private boolean isHW = false;
	private boolean isHWSave = false;
	
	/**
	 * Number of active zombies, recounted at the start of every update. When it is zero, the wave
	 * timer fires at once.
	 */
	private int countZ;
	
	private int level;
	private float TIME_LEVEL;
	private float timeLevelCounter;
	
	private boolean isAnimLevel = false;
	private float alphaLevel = 0;
	private float timeCounter = 0;
	
	/**
	 * Seconds until the next wave. Each branch of generateZombie sets this from what it spawned.
	 */
	private float timeWaveCounter;
	private float TIME_WAVE;
	
	/**
	 * Random gap between zombie groans: 2 to 6 seconds at the start, then 2 to 10 seconds after
	 * each groan.
	 */
	private float TIME_SOUND_Z;
	private float timeSoundZombie;

	/**
	 * Once Data.isPlaySlideSound is cleared, update sets it back to true after this many seconds,
	 * which limits how often the slide sound can be allowed.
	 */
	private final float TIME_SOUND_S = 0.2f;
	private float timeSoundSlide;
	
	/**
	 * Seconds of unpaused play before the next tutorial page opens. It starts at 2 and becomes 3
	 * after the first tutorial event.
	 */
	private float TIME_TUTORIAL = 2;
	private float timeTutorial = 0;
	
	private SwipeHandler swipe;
	private SwipeTriStrip tris;
	private SpriteBatch batch;
    InputMultiplexer inputMultiplexer;
	private Panel mPanel;
	private Figure mFigure;
	private Random rand;
	
	private Label labelLevel;
	private Label labelLevelS;

	private PausePopup mPausePopup;
	private GameOverPopup mGameOverPopup;
	private DeathPopup mDeathPopup;
	private RatePopup mRatePopup;
	private TutorialPopup mTutorialPopup;
	
	private ArrayList<IButton> arrButtons;
	private IButton button;
	
	public SurvivalScene(GameManager gManager) {
		super(gManager);
		batch = new SpriteBatch();
		// The projection is taken from the camera once, so the batch draws in the same game
		// coordinates that the touch handlers convert to.
		batch.setProjectionMatrix(gm.getCamera().combined);
		
        inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(this);
        // The scene is the first processor. Its touch methods always return false, so touches
        // still reach the pause button adapter added later.
        Gdx.input.setInputProcessor(inputMultiplexer);
		Gdx.input.setCatchBackKey(true);
		SoundMaster.stopRestoringFile();
		SoundMaster.M.stop(SoundMaster.MUSIC_GAME[data.INDEX_MUSIC]);
		// Stops the current game track and moves to the next one, wrapping around. With three
		// tracks, for example, index 2 becomes 0.
		data.INDEX_MUSIC = (data.INDEX_MUSIC + 1) % SoundMaster.MUSIC_GAME.length;
		SoundMaster.M.stop(SoundMaster.MUSIC_MENU);
		if(!SoundMaster.M.isPlaying(SoundMaster.MUSIC_GAME[data.INDEX_MUSIC])) {
			SoundMaster.M.setLooping(SoundMaster.MUSIC_GAME[data.INDEX_MUSIC], true);
			SoundMaster.M.play(SoundMaster.MUSIC_GAME[data.INDEX_MUSIC]);
		}
		// Moves to the next background each time a survival game starts, wrapping at Data.N_BG.
		data.INDEX_BG = ++data.INDEX_BG % Data.N_BG;
		// N_SURVIVAL counts up and stops at 3. The banner ad is shown only from the third survival
		// game on.
		if(data.N_SURVIVAL + 1 <= 3) data.N_SURVIVAL++;
		if(data.N_SURVIVAL >= 3) {
			gm.adsResolver.initAdvt(AdsData.ADS_POS_BOTTOM_CENTER);
			gm.adsResolver.setVisibleAdvt(true);
		} else gm.adsResolver.setVisibleAdvt(false);
		if(data.SEE) gm.adsResolver.getInterstitialAd();
		// Flipping SEE means an interstitial is requested on every other construction, unless the
		// main-menu paths set SEE to false first.
		data.SEE = !data.SEE;
		
		gm.actionResolver.setAnalyticsScreen("SurvivalMode");
		
		// Panel
		mPanel = new Panel(gm, GameMode.SURVIVAL, new IPanel() {
			@Override
			public void actionPanel() {
				Data.GAME_PAUSE = true;
				deactivateButtons();
				mDeathPopup.openPopup(2);
			}
		});

		
		// Figure
		mFigure = new Figure();
		
		// Random
		rand = new Random();
		

		// Sounds
		Data.isPlaySlideSound = true;
		
		//Label
		LabelStyle style = new LabelStyle(gm.getFont(0), new Color(1, 1, 1, 1));
		// Shadow style, black at 0.7 alpha. labelLevelS is placed 3 units right of and below
		// labelLevel and is drawn first.
		LabelStyle style_s = new LabelStyle(gm.getFont(0), new Color(0, 0, 0, 0.7f));
		labelLevel = new Label("", style);
		labelLevel.setPosition(300, 550);
		labelLevel.setAlignment(Align.center, Align.center);
		labelLevel.setFontScale(1.4f);
		labelLevel.setText(Language.LEVEL + " 1");
		
		labelLevelS = new Label("", style_s);
		labelLevelS.setPosition(303, 547);
		labelLevelS.setAlignment(Align.center, Align.center);
		labelLevelS.setFontScale(1.4f);
		labelLevelS.setText(Language.LEVEL + " 1");
		
		setSwipe();
		
		// Pause popup events: 1 rebuilds this scene, 2 returns to the main menu, and any other
		// event re-enables the buttons. In every case GAME_PAUSE is cleared afterwards.
		mPausePopup = new PausePopup(gm, inputMultiplexer, new IPopup() {
			@Override
			public void onEvent(int event) {
				switch (event) {
				case 1:
					gm.setNewScene(GameManager.SceneName.GAME_SURVIVAL, 0);
					break;

				case 2:
					gm.setNewScene(GameManager.SceneName.MAIN, 0);
					data.SEE = false;
					break;
				default: activateButtons(); break;
				}
				Data.GAME_PAUSE = false;
			}

			@Override
			public void onBtn1() {
				mPausePopup.closePopup();
			}

			@Override
			public void onBtn2() {
				mPausePopup.closePopup();
			}

			@Override
			public void onBtn3() {
				mPausePopup.closePopup();
			}
		});
		
		// Game-over events mirror the pause popup, but GAME_PAUSE is not touched here.
		mGameOverPopup = new GameOverPopup(gm, inputMultiplexer, new IPopup() {
			@Override
			public void onEvent(int event) {
				switch (event) {
				case 1:
					gm.setNewScene(GameManager.SceneName.GAME_SURVIVAL, 0);
					break;
				case 2:
					gm.setNewScene(GameManager.SceneName.MAIN, 0);
					data.SEE = false;
					break;
				default: activateButtons(); break;
				}
			}

			@Override
			public void onBtn1() {
				mGameOverPopup.closePopup();
			}

			@Override
			public void onBtn2() {
				mGameOverPopup.closePopup();
			}

			@Override
			public void onBtn3() {
				mGameOverPopup.closePopup();
			}
			
		});
		
		mDeathPopup = new DeathPopup(gm, inputMultiplexer, new IPopup() {
			
			@Override
			public void onEvent(int event) {
				// Stores the best score before choosing the next popup. A player who has not rated
				// yet and has started more than one survival game sees the rate popup, and its
				// event then opens the game-over popup. Everyone else goes straight to game over
				// with an interstitial.
				if(mPanel.getLogit() > data.B_SURVIVAL) data.B_SURVIVAL = mPanel.getLogit();
				if(!data.isRate && data.N_SURVIVAL > 1) mRatePopup.openPopup();
				else {
					mGameOverPopup.openPopup(mPanel.getLogit(), data.B_SURVIVAL);
					gm.adsResolver.showInterstitialAd();
				}
			}
			
			@Override
			public void onBtn1() {
				mDeathPopup.closePopup();
			}
			
			@Override
			public void onBtn2() {
				
			}
			
			@Override
			public void onBtn3() {
				
			}
		});
		
		mRatePopup = new RatePopup(gm, inputMultiplexer, new IPopup() {
			@Override
			public void onEvent(int event) {
				mGameOverPopup.openPopup(mPanel.getLogit(), data.B_SURVIVAL);
			}
			
			@Override
			public void onBtn1() {
				mRatePopup.closePopup();
				data.isRate = true;
				data.isRateTemp = true;
				gm.actionResolver.openUrl(Dynamics.RATE_IT_URL);
			}

			@Override
			public void onBtn2() {
				mRatePopup.closePopup();
				data.isRateTemp = true;
			}
			
			@Override
			public void onBtn3() {
				
			}
		});
		
		mTutorialPopup = new TutorialPopup(gm, inputMultiplexer, new IPopup() {
			
			@Override
			public void onEvent(int event) {
				// Tutorial trace: after 2 seconds update opens page 0, and its event opens page 1
				// at once. Page 1's event raises the counter to 2 and resumes play. After 3 more
				// seconds page 2 opens, and its event opens page 3. Page 3's event raises the
				// counter to 4, which ends the tutorial, because update only opens pages while the
				// counter is below 4.
				if(data.tutorialSurvival == 0) {
					data.tutorialSurvival++;
					mTutorialPopup.openPopup(data.tutorialSurvival);
				} else if(data.tutorialSurvival == 2) {
					data.tutorialSurvival++;
					mTutorialPopup.openPopup(data.tutorialSurvival);
				} else {
					data.tutorialSurvival++;
					activateButtons();
					Data.GAME_PAUSE = false;
				}
				TIME_TUTORIAL = 3;
			}
			
			@Override
			public void onBtn1() {
				mTutorialPopup.closePopup();
			}
			
			@Override
			public void onBtn2() {
				
			}
			
			@Override
			public void onBtn3() {
				
			}
		});
		
		arrButtons = new ArrayList<IButton>();
		
		// The button sits in the top-right corner, and the touch handlers skip the region x > 490
		// and y > 910, so pressing pause does not tap or slice zombies.
		button = new PauseButton(res.texPause[0], res.texPause[1], SoundMaster.SOUND_CLICK, SoundMaster.SOUND_CLICK, null,
				668 - GameManager.PADDING_X, 920, 0, 0, 0, 0, new IButtonListener() {
			@Override
			public void onTouthUp() {
				Data.GAME_PAUSE = true;
				deactivateButtons();
				mPausePopup.openPopup();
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
		
		createGame();
	}

	@Override
	public void create() {
		
	}
	
	/**
	 * Resets the score, then rebuilds the zombie pool, the humans and all wave and level timers,
	 * and restarts the level-1 label animation.
	 */
	public void createGame() {
		mPanel.setLogit(0);
		Data.GAME_PAUSE = false;
		// Zombies
		arrZombie = new ArrayList<Zombie>();
		zombieListener = new IZombie() {
			@Override
			public void actionZombie(int id) {
				mPanel.plusLogitZ(5);
			}
			
			@Override
			public void actionMan(int id) {
				Data.GAME_PAUSE = true;
				deactivateButtons();
				// Opens the death popup with id - 6 and takes 100 health, after pausing play and
				// disabling the pause button.
				mDeathPopup.openPopup(id - 6);
				mPanel.minusHealth(100);
			}
			
			@Override
			public void actionManSave(int id) {
				mPanel.plusLogitM(1);
			}
			
			@Override
			public void actionZombieDown(int id) { }
			
			@Override
			public void actionZombieHW(int id) {
				mPanel.minusHealth(1);
			}
			
			@Override
			public void actionStone() {
				// Ends the current swipe path, so the slice stops.
				swipe.stopPath();
			}
		};
		deltaX = 110;
		paddingX = (600 - (columnCount - 1) * deltaX) / 2;
		deltaY = 160;
		paddingY = 126;
		
		for (int i = 0; i < zombieCount; i++) {
			// Grid start positions in rows of columnCount. For example, i = 7 gives column 2 and
			// row 1, so x = 80 + 220 = 300 and y = 126 + 160 = 286. generateZombie later passes
			// its own positions.
			arrZombie.add(new Zombie(paddingX + deltaX * (i % columnCount), paddingY + deltaY * (i / columnCount), 
					i, gm, batch, GameMode.SURVIVAL));
			arrZombie.get(i).setListener(zombieListener);
		}
		
		int delta = 85;
		arrHuman = new ArrayList<Human>();
		for (int i = 0; i < humanCount; i++) {
			// Two rows of six humans. x = (i % 6) * 85 + 85, plus jitter from -30 to 29, and y is
			// 0 to 14 minus 60 for the second row. For example, i = 7 gives x of about 170 and y
			// from -60 to -46.
			arrHuman.add(new Human(i % 6 * delta + delta + (rand.nextInt(60) - 30),  
					rand.nextInt(15) - i / 6 * 60, gm));
			arrHuman.get(i).setState(true);
		}
		// Uses Human's own ordering. present draws the humans in list order.
		Collections.sort(arrHuman);
		
		countZ = 0;
		TIME_WAVE = 1.5f;
		timeWaveCounter = 0;
		level = 0;
		TIME_LEVEL = timeLevel[level];
		timeLevelCounter = 0;
		
		isAnimLevel = true;
		
		// First zombie groan comes after 2 to 6 seconds.
		TIME_SOUND_Z = rand.nextInt(5) + 2;
		
	}
	
	public void setSwipe() {
		// Swipe
		tris = new SwipeTriStrip();
		tris.thickness = 30f;
		
		swipe = new SwipeHandler(10);
		swipe.minDistance = 10;
		swipe.initialDistance = 10;
	}
	
	public void activateButtons() {
		// Each call appends the adapters again, so calls must alternate with deactivateButtons to
		// avoid adding an adapter twice.
		for (int i = 0; i < arrButtons.size(); i++)
			inputMultiplexer.addProcessor(arrButtons.get(i).getInputAdapter());
	}
	
	public void deactivateButtons() {
		for (int i = 0; i < arrButtons.size(); i++)
			inputMultiplexer.removeProcessor(arrButtons.get(i).getInputAdapter());
	}

	@Override
	public void update(float deltaTime) {	
		// Returning here freezes every timer below while any popup has paused the game.
		if(Data.GAME_PAUSE) return;
		if(data.tutorialSurvival < 4) 
		{
			timeTutorial += deltaTime;
			if(timeTutorial >= TIME_TUTORIAL)
			{
				Data.GAME_PAUSE = true;
				deactivateButtons();
				mTutorialPopup.openPopup(data.tutorialSurvival);
				timeTutorial = 0;
			}
		}
		isHW = false;
		countZ = 0;
		for (int i = 0; i < arrZombie.size(); i++) {
			if(arrZombie.get(i).getHW()) isHW = true;
			if(arrZombie.get(i).getState()) countZ++;
		}
		// Humans are told to run or stop only when the HW state changes. The panic sound plays only when
		// it turns on.
		if(isHW != isHWSave) {
			for (int i = 0; i < arrHuman.size(); i++) {
				arrHuman.get(i).setRun(isHW);
			}
			if(isHW) SoundMaster.S.play(SoundMaster.SOUND_PANIC);
		} isHWSave = isHW;
		// Level++
		if(timeLevelCounter + deltaTime < TIME_LEVEL && level < MAX_LEVEL - 1) {
			timeLevelCounter += deltaTime;
		} 
		else if(level < MAX_LEVEL - 1){
			timeLevelCounter = 0;
			level++;
			TIME_LEVEL = timeLevel[level];
			labelLevel.setFontScale(1.4f);
			labelLevel.setText(Language.LEVEL + " " + (level + 1));
			labelLevelS.setFontScale(1.4f);
			labelLevelS.setText(Language.LEVEL + " " + (level + 1));
			alphaLevel = 0;
			isAnimLevel = true;
		}
		
		// TIME WAVE
		if(timeWaveCounter + deltaTime < TIME_WAVE && countZ > 0) {
			timeWaveCounter += deltaTime;
		} else {
			timeWaveCounter = 0;
			generateZombie();
		}
		
		// ANIM LEVEL
		if(isAnimLevel) {
			// Label animation: for 1.7 seconds alpha rises by one unit per second up to 1. Then it
			// falls by 0.7 per second while the font scale grows as 2.4 - alpha. For example,
			// alpha 0.5 gives scale 1.9. When alpha would drop to 0 or below, everything resets.
			if(timeCounter + deltaTime < 1.7f) {
				timeCounter += deltaTime;
				if(alphaLevel + deltaTime < 1)
					alphaLevel += deltaTime;
				else alphaLevel = 1;
			} else {
				if(alphaLevel - deltaTime * 0.7f > 0) {
					alphaLevel -= deltaTime * 0.7f;
					labelLevel.setFontScale(1 - alphaLevel + 1.4f);
					labelLevel.setText(Language.LEVEL + " " + (level + 1));
					labelLevelS.setFontScale(1 - alphaLevel + 1.4f);
					labelLevelS.setText(Language.LEVEL + " " + (level + 1));
				}
				else {
					alphaLevel = 0;
					timeCounter = 0;
					isAnimLevel = false;
				}
			}
		}
		
		// ZOMBIE SOUND
		if (timeSoundZombie + deltaTime < TIME_SOUND_Z) {
			timeSoundZombie += deltaTime;
		} else {
			timeSoundZombie = 0;
			TIME_SOUND_Z = rand.nextInt(9) + 2;
			// Plays one of five consecutive sound ids starting at SOUND_ZOMBIE_1.
			SoundMaster.S.play(SoundMaster.SOUND_ZOMBIE_1 + rand.nextInt(5));
		}
		
		// SLIDE SOUND
		if(!Data.isPlaySlideSound) { 
			if(timeSoundSlide + deltaTime < TIME_SOUND_S) {
				timeSoundSlide += deltaTime;
			} else {
				timeSoundSlide = 0;
				Data.isPlaySlideSound = true;
			}
		}
		
		// SORT
		Collections.sort(arrZombie);
	}
	
	/**
	 * Spawns one wave according to the current level and sets TIME_WAVE. Each spawn takes the
	 * first inactive pool entry, calls setStateSurvival on it and breaks, so a full pool means
	 * fewer zombies than planned. Random spawns start at y 1074 and x from 50 to 549.
	 */
	public void generateZombie() {
		int id;
		if(level == 0) {
			// Level 0: 1 to 4 zombies of type 0 or 1. Each one actually spawned adds 1.5 seconds
			// to the wave, so 3 spawns give 4.5 seconds.
			id = rand.nextInt(4) + 1;
			int speed = rand.nextInt(100) + 50;
			TIME_WAVE = 0;
			int numb;
			for (int i = 0; i < id; i++) {
				for (int j = 0; j < arrZombie.size(); j++) {
					if(arrZombie.get(j).getState()) continue;
					numb = rand.nextInt(2);
					arrZombie.get(j).setStateSurvival(numb, true, rand.nextInt(500) + 50, 
							1074, rand.nextInt(100) + 50, 
							rand.nextInt(140) - 70, false);
					TIME_WAVE += 1.5f;
					break;
				}
			}
			
		} else if(level == 1) {
			
			// Level 1: 5 to 11 zombies, type 1 with a one-in-three chance and otherwise type 0.
			// Only type 0 adds 1.3 seconds each, so 4 of them give 5.2 seconds. The loop below
			// adds 0 to 4 type 2 zombies that add no wave time.
			id = rand.nextInt(7) + 5;
			int speed = rand.nextInt(100) + 70;
			TIME_WAVE = 0;
			for (int i = 0; i < id; i++) {
				for (int j = 0; j < arrZombie.size(); j++) {
					if(arrZombie.get(j).getState()) continue;
					int numb = rand.nextInt(3);
					if(numb == 0) numb = 1;
					else {
						numb = 0;
						TIME_WAVE += 1.3f;
					}
					arrZombie.get(j).setStateSurvival(numb, true, rand.nextInt(500) + 50, 
							1074, rand.nextInt(100) + 50, rand.nextInt(140) - 70, false);
					break;
				}
			}
			
			id = rand.nextInt(5);
			for (int i = 0; i < id; i++) {
				for (int j = 0; j < arrZombie.size(); j++) {
					if(arrZombie.get(j).getState()) continue;
					arrZombie.get(j).setStateSurvival(2, true, rand.nextInt(500) + 50, 
							1074, rand.nextInt(100) + 50, rand.nextInt(140) - 70, false);
					break;
				}
			}
			
		} else if (level == 2) {
			id = rand.nextInt(mFigure.F2.length);
			int speed = rand.nextInt(100) + 110;
			// Builds the wave from pattern F2[id], reading rows from the bottom up. Spawn row i
			// uses pattern row length - 1 - i at y 1074 + 130 * i, so the pattern's top row ends
			// up highest. A cell value v > 0 spawns type v - 1 in grid column j.
			for (int i = 0; i < mFigure.F2[id].length; i++) {
				for (int j = 0; j < mFigure.F2[id][i].length; j++) {
					if(mFigure.F2[id][mFigure.F2[id].length - 1 - i][j] > 0) {
						for (int j2 = 0; j2 < arrZombie.size(); j2++) {
							if(arrZombie.get(j2).getState()) continue;
							arrZombie.get(j2).setStateSurvival(mFigure.F2[id][mFigure.F2[id].length - 1 - i]
									[j] - 1, true, paddingX + deltaX * j, i * 130 + 1074, speed, 0, false);
							break;
						}
					}
				}
			}
			// Wave time grows with the number of pattern rows and shrinks with speed. For example,
			// 4 rows at speed 160 give 4 * 200 / 160 = 5 seconds.
			TIME_WAVE = mFigure.F2[id].length * (200f / speed);
			
		} else if (level == 3) {
			
			id = rand.nextInt(7) + 5;
			for (int i = 0; i < id; i++) {
				for (int j = 0; j < arrZombie.size(); j++) {
					if(arrZombie.get(j).getState()) continue;
					int numb = rand.nextInt(50);
					// Of 50 draws, 21 to 49 give type 2, 11 to 20 give type 1, and 0 to 10 give
					// type 0.
					numb = numb > 20 ? 2 : (numb > 10 ? 1 : 0);
					int speed = rand.nextInt(100) + 70;
					arrZombie.get(j).setStateSurvival(numb, true, rand.nextInt(500) + 50, 
							1074, speed, rand.nextInt(140) - 70, false);
					break;
				}
			}
			// id is 5 to 11, so id / 3 is 1 to 3 and the wave lasts 3 to 5 seconds. id = 5 always
			// gives 3.
			TIME_WAVE = rand.nextInt(id / 3) + 3;
			
		} else if (level == 4) {
			id = rand.nextInt(mFigure.F3.length);
			int speed = rand.nextInt(90) + 100;
			for (int i = 0; i < mFigure.F3[id].length; i++) {
				for (int j = 0; j < mFigure.F3[id][i].length; j++) {
					if(mFigure.F3[id][mFigure.F3[id].length - 1 - i][j] > 0) {
						for (int j2 = 0; j2 < arrZombie.size(); j2++) {
							if(arrZombie.get(j2).getState()) continue;
							arrZombie.get(j2).setStateSurvival(mFigure.F3[id][mFigure.F3[id].length - 1 - i]
									[j] - 1, true, paddingX + deltaX * j, i * 130 + 1074, speed, 0, false);
							break;
						}
					}
				}
			}
			// Same pattern layout as level 2, using F3, speed 100 to 189 and 190 as the numerator.
			TIME_WAVE = mFigure.F3[id].length * (190f / speed);
			
		} else if (level == 5) {
			
			id = rand.nextInt(15) + 10;
			for (int i = 0; i < id; i++) {
				for (int j = 0; j < arrZombie.size(); j++) {
					if(arrZombie.get(j).getState()) continue;
					boolean isUnd = false;
					int numb = rand.nextInt(50);
					// Of 50 draws, 41..49 give type 2, 31..40 give type 1, and 0..30 give type 0,
					// half of them with isUnd set.
					numb = numb > 40 ? 2 : (numb > 30 ? 1 : 0);
					if (numb == 0) isUnd = rand.nextInt(2) == 0;
					int speed = rand.nextInt(100) + 90;
					arrZombie.get(j).setStateSurvival(numb, true, rand.nextInt(500) + 50, 
							1074, speed, rand.nextInt(140) - 70, isUnd);
					break;
				}
			}
			// Waits 4 to 7 seconds before the next wave.
			TIME_WAVE = rand.nextInt(4) + 4;	
		
		} else if (level == 6) {
			id = rand.nextInt(mFigure.F4.length);
			int speed = rand.nextInt(90) + 150;
			for (int i = 0; i < mFigure.F4[id].length; i++) {
				for (int j = 0; j < mFigure.F4[id][i].length; j++) {
					if(mFigure.F4[id][mFigure.F4[id].length - 1 - i][j] > 0) {
						for (int j2 = 0; j2 < arrZombie.size(); j2++) {
							if(arrZombie.get(j2).getState()) continue;
							arrZombie.get(j2).setStateSurvival(mFigure.F4[id][mFigure.F4[id].length - 1 - i]
									[j] - 1, true, paddingX + deltaX * j, i * 130 + 1074, speed, 0, false);
							break;
						}
					}
				}
			}
			// F4 with speed 150 to 239 and 180 as the numerator, so these waves come faster than
			// on the earlier pattern levels.
			TIME_WAVE = mFigure.F4[id].length * (180f / speed);
		
		} else if (level == 7) {
			
			id = rand.nextInt(20) + 20;
			for (int i = 0; i < id; i++) {
				for (int j = 0; j < arrZombie.size(); j++) {
					if(arrZombie.get(j).getState()) continue;
					boolean isUnd = false;
					int numb = rand.nextInt(60);
					// Of 60 draws, 41 to 59 give type 2, 31 to 40 give type 1, and 0 to 30 give
					// type 0, half of them with isUnd set. The wave has 20 to 39 zombies and lasts
					// 5 to 8 seconds.
					numb = numb > 40 ? 2 : (numb > 30 ? 1 : 0);
					if (numb == 0) isUnd = rand.nextInt(2) == 0;
					int speed = rand.nextInt(100) + 100;
					arrZombie.get(j).setStateSurvival(numb, true, rand.nextInt(500) + 50, 
							1074, speed, rand.nextInt(140) - 70, isUnd);
					break;
				}
			}
			TIME_WAVE = rand.nextInt(4) + 5;	
			
		} else {
			int numb, speed;
			// Final level: fills every free pool entry. Because TIME_WAVE is 0, update calls this
			// again on the next frame and refills any entries freed in the meantime.
			for (int i = 0; i < arrZombie.size(); i++) {
				if(arrZombie.get(i).getState()) continue;
				numb = rand.nextInt(3);
				speed = (rand.nextInt(100) + 70);
				arrZombie.get(i).setStateSurvival(numb, true, rand.nextInt(500) + 50, 
						1074, speed , rand.nextInt(140) - 70, false);
			}
			TIME_WAVE = 0;
		}
	}
	
	@Override
	public void present(float deltaTime) {
		// Game state is advanced before drawing, so each frame shows the state after this frame's
		// update.
		update(deltaTime);
		
		batch.begin();
		gm.beginMaxBg(batch);
		batch.draw(res.texBgGame[data.INDEX_BG], 0, 0);
		
		for (int i = 0; i < arrZombie.size(); i++)
			arrZombie.get(i).present(batch, deltaTime);
		// Zombies are drawn before the wire, and the humans and buttons after it, so those appear
		// on top of the wire.
		res.texWire.draw(batch, 0, LINE_Y - res.texWire.originalHeight);
		for (int i = 0; i < arrHuman.size(); i++)
			arrHuman.get(i).present(batch, deltaTime);
		for (int i = 0; i < arrButtons.size(); i++)
			arrButtons.get(i).present(batch, deltaTime, gm.getCamera());
		gm.endMaxBg(batch);
		mPanel.present(batch, deltaTime);
		// Both labels use alphaLevel as their parent alpha, so they stay invisible while it is 0.
		labelLevelS.draw(batch, alphaLevel);
		labelLevel.draw(batch, alphaLevel);
		mGameOverPopup.present(batch, deltaTime);
		mDeathPopup.present(batch, deltaTime);
		mRatePopup.present(batch, deltaTime);
		mTutorialPopup.present(batch, deltaTime);
		mPausePopup.present(batch, deltaTime);
		batch.end();
		
		// render swipe
		drawSwipe(deltaTime);
		
	}

	public void drawSwipe(float deltaTime) {
		// Blending is turned on only around the trail so that the gradient texture bound next can
		// fade. It is turned off again afterwards.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		res.texGradient.bind();
		swipe.update(deltaTime);
		tris.update(swipe.path());
		tris.color = Color.WHITE;
		gm.beginMaxBg(batch);
			tris.draw(gm.getCamera());
		gm.endMaxBg(batch);
		Gdx.gl.glDisable(GL20.GL_BLEND);
	}
	
	
	@Override
	public void resume() {
	
	}

	@Override
	public void pause() {
		// Saves the position of the current game track. The constructor calls stopRestoringFile on
		// the next survival scene.
		SoundMaster.saveRestoringFile(SoundMaster.MUSIC_GAME[data.INDEX_MUSIC]);
		// Opens the pause popup only if no other popup has already paused the game.
		if(!Data.GAME_PAUSE)
		{
			Data.GAME_PAUSE = true;
			mPausePopup.openPopup();
			deactivateButtons();
		}
	}
	
	@Override
	public void dispose() {
		// Saves the best score here too, for the case where the scene is left without the death
		// popup.
		if(mPanel.getLogit() > data.B_SURVIVAL) data.B_SURVIVAL = mPanel.getLogit();
		disposeLater(batch);
		disposeLater(tris);
	}

	@Override
	public boolean keyDown(int keycode) {
		if(keycode == Keys.BACK || keycode == Keys.Q)
		{
			// Back or Q closes the open popup in this priority order. Closing the rate popup sets
			// isRateTemp, the same as its second button. With no popup open, play is paused. While
			// game over is showing, false is returned so that other processors can handle the key.
			if(mPausePopup.getState()) mPausePopup.closePopup();
			else if(mDeathPopup.getState()) mDeathPopup.closePopup();
			else if(mTutorialPopup.getState()) mTutorialPopup.closePopup();
			else if(mRatePopup.getState()) {
				mRatePopup.closePopup();
				data.isRateTemp = true;
			}
			else if(!mGameOverPopup.getState())
			{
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
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		
		int touthX = GameManager.getMaxScreenX(screenX);
		int touthY = GameManager.getMaxScreenY(screenY);
		
		// The swipe handler gets raw screen coordinates, while hit tests use the converted game
		// coordinates.
		swipe.touchDown(screenX, screenY, pointer, button);
		if ((touthX <= 490 || touthY <= 910) && !Data.GAME_PAUSE) {
			// A tap kills at most one zombie, the last one in list order that is not dead and
			// contains the point.
			for (int i = arrZombie.size() - 1; i >= 0; i--) {
				if(!arrZombie.get(i).getDeath())
				if (arrZombie.get(i).contains(touthX, touthY)) {
					arrZombie.get(i).setDeathTap(touthX, touthY);
					break;
				}
			}
		}
		
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		swipe.touchUp(screenX, screenY, pointer, button);
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		
		int touthX = GameManager.getMaxScreenX(screenX);
		int touthY = GameManager.getMaxScreenY(screenY);
		
		swipe.touchDragged(screenX, screenY, pointer);
		
		// Moves inside the pause corner, or shorter than 20 units from savePos, only move both
		// segment ends to the finger, so no slice is tested across that gap.
		if ((touthX > 490 && touthY > 910) || 
				Matic.length(swipe.savePos.x, swipe.savePos.y, touthX, touthY) < 20) {
			swipe.pos1.setPoint(touthX, touthY);
			swipe.pos2.setPoint(touthX, touthY);
			return false;
		}
		
		// Only the pointer that owns the current swipe can slice.
		if (!Data.GAME_PAUSE && swipe.getDrawing() && pointer == swipe.getInputPointer()) {
			swipe.pos1.setPoint(touthX, touthY);
			
			// Tests the segment from the previous point pos2 to the current point pos1. At most
			// one zombie dies per drag event.
			for (int i = arrZombie.size() - 1; i >= 0; i--) {
				if(!arrZombie.get(i).getDeath()) {
					if (arrZombie.get(i).contains2(swipe.pos1, swipe.pos2)) {
						arrZombie.get(i).setDeathSlide(touthX, touthY);
						break;
					}
				}
			}
			
			// The current point becomes the start of the next event's segment.
			swipe.pos2.setPoint(touthX, touthY);
		}
		
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public void googleMessage(int code, String message) {
		
	}

	@Override
	public void restoreCompleted() {

	}

	@Override
	public InputMultiplexer getMultiplexer() {
		return inputMultiplexer;
	}
}
