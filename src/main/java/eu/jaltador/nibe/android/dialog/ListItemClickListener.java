package eu.jaltador.nibe.android.dialog;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item click listener of ListDialog's list.
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
    final ListDialog dialog;

    ListItemClickListener(ListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long l) {
        // pass on the item position, ignoring the list header
        if (dialog.positiveListener != null) {
            // The header takes position 0, so the first adapter item arrives as 0 here.
            dialog.positiveListener.onClick(dialog, position - 1);
        }
    }
}
