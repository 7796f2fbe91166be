/*
 * Public holder that pairs a dialog with a request code and a dismiss listener; the int request
 * code is widened into the long field.
 */
package eu.jaltador.nibe.android.model;

import android.app.Dialog;
import android.content.DialogInterface;

public class DialogEntry {

    public Dialog dialog;
    public DialogInterface.OnDismissListener dismissListener;
    public long requestCode;

    public DialogEntry(Dialog dialog, int requestCode, DialogInterface.OnDismissListener dismissListener) {
        this.dialog = dialog;
        this.requestCode = requestCode;
        this.dismissListener = dismissListener;
    }
}
