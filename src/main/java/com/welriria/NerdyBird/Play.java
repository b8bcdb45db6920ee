/*
 * A custom View that runs the game loop. Each onDraw paints the background, ground, bird and
 * obstacles, and tests for collisions. At most once per 16 ms it also advances the timer, score,
 * spawning, obstacle movement, ground scroll and bird physics, then schedules the next frame.
 * Holding a touch sets an upward velocity and turns gravity off, and releasing it restores
 * gravity. The static crash, score, timer, books and groundSpeed fields are shared with reset,
 * bookTook, crashSound and Obstacles.
 */
package com.welriria.NerdyBird;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class Play extends View {

	private Bitmap mBird, ground, gameBackround, gameBackroundFail, touchtoplayagain,
		smallBook, gameoverbook;
	/**
	 * rifresher is the delay in ms passed to postInvalidateDelayed. It is 5 during play and 1000
	 * once a crashed bird has come to rest.
	 */
	private int wightOfBird ,canvasHeight, obstacleTime, rifresher, groundWidth;
	private long beginTime;
	private static Context mContext;
	public static float groundHeight;
	private Paint paintText, strokePaint;
	public Paint paint;
	private float acceleration = 2.0f, screanWidth, screanHigh, normalAcceleration = 2.0f,
		 groundCordunation = 0;
	public static int hightOfBird;
	/**
	 * x and y are the bird's top-left corner; vy is its velocity per tick and also its tilt in
	 * degrees.
	 */
	private float x = 50, y,  vy = 0;
	float extraObstacleTime = 100;
	private static boolean crash = false; // true if the bird crash, sign to stop the canvas screen
	private Obstacles obstacles;
	private static MediaPlayer mpBookSound, mpBirdFall;
	
	/**
	 * Zero means "not yet set": onDraw then seeds it from the screen width.
	 */
	private static float groundSpeed=0;
	private static float timer=0;
	public static int books = 0;
	private static float score=0;
	private float startGroundSpeed = 0;
	/**
	 * Screen sizes are only read in the first onDraw, where the canvas is known.
	 */
	private boolean needToInit = true;
	/**
	 * Toggled every tick, so a spawn attempt happens on every other tick.
	 */
	private boolean addObstacle = false;
	
	public Play(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public Play(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public Play(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		needToInit = true;
		rifresher = 5;
		obstacles = new Obstacles();
		obstacleTime = 0;
		acceleration = 2;
 
		initMediaPlayer();
		initImages();

		beginTime = System.currentTimeMillis();
		wightOfBird = mBird.getWidth();
		// Static, because Obstacles reads it to lower a fireball placed after a tree.
		hightOfBird = mBird.getHeight();
		groundHeight = ground.getHeight();
		groundWidth = ground.getWidth();
		x = 70;
		extraObstacleTime = 350;
		
		initPaints();
		
		// Before layout getWidth() is 0, so this leaves groundSpeed at 0 and the first onDraw
		// replaces it.
		groundSpeed = getWidth()/100f;

		onTouch = new OnTouchListener() {

			private int touchesAfterCrash;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					acceleration = 0;
					// The upward push scales with view height: a 1080-pixel view gets -25 per
					// tick, a 2160-pixel view gets -50.
					vy = -25 * getHeight() / 1080f;
					// after a crash, the second touch restarts the game
					if (crash == true) {
						// The count lives in the listener, so it carries over between touches.
						touchesAfterCrash++;
						// The first touch after a crash only flaps; the second one restarts.
						if (touchesAfterCrash == 2) {
							touchesAfterCrash = 0;
							obstacles.clear();
							reset();
						}
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL ) {
					acceleration = normalAcceleration;
				}
				return true;
			}

		};
		setOnTouchListener(onTouch);
	}

	/**
	 * Saves the score as a possible high score before clearing it. Setting groundSpeed to 0 makes
	 * the next onDraw reseed it.
	 */
	public static void reset() {
		groundSpeed = 0;
		MainActivity.updateScore((int)score);
		score = 0;
		timer = 0;
		books = 0;

		crash = false;
	}

	private void initMediaPlayer() {
		
		// The players are static, so those of the previous game are released before they are
		// replaced.
		if (mpBookSound != null)
			mpBookSound.release();
		if (mpBirdFall != null)
			mpBirdFall.release();
		mpBookSound = MediaPlayer.create(mContext,  R.raw.booktook);
		mpBirdFall = MediaPlayer.create(mContext,  BuildConfig.DEBUG ? R.raw.fall2 : R.raw.fall);
	}

	private void initImages() {
		mBird = BitmapFactory.decodeResource(getResources(), R.drawable.birdold);
		ground = BitmapFactory.decodeResource(getResources(), R.drawable.grassregular);
		smallBook = BitmapFactory.decodeResource(getResources(), R.drawable.smallbook);
		gameoverbook = BitmapFactory.decodeResource(getResources(), R.drawable.gameoverbook);
		gameBackround = BitmapFactory.decodeResource(getResources(), R.drawable.gamebackround);
		gameBackroundFail = BitmapFactory.decodeResource(getResources(), R.drawable.backgroundfail);
		touchtoplayagain =  BitmapFactory.decodeResource(getResources(), R.drawable.touchtoplayagain);
	}
	
	private void initPaints() {
		
		strokePaint = new Paint();
		strokePaint.setARGB(255, 99, 255, 0);
		strokePaint.setTextAlign(Paint.Align.CENTER);
		strokePaint.setTextSize(mBird.getHeight() / 2.5f);
		strokePaint.setTypeface(Typeface.DEFAULT_BOLD);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setAntiAlias(true);
		strokePaint.setStrokeWidth(2.48f);
		paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintText.setColor(0xAF123498);
		paintText.setTextSize(mBird.getHeight() / 2.5f);
		paintText.setStyle(Paint.Style.FILL);
		paintText.setTextAlign(Paint.Align.CENTER);
		paintText.setTypeface(Typeface.DEFAULT_BOLD);
		paintText.setShadowLayer(10, 10, 10, 0xff000000);
		paint = new Paint();
		paint.setColor(0x70000000);
	}
	
	
	
	private OnTouchListener onTouch;

	/**
	 * Acts only before crash is set, so the sound plays once per crash even though collisions are
	 * tested every frame. The player is replaced with a fresh one rather than restarted after
	 * stop.
	 */
	public static void crashSound() {
		if (crash == false) {
			mpBirdFall.stop();
			mpBirdFall.release();
			mpBirdFall= MediaPlayer.create(mContext,  R.raw.fall);
			mpBirdFall.start();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (needToInit) {
			needToInit = false;
			screanHigh = getHeight();
			screanWidth = getWidth();
			x = canvas.getWidth() * 0.25f;
			canvasHeight = canvas.getHeight();
			// Gravity scales with canvas height: 2484 pixels gives 6 per tick, 1242 gives 3.
			normalAcceleration = (float) (canvasHeight * 6.0 / 2484.0);
			Log.e("banana", " " + canvasHeight + " :  " +screanHigh +" : "+normalAcceleration);
		}
		drawBackRound(canvas);

		if (groundSpeed == 0) {
			// Base scroll speed: a 1800-wide screen moves 10 pixels per tick.
			startGroundSpeed = screanWidth / 180;
			groundSpeed = startGroundSpeed;
		}
		drawGound(canvas);
		drawBird(canvas);
		drawObstacles(canvas);
		canvas.drawBitmap(smallBook, smallBook.getWidth(), smallBook.getHeight(), null);
		
		// Game state advances at most once every 16 ms, however often frames are drawn.
		if ((System.currentTimeMillis() - beginTime) >= 16) { 
			beginTime = System.currentTimeMillis();
			setObstacleTime();
			
			// Detects the timer crossing a multiple of 91: going from 90.5 to 91 gives 1 > 0, so
			// the ground speeds up by one.
			if ((int)(timer/91) > (int)((timer-0.5)/91)) {
				groundSpeed += 1;
			}

			if (crash == false) {
				timer +=0.5;
				score +=0.5;
				rifresher = 5;
				addObstacle = !addObstacle;
				if (addObstacle)
					addObstacle(canvas);
				obstacles.move(-groundSpeed, 0);
			} else {
				// Called on every tick while crashed; updateScore writes only when the score beats
				// the stored high score.
				MainActivity.updateScore((int) score);
				timer = 0;
			}
			moveGround(canvas);
			phisics();
		}
		// for game over frame
		if (crash == true) {
			canvas.drawBitmap(gameoverbook, canvas.getWidth() / 2 - gameoverbook.getWidth() / 2, canvasHeight / 2 - gameoverbook.getHeight() / 2, null);
			canvas.drawBitmap(touchtoplayagain, canvas.getWidth() - touchtoplayagain.getWidth(), canvasHeight - touchtoplayagain.getHeight(), null);
			canvas.drawText("High score: "+MainActivity.highScore, getWidth() / 2, 200, paintText);
			canvas.drawText("High score: "+MainActivity.highScore, getWidth() / 2, 200, strokePaint);
		}
		drawText(canvas);
		// Schedules the next frame with the current delay.
		postInvalidateDelayed(rifresher);
		
	}

	private void drawText(Canvas canvas) {
		// The speed shown is the gain over the start speed, scaled to a 1794-wide screen: on an
		// 897-wide screen, +1 groundSpeed shows as 2.
		canvas.drawText("score: " + (int) score + " speed: " + (int) Math.max(0, (groundSpeed - startGroundSpeed) * 1794 / screanWidth), getWidth() / 2, 100, paintText);
		canvas.drawText("score: " + (int) score + " speed: " + (int) Math.max(0, (groundSpeed - startGroundSpeed) * 1794 / screanWidth), getWidth() / 2, 100, strokePaint);

		canvas.drawText("" + books, smallBook.getWidth() * 2.5f, smallBook.getHeight() * 2, paintText);
		canvas.drawText("" + books, smallBook.getWidth() * 2.5f, smallBook.getHeight() * 2, strokePaint);
	}
	
	private void setObstacleTime() {
		// A higher timer means a smaller modulus, so the extra spawn in addObstacle comes more
		// often.
		if (timer > 900) {
			extraObstacleTime = 150;
		} else if (timer > 500) {
			extraObstacleTime = 250;
		} else {
			extraObstacleTime = 400;
		}
	}

	private void drawObstacles(Canvas canvas) {
		obstacles.drawObstacles(canvas);
		if (obstacles.crashed(hightOfBird, wightOfBird, x, y)) { // if collision
			crash = true;
		}
	}

	private void addObstacle(Canvas canvas) {
		if (!crash) {
			// Cycle length is max(9, 45 - timer/80): 45 at the start and 9 from timer 2880 on.
			// Because this runs every other tick, an early game spawns once per 90 ticks.
			obstacleTime = (int) ((obstacleTime + 1) % Math.max(9f, 45 - (timer/80)));
			
				// The timer only holds multiples of 0.5, so the exact test works: with 400 it
				// fires at 400.5. The timer++ then moves it to 401.5, so the same slot cannot fire
				// again on the next tick.
				if (obstacleTime == 0 || timer % extraObstacleTime == .5) {
					timer++;
					// The top edge is drawn from the range -groundHeight to height -
					// 2·groundHeight; Rock and Tree pick their own height.
					obstacles.addObstacle(getResources(), (float)getWidth(), (float)(Math.random() * (getHeight() - groundHeight)) - groundHeight, canvas);} 
		}
	}
	
	public static void bookTook(){
		mpBookSound.stop();
		mpBookSound.release();
		mpBookSound= MediaPlayer.create(mContext,  R.raw.booktook);
		mpBookSound.start();
		// Each book adds 250 to the score.
		score +=250;
	}

	private void phisics() {
		// Bounces when the bird is falling and this step would reach the ground line. A fall of 20
		// becomes -10; at 10 or less the bird stops and gravity goes off, and after a crash frames
		// slow to once a second.
		if ((y >= getHeight() - wightOfBird - vy - groundHeight / 3f) && vy >= 0) {
			if (vy <= 10) {
				vy = 0;
				acceleration = 0;
				if (crash == true) {
					rifresher = 1000;
				}
			}
			vy *= -0.5f;
		} else {
			vy += acceleration;
		}
		// At the top edge the upward step is skipped but vy is kept, so gravity pulls the bird
		// back down.
		if (y <= 0 && vy < 0) {
		} else {
			y += vy;
		}
	}
	
	private void drawBird(Canvas canvas) {
		   canvas.save();
		    canvas.translate(x, y);
		    canvas.rotate(vy, hightOfBird/2, wightOfBird/2);

		    // The cap applies after this frame's tilt and also limits falling speed in phisics.
		    if (vy > 90) {
		    	vy = 90;
		    }
		    canvas.drawBitmap(mBird, 0, 0, null);
		    canvas.restore();
		}

	private void moveGround(Canvas canvas) {
		if (!crash) 
			groundCordunation = (groundCordunation - groundSpeed) % (groundWidth / 4);
	}

	private void drawGound(Canvas canvas) {
		canvas.drawBitmap(ground, groundCordunation, canvasHeight - groundHeight, paint);
	}

	private void drawBackRound(Canvas canvas) {
		if (!crash) {
			canvas.drawBitmap(gameBackround, 0, 0, null);
		} else {
			canvas.drawBitmap(gameBackroundFail, 0, 0, null);
		}
	}
	
}
