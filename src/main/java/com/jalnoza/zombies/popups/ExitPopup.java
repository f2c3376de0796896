/*
 * Shows a yes/no exit confirmation: a plate slides in, a wrapped message and its dark shadow copy
 * follow the plate, and two text buttons forward taps to onBtn1 for yes and onBtn2 for no.
 * openPopup and closePopup restart the slide animations and add or remove the buttons from the
 * input multiplexer, and present runs update each frame while the popup is shown. One countTimer
 * runs TIME_NEW seconds for opening, during which closePopup is ignored, and again for closing,
 * after which onEvent(0) is called.
 */
package com.jalnoza.zombies.popups;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.zombies.GameManager;
import com.jalnoza.zombies.Language;
import com.jalnoza.zombies.Resources;
import com.jalnoza.zombies.SoundMaster;
import com.jalnoza.zombies.buttons.TextButton;
import com.jalnoza.zombies.interfaces.IButtonListener;
import com.jalnoza.zombies.interfaces.IPopup;
import com.jalnoza.zombies.tools.AnimMaster;
import com.jalnoza.zombies.tools.AnimValue;

import java.util.ArrayList;

public class ExitPopup {

	private Label textPopup, textShadow;
    private AnimMaster animP;
	private ArrayList<TextButton> arrButtons;
	private TextButton button;
	private final int WIDTH_TEXT = 400; // ширина текста
	private float countTimer = 0;
    private final float TIME_NEW = 0.4f; // время анимации появления
    private boolean isPopup = false;

    private boolean isOpen = false;
    private boolean isClose = false;
    
	private GameManager gm;
	private Resources res;
	private IPopup listenerPopup;
	private InputMultiplexer inputMultiplexer;
	
	public ExitPopup(GameManager gm, InputMultiplexer inputMultiplexer, IPopup listenerPopup){
		this.gm = gm;
		this.res = gm.getResources();
		this.inputMultiplexer = inputMultiplexer;
		this.listenerPopup = listenerPopup;
		
		// Centres the plate on a 768-wide screen: (600 - w)/2 + 84 puts its middle at 84 + 300 =
		// 384, and (1024 - h)/2 centres it vertically.
		animP = new AnimMaster(AnimValue.TOP, 1800, 0f, (600 - res.texPlateHor.originalWidth)/2 + 84.0f, (1024 - res.texPlateHor.originalHeight)/2, res.texPlateHor.originalWidth, res.texPlateHor.originalHeight);
		
		Label.LabelStyle style_1 = new Label.LabelStyle(gm.getFont(0), new Color(1.0f, 1.0f, 1.0f, 1.0f));
		Label.LabelStyle style_2 = new Label.LabelStyle(gm.getFont(0), new Color(0.0f, 0.0f, 0.0f, 0.4f));

		textPopup = new Label("", style_1);
		// The text spans x 184 to 584, centred on 384 like the plate; update replaces the y set
		// here every frame.
		textPopup.setPosition(184, 560);
		textPopup.setAlignment(Align.center, Align.center); // по центру
		textPopup.setWidth(WIDTH_TEXT);
		textPopup.setWrap(true);
		textPopup.setText(Language.EXIT_GAME);
		textPopup.setFontScale(0.90f);

		textShadow = new Label("", style_2);
		// The shadow is black at 0.4 alpha and sits 4 units below the text.
		textShadow.setPosition(184, 556);
		textShadow.setAlignment(Align.center, Align.center); // по центру
		textShadow.setWidth(WIDTH_TEXT);
		textShadow.setWrap(true);
		textShadow.setText(Language.EXIT_GAME);
		textShadow.setFontScale(0.9f);
		
		arrButtons = new ArrayList<TextButton>();
		
		button = new TextButton(res.texBtn3[0], res.texBtn3[1], Language.YES, gm.getFont(0), 0.9f,
				0, -5, false, SoundMaster.SOUND_CLICK, SoundMaster.SOUND_CLICK, new AnimMaster(AnimValue.DOWN, 1800, 0.1f), 154, 390, 0, -10, 0, 0, new IButtonListener() {
					
					@Override public void onTouthUp() { if(listenerPopup != null){ listenerPopup.onBtn1(); }	}
					@Override public void onTouthMoved() {}
					@Override public void onTouthDown() {}
					@Override public void offState() {}
				});
		arrButtons.add(button);
		button = new TextButton(res.texBtn3[0], res.texBtn3[1], Language.NO, gm.getFont(0), 0.9f,
				0, -5, false, SoundMaster.SOUND_CLICK, SoundMaster.SOUND_CLICK, new AnimMaster(AnimValue.DOWN, 1800, 0.2f), 389, 390, -10, 0, 0, 0, new IButtonListener() {
					
					@Override public void onTouthUp() { if(listenerPopup != null){ listenerPopup.onBtn2(); }	}
					@Override public void onTouthMoved() {}
					@Override public void onTouthDown() {}
					@Override public void offState() {}
				});
		arrButtons.add(button);
	}
	
	/**
	 * Clears isOpen once the next step would reach TIME_NEW; only from then on does closePopup
	 * accept calls.
	 */
	public void timeOpenPopup(float delta){
    	if(countTimer + delta < TIME_NEW){
    		countTimer += delta;
    	}else{
    		countTimer = 0;
    		isOpen = false;
    	}
    }
    
    /**
     * Takes the same time as opening; at the end the popup hides and onEvent always receives 0.
     */
    public void timeClosePopup(float delta){
    	if(countTimer + delta < TIME_NEW){
    		countTimer += delta;
    	}else{
    		countTimer = 0;
    		isPopup = false;
    		isClose = false;
    		if(listenerPopup != null) listenerPopup.onEvent(0);
    	}
    }
	
	/**
	 * Ignored while the popup is shown or closing.
	 */
	public void openPopup(){
		if(!isPopup){
			isPopup = true;
			isOpen = true;
			
			for(int i = 0; i < arrButtons.size(); i++){ inputMultiplexer.addProcessor(arrButtons.get(i)); } // кнопки
			// The plate starts at once, and the buttons follow with delays of 0.1 s and 0.2 s.
			animP.setAnim(AnimValue.TOP, 1800, 0f);
			for(int i = 0; i < arrButtons.size(); i++){
				arrButtons.get(i).setAnim(AnimValue.DOWN, 1800, 0.1f*(i+1));
			}
		}
	}
	
	/**
	 * Removing the buttons from input first stops taps during the slide-out.
	 */
	public void closePopup(){
		if(!isOpen){
			isPopup = true;
			isClose = true;
			
			for(int i = 0; i < arrButtons.size(); i++){ inputMultiplexer.removeProcessor(arrButtons.get(i)); } // кнопки
			// On closing, the button delays shrink to 0 and 0.1 s, so the first button leaves
			// together with the plate.
			animP.setAnim(AnimValue.END, 1800, 0f);
			for(int i = 0; i < arrButtons.size(); i++){
				arrButtons.get(i).setAnim(AnimValue.END, 1800, 0.1f*i);
			}
		}
	}
	
	public void update(float deltaTime){
		if(isOpen) timeOpenPopup(deltaTime);
		if(isClose) timeClosePopup(deltaTime);
		
		animP.update(deltaTime);
		// The text follows the plate at 211 above its y, and the shadow sits 4 lower.
		textShadow.setPosition(textPopup.getX(), animP.getY() + 211 - 4);
		textPopup.setPosition(textPopup.getX(), animP.getY() + 211);		
	}
	
	/**
	 * Draws nothing while hidden. update runs before drawing, so the text matches the plate within
	 * the same frame.
	 */
	public void present(SpriteBatch batch, float deltaTime){
	if(isPopup){
		update(deltaTime);
		res.texBlackPlate.draw(batch, 0, 0, 768, 1024, 1.0f, 1.0f, 0.0f);
		res.texPlateHor.draw(batch, animP.getX(), animP.getY());
		textShadow.draw(batch, 1);
		textPopup.draw(batch, 1);
		
		for(int i = 0; i < arrButtons.size(); i++){
			arrButtons.get(i).present(batch, deltaTime, gm.getCamera());
		}
	}
	}
	
	public boolean getState() {
		return isPopup;
	}
}
