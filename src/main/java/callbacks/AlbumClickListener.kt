/*
 * Handles a folder pick: sets the activity's bucket filter from the tapped folder, then reloads
 * the grid off the main thread and posts the result back through a main-looper Handler.
 */
package callbacks

import android.os.Handler
import android.os.Looper
import app.adapter.AlbumAdapter
import com.dalnotro.editor.image.enhancer.activity.AlbumActivity
import loader.FolderLoadRunnable
import java.util.concurrent.Executors

/**
 * A folder was chosen: its bucket id ("" for All Images) becomes the grid's filter and the grid
 * is loaded again.
 */
class AlbumClickListener(private val activity: AlbumActivity) : AlbumAdapter.OnAlbumClickListener {
    override fun onAlbumClick(position: Int) {
        activity.selectedBucketId = activity.folders[position].id
        Executors.newSingleThreadExecutor().execute(FolderLoadRunnable(activity, Handler(Looper.getMainLooper())))
    }
}
