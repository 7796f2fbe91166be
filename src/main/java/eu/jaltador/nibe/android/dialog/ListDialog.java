/*
 * Shows a dialog with a title above a list filled by a caller-supplied adapter, with the message
 * in a header row at the top of the list. The constructor only stores values; onCreate inflates
 * the layout, finds the views and calls setupList. The item click listener is kept as the
 * inherited positiveListener, which ListItemClickListener calls with the clicked row's position.
 */
package eu.jaltador.nibe.android.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import eu.jaltador.nibe.android.R;

public class ListDialog extends BaseDialog {

    private ListView listView;
    private BaseAdapter adapter;

    public ListDialog(Context context, int titleId, int messageId, BaseAdapter adapter, DialogInterface.OnClickListener listItemClickListener) {
        super(context);

        this.context = context;
        title = context.getString(titleId);
        message = context.getString(messageId);
        this.adapter = adapter;
        positiveListener = listItemClickListener;
    }

    private void setupList(Context context, CharSequence message, BaseAdapter adapter) {
        if (listView != null) {
            // list header showing the message
            ViewGroup header = (ViewGroup) View.inflate(context, R.layout.dialog_list_header, null);
            if (header != null) {
                TextView messageView = (TextView) header.findViewById(R.id.text_list_dialog_message);
                if (messageView != null) {
                    messageView.setText(message);
                }
                // The header is added as not selectable and before setAdapter. Since it takes row
                // 0, ListItemClickListener subtracts one, so the first adapter item (row 1) is
                // reported as position 0.
                listView.addHeaderView(header, null, false);
            }
            // add the list
            listView.setAdapter(adapter);
            // detect any list element clicks within the list
            listView.setOnItemClickListener(new ListItemClickListener(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_list_layout);

        applyDimming();

        titleView = (TextView) findViewById(R.id.text_list_dialog_title);
        messageView = (TextView) findViewById(R.id.text_list_dialog_message);
        listView = (ListView) findViewById(R.id.list_list_dialog);

        setTitle(title);
        setupList(context, message, adapter);
    }
}
