/*
 * Shows an animated game-over panel with the current and best score plus two buttons, and reports
 * which button ended it. A caller calls openPopup with the scores, then calls present every frame;
 * present runs update only while the panel is visible. The panel goes through three phases on the
 * flags isPopup, isOpen and isClose: a 0.5-second opening, an idle phase, then a 0.5-second
 * closing started by closePopup. Buttons receive input only between openPopup and closePopup, and
 * when closing finishes the chosen button's code goes to the listener's onEvent.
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
import com.jalnoza.zombies.buttons.Button;
import com.jalnoza.zombies.interfaces.IButtonListener;
import com.jalnoza.zombies.interfaces.IPopup;
import com.jalnoza.zombies.tools.AnimMaster;
import com.jalnoza.zombies.tools.AnimValue;
import com.jalnoza.zombies.tools.LabelContor;

import java.util.ArrayList;

public class GameOverPopup
{
    /**
     * True from openPopup until the closing phase ends, so the panel keeps drawing during its exit
     * animation; getState returns it.
     */
    private boolean isPopup = false;
    /**
     * One counter serves both phases, because closePopup is ignored while isOpen is set, so
     * opening and closing never overlap.
     */
    private float countTimer = 0f;
    private final float TIME_NEW = 0.5f;
    private boolean isOpen = false;
    private boolean isClose = false;
    /**
     * Set by the buttons, 1 or 2, and passed to onEvent only after the closing phase finishes.
     */
    private int event = 0;
    /**
     * Vertical stretch of the blood texture under the title; reset to 1 on each open.
     */
    private float scale = 1;

    private GameManager gm;
    private Resources res;

    private InputMultiplexer inputMultiplexer;
    private IPopup listenerPopup;

    private LabelContor labelGO, textScore, lScore, textBestScore, lBScore;
    private int widthLabel;

    private AnimMaster animP, animL;

    private ArrayList<Button> arrButtons;
    private Button button;

    public GameOverPopup(GameManager gm, InputMultiplexer inputMultiplexer, IPopup listenerPopup)
    {
        this.gm = gm;
        res = gm.getResources();
        this.inputMultiplexer = inputMultiplexer;
        this.listenerPopup = listenerPopup;

        Label.LabelStyle labelStyleWhite = new Label.LabelStyle(gm.getFont(0), new Color(1, 1, 1, 1));
        Label.LabelStyle labelScore = new Label.LabelStyle(gm.getFont(0), new Color(1, 0.92f, 0, 1));

        // These constructor positions are replaced every frame in update by positions taken from
        // the animations.
        labelGO = new LabelContor("", labelStyleWhite, 1.15f, new Color(.8f, 0f, 0, 0.9f));
        labelGO.setPosition(384, 630);
        labelGO.setAlignment(Align.center, Align.center);
        labelGO.setFontScale(1.3f);
        labelGO.setText(Language.GAME_OVER);

        textScore = new LabelContor("", labelStyleWhite, 1.12f, new Color(0.24f, 0.38f, 0.04f, 1));
        textScore.setPosition(284, 630);
        textScore.setAlignment(Align.left, Align.center);
        textScore.setFontScale(1f);
        textScore.setText(Language.SCORE_H+":");

        lScore = new LabelContor("", labelScore, 1.12f, new Color(0.24f, 0.38f, 0.04f, 1));
        lScore.setPosition(484, 630);
        lScore.setAlignment(Align.right, Align.center);
        lScore.setFontScale(1.1f);
        lScore.setText("0");

        textBestScore = new LabelContor("", labelStyleWhite, 1.12f, new Color(0.24f, 0.38f, 0.04f, 1));
        textBestScore.setPosition(284, 630);
        textBestScore.setAlignment(Align.left, Align.center);
        textBestScore.setFontScale(1f);
        textBestScore.setText(Language.BEST_SCORE+":");

        lBScore = new LabelContor("", labelScore, 1.12f, new Color(0.24f, 0.38f, 0.04f, 1));
        lBScore.setPosition(484, 630);
        lBScore.setAlignment(Align.right, Align.center);
        lBScore.setFontScale(1.1f);
        lBScore.setText("0");

        // Measured once from the title text and then used both as the title animation's width and
        // as the blood texture's drawn width.
        widthLabel = (int)labelGO.getWidthText();

        // Puts the origin at the top-left corner so the vertical scale from present is applied
        // about that edge.
        res.texBloodGO.setOrigin(0, res.texBloodGO.height);

        // Centres the plate on a 600 by 1024 area and shifts it 84 to the right.
        animP = new AnimMaster(AnimValue.TOP, 1800, 0, (600 - res.texPlateGO.originalWidth)/2+84, (1024 - res.texPlateGO.originalHeight)/2, res.texPlateGO.originalWidth, res.texPlateGO.originalHeight);
        animL = new AnimMaster(AnimValue.LEFT, 1800, 0, 384, 700, widthLabel, Data.FONTS_SIXE[0]);

        arrButtons = new ArrayList<Button>();
        // A release records its code and calls onBtn1 right away; the popup does not close itself,
        // so the caller must call closePopup to reach onEvent.
        button = new Button(res.texRestart[0], res.texRestart[1], SoundMaster.SOUND_CLICK, SoundMaster.SOUND_CLICK, new AnimMaster(AnimValue.DOWN, 1800, 0), 214, 387, -5, -5, 0, 0, new IButtonListener() {
            @Override
            public void onTouthDown() {}
            @Override
            public void onTouthUp() {
                event = 1;
                if (listenerPopup != null)
                    listenerPopup.onBtn1();
            }
            @Override
            public void onTouthMoved() {}
            @Override
            public void offState() {}
        });
        arrButtons.add(button);

        button = new Button(res.texMenu[0], res.texMenu[1], SoundMaster.SOUND_CLICK, SoundMaster.SOUND_CLICK, new AnimMaster(AnimValue.DOWN, 1800, 0.1f), 414, 383, -5, -5, 0, 0, new IButtonListener() {
            @Override
            public void onTouthDown() {}
            @Override
            public void onTouthUp() {
                event = 2;
                if (listenerPopup != null)
                    listenerPopup.onBtn2();
            }
            @Override
            public void onTouthMoved() {}
            @Override
            public void offState() {}
        });
        arrButtons.add(button);
    }

    /**
     * Counts frame time until the next frame would reach TIME_NEW; for example, at 0.016 s per
     * frame the 32nd frame ends the opening instead of adding to 0.496.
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
     * Same counting as the opening, but the end hides the panel and then notifies the listener, so
     * onEvent sees getState already false.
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
                listenerPopup.onEvent(event);
        }
    }

    /**
     * Ignored while visible, so a second call neither duplicates the input processors nor
     * overwrites the scores.
     */
    public void openPopup(int scr, int bScr)
    {
        if (!isPopup)
        {
            isPopup = true;
            isOpen = true;
            scale = 1;
            for (int i = 0; i < arrButtons.size(); i++)
                inputMultiplexer.addProcessor(arrButtons.get(i));
            animP.setAnim(AnimValue.TOP, 1800, 0);
            animL.setAnim(AnimValue.LEFT, 1800, 0);
            // Staggers the button entries at 0.1 and 0.2 seconds, after the plate starts.
            for (int i = 0; i < arrButtons.size(); i++)
                arrButtons.get(i).setAnim(AnimValue.DOWN, 1800, 0.1f * (i+1));
            lScore.setText(""+scr);
            lBScore.setText(""+bScr);
        }
    }

    /**
     * Refused during the opening phase; buttons are removed from input first so no second press
     * can change event while closing.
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
            animL.setAnim(AnimValue.END, 1800, 0);
            for (int i = 0; i < arrButtons.size(); i++)
                arrButtons.get(i).setAnim(AnimValue.END, 1800, 0.1f * i);
        }
    }

    /**
     * Labels follow the plate, with names at x+50 and values at x+470, and the score row 60 units
     * above the best-score row.
     */
    public void update(float delta)
    {
        if (isOpen)
           timeOpenPopup(delta);
        if (isClose)
           timeClosePopup(delta);
        animP.update(delta);
        animL.update(delta);
        labelGO.setPosition(animL.getX(), animL.getY());
        textScore.setPosition(animP.getX()+50, animP.getY()+290);
        lScore.setPosition(animP.getX()+470, animP.getY()+290);
        textBestScore.setPosition(animP.getX()+50, animP.getY()+230);
        lBScore.setPosition(animP.getX()+470, animP.getY()+230);
        // Grows by 0.05 per second and stops before reaching 1.3, about six seconds after opening.
        if (scale + delta*0.05f < 1.3f)
            scale+=delta*0.05f;
    }

    public void present(SpriteBatch batch, float delta)
    {
        if (isPopup)
        {
            update(delta);
            gm.beginMaxBg(batch);

            res.texBlackPlate.draw(batch, 0, 0, 768, 1024, 1, 1, 0);
            res.texPlateGO.draw(batch, animP.getX(), animP.getY());
            textScore.draw(batch, 1);
            lScore.draw(batch, 1);
            textBestScore.draw(batch, 1);
            lBScore.draw(batch, 1);
            // Centres the blood texture under the title and puts its top one scaled font height,
            // font size times 1.3, below the title's y.
            res.texBloodGO.draw(batch, animL.getX() - widthLabel/2, animL.getY() - Data.FONTS_SIXE[0]*1.3f, widthLabel, res.texBloodGO.height, 1, scale, 0);
            labelGO.draw(batch, 1);
            for (int i = 0; i < arrButtons.size(); i++)
                arrButtons.get(i).present(batch, delta, gm.getCamera());

            gm.endMaxBg(batch);
        }
    }

    public boolean getState()
    {
        return isPopup;
    }
}
