/*
 * A tree obstacle that sits at ground level, scrolls horizontally, reports when it has left the
 * screen, and tests collisions with the bird.
 */
package com.welriria.NerdyBird;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class Tree extends Obstacle {

    public Tree() {}

    public Tree(Resources res, float x, float y, Canvas canvas) {
        obstacle = BitmapFactory.decodeResource(res, R.drawable.tree);
        X = x;
        Y = y;
        // Bottom edge sits a third of Play.groundHeight above the canvas bottom.
        Y = canvas.getHeight() - Play.groundHeight / 3 - obstacle.getHeight();
        vy = 0;
        gravity = 0;
        obstacleWidth = obstacle.getWidth();
        obstacleHeight = obstacle.getHeight();
    }

    @Override
    public void move(float speedx, float speedy) {
        X = X + speedx;
        vy = vy + gravity;
    }

    @Override
    public boolean draw(Canvas canvas) {
        canvas.save();
        canvas.drawBitmap(obstacle, X, Y, null);
        canvas.rotate(-vy, obstacle.getWidth() / 2, obstacle.getHeight() / 2);
        canvas.restore();
        // True once right of or below the canvas, more than its width plus 100 left of zero, or
        // more than twice its height plus 100 above.
        return (X > canvas.getWidth() || Y > canvas.getHeight() || X < -obstacle.getWidth() - 100 || Y < obstacle.getHeight()*(-2)-100);
    }

    @Override
    public String getType() {
        return "tree";
    }

    @Override
    public boolean crashed(int hightOfBird, int wightOfBird, float birdX, float birdY) {
        // Measures from the bird's centre to a point a third of the way down the tree's vertical
        // midline.
        float distans = calcDistans(wightOfBird/2 + birdX, hightOfBird/2 + birdY, X+obstacleWidth/2.0F, Y+obstacleHeight/3.0F);
        // Hit if within half the bird width plus 0.42 of the tree width, or if the bird's box
        // overlaps the tree's band from 30% to 70% of its width.
        return (distans < wightOfBird/2 + obstacleWidth * 0.42F || (X+(obstacleWidth*0.7F)>birdX && wightOfBird+birdX>X+(obstacleWidth*0.3F) &&
                Y+obstacleHeight>birdY && Y<hightOfBird+birdY));
    }
}
