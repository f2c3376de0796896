/*
 * Callbacks from platform code into the game: shutdown, a web image as a Pixmap, ad and Google
 * messages tagged with an id, and plain text messages.
 */
package com.jalnoza.zombies.interfaces;

import com.badlogic.gdx.graphics.Pixmap;

public interface IGlobalResolver {
	public void onDestroy();
	public void setWebImage(Pixmap pixmap);
	public void adsMessage(int id, String message);
	public void googleMessage(int id, String message);
	public void globalMessage(String text);
}
