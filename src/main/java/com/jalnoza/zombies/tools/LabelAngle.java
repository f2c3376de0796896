/*
 * Draws a label rotated by a fixed angle about its setPosition point. It swaps the batch's
 * projection for a rotated one around the draw, then restores a plain 600 by 1024 orthographic
 * one. The batch must be begun when draw is called, and it is left begun.
 */
package com.jalnoza.zombies.tools;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class LabelAngle extends Label{

	private float posX, posY;
	private Vector2 tmpVector1 = new Vector2();
	private Matrix4 projection;
	private float angle;
	
	public LabelAngle(CharSequence text, LabelStyle labelStyle, float angle) {
		super(text, labelStyle);
		this.angle = angle;
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		this.posX = x;
		this.posY = y;
	}

	public void update(float dt){
	
	}
	
	public void draw(SpriteBatch batch, float parentAlpha) {
		update(parentAlpha);		
		// The batch is ended and begun again so that it applies the changed matrix.
		batch.end();
		
		tmpVector1.set(posX, posY);
		 
		projection = batch.getProjectionMatrix();
		projection.setToOrtho2D(0, 0, 600, 1024);
		 
		projection.translate(tmpVector1.x, tmpVector1.y, 0);
		projection.rotate(0, 0, 1, angle);
		projection.translate(-tmpVector1.x, -tmpVector1.y, 0);
		 
		batch.begin();
		
		// Drawn at full alpha; parentAlpha is not used.
		super.draw(batch, 1);
		
		batch.end();
		 
		// unapply the projection changes after rotating
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 600, 1024);
		 
		batch.begin();
	}
}
