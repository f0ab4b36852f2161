/*
 * Shows a finished image whose file path arrives in the "finalimagepath" extra and offers ways to
 * share it. onCreate applies the saved language, loads or hides the native ad area, shows the path
 * and a preview, then connects each button to a click listener with an integer code. Install
 * checks for three social apps run once in onCreate, and the results are handed to
 * SocialShareClickListener. shareImageToPackage sends the file to one chosen app through this
 * app's FileProvider.
 */
package com.dalnotro.editor.image.enhancer.activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import com.dalnotro.editor.image.enhancer.R

import androidx.appcompat.app.AppCompatActivity

import java.io.File

import app.callbacks.SaveShareClickListener
import app.callbacks.SocialShareClickListener

import loader.AdLoaderFactory

import common.EventLogger

import app.ads.InterstitialAds.isNetworkAvailable
import app.ads.InterstitialAds.nativeAdId
import app.ads.InterstitialAds.setLocale

class SaveShareActivity : AppCompatActivity() {
    @JvmField var imagePath: String? = null
    @JvmField var timeStamp: Long = 0
    /**
     * Content URI of the most recently shared file, set by shareImageToPackage; null until the
     * first share.
     */
    var shareUri: Uri? = null
    /**
     * Defers to the dispatcher, so registered back callbacks get the event before the fallback.
     */
    override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val preferencess = getSharedPreferences(
            "language_change", MODE_PRIVATE
        )
        val language = preferencess.getString("check_language", "")
        // Called before super.onCreate and setContentView, so the layout and string lookups come
        // after the locale is applied.
        setLocale(language, this@SaveShareActivity)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_save_share)
        // The native ad loads only when online and nativeAdId is non-empty. Otherwise the whole
        // ad area is hidden so the layout does not keep a blank slot.
        val showAd = isNetworkAvailable(this@SaveShareActivity)
        if (showAd) {
            val ad = nativeAdId
            if (ad != "") {
                val frameLayout = findViewById<FrameLayout>(R.id.fl_adplaceholder)
                val shimmerContainer = findViewById<ShimmerFrameLayout>(R.id.shimmer_container_native)
                AdLoaderFactory.getInstance().loadNativeAd(
                    this@SaveShareActivity, nativeAdId, R.layout.custom_native_admob_free_size,
                    frameLayout, shimmerContainer
                )
            } else {
                findViewById<RelativeLayout>(R.id.relative_ads_views).visibility = View.GONE
            }
        } else {
            findViewById<RelativeLayout>(R.id.relative_ads_views).visibility = View.GONE
        }
        EventLogger.logEvent(this@SaveShareActivity, "SaveShareActivity", Bundle())
        val bundle = intent.extras
        // Throws a NullPointerException when the intent has no extras at all; a missing key only
        // leaves imagePath null.
        imagePath = bundle!!.getString("finalimagepath")
        val path = findViewById<TextView>(R.id.path)
        path.text = imagePath
        val img: ImageView = findViewById(R.id.preview)
        Glide.with(applicationContext).load(imagePath).into(img)
        val home_btn = findViewById<ImageView>(R.id.showimage)
        // Codes tell SaveShareClickListener which control was tapped: 0 preview image, 1 home, 2
        // share, 3 more, 4 close.
        home_btn.setOnClickListener(SaveShareClickListener(this@SaveShareActivity, defaultCode))
        val btnHome = findViewById<RelativeLayout>(R.id.home)
        btnHome.setOnClickListener(SaveShareClickListener(this@SaveShareActivity, 1))
        val btnShare = findViewById<RelativeLayout>(R.id.share)
        btnShare.setOnClickListener(SaveShareClickListener(this@SaveShareActivity, 2))
        // Checked once here; an app installed or removed while this screen is open is not seen
        // until onCreate runs again.
        val isFacebookInstalled = isPackageInstalled(this@SaveShareActivity, "com.facebook.katana")
        val isInstagramInstalled = isPackageInstalled(this@SaveShareActivity, "com.instagram.android")
        val isWhatsAppInstalled = isPackageInstalled(this@SaveShareActivity, "com.whatsapp")
        val btnFace = findViewById<LinearLayout>(R.id.btnFace)
        // SocialShareClickListener gets whether the target is installed plus its own code: 0 for
        // this button, 1 and 2 for the next two.
        btnFace.setOnClickListener(SocialShareClickListener(this@SaveShareActivity, isFacebookInstalled, 0))
        val btnInta = findViewById<LinearLayout>(R.id.btnInta)
        btnInta.setOnClickListener(SocialShareClickListener(this@SaveShareActivity, isInstagramInstalled, 1))
        val btnWhats = findViewById<LinearLayout>(R.id.btnwhats)
        btnWhats.setOnClickListener(SocialShareClickListener(this@SaveShareActivity, isWhatsAppInstalled, 2))
        val btnMore = findViewById<LinearLayout>(R.id.btnmore)
        btnMore.setOnClickListener(SaveShareClickListener(this@SaveShareActivity, 3))
        val close = findViewById<RelativeLayout>(R.id.img_backinstantshare)
        close.setOnClickListener(SaveShareClickListener(this@SaveShareActivity, 4))
    }

    /**
     * Returns true when the package manager finds the package and false on NameNotFoundException;
     * any other exception propagates.
     */
    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        return try {
            context.packageManager.getApplicationInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Throws a NullPointerException when imagePath is null; with setPackage limiting delivery to
     * one app, startActivity throws ActivityNotFoundException if no activity there accepts the
     * send.
     */
    fun shareImageToPackage(context: Context, packageName: String, imagePath: String?) {
        // The provider authority is derived from this app's own package, not the target's
        val providerAuthority = "${this@SaveShareActivity.packageName}.provider"
        val imageFile = File(imagePath!!)
        // Builds the URI with this activity as context, while startActivity below uses the passed
        // context.
        shareUri = FileProvider.getUriForFile(this, providerAuthority, imageFile)
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/*"
        intent.setPackage(packageName)
        // Assignment replaces all flags; this one lets the receiving app read shareUri without
        // file permissions of its own.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        intent.putExtra(Intent.EXTRA_STREAM, shareUri)
        context.startActivity(intent)
    }

    companion object {
        const val defaultCode = 0
    }
}
