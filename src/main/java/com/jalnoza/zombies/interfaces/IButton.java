/*
 * Contract met by TextSignButton: drawn each frame through present, supplying an InputAdapter for
 * touch events, and accepting animation settings.
 */
package com.jalnoza.zombies.interfaces;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.zombies.tools.AnimValue;

public interface IButton {
	void present(SpriteBatch batch, float deltaTime, Camera camera);
	public InputAdapter getInputAdapter();
	void setAnim(AnimValue animValue, float animSpeed, float pauseTime);
}
