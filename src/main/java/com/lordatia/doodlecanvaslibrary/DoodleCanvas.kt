/*
 * A custom View that records finger strokes and redraws them. ACTION_DOWN starts a new DrawPath
 * and stores it as a StrokeItem with the paint's current color and width; ACTION_MOVE extends that
 * path, and both invalidate the view. onDraw replays every stored stroke with its own color and
 * width through the single shared Paint.
 */
package com.lordatia.doodlecanvaslibrary

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import drawing.DrawPath
import drawing.StrokeItem

class DoodleCanvas(context: Context?, attributeSet: AttributeSet?) :
    View(context, attributeSet) {
    /**
     * Kept in drawing order, so later strokes are painted over earlier ones.
     */
    @JvmField val strokes = ArrayList<StrokeItem>()
    @JvmField val undoneStrokes = ArrayList<StrokeItem>()
    /**
     * When false, touches are not consumed, so they pass to views underneath.
     */
    var canDraw = true
    /**
     * Holds the current color and width; strokeColor and strokeWidth read and write it directly.
     */
    val paint = Paint()

    init {
        paint.color = Color.RED
        paint.style = Paint.Style.STROKE
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = 10f
    }


    /**
     * Affects only strokes started afterwards, because onDraw reapplies each stroke's own stored
     * color.
     */
    var strokeColor: Int
        set(value) {
            paint.color = value
        }
        get() = paint.color

    var strokeWidth: Float
        set(value) {
            paint.strokeWidth = value
        }
        get() = paint.strokeWidth

    /**
     * The path of the most recent ACTION_DOWN; ACTION_MOVE appends line segments to it.
     */
    lateinit var currentPath: DrawPath

    init {
        currentPath = DrawPath()
    }

    /**
     * The shared paint is set for each stroke, then given back the chosen strokeColor and
     * strokeWidth, so new strokes use them.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val color = paint.color
        val width = paint.strokeWidth
        for (stroke in strokes) {
            paint.color = stroke.strokeColor
            paint.strokeWidth = stroke.strokeWidth
            canvas.drawPath(stroke.path, paint)
        }
        paint.color = color
        paint.strokeWidth = width
    }

    /**
     * Returning true on ACTION_DOWN is what makes Android deliver the following move events;
     * ACTION_UP, ACTION_CANCEL and others return false. A tap adds a stroke even if no move
     * follows.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (canDraw) {
                    currentPath = DrawPath()
                    currentPath.moveTo(event.x, event.y)
                    strokes.add(StrokeItem(currentPath, paint.color, paint.strokeWidth))
                    invalidate()
                    return true
                } else {
                    return false
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (canDraw) {
                    currentPath.lineTo(event.x, event.y)
                    invalidate()
                    return true
                } else {
                    return false
                }
            }

            else -> {
                return false
            }
        }

    }

}
