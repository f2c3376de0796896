/*
 * Plays a full-screen death scene and reports back through IPopup. openPopup picks the scene by
 * index: below 2, a hero's death frames play once, then the two body parts and the head are drawn
 * separately with slowly growing rotation; from 2 up, a zombie attack runs in three overlapping
 * timed phases. present calls update only while the popup is shown, so all timing advances only
 * through drawing. Both scenes call onBtn1 once by themselves after a delay unless a tap came
 * first, and closing later hands the stored event to onEvent.
 */
package com.jalnoza.zombies.popups;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.zombies.GameManager;
import com.jalnoza.zombies.Resources;
import com.jalnoza.zombies.SoundMaster;
import com.jalnoza.zombies.buttons.Button;
import com.jalnoza.zombies.interfaces.IAnimationEndListener;
import com.jalnoza.zombies.interfaces.IButtonListener;
import com.jalnoza.zombies.interfaces.IPopup;
import com.jalnoza.zombies.tools.AnimMaster;
import com.jalnoza.zombies.tools.AnimValue;
import com.jalnoza.zombies.tools.AnimatedFrame;

import java.util.ArrayList;

public class DeathPopup {

	private AnimatedFrame aAnim;
	
	private ArrayList<Button> arrButtons;
	private Button button;
	/**
	 * Shared by the open and close timers; each sets it back to zero when it finishes.
	 */
	private float countTimer = 0;
    private final float TIME_OPEN = 1.0f; // время анимации появления
    /**
     * At zero the check countTimer + delta < TIME_CLOSE fails on the first call for any
     * non-negative delta, so closing ends in that same frame.
     */
    private final float TIME_CLOSE = 0.0f; // время анимации исчезания
	
    /**
     * isPopup stays true from openPopup until the close timer ends, so it covers the closing phase
     * too; isOpen blocks closePopup for the first TIME_OPEN seconds.
     */
    private boolean isPopup = false;
    private boolean isOpen = false;
    private boolean isClose = false;
    /**
     * 0 until onBtn1 has fired, by a tap or automatically, then 1; it is the value passed to
     * onEvent when closing ends.
     */
    private int event = 0;
    
	// ========== 1 hero =============
	private float posX;
	private float posY;
	/**
	 * Set by the end listener of the death frames; it starts the rotation and switches drawing to
	 * the separate body parts.
	 */
	private boolean isAnim = false;
	private float posX_b1;
	private float posX_b2;
	private float posY_b1;
	private float posY_b2;
	private float angleB1;
	private float angleB2;
	private float posX_h;
	private float posY_h;
	private float angleH;
	// ========== 3 hero =============
	private boolean isAnimZ = false;
	/**
	 * Phase flags of the zombie scene: phase one is started by openPopup, and phases two and three
	 * are started from update.
	 */
	private boolean isAnimZ2 = false;
	private boolean isAnimZ3 = false;
	private float time;
	private float angle1;
	private float angle2;
	private float xH;
	private float yH;
	private float angleHand;
	private float timeCountZ;
	private float timeCountZ2;
	private float timeCountZ3;
	
	/**
	 * Seven zombies: phase one moves zombies 0 to 4, and phase two moves zombies 5 and 6.
	 */
	private final int N = 7;
	private float[] xZ = new float[N]; // позиция зомби по оси X
	private float[] yZ = new float[N]; // позиция зомби по оси Y
	private float[] xZS = new float[N]; // начальная позиция зомби по оси X(старт)
	private float[] yZS = new float[N]; // начальная позиция зомби по оси Y(старт)
	private float[] xZF = new float[N]; // конечная позиция зомби по оси X(финиш)
	private float[] yZF = new float[N]; // конечная позиция зомби по оси Y(финиш)
	private float[] angleZ = new float[N]; // угол поворота зомби
	/**
	 * update flips zombieDirection and ANGLE_FINISH in place each time a zombie reaches its sway
	 * limit.
	 */
	private int[] zombieDirection = new int[N]; // направление ... по или против часовой
	private float[] ANGLE_FINISH = new float[N]; // угол поворота зомби(финиш)
	
	private GameManager gm;
	private Resources res;
	private IPopup listenerPopup;
	private InputMultiplexer inputMultiplexer;
	
	private int index;
	
	public DeathPopup(GameManager gm, InputMultiplexer inputMultiplexer, IPopup listenerPopup){
		this.gm = gm;
		this.res = gm.getResources();
		this.inputMultiplexer = inputMultiplexer;
		this.listenerPopup = listenerPopup;
		
		// ============= 3 hero =============
		xZ = new float[] {-191, 734, 684, -246, 884, -216, 984};
		yZ = new float[] {490, 670, 350, 300, 200, 1000, 700};
		xZS = new float[] {-191, 734, 684, -306, 684, -316, 1084}; // старт
		yZS = new float[] {490, 670, 350, 250, -300, 1000, 670};
		xZF = new float[] {204, 324, 224, 154, 294, 94, 374}; // финиш
		yZF = new float[] {450, 450, 390, 400, 410, 660, 600};
		angleZ = new float[] {0, 0, 0, 0, 0, 0 , 0};
		zombieDirection = new int[] {1, 1, -1, -1, 1, 1, 1};
		ANGLE_FINISH = new float[] {4, 4, -4, -4, 4, 4, 4};
		// ==================================
		
		aAnim = new AnimatedFrame(res.texH1_Death);	
		aAnim.setPause(true);
		
		arrButtons = new ArrayList<Button>();		
		
		// A single button without textures; its tap is the only input this popup handles.
		button = new Button(null, null, -1, -1, new AnimMaster(AnimValue.NONE, 1800, 0),
				0, 0, 0, 600, 1024, 0,
		new IButtonListener() {
			
			@Override public void onTouthUp() {
				// A tap that closes the popup counts as the automatic onBtn1, which then does not
				// fire again. closePopup drops a tap in the first second, so that one leaves it armed.
				if(!isOpen) event = 1;
				if(listenerPopup != null){
					listenerPopup.onBtn1();
				}
				
				
			}
			@Override public void onTouthMoved() {}
			@Override public void onTouthDown() {}
			@Override public void offState() {}
		});
		arrButtons.add(button);
		
	}
	
	/**
	 * Counts up to TIME_OPEN, and clears isOpen when the next step would reach it, which lets
	 * closePopup act. At 60 frames per second, isOpen clears on about the 60th frame.
	 */
	public void timeOpenPopup(float delta){
    	if(countTimer + delta < TIME_OPEN){
    		countTimer += delta;    		
    	}else{
    		countTimer = 0;
    		isOpen = false;
    	}
    }
    
    /**
     * Finishes the close: it clears the scene flags and passes event to onEvent, so the listener
     * learns whether onBtn1 already fired.
     */
    public void timeClosePopup(float delta){
    	if(countTimer + delta < TIME_CLOSE){
    		countTimer += delta;    		
    	}else{
    		countTimer = 0;
    		isPopup = false;
    		isClose = false;
    		isAnim = false;
    		isAnimZ = false;
    		if(listenerPopup != null) listenerPopup.onEvent(event);
    	}
    }
	
	/**
	 * Ignored while the popup is shown or closing. It resets the flags and phase timers, registers
	 * the button for input, and then sets up one of the two scenes.
	 */
	public void openPopup(int index){
		if(!isPopup){
			isPopup = true;
			isOpen = true;
			isAnim = false;
			isAnimZ = false;			
			isAnimZ2 = false;
			isAnimZ3 = false;
			event = 0;
			timeCountZ = 0;
			timeCountZ2 = 0;
			timeCountZ3 = 0;
			this.index = index;
			
			for(int i = 0; i < arrButtons.size(); i++){ inputMultiplexer.addProcessor(arrButtons.get(i)); } // кнопки
			SoundMaster.S.play(SoundMaster.SOUND_GO);
			
			// Indices 0 and 1 are the two heroes. A negative index also lands here and uses the
			// hero-two death frames, but present then keeps drawing the key frame, because it
			// handles only 0 and 1.
			if(index < 2) {
				SoundMaster.playVibration(100);
				posX = 60;
				posY = 250;
				angleB1 = 0;
				angleB2 = 0;
				angleH = 0;
				
				// зафиксировали точку вращения
				res.texH1_Head.setOrigin(20, 500);
				// These pivot points are written onto the textures held by Resources, so every
				// later draw with an angle rotates around them.
				res.texH1_Body1.setOrigin(170, 30);
				res.texH1_Body2.setOrigin(30 + res.texH1_Body2.originalWidth, 0);
				
				res.texH2_Head.setOrigin(20, 500);
				res.texH2_Body1.setOrigin(170, 30);
				res.texH2_Body2.setOrigin(30 + res.texH2_Body2.originalWidth, 0);
				
				aAnim.setAnimatedFrame(index == 0 ? res.texH1_Death : res.texH2_Death);
				// When the frames end, the listener starts the rotation phase and places all three
				// parts at the hero's position.
				aAnim.setAnimation(18.0f, AnimatedFrame.AnimationMode.LOOP, 1, 0, new IAnimationEndListener() {
					
					@Override public void OnEndAnimation() {
						isAnim = true;
						posX_b1 = posX;
						posY_b1 = posY;
						posX_b2 = posX;
						posY_b2 = posY;
						posX_h = posX;
						posY_h = posY;
					}
				});
			} else {
				// Only phase one starts here; update sets the other phase flags as time passes.
				SoundMaster.S.play(SoundMaster.SOUND_ZOMBIES);
				isAnimZ = true;	
				res.texH1_Surv_Zombie.setOrigin(res.texH1_Surv_Zombie.originalWidth/2, 0);
				
				posX = 239;
				posY = 390;
				angle1 = 330;
				angle2 = 30;
				xH = 200;
				yH = 450;
				angleHand = 0;
				
				aAnim.setAnimatedFrame(res.texH1_Surv_Standing);
				aAnim.setAnimation(11.0f, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
			}
		}
	}
	
	/**
	 * Does nothing while isOpen is set. Otherwise it removes the button from input at once and
	 * leaves the rest of the close to timeClosePopup.
	 */
	public void closePopup(){
		if(!isOpen){
			isPopup = true;
			isClose = true;
			
			for(int i = 0; i < arrButtons.size(); i++){ inputMultiplexer.removeProcessor(arrButtons.get(i)); } // кнопки
		}
	}
	
	public void update(float deltaTime){
		if(isOpen) timeOpenPopup(deltaTime);
		if(isClose) timeClosePopup(deltaTime);
		
		// Rates are per second: angleB1 and angleB2 move by one and angleH by two, and each stops
		// before its limit of 15, -15 or 30.
		if(isAnim){
			if(angleB1 + 1.0f * deltaTime < 15) angleB1 += 1.0f * deltaTime;
			if(angleB2 - 1.0f * deltaTime > -15) angleB2 -= 1.0f * deltaTime;
			if(angleH + 2.0f * deltaTime < 30) angleH += 2.0f * deltaTime;
			
			// Since angleB1 grows by one per second from 0, the automatic onBtn1 fires about four
			// seconds after the death frames end, unless a tap has already set event.
			if(event == 0 && angleB1 >= 4) {
				event = 1;
				if(listenerPopup != null) listenerPopup.onBtn1();
			}
		}
		if(isAnimZ){ // фаза 1
			timeCountZ += deltaTime;
			
			// Phase one lasts one second. Phase two starts at 0.7 s and phase three at 1 s, so the
			// phases overlap.
			time = timeCountZ / 1.0f;			
			if(time > 1){ time = 1; isAnimZ3 = true; }
			if(time > 0.7f && !isAnimZ2){ isAnimZ2 = true;	} // начало фазы 2
			
			for (int i = 0; i < 5; i++) {
				// Linear move from start to finish: at time 0.5, zombie 0 is at x = -191 + 0.5 *
				// 395 = 6.5.
				xZ[i] = xZS[i] + time*(xZF[i] - xZS[i]);
				yZ[i] = yZS[i] + time*(yZF[i] - yZS[i]);
				// Sway between -4 and 4 at 50 per second. Zombie 0 starts at 0 going up; when a
				// step would reach 4, the angle is set to 4 and both direction and target flip, so
				// it then falls toward -4. The sway goes on after time is clamped at 1, because
				// isAnimZ stays set until closing.
				if(zombieDirection[i] * angleZ[i] + 50.0f * deltaTime < zombieDirection[i] * ANGLE_FINISH[i]) angleZ[i] += zombieDirection[i] * 50 * deltaTime;
				else {
					angleZ[i] = ANGLE_FINISH[i];
					zombieDirection[i] *= -1;
					ANGLE_FINISH[i] *= -1;
				}
			}
		}
		if(isAnimZ2){ // фаза 2
			timeCountZ2 += deltaTime;

			// Phase two lasts 1.1 s and clears its own flag at the end. It turns angle1 from 330
			// to 240 and angle2 from 30 to 90, which present uses for zombies 5 and 6.
			time = timeCountZ2 / 1.1f;
			if(time > 1)	{time = 1; isAnimZ2 = false; }
				
			angle1 = 330 + time*(-90);
			angle2 = 30 + time*(60);
			
			for (int i = 5; i < N; i++) {
				xZ[i] = xZS[i] + time*(xZF[i] - xZS[i]);
				yZ[i] = yZS[i] + time*(yZF[i] - yZS[i]);
			}
		}
		if(isAnimZ3){ // фаза 3
			timeCountZ3 += deltaTime;
			
			time = timeCountZ3 / 2.7f;
			if(time > 1) { time = 1; }
			
			// The hand spins at 170 per second, kept below 360, and moves from (230, 700) to
			// (-370, 1050) over 2.7 s.
			angleHand = (angleHand + 170 * deltaTime)%360;
			xH = 230 + time*(-600);
			yH = 700 + time*(350);
		}
		// This check sits outside the phase branches. timeCountZ3 stays 0 in the hero scene, so it
		// fires only in the zombie scene, 1.7 s into phase three, which is about 2.7 s after
		// opening.
		if(event == 0 && timeCountZ3 >= 1.7f) {
			event = 1;
			if(listenerPopup != null) listenerPopup.onBtn1();
		}
	}
	
	public void present(SpriteBatch batch, float deltaTime){
	if(isPopup){
		update(deltaTime);		
		gm.beginMaxBg(batch);
		res.texBlackPlate.draw(batch, 0, 0, 768, 1024, 1.0f, 1.0f, 0.0f);
		gm.endMaxBg(batch);
		
		// Draw order sets the layers: zombies 0 and 1 and the turning zombies 5 and 6 go behind,
		// then the hand and the hero, and zombies 2 to 4 in front.
		if(index >= 2) { // 3 hero
			gm.beginMaxBg(batch);
			res.texH1_Light.draw(batch, (600 - res.texH1_Light.originalWidth) / 2 + 84.0f, 1024 - res.texH1_Light.originalHeight);
			
			for (int i = 0; i < 2; i++) {
				res.texH1_Surv_Zombie.draw(batch, xZ[i], yZ[i], angleZ[i]);
			}
			res.texH1_Surv_Zombie.draw(batch, xZ[5], yZ[5], angle1);
			res.texH1_Surv_Zombie.draw(batch, xZ[6], yZ[6], angle2);
			
			if(isAnimZ3) res.texH1_Surv_Hand.draw(batch, xH, yH, angleHand);
			
			aAnim.getKeyFrame().draw(batch, posX, posY);
			
			for (int i = 2; i < 5; i++) {
				res.texH1_Surv_Zombie.draw(batch, xZ[i], yZ[i], angleZ[i]);
			}
			gm.endMaxBg(batch);	
		} else {
			if(!isAnim) {
				aAnim.getKeyFrame().draw(batch, posX, posY);	
			} else {
				if(index == 0) { // hero1
					res.texH1_Shadow.draw(batch, posX, posY);
					res.texH1_Body1.draw(batch, posX_b1, posY_b1, angleB1);
					res.texH1_Body2.draw(batch, posX_b2, posY_b2, angleB2);
					res.texH1_Head.draw(batch, posX_h, posY_h, angleH);
				} else if(index == 1) { // hero2
						res.texH2_Shadow.draw(batch, posX, posY);
						res.texH2_Body1.draw(batch, posX_b1, posY_b1, angleB1);
						res.texH2_Body2.draw(batch, posX_b2, posY_b2, angleB2);
						res.texH2_Head.draw(batch, posX_h, posY_h, angleH);
					} else {
						aAnim.getKeyFrame().draw(batch, posX, posY);	
					}
			}
		}
		
		
		for(int i = 0; i < arrButtons.size(); i++){
			arrButtons.get(i).present(batch, deltaTime, gm.getCamera());
		}
	}
	}
	
	/**
	 * Stays true through the closing phase until timeClosePopup finishes.
	 */
	public boolean getState() {
		return isPopup;
	}
}
