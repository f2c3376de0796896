/*
 * Draws a frames-per-second readout from Gdx.graphics as a half-transparent red, right-aligned
 * Label at a fixed position, scaled to 0.9.
 */
package com.jalnoza.zombies;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class showFPS {

    private Label textFps;

    public showFPS(BitmapFont fontText, float x, float y) {
        Label.LabelStyle fpsStyle = new Label.LabelStyle(fontText, new Color(1, 0f, 0f, 0.5f));
        textFps = new Label("", fpsStyle);
        textFps.setPosition(x, y);
        textFps.setAlignment(Align.right, Align.center);
        textFps.setFontScale(0.9f, 0.9f);
        textFps.setText("fps : ");
    }

    public int getFPS() {
        return Gdx.graphics.getFramesPerSecond();
    }

    public void draw(SpriteBatch spriteBatch) {
        // The text is rebuilt on each draw, so it shows the rate at the moment it is drawn.
        textFps.setText("fps : " + getFPS());
        textFps.draw(spriteBatch, 1);
    }
}
