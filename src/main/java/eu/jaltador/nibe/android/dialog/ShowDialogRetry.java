/*
 * Delayed retry for showing a dialog fragment. When the main thread runs it, it calls
 * showDialogFragmentWithRetry with one retry fewer, so the chain stops once a call with 0 retries
 * fails. It holds all the arguments until then.
 */
package eu.jaltador.nibe.android.dialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

final class ShowDialogRetry implements Runnable {

	final FragmentActivity activity;
	final DialogFragment dialog;
	final String tag;
	final Fragment targetFragment;
	final int requestCode;
	final int retries;

	ShowDialogRetry(FragmentActivity activity, DialogFragment dialog, String tag, Fragment targetFragment, int requestCode, int retries) {
		this.activity = activity;
		this.dialog = dialog;
		this.tag = tag;
		this.targetFragment = targetFragment;
		this.requestCode = requestCode;
		this.retries = retries;
	}

	@Override
	public void run() {
		DialogFactory.showDialogFragmentWithRetry(activity, dialog, tag, targetFragment, requestCode, retries - 1);
	}

}
