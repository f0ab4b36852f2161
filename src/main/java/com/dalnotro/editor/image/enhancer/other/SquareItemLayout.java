/*
 * Keeps each item square by using its measured width for both sides.
 */
package com.dalnotro.editor.image.enhancer.other;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareItemLayout extends RelativeLayout {
    public SquareItemLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onMeasure(int i, int i2) {
        // getDefaultSize takes the parent's offered size, or 0 when the spec is unspecified; e.g.
        // an exact width of 300 gives a 300 by 300 item whatever height is offered.
        setMeasuredDimension(getDefaultSize(0, i), getDefaultSize(0, i2));
        // Measure both dimensions exactly with the width to keep the item square
        int makeMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), 1073741824);
        super.onMeasure(makeMeasureSpec, makeMeasureSpec);
    }
}
