/*
 * A single callback invoked when an animation has finished.
 */
package com.jalnoza.zombies.interfaces;

public interface IAnimationEndListener {
	public void OnEndAnimation();
}
