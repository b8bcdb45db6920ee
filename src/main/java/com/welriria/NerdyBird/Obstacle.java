/*
 * An abstract base for the hazards and pickups that the game moves and tests against the bird. It
 * holds the state that subclasses fill in: bitmap, position, vertical speed, gravity and size.
 * Subclasses supply moving, drawing and hit tests, and calcDistans is a shared helper for those
 * tests.
 */
package com.welriria.NerdyBird;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Base of everything that comes from the right edge: fireballs, rocks, trees and books.
 */
public abstract class Obstacle {

	protected Bitmap obstacle;
	/**
	 * These are read directly by subclasses and, through reflection, by tests; X is also exposed
	 * through getX.
	 */
	protected float X, Y, vy, gravity;
	protected int obstacleWidth, obstacleHeight;

	public abstract void move(float speedx, float speedy);

	/** Draws the obstacle and returns true once it is off screen. */
	public abstract boolean draw(Canvas canvas);

	/** Returns true when the bird touches the obstacle. */
	public abstract boolean crashed(int hightOfBird, int wightOfBird, float birdX, float birdY);

	public float getX() {
		return X;
	}

	public String getType() {
		return "obstacle";
	}

	/** Distance between the points (x1, y1) and (x2, y2). */
	public float calcDistans(float x1, float y1, float x2, float y2) {
		// This is the Euclidean distance; for example, (0, 0) and (3, 4) give sqrt(9 + 16) = 5.
		return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}
}
