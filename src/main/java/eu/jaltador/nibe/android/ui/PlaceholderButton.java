/*
 * An empty weighted view that pads the favourites row so the real tiles keep the same width.
 */
package eu.jaltador.nibe.android.ui;

import android.content.Context;
import android.widget.LinearLayout;

public class PlaceholderButton extends LinearLayout {
	public PlaceholderButton(Context context) {
		super(context);
		
		setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 
				LayoutParams.WRAP_CONTENT, 
				1.0f));	
	}
}
