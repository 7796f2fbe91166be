/*
 * Runs the splash delay on a background thread. It counts stored controllers to choose
 * ControllerActivity or RegistrationActivity, then sleeps for the delay given as the first execute
 * argument. On the UI thread it asks the splash activity to start the chosen activity. The intent
 * field carries that choice from doInBackground to onPostExecute, which only delegate to
 * runSplashDelay and finishSplash.
 */
package eu.jaltador.nibe.android.activity;

import android.content.Intent;
import android.os.AsyncTask;

import eu.jaltador.nibe.android.database.DatabaseStore;

class SplashLoaderTask extends AsyncTask<Long, Object, Void> {

    final SplashScreenActivity splashActivity;

    /**
     * Written on the background thread and read in onPostExecute.
     */
    private Intent intent;

    SplashLoaderTask(SplashScreenActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        splashActivity.logger.debug("SplashWorker started");
    }

    protected Void runSplashDelay(Long... params) {
        DatabaseStore store = new DatabaseStore(splashActivity);
        int controllerCount = store.loadControllers().size();
        splashActivity.logger.debug("SplashWorker - controllerCount is " + controllerCount);
        // Any stored controller leads to ControllerActivity; a count of zero leads to
        // registration.
        if (controllerCount > 0) {
            this.intent = new Intent(splashActivity,
                    ControllerActivity.class);
        } else {
            this.intent = new Intent(splashActivity,
                    RegistrationActivity.class);
        }
        try {
            // params[0] must be supplied; an interrupt only ends the sleep early, and the chosen
            // activity still starts.
            Thread.sleep(params[0]);
        } catch (InterruptedException ex) {
            // ignore
        }
        return null;
    }

    protected void finishSplash(Void param) {
        super.onPostExecute(param);
        splashActivity.startNextActivity(this.intent);
        splashActivity.logger.debug("SplashWorker done");
    }

    @Override
    protected Void doInBackground(Long... params) {
        return runSplashDelay(params);
    }

    /**
     * AsyncTask calls this instead of onPostExecute after a cancel, so no next activity is
     * started.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        splashActivity.logger.debug("SplashWorker cancelled");
    }

    @Override
    protected void onPostExecute(Void result) {
        finishSplash(result);
    }

}
