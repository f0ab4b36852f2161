/*
 * Shows the splash screen, applies the saved language and then, after a fixed delay, opens either
 * MainActivity or LanguageActivity. When a network is available it also starts one interstitial
 * load and posts a config request whose response is handled by MyApplication's listeners, which
 * write the ad ids into InterstitialAds. Navigation is posted on the main-thread handler field, so
 * onDestroy can cancel it. After navigating, a second delayed step dismisses the loading dialog
 * and finishes this activity.
 */
package com.dalnotro.editor.image.enhancer.Ads

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Window
import android.view.WindowManager
import com.facebook.appevents.AppEventsLogger
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.dalnotro.editor.image.enhancer.Ads.application.MyApplication
import com.dalnotro.editor.image.enhancer.R
import com.dalnotro.editor.image.enhancer.activity.LanguageActivity
import com.dalnotro.editor.image.enhancer.activity.MainActivity
import androidx.appcompat.app.AppCompatActivity
import app.editor.LoadingDialog
import common.EventLogger
import loader.AdLoaderFactory
import app.ads.HexAesDecryptor
import app.ads.InterstitialAds
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import java.util.Objects

@SuppressLint("CustomSplashScreen")
class SplashActivity : AppCompatActivity() {
    /**
     * Opened from the "language_change" file in onCreate; holds the "check_language" locale and
     * the "checkkk" flag.
     */
    private lateinit var prefs : SharedPreferences
    /**
     * Read once in onCreate; navigateNext opens MainActivity when true and LanguageActivity when
     * false.
     */
    private var isLanguageChecked: Boolean = false
    /**
     * Built in onCreate as non-cancelable; navigateNext dismisses it only if it is showing.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * A main-looper handler, so the delayed navigateNext runs on the UI thread where it can start
     * activities.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        prefs = getSharedPreferences("language_change", Context.MODE_PRIVATE)
        val editor  = prefs.edit()

        val check_language = prefs.getString("check_language", "")
        isLanguageChecked = prefs.getBoolean("checkkk", false)
        // Runs before super.onCreate and setContentView, so whatever setLocale changes is in place
        // before the layout is inflated.
        InterstitialAds.setLocale(check_language, this)
        super.onCreate(savedInstanceState)
        val window: Window = this.window
        // Setting statusBarColor and navigationBarColor only takes effect while the window draws
        // its own system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.setBackgroundDrawable(this.resources.getDrawable(R.drawable.splash_bg))
        window.statusBarColor = resources.getColor(R.color.transprent)
        window.navigationBarColor = resources.getColor(R.color.transprent)
        setContentView(R.layout.activity_splash)
        // Cleared on each launch; MyApplication's connectivity receiver checks this flag before it
        // loads an interstitial.
        InterstitialAds.isAdBlocked = false
        val bundle = Bundle()
        EventLogger.logEvent(this, "SplashActivity", bundle)

        loadingDialog = LoadingDialog(this).apply { setCancelable(false) }

        // Without a network, both the ad load and the config request are skipped, but navigation
        // still follows after the same 3000 ms.
        if (InterstitialAds.isNetworkAvailable(this)) {
            // The flag is set before the load starts, so the connectivity receiver, which also
            // checks isLoading, will not begin a second load.
            if (!InterstitialAds.isLoading) {
                InterstitialAds.isLoading = true
                InterstitialAds.adManager = AdLoaderFactory.getInstance().loadInterstitial(this, "ca-app-pub-0000000000000000/0000000000")
            }
            val mInstance = Volley.newRequestQueue(this)
            // If decryption throws, the request is sent to this text unchanged.
            var url = "53CF096A7892548C91F90E35C99C5044A4C8F7A55C22CC951F2A2AB747C5E91B"
            try {
                url = HexAesDecryptor.decrypt("53CF096A7892548C91F90E35C99C5044A4C8F7A55C22CC951F2A2AB747C5E91B")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val listener = MyApplication.ConfigResponseListener()
            val errorListener = MyApplication.ConfigErrorListener()
            // Method 1 is Volley's POST, so getParams is sent as the form body; the parameters
            // match MyApplication.ConfigRequest.
            mInstance.add(object : StringRequest(1, url, listener, errorListener) {
                override fun getParams(): Map<String, String> {
                    val paramKV: MutableMap<String, String> = HashMap()
                    paramKV["appkey"] = "YOUR_APP_KEY"
                    paramKV["os"] = "android"
                    paramKV["ver"] = "7.6"
                    paramKV["pkg_name"] = packageName
                    paramKV["device"] = "htc"
                    return paramKV
                }
            })
            mInstance.start()
            // The delay does not wait for the config response, so navigation can happen before or
            // after the ad ids are updated.
            handler.postDelayed({ navigateNext() }, 3000)
        } else {
            handler.postDelayed({ navigateNext() }, 3000)
        }
    }

    /**
     * Logs "app: " followed by str as an event; a logger that CrashShieldHandler has flagged is
     * skipped, and any exception is only printed, so logging never stops navigation.
     */
    fun logFbEvent(activity: Context?, str: String?) {
        try {

            val fbAppEvent = AppEventsLogger.newLogger(activity)
            val b = "app: $str"
            Objects.requireNonNull(fbAppEvent)
            if (!CrashShieldHandler.isObjectCrashing(fbAppEvent)) {
                try {
                    fbAppEvent.logEvent(b)
                } catch (th: Throwable) {
                    CrashShieldHandler.handleThrowable(th, fbAppEvent)
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }


    override fun onDestroy() {
        // Leaving the splash before the delay is over cancels the pending navigation.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Picks the next screen from isLanguageChecked and then, 250 ms later, dismisses the dialog
     * and finishes. That later step goes through a new Handler rather than the field, so onDestroy
     * does not remove it.
     */
    fun navigateNext() {
        if (isLanguageChecked){
            logFbEvent(this, "Passing intent of MainActivity")
            startActivity(Intent(this, MainActivity::class.java))
        }
        else{
            InterstitialAds.adLevel = 10
            logFbEvent(this, "Passing intent of LanguageActivity")
            startActivity(Intent(this, LanguageActivity::class.java))
        }
        Handler(Looper.getMainLooper()).postDelayed({
            try {
                if (loadingDialog != null && loadingDialog!!.isShowing) {
                    loadingDialog!!.dismiss()
                }
            } catch (e: Exception) {
                if (loadingDialog != null && loadingDialog!!.isShowing) {
                    loadingDialog!!.dismiss()
                }
            }
            // Runs after the dismissal attempt in both branches, so the splash is removed even
            // when dismissing fails.
            finish()
        }, 250)

    }

}
