/*
 * Draws a label over per-character copies in a second color, each centered on its glyph and scaled
 * by scaleC relative to the label's own font scale. This gives each glyph an enlarged, colored
 * backing. The copies are built in setText(String) from the glyphs' advances and kept aligned by
 * the setPosition override. draw paints the copies first, then the label.
 */
package com.jalnoza.zombies.tools;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class LabelContor extends Label{

	/**
	 * Built only by setText(String), which must run before draw.
	 */
	private Label[] lContor;

	private float size = 0;
	private int labelAlign;

	private float scale = 1;
	private float glyphSize = 0;
	private float scaleC = 1.15f;
	private float deltaX;

	private LabelStyle styleC;
	
	public LabelContor(CharSequence text, LabelStyle labelStyle, float scaleC, Color colorC) {
		super(text, labelStyle);
		this.scaleC = scaleC;
		styleC = new LabelStyle(labelStyle.font, colorC);
	}

	@Override
	public void setAlignment(int alignment, int lineAlignment) {
		// Stored for setText. Call setAlignment and setFontScale before setText, since copies that
		// already exist are not rebuilt.
		super.setAlignment(alignment, lineAlignment);
		labelAlign = alignment;
	}

	@Override
	public void setFontScale(float scale) {
		super.setFontScale(scale);
		this.scale = scale;
	}

	@Override
	public void setPosition(float x, float y) {

		// The copies are moved by the same difference so they keep their layout.
		float dX = x - super.getX();
		float dY = y - super.getY();
		super.setPosition(x, y);
		if(lContor != null){
			for(int i = 0; i < lContor.length; i++){
				lContor[i].setPosition(lContor[i].getX() + dX, lContor[i].getY() + dY);
			}
		}
	}

	public float getWidthText(){
		size = 0;
		for(int i = 0; i < super.getText().length(); i++)
			size += scale * super.getStyle().font.getData().getGlyph(super.getText().charAt(i)).xadvance;
		return size;
	}

	public void setText(String text) {

		super.setText(text);

		// Align values are bit flags. Only exactly left, right or center match, so combined flags
		// fall to the default shift of 0.
		switch (labelAlign) {
		case Align.left:
			deltaX = 0;
			break;
		case Align.right:
			size = 0;
			for(int i = 0; i < super.getText().length(); i++)
				size += scale * super.getStyle().font.getData().getGlyph(super.getText().charAt(i)).xadvance;
			deltaX = -size;
			break;
		case Align.center:
			size = 0;
			for(int i = 0; i < super.getText().length(); i++)
				size += scale * super.getStyle().font.getData().getGlyph(super.getText().charAt(i)).xadvance;
			// For example, advances 10 and 12 at scale 1 give size 22 and deltaX -11, so the
			// copies are centered at x-6 and x+5.
			deltaX = - size / 2;
			break;
		default:
			deltaX = 0;
		}

		size = 0;
		lContor = new Label[text.length()];
		for(int i = 0; i < lContor.length; i++){
			glyphSize = scale * super.getStyle().font.getData().getGlyph(super.getText().charAt(i)).xadvance;
			lContor[i] = new Label("", styleC);
			lContor[i].setPosition(super.getX() + deltaX + size + glyphSize * 0.5f, super.getY());
			lContor[i].setAlignment(Align.center, Align.center);
			lContor[i].setText("" + text.charAt(i));
			lContor[i].setFontScale(scaleC * scale, scaleC * scale);
			size += glyphSize;
		}
	}

	public void draw(SpriteBatch batch, float parentAlpha) {		
		for(int i = 0; i < lContor.length; i++)
			lContor[i].draw(batch, parentAlpha);
		super.draw(batch, parentAlpha);
	}


}
