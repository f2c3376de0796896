/*
 * Picks which atlas region to draw for an animation and advances time inside getKeyFrame itself,
 * so frames move only when getKeyFrame is called. setAnimation sets the rate, mode, pass count and
 * end listener. FRAME mode just shows frameIndex, LOOP cycles forward, and PINGPONG runs back and
 * forth. When the pass count reaches zero, the listener is told once and isAnimation turns false.
 * Time stops while Data.GAME_PAUSE is set, except in LOOP after setPause(true).
 */
package com.jalnoza.zombies.tools;

import com.badlogic.gdx.Gdx;
import com.jalnoza.zombies.Data;
import com.jalnoza.zombies.ProAtlasRegion;
import com.jalnoza.zombies.interfaces.IAnimationEndListener;

public class AnimatedFrame {

	public enum AnimationMode {
		LOOP, PINGPONG, FRAME
	};

	private ProAtlasRegion[] texture;
	private int totalFrames = 1;
	/**
	 * edgeIndex is 1 while PINGPONG moves forward and 0 while it moves back.
	 */
	private int edgeIndex, direction;
	private float frameDuration;
	private float timeCount;
	/**
	 * loop counts the remaining passes; -1 repeats forever and 0 means finished.
	 */
	private int frameIndex, loop;
	private AnimationMode mode;
	private float framesPerSecond;

	private IAnimationEndListener endListener;
	
	private boolean isSend = false;
	private boolean isAnimation = false;
	private boolean pause = false;
	
	public AnimatedFrame(ProAtlasRegion[] texture) {
		this.texture = texture;
		totalFrames = texture.length;
		timeCount = 0;
		frameIndex = 0;
		mode = AnimationMode.FRAME;
	}
	
	public void setAnimatedFrame(ProAtlasRegion[] texture){
		this.texture = texture;
		totalFrames = texture.length;
		timeCount = 0;
		frameIndex = 0;
		mode = AnimationMode.FRAME;
	}

	public void setPause(boolean pause){
		this.pause = pause;
	}
	
	public void setAnimation(float frames, AnimationMode mode, int loop, int indexStart, IAnimationEndListener sender) {
		framesPerSecond = frames;
		// A rate of 0 makes the duration infinite, so the frame never advances.
		frameDuration = 1 / framesPerSecond;
		this.loop = loop;
		direction = 1;
		edgeIndex = 1;
		this.mode = mode;
		this.endListener = sender;
		timeCount = 0;
		frameIndex = indexStart;
		isSend = false;	
		isAnimation = true;
	}

	public void resetAnimation() {
		// With loop at 0, the next LOOP or PINGPONG call takes the finished branch; isSend is not
		// cleared, so the listener is not told again.
		this.loop = 0;
		timeCount = 0;
		frameIndex = 0;
		isAnimation = true;
	}
	
	public void stopAnimation() {
		isAnimation = false;
	}
	
	public boolean isAnimation() {
		return isAnimation;
	}
	
	public ProAtlasRegion getKeyFrame() {
		ProAtlasRegion keyFrame = null;
		switch (mode) {
		case LOOP:
			keyFrame = getFrameLoop();
			break;
		case PINGPONG:
			keyFrame = getFramePingPong();
			break;
		case FRAME:
			keyFrame = getFrame(frameIndex);
			break;
		default:
			keyFrame = getFrameLoop();
			break;
		}
		return keyFrame;
	}
	
	public ProAtlasRegion getFrame(int index) {
		return texture[index];
	}

	public int getIndexFrame() {
		return frameIndex;
	}
	
	public float getOffsetX(){
		return texture[frameIndex].offsetX;
	}
	
	public float getOffsetY(){
		return texture[frameIndex].offsetY;
	}
	
	public int getFrameWidth() {
		return texture[frameIndex].getRegionWidth();
	}

	public int getFrameHeight() {
		return texture[frameIndex].getRegionHeight();
	}

	public int getLength() {
		return texture.length;
	}

	private ProAtlasRegion getFrameLoop() {
		
		if (loop > 0 || loop == -1) {
			// setPause(true) keeps LOOP advancing even while the game is paused.
			if (!Data.GAME_PAUSE || pause) timeCount += Gdx.graphics.getDeltaTime();
			if (timeCount > frameDuration) {
				// Resetting to zero drops any leftover time, so at most one frame advances per
				// call.
				timeCount = 0;
				if (frameIndex < totalFrames - 1)
					frameIndex += 1;
				else {
					if(loop != -1)
						loop--;
					frameIndex = 0;
				}
			}
		}
		
		// A finished LOOP holds the last frame.
		if(loop == 0){
			frameIndex = totalFrames - 1;
			if(endListener != null && isSend == false){
				endListener.OnEndAnimation();
				isSend = true;
			}
			if(isAnimation == true)
				isAnimation = false;
		}
		
		return texture[frameIndex];
	}

	private ProAtlasRegion getFramePingPong() {
		
		if (loop > 0 || loop == -1) {
			if (!Data.GAME_PAUSE)
				timeCount += Gdx.graphics.getDeltaTime();
			if (timeCount > frameDuration) {
				timeCount = 0;
				// Going forward, the frame advances while it is below the last index. Going back,
				// edgeIndex 0 turns the test into -frameIndex < 0, so it moves while above 0. With
				// 3 frames the order is 0,1,2,1,0,1 and so on, with one pass spent at each turn.
				if (direction * frameIndex < edgeIndex * (totalFrames - 1)) {
					frameIndex += direction;
				} else {
					if(loop != -1)
						loop--;
					direction *= -1;
					frameIndex += direction;
					edgeIndex = (edgeIndex + 1) % 2;
				}
			}
		}
		
		if(loop == 0){
			frameIndex = 0;
			if(endListener != null && isSend == false){
				endListener.OnEndAnimation();
				isSend = true;
			}
			else{
				if(isAnimation)
					isAnimation = false;
			}
		}
		return texture[frameIndex];
	}
}
