/*
 * A GridView that, when its height is wrap_content, measures tall enough to show every row instead
 * of one row's height.
 */
package com.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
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
        ViewGroup.LayoutParams params = getLayoutParams();
        int height;
        // With wrap_content, let the grid grow to show all rows
        if(params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // MeasureSpec keeps its size in the low 30 bits, so Integer.MAX_VALUE >> 2 is the
            // largest size it can carry. AT_MOST with that size lets GridView sum the heights of
            // all its rows.
            height = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }else {
            height = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, height);
    }
}
