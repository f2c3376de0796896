/*
 * update turns a path into strip vertices, and draw sends them to an ImmediateModeRenderer20; call
 * update whenever the path changes, and dispose to free the renderer.
 */
package com.jalnoza.zombies.swipe.mesh;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.FloatArray;

/**
 * A triangle strip around a swipe path: two vertices per point, thickness wide in the middle and
 * thin at both ends. It draws with the texture bound at the time, across the strip from u 0 to 1.
 */
public class SwipeTriStrip implements Disposable {

	public float thickness = 20f;
	public Color color = new Color(Color.WHITE);

	// x, y of each vertex: the even ones on one side of the path (u 0), the odd ones on the other (u 1)
	private final FloatArray tristrip = new FloatArray();
	/**
	 * No normals, one colour per vertex and one set of texture coordinates.
	 */
	private final ImmediateModeRenderer20 gl20 = new ImmediateModeRenderer20(false, true, 1);
	private final Vector2 perp = new Vector2();

	public void update(Array<Vector2> path) {
		tristrip.clear();
		// Fewer than two points give no direction, so the strip stays empty and draw returns
		// early.
		if (path.size < 2) {
			return;
		}
		for (int i = 0; i < path.size; i++) {
			Vector2 p = path.get(i);
			// End points use their only neighbour, and inner points use the two around them; if
			// those neighbours coincide, perp stays zero and that point gets no width.
			Vector2 a = path.get(Math.max(i - 1, 0));
			Vector2 b = path.get(Math.min(i + 1, path.size - 1));
			perp.set(b).sub(a).nor().rotate90(1);
			// Half width grows from 0 at the ends to thickness / 2 in the middle.
			float half = thickness / 2f * MathUtils.sin(MathUtils.PI * i / (path.size - 1));
			tristrip.add(p.x + perp.x * half, p.y + perp.y * half);
			tristrip.add(p.x - perp.x * half, p.y - perp.y * half);
		}
	}

	public void draw(Camera camera) {
		if (tristrip.size == 0) {
			return;
		}
		gl20.begin(camera.combined, GL20.GL_TRIANGLE_STRIP);
		for (int i = 0; i < tristrip.size; i += 2) {
			gl20.color(color);
			// i / 2 is the vertex number, so u alternates 0, 1 across the strip.
			gl20.texCoord(i / 2 % 2, 0f);
			gl20.vertex(tristrip.get(i), tristrip.get(i + 1), 0f);
		}
		gl20.end();
	}

	@Override
	public void dispose() {
		gl20.dispose();
	}
}
