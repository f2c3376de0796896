/*
 * Shows an animated message panel with wrapped text and a single OK button. openPopup sets the
 * text and starts a 0.4-second opening, and present must be called each frame to advance and draw
 * it. closePopup starts a 0.4-second exit, after which the panel hides and onEvent receives 0. The
 * button only triggers onBtn1, so the caller decides when to close.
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

public class InfoPopup
{
    private boolean isPopup = false;
    /**
     * Wrap width shared by the text and its shadow so both break lines at the same places.
     */
    private final int WIDTH_TEXT = 400;
    private float countTimer = 0f;
    private final float TIME_NEW = 0.4f;
    private boolean isOpen = false;
    private boolean isClose = false;

    private GameManager gm;
    private Resources res;

    private InputMultiplexer inputMultiplexer;
    private IPopup listenerPopup;

    private AnimMaster animP;
    private Label textPopup;
    private Label textShadow;

    private ArrayList<TextButton> arrButtons;
    private TextButton button;

    public InfoPopup(GameManager gm, InputMultiplexer inputMultiplexer, IPopup listenerPopup)
    {
        this.gm = gm;
        res = gm.getResources();
        this.inputMultiplexer = inputMultiplexer;
        this.listenerPopup = listenerPopup;

        // Centres the plate on a 600 by 1024 area.
        animP = new AnimMaster(AnimValue.TOP, 1900, 0, (600 - res.texPlateHor.originalWidth)/2, (1024 - res.texPlateHor.originalHeight)/2, res.texPlateHor.originalWidth, res.texPlateHor.originalHeight);

        Label.LabelStyle labelStyleWhite = new Label.LabelStyle(gm.getFont(0), new Color(1, 1, 1, 1));
        Label.LabelStyle labeStyleShadow = new Label.LabelStyle(gm.getFont(0), new Color(0, 0, 0, 0.4f));

        textPopup = new Label("", labelStyleWhite);
        textPopup.setPosition(100, 560);
        textPopup.setAlignment(Align.center, Align.center);
        textPopup.setWidth(WIDTH_TEXT);
        textPopup.setWrap(true);
        textPopup.setText("");
        textPopup.setFontScale(0.9f);

        // Shadow copy in translucent black, drawn 4 units below the text to give it depth.
        textShadow = new Label("", labeStyleShadow);
        textShadow.setPosition(100, 556);
        textShadow.setAlignment(Align.center, Align.center);
        textShadow.setWidth(WIDTH_TEXT);
        textShadow.setWrap(true);
        textShadow.setText("");
        textShadow.setFontScale(0.9f);

        arrButtons = new ArrayList<TextButton>();
        // Release calls onBtn1 only; the popup stays open until closePopup is called.
        button = new TextButton(res.texBtn3[0], res.texBtn3[1], Language.OK, gm.getFont(0), 0.9f, -5, -5, false, SoundMaster.SOUND_CLICK, SoundMaster.SOUND_CLICK, new AnimMaster(AnimValue.DOWN, 1900, 0.1f), 190, 390, 0, -10, 0, 0, new IButtonListener() {
            @Override
            public void onTouthDown() {}
            @Override
            public void onTouthUp() {
                if (listenerPopup != null)
                    listenerPopup.onBtn1();
            }
            @Override
            public void onTouthMoved() {}
            @Override
            public void offState() {}
        });
        arrButtons.add(button);
    }

    /**
     * Ends the opening on the first frame whose time would reach 0.4 seconds, which lets
     * closePopup work again.
     */
    public void timeOpenPopup(float delta)
    {
        if (countTimer+delta < TIME_NEW)
            countTimer += delta;
        else
        {
            countTimer = 0;
            isOpen = false;
        }
    }

    /**
     * Hides the panel before notifying the listener; the reported event is always 0 because only
     * one button exists.
     */
    public void timeClosePopup(float delta)
    {
        if (countTimer+delta < TIME_NEW)
            countTimer += delta;
        else
        {
            countTimer = 0;
            isPopup = false;
            isClose = false;
            if (listenerPopup != null)
                listenerPopup.onEvent(0);
        }
    }

    /**
     * Text is replaced only when the panel is hidden; a call while visible is ignored.
     */
    public void openPopup(String text)
    {
        if (!isPopup)
        {
            textPopup.setText(text);
            textShadow.setText(text);
            isPopup = true;
            isOpen = true;
            for (int i = 0; i < arrButtons.size(); i++)
                inputMultiplexer.addProcessor(arrButtons.get(i));
            animP.setAnim(AnimValue.TOP, 1800, 0);
            // With one button the delay is 0, so it enters together with the plate.
            for (int i = 0; i < arrButtons.size(); i++)
                arrButtons.get(i).setAnim(AnimValue.DOWN, 1800, 0.1f * i);
        }
    }

    /**
     * Ignored while opening; removing the button from input first blocks further presses during
     * the exit.
     */
    public void closePopup()
    {
        if (!isOpen)
        {
            isPopup = true;
            isClose = true;
            for (int i = 0; i < arrButtons.size(); i++)
                inputMultiplexer.removeProcessor(arrButtons.get(i));
            animP.setAnim(AnimValue.END, 1800, 0);
            for (int i = 0; i < arrButtons.size(); i++)
                arrButtons.get(i).setAnim(AnimValue.END, 1800, 0.1f * i);
        }
    }

    public void update(float delta)
    {
        if (isOpen)
           timeOpenPopup(delta);
        if (isClose)
           timeClosePopup(delta);
        animP.update(delta);
        // Only the vertical position follows the plate; x stays at the constructor's 100, so the
        // wrapped text does not move sideways with the plate.
        textShadow.setPosition(textPopup.getX(), animP.getY()+211-4);
        textPopup.setPosition(textPopup.getX(), animP.getY()+211);
    }

    public void present(SpriteBatch batch, float delta)
    {
        if (isPopup)
        {
            update(delta);

            // Drawn back to front: dimming layer, plate, shadow, text, then buttons, so the shadow
            // stays behind the text.
            res.texBlackPlate.draw(batch, 0, 0, 600, 1024, 1, 1, 0);
            res.texPlateHor.draw(batch, animP.getX(), animP.getY());
            textShadow.draw(batch, 1);
            textPopup.draw(batch, 1);
            for (int i = 0; i < arrButtons.size(); i++)
                arrButtons.get(i).present(batch, delta, gm.getCamera());
        }
    }

    public boolean getState()
    {
        return isPopup;
    }
}
