/*
 * Runs the game as a libGDX application. It builds shared resources, fonts and a fixed 600 by 1024
 * camera, and then each frame either advances resource restoring or draws the impression layer and
 * the current scene. Scenes are swapped through setNewScene and reach shared state through the
 * getters. Resize computes two letterboxed viewports into static fields, which the
 * touch-conversion helpers and the beginMaxBg/endMaxBg pair read. Pause, resume and the platform's
 * focus message work together so that a scene hears restoring has finished only once both
 * restoring and focus have happened.
 */
package com.jalnoza.zombies;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.zombies.interfaces.IActionResolver;
import com.jalnoza.zombies.interfaces.IAdsResolver;
import com.jalnoza.zombies.interfaces.IGlobalResolver;
import com.jalnoza.zombies.objects.Impression;
import com.jalnoza.zombies.scenes.HouseAdsScene;
import com.jalnoza.zombies.scenes.MainScene;
import com.jalnoza.zombies.scenes.ModeScene;
import com.jalnoza.zombies.scenes.PreloaderScene;
import com.jalnoza.zombies.scenes.SettingsScene;
import com.jalnoza.zombies.scenes.SlideScene;
import com.jalnoza.zombies.scenes.SurvivalScene;
import com.jalnoza.zombies.scenes.TapScene;

public class GameManager implements ApplicationListener, IGlobalResolver {

	private Scene scene;
	private SpriteBatch batch;
	private Data mData;
	private Resources mResources;
	private Language mLanguage;
	private OrthographicCamera mCamera;

	public static final int WIN_WIDTH_CONST = 600;
	public static final int WIN_HEIGHT_CONST = 1024;
	public static int WinW;
	public static int WinH;

	private Impression mImpression;

	public static final int WIN_WIDTH_MAX = 768;
	public static final int WIN_HEIGHT_MAX = 1024;

	/**
	 * Half the extra width of the wide background: (768 - 600) / 2 = 84. PADDING_X starts at this
	 * value until resize overwrites it.
	 */
	public static final float DELTA_X = (WIN_WIDTH_MAX - WIN_WIDTH_CONST) / 2;
	public static float PADDING_X = DELTA_X;

	/**
	 * The cm values are the viewport for the 768-wide background drawn between beginMaxBg and
	 * endMaxBg; the sv values are the 600-wide game viewport. Both are set in resize and read by
	 * the getScreen helpers.
	 */
	public static int cmW, cmH, cmX, cmY;
	public static int  svW, svH, svX, svY;

	private final ManagerResources mManagerResources;

	/**
	 * The most that resize widens the game aspect ratio, since D is capped at this value.
	 */
	public final float SCREEN_SCALE = 0.03f;

	private BitmapFont[] mFonts;
	public IActionResolver actionResolver;
	public IAdsResolver adsResolver;

	private float DeltaTime;

	public enum SceneName {
		PRELOADER, HOUSE_ADS, MAIN, SETTINGS, MODE, GAME_SLIDE, GAME_TAP, GAME_SURVIVAL, EXIT
	}

	/**
	 * Registers itself with the action resolver so the platform side can deliver globalMessage and
	 * the other resolver callbacks here.
	 */
	GameManager(IActionResolver actionResolver, IAdsResolver adsResolver) {
		this.actionResolver = actionResolver;
		this.adsResolver = adsResolver;
		mManagerResources = new ManagerResources(this);
		SoundMaster.pRestoreIDFile = -1;
		this.actionResolver.setGlobal(this);
	}

	@Override
	public void create () {
		mResources = new Resources();
		mLanguage = new Language(actionResolver.getLanguage(), actionResolver);
		mData = new Data();
		mCamera = new OrthographicCamera(WIN_WIDTH_CONST, WIN_HEIGHT_CONST);
		// Centring the camera on half the world size maps world coordinates 0..600 by 0..1024 onto
		// the view.
		mCamera.position.set(WIN_WIDTH_CONST/2, WIN_HEIGHT_CONST/2, 0);
		mCamera.update();

		// Builds one font per size in Data.FONTS_SIXE, all from the same typeface and character
		// set; getFont indexes this array in that order.
		mFonts = new BitmapFont[Data.FONTS_SIXE.length];
		FontGenerator generatorTitle = new FontGenerator(Gdx.files.internal("fonts/zombie.ttf"));
		FontGenerator.FreeTypeBitmapFontData nFonts;
		for (int i = 0; i < Data.FONTS_SIXE.length; i++) {
			nFonts = generatorTitle.generateData(Data.FONTS_SIXE[i], 0.9f, "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯабвгдеёжзийклмнопрстуфхцчшщъыьэюяABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890\"!`?'.,;:()[]{}<>|/@\\^$-%+=#_&~*—", false);
			mFonts[i] = new BitmapFont(nFonts,nFonts.getTextureRegion(),false);
		}
		generatorTitle.dispose();

		mManagerResources.creatManager(mResources);
		batch = new SpriteBatch();
		batch.setProjectionMatrix(mCamera.combined);

		mImpression = new Impression(this);
		scene = new PreloaderScene(this);
	}

	public void render() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

		// A frame longer than 0.1 s is replaced by a fixed 0.017 s step, so a long gap does not
		// advance the scene in one large jump.
		DeltaTime = Gdx.graphics.getDeltaTime();
		if(DeltaTime > 0.1f)
			DeltaTime = 0.017f;

		// While resources are being restored after resume, neither the impression layer nor the
		// scene is drawn; the callback built in resume clears this flag.
		if (ManagerResources.resume) {
			mManagerResources.updateRestoring(DeltaTime, pRestoringFinished);
		}
		else {
			mImpression.draw(batch, DeltaTime);
			scene.present(DeltaTime);
		}
	}

	// Fits the game viewport and the wider background viewport to the window's aspect ratio
	@Override
	public void resize(int w, int h) {
		WinW = Gdx.graphics.getWidth();
		WinH = Gdx.graphics.getHeight();
		// X is the game's width-to-height ratio (about 0.586), Y is the wide background's ratio
		// (0.75) and G is the window's ratio. D widens the game view by up to SCREEN_SCALE.
		float X = 600.0f /1024.0f;
		float Y = 768.0f /1024.0f;
		float D = 0.0f;
		float G = (float)WinW / WinH;

		if (X == G) {
			svW = WinW;
			svH = WinH;
			svX = 0;
			svY = 0;
			cmW = (int)(WinH * Y);
			cmH = WinH;
			cmX = (WinW - cmW) / 2;
			cmY = 0;
		} else
		if (WinW > WinH * X) {
			if (WinW > WinH * Y) {
				if (Math.abs(Y - G) < SCREEN_SCALE)
					D = Math.abs(Y - G);
				else
					D = SCREEN_SCALE;
			}
			svW = (int)(WinH * (X + D));
			svH = WinH;
			svX = (WinW - svW) / 2;
			svY = 0;
			cmW = (int)(WinH * (Y + D));
			cmH = WinH;
			cmX = (WinW - cmW) / 2;
			cmY = 0;
		} else
		if (WinW < WinH * X) {
			if (Math.abs(X - G) < SCREEN_SCALE)
				D = Math.abs(X - G);
			else
				D = SCREEN_SCALE;
			svW = WinW;
			svH = (int)(WinW / (X - D));
			svX = 0;
			svY = (WinH - svH) / 2;
			cmW = (int)(svW * (WIN_WIDTH_MAX / 600.0f));
			cmH = svH;
			cmX = (WinW - cmW) / 2;
			cmY = (WinH - cmH) / 2;
		}

		// PADDING_X is how many of the 768 background units are cut off on each side. In the 720 x
		// 1280 case, ((921 - 720) / 2) * 768 / 921 gives 83.
		if (cmW > WinW)
			PADDING_X = ((cmW - WinW)/2) * WIN_WIDTH_MAX /cmW;
		else
			PADDING_X = 0;

		// Leaves the game viewport active; beginMaxBg switches away from it only temporarily.
		Gdx.gl.glViewport(svX, svY, svW, svH);
	}

	/**
	 * Must be paired with endMaxBg, which puts back the 600-wide projection and the sv viewport.
	 * Drawing in between uses 768 x 1024 world units.
	 */
	public void beginMaxBg(SpriteBatch batch) {
		mCamera.setToOrtho(false, WIN_WIDTH_MAX, WIN_HEIGHT_CONST);
		batch.setProjectionMatrix(mCamera.combined);
		Gdx.gl.glViewport(cmX, cmY, cmW, cmH);
	}

	public void endMaxBg (SpriteBatch batch) {
		mCamera.setToOrtho(false, WIN_WIDTH_CONST, WIN_HEIGHT_CONST);
		batch.setProjectionMatrix(mCamera.combined);
		Gdx.gl.glViewport(svX, svY, svW, svH);
	}

	@Override
	public void pause() {
		scene.pause();
		// The pending rating flag is committed into isRate just before the data is saved.
		mData.isRate = mData.isRateTemp;
		mData.saveData();
		mLanguage.saveData();
		mResources.getManager().finishLoading();

		// This flag is what makes the next resume start a restore.
		ManagerResources.pause = true;
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
	}

	@Override
	public void resume() {
		scene.resume();
		// Only a resume that follows pause restores resources; render then drives updateRestoring
		// with the callback built here.
		if (ManagerResources.pause) {
			ManagerResources.resume = true;
			mManagerResources.prepareRestore();
			pRestoringFinished = new ManagerResources.RestoringFinished() {
				// Restoring and the platform's focus-gained message can finish in either order.
				// Whichever comes second plays the saved sound and notifies the scene, and then
				// both flags are reset.
				public void restoreCompleted() {
					ManagerResources.resume = false;
					ManagerResources.pause = false;
					isRestoringFinished = true;
					if (isWindowFocusChanged) {
						SoundMaster.playRestoringFile();
						scene.restoreCompleted();
						isRestoringFinished = false;
						isWindowFocusChanged = false;
					}
				}
			};
		}
	}
	private ManagerResources.RestoringFinished pRestoringFinished;

	@Override
	public void onDestroy() {
		
	}

	@Override
	public void dispose() {
		scene.dispose();
		SoundMaster.disposeMusic();
		SoundMaster.disposeSound();
		batch.dispose();
		mManagerResources.dispose();
		// The fonts draw from the generator's textures, which they do not own.
		for (BitmapFont font : mFonts) font.getRegion().getTexture().dispose();
	}

	@Override
	public void globalMessage(String message) {
		// "true" means focus was gained. If restoring has already completed, this is the second
		// event and it finishes the hand-off to the scene.
		if (message.equals("true")){
			isWindowFocusChanged = true;
			 if(isRestoringFinished){
				SoundMaster.playRestoringFile();
				scene.restoreCompleted();
				isRestoringFinished = false;
				isWindowFocusChanged = false;
			 }
		}else if (message.equals("false"))
			isWindowFocusChanged = false;
	}
	private boolean isWindowFocusChanged = false, isRestoringFinished = false;

	@Override
	public void setWebImage(Pixmap pixmap) {
		mResources.pixmapAds = pixmap;
	}

	@Override
	public void adsMessage(int id, String data) {
		switch (id) {
		case AdsData.HOUSE_ADS_OK:
			AdsData.IS_HOUSE_ADS = true;
			// For a successful house ad, data carries the app package.
			AdsData.ADS_APP_PACKAGE = data;
			break;
		case AdsData.HOUSE_ADS_BAD_IMAGE:
			AdsData.IS_BAD_IMAGE = true;
			break;
		default:
			break;
		}
	}

	@Override
	public void googleMessage(int whatId, String data) {
		switch (whatId) {
		case GoogleData.RC_CONNECT:
			break;
		case GoogleData.RC_GAME:
			break;
		case GoogleData.RC_GET_RANK:
			break;
		case GoogleData.RC_GET_SCORE:
			break;
		case GoogleData.RC_IN_GAME:
			break;
		case GoogleData.RC_INVITATION:
			break;
		case GoogleData.RC_LEFT_ROOM:
			Data.openRoom = false;
			break;
		case GoogleData.RC_NAME:
			break;
		case GoogleData.RC_ON_STOP:
			break;
		case GoogleData.RC_PEER_LEFT:
			break;
		case GoogleData.RC_RESTART:
			break;
		case GoogleData.RC_SIGNED:
			GoogleData.isSigned = true;
			break;
		case GoogleData.RC_START:
			break;
		case GoogleData.RC_SUBMITTED_SCORE:
			break;
		case GoogleData.RC_VARIANT:
			// Throws NumberFormatException if data is not an integer.
			GoogleData.VARIANT = Integer.parseInt(data);
			break;
		default:
			break;
		}
		// Every message is passed on to the active scene, including those that change no state
		// here.
		if (scene != null)
			scene.googleMessage(whatId, data);
	}

	public static int getScreenX(int screenX) {
		// Maps a window pixel into 600-wide game units with integer division; for example, svX +
		// svW / 2 gives 300.
		return (screenX - svX) * WIN_WIDTH_CONST /svW;
	}

	public static int getScreenY(int screenY) {
		// Flips y because window rows grow downward: screenY = svY gives 1024 and svY + svH gives
		// 0.
		return WIN_HEIGHT_CONST  - (screenY - svY) * WIN_HEIGHT_CONST /svH;
	}

	public static int getMaxScreenX(int screenX) {
		// Works like getScreenX but maps into the 768-wide background viewport.
		return (screenX - cmX) * WIN_WIDTH_MAX /cmW;
	}

	public static int getMaxScreenY(int screenY) {
		return WIN_HEIGHT_CONST - (screenY - cmY) * WIN_HEIGHT_CONST /cmH;
	}

	public void setDrawImpression(boolean isDraw) {
		mImpression.setDraw(isDraw);
	}

	public int getLightning() {
		return mImpression.getLightning();
	}

	public void setNewScene(SceneName name, int sceneId) {
		// The current scene is disposed before the switch in every case, EXIT included.
		scene.dispose();
		Scene newScene = null;
		switch (name) {
			case HOUSE_ADS:
				newScene = new HouseAdsScene(this);
				break;
			case MAIN:
				newScene = new MainScene(this,sceneId);
				// Menu scenes show the impression layer and game scenes hide it; HOUSE_ADS leaves
				// it as it was.
				setDrawImpression(true);
				break;
			case SETTINGS:
				newScene = new SettingsScene(this);
				setDrawImpression(true);
				break;
			case MODE:
				newScene = new ModeScene(this, sceneId);
				setDrawImpression(true);
				break;
			case GAME_SLIDE:
				newScene = new SlideScene(this);
				setDrawImpression(false);
				break;
			case GAME_TAP:
				newScene = new TapScene(this);
				setDrawImpression(false);
				break;
			case GAME_SURVIVAL:
				newScene = new SurvivalScene(this);
				setDrawImpression(false);
				break;
			case EXIT:
				// EXIT builds no scene, so setScene is skipped.
				Gdx.app.exit();
				break;
			default:
				// PRELOADER reaches this branch and opens MainScene.
				newScene = new MainScene(this, sceneId);
				break;
		}
		if (newScene != null)
			setScene(newScene);
	}

	public void setScene(Scene scene) {
		// create runs only after the field is set, so getScene already returns the new scene while
		// create runs.
		this.scene = scene;
		this.scene.create();
	}

	public Scene getScene() {
		return scene;
	}

	public OrthographicCamera getCamera() {
		return mCamera;
	}

	public Resources getResources() {
		return mResources;
	}

	public Language getLanguage() {
		return mLanguage;
	}

	public Data getData() {
		return mData;
	}

	public BitmapFont getFont(int index) {
		return mFonts[index];
	}
}
