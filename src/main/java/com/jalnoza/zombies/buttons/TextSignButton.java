/*
 * A two-state text sign button that draws an atlas texture with a centred, shadowed label reading
 * textIn in the first state and textOut in the second, each state having an idle and a pressed
 * look. present calls update every frame so the labels follow the AnimMaster position, then draws
 * whichever variant the active state flag selects. touchDown, touchDragged and touchUp switch the
 * flags between idle and pressed, track the owning pointer in lastFingerId, play throttled sounds
 * and notify the IButtonListener. setState switches text state from outside, and contains
 * hit-tests against the animated position widened by the delta margins.
 */
package com.jalnoza.zombies.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.zombies.GameManager;
import com.jalnoza.zombies.ProAtlasRegion;
import com.jalnoza.zombies.SoundMaster;
import com.jalnoza.zombies.interfaces.IButton;
import com.jalnoza.zombies.interfaces.IButtonListener;
import com.jalnoza.zombies.tools.AnimMaster;
import com.jalnoza.zombies.tools.AnimValue;

public class TextSignButton extends InputAdapter implements IButton{
	/**
	 * The first digit is the text state (1 shows textIn, 2 shows textOut) and the second is idle
	 * (0) or pressed (1); the constructor and setState leave exactly one flag true, and the touch
	 * handlers only swap a true flag for its partner.
	 */
	private boolean isState1_0 = false;
	private boolean isState1_1 = false;
	private boolean isState2_0 = false;
	private boolean isState2_1 = false;
	
	/**
	 * Pointer that currently holds the button, or -1 when none does; presses and drag-ins claim
	 * the button only while it is -1, so a second finger is ignored until the first one leaves or
	 * lifts.
	 */
	private int lastFingerId = -1;
	
	public boolean stateDown, stateUp;
	
	/**
	 * Fraction of the button width the text should span; the constructor overwrites it with scaleW
	 * before computing scale.
	 */
	private float S_WIDTH = 0.7f;
	
	/**
	 * Time in milliseconds of the last sound played by any of the touch handlers; a new sound
	 * plays only if more than DELTA_TIME has passed, so a press at t=1000 and a release at t=1200
	 * play only the press sound.
	 */
	private long saveTime = 0;
	private final int DELTA_TIME = 300;
	
	private IButtonListener listener;
	

	private ProAtlasRegion button_0;
	private ProAtlasRegion button_1;
	
	private String textIn;
	private String textOut;
	
	private int sound_1;
	private int sound_2;
	
	private AnimMaster animM;
	
	private float posX;
	private float posY;
	
	/**
	 * Margins added around the texture bounds in contains: deltaX_L widens to the left, deltaX_R
	 * to the right, deltaY_B below and deltaY_T above.
	 */
	private float deltaX_L;
	private float deltaX_R;
	
	private float deltaY_T;
	private float deltaY_B;
	
	/**
	 * Taken from the texture's original size and used for the hit box, label placement and the
	 * text scale.
	 */
	private int width;
	private int height;
	
	/**
	 * Offset of the label anchor from the button centre.
	 */
	private int dX;
	private int dY;
	
    /**
     * The _0 label and shadow are drawn in the idle states at full scale, and the _1 pair in the
     * pressed states at 95% scale.
     */
    private Label textLabel_0; 
    private Label textLabel_1;

    /**
     * Shadows use the same text in translucent black, placed 5 units below their label.
     */
    private Label textShadow_0; 
    private Label textShadow_1;
    
    /**
     * Computed once in the constructor from the initial text; setState changes the text without
     * recomputing it.
     */
    private float scale;
	
    public final boolean drawDebug = false;
	
	private ShapeRenderer shapeRenderer;	
	
	/**
	 * A sound id of -1 disables that sound, and state true starts the button in the textOut state.
	 * listener is called without null checks in every touch handler, so it must be non-null. A
	 * passed AnimMaster is not kept: only its anim, speed and pause time are copied into a new one
	 * at the start position with this button's size.
	 */
	public TextSignButton(ProAtlasRegion tex_0, ProAtlasRegion tex_1, String textIn, String textOut, BitmapFont font, float scaleW, int dX, int dY, int sound_1, int sound_2, 
						  AnimMaster anim, float startXpos, float startYpos, float deltaX0, float deltaX1, float deltaY0, float deltaY1, boolean state, IButtonListener listener)
	{   
		this.listener = listener;
		
		button_0 = tex_0;
		button_1 = tex_1;
		
		this.textIn = textIn;
		this.textOut = textOut;
		
		this.sound_1 = sound_1;
		this.sound_2 = sound_2;
		
		animM = anim;
		
		posX = startXpos;
		posY = startYpos;
		
		deltaX_L = deltaX0;
		deltaX_R = deltaX1;
		
		deltaY_T = deltaY0;
		deltaY_B = deltaY1;	
		
		//Size
		if(button_0 != null){
			width = button_0.originalWidth;
			height = button_0.originalHeight;
		} else if (button_1 != null) {
			width = button_1.originalWidth;
			height = button_1.originalHeight;
		} else {
			 width = 1;
			 height = 1;
		}		
		
		if(animM == null){
			animM = new AnimMaster(posX, posY);
		} else {
			animM = new AnimMaster(animM.getAnim(), animM.getSpeed(), animM.getPauseTime(), posX, posY, width, height);
		}
		       		
		isState1_1 = false;
		isState2_1 = false;			
		String text;	
		
		// The state argument picks both the starting idle flag and which string all four labels
		// start with.
		if(state){
			isState1_0 = false;
			isState2_0 = true;	
			text = textOut;
		} else {
			isState1_0 = true;
			isState2_0 = false;
			text = textIn;
		}
				
		S_WIDTH = scaleW;
		this.dX = dX;
		this.dY = dY;
		
		// Both label styles are opaque white; style_2 is black at 30% alpha and is shared by both
		// shadows.
		Label.LabelStyle style_0 = new Label.LabelStyle(font, new Color(1f, 1f, 1f, 1f));	        
		Label.LabelStyle style_1 = new Label.LabelStyle(font, new Color(1f, 1f, 1f, 1f)); 	
		Label.LabelStyle style_2 = new Label.LabelStyle(font, new Color(0f, 0f, 0f, 0.3f)); 	    

	        
	    textLabel_0 = new Label("", style_0); // Set label type 
	    // Anchored at the button's centre plus dX/dY; update repeats this every frame so the text
	    // follows the animation.
	    textLabel_0.setPosition(animM.getX() + width*0.5f+dX, animM.getY() + height*0.5f+dY);
	    textLabel_0.setAlignment(Align.center, Align.center);
	    textLabel_0.setFontScale(1, 1);
	    textLabel_0.setText(text);
		
		
	    textLabel_1 = new Label("", style_1); // Set label type 
	    textLabel_1.setPosition(animM.getX() + width*0.5f+dX, animM.getY() + height*0.5f+dY);
	    textLabel_1.setAlignment(Align.center, Align.center);
	    textLabel_1.setText(text);
			
	    textShadow_0 = new Label("", style_2);
	    textShadow_0.setPosition(animM.getX() + width*0.5f+dX, animM.getY() + height*0.5f+dY-5);
	    textShadow_0.setAlignment(Align.center, Align.center);
	    textShadow_0.setText(text);
	        
	    textShadow_1 = new Label("", style_2);
	    textShadow_1.setPosition(animM.getX() + width*0.5f+dX, animM.getY() + height*0.5f+dY-5);
	    textShadow_1.setAlignment(Align.center, Align.center);
	    textShadow_1.setText(text);
		
	    // Scale the text so its width fills S_WIDTH of the button width
	    float size = 0;
		for(int i=0; i<textLabel_0.getText().length(); i++)
			size += textLabel_0.getStyle().font.getData().getGlyph(textLabel_0.getText().charAt(i)).xadvance;
		
		scale = S_WIDTH*width/size;
			     
		textLabel_0.setFontScale(scale, scale);
		// Pressed variants use 95% of the scale, so the text shrinks slightly while the button is
		// held.
		textLabel_1.setFontScale(0.95f*scale, 0.95f*scale);
		
		textShadow_0.setFontScale(scale, scale);
		textShadow_1.setFontScale(0.95f*scale, 0.95f*scale);
		
	}
	
	
	 /**
	  * Advances the animation and moves the labels and shadows to the new position; present calls
	  * it once per frame before drawing.
	  */
	 public void update(float deltaTime){

			animM.update(deltaTime);
			textLabel_0.setPosition(animM.getX() + width*0.5f+dX, animM.getY() + height*0.5f+dY);
			textLabel_1.setPosition(animM.getX() + width*0.5f+dX, animM.getY() + height*0.5f+dY);	
			
			textShadow_0.setPosition(animM.getX() + width*0.5f+dX, animM.getY() + height*0.5f+dY-5);
			textShadow_1.setPosition(animM.getX() + width*0.5f+dX, animM.getY() + height*0.5f+dY-5);
	  }
	 
	 
	 @Override
	 public void present(SpriteBatch batch, float deltaTime, Camera camera){
		 // The texture is drawn first, then the shadow, then the label, so the text sits on top.
		 // Both idle states draw the same way, as do both pressed states; only the label text, set
		 // by setState, tells them apart. A null texture skips the image but still draws the text.
		 update(deltaTime);
		 
		 if(isState1_0){
			
			 if(button_0 != null) button_0.draw(batch, animM.getX(), animM.getY());
			
			 textShadow_0.draw(batch, 1);
			 textLabel_0.draw(batch, 1);	
		 }
		 else if (isState1_1) {
			
			if(button_1 != null) button_1.draw(batch, animM.getX(), animM.getY());
			
			textShadow_1.draw(batch, 1);
			textLabel_1.draw(batch, 1);				
		 }
		 else if  (isState2_0) {
			
			if(button_0 != null) button_0.draw(batch, animM.getX(), animM.getY());
			textShadow_0.draw(batch, 1);
			textLabel_0.draw(batch, 1);				
		 }
		 else if  (isState2_1) {
			
			if(button_1 != null) button_1.draw(batch, animM.getX(), animM.getY());
			
			textShadow_1.draw(batch, 1);
			textLabel_1.draw(batch, 1);				
		 }
		 
	 }

	   
	 @Override
	 public boolean touchDown (int screenX, int screenY, int pointer, int button) {
		// Raw screen coordinates are converted through GameManager before contains tests them.
		int touthX = GameManager.getScreenX(screenX);
		int touthY = GameManager.getScreenY(screenY);
		int touthId = pointer;

		// Claims the button only if the touch is inside and no pointer owns it, moves the idle
		// flag to pressed, plays sound_1 under the throttle and calls onTouthDown. Returning false
		// lets other input processors receive the event as well.
		if(contains(touthX, touthY) && lastFingerId==-1) {
		    if(isState1_0){
			    isState1_0 = false;
			    isState1_1 = true;
		    } else if (isState2_0){
		    	 isState2_0 = false;
			     isState2_1 = true;
		    }
		    
		    
			  lastFingerId = touthId;

			  if(sound_1 !=-1){
				  if(System.currentTimeMillis()-saveTime>DELTA_TIME){
					  SoundMaster.S.play(sound_1);
					  saveTime = System.currentTimeMillis();
				  } 
			  }
			  listener.onTouthDown();	
		  }	
	   return false;
	 }
	    
	
	    /** Called when a finger or the mouse was dragged. */
	 @Override
	 public boolean touchDragged (int screenX, int screenY, int pointer) {
		  
		int touthX = GameManager.getScreenX(screenX);
		int touthY = GameManager.getScreenY(screenY);
		int touthId = pointer;
		
		// The owner dragging inside only reports onTouthMoved. An unowned button is claimed by any
		// pointer dragged into it, like a press but reported through onTouthMoved. The owner
		// dragging out returns the button to idle, releases it and calls offState. Any other drag
		// is ignored.
		if(contains(touthX, touthY) && lastFingerId==touthId){
			
			listener.onTouthMoved();	
			
		} else if(contains(touthX, touthY) && lastFingerId==-1){
			    if(isState1_0){
				    isState1_0 = false;
				    isState1_1 = true;
			    } else if (isState2_0){
			    	 isState2_0 = false;
				     isState2_1 = true;
			    }
			
			  lastFingerId = touthId;

			  if(sound_1 !=-1){
				  if(System.currentTimeMillis()-saveTime>DELTA_TIME){
					  SoundMaster.S.play(sound_1);
					  saveTime = System.currentTimeMillis();
				  } 
			  }
			  listener.onTouthMoved();	
			  
		} else if(!contains(touthX, touthY) && lastFingerId==touthId){
				if(isState1_1){
				    isState1_1 = false;
				    isState1_0 = true;
			    } else if (isState2_1){
			    	 isState2_1 = false;
				     isState2_0 = true;
			    }
				
				  lastFingerId = -1;
				  
				  if(sound_1 !=-1){
					  if(System.currentTimeMillis()-saveTime>DELTA_TIME){
						  SoundMaster.S.play(sound_1);
						  saveTime = System.currentTimeMillis();
					  } 
				  }
				  listener.offState();	
		 } 

	   return false;
	}
	    
	@Override
	public boolean touchUp (int screenX, int screenY, int pointer, int button) {
		int touthX = GameManager.getScreenX(screenX);
		int touthY = GameManager.getScreenY(screenY);
		int touthId = pointer;
		
		  // The owning pointer lifted releases the button. Only inside does it count as a click,
		  // and onTouthUp fires before the release sound; outside, without a drag out reaching this
		  // button, it is released as a drag out leaves it.
		  if(lastFingerId==touthId) {
			  
			    if(isState1_1){
				    isState1_1 = false;
				    isState1_0 = true;
			    } else if (isState2_1){
			    	 isState2_1 = false;
				     isState2_0 = true;
			    }
				
				  // Clearing ownership here lets the next touchDown or drag-in claim the button
				  // again.
				  lastFingerId = -1;
				
				  if(!contains(touthX, touthY)){
					  listener.offState();
				  } else {
					  listener.onTouthUp();
					  // sound_2 is played only for a release inside, and only if sound_1 did not
					  // play within the last DELTA_TIME.
					  if(sound_2 !=-1){
						  if(System.currentTimeMillis()-saveTime>DELTA_TIME){
							  SoundMaster.S.play(sound_2);
							  saveTime = System.currentTimeMillis();
						  }
					  }
				  }
				  
		}
		  
		 return false;
	}

	    
	public boolean contains(int touthX, int touthY){
	 
		// The bounds are inclusive and follow the animated position: with animM at x=100, width
		// 200 and both X margins 10, x from 90 to 310 counts as inside.
		if(touthX >= animM.getX()-deltaX_L && touthX <= animM.getX()+deltaX_R + width && 
				touthY >=animM.getY()-deltaY_B && touthY <= animM.getY()+deltaY_T + height){
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Puts the button in the idle variant of the chosen state and gives all four labels that
	 * state's text. lastFingerId is left unchanged, so a pointer still holding the button still
	 * gets onTouthUp or offState when it lifts. scale is not recomputed, so a longer string is
	 * drawn wider than S_WIDTH of the button.
	 */
	public void setState (boolean state){
		if(state){
			//setState2
			isState1_0 = false;
			isState1_1 = false;
			isState2_0 = true;
			isState2_1 = false;			
			
			textLabel_0.setText(textOut);
			textLabel_1.setText(textOut);
			
			textShadow_0.setText(textOut);
			textShadow_1.setText(textOut);			
		} else {
			//setState1
			isState1_0 = true;
			isState1_1 = false;
			isState2_0 = false;
			isState2_1 = false;
			
			textLabel_0.setText(textIn);
			textLabel_1.setText(textIn);
			
			textShadow_0.setText(textIn);
			textShadow_1.setText(textIn);			
		}
	}
	
	 @Override
	 public InputAdapter getInputAdapter() {
	        // Returns the button itself, since it extends InputAdapter and handles its own touch
	        // events.
	        return this;
    }

	@Override
	public void setAnim(AnimValue anim, float speed, float pauseTime) {
		// Forwards to the AnimMaster the constructor built, which update advances and which
		// present and contains read positions from.
		animM.setAnim(anim, speed, pauseTime);
	}	
	
}
