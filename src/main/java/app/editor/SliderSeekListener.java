/*
 * Maps seek bar progress straight to the reveal view's pixel width. The bar's maximum therefore
 * has to equal the image width for the slider to cover the whole image.
 */
package app.editor;

import android.view.ViewGroup;
import android.widget.SeekBar;

import com.dalnotro.editor.image.enhancer.view.ImageBeforeAfterSlider;

public class SliderSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ImageBeforeAfterSlider slider;
    public SliderSeekListener(ImageBeforeAfterSlider imageBeforeAfterSlider) {
        this.slider = imageBeforeAfterSlider;
    }

    /**
     * fromUser is not checked, so programmatic changes resize the view too. For example, progress
     * 240 gives a reveal 240 pixels wide at the stored imageHeight.
     */
    public void onProgressChanged(SeekBar seekBar, int width, boolean fromUser) {
        ViewGroup.LayoutParams layoutParams = this.slider.revealView.getLayoutParams();
        layoutParams.width = width;
        ImageBeforeAfterSlider current = this.slider;
        layoutParams.height = current.imageHeight;
        current.revealView.setLayoutParams(layoutParams);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
