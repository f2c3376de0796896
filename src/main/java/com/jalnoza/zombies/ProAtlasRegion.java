/*
 * Atlas region that draws as if it were the untrimmed source image by adding the packer's trim
 * offsets to every draw position. The field initializers run after super(region) has copied the
 * region, so they capture its size, original size and offsets. originX and originY default to zero
 * until setOrigin is called.
 */
package com.jalnoza.zombies;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class ProAtlasRegion extends TextureAtlas.AtlasRegion {

	public int width = super.getRegionWidth();
	public int height = super.getRegionHeight();

	public int originalWidth = super.originalWidth;
	public int originalHeight = super.originalHeight;

	public float offsetX = super.offsetX;
	public float offsetY = super.offsetY;

	public float originX;
	public float originY;

	public ProAtlasRegion(TextureAtlas.AtlasRegion region) {
		super(region);
	}

	public void setOrigin(float originX, float originY) {

		// Origin is given in untrimmed coordinates; e.g. 50 with offsetX 10 becomes 40 within the
		// trimmed pixels.
		this.originX = originX - offsetX;
		this.originY = originY - offsetY;
	}

	public void draw(SpriteBatch batch, float x, float y) {

		batch.draw(this, x + offsetX, y + offsetY);
	}

	public void draw(SpriteBatch batch, float x, float y, float angle) {

		batch.draw(this, x + offsetX, y + offsetY, originX, originY, width, height, 1, 1, angle);
	}

	public void draw(SpriteBatch batch, float x, float y, float scaleX, float scaleY, float angle) {

		batch.draw(this, x + offsetX, y + offsetY, originX, originY, width, height, scaleX, scaleY, angle);
	}

	/**
	 * Explicit width and height replace the stored size, which lets callers stretch the region, as
	 * the loading bar does.
	 */
	public void draw(SpriteBatch batch, float x, float y, float width, float height, float scaleX, float scaleY, float angle) {

		batch.draw(this, x + offsetX, y + offsetY, originX, originY, width, height, scaleX, scaleY, angle);
	}

}
