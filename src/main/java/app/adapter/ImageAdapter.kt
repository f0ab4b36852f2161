/*
 * Shows image thumbnails, one per path in imagePaths, and loads each one with Glide into the
 * holder's ImageView. Each bound thumbnail gets a click listener built from the holder, the
 * adapter and that position.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dalnotro.editor.image.enhancer.R

class ImageAdapter(
    var context: androidx.appcompat.app.AppCompatActivity,
    val imagePaths: ArrayList<String>,
    var listener: OnImageClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var stableId: Long = 0

    override fun getItemCount(): Int {
        return this.imagePaths.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val imageHolder = holder as ImageViewHolder
        val path = this.imagePaths[position]
        // Passing an activity to Glide.with ties the request to that activity's lifecycle. The
        // placeholder frame shows until the file at path is loaded, and ImageLoadListener observes
        // the result.
        Glide.with(this.context)
            .load(path)
            .placeholder(R.drawable.blackframe)
            .listener(ImageLoadListener())
            .into(imageHolder.thumbnail)
        // The click is set on the thumbnail, not on the whole item view.
        imageHolder.thumbnail.setOnClickListener(
            ImageClickListener(
                imageHolder,
                this,
                position
            )
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ImageViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.image_item_list, parent, false)
        )
    }

    inner class ImageViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById<View>(R.id.iv_photo) as ImageView
    }

    interface OnImageClickListener {
        fun onImageClick(path: String)
    }
}
