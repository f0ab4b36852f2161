/*
 * Animation that moves a view's layout width linearly between two values. On each frame it writes
 * the new width into the view's LayoutParams and requests a layout.
 */
package app.editor;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class WidthAnimation extends Animation {
    public int fromWidth;

    public View target;
    public int toWidth;

    public WidthAnimation(View view, int fromWidth, int toWidth) {
        this.target = view;
        this.toWidth = toWidth;
        this.fromWidth = fromWidth;
    }

    public void applyTransformation(float f, Transformation transformation) {
        // f is the interpolated time from 0 to 1. Going from 0 to 400, f = 0.25 gives 100. The int
        // cast truncates toward zero.
        this.target.getLayoutParams().width = this.fromWidth + ((int) (((float) (this.toWidth - this.fromWidth)) * f));
        this.target.requestLayout();
    }

    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    /**
     * Returning true tells the animation framework that this animation changes the view's bounds.
     */
    public boolean willChangeBounds() {
        return true;
    }
}
