/*
 * A collectible book that scrolls left with the other obstacles. On the first overlap with the
 * bird it swaps to a blank image, adds one to Play.books and calls Play.bookTook. It never reports
 * a crash, so the bird flies through it.
 */
package com.welriria.NerdyBird;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class Book extends Obstacle{
	/**
	 * Stays true until the first hit, so each book is counted only once.
	 */
	private boolean showing;
	Resources Res;
	public Book() {
	}
	public Book( Resources res, float x, float y){
		obstacle = BitmapFactory.decodeResource(res, R.drawable.book); 
		Res = res;
		X = x;
		Y = y;
		showing = true;
	}
	@Override
	public void move(float speedx, float speedy) {
		X += speedx;
		Y += speedy;
	}
	@Override
	public boolean draw(Canvas canvas) {
		canvas.drawBitmap(obstacle, X,Y, null);
		return (X > canvas.getWidth() || Y > canvas.getHeight() || X < -obstacle.getWidth() -100 
				|| Y < -obstacle.getHeight() - 100);
	}	
	@Override
	public boolean crashed(int hightOfBird, int wightOfBird, float birdX, float birdY) {
		if(showing){
			// The bird's right side is not tested here, because Obstacles.crashed only calls this
			// once getX() is at most the bird's right edge.
			if(X+obstacle.getWidth() >birdX  && Y+obstacle.getHeight() > birdY && Y < hightOfBird+birdY){
				obstacle = BitmapFactory.decodeResource(Res, R.drawable.none);
				Play.books++;
				showing = false;
				Play.bookTook();
			}
		}
		return false;
	}
}
