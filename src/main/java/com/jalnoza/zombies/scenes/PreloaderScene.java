/*
 * Shows a splash logo lit by a moving shader light, then a loading bar while the main assets load
 * in the background, then moves to the next scene. The constructor loads the preloader atlas,
 * loads three sounds synchronously and sets the shader's starting uniforms. present draws the logo
 * phase until isPreloader is set, then the bar with a fading black plate, and calls update at the
 * end of each frame. update waits 10 frames and starts a timer, plays the start sound at 0.2 s,
 * and starts res.load after 4.9 s or on a tap. It then polls the asset manager each frame and
 * switches once to HOUSE_ADS or MAIN.
 */
package com.jalnoza.zombies.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.jalnoza.zombies.AdsData;
import com.jalnoza.zombies.Dynamics;
import com.jalnoza.zombies.GameManager;
import com.jalnoza.zombies.ProAtlasRegion;
import com.jalnoza.zombies.Scene;
import com.jalnoza.zombies.SoundMaster;
import com.jalnoza.zombies.tools.AnimatedFrame;

public class PreloaderScene extends Scene implements InputProcessor {

    //preloader
    private float updateCount = 0.0f;
    /**
     * Elapsed splash time is stopTimeCount minus startTimeCount. On the start frame both receive
     * the same deltaTime, so the difference begins at 0.
     */
    private float startTimeCount = 0.0f;
    private float stopTimeCount = 0.0f;
    private boolean startLoad = false;
    private boolean setNewScene = false;
    /**
     * Set once the asset manager reports everything loaded; isPreloader marks that the loading
     * phase has begun.
     */
    private boolean isLoadet = false;
    private boolean isPreloader = false;
    private boolean isTapStart = false;
    private boolean isSound = false;
    private float progress = 0.0f;

    /**
     * The constructor resets xL and yL to -0.25 and 0.55, which are sent as the shader's point
     * uniform.
     */
    private float xL = -150;
    private float yL = 512;
    private float scale = 1.0f;
    private float alpha = 1.0f;

    /**
     * Bar width in pixels at full progress.
     */
    private float widthBar = 435;

    // offsetX
    private float xTemp;
    /**
     * xTemp is the drawn bar width, which eases toward xTempNew at 250 px per second.
     */
    private float xTempNew;
    private float x = 79;
    private float y = 251;

    private SpriteBatch batch;
    private InputMultiplexer inputMultiplexer;

    private AnimatedFrame animLoad;
    private Sprite sPlate;

    private ShaderProgram shader;

    /**
     * Window size in pixels, sent once as the shader's resolution uniform.
     */
    private int WinW, WinH;

    public PreloaderScene(GameManager gm) {
        super(gm);
        batch = new SpriteBatch();
        batch.setProjectionMatrix(gm.getCamera().combined);
        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(inputMultiplexer);

        res.atlasPreloader = new TextureAtlas(Gdx.files.internal("gfx/preloader/preloader.pack"));
        res.texPreBar = createProAtlasRegion(res.atlasPreloader, "Health_bar");
        res.texPreBarTip = createProAtlasRegions(res.atlasPreloader, "Health_bar_tip");
        res.texPrePlate = createProAtlasRegion(res.atlasPreloader, "Loading_plate");
        res.texPrePlateBack = createProAtlasRegion(res.atlasPreloader, "Loading_plate_back");
        res.texPreZombie1 = createProAtlasRegions(res.atlasPreloader, "LoadingZ1");
        res.texPreZombie2 = createProAtlasRegions(res.atlasPreloader, "LoadingZ2");
        res.texPreZombie3 = createProAtlasRegions(res.atlasPreloader, "LoadingZ3");

        res.texLogo = createProAtlasRegion(res.atlasPreloader, "logo");
        res.texLogoBlood = createProAtlasRegion(res.atlasPreloader, "logo_blood");
        res.texLogoBlood.setOrigin(res.texLogoBlood.width / 2, res.texLogoBlood.height);

        res.getManager().load("sounds/track_menu.ogg", Music.class);
        res.getManager().load("sounds/thunder.ogg", Sound.class);
        res.getManager().load("sounds/start.ogg", Sound.class);

        // finishLoading blocks until these three files are ready, so they can be registered right
        // away.
        res.getManager().finishLoading();
        SoundMaster.addMusic(res.getManager().get("sounds/track_menu.ogg", Music.class), SoundMaster.MUSIC_MENU);
        SoundMaster.addSound(res.getManager().get("sounds/thunder.ogg", Sound.class), SoundMaster.SOUND_THUNDER);
        SoundMaster.addSound(res.getManager().get("sounds/start.ogg", Sound.class), SoundMaster.SOUND_START);
        
        animLoad = new AnimatedFrame(res.texPreBarTip);
        animLoad.setAnimation(10f, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);

        sPlate = res.atlasPreloader.createSprite("black_plate");
        sPlate.setOrigin(0, 0);
        sPlate.setPosition(0, 0);
        // Stretches the plate to cover 768 by 1024. For example, a 64 by 64 region gets scale 12
        // and 16.
        sPlate.setScale(768.0f/sPlate.getWidth(), 1024.0f/sPlate.getHeight());

        updateCount = 0.0f;
        startLoad = false;
        setNewScene = false;
        isLoadet = false;
        isPreloader = false;
        gm.adsResolver.getHouseAds();

        shader = createShader("light");
        WinW = Gdx.graphics.getWidth();
        WinH = Gdx.graphics.getHeight();
        // Only the point uniform changes after this; present updates it every frame of the logo
        // phase.
        xL = -0.25f; yL = 0.55f;
        shader.begin();
        shader.setUniformf("resolution", (float) WinW, (float) WinH);
        shader.setUniformf("point", xL, yL);
        shader.end();
    }

    @Override
    public void create() {

    }

    @Override
    public void update(float deltaTime){
        // Stops counting at 10, so the updateCount == 10 check below starts loading on one frame
        // only.
        if(updateCount < 10) updateCount++;

        if(!startLoad && updateCount == 10){
            startLoad = true;
            stopTimeCount = 0.0f;
            startTimeCount += (stopTimeCount + deltaTime);
        }

        // Time stops advancing once the scene switch has been requested.
        if(startLoad && !setNewScene)
            stopTimeCount+=deltaTime;

        if(!isSound && (stopTimeCount-startTimeCount) >= 0.2f){
            isSound = true;
            SoundMaster.S.play(SoundMaster.SOUND_START);
        }

        // A tap counts only after startLoad, because touchUp sets isTapStart only then.
        if(!isPreloader && ((stopTimeCount-startTimeCount) >= 4.9f || isTapStart)){
            isPreloader = true;
            res.load();
            gm.setDrawImpression(true);
            if(!SoundMaster.M.isPlaying(SoundMaster.MUSIC_MENU)){
                SoundMaster.M.setLooping(SoundMaster.MUSIC_MENU, true);
                SoundMaster.M.play(SoundMaster.MUSIC_MENU);
            }
        }

        // AssetManager.update returns true once all queued assets are loaded. Until then, progress
        // is copied each frame. On the finishing frame, progress is forced to 1 and loadCompleted
        // runs once.
        if(isPreloader && !isLoadet && !res.getManager().update()){
            progress = res.getManager().getProgress();
        } else if(isPreloader && !isLoadet){
            progress = 1.0f;
            res.loadCompleted();
            isLoadet = true;
        }

        // setNewScene makes the switch request happen a single time.
        if(isLoadet && isPreloader && !setNewScene){
            setNewScene = true;
            if (AdsData.IS_HOUSE_ADS) gm.setNewScene(GameManager.SceneName.HOUSE_ADS, 0);
            else gm.setNewScene(GameManager.SceneName.MAIN, 0);
        }
    }

    private ShaderProgram createShader(String shaderName) {
        String vert = Gdx.files.internal("shaders/" + shaderName + ".vert").readString();
        String frag = Gdx.files.internal("shaders/" + shaderName + ".frag").readString();
        // With pedantic off, setting a uniform the shader lacks does not throw. A shader that
        // fails to compile has its log written and null returned.
        ShaderProgram.pedantic = false;
        ShaderProgram shader = new ShaderProgram(vert, frag);
        if (!shader.isCompiled()) {
            Gdx.app.log(Dynamics.TAG, shader.getLog());
            shader = null;
        }
        return shader;
    }

    @Override
    public void present(float deltaTime) {
        if(!isPreloader){
            GL20 gl = Gdx.gl;
            gl.glClearColor(0, 0, 0, 1);
            gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

            // The light moves 0.3 units per second from -0.25 toward 1.25, which takes about 5 s.
            // That matches the 4.9 s before loading starts.
            if(xL+0.3f*deltaTime < 1.25f) xL+=0.3f*deltaTime;
            // Grows 0.02 per second from 1.0, so after 4.9 s it is about 1.098, well below the 1.3
            // cap.
            if(scale+0.02f*deltaTime < 1.3f) scale +=0.02f*deltaTime;

            batch.setShader(shader);
            batch.begin();
            // Set after batch.begin, which binds the shader the uniform is written to.
            shader.setUniformf("point", xL, yL);
            res.texLogoBlood.draw(batch, 63, 455, 1, scale, 0);
            res.texLogo.draw(batch, 63, 451);
            batch.end();

        }else{
            batch.setShader(null);
            batch.begin();
                // For example, progress 0.5 gives 10 + 435 × 0.5 = 227.5 px.
                xTempNew = 10 + widthBar * progress;
                xTemp = offsetValue(xTemp, xTempNew, 250, deltaTime);

                res.texPreZombie1[gm.getLightning()].draw(batch, 44, 393);
                res.texPreZombie2[gm.getLightning()].draw(batch, 305, 408);
                res.texPreZombie3[gm.getLightning()].draw(batch, 172, 371);

                res.texPrePlateBack.draw(batch, 57, 238);
                // The tip is drawn at the bar's current end, x + xTemp, between the back plate and
                // the front plate.
                res.texPreBar.draw(batch, x, y, xTemp, res.texPreBar.height, 1, 1, 0);
                animLoad.getKeyFrame().draw(batch, x + xTemp, y);
                res.texPrePlate.draw(batch, 57, 238);

                // Alpha falls 0.7 per second from 1, so the plate fades over about 1.4 s. The
                // plate is no longer drawn once the next step would reach 0 or below.
                if(alpha-0.7f*deltaTime > 0){
                    alpha-=0.7f*deltaTime;
                    gm.beginMaxBg(batch);
                        sPlate.draw(batch, alpha);
                    gm.endMaxBg(batch);
                }
            batch.end();
        }
        // Unlike ModeScene, this runs after drawing, so state changes show up on the next frame.
        update(deltaTime);
    }

    /**
     * Moves offsetTemp toward offsetFinish by speed × deltaTime and snaps to the target when the
     * step would pass it. The sign d lets one comparison serve both directions. Temp 0, finish
     * 100, speed 250, dt 0.1 gives 25; temp 90 snaps to 100; temp 100, finish 50 gives 75.
     */
    public float offsetValue(float offsetTemp, float offsetFinish, float speed, float deltaTime){
        if(offsetTemp != offsetFinish){
            int d = 0;
            if(offsetFinish > offsetTemp){
                d = 1;
            }else{
                d = -1;
            }

            if((d * offsetTemp) + (speed * deltaTime) < d * offsetFinish){
                offsetTemp += d * speed * deltaTime;
            }else{
                offsetTemp = offsetFinish;
            }
        }
        return offsetTemp;
    }

    public ProAtlasRegion createProAtlasRegion(TextureAtlas textureAtlas, String namePicture){
        return new ProAtlasRegion(textureAtlas.findRegion(namePicture));
    }

    public ProAtlasRegion[] createProAtlasRegions(TextureAtlas textureAtlas, String namePicture){
        AtlasRegion[] tempArray;
        ProAtlasRegion[] proTempArray;

        // Every region sharing the name becomes one element, in the atlas's index order, for use
        // as animation frames.
        tempArray = textureAtlas.findRegions(namePicture).toArray(AtlasRegion.class);

        proTempArray = new ProAtlasRegion[tempArray.length];

        for(int i = 0; i < proTempArray.length; i++){
            proTempArray[i] = new ProAtlasRegion(tempArray[i]);
        }

        return proTempArray;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        // The atlas is disposed at once, while the batch and shader go through disposeLater.
        res.atlasPreloader.dispose();
        disposeLater(batch);
        disposeLater(shader);
    }

    @Override
    public boolean keyDown(int keycode) {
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
        // Only the first tap after loading starts counts; it stops the start sound. Returning true
        // consumes every touch-up.
        if(startLoad && !isTapStart){
            isTapStart = true;
            SoundMaster.S.stop(SoundMaster.SOUND_START);
        }
        return true;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public InputMultiplexer getMultiplexer(){
        return null;
    }

    @Override
    public void restoreCompleted(){}

    @Override
    public void googleMessage(int code, String message) {

    }
}
