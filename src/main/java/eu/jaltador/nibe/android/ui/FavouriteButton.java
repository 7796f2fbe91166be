/*
 * A weighted, clickable tile in the favourites row that shows a stored favourite's temperature,
 * fan speed and mode, the T8/T10 mode tile, or an invisible placeholder. The Configuration
 * constructor accepts only favourites (type 0) or the T8/T10 subtypes, and chooses the display
 * from them. Clicks go to FavouriteButtonClickListener, which toggles selection and notifies
 * selectionListener. getFavouriteId and getType let FavouritesGroup tell the kinds apart.
 */
package eu.jaltador.nibe.android.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.jaltador.nibe.android.R;
import eu.jaltador.nibe.android.model.Configuration;
import eu.jaltador.nibe.android.model.Entity;
import eu.jaltador.nibe.android.util.ResourceStrings;

public class FavouriteButton extends LinearLayout {
	private TextView tempText;
	private TextView fanSpeedText;
	private TextView modeText;
	private TextView unitText;
	
	// Configuration is only used for type favourites and t8 one
	private Configuration conf;
	private Context context;
	/**
	 * True only for the one-argument constructor; placeholders also get no click listener.
	 */
	private boolean placeholder;

	OnSelectedStateChangeListener selectionListener;
	
	/**
	 * The placeholder leaves conf and context null; getFavouriteId and getType check
	 * isPlaceholder before conf is used.
	 */
	public FavouriteButton(Context context) {
		super(context);
		
		placeholder = true;
		
		initViews(context);
		
		// INVISIBLE, unlike GONE, keeps the weighted slot, so the row layout does not shift.
		setVisibility(INVISIBLE);
	}
	
	public FavouriteButton(Context context, Configuration conf) {
		super(context);
		this.context = context;
		
		int actual = conf.getType();
		int mode = conf.getSubtype();

		// type 0 is a favourite; subtype 2 is T10 mode, subtype 1 is T8 mode
		if(actual == 0 || mode == 2 || mode == 1) {
			this.conf = conf;
		} else {
			throw new IllegalArgumentException("Conf must be TYPE_FAVOURITE, or subtype must be TYPE_T8 or TYPE_T10");
		}

		initViews(context);
		if(mode == 2) {
			showT10Mode();
		} else if (mode == 1) {
			showT8Mode();
		} else {
			// Plain favourites show the configuration's own target temperature, fan speed and
			// mode.
			tempText.setText(String.valueOf(conf.getTargetTemp()));
			fanSpeedText.setText(ResourceStrings.localize(context, conf.getFanSpeed()));
			modeText.setText(ResourceStrings.localize(context, conf.getMode()));
		}

		setOnClickListener(new FavouriteButtonClickListener(this));
	}

	private void initViews(Context context) {
		// Weight 1.0 with MATCH_PARENT width makes every tile share the row width equally with its
		// siblings.
		setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 
				LayoutParams.WRAP_CONTENT, 
				1.0f));
		setBackgroundResource(R.drawable.btn_fav_background);
		setClickable(true);
		setFocusable(true);
		setOrientation(LinearLayout.VERTICAL);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addView(inflater.inflate(R.layout.layout_btn_favourites_temp, null));
		addView(inflater.inflate(R.layout.layout_btn_favourites_fan_and_mode, null));
		
		// The text views are looked up only after both inflated layouts are added, since
		// findViewById searches this view's children.
		tempText = (TextView)findViewById(R.id.text_favourite_temp);
		fanSpeedText = (TextView)findViewById(R.id.text_favourite_fan_speed);
		modeText = (TextView)findViewById(R.id.text_favourite_mode);
		unitText = (TextView)findViewById(R.id.text_favourite_temp_unit);
	}

	/**
	 * Needs context, which only the Configuration constructor sets; it reads fan speed and mode
	 * from the conf built by showT8Mode or showT10Mode.
	 */
	private void applyT8T10Style() {
		setBackgroundResource(R.drawable.btn_t8t10_background);
		setEnabled(true);
		
		ColorStateList colors = context.getResources().getColorStateList(R.color.text_favourites_tmode);
		tempText.setTextColor(colors);
		fanSpeedText.setTextColor(colors);
		modeText.setTextColor(colors);
		unitText.setTextColor(colors);
		
		tempText.setText(R.string.t8_t10_title);
		fanSpeedText.setText(ResourceStrings.localize(context, conf.getFanSpeed()));
		modeText.setText(ResourceStrings.localize(context, conf.getMode()));

		tempText.setEnabled(true);
		fanSpeedText.setEnabled(true);
		modeText.setEnabled(true);
		unitText.setEnabled(true);
	}
	
	public boolean isPlaceholder() {
		return placeholder;
	}
	
	public void showT8Mode() {
		// Replaces any conf passed to the constructor with a fresh one, so the caller's
		// configuration is not kept for T8/T10 tiles.
		conf = new Configuration(0, 1, null, null, null, null, 8);
		// the T8/T10 button always has the id Integer.MIN_VALUE
		conf.setId(Integer.MIN_VALUE);
		applyT8T10Style();
	}

	public void showT10Mode() {
		conf = new Configuration(0, 2, null, null, null, null, 10);
		conf.setId(Integer.MIN_VALUE);
		applyT8T10Style();
	}
	
	public Configuration getConf() {
		return conf;
	}
	
	public long getFavouriteId() {
		// Placeholders report Entity.NO_ID without touching conf, which they never get.
		return isPlaceholder() ? Entity.NO_ID : conf.getId();
	}
	
	// 1 = favourite, 2 = T8/T10 mode, 3 = placeholder
	public int getType() {
		int result = 1;
		
		if(isPlaceholder()) {
			result = 3;
		} else {
			// Any subtype other than 1 or 2 keeps the default result of 1.
			int actualType = conf.getSubtype();
			switch(actualType) {
			case 1:
			case 2:
				result = 2;
				break;
			}
		}

		return result;
	}
	
	public void setOnSelectedStateChangeListener(OnSelectedStateChangeListener listener) {
		selectionListener = listener;
	}
}
