/*
 * Dismisses a dialog after a delay. The background thread sleeps for the entry's requestCode in
 * milliseconds, then onPostExecute on the UI thread dismisses the dialog and notifies its dismiss
 * listener, if one is set.
 */
package eu.jaltador.nibe.android.util;

import android.os.AsyncTask;

import ee.fentalix.scrolls.ScrollsLogger;
import eu.jaltador.nibe.android.model.DialogEntry;

public class TimeoutWorker extends AsyncTask<DialogEntry, Void, Void> {

	private ScrollsLogger log = ScrollsLogger.getLogger("TimeOutWorker");
	private DialogEntry task;

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected Void doInBackground(DialogEntry... params) {
		return runTimeout(params);
	}

	protected void onTimeoutFinished(Void result) {
		super.onPostExecute(result);
		log.d("TimeOutWorker timeout for dialog " + task.dialog);
		try {
			if (task.dialog != null) {
				task.dialog.dismiss();
				if (task.dismissListener != null)
					task.dismissListener.onDismiss(task.dialog);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Void result) {
		onTimeoutFinished(result);
	}

	protected Void runTimeout(DialogEntry... params) {
		task = params[0];
		log.d("TimeOutWorker started, timeout in " + task.requestCode + "ms ..");
		try {
			// An interrupted sleep simply returns. If the task was cancelled, AsyncTask calls
			// onCancelled instead of onPostExecute, so the dialog stays open.
			Thread.sleep(task.requestCode);
		} catch (InterruptedException e) {
		}
		return null;
	}

}
