/*
 * Shows albums as RecyclerView rows, one per BeacketBean in albums, each with the album name, an
 * image count and a background that marks the row at selectedIndex. onCreateViewHolder inflates
 * album_item_list, and AlbumViewHolder looks up its three views once; onBindViewHolder then fills
 * them for each position and attaches a click listener built from the adapter, the holder and that
 * position.
 */
package app.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalnotro.editor.image.enhancer.R
import com.dalnotro.editor.image.enhancer.model.BeacketBean

class AlbumAdapter(
    context: Context,
    val albums: ArrayList<BeacketBean>,
    val listener: OnAlbumClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Position of the highlighted row. A value of 0 highlights the first album until it is
     * changed, and a new value only shows on rows after they are bound again.
     */
    var selectedIndex = 0

    override fun getItemCount(): Int {
        return albums.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates AlbumViewHolder.
        val albumHolder = holder as AlbumViewHolder
        if (position == this.selectedIndex) {
            albumHolder.rootLayout.setBackgroundResource(R.drawable.buttondrawable1)
        } else {
            albumHolder.rootLayout.setBackgroundColor(Color.parseColor("#0e0e0e"))
        }
        albumHolder.nameView.setText("" + this.albums[position].name)
        // For example, a count of 12 is shown as "12 Images".
        albumHolder.countView.setText(StringBuilder("").append(this.albums[position].count)
            .append(" Images").toString())
        albumHolder.itemView.setOnClickListener(AlbumClickListener(this, albumHolder, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AlbumViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.album_item_list, parent, false)
        )
    }

    inner class AlbumViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {
        internal val countView: TextView = view.findViewById<View>(R.id.tv_dir_count) as TextView
        internal val nameView: TextView = view.findViewById<View>(R.id.tv_dir_name) as TextView
        internal val rootLayout: RelativeLayout = view.findViewById<View>(R.id.layoutRoot) as RelativeLayout
    }

    interface OnAlbumClickListener {
        fun onAlbumClick(position: Int)
    }
}
