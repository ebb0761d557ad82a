/*
 * A GridView that, under wrap_content height, measures itself tall enough to lay out every row.
 */
package com.velvovia.allemail_common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomGridView extends GridView {
	public CustomGridView(Context context) {
		super(context);
	}
	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// With wrap_content, measure at full height so every row is shown
		int newHeightMeasureSpec = heightMeasureSpec;
		if (this.getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
			// The measure spec keeps its top two bits for the mode, so the size must fit in the
			// lower 30. Integer.MAX_VALUE >> 2 (536870911) fits, and AT_MOST lets the grid take
			// the full height of its rows.
			newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}

		super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
	}

}
