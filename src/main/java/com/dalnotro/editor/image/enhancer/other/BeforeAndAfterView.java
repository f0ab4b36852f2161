/*
 * Adapts the slider to drawable resources: setImages puts the before drawable in beforeView and
 * the after drawable in compareView, bypassing the URL and bitmap loading of loadImage.
 */
package com.dalnotro.editor.image.enhancer.other;

import android.content.Context;
import android.util.AttributeSet;

import com.dalnotro.editor.image.enhancer.view.ImageBeforeAfterSlider;

/**
 * The before/after slider of the feature intro, showing two drawables.
 */
public class BeforeAndAfterView extends ImageBeforeAfterSlider {
    public BeforeAndAfterView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setImages(int before, int after) {
        this.beforeView.setImageResource(before);
        this.compareView.setImageResource(after);
    }
}
