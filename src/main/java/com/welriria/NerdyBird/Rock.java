/*
 * A ground-level obstacle that scrolls left at the ground speed. It collides by comparing the
 * distance between the bird's centre and its own centre with a radius sum.
 */
package com.welriria.NerdyBird;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class Rock extends Obstacle{
	public Rock() {

	}
	public Rock(Resources res, float x, float y, Canvas canvas){
		obstacle = BitmapFactory.decodeResource(res, R.drawable.rock); 
		X = x;
		Y = y;
		// Ignores the given y and sets the rock so its bottom sits halfway into the ground strip.
		Y = canvas.getHeight() - Play.groundHeight/2 - obstacle.getHeight();
		vy = 0;
		gravity = 0;
		obstacleWidth = obstacle.getWidth();
		obstacleHeight = obstacle.getHeight();
	}
	@Override
	public void move(float speedx, float speedy) {
		X += speedx;
		vy += gravity;
	}
	@Override
	public boolean draw(Canvas canvas) {
		canvas.save();
		canvas.drawBitmap(obstacle, X, Y , null);
		canvas.rotate(-vy, obstacle.getWidth()/2, obstacle.getHeight()/2);
		canvas.restore();
		return (X > canvas.getWidth() || Y > canvas.getHeight() || X < -obstacle.getWidth() -100 
				|| Y < -obstacle.getHeight() - 100);
	}
	@Override
	public boolean crashed(int hightOfBird, int wightOfBird, float birdX, float birdY) {
		// The radius is half the bird's width (integer-halved) plus half the rock's height. With a
		// bird 100 wide and a rock 80 high, a hit needs centres under 90 apart.
		float distans = calcDistans( wightOfBird/2.0f + birdX, hightOfBird/2.0f + birdY, X + obstacleWidth/2.0f, Y + obstacleHeight/2.0f);
		return distans < (wightOfBird/2 + obstacleHeight/2.0f);
	}
}
