package eu.jaltador.nibe.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import ee.fentalix.scrolls.ScrollsLogger;

import eu.jaltador.nibe.android.R;

/**
 * The launcher: shows the splash for a moment while SplashLoaderTask picks the next screen.
 */
public class SplashScreenActivity extends Activity {

	ScrollsLogger logger = ScrollsLogger.getLogger(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity_layout);
		// 1000L is handed to the task; the next screen starts when the task calls
		// startNextActivity.
		new SplashLoaderTask(this).execute(1000L);
	}

	void startNextActivity(Intent intent) {
		startActivity(intent);
		// Finishing takes the splash off the back stack, so Back does not return to it.
		finish();
	}
}
