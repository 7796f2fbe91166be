/*
 * Dialog-free list adapter over a plain object array. Its getView defers to ArrayAdapter, which
 * fills each row's text from the object's toString, and returns that view unchanged.
 */
package eu.jaltador.nibe.android.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class TextArrayAdapter extends ArrayAdapter {
	private Context context;

	public TextArrayAdapter(Context context, int textViewResourceId,
			Object[] objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View someView = super.getView(position, convertView, parent);
		// android.R.id.text1 is the platform id, and the lookup gives null if the row layout lacks
		// it.
		TextView someTextView = (TextView) someView
				.findViewById(android.R.id.text1);
		if (someTextView != null) {
		}
		return someView;
	}
}
