/*
 * Tests the album screen: photos go into the host's MediaStore provider through Photos.add, and
 * AlbumActivity lists its buckets and images. Tapping a photo starts the uCrop screen for result
 * with request code 69. The test runs that screen and feeds its result back. The album then opens
 * the screen named by the "feature" extra, passing the cropped file path, a size fitted to the
 * display and the feature.
 */
package com.dalnotro.editor.image.enhancer

import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Looper
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnotro.editor.image.enhancer.activity.AlbumActivity
import com.dalnotro.editor.image.enhancer.activity.CartoonActivity
import com.dalnotro.editor.image.enhancer.activity.PreviewActivity
import com.dalnotro.editor.image.enhancer.activity.RemoveObjActivity
import com.yalantis.ucrop.UCropActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Collections
import java.time.Duration

/** The album lists buckets and photos from the MediaStore, filters by bucket, crops and opens the feature's screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AlbumTest {
    /**
     * Each test needs the host providers in place before the album queries the MediaStore.
     */
    @Before
    fun host() = HostSetup.install()

    private fun openAlbum(intent: Intent): AlbumActivity {
        val album = Robolectric.buildActivity(AlbumActivity::class.java, intent).setup().get()
        // Loading is asynchronous: the adapter and the per-bucket counts arrive later. drop(1)
        // skips the "All Images" entry at index 0.
        Photos.idleUntil { album.photoAdapter != null && album.folders.drop(1).all { it.count > 0 } }
        return album
    }

    private fun openAlbum(feature: String) = openAlbum(
        Intent(RuntimeEnvironment.getApplication(), AlbumActivity::class.java).putExtra("feature", feature))

    /**
     * Lets the RecyclerView lay out its rows, since findViewHolderForAdapterPosition returns null
     * for rows not yet bound.
     */
    private fun row(list: RecyclerView, position: Int): View {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Taps a photo, runs the crop it opens (request 69) and hands its result back; returns the screen opened next. */
    private fun cropPhoto(album: AlbumActivity, position: Int): Intent? {
        // The photo tap must start the crop both for result and as the next started activity.
        row(album.photoRecyclerView, position).findViewById<View>(R.id.iv_photo).performClick()
        val request = shadowOf(album).nextStartedActivityForResult
        assertEquals(69, request.requestCode)
        assertEquals(request.intent, shadowOf(album).nextStartedActivity)
        // Running the real UCropActivity produces the actual result code and intent, which are
        // then delivered to the album.
        val crop = shadowOf(Robolectric.buildActivity(UCropActivity::class.java, request.intent).setup().get())
        shadowOf(album).receiveResult(request.intent, crop.resultCode, crop.resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        // Null when the album starts nothing after the result, as on a crop error.
        return shadowOf(album).nextStartedActivity
    }

    @Test
    fun pickAPhotoCropItAndOpenTheFeaturesScreen() {
        val photo = Photos.add("DCIM/Camera", "a.png", 640, 480)
        val album = openAlbum("cartoon")
        // imagePaths holds absolute file paths.
        assertEquals(listOf(photo.absolutePath), album.photoAdapter!!.imagePaths)

        val next = cropPhoto(album, 0)!!
        assertEquals(CartoonActivity::class.java.name, next.component!!.className)
        assertArrayEquals(photo.readBytes(), File(next.getStringExtra("image_uri")!!).readBytes())
    }

    /** The MediaStore stand-in, keeping every cursor it hands out. */
    class CursorKeepingMediaStore : host.MediaStoreProvider() {
        /**
         * Queries may run on background threads, so the list is synchronized and read under its
         * own lock.
         */
        val cursors = Collections.synchronizedList(ArrayList<Cursor>())
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor? =
            super.query(uri, projection, selection, args, sort)?.also { cursors.add(it) }
    }

    @Test
    fun bucketsWithCountsNewestFirstAndABucketTapFiltersTheGrid() {
        // Registers this subclass for the "media" authority so the test can inspect every cursor.
        val store = Robolectric.setupContentProvider(CursorKeepingMediaStore::class.java, "media")
        // The minutesAgo values give the order a1 oldest, then b1, then a2 newest.
        val a1 = Photos.add("DCIM/Camera", "a1.png", minutesAgo = 3)
        val b1 = Photos.add("Download", "b1.png", minutesAgo = 2)
        val a2 = Photos.add("DCIM/Camera", "a2.png", minutesAgo = 1)
        val album = openAlbum("enhance")
        // "All Images" comes first with the total, then each bucket by its folder's last name with
        // its count.
        assertEquals(listOf("All Images" to 3, "Camera" to 2, "Download" to 1), album.folders.map { it.name to it.count })
        assertEquals(listOf(a2, b1, a1).map { it.absolutePath }, album.photoAdapter!!.imagePaths)
        val folderList = album.findViewById<RecyclerView>(R.id.recycler_folders)
        // The count label reads "<n> Images".
        assertEquals("2 Images", row(folderList, 1).findViewById<TextView>(R.id.tv_dir_count).text.toString())

        // Row 2 is Download and row 0 is All Images, so the grid narrows to b1 and then widens to
        // all three.
        row(folderList, 2).performClick()
        Photos.idleUntil { album.photoAdapter!!.imagePaths == listOf(b1.absolutePath) }
        row(folderList, 0).performClick()
        Photos.idleUntil { album.photoAdapter!!.imagePaths.size == 3 }
        // every query's cursor is closed, the per-bucket counts' too
        Photos.idleUntil { store.cursors.size > 4 && synchronized(store.cursors) { store.cursors.all { it.isClosed } } }
    }

    @Test
    fun theFeatureDecidesTheScreenAfterTheCropWithPathSizeAndFeature() {
        Photos.add("DCIM/Camera", "tall.png", 300, 1000)
        // The feature alone picks the screen: removeobj opens RemoveObjActivity and dehaze falls
        // to PreviewActivity.
        for ((feature, screen) in listOf("removeobj" to RemoveObjActivity::class.java, "dehaze" to PreviewActivity::class.java)) {
            val album = openAlbum(feature)
            val next = cropPhoto(album, 0)!!
            assertEquals(screen.name, next.component!!.className)
            assertEquals(feature, next.getStringExtra("feature"))
            // The crop keeps the full 1000 px height of the source.
            assertEquals(1000, android.graphics.BitmapFactory.decodeFile(next.getStringExtra("image_uri")).height)
            val screenSize = DisplayMetrics().also { album.windowManager.defaultDisplay.getMetrics(it) }
            // 300x1000 is taller than the screen and not wider: it is fitted to the screen height
            assertEquals(screenSize.heightPixels, next.getIntExtra("image_height", 0))
            // The width scales by 300/1000 = 0.3, so a 1920 px tall screen would give 576.
            assertEquals((screenSize.heightPixels * 0.3f).toInt(), next.getIntExtra("image_width", 0))
        }
    }

    @Test
    fun aCropErrorToasts() {
        // A text file with a .jpg name is listed as a photo but cannot be cropped.
        File(Photos.root(), "DCIM/Camera").mkdirs()
        File(Photos.root(), "DCIM/Camera/broken.jpg").writeText("not an image")
        val album = openAlbum("enhance")
        // Nothing is started after the failed crop.
        assertNull(cropPhoto(album, 0))
        // The toast uses a custom view whose only TextView holds the message.
        val toast = ShadowToast.getLatestToast().view as ViewGroup
        val texts = (0 until toast.childCount).map { toast.getChildAt(it) }.filterIsInstance<TextView>()
        assertEquals("Invalid Image ...", texts.single().text.toString())
    }
}
