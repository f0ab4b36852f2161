/*
 * Tests the ad configuration request: the splash and the connectivity receiver both send it
 * through Volley. The request's POST body holds the app and device parameters. Its response
 * listener sets or clears the four InterstitialAds ids. The tests also check how screens handle
 * ads in this build: their shimmer placeholders stop and hide, and interstitial calls return
 * control at once.
 */
package com.dalnotro.editor.image.enhancer

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import app.ads.InterstitialAds
import com.dalnotro.editor.image.enhancer.Ads.SplashActivity
import com.dalnotro.editor.image.enhancer.Ads.application.MyApplication
import com.dalnotro.editor.image.enhancer.activity.LanguageActivity
import com.dalnotro.editor.image.enhancer.activity.MainActivity
import com.dalnotro.editor.image.enhancer.activity.PhotoEnhenceActivity
import com.facebook.shimmer.ShimmerFrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The ad config request and its response rules, and the ads stand-in as the screens call it. */
@RunWith(RobolectricTestRunner::class)
class ConfigAndAdsTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The four ids in a fixed order: app open, interstitial, native, native banner.
     */
    private fun ids() = listOf(InterstitialAds.appOpenAdId, InterstitialAds.interstitialAdId, InterstitialAds.nativeAdId,
        InterstitialAds.nativeBannerAdId)

    /**
     * Expects at least four values, in the same order as ids().
     */
    private fun setIds(vararg values: String) {
        InterstitialAds.appOpenAdId = values[0]; InterstitialAds.interstitialAdId = values[1]
        InterstitialAds.nativeAdId = values[2]; InterstitialAds.nativeBannerAdId = values[3]
    }

    @Test
    fun theSplashSendsTheConfigRequestWhoseFailureChangesNothing() {
        // Known ids beforehand show that a failed request leaves them untouched.
        setIds("a", "b", "c", "d")
        InterstitialAds.isLoading = false
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // isLoading turns true as soon as the splash sends the request.
        assertTrue(InterstitialAds.isLoading)
        // the URL stays hex text, so Volley's dispatcher rejects it and hands the error to the ignoring listener
        Photos.idleUntil { ShadowLog.getLogsForTag("Volley").any { it.msg.contains("Bad URL 53CF096A") } }
        // Runs any main-thread callbacks before the ids are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("a", "b", "c", "d"), ids())
    }

    @Test
    fun anOfflineStartWatchesConnectivityAndSendsTheConfigRequestOnceOnline() {
        val network = app.getSystemService(ConnectivityManager::class.java)
        val online = network.activeNetworkInfo
        // A null active network makes onCreate treat the device as offline.
        shadowOf(network).setActiveNetworkInfo(null)
        MyApplication.instance.onCreate()
        // Offline start registers ConnectivityReceiver instead of sending the request.
        assertTrue(shadowOf(app).registeredReceivers.any { it.broadcastReceiver is MyApplication.ConnectivityReceiver })

        shadowOf(network).setActiveNetworkInfo(online)
        InterstitialAds.isLoading = false
        // Back online, a connectivity broadcast makes the receiver send the request, seen by the
        // same Volley log line and isLoading.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        Photos.idleUntil { ShadowLog.getLogsForTag("Volley").any { it.msg.contains("Bad URL 53CF096A") } }
        assertTrue(InterstitialAds.isLoading)
    }

    @Test
    fun theConfigRequestCarriesItsParameters() {
        val request = MyApplication.ConfigRequest("http://config.test/", MyApplication.instance,
            MyApplication.ConfigResponseListener(), MyApplication.ConfigErrorListener())
        // Volley's method 1 is POST.
        assertEquals(1, request.method)
        // Empty parts from a leading or trailing "&" are dropped before comparing the parameter
        // set.
        assertEquals(setOf("appkey=YOUR_APP_KEY", "os=android", "ver=7.6", "pkg_name=${app.packageName}", "device=htc"),
            String(request.body).split("&").filter { it != "" }.toSet())
    }

    @Test
    fun configResponsesSetOrClearTheAdIds() {
        val listener = MyApplication.ConfigResponseListener()
        setIds("a", "b", "c", "d")
        // With ads_status "on", each non-empty value in data replaces its id; an empty or absent
        // key keeps the old one.
        listener.onResponse("""{"ads_status":"on","data":{"google_app_open":"A","google_interstitial":"","google_native":"N"}}""")
        assertEquals(listOf("A", "b", "N", "d"), ids())
        listener.onResponse("""{"ads_status":"on","data":{"google_native_banner":"T"}}""")
        assertEquals(listOf("A", "b", "N", "T"), ids())

        // ads_status "off", or no ads_status at all, clears all four ids whatever data holds.
        for (reply in listOf("""{"ads_status":"off","data":{"google_app_open":"A"}}""", """{"data":{}}""", """{"ads_status":"off"}""")) {
            setIds("a", "b", "c", "d")
            listener.onResponse(reply)
            assertEquals(listOf("", "", "", ""), ids())
        }
        setIds("a", "b", "c", "d")
        // "on" without data changes nothing.
        listener.onResponse("""{"ads_status":"on"}""")
        assertEquals(listOf("a", "b", "c", "d"), ids())
    }

    @Test
    fun screensAskTheStandInForAdsAndItsPlaceholdersStop() {
        // The enhance intro screen hides and stops its banner placeholder and puts one view into
        // banner_container.
        val intro = Robolectric.buildActivity(PhotoEnhenceActivity::class.java,
            Intent(app, PhotoEnhenceActivity::class.java).putExtra("feature", "enhance")).setup().get()
        val banner = intro.findViewById<ShimmerFrameLayout>(R.id.shimmer_container_banner)
        assertEquals(View.GONE, banner.visibility)
        assertFalse(banner.isShimmerStarted)
        assertEquals(1, intro.findViewById<FrameLayout>(R.id.banner_container).childCount)

        // Home and language screens hide their native ad shimmer and the ad placeholder.
        for (screen in listOf(MainActivity::class.java, LanguageActivity::class.java)) {
            val activity = Robolectric.buildActivity(screen).setup().get()
            val native = activity.findViewById<ShimmerFrameLayout>(R.id.shimmer_container_native)
            assertEquals(View.GONE, native.visibility)
            assertFalse(native.isShimmerStarted)
            assertEquals(View.GONE, activity.findViewById<View>(R.id.fl_adplaceholder).visibility)
        }
    }

    @Test
    fun everyInterstitialRequestHandsControlBackAtOnce() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var finished = 0
        // Both show and load call their callback before returning, so the counter is already up
        // when checked.
        InterstitialAds.showInterstitial(activity, "id") { finished++ }
        assertEquals(1, finished)
        InterstitialAds.loadInterstitial(activity, "id") { finished++ }
        assertEquals(2, finished)
        // No ad ever counts as loaded.
        assertFalse(InterstitialAds.adManager.isLoaded)
    }
}
