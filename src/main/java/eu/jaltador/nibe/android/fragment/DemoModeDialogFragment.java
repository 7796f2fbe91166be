/*
 * Shows a dialog titled with the demo text, whose message is the string resource id given to
 * newInstance. The id is kept in the fragment's arguments, so it is still there when the framework
 * recreates the fragment.
 */
package eu.jaltador.nibe.android.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import eu.jaltador.nibe.android.R;
import eu.jaltador.nibe.android.dialog.DialogFactory;

/**
 * Tells the user that an action is not available in demo mode.
 */
public class DemoModeDialogFragment extends DialogFragment {

    public static DemoModeDialogFragment newInstance(int textResId) {
        DemoModeDialogFragment fragment = new DemoModeDialogFragment();
        Bundle args = new Bundle();
        // Storing the id in the arguments, not a field, lets a fragment rebuilt by the framework
        // read it again in onCreateDialog.
        args.putInt("eu.jaltador.nibe.android.EXTRA_TEXT_ID", textResId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getInt returns 0 if the key is absent, which would happen only if the fragment were
        // built without newInstance.
        return DialogFactory.createResourceDialog(getActivity(), R.string.text_demo,
                getArguments().getInt("eu.jaltador.nibe.android.EXTRA_TEXT_ID"), R.string.ok, null);
    }
}
