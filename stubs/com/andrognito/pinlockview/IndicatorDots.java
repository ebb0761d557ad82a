/*
 * Stand-in for the PinLockView library (not served by the registry): one dot per PIN digit; the
 * dots for the digits typed so far are filled.
 */
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class IndicatorDots extends LinearLayout {

    int indicatorType = 0;

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * The type is only stored here and never changes how updateDot draws, while in the library it
     * chooses how the dots fill.
     */
    public void setIndicatorType(int type) {
        indicatorType = type;
    }

    void setPinLength(int length) {
        removeAllViews();
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < length; ++i) {
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(new View(getContext()), params);
        }
        updateDot(0);
    }

    void updateDot(int filled) {
        for (int i = 0; i < getChildCount(); ++i) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setStroke(2, Color.DKGRAY);
            dot.setColor(i < filled ? Color.DKGRAY : Color.TRANSPARENT);
            getChildAt(i).setBackground(dot);
            getChildAt(i).setSelected(i < filled);
        }
    }
}
