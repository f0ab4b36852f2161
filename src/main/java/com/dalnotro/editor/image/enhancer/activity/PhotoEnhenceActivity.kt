/*
 * Builds a sample screen for one photo feature, picked by the "feature" string extra. onCreate
 * applies the saved language and hides or loads the bottom banner. It then maps the extra to a
 * title and to a mode number from defaultMode (0) to 8. A single when on that number fills the
 * before/after comparison, the two answer texts and two rows of four sample images through the
 * helper methods below. Clicks on the close and action buttons go to PhotoEnhenceClickListener,
 * each with its own integer code.
 */
package com.dalnotro.editor.image.enhancer.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.dalnotro.editor.image.enhancer.Ads.ads.bannerAds.BannerAdView
import com.dalnotro.editor.image.enhancer.R
import com.dalnotro.editor.image.enhancer.other.BeforeAndAfterView

import androidx.appcompat.app.AppCompatActivity

import app.callbacks.PhotoEnhenceClickListener

import listeners.AdLoadListener

import common.EventLogger

import app.ads.InterstitialAds.isNetworkAvailable
import app.ads.InterstitialAds.appOpenAdId
import app.ads.InterstitialAds.setLocale

class PhotoEnhenceActivity : AppCompatActivity() {
    /**
     * Every lateinit view below is assigned in onCreate after setContentView; reading one before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var btn_pro_img: TextView
    lateinit var ansImg1: ImageView
    lateinit var ansImg2: ImageView
    lateinit var ansImg3: ImageView
    lateinit var ansImg4: ImageView
    lateinit var qusImg1: ImageView
    lateinit var qusImg2: ImageView
    lateinit var qusImg3: ImageView
    lateinit var qusImg4: ImageView
    @JvmField var currentFeature: String? = null
    /**
     * Mode number derived from the extra: enhance or unknown is defaultMode (0), cartoon 1,
     * removebg 2, removeobj 3, descratch 4, colorize 5, blurbg 6, brighten 7, dehaze 8.
     */
    var feature = 0
    @JvmField var timeStamp: Long = 0
    /**
     * Raw "feature" extra as received; null when the intent does not carry it.
     */
    var featureType: String? = null
    lateinit var txt_title: TextView
    lateinit var qus_suitable: TextView
    lateinit var ans_suitable: TextView
    lateinit var qus_not_suitable: TextView
    lateinit var ans_not_suitable: TextView
    lateinit var compareview: BeforeAndAfterView
    /**
     * Feature name shown in the title bar and spliced into both question texts; onCreate starts it
     * at the enhance name.
     */
    var title: String? = null
    /**
     * Hands the event to the dispatcher, so any registered back callbacks run first; when none is
     * enabled the dispatcher's fallback handles it.
     */
    override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Nested rather than inner, so it holds no reference to the activity; its onAdEvent is empty,
     * so banner events trigger nothing on this screen.
     */
    class PhotoEnhenceAdLoadListener : AdLoadListener() {
        override fun onAdEvent() {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Holds the language code chosen elsewhere under "check_language"; a missing key yields an
        // empty string, which is passed to setLocale unchanged.
        val preferencess = getSharedPreferences(
            "language_change", MODE_PRIVATE
        )
        val language = preferencess.getString("check_language", "")
        // Runs before super.onCreate and setContentView, so the layout inflation and every
        // getString call below happen after the locale has been applied.
        setLocale(language, this@PhotoEnhenceActivity)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_enhence)
        EventLogger.logEvent(this@PhotoEnhenceActivity, "PhotoEnhenceActivity", Bundle())
        // Outer frame of the banner; hiding it removes the whole bottom ad area, not just the ad
        // view.
        val bannerView = findViewById<FrameLayout>(R.id.relative_bottom1)
        // Offline devices never request a banner; the frame is hidden at once.
        if (isNetworkAvailable(this@PhotoEnhenceActivity)) {
            var showAd = appOpenAdId
            showAd = "YOUR_BANNER_AD_UNIT_ID"
            if (showAd != "") {
                val adView = findViewById<BannerAdView>(R.id.bannerView)
                // Requests the banner into the BannerAdView inside the bottom frame, reporting
                // events to a fresh PhotoEnhenceAdLoadListener.
                adView.loadBannerAd(
                    this@PhotoEnhenceActivity, "YOUR_BANNER_AD_UNIT_ID",
                    PhotoEnhenceAdLoadListener()
                )
            } else {
                bannerView.visibility = View.GONE
            }
        } else {
            bannerView.visibility = View.GONE
        }
        // An absent or unrecognised value matches no branch below: txt_title keeps its layout text,
        // title keeps the enhance name and feature stays at defaultMode, so the enhance samples are
        // shown.
        featureType = intent.getStringExtra("feature")
        // These lookups must follow setContentView; before it, findViewById returns null and the
        // non-null lateinit assignments would fail.
        compareview = findViewById(R.id.compareview)
        btn_pro_img = findViewById(R.id.action_btn)
        txt_title = findViewById(R.id.txt_title)
        qus_suitable = findViewById(R.id.qus_suitable)
        ans_suitable = findViewById(R.id.ans_suitable)
        qus_not_suitable = findViewById(R.id.qus_not_suitable)
        ans_not_suitable = findViewById(R.id.ans_not_suitable)
        qusImg1 = findViewById(R.id.qus_img1)
        qusImg2 = findViewById(R.id.qus_img2)
        qusImg3 = findViewById(R.id.qus_img3)
        qusImg4 = findViewById(R.id.qus_img4)
        ansImg1 = findViewById(R.id.ans_img1)
        ansImg2 = findViewById(R.id.ans_img2)
        ansImg3 = findViewById(R.id.ans_img3)
        ansImg4 = findViewById(R.id.ans_img4)
        val close = findViewById<View>(R.id.img_backenhence)
        // The second argument is an integer code the listener uses to tell buttons apart:
        // defaultMode (0) for close here, 1 for the action button below.
        close.setOnClickListener(PhotoEnhenceClickListener(this@PhotoEnhenceActivity, defaultMode))
        // Default title, kept when the extra matches none of the names in the chain below.
        title = getString(R.string.al_enhancer)
        // Each recognised name sets the title bar text and title to the same string resource; for
        // example "blurbg" shows the lens_blur string.
        if (featureType == "enhance") {
            txt_title.text = getString(R.string.al_enhancer)
            title = getString(R.string.al_enhancer)
        } else if (featureType == "cartoon") {
            txt_title.text = getString(R.string.cartoon)
            title = getString(R.string.cartoon)
        } else if (featureType == "removebg") {
            txt_title.text = getString(R.string.removebg)
            title = getString(R.string.removebg)
        } else if (featureType == "removeobj") {
            txt_title.text = getString(R.string.removeobject)
            title = getString(R.string.removeobject)
        } else if (featureType == "descratch") {
            txt_title.text = getString(R.string.descratch)
            title = getString(R.string.descratch)
        } else if (featureType == "colorize") {
            txt_title.text = getString(R.string.colorize)
            title = getString(R.string.colorize)
        } else if (featureType == "blurbg") {
            txt_title.text = getString(R.string.lens_blur)
            title = getString(R.string.lens_blur)
        } else if (featureType == "brighten") {
            txt_title.text = getString(R.string.brighten)
            title = getString(R.string.brighten)
        } else if (featureType == "dehaze") {
            txt_title.text = getString(R.string.dehaze)
            title = getString(R.string.dehaze)
        }
        // Code 1 marks the action button to PhotoEnhenceClickListener, separate from the close
        // button's code 0.
        btn_pro_img.setOnClickListener(PhotoEnhenceClickListener(this@PhotoEnhenceActivity, 1))
        // Built after the title chain so it uses the chosen name; with "dehaze" it reads as the
        // suitable_qus string, a space, the dehaze string and "?".
        qus_suitable.text = resources.getString(R.string.suitable_qus) + " " + title + "?"
        qus_not_suitable.text =
            resources.getString(R.string.not_suitable_qus) + " " + title + "?"
        // The same nine names are compared a second time here, this time to pick the mode number
        // rather than the title.
        currentFeature = featureType
        // Covers null and unknown values: with no branch matching, the enhance samples are shown.
        feature = defaultMode
        if (currentFeature == "enhance") {
            feature = defaultMode
        } else if (currentFeature == "cartoon") {
            feature = 1
        } else if (currentFeature == "removebg") {
            feature = 2
        } else if (currentFeature == "removeobj") {
            feature = 3
        } else if (currentFeature == "descratch") {
            feature = 4
        } else if (currentFeature == "colorize") {
            feature = 5
        } else if (currentFeature == "blurbg") {
            feature = 6
        } else if (currentFeature == "brighten") {
            feature = 7
        } else if (currentFeature == "dehaze") {
            feature = 8
        }
        // No else branch is needed: the chain above only ever yields 0 to 8, and each value has a
        // case.
        when (feature) {
            // Enhance samples: retouch answer texts, the enhance question images and the
            // not_restore answer images.
            defaultMode -> {
                setBeforeAfterImages(R.drawable.ai_enhancer_before, R.drawable.ai_enhancer_after)
                setImageAndTexts(
                    resources.getString(R.string.man_retouch_suitable_ans),
                    resources.getString(R.string.man_retouch_not_suitable_ans)
                )
                loadImages(
                    R.drawable.enhance_img_1,
                    R.drawable.enhance_img_2,
                    R.drawable.enhance_img_3,
                    R.drawable.enhance_img_4
                )
                loadAnswerImages(
                    R.drawable.not_restore_img_1,
                    R.drawable.not_restore_img_2,
                    R.drawable.not_restore_img_3,
                    R.drawable.not_restore_img_4
                )
            }
            // Cartoon mode loads the ageing image sets as its sample rows.
            1 -> {
                setBeforeAfterImages(R.drawable.selfie_artoon_before, R.drawable.selfie_artoon_after)
                setImageAndTexts(
                    resources.getString(R.string.cartoon_suitable_ans),
                    resources.getString(R.string.cartoon_not_suitable_ans)
                )
                loadImages(
                    R.drawable.ageing_img_1,
                    R.drawable.ageing_img_2,
                    R.drawable.ageing_img_3,
                    R.drawable.ageing_img_4
                )
                loadAnswerImages(
                    R.drawable.not_ageing_img_1,
                    R.drawable.not_ageing_img_2,
                    R.drawable.not_ageing_img_3,
                    R.drawable.not_ageing_img_4
                )
            }
            // Background removal reuses the cartoon answer texts and the not_restore answer
            // images.
            2 -> {
                setBeforeAfterImages(R.drawable.remove_bg_before, R.drawable.remove_bg_after)
                setImageAndTexts(
                    resources.getString(R.string.cartoon_suitable_ans),
                    resources.getString(R.string.cartoon_not_suitable_ans)
                )
                loadImages(
                    R.drawable.bgremover_img_1,
                    R.drawable.bgremover_img_2,
                    R.drawable.bgremover_img_3,
                    R.drawable.bgremover_img_4
                )
                loadAnswerImages(
                    R.drawable.not_restore_img_1,
                    R.drawable.not_restore_img_2,
                    R.drawable.not_restore_img_3,
                    R.drawable.not_restore_img_4
                )
            }
            // Object removal also reuses the cartoon answer texts, with its own remove_object
            // image rows.
            3 -> {
                setBeforeAfterImages(R.drawable.remove_object_before, R.drawable.remove_object_after)
                setImageAndTexts(
                    resources.getString(R.string.cartoon_suitable_ans),
                    resources.getString(R.string.cartoon_not_suitable_ans)
                )
                loadImages(
                    R.drawable.remove_object_1,
                    R.drawable.remove_object_2,
                    R.drawable.remove_object_3,
                    R.drawable.remove_object_4
                )
                loadAnswerImages(
                    R.drawable.not_remove_object_1,
                    R.drawable.not_remove_object_2,
                    R.drawable.not_remove_object_3,
                    R.drawable.not_remove_object_4
                )
            }
            4 -> {
                setBeforeAfterImages(R.drawable.hoto_descratch_before, R.drawable.photo_descratch_after)
                setImageAndTexts(
                    resources.getString(R.string.restore_suitable_ans),
                    resources.getString(R.string.restore_not_suitable_ans)
                )
                loadImages(
                    R.drawable.restore_img_1,
                    R.drawable.restore_img_2,
                    R.drawable.restore_img_3,
                    R.drawable.restore_img_4
                )
                loadAnswerImages(
                    R.drawable.not_restore_img_1,
                    R.drawable.not_restore_img_2,
                    R.drawable.not_restore_img_3,
                    R.drawable.not_restore_img_4
                )
            }
            // Example: "colorize" gives feature 5, so the comparison shows
            // colorize_photo_before/after, the answers use the color texts, the top row
            // color_img_1..4 and the bottom row not_restore_img_1..4.
            5 -> {
                setBeforeAfterImages(R.drawable.colorize_photo_before, R.drawable.colorize_photo_after)
                setImageAndTexts(
                    resources.getString(R.string.color_suitable_ans),
                    resources.getString(R.string.color_not_suitable_ans)
                )
                loadImages(
                    R.drawable.color_img_1,
                    R.drawable.color_img_2,
                    R.drawable.color_img_3,
                    R.drawable.color_img_4
                )
                loadAnswerImages(
                    R.drawable.not_restore_img_1,
                    R.drawable.not_restore_img_2,
                    R.drawable.not_restore_img_3,
                    R.drawable.not_restore_img_4
                )
            }
            // Lens blur reuses the restore answer texts of case 4, with its own lens_blur image
            // rows.
            6 -> {
                setBeforeAfterImages(R.drawable.lens_blur_photo_before, R.drawable.lens_blur_photo_after)
                setImageAndTexts(
                    resources.getString(R.string.restore_suitable_ans),
                    resources.getString(R.string.restore_not_suitable_ans)
                )
                loadImages(
                    R.drawable.lens_blur_photo_1,
                    R.drawable.lens_blur_photo_2,
                    R.drawable.lens_blur_photo_3,
                    R.drawable.lens_blur_photo_4
                )
                loadAnswerImages(
                    R.drawable.not_lens_blur_photo_1,
                    R.drawable.not_lens_blur_photo_2,
                    R.drawable.not_lens_blur_photo_3,
                    R.drawable.not_lens_blur_photo_4
                )
            }
            // Brighten and dehaze (case 8) both reuse the color answer texts of case 5.
            7 -> {
                setBeforeAfterImages(R.drawable.photo_brighten_before, R.drawable.photo_brighten_after)
                setImageAndTexts(
                    resources.getString(R.string.color_suitable_ans),
                    resources.getString(R.string.color_not_suitable_ans)
                )
                loadImages(
                    R.drawable.photo_brighten_1,
                    R.drawable.photo_brighten_2,
                    R.drawable.photo_brighten_3,
                    R.drawable.photo_brighten_4
                )
                loadAnswerImages(
                    R.drawable.not_photo_brighten_1,
                    R.drawable.not_photo_brighten_2,
                    R.drawable.not_photo_brighten_3,
                    R.drawable.not_photo_brighten_4
                )
            }
            8 -> {
                setBeforeAfterImages(R.drawable.dehaze_photo_before, R.drawable.dehaze_photo_after)
                setImageAndTexts(
                    resources.getString(R.string.color_suitable_ans),
                    resources.getString(R.string.color_not_suitable_ans)
                )
                loadImages(
                    R.drawable.dehaze_photo_1,
                    R.drawable.dehaze_photo_2,
                    R.drawable.dehaze_photo_3,
                    R.drawable.dehaze_photo_4
                )
                loadAnswerImages(
                    R.drawable.not_dehaze_photo_1,
                    R.drawable.not_dehaze_photo_2,
                    R.drawable.not_dehaze_photo_3,
                    R.drawable.not_dehaze_photo_4
                )
            }
        }
    }

    /**
     * Passes the two drawable resource ids straight to the comparison view; needs compareview
     * assigned first.
     */
    fun setBeforeAfterImages(before: Int, after: Int) {
        compareview.setImages(before, after)
    }

    /**
     * Loads four drawable ids into the answer row in order, image1 into ansImg1 and so on;
     * Glide.with(activity) ties each request to this activity's lifecycle.
     */
    fun loadAnswerImages(image1: Int, image2: Int, image3: Int, image4: Int) {
        Glide.with(this@PhotoEnhenceActivity).load(image1).into(ansImg1)
        Glide.with(this@PhotoEnhenceActivity).load(image2).into(ansImg2)
        Glide.with(this@PhotoEnhenceActivity).load(image3).into(ansImg3)
        Glide.with(this@PhotoEnhenceActivity).load(image4).into(ansImg4)
    }

    /**
     * Same as loadAnswerImages but fills the question row qusImg1..qusImg4.
     */
    fun loadImages(image1: Int, image2: Int, image3: Int, image4: Int) {
        Glide.with(this@PhotoEnhenceActivity).load(image1).into(qusImg1)
        Glide.with(this@PhotoEnhenceActivity).load(image2).into(qusImg2)
        Glide.with(this@PhotoEnhenceActivity).load(image3).into(qusImg3)
        Glide.with(this@PhotoEnhenceActivity).load(image4).into(qusImg4)
    }

    /**
     * Sets only the two answer texts; the question texts are set once in onCreate from the title.
     */
    fun setImageAndTexts(suitableText: String, notSuitableText: String) {
        ans_suitable.text = suitableText
        ans_not_suitable.text = notSuitableText
    }

    /**
     * defaultMode (0) is both the enhance mode number and the close button's click code.
     */
    companion object {
        const val defaultMode = 0
    }
}
