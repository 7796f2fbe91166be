/*
 * Configures logging when the app process starts: logcat output at verbose level, the Scrolls
 * setup for this app, then a start message.
 */
package eu.jaltador.nibe.android;

import android.app.Application;
import android.util.Log;

import ee.fentalix.scrolls.LogcatLogger;
import ee.fentalix.scrolls.ScrollsLogger;
import ee.fentalix.scrolls.ScrollsSetup;

public class JaltaDorApplication extends Application {

  @Override
  public void onCreate() {
    super.onCreate();

    ScrollsLogger.setLoggerClass(LogcatLogger.class);
    ScrollsLogger.setLevel(Log.VERBOSE);
    // Runs before the first log call below.
    ScrollsSetup.configure(this, "heatpump-android");

    ScrollsLogger.forTag("JaltaDorApplication").logInfo("JaltaDorApplication started");
  }
}
