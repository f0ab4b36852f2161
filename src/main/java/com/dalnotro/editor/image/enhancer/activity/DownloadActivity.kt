/*
 * Shows the images stored in the MediaStore bucket named "Aiphoto", newest first, in a two-column
 * grid, or an empty-state layout when none are found. onCreate does all the work in one pass: it
 * applies the locale, logs an event and starts an in-app review request. It then runs one
 * synchronous query that fills mediaItems, builds a MediaAdapter whose item actions go to
 * ImageDeleteListener, and, given network access and a non-empty native key, loads a native ad.
 * ReviewResultHandler receives both the review-flow completion and the results of
 * activityLauncher, each with its own integer argument.
 */
package com.dalnotro.editor.image.enhancer.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalnotro.editor.image.enhancer.Ads.ads.nativeAds.NativeAdView
import com.dalnotro.editor.image.enhancer.R
import com.dalnotro.editor.image.enhancer.model.MediaBean

import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult

import com.google.android.play.core.review.ReviewManager

import androidx.appcompat.app.AppCompatActivity

import app.adapter.MediaAdapter
import loader.AdLoaderFactory
import adhelper.NativeAdLoadCallback
import manager.AdManager
import app.ads.InterstitialAds
import app.callbacks.DownloadBackClickListener
import callbacks.GridSpanCallback
import app.callbacks.ImageDeleteListener
import callbacks.NativeAdCallback
import app.callbacks.ReviewResultHandler
import common.EventLogger

class DownloadActivity : AppCompatActivity() {

    @JvmField var selectedPosition = 0
    @JvmField var reviewManager: ReviewManager? = null
    lateinit var mediaRecyclerView: RecyclerView
    @JvmField var adapter: MediaAdapter? = null
    private var listener: MediaAdapter.OnMediaActionListener? = null
    @JvmField var emptyStateLayout: RelativeLayout? = null
    @JvmField var mediaItems: ArrayList<Any> = ArrayList()
    var sharePath = ""
    lateinit var adsLayout: RelativeLayout

    @SuppressLint("NotifyDataSetChanged")
    val activityLauncher = registerForActivityResult(StartIntentSenderForResult(), ReviewResultHandler(this, 0))

    override fun onBackPressed() {
        super.onBackPressed()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        val prefs =
            getSharedPreferences("language_change", Context.MODE_PRIVATE)
        val lang = prefs.getString("check_language", "")
        InterstitialAds.setLocale(lang, this)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download)

        EventLogger.logEvent(this, "DownloadActivity", Bundle())

        // In-app review request
        val appContext: Context? = applicationContext
        // Falls back to the activity itself when applicationContext is null.
        val context: Context = appContext ?: this
        reviewManager = com.google.android.play.core.review.ReviewManagerFactory.create(context)
        // requestReviewFlow completes asynchronously. Its completion goes to ReviewResultHandler
        // with argument 1, while activityLauncher's handler was built with 0.
        val request = reviewManager!!.requestReviewFlow()
        request.addOnCompleteListener(ReviewResultHandler(this@DownloadActivity, 1))

        adsLayout = findViewById(R.id.relative_ads_views1)
        emptyStateLayout = findViewById<View>(R.id.relative_hide) as RelativeLayout
        mediaRecyclerView = findViewById<View>(R.id.recyclerview) as RecyclerView

        val img_back = findViewById<View>(R.id.iv_main_drawer) as RelativeLayout
        img_back.setOnClickListener(DownloadBackClickListener(img_back, this))

        // mediaItems is replaced rather than cleared before the query fills it.
        mediaItems = ArrayList()

        // Columns read for each saved image
        val projection = arrayOf(
            "_data",
            "mime_type",
            "_data",
            "datetaken",
            "_size",
            "width",
            "height",
            MediaStore.Images.Media._ID,
            "title",
            "bucket_id",
            "bucket_display_name",
            "date_added",
            "date_modified",

            )

        // Selection by folder
        val selection = "bucket_display_name=?"

        // Selection arguments (the app's output folder)
        val selectionArgs = arrayOf("Aiphoto")

        val cursor = contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            MediaStore.Images.Media.DATE_MODIFIED + " DESC"
        )
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Each row becomes one MediaBean. The size comes from _size, the duration is set
                // to an empty string, and the width and height come from the row's columns.
                val folder = MediaBean()
                folder.setId(
                    cursor.getLong(
                        cursor.getColumnIndex(
                            MediaStore.Images.Media._ID
                        )
                    )
                )
                folder.setTitle(cursor.getString(cursor.getColumnIndex("title")))
                folder.setOriginalPath(cursor.getString(cursor.getColumnIndex("_data")))

                folder.setBucketId(cursor.getString(cursor.getColumnIndex("bucket_id")))

                folder.setBucketDisplayName(
                    cursor.getString(
                        cursor.getColumnIndex(
                            "bucket_display_name"
                        )
                    )
                )
                folder.setMimeType(cursor.getString(cursor.getColumnIndex("mime_type")))

                folder.setCreateDate(cursor.getLong(cursor.getColumnIndex("date_added")))
                folder.setModifiedDate(cursor.getLong(cursor.getColumnIndex("date_modified")))

                val sizes = cursor.getLong(cursor.getColumnIndex("_size"))
                folder.setDuration("")
                folder.setLength(sizes)
                val width = cursor.getInt(cursor.getColumnIndex("width"))
                val height = cursor.getInt(cursor.getColumnIndex("height"))
                folder.setWidth(width)
                folder.setHeight(height)

                mediaItems.add(folder)
            }
            cursor.close()

            if (adapter != null) {
                adapter!!.notifyDataSetChanged()
            }


            // An empty result shows emptyStateLayout instead of the grid. A null cursor below does the
            // same.
            if (mediaItems.size > 0) {

                mediaRecyclerView.visibility = View.VISIBLE
                emptyStateLayout!!.visibility = View.GONE


                // The listener is kept in a field and passed to the adapter, which is built only
                // when the query returned at least one item.
                listener = ImageDeleteListener(this)
                adapter = (listener as ImageDeleteListener).let {
                    MediaAdapter(
                        this,
                        mediaItems,
                        it
                    )
                }

                // Two columns, with the span size of each position decided by GridSpanCallback.
                val mLayoutManager = GridLayoutManager(this, 2)
                mLayoutManager.spanSizeLookup = GridSpanCallback(this)
                mediaRecyclerView!!.layoutManager = mLayoutManager
                mediaRecyclerView!!.adapter = adapter

                // The ad area is made visible only with network access and a non-empty
                // nativeBannerAdId. Every other path sets adsLayout to GONE.
                if (InterstitialAds.isNetworkAvailable(this)) {
                    if (mediaItems.size >= 1) {
                        // nativeBannerAdId is used as the native ad key. When it is empty, no ad is
                        // requested and the ad area stays hidden.
                        if (InterstitialAds.nativeBannerAdId.isNotEmpty()) {
                            adsLayout.visibility = View.VISIBLE

                            val gNativeView: NativeAdView = findViewById(R.id.destinyNativeAds1)
                            val nativeKey = InterstitialAds.nativeBannerAdId
                            val nativeCallback = NativeAdCallback()

                            // Fall back to the default loading and native ad layouts
                            if (gNativeView.shimmerFrameLayout == null) {
                                gNativeView.setLayoutLoading(R.layout.loading_native_medium)
                            }
                            // A customNativeLayout of 0 means none was set. In that case both the
                            // field and the view's layout setter get the medium rate layout.
                            if (gNativeView.customNativeLayout == 0) {
                                gNativeView.customNativeLayout = R.layout.custom_native_admod_medium_rate
                                gNativeView.setLayoutCustomNativeAd(R.layout.custom_native_admod_medium_rate)
                            }
                            // The loaded ad is handled by NativeAdLoadCallback, which receives the
                            // layout resource, the ad frame and the shimmer view read from
                            // gNativeView just above.
                            val loaderFactory = AdLoaderFactory.getInstance()
                            val layoutRes = gNativeView.customNativeLayout
                            val adFrame = gNativeView.adFrame
                            val shimmer = gNativeView.shimmerFrameLayout
                            AdManager.getInstance().loadNativeAd(
                                this,
                                nativeKey,
                                NativeAdLoadCallback(loaderFactory, nativeCallback, layoutRes, this, adFrame, shimmer)
                            )

                        } else {
                            adsLayout.visibility = View.GONE
                        }

                    } else {
                        adsLayout.visibility = View.GONE
                    }

                } else {
                    adsLayout.visibility = View.GONE
                }


            } else {
                emptyStateLayout!!.visibility = View.VISIBLE
                mediaRecyclerView!!.visibility = View.GONE
            }
        } else {
            if (adapter != null) {
                adapter!!.notifyDataSetChanged()
            }
            emptyStateLayout!!.visibility = View.VISIBLE
            mediaRecyclerView!!.visibility = View.GONE
        }
    }
}
