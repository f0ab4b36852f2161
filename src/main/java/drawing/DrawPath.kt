package drawing

import android.graphics.Path

/**
 * The path of one stroke on a DoodleCanvas.
 */
class DrawPath : Path()
