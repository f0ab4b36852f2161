/*
 * Handles the confirm button of the delete dialog: dismisses the dialog first, then passes the
 * clicked view, image path, dialog and row position to the adapter's listener.
 */
package app.adapter

import android.app.Dialog
import android.view.View

/**
 * "Yes" in the delete dialog: closes the dialog and hands the path and position to the adapter's
 * listener, which deletes the image.
 */
class DeleteConfirmListener(
    private val adapter: MediaAdapter,
    private val path: String,
    private val dialog: Dialog,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
        adapter.listener.onDelete(view, path, dialog, position)
    }
}
