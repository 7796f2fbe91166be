/*
 * Draws its own text, centred and bold with a vertical colour gradient, and never calls
 * super.onDraw, so the TextView's normal rendering does not appear. initPaint builds the paint in
 * each constructor and pre-sizes a bounding box over the strings 10 to 32. onDraw grows that box
 * with the current text and centres the text using it, so its position stays steady as the digits
 * change.
 */
package eu.jaltador.nibe.android.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import eu.jaltador.nibe.android.R;

public class TemperatureTextView extends TextView {

	private Paint paint;
	private StringBuilder textBuilder = new StringBuilder();
	
	/**
	 * The union of all text bounds seen so far; it only ever grows.
	 */
	private Rect textBounds;
	
	public TemperatureTextView(Context context) {
		super(context);
		initPaint();
	}

	public TemperatureTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public TemperatureTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}
	
	private void initPaint() {
		final Resources res = getContext().getResources();
		
		int topGradientColor, bottomGradientColor;
		// Enabled state and text size are read only here, at construction, so later setEnabled or
		// setTextSize calls do not change the paint.
		if(isEnabled()) {
			topGradientColor = R.color.text_tempvalue_top;
			bottomGradientColor = R.color.text_tempvalue_bottom;
		} else {
			bottomGradientColor = topGradientColor = R.color.text_tempvalue_top_disabled;
		}
		
		// The gradient spans 0 to 200 pixels from the top, and CLAMP holds the end colour below
		// that; disabled views use one colour for both ends, giving a flat fill.
		final int height = 200;
		LinearGradient gradient = new LinearGradient(0, 0, 0, height, 
				new int[] {
					res.getColor(topGradientColor), 
					res.getColor(bottomGradientColor)
				}, null, Shader.TileMode.CLAMP);	
		
		paint = new Paint();
		paint.setShader(gradient);
		paint.setTextSize(getTextSize());
		paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		paint.setAntiAlias(true);
		
		// pre-cache text bounds
		for(int i = 10; i <= 32; i++) {
			String text = String.valueOf(i);
			Rect bounds = new Rect();
			paint.getTextBounds(text, 0, text.length(), bounds);
			expandBounds(bounds);
		}
	}
	
	/**
	 * Grows the cached box to take in the new bounds.
	 */
	private void expandBounds(Rect bounds) {
		if(textBounds == null) {
			textBounds = bounds;
		} else {
			textBounds.left = Math.min(textBounds.left, bounds.left);
			textBounds.right = Math.max(textBounds.right, bounds.right);
			textBounds.bottom = Math.max(textBounds.bottom, bounds.bottom);
			textBounds.top = Math.min(textBounds.top, bounds.top);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		textBuilder.setLength(0);
		
		if(!TextUtils.isEmpty(getText())) {
			textBuilder.append(this.getText()).toString();
		}
		
		if(!TextUtils.isEmpty(textBuilder.toString())) {
			int y = getHeight();
			int x = getWidth();
		
			Rect myTextBounds = new Rect();
			paint.getTextBounds(textBuilder.toString(), 0, textBuilder.toString().length(), myTextBounds);
			expandBounds(myTextBounds);
			
			float textWidth = textBounds.width();
			float textHeight = textBounds.height();
		
			// Example: with union bounds 60 wide and 40 high in a 200 by 100 view, the text starts
			// at x 70 with its baseline at y 70.
			canvas.drawText(textBuilder.toString(), x/2.0f - textWidth/2.0f, y/2.0f + textHeight/2.0f, paint);
		}
	}
}
