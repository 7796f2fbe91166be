package eu.jaltador.nibe.android.adapters;

import android.widget.TextView;

/**
 * Holds the label TextView of one spinner row for reuse.
 */
class SpinnerViewHolder {
  TextView label;
}
