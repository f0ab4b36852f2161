/*
 * Handles the positive button of the cancel dialog: dismisses the dialog, then finishes
 * AlbumActivity, whichever button index is reported.
 */
package app.callbacks

import android.content.DialogInterface
import com.dalnotro.editor.image.enhancer.activity.AlbumActivity

/**
 * "Yes" in the album's "cancel the process" dialog: closes the dialog and leaves the album.
 */
class CancelProcessClickListener(private val activity: AlbumActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        activity.finish()
    }
}
