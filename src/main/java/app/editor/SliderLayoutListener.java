/*
 * On the first global layout of an ImageBeforeAfterSlider, reads the compare view's measured size,
 * stores it on the slider and passes it to setupSize. If the slider's animationDuration is
 * positive, it then starts an endless ping-pong of the reveal view's width between 0 and the full
 * image width.
 */
package app.editor;

import android.view.ViewTreeObserver;
import android.view.animation.Animation;

import com.dalnotro.editor.image.enhancer.view.ImageBeforeAfterSlider;

public class SliderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ImageBeforeAfterSlider slider;
    public SliderLayoutListener(ImageBeforeAfterSlider imageBeforeAfterSlider) {
        this.slider = imageBeforeAfterSlider;
    }

    public void onGlobalLayout() {
        ImageBeforeAfterSlider current = this.slider;
        // This listener is not removed here, so the measured flag is what limits the work to the
        // first layout pass.
        if (!current.measured) {
            current.measured = true;

            current.logger.info(new StringBuilder("width Image Compare: ").append(this.slider.compareView.getMeasuredWidth()).toString());
            // Measured sizes are only filled in once layout has run, so a layout callback is the
            // earliest point where they are valid.
            current.imageWidth = current.compareView.getMeasuredWidth();
            current.imageHeight = current.compareView.getMeasuredHeight();

            current.setupSize(current.imageWidth, current.imageHeight);
            // Plays the reveal back and forth endlessly when a duration is set.
            if (current.animationDuration.intValue() > 0) {
                // otherAnimReverse widens from 0 to the image width and otherAnim narrows back.
                // Each one's end starts the other. With a duration of 1000, one full
                // open-and-close cycle takes 2000 ms.
                final WidthAnimation otherAnimReverse = new WidthAnimation(current.revealView, 0, current.imageWidth);
                final WidthAnimation otherAnim = new WidthAnimation(current.revealView, current.imageWidth, 0);
                otherAnimReverse.setDuration((long) current.animationDuration.intValue());
                otherAnim.setDuration((long) current.animationDuration.intValue());
                // The widening leg runs first. Its listener is attached right after this call.
                current.revealView.startAnimation(otherAnimReverse);
                otherAnimReverse.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        SliderLayoutListener.this.slider.revealView.startAnimation(otherAnim);
                    }
                });
                otherAnim.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        // Nothing in this class stops the alternation once it has begun.
                        SliderLayoutListener.this.slider.revealView.startAnimation(otherAnimReverse);
                    }
                });
            }
        }
    }
}
