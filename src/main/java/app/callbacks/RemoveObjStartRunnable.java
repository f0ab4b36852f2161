package app.callbacks;

import com.dalnotro.editor.image.enhancer.activity.RemoveObjActivity;

/**
 * Runnable that starts activity.loader, so the start can be posted or delayed.
 */
public class RemoveObjStartRunnable implements Runnable {
    public final RemoveObjActivity activity;
    public RemoveObjStartRunnable(RemoveObjActivity activity) { this.activity = activity; }

    @Override public void run() { activity.loader.start(); }
}
