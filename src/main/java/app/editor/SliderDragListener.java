/*
 * Drag listener for ImageBeforeAfterSlider that only logs a fixed message for each drag event and
 * takes part in no drag and drop.
 */
package app.editor;

import android.view.DragEvent;
import android.view.View;

import com.dalnotro.editor.image.enhancer.view.ImageBeforeAfterSlider;

public class SliderDragListener implements View.OnDragListener {
    public final ImageBeforeAfterSlider slider;
    public SliderDragListener(ImageBeforeAfterSlider imageBeforeAfterSlider) {
        this.slider = imageBeforeAfterSlider;
    }

    public boolean onDrag(View view, DragEvent dragEvent) {
        this.slider.logger.info("onDrag x: " );
        // Returning false on ACTION_DRAG_STARTED means this view gets no further events for that
        // drag.
        return false;
    }
}
