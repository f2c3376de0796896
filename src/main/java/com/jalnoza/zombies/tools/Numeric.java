/*
 * Draws a non-negative integer from ten digit images indexed by value, spacing each by its image
 * width times delta. The number's right edge, left edge or middle sits at the given point. The
 * full setNumber must run before present, which switches on the anchor and needs it set; the
 * one-argument form only changes the number. Digits come from % 10 and / 10, so a negative number
 * draws nothing, and 0 takes its own branch.
 */
package com.jalnoza.zombies.tools;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class Numeric {

    private TextureAtlas.AtlasRegion[] texture;
    private int N = 0,frameIndex;
    private AnchorMode anchor;
    private float delta,posX,posY;

    public enum AnchorMode {
        LEFT,
        RIGHT,
        CENTER
    }

    public Numeric(TextureAtlas.AtlasRegion[] texture) {
        this.texture = texture;
    }

    public void setNumber(int n, float posX, float posY, float delta, AnchorMode anchor) {
        N = n;
        this.posX = posX;
        this.posY = posY;
        this.delta = delta;
        this.anchor = anchor;
    }

    public void setNumber(int n) {
        N = n;
    }

    public void present(SpriteBatch batch) {
        switch (anchor) {
            case LEFT:drawTextLeft(batch, N, posX, posY, delta);break;
            case RIGHT:drawTextRight(batch, N, posX, posY, delta);break;
            case CENTER:drawTextCenter(batch, N, posX, posY, delta);break;
            default:drawTextLeft(batch, N, posX, posY, delta);
        }
    }


    /**
     * posX is where the units digit goes; the digits are drawn right to left from it.
     */
    private void drawTextRight(SpriteBatch batch, int n, float posX, float posY, float delta) {
        float x = posX;
        float y = posY;
        if(n != 0) {
            while (n > 0) {
                frameIndex = n % 10;
                n /= 10;
                batch.draw(texture[frameIndex], x, y);
                // The next, more significant digit ends where this one starts.
                x -= texture[n % 10].getRegionWidth()* delta;
            }
        } else {
            frameIndex = n;
            batch.draw(texture[frameIndex], x, y);
        }
    }

    private void drawTextLeft(SpriteBatch batch, int n, float posX, float posY, float delta) {
        float x = posX;
        float y = posY;
        // Digits are reversed into tempN so they can be read from the most significant. A long
        // holds reversals past the int range, for example 2000000009 reversed.
        long tempN = 0;
        int count_0 = 0;

        if(n != 0) {
            while (n > 0) {
                frameIndex = n%10;
                if(frameIndex == 0)
                    count_0++;
                tempN = tempN*10 + frameIndex;
                n /= 10;
            }

            while(tempN > 0){
                frameIndex = (int)(tempN%10);
                if(frameIndex == 0)
                    count_0--;
                tempN /= 10;

                batch.draw(texture[frameIndex], x, y);
                x += texture[frameIndex].getRegionWidth() * delta;
            }

            // Trailing zeros of n become leading zeros of tempN and vanish, so they are drawn here
            // from the leftover count. For example, 120 gives count_0 1 and tempN 21, and draws 1,
            // 2, then 0.
            while(count_0 > 0){
                frameIndex = 0;
                batch.draw(texture[frameIndex], x, y);
                x += texture[frameIndex].getRegionWidth() * delta;
                count_0--;
            }

        } else {
            frameIndex = n;
            batch.draw(texture[frameIndex], x, y);
        }
    }

    private void drawTextCenter(SpriteBatch batch, int n, float posX, float posY,  float delta) {
        float x,y;
        int nn = n;
        int countN = 0;

        if(nn != 0) {
            while (nn > 0) {
                nn /= 10;
                countN++;
            }
        } else
            countN = 1;

        // Shifts the units digit right by half the digit count minus one, in digit-0 widths. For
        // example, 3 digits of width 20 at delta 1 put the units at posX+10, the tens at posX-10
        // and the hundreds at posX-30, spanning posX-30 to posX+30.
        x = posX + 0.5f * countN * delta * texture[0].getRegionWidth() - 1 * delta * texture[0].getRegionWidth();
        y = posY;
        if(n != 0) {
            while (n > 0) {
                frameIndex = n % 10;
                n /= 10;
                batch.draw(texture[frameIndex], x, y);
                x -= texture[n % 10].getRegionWidth() * delta;
            }
        } else {
            frameIndex = 0;
            batch.draw(texture[frameIndex], x, y);
        }
    }
}
