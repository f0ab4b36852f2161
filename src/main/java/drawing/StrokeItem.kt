package drawing

/**
 * One stroke of a DoodleCanvas with the colour and width it is drawn with.
 */
class StrokeItem(val path: DrawPath, val strokeColor: Int, val strokeWidth: Float)
