/*
 * Builds a full-size vertical layout holding one centered text field and reads comma-separated
 * tags from it. The field's hint comes from StringResources.
 */
package ee.fentalix.scrolls.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import ee.fentalix.scrolls.resources.StringResources;

/**
 * Layout used in ee.fentalix.scrolls own UI elements
 */
public class ConfirmDialogLayout extends LinearLayout {

  private EditText input;

  public ConfirmDialogLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ConfirmDialogLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER);

    input = new EditText(getContext());
    // The fixed id lets the field be found with findViewById(android.R.id.text1).
    input.setId(android.R.id.text1);

    LayoutParams params = new LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

    input.setLayoutParams(params);
    // The hint id is looked up in the classpath strings files; if the id is not found, the hint is
    // null.
    input.setHint(StringResources.getString(getContext(), "hint_tags_input"));
    addView(input);
  }

  /**
   * Splits on commas without trimming, so "a, b" gives "a" and " b". Empty input gives an empty
   * array and is not split.
   */
  public String[] getTags() {
    String value = input.getText().toString();
    String[] tags;
    if (TextUtils.isEmpty(value)) {
      tags = new String[]{};
    } else {
      tags = TextUtils.split(value, ",");
    }
    return tags;
  }
}
