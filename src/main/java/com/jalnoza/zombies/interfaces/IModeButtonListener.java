/*
 * Button callbacks like IButtonListener, except that the release also reports a boolean mode
 * state.
 */
package com.jalnoza.zombies.interfaces;

public interface IModeButtonListener {
	public void onTouthDown();
	public void onTouthMoved();
	public void onTouthUp(boolean modeState);
	public void offState();
}
