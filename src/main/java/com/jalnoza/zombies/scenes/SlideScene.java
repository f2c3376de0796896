/*
 * Runs the slide game mode: a fixed grid of 23 zombie slots in rows of 5, 4, 5, 4, 5 is filled in
 * waves, and the player swipes across them. The constructor sets up input, music, ads, the popups
 * and the pause button, then createGame builds the grid. Each frame present calls update, which
 * counts active zombies, advances the level on a timer and calls generateZombie when a wave is
 * due, then draws everything and the swipe trail. Drag events test the segment between the last
 * two touch points against each zombie. The popups, the pause button and update share the static
 * Data.GAME_PAUSE flag, and buttons are removed from the input multiplexer while a popup is open
 * and re-added when it reports an event.
 */
package com.jalnoza.zombies.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.zombies.AdsData;
import com.jalnoza.zombies.Data;
import com.jalnoza.zombies.Dynamics;
import com.jalnoza.zombies.GameManager;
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
import com.jalnoza.zombies.swipe.SwipeHandler;
import com.jalnoza.zombies.swipe.mesh.SwipeTriStrip;
import com.jalnoza.zombies.tools.GameMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Registers itself first in its own InputMultiplexer, so its touch handlers see each event before
 * the pause button's adapter; they return false so the event still reaches the button.
 */
public class SlideScene extends Scene implements InputProcessor {

    private SpriteBatch batch;
    InputMultiplexer inputMultiplexer;

    private Panel mPanel;
    /**
     * Rows of the grid, row 0 at y 126; sortZombie and sortZombieI refill these lists from
     * arrZombieSave, so a row's contents can change while the 23 Zombie objects stay the same.
     */
    private ArrayList<ArrayList<Zombie>> arrZombie;
    /**
     * Flat list holding each Zombie of the grid once; the row lists are rebuilt from it after
     * sorting.
     */
    private ArrayList<Zombie> arrZombieSave;
    private Figure mFigure;

    private IZombie zombieListener;

    private Random rand;

    /**
     * Grid size: N rows, and N*N - 2 = 23 slots in total from the alternating 5- and 4-wide rows.
     */
    private final int N = 5;
    private int rowLength = N - 1;

    /**
     * Per-frame counts from update: countZ is every active zombie, countNM only the active ones
     * with getId() below 6 and getUg() false.
     */
    private int countZ;
    private int countNM;

    /**
     * Seconds since the last wave and the gap until the next; generateZombie resets TIME_WAVE for
     * each level.
     */
    private float timeWaveCounter;
    private float TIME_WAVE;

    private final int MAX_LEVEL = 11;
    /**
     * Current level, 0 to MAX_LEVEL - 1 = 10; it picks the wave pattern in generateZombie and its
     * duration from timeLevel.
     */
    private int level;

    private float timeLevelCounter;

    private float TIME_LEVEL;
    /**
     * Seconds each level lasts, indexed by level. Summed, level 1 starts after 10 s of unpaused
     * play, level 3 at 45 s, level 5 at 115 s and level 10 at 335 s; level 10 then lasts for the
     * rest of the game, since update stops advancing there.
     */
    private float[] timeLevel = {10, 15, 20, 30, 40, 60, 40, 40, 30, 50, 40};

    /**
     * Zombie groan timer: a random groan plays when timeSoundZombie reaches TIME_SOUND_Z, which is
     * redrawn after each groan.
     */
    private float timeSoundZombie;
    private float TIME_SOUND_Z;
    private final float TIME_SOUND_S = 0.2f;
    private float timeSoundSlide;

    /**
     * Row cursor for the sequential waves of levels 6 and 7; reset to 0 on every level change.
     */
    private int number = 0;

    // popups
    private PausePopup mPausePopup;
    private GameOverPopup mGameOverPopup;
    private DeathPopup mDeathPopup;
    private RatePopup mRatePopup;
    private TutorialPopup mTutorialPopup;


    /**
     * Level 7 direction flag: false puts the special zombie in a row's last slot, true in its
     * first; it flips each time the cursor wraps.
     */
    private boolean isNew = false;

    // buttons
    private ArrayList<IButton> arrButtons;
    private IButton button;

    /**
     * Seconds of unpaused play before the tutorial popup opens: 1 for the first, then 10 after
     * each one closes.
     */
    private float TIME_TUTORIAL = 1;
    private float timeTutorial = 0;


    // swipe
    private SwipeHandler swipe;
    private SwipeTriStrip tris;


    public SlideScene(GameManager gDirector) {
        super(gDirector);

        // The batch draws in the game camera's coordinates, so the zombie and button positions
        // below are in that space, not screen pixels.
        batch = new SpriteBatch();
        batch.setProjectionMatrix(gm.getCamera().combined);


        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(this);
        // Makes this scene's multiplexer the active input target; the popups and buttons add their
        // own processors to it.
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);

        SoundMaster.stopRestoringFile();
        // Stops the track used last time and steps to the next one, wrapping with modulo, so each
        // new slide game plays the next game track in turn.
        SoundMaster.M.stop(SoundMaster.MUSIC_GAME[data.INDEX_MUSIC]);
        data.INDEX_MUSIC = (data.INDEX_MUSIC + 1) % SoundMaster.MUSIC_GAME.length;
        SoundMaster.M.stop(SoundMaster.MUSIC_MENU);
        if(!SoundMaster.M.isPlaying(SoundMaster.MUSIC_GAME[data.INDEX_MUSIC])) {
            SoundMaster.M.setLooping(SoundMaster.MUSIC_GAME[data.INDEX_MUSIC], true);
            SoundMaster.M.play(SoundMaster.MUSIC_GAME[data.INDEX_MUSIC]);
        }

        // Backgrounds also rotate per game. N_SLIDE counts started games but stops at 3, which is
        // enough for the death handler's rate check of N_SLIDE > 1.
        data.INDEX_BG = (data.INDEX_BG + 1) % Data.N_BG;
        if (data.N_SLIDE + 1 <= 3) data.N_SLIDE++;

        gm.adsResolver.initAdvt(AdsData.ADS_POS_BOTTOM_CENTER);
        gm.adsResolver.setVisibleAdvt(true);

        // SEE flips on every scene creation, so an interstitial is requested on every other game;
        // leaving to the main menu sets it false, so the next game requests none.
        if (data.SEE) {
            gm.adsResolver.getInterstitialAd();
        }
        data.SEE = !data.SEE;

        gm.actionResolver.setAnalyticsScreen("SlideMode");

        // The panel keeps the score (setLogit, getLogit, plusLogitZ); its own action callback does
        // nothing here.
        mPanel = new Panel(gm, GameMode.SLIDE, new IPanel() {
            @Override
            public void actionPanel() {
            }
        });

        mFigure = new Figure();
        rand = new Random();

        Data.isPlaySlideSound = true;

        setSwipe();

        mPausePopup = new PausePopup(gm, inputMultiplexer, new IPopup() {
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

            // Event 1 restarts this mode, 2 returns to the main menu, any other value resumes with
            // the buttons re-enabled; the pause flag is cleared in every case.
            @Override
            public void onEvent(int event) {
                switch (event) {
                    case 1:
                        gm.setNewScene(GameManager.SceneName.GAME_SLIDE, 0);
                        break;
                    case 2:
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

            // Same routing as the pause popup, but GAME_PAUSE is not cleared here.
            @Override
            public void onEvent(int event) {
                switch (event) {
                    case 1:
                        gm.setNewScene(GameManager.SceneName.GAME_SLIDE, 0);
                        break;
                    case 2:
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
            public void onBtn1() {
                mDeathPopup.closePopup();
            }

            @Override
            public void onBtn2() {
            }

            @Override
            public void onBtn3() {
            }

            // Runs when the death popup finishes. It first stores the score as best if higher,
            // then shows the rate popup if the player has started at least two games and not rated
            // yet, and otherwise goes straight to game over with an interstitial ad.
            @Override
            public void onEvent(int event) {
                if (mPanel.getLogit() > data.B_SLIDE) data.B_SLIDE = mPanel.getLogit();
                if (!data.isRate && data.N_SLIDE > 1) {
                    mRatePopup.openPopup();
                } else {
                    mGameOverPopup.openPopup(mPanel.getLogit(), data.B_SLIDE);
                    gm.adsResolver.showInterstitialAd();
                }
            }
        });

        mRatePopup = new RatePopup(gm, inputMultiplexer, new IPopup() {
            // Rating sets isRate, so the death handler never offers this popup again; declining
            // sets only isRateTemp and leaves isRate false.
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

            // Whatever the choice, game over follows the rate popup.
            @Override
            public void onEvent(int event) {
                mGameOverPopup.openPopup(mPanel.getLogit(), data.B_SLIDE);
            }
        });

        mTutorialPopup = new TutorialPopup(gm, inputMultiplexer, new IPopup() {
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

            // Each closed tutorial adds 2 to tutorialSlide, and update shows tutorials while it is
            // below 3; from 0 that gives two popups, after 1 s and then after another 10 s.
            // Re-adding the buttons and clearing the pause resumes play.
            @Override
            public void onEvent(int event) {
                data.tutorialSlide += 2;
                TIME_TUTORIAL = 10;
                activateButtons();
                Data.GAME_PAUSE = false;
            }
        });

        arrButtons = new ArrayList<IButton>();

        // Pause button near the top right; pressing it freezes update and removes every button's
        // input while the pause popup is open.
        button = new PauseButton(res.texPause[0], res.texPause[1], SoundMaster.SOUND_CLICK, SoundMaster.SOUND_CLICK, null, 668 - GameManager.PADDING_X, 920, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouthUp() {
                Data.GAME_PAUSE = true;
                deactivateButtons();
                mPausePopup.openPopup();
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
        inputMultiplexer.addProcessor(button.getInputAdapter());

        createGame();

    }

    @Override
    public void create() {
    }

    /**
     * Builds a fresh game: score to zero, the zombie callbacks, the 23-slot grid and all timers.
     * Restarting from a popup creates a new scene through setNewScene rather than calling this
     * again.
     */
    public void createGame() {
        mPanel.setLogit(0);
        Data.GAME_PAUSE = false;

        arrZombieSave = new ArrayList<>();
        arrZombie = new ArrayList<>();
        zombieListener = new IZombie() {
            @Override
            public void actionZombie(int id) {
                mPanel.plusLogitZ(5);
            }

            // A stone hit stops the current swipe path instead of scoring.
            @Override
            public void actionStone() {
                swipe.stopPath();
            }

            // Cutting a man ends the game: play pauses, buttons go, and the death popup opens with
            // id - 6.
            @Override
            public void actionMan(int id) {
                Data.GAME_PAUSE = true;
                deactivateButtons();
                mDeathPopup.openPopup(id - 6);
            }

            @Override
            public void actionZombieDown(int id) {
            }

            @Override
            public void actionManSave(int id) {
            }

            @Override
            public void actionZombieHW(int id) {
            }
        };

        int count = 0;
        for (int i = 0; i < N; i++) {
            // rowLength alternates 5,4,5,4,5 from a start of N-1, so rows 0, 2 and 4 get 5 zombies
            // and rows 1 and 3 get 4. The loop leaves rowLength at 5, which is why sortZombie and
            // sortZombieI reset it before toggling.
            rowLength = (rowLength == N) ? N - 1 : N;
            arrZombie.add(new ArrayList<Zombie>());
            int deltaX = 110;
            // Centres each row in a 600-wide span. A 5-wide row has padding (600 - 4*110)/2 = 80,
            // giving x 80 to 520; a 4-wide row has (600 - 3*110)/2 = 135, giving x 135 to 465, so
            // short rows sit between the long rows' slots.
            int paddingX = (600 - (rowLength - 1) * deltaX) / 2;
            int deltaY = 160;
            // Rows are 160 apart from y 126, so row 4 sits at y 766.
            int paddingY = 126;
            for (int j = 0; j < rowLength; j++) {
                arrZombie.get(i).add(new Zombie(deltaX * j + paddingX, deltaY * i + paddingY, count, gm, batch, GameMode.SLIDE));
                arrZombie.get(i).get(j).setListener(zombieListener);
                // Each Zombie gets a running number, 0 to 22 in row order.
                count++;
            }
        }

        // arrZombieSave receives the same objects row by row, 23 in all.
        for (int i = 0; i < arrZombie.size(); i++) {
            for (int j = 0; j < arrZombie.get(i).size(); j++) {
                arrZombieSave.add(arrZombie.get(i).get(j));
            }
        }

        countZ = 0;
        countNM = 0;
        // The first wave waits 1.5 s; later gaps come from generateZombie.
        TIME_WAVE = 1.5f;
        timeWaveCounter = 0;

        level = 0;
        TIME_LEVEL = timeLevel[level];
        timeLevelCounter = 0;

        number = 0;

        // First groan after 2 to 6 whole seconds.
        TIME_SOUND_Z = rand.nextInt(5) + 2;

    }

    /**
     * Sets the trail thickness and the swipe handler's distance thresholds used by drawSwipe and
     * the touch callbacks.
     */
    public void setSwipe() {
        tris = new SwipeTriStrip();
        tris.thickness = 30;

        swipe = new SwipeHandler(10);
        swipe.minDistance = 10;
        swipe.initialDistance = 10;
    }

    /**
     * Restores every button's input after a popup closes; deactivateButtons removes them while a
     * popup is open.
     */
    public void activateButtons() {
        for (int i = 0; i < arrButtons.size(); i++) {
            inputMultiplexer.addProcessor(arrButtons.get(i).getInputAdapter());
        }
    }

    public void deactivateButtons() {
        for (int i = 0; i < arrButtons.size(); i++) {
            inputMultiplexer.removeProcessor(arrButtons.get(i).getInputAdapter());
        }
    }

    /**
     * Game logic for one frame, skipped entirely while GAME_PAUSE is set, so no timer advances
     * during popups.
     */
    @Override
    public void update(float delta) {
        if (Data.GAME_PAUSE) return;

        // The tutorial timer runs on unpaused time and opens the popup with the current
        // tutorialSlide value.
        if (data.tutorialSlide < 3) {
            timeTutorial += delta;
            if (timeTutorial >= TIME_TUTORIAL) {
                Data.GAME_PAUSE = true;
                deactivateButtons();
                mTutorialPopup.openPopup(data.tutorialSlide);
                timeTutorial = 0;
            }
        }

        // Counts are rebuilt from zero each frame by scanning every row.
        countZ = 0;
        countNM = 0;
        for (int i = 0; i < arrZombie.size(); i++) {
            for (int j = 0; j < arrZombie.get(i).size(); j++) {
                if (arrZombie.get(i).get(j).getState()) {
                    countZ++;
                    if (arrZombie.get(i).get(j).getId() < 6 && !arrZombie.get(i).get(j).getUg())
                        countNM++;
                }
            }
        }
        // Game over when all 23 slots are active with getId() below 6 and getUg() false. The rest
        // of this frame still runs, but GAME_PAUSE makes later frames return early, so the popup
        // opens once.
        if (countNM == N * N - 2) {
            Data.GAME_PAUSE = true;
            deactivateButtons();
            mDeathPopup.openPopup(N - 3);
        }
        // A level ends on the frame where adding delta would reach TIME_LEVEL, and that frame's
        // delta is not carried over. Example: level 0 with TIME_LEVEL 10, counter 9.99 and delta
        // 0.016 moves to level 1 with counter 0 and TIME_LEVEL 15. At level 10 both tests fail, so
        // the level stays 10.
        if (timeLevelCounter + delta < TIME_LEVEL && level < MAX_LEVEL - 1) {
            timeLevelCounter += delta;
        } else {
            if (level < MAX_LEVEL - 1) {
                timeLevelCounter = 0;
                level++;
                TIME_LEVEL = timeLevel[level];
                number = 0;
                isNew = false;
                // Only levels 0 to 2 shuffle the grid, so at level 3 sortZombieI puts the zombies
                // back into the fixed order given by getIndex before the row-based waves start.
                if (level == 3) {
                    sortZombieI();
                }
                // Level 8 calls setExtraSpeedUg on every zombie once, on the frame the level
                // begins.
                if (level == 8) {
                    for (int i = 0; i < arrZombie.size(); i++) {
                        for (int j = 0; j < arrZombie.get(i).size(); j++) {
                            arrZombie.get(i).get(j).setExtraSpeedUg();
                        }
                    }
                }
            }
        }
        // A wave spawns when the gap has passed, or as soon as no zombie is active, so an empty
        // board is refilled on the next frame. With TIME_WAVE 0 at level 9 the first test always
        // fails and a wave runs every frame.
        if (timeWaveCounter + delta < TIME_WAVE && countZ > 0) {
            timeWaveCounter += delta;
        } else {
            timeWaveCounter = 0;
            generateZombie();
        }
        if (timeSoundZombie + delta < TIME_SOUND_Z) {
            timeSoundZombie += delta;
        } else {
            timeSoundZombie = 0;
            // Next groan in 2 to 10 whole seconds, one of five sounds starting at SOUND_ZOMBIE_1.
            TIME_SOUND_Z = rand.nextInt(9) + 2;
            SoundMaster.S.play(SoundMaster.SOUND_ZOMBIE_1 + rand.nextInt(5));
        }

        // Something outside this class clears isPlaySlideSound; it is re-enabled here after
        // TIME_SOUND_S = 0.2 s of unpaused time.
        if (!Data.isPlaySlideSound) {
            if (timeSoundSlide + delta < TIME_SOUND_S) {
                timeSoundSlide += delta;
            } else {
                timeSoundSlide = 0;
                Data.isPlaySlideSound = true;
            }
        }
    }

    /**
     * Reshuffles which row list each zombie sits in. Each zombie gets a random key from 0 to 99
     * through setIndexRand, Collections.sort orders arrZombieSave by Zombie's compareTo, and the
     * rows are refilled 5, 4, 5, 4, 5 from that order. Keys can repeat, and since Collections.sort
     * is stable, tied zombies keep their previous order. Levels 0 to 2 use this so the first free
     * slot in row order differs from wave to wave.
     */
    public void sortZombie() {
        for (int i = 0; i < arrZombieSave.size(); i++) {
            arrZombieSave.get(i).setIndexRand(rand.nextInt(100));
        }
        Collections.sort(arrZombieSave);
        for (int i = 0; i < arrZombie.size(); i++) {
            arrZombie.get(i).clear();
        }
        rowLength = N - 1;
        int d = 0;
        // d walks arrZombieSave and ends at 23, its full size.
        for (int i = 0; i < N; i++) {
            rowLength = (rowLength == N) ? N - 1 : N;
            for (int j = 0; j < rowLength; j++) {
                arrZombie.get(i).add(arrZombieSave.get(d));
                d++;
            }
        }
    }

    /**
     * Like sortZombie, but the key comes from each zombie's getIndex, so the rows return to a
     * fixed order instead of a random one.
     */
    public void sortZombieI() {
        for (int i = 0; i < arrZombieSave.size(); i++) {
            arrZombieSave.get(i).setIndexRand(arrZombieSave.get(i).getIndex());
        }
        Collections.sort(arrZombieSave);
        for (int i = 0; i < arrZombie.size(); i++) {
            arrZombie.get(i).clear();
        }
        rowLength = N - 1;
        int d = 0;
        for (int i = 0; i < N; i++) {
            rowLength = (rowLength == N) ? N - 1 : N;
            for (int j = 0; j < rowLength; j++) {
                arrZombie.get(i).add(arrZombieSave.get(d));
                d++;
            }
        }
    }

    /**
     * Spawns one wave for the current level and sets the gap to the next. Every branch calls
     * setState only on zombies whose getState() is false, passing an item value first, so active
     * zombies are never overwritten. Levels 0 to 2 fill scattered free slots, 3, 4 and 9 fill
     * whole rows, 5 and 8 draw a pattern from mFigure, 6 and 7 sweep the rows in sequence, and
     * level 10 fills the board.
     */
    public void generateZombie() {

        if (level == 0) {
            sortZombie();
            // 1 to 3 spawns of item 0. The labelled break leaves both loops after one spawn, so
            // each pass of d takes the first free slot of the shuffled rows; when none is free,
            // the pass does nothing.
            int randCount = rand.nextInt(3) + 1;
            for (int d = 0; d < randCount; d++) {
                indexBreak:
                for (int i = 0; i < arrZombie.size(); i++) {
                    for (int j = 0; j < arrZombie.get(i).size(); j++) {
                        if (!arrZombie.get(i).get(j).getState()) {
                            int item = 0;
                            arrZombie.get(i).get(j).setState(item, true);
                            break indexBreak;
                        }
                    }
                }
            }
            TIME_WAVE = 4;
        } else if (level == 1) {
            sortZombie();
            // 2 to 5 spawns, each with item 0 or 1.
            int randCount = rand.nextInt(4) + 2;
            for (int d = 0; d < randCount; d++) {
                indexBreak:
                for (int i = 0; i < arrZombie.size(); i++) {
                    for (int j = 0; j < arrZombie.get(i).size(); j++) {
                                if (!arrZombie.get(i).get(j).getState()) {
                                    int item = rand.nextInt(2);
                                    arrZombie.get(i).get(j).setState(item, true);
                                    break indexBreak;
                                }
                    }
                }
            }
            TIME_WAVE = 3;
        } else if (level == 2) {
            sortZombie();
            // 3 to 7 spawns, each with item 0, 1 or 2.
            int randCount = rand.nextInt(5) + 3;
            for (int d = 0; d < randCount; d++) {
                indexBreak:
                for (int i = 0; i < arrZombie.size(); i++) {
                    for (int j = 0; j < arrZombie.get(i).size(); j++) {
                        if (!arrZombie.get(i).get(j).getState()) {
                            int item = rand.nextInt(3);
                            arrZombie.get(i).get(j).setState(item, true);
                            break indexBreak;
                        }
                    }
                }
            }
            TIME_WAVE = 3;
        } else if (level == 3) {
            // Fills every free slot in one random row with item 0; the gap is a whole 1 or 2
            // seconds, because nextInt returns an int.
            int index = rand.nextInt(N);
            for (int j = 0; j < arrZombie.get(index).size(); j++) {
                if (!arrZombie.get(index).get(j).getState()) {
                    int item = 0;
                    arrZombie.get(index).get(j).setState(item, true);
                }
            }
            TIME_WAVE = rand.nextInt(2) + 1;
        } else if (level == 4) {
            // 2 to 4 rows are drawn at random; the same row can come up twice, and the second pass
            // then finds it already full.
            int countRow = rand.nextInt(3) + 2;
            for (int i = 0; i < countRow; i++) {
                int index = rand.nextInt(N);
                for (int j = 0; j < arrZombie.get(index).size(); j++) {
                    if (!arrZombie.get(index).get(j).getState()) {
                        int item = 0;
                        arrZombie.get(index).get(j).setState(item, true);
                    }
                }
            }
            TIME_WAVE = rand.nextInt(2) + 1;
        } else if (level == 5) {
            // Pattern rows are read bottom to top: grid row i takes pattern row length - 1 - i,
            // and a cell value v above 0 spawns item v - 1 at slot j. With a 5-row pattern, grid
            // row 0 reads pattern row 4.
            int index = rand.nextInt(mFigure.S1.length);
            for (int i = 0; i < mFigure.S1[index].length; i++) {
                for (int j = 0; j < mFigure.S1[index][i].length; j++) {
                    if (mFigure.S1[index][mFigure.S1[index].length - 1 - i][j] > 0) {
                        if (!arrZombie.get(i).get(j).getState()) {
                            arrZombie.get(i).get(j).setState(mFigure.S1[index][mFigure.S1[index].length - 1 - i][j] - 1, true);
                        }
                    }
                }
            }
            TIME_WAVE = rand.nextInt(3) + 1;
        } else if (level == 6) {
            // Sweeps rows 0, 1, 2, 3, 4 and wraps, filling one row with item 0 every half second.
            int index = number;
            for (int j = 0; j < arrZombie.get(index).size(); j++) {
                if (!arrZombie.get(index).get(j).getState()) {
                    int item = 0;
                    arrZombie.get(index).get(j).setState(item, true);
                }
            }
            number = (number + 1) % N;
            TIME_WAVE = 0.5f;
        } else if (level == 7) {
            // number counts down and wraps to 4, flipping isNew. A level change leaves it at 0, so
            // level 7 starts with row 0 and then runs 4, 3, 2, 1, 0. While isNew is false the
            // row's last slot gets item 1 or 2, while it is true the first slot does; other slots
            // get item 0.
            int index = number;
            for (int j = 0; j < arrZombie.get(index).size(); j++) {
                if (!arrZombie.get(index).get(j).getState()) {
                    int item = 0;
                    if (isNew) {
                        if (j == 0) {
                            item = rand.nextInt(2) + 1;
                        }
                    } else {
                        if (j == arrZombie.get(index).size() - 1) {
                            item = rand.nextInt(2) + 1;
                        }
                    }
                    arrZombie.get(index).get(j).setState(item, true);
                }
            }
            number--;
            if (number < 0) {
                number = N - 1;
                isNew = !isNew;
            }
            TIME_WAVE = 0.5f;
        } else if (level == 8) {
            // Same bottom-to-top pattern mapping as level 5, using mFigure.S2, with a 0.3 s gap.
            int index = rand.nextInt(mFigure.S2.length);
            for (int i = 0; i < mFigure.S2[index].length; i++) {
                for (int j = 0; j < mFigure.S2[index][i].length; j++) {
                    if (mFigure.S2[index][mFigure.S2[index].length - 1 - i][j] > 0) {
                        if (!arrZombie.get(i).get(j).getState()) {
                            int item = mFigure.S2[index][mFigure.S2[index].length - 1 - i][j] - 1;
                            arrZombie.get(i).get(j).setState(item, true);
                        }
                    }
                }
            }
            TIME_WAVE = 0.3f;
        } else if (level == 9) {
            // One random full row every frame, since TIME_WAVE 0 makes update call this on each
            // frame.
            int index = rand.nextInt(N);
            for (int j = 0; j < arrZombie.get(index).size(); j++) {
                if (!arrZombie.get(index).get(j).getState()) {
                    int item = 0;
                    arrZombie.get(index).get(j).setState(item, true);
                }
            }
            TIME_WAVE = 0;
        } else {
            // The final level fills every free slot. nextInt(90) gives 0 to 89, so item 2 comes
            // from 81 to 89 (9 in 90), item 1 from 61 to 80 (20 in 90) and item 0 from 0 to 60 (61
            // in 90).
            for (int i = 0; i < arrZombie.size(); i++) {
                for (int j = 0; j < arrZombie.get(i).size(); j++) {
                    if (!arrZombie.get(i).get(j).getState()) {
                        int item = rand.nextInt(90);
                        if (item > 80) {
                            item = 2;
                        } else if (item > 60) {
                            item = 1;
                        } else {
                            item = 0;
                        }
                        arrZombie.get(i).get(j).setState(item, true);
                    }
                }
            }
            TIME_WAVE = 0.1f;
        }
    }

    /**
     * Runs update before drawing, so logic and rendering use the same delta. Background and
     * buttons are drawn between beginMaxBg and endMaxBg, then the zombies, the score panel and the
     * popups; the pause popup is drawn last, so it appears over the others.
     */
    @Override
    public void present(float delta) {
        update(delta);
        batch.begin();
        gm.beginMaxBg(batch);

        batch.draw(res.texBgGame[data.INDEX_BG], 0, 0);

        for (int i = 0; i < arrButtons.size(); i++) {
            arrButtons.get(i).present(batch, delta, gm.getCamera());
        }

        gm.endMaxBg(batch);

        for (int i = 0; i < arrZombie.size(); i++) {
            // Each row is drawn from its last slot to its first, so lower slot indexes end up on
            // top where sprites overlap.
            for (int j = arrZombie.get(i).size() - 1; j >= 0; j--) {
                arrZombie.get(i).get(j).present(batch, delta);
            }
        }

        mPanel.present(batch, delta);

        mGameOverPopup.present(batch, delta);
        mDeathPopup.present(batch, delta);
        mRatePopup.present(batch, delta);
        mTutorialPopup.present(batch, delta);
        mPausePopup.present(batch, delta);

        batch.end();

        // The trail is drawn after batch.end(), outside the SpriteBatch, and so over everything
        // drawn above.
        drawSwipe(delta);
    }

    /**
     * Blending is on only around the trail draw. The gradient texture is bound first, and
     * swipe.update advances the path by delta before tris is rebuilt from swipe.path().
     */
    public void drawSwipe(float delta) {
        Gdx.gl.glEnable(GL20.GL_BLEND);
        res.texGradient.bind();

        swipe.update(delta);

        tris.update(swipe.path());
        tris.color = Color.WHITE;

        gm.beginMaxBg(batch);
        tris.draw(gm.getCamera());
        gm.endMaxBg(batch);

        Gdx.gl.glDisable(GL20.GL_BLEND);
    }

    /**
     * On pause, stores the playing track through saveRestoringFile, then opens the pause popup
     * unless the game is already held by a popup, so a second popup is not stacked.
     */
    @Override
    public void pause() {
        SoundMaster.saveRestoringFile(SoundMaster.MUSIC_GAME[data.INDEX_MUSIC]);

        if (!Data.GAME_PAUSE) {
            Data.GAME_PAUSE = true;
            mPausePopup.openPopup();
            deactivateButtons();
        }
    }

    @Override
    public void resume() {
    }

    /**
     * Saves a higher score as best and opens the game-over popup, then queues the batch and trail
     * mesh for disposeLater.
     */
    @Override
    public void dispose() {
        if (mPanel.getLogit() > data.B_SLIDE)
            data.B_SLIDE = mPanel.getLogit();
        mGameOverPopup.openPopup(mPanel.getLogit(), data.B_SLIDE);
        disposeLater(batch);
        disposeLater(tris);
    }

    /**
     * BACK or Q closes the first open popup in the order pause, death, tutorial, rate; closing the
     * rate popup this way sets isRateTemp, as its second button does. With the game-over popup
     * open the key is not consumed and false is returned; with no popup open the game pauses as if
     * the pause button were pressed.
     */
    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.Q) {
            if (mPausePopup.getState()) {
                mPausePopup.closePopup();
                return true;
            } else if (mDeathPopup.getState()) {
                mDeathPopup.closePopup();
                return true;
            } else if (mTutorialPopup.getState()) {
                mTutorialPopup.closePopup();
                return true;
            } else if (mRatePopup.getState()) {
                mRatePopup.closePopup();
                data.isRateTemp = true;
                return true;
            } else if (mGameOverPopup.getState()) {
            } else {
                Data.GAME_PAUSE = true;
                deactivateButtons();
                mPausePopup.openPopup();
                return true;
            }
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

    /**
     * Touches go to the swipe handler but return false, so later processors such as the pause
     * button's adapter also receive them.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        swipe.touchDown(screenX, screenY, pointer, button);
        return false;
    }

    /**
     * touth_x and touth_y are in game coordinates through GameManager, while the swipe handler
     * gets raw screen coordinates. The handler is fed even while paused, but zombies are tested
     * only while the game runs.
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        int touth_x = GameManager.getScreenX(screenX);
        int touth_y = GameManager.getScreenY(screenY);

        swipe.touchDragged(screenX, screenY, pointer);

        if (Data.GAME_PAUSE) return false;

        // Only the pointer that started the stroke cuts. pos1 is the new point and pos2 the
        // previous one, so contains2 tests the segment just dragged, and pos2 then moves forward
        // for the next event. Zombies whose getDeath() is true are skipped.
        if (swipe.getDrawing() && pointer == swipe.getInputPointer()){
            swipe.pos1.setPoint(touth_x, touth_y);
            for (int i = 0; i < arrZombie.size(); i++) {
                for (int j = 0; j < arrZombie.get(i).size(); j++) {
                    if (!arrZombie.get(i).get(j).getDeath() && arrZombie.get(i).get(j).contains2(swipe.pos1, swipe.pos2)) {
                        arrZombie.get(i).get(j).setDeathSlide(touth_x, touth_y);
                    }
                }
            }
            swipe.pos2.setPoint(touth_x, touth_y);
        }

        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        swipe.touchUp(screenX, screenY, pointer, button);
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
    public void restoreCompleted() {
    }

    @Override
    public void googleMessage(int id, String message) {

    }

    @Override
    public InputMultiplexer getMultiplexer() {
        return inputMultiplexer;
    }

}
