package app.callbacks;

import com.dalnotro.editor.image.enhancer.activity.ResultActivity;

/**
 * Runnable that runs the save of activity.aiToolSave, so it can be run on a worker thread.
 */
public class ResultLoaderRunnable implements Runnable {
    public final ResultActivity activity;
    public ResultLoaderRunnable(ResultActivity activity) { this.activity = activity; }

    @Override public void run() { activity.aiToolSave.save(); }
}
