/*
 * Lists the poll interval choices from PollIntervals.INTERVALS as rows. Each row reads either a
 * no-warning text or a pluralised day count.
 */
package eu.jaltador.nibe.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import eu.jaltador.nibe.android.R;
import eu.jaltador.nibe.android.model.PollIntervals;

public class ReminderDaysAdapter extends BaseAdapter {

  private Context context;
  /**
   * Holds a reference to the INTERVALS array itself, so the row count follows its length.
   */
  private Integer[] dayValues = PollIntervals.INTERVALS;

  public ReminderDaysAdapter(Context context) {
    this.context = context;
  }


  @Override
  public int getCount() {
    return dayValues.length;
  }

  @Override
  public Object getItem(int position) {
    return dayValues[position];
  }

  @Override
  public long getItemId(int position) {
    // Ids are positions, since the values carry no id of their own.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    DaysViewHolder holder = null;

    if(convertView == null) {
      final LayoutInflater inflater =
          (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      // Rows reuse the pump list row layout and its text1_dropdown label.
      convertView = inflater.inflate(R.layout.list_pumps_item, null);

      holder = new DaysViewHolder();
      holder.label = (TextView) convertView.findViewById(R.id.text1_dropdown);

      convertView.setTag(holder);

    } else {
      holder = (DaysViewHolder) convertView.getTag();
    }

    String text;
    int value = dayValues[position];
    // The ZERO interval shows no_warning. Any other value v picks the x_days plural for quantity
    // v, filled with v as text; for example, 3 gives the form for 3 with "3".
    if(value == PollIntervals.ZERO) {
      text = context.getString(R.string.no_warning);
    } else {
      text = context.getResources().getQuantityString(R.plurals.x_days, value, String.valueOf(value));
    }
    holder.label.setText(text);
    return convertView;
  }
}
