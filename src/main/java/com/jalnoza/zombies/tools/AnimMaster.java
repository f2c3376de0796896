/*
 * Slides a position in from off-screen along one axis, overshoots its resting point by a tenth of
 * the size, bounces back at reduced speed, and can later slide it out again. The seven-argument
 * constructor records the rest point and calls setAnim, which places the start position and the
 * first target. update(dt) is then called each frame: it first runs down pauseStartTime, then
 * moves posX or posY, and getX/getY read the result. Calling setAnim with END sends the position
 * to saveX/saveY, and saveAnim picks which axis moves.
 */
package com.jalnoza.zombies.tools;

public class AnimMaster {
	private AnimValue anim = null, saveAnim = null;
	private boolean isAnim = false;
	private float posX, posY, SPEED, pauseStartTime;
	private float startX, startY, endX, endY;
	private int dAX, dAY;
	private float SPEED_X, SPEED_Y;
	private int width, height;
	private float saveX, saveY;
	
	
	public AnimMaster(float x, float y){
		posX = x;
		posY = y;
	}
	
	public AnimMaster(AnimValue anim, float speed, float pauseStartTime){
		this.anim = anim;
		this.SPEED = speed;
		this.pauseStartTime = pauseStartTime;
	}
	
	public AnimMaster(AnimValue anim, float speed, float pauseStartTime, float startX, float startY, int width, int height){
		this.saveAnim = anim;
		this.startX = startX;
		this.startY = startY;
		this.posX = startX;
		this.posY = startY;
		this.endX = startX;
		this.endY = startY;
		this.dAX = 1;
		this.dAY = 1;
		this.SPEED_X = 0; 
		this.SPEED_Y = 0;
		this.SPEED = speed;
		this.width = width;
		this.height = height;
		// setAnim has just overwritten posX or posY with an off-screen value, so the saveX/saveY
		// taken next hold that entry point; END returns there unless setSaveAnim replaces it.
		setAnim(anim, this.SPEED, pauseStartTime);
		this.saveX = posX;
		this.saveY = posY;
	}
	
	public void setAnim(AnimValue anim, float speed,  float pauseStartTime){
		this.anim = anim;
		this.pauseStartTime = pauseStartTime;
		isAnim = false;
		
		switch(anim)
		{
		case RIGHT:
			posX = 768;
			SPEED_X = speed;
			// The target overshoots the rest point. For example, with width 100 and startX 300,
			// the position slides left from 768 to 290, then back to 300.
			endX = startX - (float)width * 0.1f;
			dAX = -1;
			break;
		case LEFT:
			posX = 0 - width;
			SPEED_X = speed;
			endX = startX + (float)width * 0.1f;
			dAX = 1;
			break;
		case TOP:
			posY = 1024;
			SPEED_Y = speed;
			endY = startY - (float)height * 0.1f;
			dAY = -1;
			break;
		case DOWN:
			posY = 0 - height;
			SPEED_Y = speed;
			endY = startY + (float)height * 0.1f;
			dAY = 1;
			break;
		case END:
			endX = saveX;
			endY = saveY;
			// The direction comes from the current position, so END must be set after the slide
			// has moved posX/posY.
			dAX = saveX - posX < 0 ? -1: 1;
			dAY = saveY - posY < 0 ? -1: 1;
			SPEED_X = speed; 
			SPEED_Y = speed;
			break;
		default:break;		
		}
	}
	
	public void update(float dt){
		if(anim != null && anim != AnimValue.NONE){
			// While time remains, only the countdown runs; movement begins on the call after it
			// reaches zero or below.
			if(isAnim == false && pauseStartTime > 0)
				pauseStartTime-=dt;
			else{
				pauseStartTime = 0;
				isAnim = true;
			}
		
			if(isAnim == true && (anim == AnimValue.LEFT || anim == AnimValue.RIGHT)){
				// Multiplying both sides by the direction turns either way of travel into one
				// "still before the target" test.
				if(dAX * posX + dAX * SPEED_X * dt < dAX * endX)
					posX += dAX * SPEED_X * dt;
				else{
					posX = endX;
					dAX = -dAX;
					// The first arrival is the overshoot. endX is then set to startX, so the
					// second arrival ends the animation at the rest point, after the speed has
					// been cut to 40%.
					if(endX == startX){
						anim = AnimValue.NONE;
						isAnim = false;
						posX = startX;
					}
					endX = startX;
					SPEED_X *= 0.4f;
				}
			}
			if(isAnim == true && (anim == AnimValue.TOP || anim == AnimValue.DOWN)){
				if(dAY * posY + dAY * SPEED_Y * dt < dAY * endY)
					posY += dAY * SPEED_Y * dt;
				else{
					posY = endY;
					dAY = -dAY;
					if(endY == startY){
						anim = AnimValue.NONE;
						isAnim = false;
						posY = startY;
					}
					endY = startY;
					SPEED_Y *= 0.4f;
				}
			}
			
			// END reaches its target once and stops, without bouncing.
			if(isAnim == true && anim == AnimValue.END && (saveAnim == AnimValue.RIGHT || saveAnim == AnimValue.LEFT)){
				if(dAX * posX + dAX * SPEED_X * dt < dAX * endX)
					posX += dAX * SPEED_X * dt;
				else{
					posX = endX;
					anim = AnimValue.NONE;
					isAnim = false;
				}
			}
			if(isAnim == true && anim == AnimValue.END && (saveAnim == AnimValue.TOP || saveAnim == AnimValue.DOWN)){
				if(dAY * posY + dAY * SPEED_Y * dt < dAY * endY)
					posY += dAY * SPEED_Y * dt;
				else{
					posY = endY;
					anim = AnimValue.NONE;
					isAnim = false;
				}
			}
		}
	}
	
	public float getX(){
		return posX;
	}
	
	public float getY(){
		return posY;
	}
	
	public AnimValue getAnim(){
		return anim;
	}
	
	public float getSpeed(){
		return SPEED;
	}
	
	public float getPauseTime(){
		return pauseStartTime;
	}

	/**
	 * Sets only the coordinate of the given axis; the other save coordinate keeps its value from
	 * construction.
	 */
	public void setSaveAnim(AnimValue animVal){
		saveAnim = animVal;
		switch(animVal)
		{
		case RIGHT:
			saveX = 768;
			break;
		case LEFT:
			saveX = 0 - width;
			break;
		case TOP:
			saveY = 1024;
			break;
		case DOWN:
			saveY = 0 - height;
			break;
		default:break;
		}	
	}
}
