/*
 * A drawable game object exposing its position, id and integer size, drawn each frame through
 * present.
 */
package com.jalnoza.zombies.interfaces;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface IGameObject {
	float getX();
	float getY();
	void present(SpriteBatch batch, float deltaTime);
	int getId();
	int getWidth();
	int getHeight();
	
}
