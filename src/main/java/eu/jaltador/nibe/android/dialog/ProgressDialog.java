/*
 * Shows a progress dialog with only a message, which is resolved from a resource id when the
 * dialog is built. The two-argument constructor makes it non-cancelable. When it is cancelable, a
 * Back key press goes to the owner activity's onKeyDown, and every other key goes to the dialog's
 * default handling.
 */
package eu.jaltador.nibe.android.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import eu.jaltador.nibe.android.R;

public class ProgressDialog extends BaseDialog {
    private boolean cancelable;

    public ProgressDialog(Context context, int messageId) {
        this(context, false, messageId);
    }

    public ProgressDialog(Context context, boolean cancelable, int messageId) {
        super(context);
        message = context.getString(messageId);
        this.cancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_progress_layout);

        applyDimming();

        messageView = (TextView) findViewById(R.id.text_progress_dialog_message);

        setMessage(message);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((cancelable) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            // Requires an owner activity to be set on this dialog; getOwnerActivity returns null
            // otherwise.
            return getOwnerActivity().onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
