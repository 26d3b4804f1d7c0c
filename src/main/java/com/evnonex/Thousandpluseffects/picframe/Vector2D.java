/*
 * Mutable 2D float vector. The static helpers return new vectors for differences, distances, unit
 * length and angles, while add and set change this instance and return it for chaining.
 */
package com.evnonex.Thousandpluseffects.picframe;

public class Vector2D {

	/**
	 * Instance Data
	 */
	private float x;
	private float y;

	/**
	 * Constructors
	 */
	public Vector2D() {
		x = 0;
		y = 0;
	}

	public Vector2D(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Vector2D(Vector2D other) {
		this.x = other.x;
		this.y = other.y;
	}

	/**
	 * Static Util
	 */
	public static Vector2D getNormalized(Vector2D v) {
		float magnitude = v.getLength();

		// A zero vector has no direction, so it normalizes to (0, 0) rather than dividing by zero.
		if (magnitude == 0) {
			return new Vector2D();
		}

		return new Vector2D(v.x / magnitude, v.y / magnitude);
	}

	public static Vector2D subtract(Vector2D v1, Vector2D v2) {
		return new Vector2D(v1.x - v2.x, v1.y - v2.y);
	}

	public static float getDistance(Vector2D v1, Vector2D v2) {
		return subtract(v1, v2).getLength();
	}

	// Returns angle in radians
	public static float getSignedAngleBetween(Vector2D v1, Vector2D v2) {
		Vector2D v1unity = getNormalized(v1);
		Vector2D v2unity = getNormalized(v2);

		// atan2 gives each direction in [-π, π], so the difference spans [-2π, 2π] and is not
		// wrapped; directions of 170° and -170°, for example, give -340° expressed in radians.
		double angleV1 = Math.atan2(v1unity.y, v1unity.x);
		double angleV2 = Math.atan2(v2unity.y, v2unity.x);

		double signedAngle = angleV2 - angleV1;

		return (float) signedAngle;
	}

	/*
	 * Instance Method
	 */
	public Vector2D add(Vector2D v) {
		// Changes this vector in place; the argument is only read.
		this.x += v.getX();
		this.y += v.getY();
		return this;
	}

	public float getLength() {
		return (float) Math.sqrt(x * x + y * y);
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public Vector2D set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Vector2D set(Vector2D v) {
		this.x = v.getX();
		this.y = v.getY();
		return this;
	}

	@Override
	public String toString() {
		return String.format("(%.4f, %.4f)", x, y);
	}
}
