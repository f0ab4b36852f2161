/*
 * Runs the settings screen: after applying the saved language it shows the app's version and hands
 * each tapped row to SettingClickListener with an integer code. Codes are 0 for language, 1 for
 * rate, 2 for share, 3 for privacy and 4 for back.
 */
package com.dalnotro.editor.image.enhancer.activity

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.dalnotro.editor.image.enhancer.R

import androidx.appcompat.app.AppCompatActivity

import app.callbacks.SettingClickListener

import common.EventLogger

import app.ads.InterstitialAds.setLocale

class SettingActivity : AppCompatActivity() {
    lateinit var rateLayout: RelativeLayout
    lateinit var shareLayout: RelativeLayout
    lateinit var privacyLayout: RelativeLayout
    lateinit var backLayout: RelativeLayout
    lateinit var versionText: TextView
    /**
     * Forwards to the dispatcher so registered back callbacks run before its fallback.
     */
    override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val preferencess = getSharedPreferences(
            "language_change", MODE_PRIVATE
        )
        val language = preferencess.getString("check_language", "")
        // Placed before super.onCreate and setContentView so that the layout and the version label
        // are read after the locale is applied.
        setLocale(language, this@SettingActivity)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        EventLogger.logEvent(this@SettingActivity, "SettingActivity", Bundle())
        rateLayout = findViewById(R.id.main_rate)
        shareLayout = findViewById(R.id.main_share)
        privacyLayout = findViewById(R.id.main_privacy)
        backLayout = findViewById(R.id.img_backsetting)
        versionText = findViewById(R.id.versioncode)
        val languageButton = findViewById<View>(R.id.main_language)
        languageButton.setOnClickListener(SettingClickListener(this@SettingActivity, defaultValue))
        try {
            // defaultValue (0) is reused here as the flags argument, so no extra package data is
            // requested.
            val pInfo = packageManager.getPackageInfo(packageName, defaultValue)
            // Produces the version string, a spaced colon and versionName; if the lookup throws,
            // the label keeps its layout text.
            versionText.text = getString(R.string.version) + " : " + pInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        rateLayout.setOnClickListener(SettingClickListener(this@SettingActivity, 1))
        shareLayout.setOnClickListener(SettingClickListener(this@SettingActivity, 2))
        privacyLayout.setOnClickListener(SettingClickListener(this@SettingActivity, 3))
        backLayout.setOnClickListener(SettingClickListener(this@SettingActivity, 4))
    }

    companion object {
        /**
         * Zero serves both as the language row's click code and as the getPackageInfo flags.
         */
        const val defaultValue = 0
    }
}
