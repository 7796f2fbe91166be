/*
 * Shows a dialog with a title, a message and one positive button on top of BaseDialog. Both
 * constructors only store the texts, the button text resource and the listener in inherited
 * fields. onCreate later inflates the layout, looks up the views and hands the stored values to
 * the inherited setters, so the views exist before they are filled.
 */
package eu.jaltador.nibe.android.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import eu.jaltador.nibe.android.R;

public class InfoDialog extends BaseDialog {

    public InfoDialog(Context context, int titleId, int messageId, int positiveButtonTextId, DialogInterface.OnClickListener positiveButtonListener) {
        super(context);

        this.context = context;
        // Resource ids are turned into strings at once, while the button text stays a resource id
        // for setPositiveButton.
        title = context.getString(titleId);
        message = context.getString(messageId);
        this.positiveTextRes = positiveButtonTextId;
        this.positiveListener = positiveButtonListener;
    }

    public InfoDialog(Context context, String title, String message, int positiveButtonTextId, DialogInterface.OnClickListener positiveButtonListener) {
        super(context);

        this.context = context;
        this.title = title;
        this.message = message;
        this.positiveTextRes = positiveButtonTextId;
        this.positiveListener = positiveButtonListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_info_layout);

        applyDimming();

        titleView = (TextView) findViewById(R.id.text_info_dialog_title);
        messageView = (TextView) findViewById(R.id.text_info_dialog_message);
        positiveButton = (Button) findViewById(R.id.button_info_dialog_positive);

        setTitle(title);
        setMessage(message);
        setPositiveButton(positiveTextRes, positiveListener, positiveDismiss);
    }
}
