/*
 * Shows a house ad for a limited time, then returns to the main scene. The constructor builds a
 * texture from the shared ad pixmap, turning a landscape image upright, and adds a close cross and
 * a tap area for the image. Each frame, present calls update; once create has run, update grows
 * the image from 150x256 to 450x768, counts the timer down, and moves to the main scene when the
 * timer runs out or the image is flagged bad. dispose frees the ad pixmap, the rotated copy and
 * the texture, and unloads the ad asset.
 */
package com.jalnoza.zombies.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.jalnoza.zombies.AdsData;
import com.jalnoza.zombies.GameManager;
import com.jalnoza.zombies.GameManager.SceneName;
import com.jalnoza.zombies.Scene;
import com.jalnoza.zombies.buttons.Button;
import com.jalnoza.zombies.interfaces.IButton;
import com.jalnoza.zombies.interfaces.IButtonListener;
import com.jalnoza.zombies.tools.Numeric;

import java.util.ArrayList;

public class HouseAdsScene extends Scene implements InputProcessor {
	
	/**
	 * Current drawn size of the ad image, plus its start and end sizes; the end size also gives
	 * the tap area's extents.
	 */
	private float TEX_WIDTH = 0, TEX_HEIGHT = 0, TEX_WIDTH_START = 0, TEX_HEIGHT_START = 0, TEX_WIDTH_END = 0, TEX_HEIGHT_END = 0;
	/**
	 * Growth of the drawn width in units per second; going from 150 to 450 takes 300 / 900 = 1/3
	 * s.
	 */
	private final int SPEED = 900;
	
	private Pixmap pixmap = null;
	private Texture texture = null;

	/**
	 * Seconds left on the countdown. update lowers it by 0.9 per second of frame time, so 9 lasts
	 * 10 seconds; the display shows countTime + 1 truncated, reading 9 down to 1.
	 */
	private float countTime = 9;

	/**
	 * Set by create; until then update leaves the timer and image size alone, and taps on the
	 * image are ignored.
	 */
	private boolean isEndLeafAnim = false;
	/**
	 * True once a move to the main scene has been requested; it stops update from requesting
	 * another and hides the countdown.
	 */
	private boolean setNewScene = false;
	
	// Tex
	private final int xCross, yCross;
	
	private SpriteBatch batch;
    InputMultiplexer inputMultiplexer;

	private int xAxis, yAxis;
	/**
	 * 600 / 1024; 150/256 and 450/768 have the same ratio, so TEX_HEIGHT = TEX_WIDTH / RATIO keeps
	 * the screen's shape while growing.
	 */
	private float RATIO;
	
	private Numeric numberTime;
	
	private ArrayList<IButton> arrButtons;
	private IButton button;

	public HouseAdsScene(GameManager gm) {
		super(gm);

		xCross = 30;
		// Puts the cross's top edge 30 units below the top of the 1024-high screen, with xCross
		// reused as that margin.
		yCross = 1024 - res.texCrossAds[0].getRegionHeight() - xCross;

		batch = new SpriteBatch();
		batch.setProjectionMatrix(gm.getCamera().combined);
		
		// Enable receiving input events
        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(inputMultiplexer);
		
		Gdx.input.setCatchBackKey(true);
		
		AdsData.IS_HOUSE_ADS = false;
		
		gm.adsResolver.showHouseAds();
		
		if(res.pixmapAds != null) {
			
			// Only the rotation branch below reads these, and there xAxis is always 0 and yAxis 1;
			// a square image also ends with 0 and 1 but is uploaded unrotated.
			xAxis = 1;
			yAxis = 1;
			
			if(res.pixmapAds.getWidth() < res.pixmapAds.getHeight()) {
				yAxis = 0;
			} else {
				xAxis = 0;
			}
			
			// A landscape ad gets a portrait copy with width and height swapped; a portrait or
			// square ad is uploaded as is.
			if(res.pixmapAds.getWidth() > res.pixmapAds.getHeight()) {
				
				/* automatic rotating image */
				pixmap = new Pixmap(res.pixmapAds.getHeight(), res.pixmapAds.getWidth(), Pixmap.Format.RGBA8888);
				
				// Destination pixel (i, j) is read from source column j, row H - 1 - i, one 1x1 copy
				// at a time, so this costs W*H draw calls.
				for(int i=0; i<pixmap.getWidth(); i++) {
					for(int j=0; j<pixmap.getHeight(); j++) {					
						pixmap.drawPixmap(res.pixmapAds, xAxis * (res.pixmapAds.getWidth() - 1) + ( 1 - xAxis*2 ) * j, yAxis * (res.pixmapAds.getHeight() - 1) + ( 1 - yAxis*2 ) * i, 1, 1, i, j, 1, 1);						
					}
				}
				
				// The rotated pixmap is kept, not freed, because restoreCompleted reloads the
				// texture from it.
				texture = new Texture(pixmap);
				texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			} else {
				
				texture = new Texture(res.pixmapAds);
				texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			}	
		}		
		
		RATIO = 0.5859375f;
		
		TEX_WIDTH_START = 150;
		TEX_HEIGHT_START = 256;
		TEX_WIDTH_END = 450;
		TEX_HEIGHT_END = 768;
		
		TEX_WIDTH = TEX_WIDTH_START;
		TEX_HEIGHT = TEX_HEIGHT_START;		
		
		numberTime = new Numeric(res.texNumberAds);
		// Shows 9 centred at x 69, 27 units above the cross's bottom edge.
		numberTime.setNumber((int)countTime, 69, yCross + 27, 1, Numeric.AnchorMode.CENTER);
		
		arrButtons = new ArrayList<IButton>();
		
		/* Cross button */
		button = new Button(res.texCrossAds[0], res.texCrossAds[1], -1, -1, null, xCross, yCross, 0, 0, 0, 0, new IButtonListener() {			
			@Override
			public void onTouthUp() {
				setNewScene = true;
				gm.setNewScene(SceneName.MAIN, 0);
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
		
		/* Ad image button */
		button = new Button(null, null, -1, -1, null, 300, 512, TEX_WIDTH_END / 2, TEX_WIDTH_END / 2, TEX_HEIGHT_END / 2, TEX_HEIGHT_END / 2, new IButtonListener() {			
			@Override
			public void onTouthUp() {
				// Taps before create runs do nothing; afterwards the click is reported with the
				// ad's package, the app link is opened and the main scene is requested.
				if(isEndLeafAnim) {
					setNewScene = true;
					
					gm.actionResolver.clickHouseAdsEvent(AdsData.ADS_APP_PACKAGE);
					
					gm.adsResolver.openAppUrl();
					
					gm.setNewScene(SceneName.MAIN, 0);	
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
	}
	
	
	@Override
	public void create() {
		// Starts the countdown and image growth in update and enables the image tap.
		isEndLeafAnim = true;
	}	
	
	
	@Override
	public void update(float deltaTime) {
		
		if(isEndLeafAnim) {
			
			if(countTime > 0) {
				countTime -= deltaTime * 0.9f;
				numberTime.setNumber((int)(countTime + 1));
			}
			
			// Also leaves early when the image is flagged bad, clearing that flag; the number is
			// forced to 0 for the switch.
			if(!setNewScene && (countTime <= 0 || AdsData.IS_BAD_IMAGE)) {
				setNewScene = true;
				
				AdsData.IS_BAD_IMAGE = false;
				
				countTime = 0;
				numberTime.setNumber(0);
				
				gm.setNewScene(SceneName.MAIN, 0);
			}
			
			// Clamps on the step that would overshoot: at 60 fps each step adds 15, so from 150
			// the width reaches 450 on frame 20 and stays there.
			if(TEX_WIDTH + SPEED * deltaTime > TEX_WIDTH_END) {
				TEX_WIDTH = TEX_WIDTH_END;
				TEX_HEIGHT = TEX_HEIGHT_END;
			} else {
				TEX_WIDTH += SPEED * deltaTime;
				TEX_HEIGHT = TEX_WIDTH / RATIO;
			}		
		}
	}

	
    @Override
	public void present(float deltaTime) {

		update(deltaTime);
		
    	batch.begin(); 	
			
    		batch.draw(res.texBgImpression, 0, 0);
    		batch.draw(res.texBlackPlate, 0, 0, res.texBlackPlate.getRegionWidth() / 2, res.texBlackPlate.getRegionHeight() / 2, 600, 1024, 1, 1, 0);

    		if(texture != null) {
    	    	// Centres the image on the 600x1024 screen at its current size and stretches the
    	    	// whole texture to fill it.
    	    	batch.draw(texture, (600 - TEX_WIDTH) / 2 , (1024 - TEX_HEIGHT) / 2, TEX_WIDTH, TEX_HEIGHT, 0, 0, texture.getWidth(), texture.getHeight(), false, false);    		
	    	}	

	    	for(int i=0; i<arrButtons.size(); i++) {
	    		arrButtons.get(i).present(batch, deltaTime, gm.getCamera());
	    	}
	    		    	    	    
	    	if(!setNewScene) numberTime.present(batch);
	    		    	
		batch.end();
		
	}

    
    @Override
	public void pause() {}

	@Override
	public void resume() {}

	@Override
	public void dispose() {
		
		if(res.pixmapAds != null)
			res.pixmapAds.dispose();
		
		if(pixmap != null)
			pixmap.dispose();
		
		if(texture != null)
			texture.dispose();
					
		res.getManager().unload(res.PATH_ADS);
		disposeLater(batch);
	}

    
	@Override
	public boolean keyDown(int keycode) {
		// Back goes to the main scene at any time, even before create; the key is not reported as
		// handled.
		if(keycode == Keys.BACK) {
			gm.setNewScene(SceneName.MAIN, 0);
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
		// After the graphics context is restored, reloads the texture from the pixmap it was made
		// from: the rotated copy if one exists, otherwise the ad pixmap.
		if (pixmap != null){
			texture.load(new PixmapTextureData(pixmap , pixmap.getFormat() , false , false));
		} else if((res.pixmapAds != null)) {
			texture.load(new PixmapTextureData(res.pixmapAds , res.pixmapAds.getFormat() , false , false));
		}
	}


	@Override
	public void googleMessage(int code, String receipt) {
	}


	@Override
	public InputMultiplexer getMultiplexer() {
		return inputMultiplexer;
	}
	
}
