/*
 * Shows the in-game pause panel: a dimming layer, a plate that slides in, a title, three text
 * buttons (resume, restart, menu) and three toggles for music, sound and vibration. Its life is a
 * small state machine over isPopup, isOpen and isClose. openPopup registers the buttons for input
 * and starts the entry animations, closePopup unregisters them and starts the exit animations, and
 * present drives update each frame while visible. One countTimer measures each 0.5 second phase,
 * and when closing ends the listener gets onEvent with the code of the last button released.
 */
package com.jalnoza.zombies.popups;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.zombies.Data;
import com.jalnoza.zombies.GameManager;
import com.jalnoza.zombies.Language;
import com.jalnoza.zombies.Resources;
import com.jalnoza.zombies.SoundMaster;
import com.jalnoza.zombies.buttons.RadioButton;
import com.jalnoza.zombies.buttons.TextButton;
import com.jalnoza.zombies.interfaces.IButtonListener;
import com.jalnoza.zombies.interfaces.IPopup;
import com.jalnoza.zombies.tools.AnimMaster;
import com.jalnoza.zombies.tools.AnimValue;
import com.jalnoza.zombies.tools.LabelContor;

import java.util.ArrayList;

public class PausePopup {
    /**
     * True from openPopup until the close timer runs out, covering the entry, idle and exit
     * phases; while false, present draws nothing and update is not run.
     */
    private boolean isPopup = false;

    /**
     * Seconds spent in the current open or close phase. One field serves both because closePopup
     * is refused while isOpen and openPopup is refused while isPopup, so the two phases never
     * overlap.
     */
    private float countTimer = 0f;
    private final float TIME_NEW = 0.5f;

    private boolean isOpen = false;
    private boolean isClose = false;
    /**
     * Code of the last button released: 0 resume, 1 restart, 2 menu. It is handed to onEvent when
     * a close finishes and keeps its old value otherwise, starting at 0.
     */
    private int event = 0;

    private GameManager gm;
    private Resources res;
    private Data data;
    private InputMultiplexer inputMultiplexer;
    private IPopup listenerPopup;

    private LabelContor labelPause;
    private AnimMaster animP;
    private AnimMaster animL;
    private ArrayList<TextButton> arrButtons;
    private ArrayList<RadioButton> arrRadioButtons;
    private TextButton button;
    private RadioButton buttonR;

    public PausePopup(GameManager gm, InputMultiplexer inputMultiplexer, IPopup listener) {
        this.gm = gm;
        res = gm.getResources();
        data = gm.getData();
        this.inputMultiplexer = inputMultiplexer;
        listenerPopup = listener;

        Label.LabelStyle style = new Label.LabelStyle( gm.getFont( 0 ), new Color( 1, 1, 1, 1 ) );
        labelPause = new LabelContor( "", style, 1.15f, new Color( 0.32f, 0.55f, 0.09f, 0.9f ) );
        labelPause.setPosition( 300, 751 );
        labelPause.setAlignment( Align.center, Align.center );
        labelPause.setFontScale( 1.3f );
        labelPause.setText( Language.PAUSE );


        // Centres the plate in the 768x1024 layout: a plate 400 wide gets x = (600 - 400)/2 + 84 =
        // 184, leaving 184 on each side. The y value centres the height in 1024 the same way, and
        // integer division drops the half for odd sizes.
        animP = new AnimMaster( AnimValue.TOP, 1800f, 0f, (600 - res.texPlateVert.originalWidth)/2+84, (1024 - res.texPlateVert.originalHeight)/2,  res.texPlateVert.originalWidth, res.texPlateVert.originalHeight);
        // The title's animation box is sized from the measured text width, so the label must
        // already hold its text here; update copies this box's position onto the label each frame.
        animL = new AnimMaster( AnimValue.LEFT, 1800f, 0f, 384, 755,  (int)labelPause.getWidthText(), Data.FONTS_SIXE[0]);

        arrButtons = new ArrayList<TextButton>();
        arrRadioButtons = new ArrayList<RadioButton>();

        // Resume reports through onBtn1 at once and stores event 0 for the later onEvent; nothing
        // here closes the popup. The direction and delay given here are replaced in openPopup.
        button = new TextButton( res.texBtn2[0], res.texBtn2[1], Language.RESUME, gm.getFont( 0 ), 0.9f, -5, -5, false, SoundMaster.SOUND_CLICK, SoundMaster.SOUND_CLICK, new AnimMaster( AnimValue.RIGHT, 1800f, 0f ), 235, 565, 0, 0, -40, -20, new IButtonListener() {
            @Override
            public void onTouthDown() {

            }

            @Override
            public void onTouthUp() {
                event = 0;
                if ( listenerPopup != null ) {
                    listenerPopup.onBtn1();
                }
            }

            @Override
            public void onTouthMoved() {

            }

            @Override
            public void offState() {

            }
        } );
        arrButtons.add( button );

        // Restart: onBtn2 at once, event 1 for the close.
        button = new TextButton( res.texBtn2[0], res.texBtn2[1], Language.RESTART, gm.getFont( 0 ), 0.9f, -5, -5, false, SoundMaster.SOUND_CLICK, SoundMaster.SOUND_CLICK, new AnimMaster( AnimValue.LEFT, 1800f, 0.1f ), 235, 445, 0, 0, -40, -20, new IButtonListener() {
            @Override
            public void onTouthDown() {

            }

            @Override
            public void onTouthUp() {
                event = 1;
                if ( listenerPopup != null ) {
                    listenerPopup.onBtn2();
                }
            }

            @Override
            public void onTouthMoved() {

            }

            @Override
            public void offState() {

            }
        } );
        arrButtons.add( button );

        // Menu: onBtn3 at once, event 2 for the close.
        button = new TextButton( res.texBtn2[0], res.texBtn2[1], Language.MENU, gm.getFont( 0 ), 0.9f, -5, -5, false, SoundMaster.SOUND_CLICK, SoundMaster.SOUND_CLICK, new AnimMaster( AnimValue.RIGHT, 1800f, 0.2f ), 235, 325, 0, 0, -40, -20, new IButtonListener() {
            @Override
            public void onTouthDown() {

            }

            @Override
            public void onTouthUp() {
                event = 2;
                if ( listenerPopup != null ) {
                    listenerPopup.onBtn3();
                }
            }

            @Override
            public void onTouthMoved() {

            }

            @Override
            public void offState() {

            }
        } );
        arrButtons.add( button );


        buttonR = new RadioButton( res.texGameMusicOff[0], res.texGameMusicOff[1], res.texGameMusicOn[0], res.texGameMusicOn[1], SoundMaster.SOUND_CLICK, SoundMaster.SOUND_CLICK, new AnimMaster( AnimValue.DOWN, 1800f, 0.1f ), 181, 175, 0, 0, 0, 0, SoundMaster.isMusicOn, new IButtonListener() {
            @Override
            public void onTouthDown() {

            }

            @Override
            public void onTouthUp() {
                // Off stops the game track picked by data.INDEX_MUSIC. On starts it looping only
                // if it is not already playing, so repeated toggles do not start it twice.
                SoundMaster.isMusicOn = !SoundMaster.isMusicOn;
                if ( !SoundMaster.isMusicOn) {
                    SoundMaster.M.stop( SoundMaster.MUSIC_GAME[data.INDEX_MUSIC], true );
                } else {
                    if ( !SoundMaster.M.isPlaying( SoundMaster.MUSIC_GAME[data.INDEX_MUSIC] )) {
                        SoundMaster.M.setLooping( SoundMaster.MUSIC_GAME[data.INDEX_MUSIC], true );
                        SoundMaster.M.play( SoundMaster.MUSIC_GAME[data.INDEX_MUSIC] );
                    }
                }
            }

            @Override
            public void onTouthMoved() {

            }

            @Override
            public void offState() {

            }
        } );
        arrRadioButtons.add( buttonR );


        buttonR = new RadioButton( res.texGameSoundOff[0], res.texGameSoundOff[1], res.texGameSoundOn[0], res.texGameSoundOn[1], SoundMaster.SOUND_CLICK, SoundMaster.SOUND_CLICK, new AnimMaster( AnimValue.DOWN, 1800f, 0.2f ), 319, 171, 0, 0, 0, 0, SoundMaster.isSoundOn, new IButtonListener() {
            @Override
            public void onTouthDown() {

            }

            @Override
            public void onTouthUp() {
                // Only the shared flag changes; nothing is stopped or started here.
                SoundMaster.isSoundOn = !SoundMaster.isSoundOn;
            }

            @Override
            public void onTouthMoved() {

            }

            @Override
            public void offState() {

            }
        } );
        arrRadioButtons.add( buttonR );


        buttonR = new RadioButton( res.texGameVibroOff[0], res.texGameVibroOff[1], res.texGameVibroOn[0], res.texGameVibroOn[1], SoundMaster.SOUND_CLICK, SoundMaster.SOUND_CLICK, new AnimMaster( AnimValue.DOWN, 1800f, 0.3f ), 446, 175, -5, 0, 0, 0, SoundMaster.isVibroOn, new IButtonListener() {
            @Override
            public void onTouthDown() {

            }

            @Override
            public void onTouthUp() {
                // Vibrates with playVibration(50) only when switched on; switching off does
                // nothing more.
                SoundMaster.isVibroOn = !SoundMaster.isVibroOn;
                if ( SoundMaster.isVibroOn ) {
                    SoundMaster.playVibration( 50 );
                }
            }

            @Override
            public void onTouthMoved() {

            }

            @Override
            public void offState() {

            }
        } );
        arrRadioButtons.add( buttonR );
    }

    /**
     * countTimer grows by delta until adding the next delta would reach 0.5. On that frame it
     * resets and clears isOpen, which unlocks closePopup. At 0.016 per frame, 31 frames reach
     * 0.496 and the 32nd ends the phase.
     */
    public void timeOpenPopup(float delta) {
        if (countTimer + delta < TIME_NEW) {
            countTimer += delta;
        }else {
            countTimer = 0f;
            isOpen = false;
        }
    }

    /**
     * Same count for the exit. At its end the popup is hidden and onEvent fires, so the caller
     * reacts only after the exit animations have had their time.
     */
    public void timeClosePopup(float delta) {
        if (countTimer + delta < TIME_NEW ) {
            countTimer += delta;
        }else {
            countTimer = 0f;
            isPopup = false;
            isClose = false;
            if (listenerPopup != null) {
                listenerPopup.onEvent(event);
            }
        }
    }

    /**
     * Ignored while visible, so processors are never added twice. The adds here pair with the
     * removals in closePopup.
     */
    public void openPopup() {
        if (!isPopup) {
            isPopup = true;
            isOpen = true;

            for (int i = 0; i < arrButtons.size(); i++) {
                inputMultiplexer.addProcessor( arrButtons.get( i ) );
            }

            for (int i = 0; i < arrRadioButtons.size(); i++) {
                inputMultiplexer.addProcessor( arrRadioButtons.get( i ) );
            }

            animP.setAnim( AnimValue.TOP, 1800f, 0f );
            animL.setAnim( AnimValue.LEFT, 1800f, 0.2f );

            for (int i = 0; i < arrButtons.size(); i++) {
                // Directions alternate by index: i=0 RIGHT, i=1 LEFT, i=2 RIGHT, with delays 0,
                // 0.1 and 0.2.
                arrButtons.get( i ).setAnim( ( (i+1)%2 > 0 ) ? AnimValue.RIGHT : AnimValue.LEFT, 1800f,0.1f*i );
            }

            for (int i = 0; i < arrRadioButtons.size(); i++) {
                // Toggles rise from below with delays 0.1, 0.2 and 0.3.
                arrRadioButtons.get( i ).setAnim( AnimValue.DOWN, 1800f, 0.1f*(i+1) );
            }
        }
    }

    /**
     * Refused while the entry timer runs. isPopup stays true until timeClosePopup ends the exit,
     * and removing the processors first stops taps during the exit.
     */
    public void closePopup() {
        if (!isOpen) {
            isPopup = true;
            isClose = true;

            for (int i = 0; i < arrButtons.size(); i++) {
                inputMultiplexer.removeProcessor( arrButtons.get( i ) );
            }

            for (int i = 0; i < arrRadioButtons.size(); i++) {
                inputMultiplexer.removeProcessor( arrRadioButtons.get( i ) );
            }

            animP.setAnim( AnimValue.END, 1800f, 0f );
            animL.setAnim( AnimValue.END, 1800f, 0f );

            for (int i = 0; i < arrButtons.size(); i++) {
                arrButtons.get( i ).setAnim( AnimValue.END, 1800f, 0.1f*i );
            }

            for (int i = 0; i < arrRadioButtons.size(); i++) {
                arrRadioButtons.get( i ).setAnim( AnimValue.END, 1800f, 0.1f*i );
            }
        }
    }

    /**
     * Runs only through present, so timers advance only while the popup is drawn. Buttons animate
     * inside their own present; here the plate and title animations advance, and the title is
     * moved to animL's point.
     */
    public void update(float delta) {
        if (isOpen) {
            timeOpenPopup( delta );
        }

        if (isClose) {
            timeClosePopup( delta );
        }

        animP.update( delta );
        animL.update( delta );

        labelPause.setPosition( animL.getX(),animL.getY() );
    }

    /**
     * Draw order sets the layering: the full 768x1024 dim plate, then the panel plate, title, text
     * buttons and toggles.
     */
    public void present(SpriteBatch batch, float delta) {
        if (isPopup) {
            update( delta );
            gm.beginMaxBg( batch );
            res.texBlackPlate.draw( batch, 0,0,768,1024,1,1,0 );
            res.texPlateVert.draw( batch, animP.getX(), animP.getY() );

            labelPause.draw( batch, 1f );

            for (int i = 0; i < arrButtons.size(); i++) {
                arrButtons.get( i ).present( batch, delta, gm.getCamera() );
            }

            for (int i = 0; i < arrRadioButtons.size(); i++) {
                arrRadioButtons.get( i ).present( batch, delta, gm.getCamera() );
            }

            gm.endMaxBg( batch );
        }
    }

    /**
     * False only once the exit timer has run out.
     */
    public boolean getState() {
        return isPopup;
    }
}
