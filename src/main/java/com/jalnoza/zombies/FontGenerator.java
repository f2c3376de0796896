/*
 * Holds one FreeTypeFontGenerator that can produce several sizes until dispose releases it. Each
 * generateData call sizes its own packer page, rasterises the characters and then scales the line
 * metrics.
 */
package com.jalnoza.zombies;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

/**
 * Rasterises a TrueType font with FreeType into one texture page, so that the whole font is a
 * single region that BitmapFont(data, data.getTextureRegion(), false) can take.
 */
public class FontGenerator {

	private final FreeTypeFontGenerator generator;

	public FontGenerator(FileHandle fontFile) {
		generator = new FreeTypeFontGenerator(fontFile);
	}

	/**
	 * lineSpacing scales the distance between lines: 0.9 sets lines 10% closer than the font's
	 * own line height.
	 */
	public FreeTypeBitmapFontData generateData(int size, float lineSpacing, String characters, boolean flip) {
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = size;
		parameter.characters = characters;
		parameter.flip = flip;
		// The page holds twice the glyphs' worst-case area, so every glyph lands on this one page.
		int page = MathUtils.nextPowerOfTwo((int) Math.sqrt(2.0 * (size + 2) * (size + 2) * characters.length()));
		parameter.packer = new PixmapPacker(page, page, Pixmap.Format.RGBA8888, 1, false);

		FreeTypeBitmapFontData data = new FreeTypeBitmapFontData();
		generator.generateData(parameter, data);
		data.regions = new Array<TextureRegion>();
		// The regions are made from the packer after generation, so they cover every glyph it
		// packed; no mipmaps are used.
		parameter.packer.updateTextureRegions(data.regions, parameter.minFilter, parameter.magFilter, false);
		// Both values are scaled, so the step BitmapFont takes between lines follows lineSpacing
		// whether or not the font is flipped.
		data.lineHeight *= lineSpacing;
		data.down *= lineSpacing;
		return data;
	}

	public void dispose() {
		generator.dispose();
	}

	public static class FreeTypeBitmapFontData extends FreeTypeFontGenerator.FreeTypeBitmapFontData {
		/**
		 * Returns only the first page, which holds the whole font as long as the page sizing above
		 * held.
		 */
		public TextureRegion getTextureRegion() {
			return regions.first();
		}
	}
}
