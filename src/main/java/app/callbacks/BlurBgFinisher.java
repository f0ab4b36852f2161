package app.callbacks;

import com.dalnotro.editor.image.enhancer.activity.BlurBgActivity;

/**
 * Wraps activity.aiToolSave.save() so it can be posted or run as a Runnable.
 */
public class BlurBgFinisher implements Runnable {

    public final BlurBgActivity activity;

    public BlurBgFinisher(BlurBgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        activity.aiToolSave.save();

    }
}
