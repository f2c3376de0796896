/*
 * Draws a loading screen while the asset manager from Resources loads or reloads assets, then
 * reports completion through a callback. creatManager must run first: it lets managed textures
 * reload through that manager and creates the batch with the GameManager camera. prepareRestore
 * loads the preloader atlas and resets the bar. updateRestoring is then called each frame; it
 * draws a bar that eases toward the load progress until the manager finishes. dispose frees the
 * preloader atlas and the batch.
 */
package com.jalnoza.zombies;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.zombies.tools.AnimatedFrame;

public class ManagerResources {

	/**
	 * Called from updateRestoring on every call made after the manager reports loading done, not
	 * just once.
	 */
	public interface RestoringFinished {
		void restoreCompleted();
	}

	public static boolean pause = false;
	public static boolean resume = false;

	private Resources res;
	private SpriteBatch batch;

	// Loading bar
	private float widthBar = 435;
	/**
	 * Bottom-left corner of the bar; widthBar is the fill added at full progress.
	 */
	private float x = 79;
	private float y = 251;
	/**
	 * xTemp is the drawn fill width, eased toward the target xTempNew so the bar does not jump.
	 */
	private float xTemp;
	private float xTempNew;
	private float progress = 0;
	private AnimatedFrame animLoad;

	private final GameManager gm;

	public ManagerResources(GameManager gameM) {

		gm = gameM;
	}

	public void creatManager(Resources mResources) {

		// Let managed textures be reloaded through the asset manager
		Texture.setAssetManager(mResources.getManager());
		res = mResources;
		batch = new SpriteBatch();
		// Projection is taken from the camera once, here.
		batch.setProjectionMatrix(gm.getCamera().combined);
	}

	public void prepareRestore() {

		// Initialize progress parameters
		progress = 0;
		// Resetting lets a second restore start the bar from empty.
		xTemp = 0;
		xTempNew = 0;

		// Load progress bar resources
		res.atlasPreloader = new TextureAtlas(Gdx.files.internal("gfx/preloader/preloader.pack"));
		res.texPreBar = createProAtlasRegion(res.atlasPreloader, "Health_bar");
		res.texPreBarTip = createProAtlasRegions(res.atlasPreloader, "Health_bar_tip");
		res.texPrePlate = createProAtlasRegion(res.atlasPreloader, "Loading_plate");
		res.texPrePlateBack = createProAtlasRegion(res.atlasPreloader, "Loading_plate_back");
		res.texPreZombie1 = createProAtlasRegions(res.atlasPreloader, "LoadingZ1");
		res.texPreZombie2 = createProAtlasRegions(res.atlasPreloader, "LoadingZ2");
		res.texPreZombie3 = createProAtlasRegions(res.atlasPreloader, "LoadingZ3");

		animLoad = new AnimatedFrame(res.texPreBarTip);
		animLoad.setAnimation(10, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
	}

	public void updateRestoring(float deltaTime, RestoringFinished pRestoreFinished) {

		// While the assets are still loading, draw the progress screen
		if (!res.getManager().update()) {
			batch.begin();

			// Progress runs 0 to 1, so the target fill runs from 10 to 445; e.g. 0.5 gives 10 +
			// 435 * 0.5 = 227.5.
			progress = gm.getResources().getManager().getProgress();
			xTempNew = 10 + widthBar * progress;

			// Fill grows at 250 units per second; at deltaTime 0.016 that is 4 units per frame.
			xTemp = offsetValue(xTemp, xTempNew, 250, deltaTime);

			// gm.getLightning() indexes each zombie frame array, so it must be below the length of
			// all three.
			res.texPreZombie1[gm.getLightning()].draw(batch, 44, 393);
			res.texPreZombie2[gm.getLightning()].draw(batch, 305, 408);
			res.texPreZombie3[gm.getLightning()].draw(batch, 172, 371);
			res.texPrePlateBack.draw(batch, 57, 238);

			res.texPreBar.draw(batch, x, y, xTemp, res.texPreBar.height, 1, 1, 0);

			// Tip frame is placed at the end of the current fill.
			animLoad.getKeyFrame().draw(batch, x + xTemp, y);
			res.texPrePlate.draw(batch, 57, 238);
			batch.end();
		} else {
			// Loading finished
			pRestoreFinished.restoreCompleted();
		}

	}

	/**
	 * Moves offsetTemp toward offsetFinish by speed * deltaTime without passing it. From 0 to 10
	 * at 250 and 0.016 it returns 4; from 8 the step would reach 12, past 10, so it returns 10.
	 * For a falling value d = -1 mirrors the test.
	 */
	public float offsetValue(float offsetTemp, float offsetFinish, float speed, float deltaTime) {

		float offset = offsetTemp;

		if (offset != offsetFinish) {
			int d;
			if (offsetFinish > offsetTemp)
				d = 1;
			else
				d = -1;
			if (d * offsetTemp + speed * deltaTime < d * offsetFinish)
				offset += d * speed * deltaTime;
			else
				offset = offsetFinish;
		}
		return offset;
	}

	public ProAtlasRegion createProAtlasRegion(TextureAtlas atlas, String namePicture) {

		return new ProAtlasRegion(atlas.findRegion(namePicture));
	}

	/**
	 * Wraps each region with this name in the order findRegions returns them; a name with no match
	 * gives an empty array.
	 */
	public ProAtlasRegion[] createProAtlasRegions(TextureAtlas atlas, String namePicture) {

		TextureAtlas.AtlasRegion[] tmpRegion = atlas.findRegions(namePicture).toArray(TextureAtlas.AtlasRegion.class);
		ProAtlasRegion[] region = new ProAtlasRegion[tmpRegion.length];
		for (int i = 0; i < region.length; i++) {
			region[i] = new ProAtlasRegion(tmpRegion[i]);
		}
		return region;
	}

	public void dispose() {

		// Releases the preloader atlas and the batch. The managed assets are not disposed here.
		res.atlasPreloader.dispose();
		batch.dispose();
	}
}
