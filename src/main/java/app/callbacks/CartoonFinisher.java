package app.callbacks;

import com.dalnotro.editor.image.enhancer.activity.CartoonActivity;

/**
 * Wraps activity.aiToolSave.save() so it can be posted or run as a Runnable.
 */
public class CartoonFinisher implements Runnable {

    public final CartoonActivity activity;

    public CartoonFinisher(CartoonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.aiToolSave.save();
    }
}
