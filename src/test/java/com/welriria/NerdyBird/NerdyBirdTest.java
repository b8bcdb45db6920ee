/*
 * Drives MainActivity and its Play view as a user would, advancing the game one frame per draw and
 * reading private and static game fields by reflection. setUp clears the shared static state and
 * records every MediaPlayer created, so playing() can later check which sound was started. step()
 * is the base of every helper: frame() turns one step into text, while stepAlone and crashedGame
 * use it to reach a settled or crashed state. num, field, set and declared reach fields on an
 * instance, or on Play's statics when the owner is null.
 */
package com.welriria.NerdyBird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * What the player does in the game, from MainActivity as Android launches it, then the rules it
 * rests on. The screen is 1080×1920 (robolectric.properties), so Play is 1080×1752 below the
 * action bar.
 */
@RunWith(RobolectricTestRunner.class)
public class NerdyBirdTest {

	/**
	 * Reassigned whenever a test relaunches; prefs() and playing() always use the current
	 * instance.
	 */
	private MainActivity activity;
	/**
	 * It is never cleared within a test, so playing() sees every player created since setUp,
	 * including those from earlier launches.
	 */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void setUp() {
		// Robolectric decodes no audio: each sound is a 10 s clip, and every player is kept.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// The game's state is static and outlives a test: clear it without storing a high score.
		MainActivity.highScore = Integer.MAX_VALUE;
		Play.reset();
		MainActivity.gameStarted = false;
		// The launch comes after the reset, so the new activity starts from the cleared static
		// state.
		activity = launch();
	}

	@Test
	public void launchShowsTheSavedHighScore() {
		// An empty store gives 0, and the second launch reads the value committed just before it.
		assertEquals("High Score : 0", menuText(activity));
		prefs().edit().putInt("HighScore", 1234).commit();
		assertEquals("High Score : 1234", menuText(launch()));
	}

	@Test
	public void startGamePlaysTheStartSoundAndShowsPlay() {
		Play play = startGame();
		assertTrue(playing(R.raw.bird));
		assertNull(activity.findViewById(R.id.highScoreText));
		// Play fills the content view's full width, and the menu's text view is no longer in the
		// hierarchy.
		assertEquals(1080, play.getWidth());
	}

	@Test
	public void birdJumpsWhileTouchedFallsBouncesAndRestsBelowTheTop() {
		Play play = startGame();
		boolean bounced = false;
		// Over 150 single steps the bird falls, bounces and settles; vy is sampled after every
		// step so that a single upward step is not missed.
		for (int i = 0; i < 150; i++) {
			step(play, 1);
			bounced |= num(play, "vy") < 0;
		}
		float rest = num(play, "y");
		// Ten more steps must leave y unchanged, which proves the bird is at rest and not
		// mid-bounce.
		step(play, 10);
		assertTrue(bounced);
		assertEquals(rest, num(play, "y"), 0);
		// at rest in the ground band, the bottom 200 px
		assertTrue(rest + Play.hightOfBird > 1752 - Play.groundHeight && rest + Play.hightOfBird < 1752);

		touch(play, MotionEvent.ACTION_DOWN);
		float jump = num(play, "vy");
		step(play, 3);
		assertTrue(jump < 0);
		// While the screen is held, y moves by exactly vy each step; a hypothetical jump of -10
		// would put the bird 30 px higher after three steps.
		assertEquals(rest + 3 * jump, num(play, "y"), 0.01);
		assertEquals(jump, num(play, "vy"), 0); // no gravity while held
		step(play, 100);
		float top = num(play, "y");
		step(play, 5);
		// After 100 held steps, top <= 0 shows the bird reached the top edge, and top > jump
		// limits the overshoot to less than one step; the next five steps must not move it.
		assertTrue(top <= 0 && top > jump);
		assertEquals(top, num(play, "y"), 0);

		touch(play, MotionEvent.ACTION_UP);
		step(play, 1);
		// Releasing brings gravity back, so one step leaves vy greater, that is less negative,
		// than the held jump speed.
		assertTrue(num(play, "vy") > jump);
	}

	@Test
	public void runningGameScrollsScoresSpawnsMovesDropsAndSpeedsUp() {
		Play play = startGame();
		Obstacles obstacles = field(play, "obstacles");
		// frame() already steps once, so the ground has scrolled one 6 px step to -6 and the first
		// obstacle has been spawned just inside the right edge.
		String frame = frame(play);
		assertTrue(frame.contains("drawable/grassregular at (0,1552)"));
		assertTrue(frame.contains("score: 0 speed: 0"));
		assertEquals(-6, num(play, "groundCordunation"), 0.01);
		Obstacle first = list(obstacles).get(0);
		float spawnedAt = first.getX();
		assertTrue(spawnedAt < 1080 && spawnedAt > 1070);

		step(play, 79); // nothing reaches the bird this soon
		// There are 1 + 79 = 80 frames at 0.5 points each, which gives 40.
		assertEquals(40, num(null, "score"), 0);
		assertTrue(frame(play).contains("score: 40 speed: 0\n0\n0")); // then the book count
		// At least 79 × 6 = 474 px left of where it was after the first frame.
		assertTrue(first.getX() <= spawnedAt - 79 * 6); // 6 px a step, fireballs up to 30% more
		list(obstacles).add(new Rock(play.getResources(), 1080, 0, canvas(play)));
		obstacles.move(-2000, 0); // both leave the screen and are dropped in one frame
		step(play, 1);
		// Both obstacles are gone after a single step, not one per frame.
		assertEquals(0, obstacles.getElementCount());

		// Obstacles are cleared every step so nothing can crash the bird; after these frames the
		// ground speed has risen from 6 to 7 and the displayed speed level to 1.
		stepAlone(play, 280);
		assertEquals(7, num(null, "groundSpeed"), 0);
		assertTrue(frame(play).contains("speed: 1"));
	}

	@Test
	public void crashShowsGameOverPlaysTheFallAndStoresTheHighScore() {
		Play play = crashedGame();
		int score = (int) num(null, "score");
		assertTrue(playing(R.raw.fall));
		String frame = frame(play);
		assertTrue(frame.contains("drawable/backgroundfail"));
		assertTrue(frame.contains("drawable/gameoverbook"));
		assertTrue(frame.contains("drawable/touchtoplayagain"));
		assertTrue(frame.contains("High score: " + score));
		// The score is already saved at the crash frame, while the activity is still open.
		assertEquals(score, prefs().getInt("HighScore", 0));
		step(play, 10);
		assertEquals(score, (int) num(null, "score")); // the score stops with the game
	}

	@Test
	public void bookAddsToScoreAndCountOnce() {
		Play play = startGame();
		// One step first, so x and y hold the bird's current position for placing the book on it.
		step(play, 1);
		Book book = new Book(play.getResources(), num(play, "x"), num(play, "y"));
		list(field(play, "obstacles")).add(0, book);
		step(play, 1);
		assertEquals(1, Play.books);
		// The first frame gives 0.5, and the frame that takes the book gives 0.5 + 250, so the
		// total is 251.
		assertEquals(251, num(null, "score"), 0);
		assertFalse((Boolean) field(null, "crash"));
		assertTrue(playing(R.raw.booktook));
		assertTrue(frame(play).contains("drawable/none")); // what a taken book shows
		// frame() steps again, but books stays at 1 and only that frame's 0.5 is added, so a taken
		// book is not counted twice.
		assertEquals(1, Play.books);
		assertEquals(251.5, num(null, "score"), 0);
	}

	@Test
	public void secondTouchAfterACrashStartsOverKeepingTheHighScore() {
		Play play = crashedGame();
		int score = (int) num(null, "score");
		touch(play, MotionEvent.ACTION_DOWN);
		touch(play, MotionEvent.ACTION_UP);
		assertTrue((Boolean) field(null, "crash")); // the first touch only jumps
		// The second down restarts the game: crash is cleared, obstacles are emptied and the score
		// returns to 0, while the saved high score is kept.
		touch(play, MotionEvent.ACTION_DOWN);
		assertFalse((Boolean) field(null, "crash"));
		assertEquals(0, ((Obstacles) field(play, "obstacles")).getElementCount());
		assertEquals(0, num(null, "score"), 0);
		assertEquals(score, prefs().getInt("HighScore", 0));
		String frame = frame(play);
		assertTrue(frame.contains("drawable/gamebackround") && !frame.contains("drawable/backgroundfail"));
		// The score is 0.5 because frame() drew one step of the new game.
		assertEquals(0.5, num(null, "score"), 0);
	}

	@Test
	public void backInAGameShowsTheNewHighScoreAndBackOnTheMenuLeaves() {
		Play play = startGame();
		// Twenty frames at 0.5 give 10; the menu shows that score, and a fresh launch reads it
		// back from storage.
		step(play, 20);
		back();
		assertEquals("High Score : 10", menuText(activity));
		assertEquals("High Score : 10", menuText(launch()));
		assertFalse(activity.isFinishing());
		back();
		// The first back only leaves the game, and only a back on the menu finishes the activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lowerScoreKeepsTheHighScore() {
		prefs().edit().putInt("HighScore", 1000).commit();
		activity = launch();
		Play play = crashedGame();
		// crashedGame runs about 151 frames, worth at most 75.5 points, so 1000 stays both shown
		// and stored.
		assertTrue(frame(play).contains("High score: 1000"));
		assertEquals(1000, prefs().getInt("HighScore", 0));
	}

	@Test
	public void eachHazardHitsTheBirdOnlyWhenItTouches() {
		Resources res = activity.getResources();
		Canvas canvas = new Canvas();
		// Rock and Tree receive the canvas, here given Play's height.
		shadowOf(canvas).setHeight(1752);
		Obstacle[] hazards = {new FireBall(res, 500, 800), new Rock(res, 500, 0, canvas), new Tree(res, 500, 0, canvas)};
		for (Obstacle hazard : hazards) {
			// Each hazard at x 500 must hit a 128×128 bird at the same x and its own Y, and miss
			// the same bird 300 px to the left; getType labels any failure.
			assertTrue(hazard.getType(), hazard.crashed(128, 128, 500, hazard.Y));
			assertFalse(hazard.getType(), hazard.crashed(128, 128, 200, hazard.Y));
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy canvas ignores rotation
	public void fireBallIsDrawnWhereItHits() {
		// A real ARGB bitmap of Play's size, so that the rasterised pixels can be read back.
		Bitmap frame = Bitmap.createBitmap(1080, 1752, Bitmap.Config.ARGB_8888);
		new FireBall(activity.getResources(), 900, 100).draw(new Canvas(frame)); // tilted by 20 degrees
		assertEquals(0xFFFF3D00, frame.getPixel(950, 150)); // its middle, in its colour
	}

	/** Launches MainActivity as Android does, through create, start and resume. */
	private static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private Play startGame() {
		// Idling the main looper lets any work posted by the click run before the content view's
		// first child is read as the Play view.
		activity.findViewById(R.id.btnStartGame).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (Play) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Draws n frames, each 16 ms after the one before, so that the game steps once in each, and
	 * returns the canvas that recorded them.
	 */
	private static ShadowCanvas step(Play play, int n) {
		Canvas canvas = canvas(play);
		for (int i = 0; i < n; i++) {
			set(play, "beginTime", 0L);
			// The same canvas is reused, so its shadow records all n frames.
			play.draw(canvas);
		}
		return shadowOf(canvas);
	}

	/** Lets the bird come to rest on the ground, then runs it into a rock. */
	private Play crashedGame() {
		Play play = startGame();
		// These 150 cleared steps match the settling time in the jump test, leaving the bird at
		// rest on the ground.
		stepAlone(play, 150);
		// the nearest obstacle comes first, as spawned ones do
		list(field(play, "obstacles")).add(0, new Rock(play.getResources(), num(play, "x"), 0, canvas(play)));
		step(play, 1);
		return play;
	}

	private void back() {
		// Both down and up are sent, as a real key press does.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Steps n times with each obstacle cleared before it can reach the bird. */
	private static void stepAlone(Play play, int n) {
		for (int i = 0; i < n; i++) {
			((Obstacles) field(play, "obstacles")).clear();
			step(play, 1);
		}
	}

	/** Steps once and returns what the frame drew: bitmaps and where, then the texts. */
	private static String frame(Play play) {
		ShadowCanvas drawn = step(play, 1);
		// The description lists drawn bitmaps with their positions; text draws are recorded
		// separately and appended one per line, which gives strings such as "score: 40 speed:
		// 0\n0\n0".
		StringBuilder frame = new StringBuilder(drawn.getDescription());
		for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
			frame.append('\n').append(drawn.getDrawnTextEvent(i).text);
		}
		return frame.toString();
	}

	/** A canvas of the view's size, recording what is drawn on it. */
	private static Canvas canvas(Play play) {
		// A new canvas on each call, so its shadow holds only what has been drawn on it since.
		Canvas canvas = new Canvas();
		shadowOf(canvas).setWidth(play.getWidth());
		shadowOf(canvas).setHeight(play.getHeight());
		return canvas;
	}

	private static void touch(Play play, int action) {
		// Down or up at (500, 500), inside the view.
		play.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 500, 500, 0));
	}

	private boolean playing(int sound) {
		for (MediaPlayer player : players) {
			ShadowMediaPlayer shadow = shadowOf(player);
			// Matched by the raw resource URI built from the package and id, and the player must
			// be in STARTED, so a player that was created but not started, or was stopped, does
			// not count.
			if (shadow.getDataSource().equals(DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + sound))
					&& shadow.getState() == ShadowMediaPlayer.State.STARTED) {
				return true;
			}
		}
		return false;
	}

	private static String menuText(MainActivity activity) {
		return ((TextView) activity.findViewById(R.id.highScoreText)).getText().toString();
	}

	private SharedPreferences prefs() {
		// Activity preferences read through the current instance; the launch test shows that later
		// launches see the same store.
		return activity.getPreferences(Context.MODE_PRIVATE);
	}

	private static Vector<Obstacle> list(Obstacles obstacles) {
		// Obstacles keeps its items in a field that is also named obstacles.
		return field(obstacles, "obstacles");
	}

	/** A number field of play, or of Play's static state when play is null. */
	private static float num(Play play, String name) {
		return ((Number) field(play, name)).floatValue();
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object owner, String name) {
		try {
			return (T) declared(owner, name).get(owner);
		} catch (ReflectiveOperationException e) {
			// Reflection failures become AssertionError, so a renamed or missing field fails the
			// test without a checked exception in every caller.
			throw new AssertionError(e);
		}
	}

	private static void set(Object owner, String name, Object value) {
		try {
			declared(owner, name).set(owner, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static Field declared(Object owner, String name) throws NoSuchFieldException {
		// With a null owner, the field is looked up on Play and read statically, which works only
		// for static fields; getDeclaredField finds only fields declared on that exact class, not
		// inherited ones.
		Field field = (owner == null ? Play.class : owner.getClass()).getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
