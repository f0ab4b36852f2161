/*
 * Lets the user pick a gallery image by album, then takes the crop result, scales it to the screen
 * and hands it to one of three editing screens through an interstitial ad callback. onCreate
 * builds the folder strip synchronously from one MediaStore query, with an "All Images" entry at
 * index 0. It then starts FolderLoadRunnable on an executor and FolderCountTask as an AsyncTask.
 * FolderCountTask changes the same BeacketBean list that AlbumAdapter and the folders field hold,
 * and refreshes the adapter on the main thread when done. onActivityResult chooses the target
 * screen from the "feature" extra that onCreate reads into featureType.
 */
package com.dalnotro.editor.image.enhancer.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.callbacks.AlbumCloseClickListener
import com.dalnotro.editor.image.enhancer.Ads.ads.bannerAds.BannerAdView
import com.dalnotro.editor.image.enhancer.R
import com.dalnotro.editor.image.enhancer.model.BeacketBean

import common.EventLogger
import common.PreviewHolder

import androidx.appcompat.app.AppCompatActivity

import androidx.appcompat.content.res.AppCompatResources

import app.adapter.AlbumAdapter
import app.adapter.ImageAdapter
import app.ads.InterstitialAds
import callbacks.AlbumClickListener
import callbacks.CartoonAdCallback
import app.callbacks.DismissClickListener
import callbacks.PreviewAdCallback
import callbacks.RemoveObjAdCallback
import loader.FolderLoadRunnable

import java.io.File
import java.util.LinkedHashSet
import java.util.concurrent.Executors

class AlbumActivity : AppCompatActivity() {

    private var mOutputUri: Uri? = null
    private var path: String? = null
    /**
     * Set from the display metrics only inside onActivityResult, so both stay 0 until a crop
     * result arrives.
     */
    private var screenWidth = 0f
    private var screenHeight = 0f
    lateinit var photoRecyclerView: RecyclerView
    private lateinit var recyclerViewfolder: RecyclerView
    /**
     * onCreate replaces this with the same list it gives to AlbumAdapter, so FolderCountTask's
     * writes to it show up when the adapter is next refreshed.
     */
    var folders: ArrayList<BeacketBean> = ArrayList()
    @JvmField var pathList: ArrayList<String> = ArrayList()
    private var folderAdapter: AlbumAdapter? = null
    @JvmField var photoAdapter: ImageAdapter? = null
    /**
     * The empty string matches the id that onCreate gives the "All Images" entry.
     */
    @JvmField var selectedBucketId = ""
    /**
     * Cleared after the first cursor row, so the "All Images" entry is created at most once per
     * activity instance.
     */
    private var type = true
    private var closeScreenLayout: RelativeLayout? = null
    lateinit var relativeBottom: FrameLayout
    private var progressBar: ProgressBar? = null

    /**
     * Read from the "feature" extra in onCreate. "cartoon" and "removeobj" pick their own screens,
     * and any other value, including null, leads to PreviewActivity.
     */
    private var featureType: String? = null
    private var dialog: Dialog? = null
    private lateinit var progressLinearLayout: LinearLayout


    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Any dialog still showing is dismissed first, whatever the result.
        if (dialog != null) {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        }
        // 69 is the uCrop request code
        if (resultCode == RESULT_OK && requestCode == 69) {

            // Only the Uri's path is used below, and it is treated as a file-system path for
            // decodeFile.
            val resultUri = intent!!.getParcelableExtra<Uri>("com.yalantis.ucrop.OutputUri")//image crop

            if (resultUri != null) {
                val actualImagePath = resultUri.path!!
                val actualImage = File(actualImagePath)

                val bitmapOptions = BitmapFactory.Options()

                // Decoded at full size with default options.
                val bitmap = BitmapFactory.decodeFile(actualImage.absolutePath, bitmapOptions)

                val bitmap1 =
                    Bitmap.createScaledBitmap(bitmap, bitmap.width, bitmap.height, false)

                val displaymetrics = DisplayMetrics()
                this.windowManager.defaultDisplay
                    .getMetrics(displaymetrics)

                screenWidth = displaymetrics.widthPixels.toFloat()
                screenHeight = displaymetrics.heightPixels.toFloat()
                val realImageWidth = bitmap1.width.toFloat()
                val realImageHeight = bitmap1.height.toFloat()
                // scaleX is width over height and scaleY is its inverse. On a 1080x1920 screen, an
                // 800x2400 image is not wider but is taller, so it becomes 1920 high and
                // 1920*800/2400 = 640 wide. A 2000x1000 image takes the else branch and becomes
                // 1080 wide and 0.5*1080 = 540 high. A 500x500 image also takes the else branch
                // and is enlarged to 1080x1080.
                val scaleX = realImageWidth / realImageHeight
                val scaleY = realImageHeight / realImageWidth
                var scaleImageWidth = screenWidth
                val scaleImageHeight: Float
                // Fit to the screen height only when the image is taller but not wider than the screen
                if (!(realImageWidth > screenWidth) && realImageHeight > screenHeight) {
                    scaleImageHeight = screenHeight
                    scaleImageWidth = screenHeight * scaleX
                } else {
                    scaleImageHeight = scaleY * scaleImageWidth
                }
                // An exception while scaling or requesting the ad shows the "Invalid Image" toast
                // rather than propagating.
                try {

                    val imagePath = actualImage.absolutePath
                    val image_width = scaleImageWidth.toInt()
                    val image_height = scaleImageHeight.toInt()
                    // The scaled bitmap goes into PreviewHolder.bitmap, not into the Intent. The
                    // extras carry only the file path, the scaled width and height, and the
                    // feature name.
                    PreviewHolder.bitmap =
                        Bitmap.createScaledBitmap(bitmap1, image_width, image_height, false)
                    if (featureType == "cartoon") {
                        val cartoonIntent = Intent(this, CartoonActivity::class.java)
                        cartoonIntent.putExtra("image_uri", imagePath)
                        cartoonIntent.putExtra("image_width", image_width)
                        cartoonIntent.putExtra("image_height", image_height)
                        cartoonIntent.putExtra("feature", featureType)

                        // In each branch the Intent is not started here. It is handed to the
                        // matching ad callback (CartoonAdCallback, RemoveObjAdCallback or
                        // PreviewAdCallback) together with the interstitial request.
                        InterstitialAds.showInterstitial(
                            this@AlbumActivity, "YOUR_INTERSTITIAL_AD_UNIT_ID",
                            CartoonAdCallback(
                                this@AlbumActivity,
                                cartoonIntent
                            )
                        )

                    } else if (featureType == "removeobj") {
                        val cartoonIntent = Intent(this, RemoveObjActivity::class.java)
                        cartoonIntent.putExtra("image_uri", imagePath)
                        cartoonIntent.putExtra("image_width", image_width)
                        cartoonIntent.putExtra("image_height", image_height)
                        cartoonIntent.putExtra("feature", featureType)

                        InterstitialAds.showInterstitial(
                            this@AlbumActivity, "YOUR_INTERSTITIAL_AD_UNIT_ID",
                            RemoveObjAdCallback(
                                this@AlbumActivity,
                                cartoonIntent
                            )
                        )
                    } else {
                        val previewIntent = Intent(this, PreviewActivity::class.java)
                        previewIntent.putExtra("image_uri", imagePath)
                        previewIntent.putExtra("image_width", image_width)
                        previewIntent.putExtra("image_height", image_height)
                        previewIntent.putExtra("feature", featureType)

                        InterstitialAds.showInterstitial(
                            this@AlbumActivity, "YOUR_INTERSTITIAL_AD_UNIT_ID",
                            PreviewAdCallback(
                                this@AlbumActivity,
                                previewIntent
                            )
                        )
                    }
                } catch (e: Exception) {
                    Toast.makeText(this, "Invalid Image ...", Toast.LENGTH_SHORT).show()
                }

            }
        } else if (resultCode == 96) {
            // This branch checks only the result code 96, not the request code. It shows a custom
            // Toasty message and then reads the ucrop error extra.
            val customToast = es.dmoral.toasty.Toasty.custom(
                this@AlbumActivity, "Invalid Image ...",
                AppCompatResources.getDrawable(this@AlbumActivity, R.drawable.ic_baseline_highlight_off),
                androidx.core.content.ContextCompat.getColor(this@AlbumActivity, R.color.cardcolor),
                androidx.core.content.ContextCompat.getColor(this@AlbumActivity, R.color.textcolor), 1500, true, true
            )
            customToast.show()

            val cropError =
                intent!!.getSerializableExtra("com.yalantis.ucrop.Error") as Throwable?
            cropError!!.message
        }
    }

    // Rotates the bitmap by the given angle
    private fun rotateBitmap(source: Bitmap, angle: Float): Bitmap? {
        // Builds a new bitmap through a rotation matrix with filtering on. For 90 or 270 degrees
        // the width and height swap, and other angles give the larger bounding box of the rotated
        // image.
        val matrix = Matrix()
        matrix.postRotate(angle)
        return Bitmap.createBitmap(
            source, 0, 0, source.width, source.height,
            matrix, true
        )
    }

    override fun onBackPressed() {
        if (dialog != null) {
            if (dialog!!.isShowing)
                dialog!!.dismiss()
        }

        // While progressLinearLayout is visible, back asks for confirmation instead of leaving.
        // "Yes" goes to CancelProcessClickListener and "No" uses DismissClickListener. Otherwise
        // back proceeds normally.
        if (progressLinearLayout.visibility == View.VISIBLE) {
            val builder = AlertDialog.Builder(this)
            builder.setCancelable(false)
            builder.setTitle("Are you sure want to cancel Process ?")
            builder.setPositiveButton(
                "Yes",
                app.callbacks.CancelProcessClickListener(this)
            )
            builder.setNegativeButton("No", DismissClickListener.INSTANCE)
            builder.show()
        } else {
            super.onBackPressed()
        }
    }

    @SuppressLint("SetTextI18n")
    public override fun onCreate(savedInstanceState: Bundle?) {
        // The saved language is applied through InterstitialAds.setLocale before super.onCreate
        // and setContentView, so the layout is inflated after the locale call.
        val prefs =
            getSharedPreferences("language_change", Context.MODE_PRIVATE)
        val lang = prefs.getString("check_language", "")
        InterstitialAds.setLocale(lang, this)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album)

        EventLogger.logEvent(
            this, "AlbumActivity", Bundle()
        )

        // relativeBottom ends up GONE on every branch below; only the banner load depends on
        // network availability.
        relativeBottom = findViewById(R.id.relative_bottom1)
        if (InterstitialAds.isNetworkAvailable(this)) {

            if ("YOUR_BANNER_AD_UNIT_ID".isNotEmpty()) {

                relativeBottom.visibility = View.GONE
                val bannerAdView: BannerAdView = findViewById(R.id.bannerView)
                bannerAdView.loadBannerAd(
                    this,
                    "YOUR_BANNER_AD_UNIT_ID",
                    AlbumBannerListener()
                )


            } else {
                relativeBottom.visibility = View.GONE
            }

        } else {
            relativeBottom.visibility = View.GONE
        }
        featureType = intent.getStringExtra("feature")

        progressLinearLayout = findViewById(R.id.progress_layout)

        val prog_image = findViewById<ImageView>(R.id.prog_image)
        val gallery_layout = findViewById<RelativeLayout>(R.id.Gallery_layout)
        val title = findViewById<TextView>(R.id.titlegallery)

        photoRecyclerView = findViewById(R.id.recycler_photos)
        recyclerViewfolder = findViewById(R.id.recycler_folders)


        closeScreenLayout = findViewById(R.id.closeScreen)
        closeScreenLayout!!.setOnClickListener(AlbumCloseClickListener(this))


        // Set up RecyclerView for albums/folders
        val context: Context = this
        val horizontal = LinearLayoutManager.HORIZONTAL
        val reverseLayout = false
        var beans = ArrayList<BeacketBean>()
        // No sort order is passed, so rows come in the provider's default order, and the first row
        // decides the "All Images" cover.
        val proj = arrayOf(
            "_data",
            "bucket_id",
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media._ID
        )

        val cursor = context.contentResolver
            .query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null, null,
                null
            )

        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Save the first image on the root folder for the "All" folder
                if (type) {
                    type = false
                    val column_index = cursor.getColumnIndex("_data")
                    val folder = BeacketBean()
                    folder.id = ""
                    folder.name = "All Images"
                    // The "All Images" entry takes its cover from the first row and its count from
                    // the total row count. For example, 250 images spread over 12 buckets give a
                    // count of 250. It is added even if that first row has a null bucket name.
                    folder.cover = cursor.getString(column_index)
                    folder.imageId = ""
                    folder.count = cursor.count
                    beans.add(folder)
                }

                val folderID =
                    cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID)
                val folderName =
                    cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)

                val pathFolder =
                    cursor.getColumnIndex("_data")

                // Create a folder
                val folder = BeacketBean()
                folder.id = cursor.getString(folderID)
                folder.name = cursor.getString(folderName)
                folder.cover = cursor.getString(pathFolder)
                folder.count = 0
                folder.imageId = cursor.getString(
                    cursor.getColumnIndexOrThrow(
                        MediaStore.Images.ImageColumns._ID))

                // Add to the folders, skipping entries without a folder name
                if (folder.name == null)
                    continue
                folder.isCameraBucket = false
                folder.isImages = "IMAGES"

                beans.add(folder)
            }
            cursor.close()

            // Remove duplicate folders
            val newBeans = LinkedHashSet<BeacketBean>(beans.size)
            newBeans.addAll(beans)
            beans = ArrayList(newBeans.size)
            for (folder: BeacketBean in newBeans) {
                beans.add(folder)
            }
        }
        // With a null cursor this is an empty list and the adapter starts empty.
        folders = beans

        folderAdapter = AlbumAdapter(context, beans, AlbumClickListener(this))
        recyclerViewfolder.layoutManager = LinearLayoutManager(context, horizontal, reverseLayout)
        recyclerViewfolder.adapter = folderAdapter

        // The list and the adapter exist before either background job starts, since both jobs work
        // on this activity's state.
        loadFoldersInBackground()

        // Update folder counts in the background
        val folderCountTask = FolderCountTask()
        folderCountTask.execute()
    }

    // Runs FolderLoadRunnable on a single background thread with a main-thread handler
    private fun loadFoldersInBackground() {
        // A new single-thread executor is created on each call; its thread ends once the load is done.
        val executor = Executors.newSingleThreadExecutor()
        // The runnable gets a Handler bound to the main looper, through which it can post work
        // back to the UI thread.
        val handler = Handler(Looper.getMainLooper())
        executor.execute(FolderLoadRunnable(this, handler))
        // shutdown lets the queued runnable finish but rejects any further tasks.
        executor.shutdown()
    }

    // AsyncTask to update folder counts in the background
    private inner class FolderCountTask : AsyncTask<Void?, Void?, Void?>() {
        override fun doInBackground(vararg params: Void?): Void? {
            // Fetch counts for all folders
            val proj = arrayOf(
                "_data",
                "bucket_id",
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media._ID
            )

            val context: Context = this@AlbumActivity
            // Loop through all folders except "All Images" and update their counts
            for (i in 1 until folders.size) {
                // One query runs per bean, filtered by its bucket id, so 40 beans mean 39 queries
                // on this worker thread. A bean whose cursor is null or empty keeps count 0.
                val cursor: Cursor? = context.contentResolver
                    .query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
                        MediaStore.Images.ImageColumns.BUCKET_ID + " =?", arrayOf(
                            folders[i].id
                        ), MediaStore.Images.Media.DATE_MODIFIED + " DESC"
                    )

                if (cursor != null && cursor.count > 0) {
                    // The bean is changed in place, so the list shared with the adapter already
                    // holds the new count before the refresh.
                    val folder = folders[i]

                    folder.count =
                        cursor.count // Set the count of images for the current folder
                    folders[i] =
                        folder // Set the updated folder back in the ArrayList
                }
                cursor?.close()
            }
            return null
        }

        /**
         * onPostExecute runs on the main thread and is where the adapter learns about the new
         * counts.
         */
        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            // Now notify the adapter that the data has changed, and the UI can be updated
            if (folderAdapter != null) {
                folderAdapter!!.notifyDataSetChanged() // Refresh the RecyclerView
            }
        }
    }
}
