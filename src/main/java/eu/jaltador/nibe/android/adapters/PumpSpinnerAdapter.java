/*
 * Backs a spinner of Pump objects. The closed spinner shows the pump's HTML name in one simple
 * layout. The drop-down list picks a generic-device or normal row layout per pump, as the pump
 * list adapter does.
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

public class PumpSpinnerAdapter extends BaseAdapter {

  private Context context;
  private List items;
  ScrollsLogger logger = ScrollsLogger.forObject(this);

  public PumpSpinnerAdapter(Context context, List items) {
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
    return ((Pump)items.get(position)).getId();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    SpinnerViewHolder holder = null;
    // The closed view always uses the same layout, so any recycled view is reused without checking
    // its kind.
    if(convertView == null) {
      final LayoutInflater inflater =
          (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      convertView = inflater.inflate(R.layout.spinner_item, null);

      holder = new SpinnerViewHolder();
      // Here the label is found by the platform id android.R.id.text1, unlike in the drop-down
      // rows.
      holder.label = (TextView) convertView.findViewById(android.R.id.text1);
      convertView.setTag(holder);
    } else {
      holder = (SpinnerViewHolder) convertView.getTag();
    }

    final Spanned nameHtml = ((Pump) items.get(position)).getNameHtml(context);
    holder.label.setText(nameHtml);
    return convertView;

  }

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {
    final Pump pump = (Pump) items.get(position);
    SpinnerViewHolder holder = null;
    // A recycled drop-down row is replaced only when its id names the other kind: a general device
    // given a text1_dropdown view, or a normal pump given a text1_generic view.
    if(convertView == null
        || (convertView.getId() == R.id.text1_generic && !pump.isGeneralDevice())
        || (convertView.getId() == R.id.text1_dropdown && pump.isGeneralDevice())) {

      final LayoutInflater inflater =
          (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      // General devices use the generic drop-down layout, whose label id is text1_generic; other
      // pumps use text1_dropdown.
      int layoutId = pump.isGeneralDevice()
          ? R.layout.spinner_dropdown_generic_item
          : R.layout.spinner_dropdown_item;

      convertView = inflater.inflate(layoutId, null);

      holder = new SpinnerViewHolder();

      if(layoutId == R.layout.spinner_dropdown_generic_item) {
        holder.label = (TextView) convertView.findViewById(R.id.text1_generic);
      } else {
        holder.label = (TextView) convertView.findViewById(R.id.text1_dropdown);
      }

      // The holder travels in the view's tag, so the next reuse can skip the lookup.
      convertView.setTag(holder);

    } else {
      holder = (SpinnerViewHolder) convertView.getTag();
    }

    final Spanned nameHtml = pump.getNameHtml(context);
    holder.label.setText(nameHtml);
    return convertView;
  }
}
