/*
 * Handles a tap on a language row: stores the row's code as the adapter's selectedCode, redraws
 * all rows so the mark moves, then reports the row position.
 */
package app.adapter

import android.view.View
import app.model.LanguageItem

/**
 * Row tap: marks the tapped language as selected, redraws the list and reports the position.
 */
class LanguageClickListener(
    private val adapter: LanguageAdapter,
    private val item: LanguageItem,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.selectedCode = item.code
        adapter.notifyDataSetChanged()
        adapter.listener.onLanguageSelected(position)
    }
}
