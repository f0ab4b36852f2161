/*
 * Handles a tap on a thumbnail: looks up the path at its bound position in the adapter's
 * imagePaths and reports that path to the listener.
 */
package app.adapter

import android.view.View

/**
 * A tap on a photo thumbnail: hands the photo's path to the adapter's listener.
 */
class ImageClickListener(
    private val holder: ImageAdapter.ImageViewHolder,
    private val adapter: ImageAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.listener.onImageClick(adapter.imagePaths[position])
    }
}
