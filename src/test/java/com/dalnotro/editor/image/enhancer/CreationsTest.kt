/*
 * Tests the creations screen (DownloadActivity) and SaveShareActivity. Setup puts two Aiphoto PNGs
 * five and one minute old in Pictures/Aiphoto, plus one camera photo that must not be listed. Rows
 * are read from the media grid after layout. Share intents are unpacked to the stream URI, which
 * is resolved through the content resolver back to a file path. MediaScannerShadow stands in for
 * the platform scanner during delete.
 */
package com.dalnotro.editor.image.enhancer

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.dalnotro.editor.image.enhancer.activity.DownloadActivity
import com.dalnotro.editor.image.enhancer.activity.MainActivity
import com.dalnotro.editor.image.enhancer.activity.SaveShareActivity
import com.dalnotro.editor.image.enhancer.model.MediaBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Creations (list, open, share, delete) and the save-and-share screen, reached from the home screen. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MediaScannerShadow::class])
class CreationsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var older: File
    private lateinit var newer: File

    @Before
    fun setUp() {
        HostSetup.install()
        older = Photos.add("Pictures/Aiphoto", "Aiphoto_1.png", minutesAgo = 5)
        newer = Photos.add("Pictures/Aiphoto", "Aiphoto_2.png", minutesAgo = 1)
        // Outside Pictures/Aiphoto, so the creations list must leave it out.
        Photos.add("DCIM/Camera", "other.png")
    }

    private fun openCreations(): DownloadActivity =
        Robolectric.buildActivity(DownloadActivity::class.java).setup().get()

    /**
     * Idles so the grid has bound the row before its view holder is looked up.
     */
    private fun row(activity: DownloadActivity, position: Int): View {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return activity.mediaRecyclerView.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Every item is cast to MediaBean; any other type would throw ClassCastException.
     */
    private fun paths(activity: DownloadActivity) = activity.mediaItems.map { (it as MediaBean).originalPath }

    /**
     * Counts MediaStore rows whose _data equals the path; the cursor is closed by use.
     */
    private fun rowsFor(path: String) = app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        null, "_data=?", arrayOf(path), null)!!.use { it.count }

    private fun sharedStream(chooser: Intent): Uri {
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // A share chooser wraps the send intent, whose EXTRA_STREAM holds the image URI.
        return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra(Intent.EXTRA_STREAM)!!
    }

    private fun toastText(): String {
        // Toasts here use a custom view with a single TextView.
        val view = ShadowToast.getLatestToast().view as ViewGroup
        return (0 until view.childCount).map { view.getChildAt(it) }.filterIsInstance<TextView>().single().text.toString()
    }

    @Test
    fun creationsOpenFromHomeNewestFirstInTwoColumns() {
        // Home opens creations only with storage permissions granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        home.findViewById<View>(R.id.relative_creation).performClick()
        val creations = HostSetup.open<DownloadActivity>(shadowOf(home).nextStartedActivity)
        // Newest first, and only the two Aiphoto files.
        assertEquals(listOf(newer.absolutePath, older.absolutePath), paths(creations))
        assertEquals(2, (creations.mediaRecyclerView.layoutManager as GridLayoutManager).spanCount)
        assertEquals(View.GONE, creations.emptyStateLayout!!.visibility)
    }

    @Test
    fun aCreationOpensSaveAndShareWhichShowsAndSharesIt() {
        // Installs a package so that button finds its target app, while the next button's target
        // stays missing.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.whatsapp"; applicationInfo = ApplicationInfo().apply { packageName = "com.whatsapp" }
        })
        val creations = openCreations()
        row(creations, 0).performClick()
        val share = HostSetup.open<SaveShareActivity>(shadowOf(creations).nextStartedActivity)
        assertEquals(newer.absolutePath, share.findViewById<TextView>(R.id.path).text.toString())
        // The preview image loads asynchronously.
        Photos.idleUntil { share.findViewById<ImageView>(R.id.preview).drawable != null }

        share.findViewById<View>(R.id.share).performClick()
        val stream = sharedStream(shadowOf(share).nextStartedActivity)
        // The chooser's stream resolves through MediaStore to the creation's own path.
        app.contentResolver.query(stream, arrayOf("_data"), null, null, null)!!.use {
            assertTrue(it.moveToFirst()); assertEquals(newer.absolutePath, it.getString(0))
        }

        share.findViewById<View>(R.id.btnwhats).performClick()
        val toWhatsApp = shadowOf(share).nextStartedActivity
        assertEquals("com.whatsapp", toWhatsApp.`package`)
        // This button sends a FileProvider URI under "<package>.provider" whose last segment is
        // the file name.
        val sent = toWhatsApp.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("${app.packageName}.provider", sent.authority)
        assertEquals(newer.name, sent.lastPathSegment)

        share.findViewById<View>(R.id.btnFace).performClick()
        // The other share button toasts because its app is not installed.
        assertEquals("Facebook not installed", toastText())
    }

    @Test
    fun theShareButtonOfACreationOpensAChooserWithTheImage() {
        val creations = openCreations()
        // Row 1 is the older file, given newest-first order.
        row(creations, 1).findViewById<View>(R.id.share).performClick()
        val stream = sharedStream(shadowOf(creations).nextStartedActivity)
        assertEquals(older.absolutePath, app.contentResolver.query(stream, arrayOf("_data"), null, null, null)!!
            .use { it.moveToFirst(); it.getString(0) })
    }

    @Test
    fun deleteAsksThenRemovesFileRowAndItemAndShowsTheEmptyStateWhenNoneIsLeft() {
        val creations = openCreations()
        // Deleting position 1 and then 0 removes items from the end, so the remaining count equals
        // the deleted position.
        for ((position, file) in listOf(1 to older, 0 to newer)) {
            row(creations, position).findViewById<View>(R.id.img_delete).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            // The file stays until the dialog is confirmed.
            assertTrue(file.exists())
            dialog.findViewById<View>(R.id.deletesave).performClick()
            assertFalse(dialog.isShowing)
            assertFalse(file.exists())
            // Deleting also removes the MediaStore row, not just the file.
            assertEquals(0, rowsFor(file.absolutePath))
            assertEquals(position, creations.mediaItems.size)
        }
        // With no items left, the empty state replaces the grid.
        assertEquals(View.VISIBLE, creations.emptyStateLayout!!.visibility)
        assertEquals(View.GONE, creations.mediaRecyclerView.visibility)
    }
}
