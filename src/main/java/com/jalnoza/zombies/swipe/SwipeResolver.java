/*
 * Contract for turning raw swipe points into a simplified output path.
 */
package com.jalnoza.zombies.swipe;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public interface SwipeResolver {

	public void resolve(Array<Vector2> input, Array<Vector2> output);
}
