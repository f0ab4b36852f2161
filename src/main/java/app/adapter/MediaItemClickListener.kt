/*
 * Handles taps on the delete and share buttons of a MediaAdapter row and picks the action by mode.
 * Both actions play the button_pressed animation and read the originalPath of the MediaBean at
 * position from the adapter's list. Delete opens a confirmation dialog whose cancel and confirm
 * views get their own listeners. The other mode hands the path to the media scanner with a
 * callback built from the adapter.
 */
package app.adapter

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.media.MediaScannerConnection
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView

import com.dalnotro.editor.image.enhancer.R
import com.dalnotro.editor.image.enhancer.model.MediaBean

import app.callbacks.DialogClickListener
import app.callbacks.MediaScanListener

class MediaItemClickListener internal constructor(
    private val holder: MediaAdapter.MediaViewHolder,
    private val adapter: MediaAdapter,
    private val position: Int,
    private val mode: Int
) : View.OnClickListener {

    // mode 0 asks to delete the item, any other mode scans its file
    override fun onClick(view: View) {
        if (this.mode == 0) {
            this.holder.deleteButton.startAnimation(
                AnimationUtils.loadAnimation(this.adapter.context, R.anim.button_pressed)
            )
            // The !! throws NullPointerException when the bean has no originalPath, before any
            // dialog is created.
            val originalPath = (this.adapter.mediaList[this.position] as MediaBean).originalPath!!
            val dialog = Dialog(this.adapter.context, R.style.MyDialog1)
            dialog.setContentView(
                LayoutInflater.from(this.adapter.context).inflate(R.layout.deletedailog, null as ViewGroup?)
            )
            dialog.show()
            // Set after show, this replaces the window's default background with the transparent
            // colour resource.
            dialog.window!!.setBackgroundDrawable(
                ColorDrawable(this.adapter.context.getResources().getColor(R.color.transprent))
            )
            val tvCancel = dialog.findViewById<TextView>(R.id.deletecancle)
            val tvSave = dialog.findViewById<TextView>(R.id.deletesave)
            tvCancel.setOnClickListener(
                DialogClickListener(
                    tvCancel,
                    this.adapter,
                    dialog
                )
            )
            // The confirm listener receives the adapter, the path, the dialog and this row's
            // position.
            tvSave.setOnClickListener(
                DeleteConfirmListener(
                    this.adapter,
                    originalPath,
                    dialog,
                    this.position
                )
            )
            // Returning here keeps the scan below from running for mode 0.
            return
        }
        this.holder.shareButton.startAnimation(
            AnimationUtils.loadAnimation(this.adapter.context, R.anim.button_pressed)
        )
        val originalPath2 = (this.adapter.mediaList[this.position] as MediaBean).originalPath!!
        val context = this.adapter.context
        val strArr = arrayOf(originalPath2)
        // A null MIME type array lets the scanner infer the type from the file extension.
        // MediaScanListener is passed as the completion callback.
        MediaScannerConnection.scanFile(
            context,
            strArr,
            null,
            MediaScanListener(this.adapter)
        )
    }
}
