package app.callbacks;

import com.dalnotro.editor.image.enhancer.activity.CartoonActivity;

/**
 * Wraps activity.controller.b() so it can be posted or run as a Runnable.
 */
public class CartoonFinisher implements Runnable {

    public final CartoonActivity activity;

    public CartoonFinisher(CartoonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.controller.b();
    }
}
