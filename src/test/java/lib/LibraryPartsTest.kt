package lib

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import app.binding.TypedRefHolder
import app.binding.TypedRefHolderB
import app.net.request.FormParamCollector
import app.net.request.ValueObserver
import app.observable.Observable
import app.primary.ValueA
import app.secondary.ValueB
import app.subscription.Subscribable
import com.dalnotro.editor.image.enhancer.activity.MainActivity
import com.dalnotro.editor.image.enhancer.model.ImageResponse
import com.dalnotro.editor.image.enhancer.other.SquareItemLayout
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.lordatia.doodlecanvaslibrary.DoodleCanvas
import common.Failure
import common.Pair
import common.ResolvedValue
import common.SynchronizedLazy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import range.IntProgression
import range.IntRange
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

@RunWith(RobolectricTestRunner::class)
class LibraryPartsTest {

    private class Source<T> : Observable<T>, Subscribable {
        val observers = ArrayList<ValueObserver>()
        override fun subscribe(observer: ValueObserver) { observers.add(observer) }
        fun emit(v: T) = observers.forEach { it.onValue(v) }
    }

    @Test
    fun pairAndFailureCompareByMembers() {
        assertEquals(33, Pair(1, 2).hashCode())
        assertEquals(Pair("a", null), Pair("a", null))
        assertNotEquals(Pair(1, 2), Pair(2, 1))
        assertEquals("(1, 2)", Pair(1, 2).toString())
        val e = IllegalStateException("x")
        assertEquals(Failure(e), Failure(e))
        assertNotEquals(Failure(e), Failure(IllegalStateException("x")))
    }

    @Test
    fun synchronizedLazyRunsOnceAndSerializesResolved() {
        var runs = 0
        val nullLazy = SynchronizedLazy<String?> { runs++; null }
        assertEquals("Lazy value not initialized yet.", nullLazy.toString())
        assertNull(nullLazy.value)
        assertNull(nullLazy.value)
        assertEquals(1, runs)
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).writeObject(SynchronizedLazy { "v" }) }
        val back = ObjectInputStream(ByteArrayInputStream(bytes.toByteArray())).readObject()
        assertTrue(back is ResolvedValue<*> && back.isInitialized() && back.value == "v")
    }

    @Test
    fun intRangeIteratesAndEmptyRangesAreEqual() {
        assertEquals(listOf(1, 2, 3), IntRange(1, 3).toList())
        assertEquals(listOf(1, 3, 5), IntProgression(1, 6, 2).toList())
        assertEquals(listOf(6, 4), IntProgression(6, 3, -2).toList())
        assertEquals(IntRange.EMPTY_RANGE, IntRange(5, 2))
        assertEquals(-1, IntRange(5, 2).hashCode())
        assertEquals("1..3", IntRange(1, 3).toString())
        val it = IntRange.EMPTY_RANGE.iterator()
        assertFalse(it.hasNext())
        assertTrue(runCatching { it.nextInt() }.exceptionOrNull() is NoSuchElementException)
    }

    @Test
    fun formParamsEncodeValuesOnly() {
        val params = ArrayList<String>()
        FormParamCollector(params).put("a key", "a b&c")
        assertEquals(listOf("a key=a+b%26c"), params)
    }

    @Test
    fun refHoldersKeepLatestEmittedValue() {
        val a = Source<ValueA>()
        val holder = TypedRefHolder(a)
        assertNull(holder.value.get())
        val first = ValueA(); val second = ValueA()
        a.emit(first); a.emit(second)
        assertTrue(holder.value.get() === second)
        val b = Source<ValueB>()
        val holderB = TypedRefHolderB(b)
        val vb = ValueB()
        b.emit(vb)
        assertTrue(holderB.value.get() === vb)
    }

    @Test
    fun updateObserverStartsFlexibleUpdate() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()
        val manager = FakeAppUpdateManager(activity)
        manager.setUpdateAvailable(2, AppUpdateType.FLEXIBLE)
        activity.appUpdateManager = manager
        ValueObserver(activity).onSuccess(manager.appUpdateInfo.result)
        assertTrue(manager.isConfirmationDialogVisible)
    }

    @Test
    fun representationWritesJson() {
        val json = ImageResponse("7", "n", "http://h/i.jpg", null).toString()
        val tree = ObjectMapper().readTree(json)
        assertEquals("7", tree["id"].asText())
        assertEquals("http://h/i.jpg", tree["url"].asText())
    }

    @Test
    fun squareItemLayoutIsAsTallAsWide() {
        val layout = SquareItemLayout(RuntimeEnvironment.getApplication(), null)
        layout.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        assertEquals(120, layout.measuredWidth)
        assertEquals(120, layout.measuredHeight)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun doodleCanvasDrawsTouchStrokesWithOwnPaint() {
        val canvas = DoodleCanvas(RuntimeEnvironment.getApplication(), null)
        canvas.strokeColor = Color.BLUE
        canvas.strokeWidth = 8f
        touch(canvas, MotionEvent.ACTION_DOWN, 10f, 10f)
        touch(canvas, MotionEvent.ACTION_MOVE, 90f, 10f)
        canvas.strokeColor = Color.RED
        canvas.strokeWidth = 4f
        touch(canvas, MotionEvent.ACTION_DOWN, 10f, 50f)
        assertTrue(touch(canvas, MotionEvent.ACTION_MOVE, 90f, 50f))
        assertFalse(touch(canvas, MotionEvent.ACTION_UP, 90f, 50f))
        assertEquals(2, canvas.strokes.size)
        val bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        canvas.strokeColor = Color.GREEN
        canvas.strokeWidth = 6f
        canvas.draw(Canvas(bmp))
        assertEquals(Color.BLUE, bmp.getPixel(50, 10))
        assertEquals(Color.RED, bmp.getPixel(50, 50))
        // the redraw keeps the chosen paint for the next stroke
        touch(canvas, MotionEvent.ACTION_DOWN, 10f, 80f)
        assertEquals(Color.GREEN to 6f, canvas.strokes[2].strokeColor to canvas.strokes[2].strokeWidth)
        canvas.canDraw = false
        assertFalse(touch(canvas, MotionEvent.ACTION_DOWN, 5f, 5f))
        assertEquals(3, canvas.strokes.size)
    }

    private fun touch(view: View, action: Int, x: Float, y: Float): Boolean {
        val event = MotionEvent.obtain(0, 0, action, x, y, 0)
        return view.onTouchEvent(event).also { event.recycle() }
    }
}
