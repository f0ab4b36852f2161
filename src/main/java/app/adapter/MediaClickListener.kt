/*
 * Handles a tap on a saved image by passing the clicked view and the bound row position to the
 * adapter listener's onShare.
 */
package app.adapter

import android.view.View

/**
 * A tap on a saved image: the listener's onShare opens it on the save and share screen.
 */
class MediaClickListener(private val adapter: MediaAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.listener.onShare(view, position)
    }
}
