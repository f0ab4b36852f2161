/*
 * Drives the three AI screens under Robolectric against a local AiPhotoServer. The server is
 * started before each test and stopped after it, so every test starts with an empty request log.
 * Helpers write the cropped PNG, put its bitmap in PreviewHolder and launch a screen with the
 * extras the album passes. The tests then pump the main looper until an ImageView shows a new
 * bitmap or an activity has been started. requests() reads what reached "/photo/process", and
 * saveAndShare follows Save into SaveShareActivity and decodes the saved file so its pixels can be
 * checked.
 */
package com.dalnotro.editor.image.enhancer

import aiserver.AiPhotoServer
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.dalnotro.editor.image.enhancer.activity.BlurBgActivity
import com.dalnotro.editor.image.enhancer.activity.CartoonActivity
import com.dalnotro.editor.image.enhancer.activity.PreviewActivity
import com.dalnotro.editor.image.enhancer.activity.RemoveObjActivity
import com.dalnotro.editor.image.enhancer.activity.SaveShareActivity
import common.PreviewHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import java.time.Duration
import javax.imageio.ImageIO

/** Lens blur, cartoon and remove object: from the album's crop result through the AI server stand-in to SaveShareActivity. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [RenderScriptShadow::class])
class AiScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Assigned in setUp, so reading it in a field initializer would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var server: AiPhotoServer

    @Before
    fun setUp() {
        // Installs the host providers before any screen is built, since the screens query them on
        // creation.
        HostSetup.install()
        // start() sets the aiphoto.url property, so every screen built after this line talks to
        // this server instance.
        server = AiServer.start()
    }

    /**
     * Clears aiphoto.url as well, so a later test cannot reach this stopped port by accident.
     */
    @After
    fun tearDown() = AiServer.stop(server)


    /** A 300x225 crop: the server stand-in's gradient, or black left half and white right half. */
    private fun cropped(edge: Boolean = false): File {
        // The gradient is always written first, so the edge variant overwrites the same crop.png
        // and the uploaded name stays "crop.png".
        val file = AiServer.photo(File(app.cacheDir, "crop.png"), 300, 225)
        if (!edge) return file
        // A new TYPE_INT_RGB image starts all zero (black), so only x 150..299 needs setting; with
        // 300 columns that is exactly the right half.
        val image = BufferedImage(300, 225, BufferedImage.TYPE_INT_RGB)
        for (x in 150 until 300) for (y in 0 until 225) image.setRGB(x, y, 0xFFFFFF)
        return file.also { ImageIO.write(image, "png", it) }
    }

    /** Opens [screen] as the album does after the crop: the file, its bitmap in PreviewHolder, path/size/feature. */
    private fun <T : Activity> open(screen: Class<T>, feature: String, file: File = cropped(), uri: String = file.path): T {
        // Every call with the default file rewrites crop.png, and the screens read the bitmap from
        // PreviewHolder instead of decoding the file.
        PreviewHolder.bitmap = BitmapFactory.decodeFile(file.path)
        // The size extras are always 300x225, whatever the file holds, which matches what
        // cropped() writes; setup() runs create, start and resume.
        return Robolectric.buildActivity(screen, Intent(app, screen).putExtra("image_uri", uri)
            .putExtra("image_width", 300).putExtra("image_height", 225).putExtra("feature", feature)).setup().get()
    }

    /** The lens blur screen as PreviewActivity opens it once the server has answered. */
    private fun lensBlur(): BlurBgActivity {
        // The black/white edge gives a sharp boundary, which the server's cut-out and the blur
        // tests measure.
        val preview = open(PreviewActivity::class.java, "blurbg", cropped(edge = true))
        // Download sends the photo to the server; the blur screen is started only after the reply
        // arrives, so the test waits for a started activity.
        preview.downloadButton.performClick()
        Photos.idleUntil(50) { shadowOf(preview).peekNextStartedActivity() != null }
        // Builds the blur screen from the exact intent PreviewActivity started, so its extras are
        // the ones under test.
        return Robolectric.buildActivity(BlurBgActivity::class.java, shadowOf(preview).nextStartedActivity).setup().get()
    }

    /**
     * Null when the view is empty or holds a drawable other than a BitmapDrawable.
     */
    private fun bitmap(v: ImageView): Bitmap? = (v.drawable as? BitmapDrawable)?.bitmap

    /** Waits for [v] to show a bitmap other than [old]. */
    private fun shown(v: ImageView, old: Bitmap? = null): Bitmap {
        // Compares by identity, so a freshly made bitmap counts even if its pixels equal the old
        // one.
        Photos.idleUntil(50) { bitmap(v).let { it != null && it !== old } }
        return bitmap(v)!!
    }

    /** Grey pixels along the middle row: how far the black/white edge is smeared. */
    private fun smear(b: Bitmap) = (0 until b.width).count { b.getPixel(it, b.height / 2) and 0xFF in 20..235 }

    /**
     * Each event is obtained with downTime 0 and meta state 0; y defaults to 5 px from the top.
     */
    private fun touch(v: View, action: Int, x: Float, y: Float = 5f) =
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0))

    /**
     * Down, a move 40 px to the right, then up: one horizontal stroke from x to x+40.
     */
    private fun stroke(v: View, x: Float, y: Float) {
        touch(v, MotionEvent.ACTION_DOWN, x, y)
        touch(v, MotionEvent.ACTION_MOVE, x + 40, y)
        touch(v, MotionEvent.ACTION_UP, x + 40, y)
    }

    private fun requests() = AiServer.received(server, "process")

    /** Taps Save in the save bar; returns the image SaveShareActivity opens with. */
    private fun saveAndShare(activity: Activity): Bitmap {
        // The save bar button is shared by all three screens, which is why it is looked up by id
        // here.
        activity.findViewById<View>(R.id.ivAiToolSave).performClick()
        Photos.idleUntil(50) { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(SaveShareActivity::class.java.name, intent.component!!.className)
        // imagePath is where SaveShareActivity found the saved file; it must be under
        // Pictures/Aiphoto, and the AI screen must have finished itself.
        val path = Robolectric.buildActivity(SaveShareActivity::class.java, intent).setup().get().imagePath!!
        assertTrue(path.contains("/Pictures/Aiphoto/") && activity.isFinishing)
        return BitmapFactory.decodeFile(path)
    }

    @Test
    fun lensBlurShowsTheResultOverTheBlurredPhotoAndSavesTheComposition() {
        val blur = lensBlur()
        // A smear above 0 means the background was blurred, because the source edge has no grey
        // pixels.
        assertTrue(smear(shown(blur.blurBackgroundView)) > 0)
        // the server made the black half transparent
        assertEquals(0, shown(blur.blurObjectView).getPixel(0, 0) ushr 24)
        val saved = saveAndShare(blur)
        // The saved composition keeps the screen's own imageWidth and imageHeight rather than the
        // 300x225 crop.
        assertEquals(blur.imageWidth to blur.imageHeight, saved.width to saved.height)
        val row = (0 until saved.width).map { saved.getPixel(it, saved.height / 2) and 0xFF }
        // Black at the left, white at the right and a mid grey in between: the blurred background
        // shows through where the object layer is transparent.
        assertTrue(row.first() < 20 && row.last() > 235 && row.any { it in 40..200 })
    }

    @Test
    fun theBlurFollowsTheSeekBarOnReleaseAndTheFlipButtonShowsTheOriginalWhileHeld() {
        val blur = lensBlur()
        val at10 = shown(blur.blurBackgroundView)
        val seekBar = blur.seekBar
        // The bar runs from 1 to 25 and opens at 10.
        assertEquals(Triple(1, 10, 25), Triple(seekBar.min, seekBar.progress, seekBar.max))
        // While the finger is still down, a full second of idling leaves the same bitmap object
        // shown, so the blur is not recomputed during a drag.
        touch(seekBar, MotionEvent.ACTION_DOWN, seekBar.width / 2f)
        touch(seekBar, MotionEvent.ACTION_MOVE, seekBar.width.toFloat())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertSame(at10, bitmap(blur.blurBackgroundView))
        // Releasing at the right end sets 25 and triggers one new blur.
        touch(seekBar, MotionEvent.ACTION_UP, seekBar.width.toFloat())
        val at25 = shown(blur.blurBackgroundView, at10)
        assertEquals(25, seekBar.progress)
        // Radius 25 must grey at least 11 more pixels on the middle row than radius 10.
        assertTrue(smear(at25) > smear(at10) + 10)

        // Holding the flip view swaps in the unblurred original: it is 300 px wide and has no grey
        // pixels.
        touch(blur.flipBackView, MotionEvent.ACTION_DOWN, 1f)
        val original = shown(blur.blurBackgroundView, at25)
        assertEquals(300 to 0, original.width to smear(original))
        touch(blur.flipBackView, MotionEvent.ACTION_UP, 1f)
        // Releasing restores a background as smeared as the radius-25 result.
        assertEquals(smear(at25), smear(shown(blur.blurBackgroundView, original)))
    }

    @Test
    fun aCartoonStyleIsSentAndItsResultShownAndSaved() {
        val cartoon = open(CartoonActivity::class.java, "cartoon")
        // The preview shows the very bitmap object from PreviewHolder, not a decoded copy.
        assertSame(PreviewHolder.bitmap, bitmap(cartoon.previewImage))
        cartoon.style8Button.performClick()
        Photos.idleUntil(50) { cartoon.aiToolSave.visibility == View.VISIBLE }
        val sent = requests().single()
        // One request, carrying the uploaded file name, the feature as type and the style number
        // as sub_type.
        assertEquals(listOf("crop.png", "cartoon", "8"), listOf(sent["file"], sent["type"], sent["sub_type"]))
        // The style list is hidden once a result is shown.
        assertEquals(View.GONE, cartoon.styleListScroll.visibility)
        // The shown pixels are compared with the image the server serves at the result URL.
        val result = ImageIO.read(URL(cartoon.viewModel.imageResponse.value!!.url))
        // Waits until the compare view leaves the original bitmap.
        val shown = shown(cartoon.beforeAfterSlider.compareView, PreviewHolder.bitmap)
        assertEquals(result.getRGB(150, 100), shown.getPixel(150, 100))
        val saved = saveAndShare(cartoon)
        assertEquals(300 to 225, saved.width to saved.height)
    }

    @Test
    fun theSameCartoonStyleTwiceSendsOneRequestAndAFailedReplyToasts() {
        val cartoon = open(CartoonActivity::class.java, "cartoon")
        // Two quick taps on the same style, then a third after the result, all produce one
        // request.
        cartoon.style5Button.performClick()
        cartoon.style5Button.performClick()
        Photos.idleUntil(50) { cartoon.aiToolSave.visibility == View.VISIBLE }
        cartoon.style5Button.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("5"), requests().map { it["sub_type"] })

        // The file is text, so the screen opens with a null PreviewHolder bitmap and the server's
        // processing fails.
        val broken = File(app.cacheDir, "broken.png").apply { writeText("not an image") }
        val failing = open(CartoonActivity::class.java, "cartoon", broken)
        failing.style11Button.performClick()
        Photos.idleUntil(50) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.process_image_failed), ShadowToast.getTextOfLatestToast())
        // Style 11 is sent as "11_full", as it stands.
        assertEquals("11_full", requests().last()["sub_type"])
        // Save stays hidden after a failure, so nothing empty can be saved.
        assertEquals(View.GONE, failing.aiToolSave.visibility)
        // a failed style can be tried again; a request that gets no reply at all toasts too
        for (url in listOf(server.baseUrl(), "http://127.0.0.1:1/photo/")) {
            System.setProperty("aiphoto.url", url)
            ShadowToast.reset()
            failing.style11Button.performClick()
            Photos.idleUntil(50) { ShadowToast.getTextOfLatestToast() != null }
        }
        assertEquals(listOf("5", "11_full", "11_full"), requests().map { it["sub_type"] })
    }

    @Test
    fun anHttpsPhotoIsSentByItsUrl() {
        // Port 1 on loopback is never fetched here; only the URL string travels.
        val https = "https://127.0.0.1:1/photo/images/photo.png"
        // PreviewActivity, CartoonActivity and RemoveObjActivity are each sent the URL in place of
        // an uploaded file.
        open(PreviewActivity::class.java, "enhance", uri = https).downloadButton.performClick()
        open(CartoonActivity::class.java, "cartoon", uri = https).style5Button.performClick()
        val remove = open(RemoveObjActivity::class.java, "removeobj", uri = https)
        stroke(remove.doodleCanvas, 10f, 10f)
        remove.saveButton.performClick()
        // Waits for all three, since they are sent off the main thread.
        Photos.idleUntil(50) { requests().size == 3 }
        // Each request has the https URL and no file field.
        assertEquals(List(3) { https to null }, requests().map { it["url"] to it["file"] })
    }

    @Test
    fun removeObjectUploadsTheMaskAndShowsAndSavesTheResult() {
        val remove = open(RemoveObjActivity::class.java, "removeobj")
        stroke(remove.doodleCanvas, 10f, 10f)
        remove.saveButton.performClick()
        // Both views must be visible: save shows after the reply, and the preview shows after the
        // result image has loaded.
        Photos.idleUntil(50) { remove.aiToolSave.visibility == View.VISIBLE && remove.previewImage.visibility == View.VISIBLE }
        val sent = requests().single()
        assertEquals(listOf("crop.png", "removeobj"), listOf(sent["file"], sent["type"]))
        val result = ImageIO.read(URL(remove.resultUri))
        // cropped() rewrites the same gradient, so these are the pixels that were uploaded.
        val photo = ImageIO.read(cropped())
        // pixels under the stroke were replaced, the rest kept
        assertNotEquals(photo.getRGB(3, 3), result.getRGB(3, 3))
        // (250, 200) lies far from the stroke at y=10, so it must come back unchanged.
        assertEquals(photo.getRGB(250, 200), result.getRGB(250, 200))
        assertEquals(result.getRGB(250, 200), shown(remove.previewImage).getPixel(250, 200))

        // While the flip button is held the preview is hidden, which exposes the original beneath
        // it; releasing shows it again.
        touch(remove.flipButton, MotionEvent.ACTION_DOWN, 1f)
        assertEquals(View.GONE, remove.previewImage.visibility)
        touch(remove.flipButton, MotionEvent.ACTION_UP, 1f)
        assertEquals(View.VISIBLE, remove.previewImage.visibility)
        // The saved image keeps the 300 px crop width.
        assertEquals(300, saveAndShare(remove).width)
    }

    @Test
    fun strokesUndoAndRefreshAndTheMaskGoesWithThePhotoFirstThenTheResultUrl() {
        val remove = open(RemoveObjActivity::class.java, "removeobj")
        val canvas = remove.doodleCanvas
        // The seek bar value becomes the width of every later stroke, so both strokes are 70 wide.
        remove.strokeSeekBar.progress = 70
        stroke(canvas, 10f, 10f)
        stroke(canvas, 10f, 60f)
        assertEquals(listOf(70f, 70f), canvas.strokes.map { it.strokeWidth })
        val first = canvas.strokes[0]
        // Undo moves the last stroke off the canvas, leaving only the first.
        remove.undoButton.performClick()
        assertEquals(listOf(first), canvas.strokes)
        // Refresh empties the canvas and leaves the first stroke in undoneStrokes, so one more
        // undo brings it back.
        remove.refreshButton.performClick()
        assertEquals(listOf<Any>() to listOf(first), canvas.strokes to canvas.undoneStrokes)
        remove.undoButton.performClick()
        assertEquals(listOf(first), canvas.strokes)

        remove.saveButton.performClick()
        // After the result arrives the canvas is cleared the same way refresh clears it; idle()
        // lets that post run before the check.
        Photos.idleUntil(50) { remove.resultUri != null }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Any>() to listOf(first), canvas.strokes to canvas.undoneStrokes)
        val firstUrl = remove.resultUri
        // A second stroke and save must send the earlier result again, by URL.
        stroke(canvas, 100f, 100f)
        remove.saveButton.performClick()
        Photos.idleUntil(50) { remove.resultUri != firstUrl }
        // Destructuring takes the first two logged requests: the photo upload, then the repeat.
        val (photo, again) = requests()
        assertEquals(listOf("crop.png", null), listOf(photo["file"], photo["url"]))
        assertEquals(listOf(null, firstUrl), listOf(again["file"], again["url"]))
        // Both masks are uploaded as Temp_ files.
        assertTrue(photo["mask"]!!.startsWith("Temp_") && again["mask"]!!.startsWith("Temp_"))
        // No Temp_ mask is left in Pictures/Aiphoto afterwards; orEmpty covers listFiles returning
        // null when the folder is absent.
        val masks = File(android.os.Environment.getExternalStoragePublicDirectory("Pictures"), "Aiphoto").listFiles()
        assertEquals(listOf<String>(), masks.orEmpty().map { it.name }.filter { it.startsWith("Temp_") })
    }
}
