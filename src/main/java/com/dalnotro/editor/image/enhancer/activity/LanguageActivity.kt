/*
 * Builds the language picker. onCreate applies the stored locale and shows a native ad only when
 * the network is up. It then fills a fixed list of nine LanguageItem entries and binds them to a
 * vertical RecyclerView through LanguageAdapter. The current choice is read from the
 * "language_change" preferences under "check_language" and falls back to "en". Tapping a row
 * stages the chosen code on the shared prefsEditor, while the close and save views go to
 * LanguageClickListener with indices 0 and 1.
 */
package com.dalnotro.editor.image.enhancer.activity

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapter.LanguageAdapter
import app.ads.InterstitialAds
import common.EventLogger
import app.callbacks.LanguageClickListener
import com.facebook.shimmer.ShimmerFrameLayout
import com.dalnotro.editor.image.enhancer.R

import app.model.LanguageItem

import loader.AdLoaderFactory

import app.listener.OnLanguageClickListener

class LanguageActivity : AppCompatActivity() {

    lateinit var saveButton: TextView
    internal lateinit var languageList: RecyclerView
    internal lateinit var prefs: SharedPreferences
    internal lateinit var prefsEditor: SharedPreferences.Editor

    internal val languages = arrayListOf<LanguageItem>()
    internal lateinit var adapter: LanguageAdapter
    /**
     * Empty only until onCreate reads the stored code; after that it is never empty, because an
     * unset value becomes "en".
     */
    var languageCode: String = ""

    override fun onBackPressed() {
        // At adLevel 10, back calls finishAffinity and closes every activity in this task instead
        // of returning to the previous screen.
        if (InterstitialAds.adLevel == 10) {
            finishAffinity()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Runs before super.onCreate and setContentView, so whatever it changes is in effect when
        // the layout and the language names below are loaded; a missing key yields "".
        InterstitialAds.setLocale(
            this
                .getSharedPreferences("language_change", Context.MODE_PRIVATE)
                .getString("check_language", ""),
            this
        )

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language)




        val free_mob = findViewById<RelativeLayout>(R.id.relative_ads_views)
        if (InterstitialAds.isNetworkAvailable(this)) {
            val fl_adplaceholder = findViewById<FrameLayout>(R.id.fl_adplaceholder)
            val shimmerFrameLayout = findViewById<ShimmerFrameLayout>(R.id.shimmer_container_native)
            AdLoaderFactory.getInstance()
                .loadNativeAd(this, "ca-app-pub-0000000000000000/0000000001", R.layout.custom_native_admob_free_size, fl_adplaceholder, shimmerFrameLayout)

        } else {
            free_mob.setVisibility(View.GONE)
        }
        val bundle = Bundle()
        EventLogger.logEvent(this, "LanguageActivity", bundle)


        // The close control is hidden at the same level 10 that makes back call finishAffinity.
        if (InterstitialAds.adLevel == 10) {
            findViewById<View>(R.id.cloasebtnlansel).setVisibility(View.GONE)
        } else {
            findViewById<View>(R.id.cloasebtnlansel).setVisibility(View.VISIBLE)
        }

        findViewById<View>(R.id.cloasebtnlansel).setOnClickListener(LanguageClickListener(this, 0))

        languageList = findViewById(R.id.languageListView)
        // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps the order non-reversed.
        languageList.setLayoutManager(LinearLayoutManager(this, 1, false))

        saveButton = findViewById(R.id.save)
        saveButton.setOnClickListener(LanguageClickListener(this, 1))

        // Display names come from string resources in the current locale, while the code strings
        // are what gets stored; for example, picking the Indonesian row stores "in".
        languages.add(
            LanguageItem(
                resources.getString(R.string.English),
                "en",
                R.drawable.flag_english
            )
        )


        languages.add(
            LanguageItem(
                resources.getString(R.string.Hindi),
                "hi",
                R.drawable.flag_hindi
            )
        )
        languages.add(
            LanguageItem(
                resources.getString(R.string.Spanish),
                "es",
                R.drawable.flag_spanish
            )
        )
        languages.add(
            LanguageItem(
                resources.getString(R.string.French),
                "fr",
                R.drawable.flag_french
            )
        )
        languages.add(
            LanguageItem(
                resources.getString(R.string.Chinese),
                "zh",
                R.drawable.flag_chinese
            )
        )
        languages.add(
            LanguageItem(
                resources.getString(R.string.Russian),
                "ru",
                R.drawable.flag_russian
            )
        )
        languages.add(
            LanguageItem(
                resources.getString(R.string.Portuguese),
                "pt",
                R.drawable.flag_portuguese
            )
        )
        languages.add(
            LanguageItem(
                resources.getString(R.string.Indonesian),
                "in",
                R.drawable.flag_indonesian
            )
        )
        languages.add(
            LanguageItem(
                resources.getString(R.string.German),
                "de",
                R.drawable.flag_german
            )
        )



        // initialize the prefs
        prefs = getSharedPreferences("language_change", Context.MODE_PRIVATE)
        // Get current language code from prefs
        languageCode = prefs.getString("check_language", "") ?: ""
        prefsEditor = prefs.edit()
        // create the listener for the recycler view adapter
        val listener = object : OnLanguageClickListener {
            // position indexes languages directly, so it must come from this same list. The code
            // is only put on prefsEditor and reaches storage once that editor is applied or
            // committed.
            override fun onLanguageSelected(position: Int) {
                val lc = languages[position].code
                prefsEditor.putString("check_language", lc)
                prefs.getBoolean("checkkk", false)
            }
        }

        // Keeps the adapter from receiving an empty code; a stored value such as "fr" passes
        // through unchanged.
        if (languageCode == "") {
            languageCode = "en"
        }

        // The cast hands over the same list object, so the adapter sees the nine items added
        // above.
        adapter = LanguageAdapter(this, languageCode, languages as ArrayList<Any>, listener)
        // set the adapter
        languageList.adapter = adapter
    }
}
