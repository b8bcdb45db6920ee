package com.welriria.NerdyBird;

import android.content.res.Resources;
import android.graphics.Canvas;

import java.util.Vector;

public class Obstacles {

	private Vector<Obstacle> obstacles;
	private boolean lastIsTree = false;
	int fireBalls = 0; // number of fireballs added in a row; at 5 another obstacle is forced

	
	public Obstacles(){
		obstacles = new Vector<Obstacle>();
	}

	public void addObstacle(Resources res, Float x, Float y, Canvas canvas){
		Float cordY = y;
		double randomNum = Math.random();
		// 65% chance of a fireball unless five came in a row. Otherwise the roll gives 15% rock,
		// 10% tree and 10% book. After five fireballs, any roll above 0.2 gives a rock.
		if(randomNum > 0.35 && fireBalls < 5){
			// A fireball right after a tree is placed 2.4 bird heights lower.
			if(lastIsTree)
				cordY += 2.4f*Play.hightOfBird;
			fireBalls++;
			obstacles.add(new FireBall(res, x, cordY));
			lastIsTree = false;
		}
		else if(randomNum > 0.2){
			obstacles.add(new Rock(res, x, y, canvas));
			lastIsTree = false;
			fireBalls = 0;
		}
		else if(randomNum > 0.1){
			obstacles.add(new Tree(res, x, y, canvas));
			lastIsTree = true;
			fireBalls = 0;
		}else{ //book..
			obstacles.add(new Book(res, x, y));
			lastIsTree = false;
			fireBalls = 0;
		}
	}

	/**decide in what speed it will move on the axis*/
	public void move(float speedx,float speedy){
		synchronized(obstacles){
			for(int i=0; i < obstacles.size(); i++){
				obstacles.elementAt(i).move(speedx, speedy);
			}
		}
	}
	/**draw Obstacles */
	public void drawObstacles(Canvas canvas){
		synchronized(obstacles){
			for(int i=0; i < obstacles.size(); i++){
				// draw returns true once the obstacle is off screen, and it is then dropped.
				if(obstacles.elementAt(i).draw(canvas)){
					obstacles.remove(i--);
				}
			}
		}
	}	
	/**get number of elements */
	public int getElementCount(){
		return obstacles.size();
	}
	/** Clearing the vector*/
	public void clear() { 
		synchronized(obstacles){
			obstacles.clear();
		}
	}
	/**Return True in case the bird crashed into an obstacle and plays the crash sound, in other case return False*/
	public boolean crashed(int hightOfBird, int wightOfBird, float birdX, float birdY) {
		int size = obstacles.size();
		if(size > 0){
			for(int i=0; i < size; i++){
				// Obstacles whose left edge is past the bird's right edge are skipped; a fireball
				// can overtake a slower obstacle, so later ones are still checked.
				if(obstacles.elementAt(i).getX() <= wightOfBird + birdX){
					if(obstacles.elementAt(i).crashed(hightOfBird, wightOfBird, birdX, birdY)){
						Play.crashSound();
						return true;
					}
				}
			}
		}
		return false;
	}	
}
