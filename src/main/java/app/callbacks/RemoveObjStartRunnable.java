package app.callbacks;

import com.dalnotro.editor.image.enhancer.activity.RemoveObjActivity;

/**
 * Runnable that runs the save of activity.aiToolSave, so it can be run on a worker thread.
 */
public class RemoveObjStartRunnable implements Runnable {
    public final RemoveObjActivity activity;
    public RemoveObjStartRunnable(RemoveObjActivity activity) { this.activity = activity; }

    @Override public void run() { activity.aiToolSave.save(); }
}
