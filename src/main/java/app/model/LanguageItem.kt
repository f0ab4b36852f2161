package app.model

/**
 * One row of the language list: its display name, locale code and flag drawable.
 */
class LanguageItem(val name: String, val code: String, val flag: Int)
