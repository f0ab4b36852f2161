/*
 * Returns a span of 1 for every position, so each cell fills exactly one column whatever the
 * grid's span count is.
 */
package callbacks

import androidx.recyclerview.widget.GridLayoutManager
import com.dalnotro.editor.image.enhancer.activity.DownloadActivity

/**
 * Every saved image takes one column of the creations grid.
 */
class GridSpanCallback(private val activity: DownloadActivity) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return 1
    }
}
