/*
 * Shows a rating request: a dim layer, a horizontal plate with a wrapped message and its shadow,
 * and yes/no buttons. It runs the same open, idle and close cycle as the pause popup, with 0.4
 * second phases timed by one countTimer and present driving update while visible. Yes and No
 * report at once through onBtn1 and onBtn2, and the end of closing always reports onEvent(0). Each
 * opening also counts showings and marks rating as done once the count passes 2.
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
import com.jalnoza.zombies.buttons.TextButton;
import com.jalnoza.zombies.interfaces.IButtonListener;
import com.jalnoza.zombies.interfaces.IPopup;
import com.jalnoza.zombies.tools.AnimMaster;
import com.jalnoza.zombies.tools.AnimValue;

import java.util.ArrayList;

public class RatePopup {
    private boolean isPopup = false;
    /**
     * Wrap width for both labels: with x at 184 the text spans 184 to 584, centred on 384, the
     * middle of the 768 layout.
     */
    private final int WIDTH_TEXT = 400;

    private float countTimer = 0f;
    private final float TIME_NEW = 0.4f;

    private boolean isOpen = false;
    private boolean isClose = false;

    private GameManager gm;
    private Resources res;
    private Data data;
    private InputMultiplexer inputMultiplexer;
    private IPopup listenerPopup;

    private AnimMaster animP;
    private Label textPopup;
    /**
     * Same text in translucent black, 4 units lower and drawn first, so it shows as a shadow under
     * the message.
     */
    private Label textShadow;
    private ArrayList<TextButton> arrButtons;
    private TextButton button;

    public RatePopup(GameManager gm, InputMultiplexer inputMultiplexer, IPopup listener) {
        this.gm = gm;
        res = gm.getResources();
        data = gm.getData();
        this.inputMultiplexer = inputMultiplexer;
        listenerPopup = listener;

        // Centred in 768x1024 the same way as the pause plate.
        animP = new AnimMaster( AnimValue.TOP, 1800f, 0f, (600 - res.texPlateHor.originalWidth)/2+84, (1024 - res.texPlateHor.originalHeight)/2,  res.texPlateHor.originalWidth, res.texPlateHor.originalHeight);

        Label.LabelStyle style_1 = new Label.LabelStyle( gm.getFont( 0 ), new Color( 1, 1, 1, 1) );
        Label.LabelStyle style_2 = new Label.LabelStyle( gm.getFont( 0 ), new Color( 0, 0, 0, 0.4f) );

        textPopup = new Label( "", style_1 );
        textPopup.setPosition( 184, 560 );
        textPopup.setAlignment( Align.center, Align.center );
        textPopup.setWidth( WIDTH_TEXT );
        textPopup.setWrap( true );
        textPopup.setText( Language.RATE );
        textPopup.setFontScale( 0.8f );

        textShadow = new Label( "", style_2 );
        textShadow.setPosition(184,556);
        textShadow.setAlignment( Align.center, Align.center );
        textShadow.setWidth( WIDTH_TEXT );
        textShadow.setWrap( true );
        textShadow.setText( Language.RATE );
        textShadow.setFontScale( 0.8f );

        arrButtons = new ArrayList<TextButton>();

        // YES sits on the right at x 389 and reports onBtn1; the popup does not close itself, so
        // the listener must call closePopup.
        button = new TextButton( res.texBtn3[0], res.texBtn3[1], Language.YES, gm.getFont( 0 ), 0.9f, 0, -5, false, SoundMaster.SOUND_CLICK, SoundMaster.SOUND_CLICK, new AnimMaster( AnimValue.DOWN, 1800f, 0.1f ), 389, 390, 0, -10, 0, 0, new IButtonListener() {
            @Override
            public void onTouthDown() {

            }

            @Override
            public void onTouthUp() {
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

        // NO sits on the left at x 154 and reports onBtn2.
        button = new TextButton( res.texBtn3[0], res.texBtn3[1], Language.NO, gm.getFont( 0 ), 0.9f, 0, -5, false, SoundMaster.SOUND_CLICK, SoundMaster.SOUND_CLICK, new AnimMaster( AnimValue.DOWN, 1800f, 0.2f ), 154, 390, -10, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouthDown() {

            }

            @Override
            public void onTouthUp() {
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
    }

    public void timeOpenPopup(float delta) {
        if (countTimer + delta < TIME_NEW ) {
            countTimer += delta;
        }else {
            countTimer = 0f;
            isOpen = false;
        }
    }

    /**
     * Ends after 0.4 seconds and always reports 0, since this popup keeps no event code.
     */
    public void timeClosePopup(float delta) {
        if (countTimer + delta < TIME_NEW) {
            countTimer += delta;
        }else {
            countTimer = 0f;
            isPopup = false;
            isClose = false;
            if (listenerPopup != null) {
                listenerPopup.onEvent(0);
            }
        }
    }

    public void openPopup() {
        if (!isPopup) {
            isPopup = true;
            isOpen = true;

            // Data.N_RATE is static and grows only while data.isRate is false. From 0, the first
            // two openings give 1 and 2; the third gives 3, passes the > 2 test and sets both
            // flags, and the count then stops.
            if ( !data.isRate ) {
                Data.N_RATE++;
            }


            if (Data.N_RATE > 2) {
                data.isRate = true;
                data.isRateTemp = true;
            }

            for (int i = 0; i < arrButtons.size(); i++) {
                inputMultiplexer.addProcessor( arrButtons.get( i ) );
            }

            animP.setAnim( AnimValue.TOP, 1800f, 0f );

            for (int i = 0; i < arrButtons.size(); i++) {
                // Buttons rise with delays 0.1 and 0.2 by index, so YES leads.
                arrButtons.get( i ).setAnim( AnimValue.DOWN, 1800f,0.1f * (i+1) );
            }
        }
    }

    public void closePopup() {
        // Refused during the entry phase; input is removed before the exit animations start.
        if (!isOpen) {
            isPopup = true;
            isClose = true;

            for (int i = 0; i < arrButtons.size(); i++) {
                inputMultiplexer.removeProcessor( arrButtons.get( i ) );
            }

            animP.setAnim( AnimValue.END, 1800f, 0f );

            for (int i = 0; i < arrButtons.size(); i++) {
                // Exit delays are 0 and 0.1.
                arrButtons.get( i ).setAnim( AnimValue.END, 1800f,0.1f * i );
            }
        }
    }

    public void update(float delta) {
        if (isOpen) {
            timeOpenPopup( delta );
        }

        if (isClose) {
            timeClosePopup( delta );
        }

        animP.update( delta );


        // Only y follows the plate; x stays at 184 from the constructor. The message sits 211
        // above the plate's y and the shadow 4 below that, both read after animP.update so they
        // move with the plate in the same frame.
        textShadow.setPosition( textPopup.getX(), animP.getY()+211-4 );
        textPopup.setPosition( textPopup.getX(), animP.getY()+211 );
    }

    public void present(SpriteBatch batch, float delta) {
        if (isPopup) {
            update( delta );
            gm.beginMaxBg( batch );
            res.texBlackPlate.draw( batch, 0,0,768,1024,1,1,0 );
            res.texPlateHor.draw( batch, animP.getX(), animP.getY() );

            // Shadow first so the white text is drawn over it.
            textShadow.draw( batch , 1f);
            textPopup.draw( batch , 1f);

            for (int i = 0; i < arrButtons.size(); i++) {
                arrButtons.get( i ).present( batch, delta, gm.getCamera() );
            }

            gm.endMaxBg( batch );
        }
    }

    public boolean getState() {
        return isPopup;
    }
}
