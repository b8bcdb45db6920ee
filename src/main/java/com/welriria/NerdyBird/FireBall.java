package com.welriria.NerdyBird;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class FireBall extends Obstacle	{

	float vx;
	
	public FireBall() {

	}

	public FireBall(Resources res, float x, float y){
		obstacle = BitmapFactory.decodeResource(res, R.drawable.fireball); 
		X = x;
		Y = y;
		vy = -20;
		gravity = 0.25f;
		obstacleWidth = obstacle.getWidth();
		obstacleHeight = obstacle.getHeight();
		// Horizontal speed factor between 1 and 1.3, so a fireball moves up to 30% faster than the
		// ground.
		vx = (float)(Math.random() * 0.3) + 1;
	}
	
	@Override
	public void move(float speedx, float speedy) {
		X += speedx * vx;
		Y += speedy;
		vy += gravity;
	}
	@Override
	public boolean draw(Canvas canvas) {
		canvas.save();
		// Tilt in degrees follows vy, which starts at -20 and grows by gravity each move, so the
		// first frame is rotated by 20, about the fireball's own middle.
		canvas.rotate(-vy, X + obstacle.getWidth()/2, Y + obstacle.getHeight()/2);
		canvas.drawBitmap(obstacle, X, Y, null);
		canvas.restore();
		return (X > canvas.getWidth() || Y > canvas.getHeight() || X < -obstacle.getWidth() -100 
				|| Y < -obstacle.getHeight() - 100);
	}
	@Override
	public boolean crashed(int hightOfBird, int wightOfBird, float birdX, float birdY) {
		// Circle test between the bird's centre and a point a quarter across and 0.3 down the
		// fireball image.
		float distans = calcDistans( wightOfBird/2.0f + birdX, hightOfBird/2.0f + birdY, X + obstacleWidth/4.0f, Y + (obstacleHeight * 0.3f));
		return distans < (wightOfBird/2 + obstacleHeight *0.3f);
	}
}
