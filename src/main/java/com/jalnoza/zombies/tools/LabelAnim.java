/*
 * A label with two effects, both run from draw each frame. One is a font-scale pulse that grows to
 * a peak, shrinks back and then notifies a listener. The other is an alpha blink between 1 and 0.2
 * for a set number of turns. Both freeze while Data.GAME_PAUSE is set.
 */
package com.jalnoza.zombies.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.zombies.Data;
import com.jalnoza.zombies.SoundMaster;
import com.jalnoza.zombies.interfaces.IAnimationEndListener;

public class LabelAnim extends Label{

	private boolean isAnimScale = false;
	private boolean isAnimAlpha = false;
	
	private float SPEED_SCALE = 0.9f;
	private float scale = 1;
	private float SCALE_START = 1;
	private float scaleValue = 1.5f;
	private int countScale = 0;
	
	private float alpha = 1;
	private float SPEED_ALPHA = 0.9f;
	private int COUNT_ALPHA = 0;
	
	private IAnimationEndListener obj;
	
	public LabelAnim(CharSequence text, LabelStyle labelStyle) {
		super(text, labelStyle);
		scale = 1;
		super.setFontScale(scale);
	}
	
	public void setAnimScale(float scaleValue, int soundId, IAnimationEndListener sender){
		// The start is the label's resting scale, so a call during a run keeps it.
		if(!isAnimScale) SCALE_START = super.getFontScaleX();
		isAnimScale = true;
		scale = 1;
		this.scaleValue = scaleValue;
		// Forcing the speed positive makes a restart grow again, even if the pulse was shrinking.
		this.SPEED_SCALE = Math.abs(this.SPEED_SCALE);
		if(soundId != -1)
			SoundMaster.S.play(soundId);
		// countScale only counts starts and incCountScale calls; it does not affect the pulse.
		countScale++;
		obj = sender;
	}
	
	public void setAnimAlpha(int countAlpha){
		isAnimAlpha = true;
		alpha = 1;
		this.SPEED_ALPHA = Math.abs(this.SPEED_ALPHA);
		this.COUNT_ALPHA = countAlpha;
	}
	
	public void incCountScale(){
		countScale++;
	}
	
	public int getCountScale(){
		return countScale;
	}
	
	public void update(float dt){
		if(!Data.GAME_PAUSE){
			if(isAnimScale){
				scale += SPEED_SCALE * dt;
				// For example, with speed 0.9, peak 1.5 and start 1, the pulse takes about 0.56 s
				// up and 0.56 s down.
				if(scale > scaleValue && SPEED_SCALE > 0) SPEED_SCALE = -SPEED_SCALE;
				if(scale < SCALE_START){
					isAnimScale = false;
					scale = SCALE_START;
					if(obj != null)
						obj.OnEndAnimation();
				}
				super.setFontScale(scale);
			}
			if(isAnimAlpha){
				alpha -= SPEED_ALPHA * dt ;
				// Each turn at 0.2 or 1 costs one count, so countAlpha 2 gives one fade out and
				// back in. A count of 0 or less stops after one step.
				if(alpha <= 0.2f || alpha >= 1){
					alpha = SPEED_ALPHA > 0 ? 0.2f : 1;
					SPEED_ALPHA = -SPEED_ALPHA;
					COUNT_ALPHA--;
				}				
				if(COUNT_ALPHA <= 0){
					isAnimAlpha = false;
					alpha = 1;
				}
			}
		}
	}
	
	public void draw(SpriteBatch batch, float parentAlpha) { // do not call super.draw(batch, parentAlpha);

		update(Gdx.graphics.getDeltaTime());
				
		// The blink alpha replaces the parent's alpha.
		super.draw(batch, alpha);
	}
}
