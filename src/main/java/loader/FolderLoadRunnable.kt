/*
 * Runs AlbumLoader(activity, 0) to completion on the calling thread before posting
 * AlbumLoader(activity, 1), so the posted step always starts after the first one has returned.
 */
package loader

import android.os.Handler
import app.callbacks.AlbumLoader
import com.dalnotro.editor.image.enhancer.activity.AlbumActivity

/**
 * Queries the album's image paths on the worker thread, then builds the grid on the handler's
 * thread.
 */
class FolderLoadRunnable(private val activity: AlbumActivity, private val handler: Handler) : Runnable {
    override fun run() {
        AlbumLoader(activity, 0).run()
        handler.post(AlbumLoader(activity, 1))
    }
}
