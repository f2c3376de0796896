/*
 * Loads and holds the game's textures, atlas regions, music, sounds and particle effects. The
 * constructor loads the impression background and atlas at once and creates an AssetManager;
 * load() then only queues the remaining assets in that manager and records their paths in the PATH
 * fields. Once the manager has finished loading, loadCompleted() takes each asset out of the
 * manager, wraps atlas regions as ProAtlasRegion, registers music and sounds with SoundMaster and
 * builds the particle pools. The order is fixed: constructor, load(), manager finished,
 * loadCompleted(); the public fields other than the impression ones stay null until the last step.
 */
package com.jalnoza.zombies;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class Resources {

    public Pixmap pixmapAds = null;
    /**
     * Holds every asset queued by the load methods and hands them back in the loadCompleted
     * methods; getManager returns this same instance.
     */
    private AssetManager manager;

    public TextureAtlas atlasPreloader;
    public ProAtlasRegion texLogo, texLogoBlood;
    public ProAtlasRegion texPrePlate, texPrePlateBack, texPreBar;
    public ProAtlasRegion[] texPreBarTip, texPreZombie1, texPreZombie2, texPreZombie3;

    /**
     * Unlike most region fields these stay plain AtlasRegion objects, filled by createAtlasRegions
     * from the ads atlas.
     */
    public TextureAtlas.AtlasRegion[] texNumberAds;

    public Texture texBgImpression;
    /**
     * Sized to Data.N_BG in the constructor; its length sets how many background files
     * loadTexturesBase queues and how many loadCompletedTextures reads back, so both loops agree.
     */
    public Texture[] texBgGame;
    public Texture texGradient;

    /**
     * The ParticleEffect fields are the loaded prototypes; the pools are built from them in
     * loadCompletedParticles.
     */
    public ParticleEffect particleBlood, particleStone;
    public ParticleEffectPool effectsBloodPool, effectsStonePool;

    /**
     * Linear min and mag filtering without mipmaps, applied to the game backgrounds and the
     * gradient and returned by getTextureParameter.
     */
    private TextureLoader.TextureParameter param;

    /**
     * Assigned only in loadTexturesBase, so load must run before loadCompletedTextures uses them
     * as atlas keys.
     */
    private String PATH_MENU, PATH_GAME, PATH_GO, PATH_HUMANS;
    public String PATH_ADS;

    /**
     * Index i holds the atlas path of zombie i + 1.
     */
    private String [] PATH_Z; // zombies
    /**
     * Index i holds the atlas path of man i + 1.
     */
    private String [] PATH_M;

    private String PATH_STONE;

    public ProAtlasRegion texLock, texBlackPlate;

    public ProAtlasRegion[] texBtn1, texBtn2, texBtn3;

    public ProAtlasRegion[] texSettings, texMoreGames;



    public ProAtlasRegion texPlateHor, texZombie, texSmash, texSlide;

    // settings
    public ProAtlasRegion[] texSoundOn, texSoundOff, texVibroOn, texVibroOff, texMusicOn, texMusicOff;

    // menu_lang
    public ProAtlasRegion[] texFlagLang, texArrowLeft, texArrowRight, texBack, texCrossAds;

    // pause
    public ProAtlasRegion texPlateVert, texPlateGO;
    public ProAtlasRegion[] texPause, texMenu, texRestart, texGameLeaderboard;
    public ProAtlasRegion[] texGameSoundOn, texGameSoundOff, texGameMusicOn, texGameMusicOff, texGameVibroOn, texGameVibroOff;
    // lvl menu
    public ProAtlasRegion[] texBtnSlide, texBtnSmash, texBtnSurvival, texBtnArcade;
    // game over
    public ProAtlasRegion  texBloodGO;
    // survival health bar
    public ProAtlasRegion texHealthPlate, texHealthBack, texHealthBar;
    public ProAtlasRegion[] texHealthBarTip;
    // wire
    public ProAtlasRegion texWire;
    // tutorial
    public ProAtlasRegion texTutorialSlide, texTutorialZombie, texTutorialFinger, texTutorialCross;
    public ProAtlasRegion[] texTutorialFingerTap;



    // zombies
    public ProAtlasRegion[][] texZ_Standing, texZ_S1_Death, texZ_S2_Death, texZ_UG, texZ_T_Death,
                                                        texZ_Running, texZ_HW;
    public ProAtlasRegion[] texZ_UG_2;
    /**
     * These are read only from PATH_Z[3], the zombie4 atlas, not per zombie type.
     */
    public ProAtlasRegion[] texHelmet_Standing, texShield_Standing, texHelmet_Running, texShield_Running,
                                                            texHelmet_HW, texShield_HW;
    public ProAtlasRegion[] texHelmet_Hit, texShield_Hit;

    /**
     * First index is the man type, matching PATH_M; second index is the frame.
     */
    public ProAtlasRegion[][] texM_Standing, texM_UG, texM_UG_Down, texM_Running;
    public ProAtlasRegion[] texM_Hatch;

    public ProAtlasRegion[] texS_Open, texS_Hide;
    // dead human
    public ProAtlasRegion[] texH1_Death, texH2_Death;
    public ProAtlasRegion  texH1_Body1, texH1_Body2, texH1_Head, texH1_Shadow;
    public ProAtlasRegion  texH2_Body1, texH2_Body2, texH2_Head, texH2_Shadow;

    public ProAtlasRegion[] texH1_Surv_Standing;
    public ProAtlasRegion  texH1_Light, texH1_Surv_Zombie, texH1_Surv_Hand;

    /**
     * First index is the human type, from 0 to Data.N_HUMANS - 1; all types share the humans
     * atlas.
     */
    public ProAtlasRegion[][] texHuman_Run, texHuman_Standing;




    /**
     * Creates the texture parameter and the manager, sets up SoundMaster before any addMusic or
     * addSound call, and loads the impression assets directly from internal files so they can be
     * drawn before the manager has loaded anything.
     */
    public Resources() {
        param = new TextureLoader.TextureParameter();
        param.minFilter = Texture.TextureFilter.Linear;
        param.magFilter = Texture.TextureFilter.Linear;
        param.genMipMaps = false;

        manager = new AssetManager();

        // Must come before loadCompletedSound, which fills SoundMaster with the loaded music and
        // sounds.
        SoundMaster.initMusic(SoundMaster.COUNT_MUSIC_FILE);
        SoundMaster.initSound(SoundMaster.COUNT_SOUND_FILE);


        // Only the array is created here; its elements stay null until loadCompletedTextures
        // fetches the loaded backgrounds.
        texBgGame = new Texture[Data.N_BG];
        // Loaded directly rather than through the manager, so it is ready at once; the filter is
        // set by hand to the same linear filtering that param gives managed textures.
        texBgImpression = new Texture(Gdx.files.internal("gfx/backgrounds/bg_impression.png"));
        texBgImpression.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);


        // The impression atlas is also loaded outside the manager, so its regions are taken with
        // the overloads that accept a TextureAtlas instead of a path.
        atlasImpression = new TextureAtlas(Gdx.files.internal("gfx/impression/impression.pack"));
        texBackLighting = createProAtlasRegion(atlasImpression, "Back_Lighting");
        texHand = createProAtlasRegions(atlasImpression,"Hand1");
        texFront = createProAtlasRegions(atlasImpression,"Front");
        texCloud1 = createProAtlasRegion(atlasImpression,"Cloud1");
        texCloud2 = createProAtlasRegion(atlasImpression,"Cloud2");
        texCloud3 = createProAtlasRegion(atlasImpression,"Cloud3");
    }


    /**
     * manager.get throws if the atlas at path is not loaded yet; findRegion returns null when no
     * region has that name.
     */
    public TextureAtlas.AtlasRegion createAtlasRegion(String path, String namePicture) {
        return manager.get(path, TextureAtlas.class).findRegion(namePicture);
    }

    /**
     * Returns every region sharing the name, ordered by region index, as a plain array; no match
     * gives a zero-length array.
     */
    public TextureAtlas.AtlasRegion[] createAtlasRegions(String path, String namePicture) {
        return manager.get(path, TextureAtlas.class).findRegions(namePicture).toArray(TextureAtlas.AtlasRegion.class);
    }

    /**
     * Wraps the single region found in the loaded atlas; a missing name passes null to the
     * ProAtlasRegion constructor.
     */
    public ProAtlasRegion createProAtlasRegion(String path, String namePicture) {
        return new ProAtlasRegion(manager.get(path, TextureAtlas.class).findRegion(namePicture));
    }

    /**
     * Same as the path overload but reads from an atlas the caller already holds, as the
     * constructor does with atlasImpression.
     */
    public ProAtlasRegion createProAtlasRegion(TextureAtlas atlas, String namePicture) {
        return new ProAtlasRegion(atlas.findRegion(namePicture));
    }

    /**
     * Wraps each region of the named sequence in a ProAtlasRegion, keeping the atlas order so
     * index i is frame i; no match gives a zero-length array.
     */
    public ProAtlasRegion[] createProAtlasRegions(String path, String namePicture) {
        TextureAtlas.AtlasRegion [] array = manager.get(path, TextureAtlas.class).findRegions(namePicture).toArray(TextureAtlas.AtlasRegion.class);
        ProAtlasRegion [] regions = new ProAtlasRegion[array.length];

        for (int i = 0; i < regions.length; i++) {
            regions[i] = new ProAtlasRegion(array[i]);
        }
        return regions;
    }

    /**
     * Same as the path overload but takes the atlas itself, for atlases not loaded through the
     * manager.
     */
    public ProAtlasRegion[] createProAtlasRegions(TextureAtlas atlas, String namePicture) {
        TextureAtlas.AtlasRegion [] array = atlas.findRegions(namePicture).toArray(TextureAtlas.AtlasRegion.class);
        ProAtlasRegion [] regions = new ProAtlasRegion[array.length];

        for (int i = 0; i < regions.length; i++) {
            regions[i] = new ProAtlasRegion(array[i]);
        }
        return regions;
    }


    /**
     * Only queues assets; none of them can be fetched until the manager reports loading finished,
     * after which loadCompleted must be called.
     */
    public void load() {
        loadSounds();
        loadTexturesBase();
        loadParticles();
    }

    /**
     * Tracks are queued as Music, which libGDX streams, while effects are queued as Sound, which
     * libGDX loads fully into memory.
     */
    public void loadSounds() {
        manager.load("sounds/track_game_1.ogg", Music.class);
        manager.load("sounds/track_game_2.ogg", Music.class);
        manager.load("sounds/track_game_3.ogg", Music.class);
        manager.load("sounds/track_game_4.ogg", Music.class);
        manager.load("sounds/track_game_5.ogg", Music.class);

        manager.load("sounds/click.ogg", Sound.class);
        manager.load("sounds/smash.ogg", Sound.class);
        manager.load("sounds/stone.ogg", Sound.class);
        manager.load("sounds/game_over.ogg", Sound.class);
        manager.load("sounds/beat.ogg", Sound.class);
        manager.load("sounds/slide_1.ogg", Sound.class);
        manager.load("sounds/zombies.ogg", Sound.class);
        manager.load("sounds/panic.ogg", Sound.class);

        manager.load("sounds/zombie_1.ogg", Sound.class);
        manager.load("sounds/zombie_2.ogg", Sound.class);
        manager.load("sounds/zombie_3.ogg", Sound.class);
        manager.load("sounds/zombie_4.ogg", Sound.class);
        manager.load("sounds/zombie_5.ogg", Sound.class);
    }

    /**
     * Besides queuing the atlases, stores their paths in the PATH fields that
     * loadCompletedTextures later reads.
     */
    public void loadTexturesBase() {

        PATH_MENU = "gfx/menu/menu.pack";
        manager.load(PATH_MENU, TextureAtlas.class);

        PATH_GAME = "gfx/game/game.pack";
        manager.load(PATH_GAME, TextureAtlas.class);

        PATH_ADS = "gfx/ads/ads.pack";
        manager.load(PATH_ADS, TextureAtlas.class);

        // Zombie paths are numbered from 1; for example i = 0 gives
        // gfx/objects/zombie1/zombie1.pack.
        PATH_Z = new String[Data.N_ZOMBIES];
        for (int i=0; i<PATH_Z.length; i++) {
            PATH_Z[i] = "gfx/objects/zombie" + (i + 1) + "/zombie" + (i + 1) + ".pack";
            manager.load(PATH_Z[i], TextureAtlas.class);
        }

        // For example i = 1 gives gfx/objects/man2/man2.pack.
        PATH_M = new String[Data.N_MANS];
        for (int i = 0; i< PATH_M.length; i++) {
            PATH_M[i] = "gfx/objects/man" + (i + 1) + "/man" + (i + 1) + ".pack";
            manager.load(PATH_M[i], TextureAtlas.class);
        }

        PATH_STONE = "gfx/objects/stone/stone.pack";
        manager.load(PATH_STONE, TextureAtlas.class);

        PATH_GO = "gfx/go/go.pack";
        manager.load(PATH_GO, TextureAtlas.class);

        PATH_HUMANS = "gfx/humans/humans.pack";
        manager.load(PATH_HUMANS, TextureAtlas.class);

        // loaded with linear filtering parameters
        for (int i=0; i< texBgGame.length; i++) {
            // File numbers start at 1; the key must match the string built in
            // loadCompletedTextures exactly, or manager.get will not find it.
            manager.load("gfx/backgrounds/bg_game_" + (i + 1) + ".jpg", Texture.class, param);
        }

        // Queued with the same linear parameter as the backgrounds.
        manager.load("gfx/game/gradient.png", Texture.class, param);
    }


    public void loadParticles() {
        manager.load("particle/tap_blood.p", ParticleEffect.class);
        manager.load("particle/gravestone_sparks.p", ParticleEffect.class);
    }


    /**
     * The three steps read separate assets, so their order does not matter among themselves, but
     * all need the manager to have finished loading.
     */
    public void loadCompleted() {
        loadCompletedSound();
        loadCompletedTextures();
        loadCompletedParticles();
    }

    public void loadCompletedSound() {
        // Track n goes into slot MUSIC_GAME[n - 1], so MUSIC_GAME needs at least five entries.
        SoundMaster.addMusic(manager.get("sounds/track_game_1.ogg", Music.class), SoundMaster.MUSIC_GAME[0]);
        SoundMaster.addMusic(manager.get("sounds/track_game_2.ogg", Music.class), SoundMaster.MUSIC_GAME[1]);
        SoundMaster.addMusic(manager.get("sounds/track_game_3.ogg", Music.class), SoundMaster.MUSIC_GAME[2]);
        SoundMaster.addMusic(manager.get("sounds/track_game_4.ogg", Music.class), SoundMaster.MUSIC_GAME[3]);
        SoundMaster.addMusic(manager.get("sounds/track_game_5.ogg", Music.class), SoundMaster.MUSIC_GAME[4]);

        // Each sound goes into its SoundMaster slot, all below the COUNT_SOUND_FILE reserved in the
        // constructor.
        SoundMaster.addSound(manager.get("sounds/click.ogg", Sound.class), SoundMaster.SOUND_CLICK);
        SoundMaster.addSound(manager.get("sounds/smash.ogg", Sound.class), SoundMaster.SOUND_SMASH);
        SoundMaster.addSound(manager.get("sounds/stone.ogg", Sound.class), SoundMaster.SOUND_STONE);
        SoundMaster.addSound(manager.get("sounds/game_over.ogg", Sound.class), SoundMaster.SOUND_GO);
        SoundMaster.addSound(manager.get("sounds/beat.ogg", Sound.class), SoundMaster.SOUND_BEAT);
        SoundMaster.addSound(manager.get("sounds/slide_1.ogg", Sound.class), SoundMaster.SOUND_SLIDE_1);
        SoundMaster.addSound(manager.get("sounds/zombies.ogg", Sound.class), SoundMaster.SOUND_ZOMBIES);
        SoundMaster.addSound(manager.get("sounds/panic.ogg", Sound.class), SoundMaster.SOUND_PANIC);

        SoundMaster.addSound(manager.get("sounds/zombie_1.ogg", Sound.class), SoundMaster.SOUND_ZOMBIE_1);
        SoundMaster.addSound(manager.get("sounds/zombie_2.ogg", Sound.class), SoundMaster.SOUND_ZOMBIE_2);
        SoundMaster.addSound(manager.get("sounds/zombie_3.ogg", Sound.class), SoundMaster.SOUND_ZOMBIE_3);
        SoundMaster.addSound(manager.get("sounds/zombie_4.ogg", Sound.class), SoundMaster.SOUND_ZOMBIE_4);
        SoundMaster.addSound(manager.get("sounds/zombie_5.ogg", Sound.class), SoundMaster.SOUND_ZOMBIE_5);
    }


    public void loadCompletedTextures() {

        // texNumberAds keeps plain regions while texCrossAds is wrapped.
        texCrossAds = createProAtlasRegions(PATH_ADS, "CrossAds");
        texNumberAds = createAtlasRegions(PATH_ADS, "NumberAds");

        // Button2 is taken from the game atlas further down, not from the menu atlas.
        texBtn1 = createProAtlasRegions(PATH_MENU, "Button1");
        texBtn3 = createProAtlasRegions(PATH_MENU, "Button3");
        texBtnSlide = createProAtlasRegions(PATH_MENU, "Button_Slide");
        texBtnSmash = createProAtlasRegions(PATH_MENU, "Button_Smash");
        texBtnSurvival = createProAtlasRegions(PATH_MENU, "Button_Survival");
        texBtnArcade = createProAtlasRegions(PATH_MENU, "Button_Arcade");

        texLock = createProAtlasRegion(PATH_MENU, "Button_Locked");
        texBlackPlate = createProAtlasRegion(PATH_MENU, "black_plate");

        texSettings = createProAtlasRegions(PATH_MENU, "Settings");
        texMoreGames = createProAtlasRegions(PATH_MENU, "Jalnoza");

        texPlateHor = createProAtlasRegion(PATH_MENU, "plate_hor");
        texZombie = createProAtlasRegion(PATH_MENU, "Zombies");
        texSmash = createProAtlasRegion(PATH_MENU, "Smash");
        texSlide = createProAtlasRegion(PATH_MENU, "Slide");

        // The menu atlas and the game atlas both have regions named Vibro_On, Sound_On and so on;
        // these menu versions are kept apart from the texGame fields filled from PATH_GAME.
        texVibroOn = createProAtlasRegions(PATH_MENU, "Vibro_On");
        texVibroOff = createProAtlasRegions(PATH_MENU, "Vibro_Off");
        texSoundOn = createProAtlasRegions(PATH_MENU, "Sound_On");
        texSoundOff = createProAtlasRegions(PATH_MENU, "Sound_Off");
        texMusicOn = createProAtlasRegions(PATH_MENU, "Music_On");
        texMusicOff = createProAtlasRegions(PATH_MENU, "Music_Off");

        texArrowLeft = createProAtlasRegions(PATH_MENU, "Arrow_L");
        texArrowRight = createProAtlasRegions(PATH_MENU, "Arrow_R");
        texFlagLang = createProAtlasRegions(PATH_MENU, "Flag");
        texBack = createProAtlasRegions(PATH_MENU, "Back");

        // Rebuilds the same keys used in loadTexturesBase to fetch each background texture.
        for (int i = 0; i< texBgGame.length; i++){
            texBgGame[i] = manager.get("gfx/backgrounds/bg_game_" + (i + 1) + ".jpg", Texture.class);
        }

        texGradient = manager.get("gfx/game/gradient.png", Texture.class);

        texPause = createProAtlasRegions(PATH_GAME, "Pause");
        texPlateVert = createProAtlasRegion(PATH_GAME, "plate_vert");
        texPlateGO = createProAtlasRegion(PATH_GAME, "GO_Plate");

        texBtn2 = createProAtlasRegions(PATH_GAME, "Button2");
        texGameVibroOn = createProAtlasRegions(PATH_GAME, "Vibro_On");
        texGameVibroOff = createProAtlasRegions(PATH_GAME, "Vibro_Off");
        texGameSoundOn = createProAtlasRegions(PATH_GAME, "Sound_On");
        texGameSoundOff = createProAtlasRegions(PATH_GAME, "Sound_Off");
        texGameMusicOn = createProAtlasRegions(PATH_GAME, "Music_On");
        texGameMusicOff = createProAtlasRegions(PATH_GAME, "Music_Off");
        texRestart = createProAtlasRegions(PATH_GAME, "Restart");
        texMenu = createProAtlasRegions(PATH_GAME, "Levels");
        texGameLeaderboard = createProAtlasRegions(PATH_GAME, "Leaderboards");

        texBloodGO = createProAtlasRegion(PATH_GAME, "GO_Blood");

        texHealthPlate = createProAtlasRegion(PATH_GAME, "Health_plate");
        texHealthBack = createProAtlasRegion(PATH_GAME, "Health_back");
        texHealthBar = createProAtlasRegion(PATH_GAME, "Health_bar");
        texHealthBarTip = createProAtlasRegions(PATH_GAME, "Health_bar_tip");

        texWire = createProAtlasRegion(PATH_GAME, "Wire");

        texTutorialSlide = createProAtlasRegion(PATH_GAME, "Finger_Slide");
        texTutorialZombie = createProAtlasRegion(PATH_GAME, "Finger_Zombie");
        texTutorialFinger = createProAtlasRegion(PATH_GAME, "Finger1");
        texTutorialFingerTap = createProAtlasRegions(PATH_GAME, "Finger2");
        texTutorialCross = createProAtlasRegion(PATH_GAME, "cross");

        // Only the outer arrays are sized here; each inner frame array is created by
        // createProAtlasRegions in the loop below.
        texZ_Standing = new ProAtlasRegion[Data.N_ZOMBIES][];
        texZ_S1_Death = new ProAtlasRegion[Data.N_ZOMBIES][];
        texZ_S2_Death = new ProAtlasRegion[Data.N_ZOMBIES][];
        texZ_UG = new ProAtlasRegion[Data.N_ZOMBIES][];
        texZ_T_Death = new ProAtlasRegion[Data.N_ZOMBIES][];
        texZ_Running= new ProAtlasRegion[Data.N_ZOMBIES][];
        texZ_HW= new ProAtlasRegion[Data.N_ZOMBIES][];

        // Zombie i + 1 reads its own atlas with the prefix "Z" + (i + 1); for example, i = 5 reads
        // Z6_Running from zombie6.pack.
        for (int i=0; i<Data.N_ZOMBIES ;i++) {
            texZ_Standing[i] = createProAtlasRegions(PATH_Z[i], "Z" + (i + 1) + "_Standing");
            texZ_S1_Death[i] = createProAtlasRegions(PATH_Z[i], "Z" + (i + 1) + "_S_Death");
            texZ_S2_Death[i] = createProAtlasRegions(PATH_Z[i], "Z" + (i + 1) + "_S_Death2");
            texZ_UG[i] = createProAtlasRegions(PATH_Z[i], "Z" + (i + 1) + "_UG");
            texZ_T_Death[i] = createProAtlasRegions(PATH_Z[i], "Z" + (i + 1) + "_T_Death");
            texZ_Running[i] = createProAtlasRegions(PATH_Z[i], "Z" + (i + 1) + "_Running");
            texZ_HW[i] = createProAtlasRegions(PATH_Z[i], "Z" + (i + 1) + "_HW");
        }

        // PATH_Z[3] is the zombie4 atlas, so this needs Data.N_ZOMBIES to be at least 4 or the
        // index is out of bounds.
        texHelmet_Standing = createProAtlasRegions(PATH_Z[3], "Z4_H_Standing");
        texHelmet_Running = createProAtlasRegions(PATH_Z[3], "Z4_H_Running");
        texHelmet_HW = createProAtlasRegions(PATH_Z[3], "Z4_H_HW");
        texShield_Standing = createProAtlasRegions(PATH_Z[3], "Z4_S_Standing");
        texShield_Running = createProAtlasRegions(PATH_Z[3], "Z4_S_Running");
        texShield_HW = createProAtlasRegions(PATH_Z[3], "Z4_S_HW");

        texHelmet_Hit = createProAtlasRegions(PATH_Z[3], "Z4_FirstHit_Helmet");
        texShield_Hit = createProAtlasRegions(PATH_Z[3], "Z4_FirstHit_Shield");

        // A second underground sequence, taken only from the zombie4 atlas.
        texZ_UG_2 = createProAtlasRegions(PATH_Z[3], "Z4_UG_reverse");

        texM_Standing = new ProAtlasRegion[Data.N_MANS][];
        texM_UG = new ProAtlasRegion[Data.N_MANS][];
        texM_UG_Down = new ProAtlasRegion[Data.N_MANS][];
        texM_Running = new ProAtlasRegion[Data.N_MANS][];
        // One region per man type rather than a frame sequence, so this array is one-dimensional.
        texM_Hatch = new ProAtlasRegion[Data.N_MANS];

        // For i = 0 the atlas is man1.pack and region names start with "H1_".
        for (int i=0; i<Data.N_MANS ;i++) {
            texM_Standing[i] = createProAtlasRegions(PATH_M[i], "H" + (i + 1) + "_Standing");
            texM_UG[i] = createProAtlasRegions(PATH_M[i], "H" + (i + 1) + "_UG");
            texM_UG_Down[i] = createProAtlasRegions(PATH_M[i], "H" + (i + 1) + "_UG_DOWN");
            texM_Running[i] = createProAtlasRegions(PATH_M[i], "H" + (i + 1) + "_Running");
            texM_Hatch[i] = createProAtlasRegion(PATH_M[i], "H" + (i + 1) + "_Hatch");
        }

        // Both gravestone sequences come from the stone atlas queued under PATH_STONE.
        texS_Open = createProAtlasRegions(PATH_STONE, "GraveStone");
        texS_Hide = createProAtlasRegions(PATH_STONE, "GraveStone_hide");

        // The game over atlas holds the death frames and separate body, head and shadow pieces for
        // human types 1 and 2.
        texH1_Death = createProAtlasRegions(PATH_GO, "H1_Death");
        texH1_Body1 = createProAtlasRegion(PATH_GO, "H1_Death_Body1");
        texH1_Body2 = createProAtlasRegion(PATH_GO, "H1_Death_Body2");
        texH1_Head = createProAtlasRegion(PATH_GO, "H1_Death_Head");
        texH1_Shadow = createProAtlasRegion(PATH_GO, "H1_Death_Shadow");

        texH2_Death = createProAtlasRegions(PATH_GO, "H2_Death");
        texH2_Body1 = createProAtlasRegion(PATH_GO, "H2_Death_Body1");
        texH2_Body2 = createProAtlasRegion(PATH_GO, "H2_Death_Body2");
        texH2_Head = createProAtlasRegion(PATH_GO, "H2_Death_Head");
        texH2_Shadow = createProAtlasRegion(PATH_GO, "H2_Death_Shadow");

        // Survival pieces exist only for human type 1.
        texH1_Surv_Standing = createProAtlasRegions(PATH_GO, "H1_Surv_Standing");
        texH1_Light = createProAtlasRegion(PATH_GO, "H1_Surv_Light");
        texH1_Surv_Zombie = createProAtlasRegion(PATH_GO, "H1_Surv_Zombie");
        texH1_Surv_Hand = createProAtlasRegion(PATH_GO, "H1_Surv_Hand");

        // All human types share PATH_HUMANS and are told apart by the region prefix; for example i
        // = 2 reads HW3_Running.
        texHuman_Run = new ProAtlasRegion[Data.N_HUMANS][];
        texHuman_Standing = new ProAtlasRegion[Data.N_HUMANS][];

        for (int i=0; i<Data.N_HUMANS ;i++) {
            texHuman_Run[i] = createProAtlasRegions(PATH_HUMANS, "HW" + (i + 1) + "_Running");
            texHuman_Standing[i] = createProAtlasRegions(PATH_HUMANS, "HW" + (i + 1) + "_Standing");
        }

    }


    /**
     * Takes the loaded prototypes and builds a pool for each, starting with no stored effects and
     * keeping at most 50 freed ones; obtained effects are copies of the prototype.
     */
    public void loadCompletedParticles() {

        particleBlood = manager.get("particle/tap_blood.p", ParticleEffect.class);
        particleStone = manager.get("particle/gravestone_sparks.p", ParticleEffect.class);

        effectsBloodPool = new ParticleEffectPool(particleBlood, 0, 50);
        effectsStonePool = new ParticleEffectPool(particleStone, 0, 50);
    }


    /**
     * Returns the manager that load fills, so the caller can drive its loading until loadCompleted
     * may run.
     */
    public AssetManager getManager(){
        return manager;
    }
    /**
     * Returns the same parameter instance used for the backgrounds and the gradient, not a copy.
     */
    public TextureLoader.TextureParameter getTextureParameter(){
        return param;
    }


    /**
     * Assigned in the constructor from a direct file load, so it is not one of the manager's
     * assets.
     */
    public TextureAtlas atlasImpression;

    public ProAtlasRegion texBackLighting;
    public ProAtlasRegion[] texHand;
    public ProAtlasRegion[] texFront;

    /**
     * Single regions taken from atlasImpression in the constructor, available before load runs.
     */
    public ProAtlasRegion texCloud1, texCloud2,texCloud3;

}
