package eu.jaltador.nibe.android.adapters;

import android.widget.TextView;

/**
 * Holds the label TextView of one pump list row for reuse.
 */
class PumpListViewHolder {
  TextView label;
}
