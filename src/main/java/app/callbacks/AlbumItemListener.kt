/*
 * Handles a photo pick by starting UCrop on the chosen file, with a new file in the cache
 * directory as the crop's output.
 */
package app.callbacks

import android.net.Uri
import app.adapter.ImageAdapter
import com.dalnotro.editor.image.enhancer.activity.AlbumActivity
import com.yalantis.ucrop.UCrop
import java.io.File

/**
 * A photo was chosen: opens the crop on it (request code 69). The crop writes its result to a new
 * file in the cache folder, whose path AlbumActivity.onActivityResult reads.
 */
class AlbumItemListener(private val activity: AlbumActivity) : ImageAdapter.OnImageClickListener {
    override fun onImageClick(path: String) {
        // The millisecond timestamp gives each crop its own file name, so an earlier crop in
        // cacheDir is not overwritten.
        val output = File(activity.cacheDir, "crop_" + System.currentTimeMillis() + ".jpg")
        UCrop.of(Uri.fromFile(File(path)), Uri.fromFile(output)).start(activity)
    }
}
