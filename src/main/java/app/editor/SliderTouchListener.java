package app.editor;

import android.view.MotionEvent;
import android.view.View;

import com.dalnotro.editor.image.enhancer.view.ImageBeforeAfterSlider;

public class SliderTouchListener implements View.OnTouchListener {
    public final ImageBeforeAfterSlider slider;
    public SliderTouchListener(ImageBeforeAfterSlider imageBeforeAfterSlider) {
        this.slider = imageBeforeAfterSlider;
    }

    // A release without movement in between counts as a click.
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true for down keeps the rest of the gesture coming to this listener.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (!this.slider.moved.booleanValue() && this.slider.clickListener != null) {
                this.slider.clickListener.onClick(null);
            }
            this.slider.moved = Boolean.valueOf(false);
            return true;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        } else {
            this.slider.moved = Boolean.valueOf(true);
            return false;
        }
    }
}
