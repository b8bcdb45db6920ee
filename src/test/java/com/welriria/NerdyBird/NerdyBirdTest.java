package com.welriria.NerdyBird;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each job of the game, from MainActivity as Android launches it, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class NerdyBirdTest {

	private MainActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void launchShowsTheSavedHighScore() {
		assertEquals("High Score : 0", menuText(activity));
		prefs().edit().putInt("HighScore", 1234).commit();
		assertEquals("High Score : 1234", menuText(Robolectric.buildActivity(MainActivity.class).setup().get()));
	}

	private static String menuText(MainActivity activity) {
		return ((TextView) activity.findViewById(R.id.highScoreText)).getText().toString();
	}

	private SharedPreferences prefs() {
		return activity.getPreferences(Context.MODE_PRIVATE);
	}
}
