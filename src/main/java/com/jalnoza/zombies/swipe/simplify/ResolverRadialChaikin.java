/*
 * resolve first thins the input into output, then runs the given number of smoothing passes, each
 * writing into tmp and copying the result back into output.
 */
package com.jalnoza.zombies.swipe.simplify;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.jalnoza.zombies.swipe.SwipeResolver;

/**
 * Drops the points that lie within a radial distance of the last kept point, then rounds the
 * corners by Chaikin's corner cutting: each segment gives the points at 1/4 and 3/4 of its length.
 */
public class ResolverRadialChaikin implements SwipeResolver {

	/** Squared distance under which a point is dropped */
	public float tolerance = 35f;
	public int iterations = 2;

	private final Array<Vector2> tmp = new Array<Vector2>(Vector2.class);

	@Override
	public void resolve(Array<Vector2> input, Array<Vector2> output) {
		output.clear();
		// Two or fewer points are copied unchanged, and the smoothing loop also stops once output
		// is down to two points.
		if (input.size <= 2) {
			output.addAll(input);
			return;
		}
		simplify(input, tolerance, output);
		for (int i = 0; i < iterations && output.size > 2; i++) {
			tmp.clear();
			smooth(output, tmp);
			output.clear();
			output.addAll(tmp);
		}
	}

	public static void simplify(Array<Vector2> points, float sqTolerance, Array<Vector2> out) {
		Vector2 prev = points.first();
		out.add(prev);
		// The first and last points are always kept, and each inner point is compared with the
		// last one kept, so a tolerance of 35 drops points closer than about 5.9 units.
		for (int i = 1; i < points.size - 1; i++) {
			if (points.get(i).dst2(prev) > sqTolerance) {
				prev = points.get(i);
				out.add(prev);
			}
		}
		out.add(points.peek());
	}

	public static void smooth(Array<Vector2> input, Array<Vector2> output) {
		output.add(input.first());
		// Each pass turns n points into 2n: 4 points have 3 segments, which give 6 new points plus
		// the two kept ends, 8 in all.
		for (int i = 0; i < input.size - 1; i++) {
			Vector2 p0 = input.get(i);
			Vector2 p1 = input.get(i + 1);
			output.add(new Vector2(0.75f * p0.x + 0.25f * p1.x, 0.75f * p0.y + 0.25f * p1.y));
			output.add(new Vector2(0.25f * p0.x + 0.75f * p1.x, 0.25f * p0.y + 0.75f * p1.y));
		}
		output.add(input.peek());
	}
}
