package com.welriria.NerdyBird;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

public class MainActivity extends Activity {

	private View mView;
	public static boolean gameStarted = false; // flag to know the user in in main activity or in the middle of a game 
	public static int highScore = 0; // local static integer to save the highest score
	private static final String KEY_HIGH_SCORE ="HighScore"; // key to load high score from shared preferences
	private static SharedPreferences mPrefs;  // shared preferences
	public TextView highScoreText; // text view to show high sore
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
			
		mPrefs = getPreferences(MODE_PRIVATE); // initializing the shared preferences 
		highScore = mPrefs.getInt(KEY_HIGH_SCORE, 0); // loading the high score, 0 if none was saved

		highScoreText = findViewById(R.id.highScoreText); // getting view from xml 
		highScoreText.setText("High Score : "+ highScore); // setting the high score 

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		if(gameStarted == true) // to check when the user touch back while he in the middle of the game with the back screen-button
			backToMain();
		else // in case he is in the main activity 
			super.onBackPressed();
	}

	/**
	 * Play.reset stores the current score through updateScore first, so the high score read below
	 * already includes this game.
	 */
	public void backToMain(){
		Play.reset();
		setContentView(R.layout.activity_main);
		gameStarted = false;
		
		mPrefs = getPreferences(MODE_PRIVATE); // initializing the shared preferences 
		highScore = mPrefs.getInt(KEY_HIGH_SCORE, 0); // getting high score from shared preferences 
		highScoreText = findViewById(R.id.highScoreText); // getting the view from xml 
		highScoreText.setText("High Score : "+ highScore); // setting the high score in main screen 
	}
	
	public void startGame(View v) {
		// BuildConfig.DEBUG is false, so this always plays R.raw.bird.
		MediaPlayer mpStartGame= MediaPlayer.create(getApplicationContext(), BuildConfig.DEBUG ? R.raw.bird2 : R.raw.bird);
		mpStartGame.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release(); // each game creates its own player, so it is freed once played
			}
		});
		mpStartGame.start();
		// Play draws and takes touches itself; it replaces the menu layout until backToMain
		// restores it.
		mView = new Play(this);
		setContentView(mView);
		gameStarted = true;
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	public static void showPlayAgainFrame(){

	}
	
	/**
	 * Static and uses mPrefs, so onCreate must have run first. Only a strictly higher score is
	 * stored, and commit writes it before returning.
	 */
	public static void updateScore(int score) {
		if (highScore < score) {
			mPrefs.edit().putInt(KEY_HIGH_SCORE, score).commit();
			highScore = score;
		}
	}

}
