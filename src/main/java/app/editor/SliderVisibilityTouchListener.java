/*
 * Touch handler for ImageBeforeAfterSlider that switches four of its overlay views between GONE
 * and VISIBLE over a press, and logs each action code.
 */
package app.editor;

import android.view.MotionEvent;
import android.view.View;

import com.dalnotro.editor.image.enhancer.view.ImageBeforeAfterSlider;

public class SliderVisibilityTouchListener implements View.OnTouchListener {
    public final ImageBeforeAfterSlider slider;
    public SliderVisibilityTouchListener(ImageBeforeAfterSlider imageBeforeAfterSlider) {
        this.slider = imageBeforeAfterSlider;
    }

    // Hides the overlay views while pressed and shows them again on release.
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Logs the raw action value, such as 0 for ACTION_DOWN and 1 for ACTION_UP.
        this.slider.logger.info(new StringBuilder("MotionEvent:  ").append(motionEvent.getAction()).toString());
        // Every event is consumed. Actions other than up and down leave visibility
        // unchanged.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            this.slider.revealView.setVisibility(View.VISIBLE);
            this.slider.handleView.setVisibility(View.VISIBLE);
            this.slider.dividerView.setVisibility(View.VISIBLE);
            this.slider.labelView.setVisibility(View.VISIBLE);
            return true;
        } else if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
            // Consuming these events keeps the rest of the gesture, up to the release, coming to
            // this listener.
            return true;
        } else {
            // GONE, unlike INVISIBLE, takes the views out of layout as well as out of sight, until
            // the release sets them VISIBLE.
            this.slider.revealView.setVisibility(View.GONE);
            this.slider.handleView.setVisibility(View.GONE);
            this.slider.dividerView.setVisibility(View.GONE);
            this.slider.labelView.setVisibility(View.GONE);
            return true;
        }
    }
}
