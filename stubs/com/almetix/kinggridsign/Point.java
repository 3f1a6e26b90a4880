/*
 * Stand-in for com.almetix.kinggridsign.Point of the closed vendor handwriting engine (not
 * published). One recorded pen point of an AlmeTixView stroke: position,
 * pen radius, colour and stroke state. Only the members the project's code reads are here.
 */
package com.almetix.kinggridsign;

public class Point {

	/** First point of a stroke. */
	public static final int STATE_DOWN = 0;
	/** A point inside a stroke. */
	public static final int STATE_MOVE = 1;
	/** First point of a stroke written with a stylus. */
	public static final int STATE_PEN_DOWN = 5;
	/** Last point of a stroke (pen lifted). */
	public static final int STATE_UP = -1;

	private final float x;
	private final float y;
	private final float radius;
	private final int color;
	private final int state;

	public Point(float x, float y, float radius, int color, int state) {
		this.x = x;
		this.y = y;
		this.radius = radius;
		this.color = color;
		this.state = state;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getRadius() {
		return radius;
	}

	public int getColor() {
		return color;
	}

	public int getState() {
		return state;
	}
}
