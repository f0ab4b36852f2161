/*
 * Handles a tap on an album row: stores the tapped position as the adapter's selectedIndex,
 * redraws every row so the highlight moves, then reports the position.
 */
package app.adapter

import android.view.View

/**
 * A tap on an album row: moves the highlight to this row and hands its position to the adapter's
 * listener.
 */
class AlbumClickListener(
    private val adapter: AlbumAdapter,
    private val holder: AlbumAdapter.AlbumViewHolder,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.selectedIndex = position
        adapter.notifyDataSetChanged()
        adapter.listener.onAlbumClick(position)
    }
}
