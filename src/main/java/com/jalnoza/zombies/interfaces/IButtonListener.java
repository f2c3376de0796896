/*
 * Callbacks TextSignButton sends on press, drag, release inside, and release or drag outside.
 */
package com.jalnoza.zombies.interfaces;

public interface IButtonListener {
	public void onTouthDown();
	public void onTouthMoved();
	public void onTouthUp();
	public void offState();
}
