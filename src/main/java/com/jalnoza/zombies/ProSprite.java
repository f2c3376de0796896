/*
 * Sprite from an atlas region that positions and rotates as if it were the untrimmed original:
 * setPosition adds the trim offsets, setOrigin subtracts them, and the origin starts at the centre
 * of the original size.
 */
package com.jalnoza.zombies;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class ProSprite extends Sprite {

	public int width;
	public int height;
	private float offsetX;
	private float offsetY;

	public ProSprite(TextureAtlas.AtlasRegion region) {
		super(region);

		width = region.originalWidth;
		height = region.originalHeight;
		offsetX = region.offsetX;
		offsetY = region.offsetY;

		setOriginCenter();
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(offsetX + x, offsetY + y);
	}

	@Override
	public void setOrigin(float x, float y) {
		super.setOrigin(x - offsetX, y - offsetY);
	}

	@Override
	public void setOriginCenter() {
		// Integer halves of the original size, e.g. 101 wide gives 50.
		setOrigin(width / 2, height / 2);
	}

	public void draw(SpriteBatch spriteBatch, float alphaModulation) {

		super.draw(spriteBatch, alphaModulation);
	}

}
