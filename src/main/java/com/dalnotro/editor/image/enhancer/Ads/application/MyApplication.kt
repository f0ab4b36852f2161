/*
 * Application class that sets up analytics and the ad SDK at startup and fetches a remote ad
 * config. onCreate stores the instance first, then calls initAds before any config request exists,
 * so the app-open id is read from whatever InterstitialAds held beforehand.
 * ConfigResponseListener, which SplashActivity also uses, turns the JSON reply into the four
 * InterstitialAds ids. When the device is offline at startup, a connectivity receiver is
 * registered; each time it sees a connection, it refetches the config, reruns initAds and may
 * start an interstitial load.
 */
package com.dalnotro.editor.image.enhancer.Ads.application

import android.annotation.SuppressLint
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.webkit.WebView
import androidx.lifecycle.ProcessLifecycleOwner
import app.ads.BaseApplication
import app.ads.HexAesDecryptor
import app.ads.InterstitialAds
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.dalnotro.editor.image.enhancer.Ads.SplashActivity
import com.dalnotro.editor.image.enhancer.Ads.admob.AppOpenManager
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import manager.AdManager
import loader.AdLoaderFactory
import config.AdConfig
import state.AdState
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import java.util.Objects
import org.json.JSONException
import org.json.JSONObject

class MyApplication : BaseApplication() {
    private var connectivityReceiver: ConnectivityReceiver? = null
    companion object {
        /**
         * Set in onCreate; reading it before then throws UninitializedPropertyAccessException.
         */
        lateinit var instance: MyApplication
            private set
    }

    /**
     * Only queues the request and returns. Results arrive later on the listeners, so callers see
     * the ids change asynchronously, and a failed request leaves them as they were.
     */
    public fun fetchAdConfig(context: Context) {
        val mInstance = Volley.newRequestQueue(context)
        var url = "53CF096A7892548C91F90E35C99C5044A4C8F7A55C22CC951F2A2AB747C5E91B"
        try {
            url = HexAesDecryptor.decrypt("53CF096A7892548C91F90E35C99C5044A4C8F7A55C22CC951F2A2AB747C5E91B")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val listener = ConfigResponseListener()
        val errorListener = ConfigErrorListener()
        mInstance.add(ConfigRequest(url, this, listener, errorListener))
        mInstance.start()
    }

    /**
     * Named form of SplashActivity's anonymous request; it keeps the application so getParams can
     * read the package name.
     */
    class ConfigRequest(
        url: String,
        application: MyApplication,
        listener: ConfigResponseListener,
        errorListener: ConfigErrorListener
    ) : StringRequest(1, url, listener, errorListener) {
        private val application: MyApplication
        override fun getParams(): Map<String, String> {
            val paramKV: MutableMap<String, String> = HashMap()
            paramKV["appkey"] = "YOUR_APP_KEY"
            paramKV["os"] = "android"
            paramKV["ver"] = "7.6"
            val packageName = this.application.getPackageName()
            paramKV["pkg_name"] = packageName
            paramKV["device"] = "htc"
            return paramKV
        }

        init {
            this.application = application
        }
    }

    /**
     * With "ads_status" equal to "on", each non-empty id in "data" is copied and missing or empty
     * ones keep their previous value; any other status, or no status, clears all four. For
     * example, {"ads_status":"off"} empties every id, while
     * {"ads_status":"on","data":{"google_native":""}} changes none. Malformed JSON is ignored, so
     * the ids keep their previous values.
     */
    class ConfigResponseListener : Response.Listener<String> {
        override fun onResponse(result: String?) {
            // A null result throws here, outside the JSONException catch.
            val response = result as String
            try {
                val respModel = JSONObject(response)
                if (respModel.has("ads_status")) {
                    val ad_status = respModel.getString("ads_status")
                    // A response without a data object reads as an empty one: with status "on" it
                    // leaves all four ids unchanged.
                    val jsonArr = respModel.optJSONObject("data") ?: JSONObject()

                    if (ad_status == "on") {
                        if (jsonArr.has("google_app_open")) {
                            var app_open_id = jsonArr.getString("google_app_open")
                            if (app_open_id != "") {
                                InterstitialAds.appOpenAdId = app_open_id
                            }
                        }
                        if (jsonArr.has("google_interstitial")) {
                            var inter_id = jsonArr.getString("google_interstitial")
                            if (inter_id != "") {
                                InterstitialAds.interstitialAdId = inter_id
                            }
                        }
                        if (jsonArr.has("google_native")) {
                            var native_id = jsonArr.getString("google_native")
                            if (native_id != "") {
                                InterstitialAds.nativeAdId = native_id
                            }
                        }

                        if (jsonArr.has("google_native_banner")) {
                            val native_id_Small = jsonArr.getString("google_native_banner")
                            if (native_id_Small != "") {
                                InterstitialAds.nativeBannerAdId = native_id_Small
                            }
                        }

                    } else {
                        InterstitialAds.appOpenAdId = ""
                        InterstitialAds.interstitialAdId = ""
                        InterstitialAds.nativeAdId = ""
                        InterstitialAds.nativeBannerAdId = ""
                    }
                } else {
                    InterstitialAds.appOpenAdId = ""
                    InterstitialAds.interstitialAdId = ""
                    InterstitialAds.nativeAdId = ""
                    InterstitialAds.nativeBannerAdId = ""
                }
            } catch (ignored: JSONException) {
            }
        }
    }

    /**
     * Failures are ignored, so the ids keep their last values.
     */
    class ConfigErrorListener : Response.ErrorListener {
        override fun onErrorResponse(error: VolleyError?) {}
    }

    /**
     * Builds the ad config, initializes the mobile ads SDK with its test device ids and, when
     * testMode is set, attaches AppOpenManager to activity and process lifecycle callbacks. It
     * runs from onCreate and again from the connectivity receiver, so each step has to tolerate
     * being repeated.
     */
    fun initAds() {
        adConfig = AdConfig(this, 0, "develop").apply {
            // During onCreate this code has sent no config request yet, so appOpenAdId still holds
            // its value from before any response.
            appOpenId = InterstitialAds.appOpenAdId
            // Set here, so the app-open branch below is taken for this config.
            testMode = true
        }

        val adLoaderFactory = AdLoaderFactory.getInstance()
        Objects.requireNonNull(adLoaderFactory)
        //check null
        val adsConf = adConfig ?: throw RuntimeException("cant not set AdConfig null")

        AdState.adsEnabled = adsConf.adsEnabled
        var adManager = AdManager.getInstance()
        var testDeviceIds = adsConf.testDeviceIds
        //init AdMob sdk
        Objects.requireNonNull(adManager)
        // From Android P onward, each process that uses WebView needs its own data directory, so
        // secondary processes get their process name as a suffix; any exception, such as when a
        // WebView was already created in this process, is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = Application.getProcessName()
            val packageName = packageName
            try {
                if (!packageName.equals(processName)) {
                    WebView.setDataDirectorySuffix(processName)
                }
            } catch (e: Exception) {
            }
        }
        MobileAds.initialize(this) { }
        MobileAds.setRequestConfiguration(
            RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build()
        )
        adManager.context = this


        if (adsConf.testMode){
            val instance = AppOpenManager.getInstance()
            val myApp = adsConf.application
            instance.isShowingAd = false
            instance.application = myApp
            // A later call (the connectivity receiver's) replaces the registration instead of adding one.
            myApp.unregisterActivityLifecycleCallbacks(instance)
            myApp.registerActivityLifecycleCallbacks(instance)
            ProcessLifecycleOwner.get().lifecycle.addObserver(instance)
        }

        // Marked only after the SDK and lifecycle setup above have been done.
        AdManager.getInstance().isInitialized = true
        AdManager.getInstance().isInitializing = false
    }

    override fun onCreate() {
        super.onCreate()
        // Must be set before the network check below, which reads MyApplication.instance.
        instance = this

        instance = this
        val config = YandexMetricaConfig.newConfigBuilder(
            "YOUR_YANDEX_METRICA_API_KEY"
        ).build()
        YandexMetrica.activate(applicationContext, config)
        YandexMetrica.enableActivityAutoTracking(this)

        val instance = AppOpenManager.getInstance()
        Objects.requireNonNull(instance)
        // Added before initAds registers the manager for lifecycle callbacks.
        instance.disabledActivities.add(SplashActivity::class.java)


        val adManager = AdManager.getInstance()
        Objects.requireNonNull(adManager)

        //init ads with your config
        initAds()

        // The receiver is registered only when there is no connection at startup; both Wi-Fi state
        // and connectivity change actions reach it.
        if (!InterstitialAds.isNetworkAvailable(MyApplication.instance)) {
            val context = MyApplication.instance
            try {
                connectivityReceiver = ConnectivityReceiver()
                val filter2 = IntentFilter()
                filter2.addAction("android.net.wifi.WIFI_STATE_CHANGED")
                filter2.addAction("android.net.conn.CONNECTIVITY_CHANGE")
                context.registerReceiver(connectivityReceiver, filter2)
            } catch (e: Exception){

            }
        }

    }

    /**
     * An inner class, so it can call the outer fetchAdConfig and initAds. Since fetchAdConfig only
     * queues its request, the initAds call right after it still reads the ad ids from before the
     * response. A new interstitial load starts only when ads are not blocked, none is loading and
     * the current one is not loaded.
     */
    inner class ConnectivityReceiver : BroadcastReceiver() {
        @SuppressLint("UnsafeProtectedBroadcastReceiver")
        override fun onReceive(context: Context, intent: Intent) {
            try {
                val isConnected = InterstitialAds.isNetworkAvailable(context)
                if (isConnected) {
                    fetchAdConfig(context)
                    initAds()
                    if (!InterstitialAds.isAdBlocked && !InterstitialAds.isLoading && !InterstitialAds.adManager.isLoaded()) {
                        InterstitialAds.adManager = AdLoaderFactory.getInstance().loadInterstitial(context, "ca-app-pub-0000000000000000/0000000000")
                        // Unlike SplashActivity, the flag is set after the load call here.
                        InterstitialAds.isLoading = true
                    }
                }
            } catch (e: java.lang.NullPointerException) {
                e.printStackTrace()
            }
        }
    }
}
