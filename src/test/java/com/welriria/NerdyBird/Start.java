/*
 * Builds the activity through its full launch and prints one line that joins the title, the
 * high-score text and the bracketed start-button label with bars; nothing is asserted.
 */
package com.welriria.NerdyBird;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Launches MainActivity as Android would, under Robolectric, the host here, and prints the menu
 * that it shows. The README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Button startButton = activity.findViewById(R.id.btnStartGame);
		// highScoreText is read directly as a field of the activity.
		System.out.println(activity.getTitle() + " | " + activity.highScoreText.getText() + " | [" + startButton.getText() + "]");
	}
}
