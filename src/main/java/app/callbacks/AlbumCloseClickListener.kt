/*
 * Handles the close button: it only finishes AlbumActivity, with no dialog or other step before
 * leaving.
 */
package app.callbacks

import android.view.View
import com.dalnotro.editor.image.enhancer.activity.AlbumActivity

/**
 * The album's close button: leaves the album.
 */
class AlbumCloseClickListener(private val activity: AlbumActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.finish()
    }
}
