package com.jalnoza.zombies;

// ------------------------------------------------
// --------------Mathematic function---------------
// ------------------------------------------------
public class Matic {

	/**
	 * Returns D, the foot of the perpendicular dropped from C onto line AB. If A equals B, the
	 * denominator is zero and D is not finite.
	 */
	public static MPoint perpendicular(MPoint A, MPoint B, MPoint C) {

		MPoint D = new MPoint(0, 0);
		// build perpendicular to AB
		MPoint F = new MPoint(0, 0); // 2.point end perpendicular
		F.x = C.x - (B.y - A.y);
		F.y = C.y + (B.x - A.x);

		// search and build perpendicular to h point C
		double k2 = ((C.x - A.x) * (B.y - A.y) - (B.x - A.x) * (C.y - A.y))
				/ ((B.x - A.x) * (F.y - C.y) - (F.x - C.x) * (B.y - A.y));
		D.x = (float) ((F.x - C.x) * k2 + C.x);
		D.y = (float) ((F.y - C.y) * k2 + C.y);

		return D;
	}

	// --------------------------------------------//
	// coordinate point C with the Range(AB) -------//
	public static boolean pointZone(MPoint C, MPoint A, MPoint B) {

		// The box test is inclusive and works whichever corner A or B is.
		return ((C.x >= A.x && C.x <= B.x) || (C.x <= A.x && C.x >= B.x)) && ((C.y >= A.y && C.y <= B.y) || (C.y <= A.y && C.y >= B.y));
	}

	public static float length(MPoint A, MPoint B) {

		return (float) Math.sqrt((A.x - B.x) * (A.x - B.x) + (A.y - B.y) * (A.y - B.y));
	}

	public static float length(float x1, float y1, float x2, float y2) {

		MPoint A = new MPoint(x1, y1);
		MPoint B = new MPoint(x2, y2);
		return length(A, B);
	}

	/**
	 * Rotates around the origin by angle in radians, clockwise in y-up axes. For example, (1,0)
	 * rotated by PI/2 gives (0,-1).
	 */
	public static MPoint rotate(MPoint A, float angle) {

		MPoint D = new MPoint(0, 0);
		// Rotated matrix angle
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);
		D.x = A.x * cos + A.y * sin;
		D.y = -A.x * sin + A.y * cos;

		return D;
	}

	public static MPoint rotate(float x, float y, float angle) {

		MPoint D = new MPoint(x, y);
		return rotate(D, angle);
	}

	// ------------------------------------------------//
	// The function returns true if the segments A1B1 and A2B2 cross
	public static boolean linesCross(
			MPoint A1, MPoint B1,
			MPoint A2, MPoint B2) {

		float zn = (B2.y - A2.y) * (B1.x - A1.x) - (B2.x - A2.x) * (B1.y - A1.y);
		float ch1 = (B2.x - A2.x) * (A1.y - A2.y) - (B2.y - A2.y) * (A1.x - A2.x);
		float ch2 = (B1.x - A1.x) * (A1.y - A2.y) - (B1.y - A1.y) * (A1.x - A2.x);
		// Parallel or collinear segments (zn == 0) never count as crossing. Touching endpoints
		// count, because both bounds are inclusive.
		return zn != 0 && ch1 / zn <= 1 && ch1 / zn >= 0 && ch2 / zn <= 1 && ch2 / zn >= 0;
	}

	// ---------------------------------------------//
	// -------false point out, true point in---------//
	// check whether the point in polygon includes //
	// ---------------------------------------------//
	public static boolean pointInPoly(MPoint[] P, MPoint A) {

		boolean result = false;

		// Number of vertices polygon
		int N_POINT = P.length; // define length array P[n]
		// Even-odd ray casting, where j trails i so the last edge closes the polygon. The
		// half-open y test counts a shared vertex once and skips horizontal edges, so the division
		// never sees zero. An empty array gives false.
		for (int i = 0, j = N_POINT - 1; i < N_POINT; j = i++) {
			if (((P[i].y <= A.y) && (A.y < P[j].y)) || ((P[j].y <= A.y) && (A.y < P[i].y))) {
				if (A.x < (P[j].x - P[i].x) * (A.y - P[i].y) / (P[j].y - P[i].y) + P[i].x) {
					result = !result;
				}
			}
		}
		return result;
	}

	// check whether the point x,y in polygon includes
	public static boolean pointInPoly(MPoint[] P, float x, float y) {

		MPoint A = new MPoint(x, y);
		return pointInPoly(P, A);
	}

	/**
	 * Angle of the vector (x1,y1)->(x2,y2) from the +x axis, in [0, 2PI). A zero-length vector
	 * gives 0. For (0,0)->(0,1), acos gives PI/2, the cross term is -100, so the result is 3PI/2.
	 */
	public static float angleVector(float x1, float y1, float x2, float y2) {

		MVector E1 = new MVector(x1, y1, x2, y2); // vector E1
		MVector E2 = new MVector(x1, y1, 100 + x1, y1); // horizontal vector E2
		float angle;
		if (E1.dx == 0 && E1.dy == 0) {
			angle = 0;
		} else {
			// Angle vector
			angle = (float) (Math.acos((E1.dx * E2.dx + E1.dy * E2.dy)
					/ (Math.sqrt(E1.dx * E1.dx + E1.dy * E1.dy) * Math.sqrt(E2.dx * E2.dx + E2.dy * E2.dy))));
			// angle redefine vector in round (0,...2PI)
			if (E1.dx * E2.dy - E2.dx * E1.dy < 0) {
				angle = (float) (2 * Math.PI - angle);
			}
		}

		return angle;
	}

	/**
	 * Smallest power of two that is at least d, but never less than 2: pow2(5) = 8 and pow2(1) =
	 * 2. d must not exceed 2^30, or the doubling overflows.
	 */
	public static int pow2(int d) {

		int a = 2;
		while (a < d)
			a *= 2;
		return a;
	}

	// Class Point and Vector
	public static class MPoint {
		public float x, y;

		public MPoint(float xM, float yM) {
			x = xM;
			y = yM;
		}

		public void setPoint(float xM, float yM) {
			x = xM;
			y = yM;
		}
	}

	public static class MVector {
		public float dx, dy;

		public MVector(float xM1, float yM1, float xM2, float yM2) {
			dx = xM2 - xM1;
			dy = yM2 - yM1;
		}
	}

}
