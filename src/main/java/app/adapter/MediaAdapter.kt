/*
 * Shows saved media as rows, each with a thumbnail, a delete button and a share button, for the
 * elements of mediaList that are MediaBean. Binding loads originalPath with Glide and wires three
 * listeners: one for the row, and two MediaItemClickListener instances. Those two share the
 * holder, adapter and position and differ only in mode, 0 for delete and 1 for share. They read
 * context and mediaList back from the adapter.
 */
package app.adapter

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dalnotro.editor.image.enhancer.R
import com.dalnotro.editor.image.enhancer.model.MediaBean

class MediaAdapter(
    @JvmField var context: androidx.appcompat.app.AppCompatActivity,
    val mediaList: ArrayList<Any>,
    var listener: OnMediaActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnMediaActionListener {
        fun onDelete(view: View, path: String, dialog: Dialog, position: Int?)
        fun onShare(view: View, position: Int)
    }

    override fun getItemCount(): Int {
        return this.mediaList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val mediaHolder = holder as MediaViewHolder
        // Elements of other types get no image or listeners here, so their row keeps whatever its
        // view showed before.
        if (this.mediaList[position] is MediaBean) {
            val bean = this.mediaList[position] as MediaBean
            Glide.with(this.context).load(bean.originalPath).into(mediaHolder.thumbnail)
            mediaHolder.itemView.setOnClickListener(MediaClickListener(this, position))
            mediaHolder.deleteButton.setOnClickListener(
                MediaItemClickListener(
                    mediaHolder,
                    this,
                    position,
                    0
                )
            )
            mediaHolder.shareButton.setOnClickListener(
                MediaItemClickListener(
                    mediaHolder,
                    this,
                    position,
                    1
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MediaViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_creation, parent, false)
        )
    }

    inner class MediaViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {
        val deleteButton: ImageView = view.findViewById<View>(R.id.img_delete) as ImageView
        val shareButton: ImageView = view.findViewById<View>(R.id.share) as ImageView
        val thumbnail: ImageView = view.findViewById<View>(R.id.ion) as ImageView
    }
}
