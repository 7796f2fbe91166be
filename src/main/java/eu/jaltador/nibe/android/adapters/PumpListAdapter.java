/*
 * Shows a list of Pump objects, one row each, labelled with the pump's HTML name. Each row uses a
 * generic-device layout or a normal one, depending on the pump.
 */
package eu.jaltador.nibe.android.adapters;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ee.fentalix.scrolls.ScrollsLogger;

import eu.jaltador.nibe.android.R;
import eu.jaltador.nibe.android.model.Pump;

import java.util.List;

public class PumpListAdapter extends BaseAdapter {

  private Context context;
  private List items;
  ScrollsLogger logger = ScrollsLogger.forObject(this);

  public PumpListAdapter(Context context, List items) {
    this.context = context;
    this.items = items;
  }


  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Row ids are the pump ids, not positions.
    return ((Pump)items.get(position)).getId();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final Pump pump = (Pump) items.get(position);
    PumpListViewHolder holder = null;
    // A recycled view is dropped when its id names the other row kind. For example, a general
    // device handed a view with id text1_dropdown inflates a new one; other recycled views are
    // reused as they are.
    if(convertView == null
      || (convertView.getId() == R.id.text1_generic && !pump.isGeneralDevice())
      || (convertView.getId() == R.id.text1_dropdown && pump.isGeneralDevice())) {

      final LayoutInflater inflater =
          (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      int layoutId = pump.isGeneralDevice()
          ? R.layout.list_pumps_generic_item
          : R.layout.list_pumps_item;

      // Inflated without a parent, so the layout's root layout parameters are not applied.
      convertView = inflater.inflate(layoutId, null);

      holder = new PumpListViewHolder();

      if(layoutId == R.layout.list_pumps_generic_item) {
        holder.label = (TextView) convertView.findViewById(R.id.text1_generic);
      } else {
        holder.label = (TextView) convertView.findViewById(R.id.text1_dropdown);
      }

      // The holder in the tag spares the findViewById lookup when the view is recycled.
      convertView.setTag(holder);

    } else {
      holder = (PumpListViewHolder) convertView.getTag();
    }

    final Spanned nameHtml = pump.getNameHtml(context);
    holder.label.setText(nameHtml);
    return convertView;

  }
}
