package eu.jaltador.nibe.android.adapters;

import android.widget.TextView;

/**
 * Holds the label TextView of one reminder-days row for reuse.
 */
class DaysViewHolder {
  TextView label;
}
