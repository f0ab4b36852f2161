package app.callbacks;

import com.dalnotro.editor.image.enhancer.activity.ResultActivity;

/**
 * Runnable that starts activity.loader, so the start can be posted or delayed.
 */
public class ResultLoaderRunnable implements Runnable {
    public final ResultActivity activity;
    public ResultLoaderRunnable(ResultActivity activity) { this.activity = activity; }

    @Override public void run() { activity.loader.start(); }
}
