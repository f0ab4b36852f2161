/*
 * LanguageClickListener calls this only after it has stored the new selection and redrawn the
 * list.
 */
package app.listener

/**
 * Told the adapter position of the language row that was tapped.
 */
interface OnLanguageClickListener {
    fun onLanguageSelected(position: Int)
}
