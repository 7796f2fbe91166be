/*
 * Static helpers that build the app's dialogs and show DialogFragments. The create methods fill in
 * fixed pieces, such as a Cancel negative button, and attach listeners that restore or filter the
 * edit text; the dialogs they return are not shown yet. showDialogFragment adds a dialog fragment
 * under a tag, replacing any fragment already under that tag. On IllegalStateException it retries
 * by posting ShowDialogRetry to the main thread.
 */
package eu.jaltador.nibe.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import ee.fentalix.scrolls.ScrollsLogger;

import eu.jaltador.nibe.android.R;
import eu.jaltador.nibe.android.adapters.PumpListAdapter;
import eu.jaltador.nibe.android.fragment.DemoModeDialogFragment;

import java.util.ArrayList;

public class DialogFactory {

	public static Dialog createMessageDialog(Context context,
												int messageId) {
		return new ProgressDialog(context,
				messageId);
	}

	/**
	 * The negative button reads Cancel and has no listener, so BaseDialog gives it a click that
	 * only dismisses.
	 */
	public static Dialog createConfirmDialog(Context context,
												int titleId,
												int messageId,
												int positiveTextRes,
												DialogInterface.OnClickListener positiveListener) {
		return new ConfirmDialog(context, titleId, messageId,
				positiveTextRes,
				positiveListener,
				R.string.cancel,
				null
		);
	}

	/**
	 * The argument order here is positive, neutral, negative, while the ConfirmDialog constructor
	 * takes negative before neutral; the call below maps them across.
	 */
	public static Dialog createConfirmDialogWithNeutral(Context context,
														int titleId,
														int messageId,
														int positiveId,
														DialogInterface.OnClickListener positiveListener,
														int neutralId,
														DialogInterface.OnClickListener neutralListener,
														int negativeId,
														DialogInterface.OnClickListener negativeListener) {
		return new ConfirmDialog(context, titleId, messageId,
				positiveId,
				positiveListener,
				negativeId,
				negativeListener,
				neutralId,
				neutralListener
		);
	}

	public static Dialog createListDialog(Context context,
											int titleId,
											int messageId,
											BaseAdapter adapter,
									  		DialogInterface.OnClickListener listener) {
		return new ListDialog(context, titleId, messageId, adapter, listener);
	}

	/**
	 * bindId and bindText name the EditText to reset and the text to put back into it. Both a
	 * Cancel click and a cancel by back key or outside touch write bindText into that view, so an
	 * aborted edit leaves the original value.
	 */
	public static Dialog createEditDialog(Context context,
	                                      int bindId,
	                                      String bindText,
	                                      int titleId,
	                                      int messageId,
	                                      int positiveTextRes,
	                                      DialogInterface.OnClickListener positiveListener,
	                                      PickerListener pickerListener,
	                                      int inputType) {

		// it also should listen on cancel event ..
		DialogInterface.OnClickListener cancelListener = new FillTextClickListener(bindId, bindText);

		EditDialog dialog = new EditDialog(context,
				titleId, bindText, inputType, messageId,
				positiveTextRes, positiveListener,
				R.string.cancel, cancelListener, pickerListener);

		DialogInterface.OnCancelListener cancelFill = new FillTextCancelListener(bindId, bindText);
		dialog.setOnCancelListener(cancelFill);

		return dialog;

	}

	public static Dialog createTextDialog(Context context,
										String title,
										String message,
										int textRes,
										DialogInterface.OnClickListener listener) {
		return new InfoDialog(context, title, message, textRes, listener);
	}

	/**
	 * Each click is forwarded as a checked selection through MultiChoiceClickAdapter, which then
	 * dismisses the dialog. The title and message are fixed to the pump model choice.
	 */
	public static Dialog createMultiChoiceDialog(Context context, final ArrayList items, int itemsLayout,
							final DialogInterface.OnMultiChoiceClickListener listener) {

		// OnClickListener adapter
		DialogInterface.OnClickListener innerListener = new MultiChoiceClickAdapter(listener);
		PumpListAdapter adapter = new PumpListAdapter(context, items);

		// Create list dialog
		return new ListDialog(context, R.string.change_controller_model,
				R.string.choose_a_pump_model, adapter, innerListener);
	}

	/**
	 * Cancel has no listener, so it only dismisses. The input filters are applied by
	 * FilterOnShowListener once the dialog is shown, because the EditText is bound only in
	 * onCreate.
	 */
	public static EditComboDialog createEditComboDialog(Context context,
										String content, // text
										int titleId,
										int messageId,
										int optionTextId,
										boolean optionChecked,
										int positiveTextRes,
										DialogInterface.OnClickListener positiveListener,
										int inputType,
										InputFilter[] inputFilter,
										PickerListener pickerListener) {

		EditComboDialog dialog = new EditComboDialog(context,
				titleId, content, inputType, messageId, optionTextId, optionChecked,
				positiveTextRes, positiveListener,
				R.string.cancel,
				null, // To close the dialog, dismiss() is enough ..
				pickerListener);

		DialogInterface.OnShowListener onShow = new FilterOnShowListener(inputFilter);
		dialog.setOnShowListener(onShow);

		return dialog;

	}

	public static void showDialogFragment(FragmentActivity activity,
											DialogFragment dialog, String tag,
											Fragment targetFragment, int requestCode) {

		// Three retries allow up to four attempts in all.
		showDialogFragmentWithRetry(activity, dialog, tag, targetFragment, requestCode, 3);
	}

	public static void showDialogFragmentWithRetry(FragmentActivity activity,
													DialogFragment dialog, String tag,
													Fragment targetFragment, int requestCode,
													int retries) {

		// A missing activity, dialog or tag ends the call with a warning and no retry.
		if (activity == null || dialog == null || TextUtils.isEmpty(tag)) {
			ScrollsLogger.getLogger(DialogFactory.class).warn("showDialogFragment: activity == null || dialog == null || TextUtils.isEmpty(tag)");
			return;
		}

		// A finishing activity gets no dialog and no retry.
		if (activity.isFinishing()) {
			ScrollsLogger.getLogger(DialogFactory.class).info("showDialogFragment: activity.isFinishing()");
			return;
		}

		try {
			FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
			// Removing any fragment under the same tag in the same transaction keeps one dialog
			// per tag.
			removeExistingFragment(activity, ft, tag);
			dialog.setTargetFragment(targetFragment, requestCode);
			dialog.show(ft, tag);
		} catch (IllegalStateException ex) {
			ScrollsLogger.getLogger(DialogFactory.class).error("showDialogFragment:", ex);
			// Example: a call with 3 retries fails and posts ShowDialogRetry, which calls again
			// with 2 after 800 ms. The chain continues down to a call with 0, whose failure is
			// only logged.
			if (retries > 0) {
				ScrollsLogger.getLogger(DialogFactory.class).debug("showDialogFragment: will retry");
				new Handler(Looper.getMainLooper()).postDelayed(
						new ShowDialogRetry(activity, dialog, tag, targetFragment, requestCode,
								retries), 800);
			}

		}
	}

	public static void showDemoModeDialog(FragmentActivity activity, Fragment targetFragment,
										boolean isSendingCommands) {
		// Uses request code 1 and a fixed tag, so a demo-mode dialog already on screen is replaced
		// by the new one.
		DialogFactory.showDialogFragment(activity,
				DemoModeDialogFragment.newInstance(
						(isSendingCommands ? R.string.text_sending_commands_not_supported_in_demo_mode
										:
										R.string.text_action_not_supported_in_demo_mode)), "eu.jaltador.nibe.android.TAG_DIALOG_DEMOMODE",
				targetFragment,
				1);
	}

	protected static void removeExistingFragment(FragmentActivity activity,
												FragmentTransaction ft,
												String tag) {
		// Null or empty input leaves the transaction unchanged.
		if (activity == null || ft == null || TextUtils.isEmpty(tag)) {
			return;
		}
		Fragment prev = activity.getSupportFragmentManager().findFragmentByTag(tag);
		if (prev != null) {
			ft.remove(prev);
		}
	}

	public static Dialog createResourceDialog(Context context, int titleId, int messageId,
												int positiveResId, DialogInterface.OnClickListener positiveListener) {

		return new InfoDialog(context, titleId, messageId, positiveResId, positiveListener);
	}

}
