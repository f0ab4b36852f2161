/*
 * Deletes a media file chosen in the download list, or hands one to the save/share screen, and
 * keeps the owning activity's list, empty state and banner area in step. Deletion tries the media
 * store and then the file system. If the file is gone, the item at the stored position is removed
 * and the views are refreshed at once. If the file survives on API 30 and up, a system delete
 * request is launched through the activity's launcher and the list is left unchanged here. Both
 * methods read and write fields of the activity.
 */
package app.callbacks

import app.adapter.MediaAdapter
import app.ads.InterstitialAds
import android.annotation.SuppressLint
import android.app.Dialog
import android.app.PendingIntent
import android.content.ContentUris
import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Build
import android.provider.MediaStore
import android.view.View
import androidx.activity.result.IntentSenderRequest
import com.dalnotro.editor.image.enhancer.activity.DownloadActivity
import com.dalnotro.editor.image.enhancer.activity.SaveShareActivity
import com.dalnotro.editor.image.enhancer.model.MediaBean
import java.io.File

/**
 * Handles delete/share actions dispatched by [MediaAdapter.OnMediaActionListener].
 *
 * The file is first removed through the media store and [File.delete]. If it still
 * exists afterwards, the fallback depends on the API level:
 *  - API ≤ 29 : direct file delete via [File.delete] then media-store scan
 *  - API 30+  : uses [MediaStore.createDeleteRequest] + [IntentSenderRequest]
 * An interstitial ad from [InterstitialAds] is shown before opening [SaveShareActivity] on share.
 *
 * @property activity The owning [DownloadActivity] instance.
 */
class ImageDeleteListener(private val activity: DownloadActivity) : MediaAdapter.OnMediaActionListener {

    /**
     * A null position throws before any work. A path that does not exist leaves both the list and
     * storage untouched.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onDelete(itemView: View, path: String, dialog: Dialog, position: Int?) {
        // The index is stored on the activity and read back for every removal below.
        activity.selectedPosition = position!!
        val file = File(path)

        if (file.exists()) {
            val filePath = file.absolutePath
            val projection = arrayOf(MediaStore.Files.FileColumns._ID)
            val selection = MediaStore.Files.FileColumns.DATA + "=?"
            val selectionArgs = arrayOf(filePath)
            val uri = MediaStore.Files.getContentUri("external")
            var fileId: Long = 0

            // The lookup keeps the _ID of the last matching row. With no match, fileId stays 0.
            activity.contentResolver.query(uri, projection, selection, selectionArgs, null).use { cursor ->
                while (cursor != null && cursor.moveToNext()) {
                    val idColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)
                    fileId = cursor.getString(idColumn).toLong()
                }
            }

            // filesUri is used only by the API 30+ delete request, and it is built under the
            // images collection even though the id came from the general files table.
            val filesUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, fileId)
            val contentResolver = activity.contentResolver
            val contentUri = MediaStore.Files.getContentUri("external")
            val where = "${MediaStore.Files.FileColumns.DATA}=?"
            // Deletes by DATA path against the files table. A second identical attempt runs only
            // if the file is still on disk, and then a plain File.delete.
            contentResolver.delete(contentUri, where, arrayOf(file.absolutePath))

            if (file.exists()) {
                contentResolver.delete(contentUri, "${MediaStore.Files.FileColumns.DATA}=?", arrayOf(file.absolutePath))
            }
            if (file.exists()) {
                file.delete()
            }

            // Example: with one item left at index 0, the item is removed, size becomes 0, the
            // empty layout shows, the recycler and banner area hide, and the return skips the
            // media scan.
            if (!file.exists()) {
                activity.mediaItems.removeAt(activity.selectedPosition)
                activity.adapter!!.notifyDataSetChanged()
                if (activity.mediaItems.isEmpty() || activity.mediaItems.size == 0) {
                    activity.emptyStateLayout!!.visibility = View.VISIBLE
                    activity.mediaRecyclerView!!.visibility = View.GONE
                } else {
                    activity.mediaRecyclerView!!.visibility = View.VISIBLE
                    activity.emptyStateLayout!!.visibility = View.GONE
                }
                // The banner area shows only when the network is available, at least one item
                // remains and bannerAdId is non-empty.
                if (InterstitialAds.isNetworkAvailable(activity)) {
                    if (activity.mediaItems.size < 1) {
                        activity.adsLayout!!.visibility = View.GONE
                    } else {
                        activity.adsLayout!!.visibility =
                            if (InterstitialAds.bannerAdId != "") View.VISIBLE else View.GONE
                    }
                } else {
                    activity.adsLayout!!.visibility = View.GONE
                }
                return
            }

            // This is reached only when the file survived all three attempts. createDeleteRequest
            // returns a PendingIntent whose system dialog asks the user to confirm deleting
            // filesUri.
            if (Build.VERSION.SDK_INT > 29) {
                try {
                    var intentSender: PendingIntent? = null
                    intentSender = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        MediaStore.createDeleteRequest(activity.contentResolver, ArrayList(listOf(filesUri)))
                    } else {
                        null
                    }
                    if (intentSender != null) {
                        val builder = IntentSenderRequest.Builder(intentSender.intentSender).build()
                        activity.activityLauncher.launch(builder)
                    }
                } catch (e: Exception) {
                }
            } else {
                // On API 29 and below there is one more File.delete, then the item is removed and
                // the views are refreshed whether or not that delete succeeded.
                if (file.exists()) file.delete()
                activity.mediaItems.removeAt(activity.selectedPosition)
                activity.adapter!!.notifyDataSetChanged()
                if (activity.mediaItems.isEmpty() || activity.mediaItems.size == 0) {
                    activity.emptyStateLayout!!.visibility = View.VISIBLE
                    activity.mediaRecyclerView!!.visibility = View.GONE
                } else {
                    activity.mediaRecyclerView!!.visibility = View.VISIBLE
                    activity.emptyStateLayout!!.visibility = View.GONE
                }
                if (InterstitialAds.isNetworkAvailable(activity)) {
                    if (activity.mediaItems.size < 1) {
                        activity.adsLayout!!.visibility = View.GONE
                    } else {
                        activity.adsLayout!!.visibility =
                            if (InterstitialAds.bannerAdId != "") View.VISIBLE else View.GONE
                    }
                } else {
                    activity.adsLayout!!.visibility = View.GONE
                }
            }
            // The scan runs only on the paths that did not return early, so the media store
            // re-reads the file's current state.
            MediaScannerConnection.scanFile(activity, arrayOf(file.absolutePath), null, null)
        }
    }

    /**
     * Only MediaBean items are shared. A null originalPath throws. The path goes through sharePath
     * to SaveShareActivity, which opens after the interstitial.
     */
    override fun onShare(itemView: View, position: Int) {
        // The position indexes mediaItems directly, so an out-of-range value throws here.
        val mediaItem = activity.mediaItems[position]
        if (mediaItem is MediaBean) {
            val path = mediaItem.originalPath
            activity.sharePath = path!!
            val intent = Intent(activity, SaveShareActivity::class.java).apply {
                putExtra("finalimagepath", activity.sharePath)
            }
            InterstitialAds.showInterstitial(activity, "YOUR_INTERSTITIAL_AD_UNIT_ID", OpenSaveShareCallback(activity, intent))
        }
    }
}
