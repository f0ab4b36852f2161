/*
 * Drives the language, home, feature intro and settings screens under Robolectric, reaching each
 * one through the intent the previous screen started: a click is made, next() takes the recorded
 * intent, and HostSetup.open starts it as a live screen. State between screens lives in the
 * "language_change" preferences and the shared InterstitialAds.adLevel, so each test sets what it
 * relies on first. Delays and tap guards are reached by advancing the paused main looper with
 * idle().
 */
package com.dalnotro.editor.image.enhancer

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ads.InterstitialAds
import callbacks.ExitBottomSheet
import com.dalnotro.editor.image.enhancer.Ads.SplashActivity
import com.dalnotro.editor.image.enhancer.activity.AlbumActivity
import com.dalnotro.editor.image.enhancer.activity.DownloadActivity
import com.dalnotro.editor.image.enhancer.activity.LanguageActivity
import com.dalnotro.editor.image.enhancer.activity.MainActivity
import com.dalnotro.editor.image.enhancer.activity.PhotoEnhenceActivity
import com.dalnotro.editor.image.enhancer.activity.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Language, home, feature intro and settings, reached as the app opens them, and the rules they rest on. */
@RunWith(RobolectricTestRunner::class)
class HomeScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * "check_language" holds the chosen code and "checkkk" turns true once a code is saved; each
     * test starts from empty preferences and writes what it needs.
     */
    private val prefs = app.getSharedPreferences("language_change", Context.MODE_PRIVATE)

    /**
     * Moves the main looper's clock on by ms and runs every task due by then; with 0 it runs only
     * what is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Takes the oldest start not yet taken, or null, so two calls in a row see two different
     * starts.
     */
    private fun next(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    /**
     * 3300 ms of looper time let the splash's delayed start fire; !! fails the test when the
     * splash started nothing.
     */
    private fun <T : Activity> fromSplash(): T {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle(3300)
        return HostSetup.open(next(splash)!!)
    }

    /**
     * With English saved and both storage permissions granted, the splash leads to MainActivity;
     * another second of looper time passes before the test taps.
     */
    private fun home(): MainActivity {
        prefs.edit().putString("check_language", "en").putBoolean("checkkk", true).commit()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return fromSplash<MainActivity>().also { idle(1000) }
    }

    private val network = app.getSystemService(ConnectivityManager::class.java)
    private val online = network.activeNetworkInfo

    /**
     * A null active network is the no-connection case; false restores the network captured when
     * the test began.
     */
    private fun offline(off: Boolean = true) = shadowOf(network).setActiveNetworkInfo(if (off) null else online)

    private fun tap(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Runs pending work so the rows are rebound after a click, then reports the drawable resource
     * the row's selection image came from; !! fails when that row is not laid out.
     */
    private fun mark(language: LanguageActivity, position: Int): Int {
        idle()
        val row = language.languageList.findViewHolderForAdapterPosition(position)!!.itemView
        return shadowOf(row.findViewById<ImageView>(R.id.img_select).drawable).createdFromResId
    }

    @Test
    fun aChosenLanguageIsSavedAndTheHomeScreenThenShowsIt() {
        val language = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        // Positions follow this list, so row 2 is "es" and row 5 is "ru".
        assertEquals(listOf("en", "hi", "es", "fr", "zh", "ru", "pt", "in", "de"), language.languages.map { it.code })
        assertEquals(9, language.adapter.itemCount)
        assertEquals(R.drawable.ic_selected, mark(language, 0))
        val english = language.languageList.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(R.drawable.flag_english, shadowOf(english.findViewById<ImageView>(R.id.img_flag).drawable).createdFromResId)
        // Only one row is marked: selecting row 2 returns row 0 to ic_select.
        language.languageList.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(R.drawable.ic_select, mark(language, 0))
        assertEquals(R.drawable.ic_selected, mark(language, 2))

        // Save stores the code and the flag, then starts the home screen, which already shows the
        // Spanish strings.
        tap(language, R.id.save)
        assertEquals("es", prefs.getString("check_language", ""))
        assertTrue(prefs.getBoolean("checkkk", false))
        val home = HostSetup.open<MainActivity>(next(language)!!)
        assertEquals("Mejora con IA", (home.findViewById<ViewGroup>(R.id.relative_enhance).getChildAt(0) as TextView).text)
    }

    @Test
    fun theSavedRowIsMarkedAndTheAdLevelDecidesCloseAndBack() {
        // A saved "ru" sets the screen's own locale and marks row 5 instead of row 0.
        prefs.edit().putString("check_language", "ru").commit()
        // At adLevel 10 the close button is hidden and back only finishes, starting nothing; the
        // settings row sets 1, which shows the button.
        InterstitialAds.adLevel = 10
        val firstRun = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        assertEquals("ru", firstRun.resources.configuration.locales[0].language)
        assertEquals(R.drawable.ic_selected, mark(firstRun, 5))
        assertEquals(R.drawable.ic_select, mark(firstRun, 0))
        assertEquals(View.GONE, firstRun.findViewById<View>(R.id.cloasebtnlansel).visibility)
        firstRun.onBackPressed()
        assertTrue(firstRun.isFinishing)
        assertNull(next(firstRun))

        InterstitialAds.adLevel = 1
        val fromSettings = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, fromSettings.findViewById<View>(R.id.cloasebtnlansel).visibility)
        tap(fromSettings, R.id.cloasebtnlansel)
        assertTrue(fromSettings.isFinishing)
    }

    @Test
    fun homeTilesOpenTheirScreensAndBackAsksToExit() {
        val home = home()
        val tiles = listOf(R.id.relative_enhance to "enhance", R.id.relative_cartoon to "cartoon",
            R.id.relative_removebg to "removebg", R.id.relative_removeobject to "removeobj",
            R.id.relative_descratch to "descratch", R.id.relative_color to "colorize", R.id.relative_blur to "blurbg",
            R.id.relative_brighten to "brighten", R.id.relative_dehaze to "dehaze")
        for ((tile, feature) in tiles) {
            // A tile tap 600 ms after the last one is dropped while 700 ms is enough, as the next
            // test shows.
            idle(700)
            tap(home, tile)
            val intent = next(home)!!
            assertEquals(PhotoEnhenceActivity::class.java.name, intent.component!!.className)
            assertEquals(feature, intent.getStringExtra("feature"))
        }
        idle(700)
        tap(home, R.id.relative_creation)
        assertEquals(DownloadActivity::class.java.name, next(home)!!.component!!.className)
        tap(home, R.id.image_setting)
        assertEquals(SettingActivity::class.java.name, next(home)!!.component!!.className)

        home.onBackPressed()
        // The exit sheet is shown by a fragment transaction, which commits only when the looper
        // runs.
        idle()
        assertTrue(home.supportFragmentManager.findFragmentByTag("ModalBottomSheet") is ExitBottomSheet)
    }

    @Test
    fun quickSecondTapsAndMissingPermissionOpenNothing() {
        val home = home()
        tap(home, R.id.relative_enhance)
        assertEquals("enhance", next(home)!!.getStringExtra("feature"))
        // Worked timing: the tap at 0 ms opens a screen, one at 600 ms is dropped, and one at 700
        // ms opens.
        idle(600)
        tap(home, R.id.relative_cartoon)
        assertNull(next(home))
        idle(100)
        tap(home, R.id.relative_cartoon)
        assertEquals("cartoon", next(home)!!.getStringExtra("feature"))

        // Without write access a tile tap asks for it, recorded by Robolectric as a started
        // intent, and opens no feature; read access stays granted, so only write is asked for.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        idle(700)
        tap(home, R.id.relative_dehaze)
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next(home)!!.action)
        assertNull(next(home))
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            shadowOf(home).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun offlineTheInternetDialogToastsUntilOnlineThenCloses() {
        // Cut before the home screen is created, so its first check already finds no connection.
        offline()
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dialog = home.internetDialog!!
        assertTrue(dialog.isShowing)
        assertEquals(View.GONE, home.findViewById<View>(R.id.relative_ads_views).visibility)
        val retry = dialog.findViewById<View>(R.id.internetret)
        retry.performClick()
        assertEquals(app.getString(R.string.internet), ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)

        offline(false)
        // Cleared so the null check sees only what the second retry shows.
        ShadowToast.reset()
        retry.performClick()
        assertFalse(dialog.isShowing)
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun featureIntroFromHomeOpensTheAlbumOnceWithItsFeature() {
        val home = home()
        tap(home, R.id.relative_cartoon)
        val intro = HostSetup.open<PhotoEnhenceActivity>(next(home)!!)
        assertEquals(app.getString(R.string.cartoon), text(intro, R.id.txt_title))
        tap(intro, R.id.action_btn)
        val album = next(intro)!!
        assertEquals(AlbumActivity::class.java.name, album.component!!.className)
        assertEquals("cartoon", album.getStringExtra("feature"))
        // Even 1900 ms later a second press opens nothing.
        idle(1900)
        tap(intro, R.id.action_btn)
        assertNull(next(intro))
        tap(intro, R.id.img_backenhence)
        assertTrue(intro.isFinishing)
    }

    /**
     * Compares one pixel: the centre of the view's bitmap against (32, 32) of the resource decoded
     * at the app's density; a drawable that is not a BitmapDrawable fails the cast.
     */
    private fun shows(view: ImageView, res: Int): Boolean {
        val shown = (view.drawable as BitmapDrawable).bitmap
        val expected: Bitmap = BitmapFactory.decodeResource(app.resources, res)
        return shown.getPixel(shown.width / 2, shown.height / 2) == expected.getPixel(32, 32)
    }

    /**
     * NATIVE graphics decode real pixels, which shows() reads; each row is an untyped list,
     * destructured into four values and cast back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theFeatureDecidesTitleTextsAndImagesAndOfflineTheActionToasts() {
        for ((feature, title, answer, images) in listOf(
            listOf("enhance", R.string.al_enhancer, R.string.man_retouch_suitable_ans,
                listOf(R.drawable.ai_enhancer_before, R.drawable.ai_enhancer_after, R.drawable.enhance_img_1, R.drawable.not_restore_img_4)),
            listOf("dehaze", R.string.dehaze, R.string.color_suitable_ans,
                listOf(R.drawable.dehaze_photo_before, R.drawable.dehaze_photo_after, R.drawable.dehaze_photo_1, R.drawable.not_dehaze_photo_4)))) {
            val intro = Robolectric.buildActivity(PhotoEnhenceActivity::class.java,
                Intent(app, PhotoEnhenceActivity::class.java).putExtra("feature", feature as String)).setup().get()
            val name = app.getString(title as Int)
            assertEquals(name, text(intro, R.id.txt_title))
            assertEquals("Which photos are suitable for $name?", text(intro, R.id.qus_suitable))
            assertEquals("Which photos are not suitable for $name?", text(intro, R.id.qus_not_suitable))
            assertEquals(app.getString(answer as Int), text(intro, R.id.ans_suitable))
            // The images are set by work off the main thread, so the looper runs until the first
            // and last ones are in.
            Photos.idleUntil { intro.qusImg1.drawable != null && intro.ansImg4.drawable != null }
            val views = listOf(intro.compareview.beforeView, intro.compareview.compareView, intro.qusImg1, intro.ansImg4)
            // Comparing with an all-true list makes a failure show which of the four views holds
            // the wrong image.
            @Suppress("UNCHECKED_CAST")
            assertEquals(views.map { true }, views.zip(images as List<Int>).map { (view, res) -> shows(view, res) })
        }
        offline()
        // Offline and with no feature extra, the action button toasts and starts nothing.
        val intro = Robolectric.buildActivity(PhotoEnhenceActivity::class.java).setup().get()
        tap(intro, R.id.action_btn)
        assertEquals(app.getString(R.string.internet), ShadowToast.getTextOfLatestToast())
        assertNull(next(intro))
    }

    @Test
    fun settingsFromHomeShowVersionAndOpenLanguageSharePrivacyAndBack() {
        val home = home()
        tap(home, R.id.image_setting)
        val settings = HostSetup.open<SettingActivity>(next(home)!!)
        assertEquals("Version : 1.0", text(settings, R.id.versioncode))

        // The row sets adLevel to 1 before starting the language screen, which is why its close
        // button shows.
        tap(settings, R.id.main_language)
        assertEquals(1, InterstitialAds.adLevel)
        val language = HostSetup.open<LanguageActivity>(next(settings)!!)
        assertEquals(View.VISIBLE, language.findViewById<View>(R.id.cloasebtnlansel).visibility)

        tap(settings, R.id.main_share)
        val share = next(settings)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        val shared = share.getStringExtra(Intent.EXTRA_TEXT)!!
        // The text must name the app and end with a store query for this package.
        assertTrue(shared, shared.contains(app.getString(R.string.app_name)) && shared.endsWith("?id=${app.packageName}"))

        tap(settings, R.id.main_privacy)
        assertEquals("https://policies.example/privacy-policy.html", next(settings)!!.dataString)
        tap(settings, R.id.img_backsetting)
        assertTrue(settings.isFinishing)
    }

    @Test
    fun rateOpensTheStoreAppOrElseTheWebPage() {
        // With checkActivities on, starting an intent that no registered activity handles throws
        // ActivityNotFoundException, so the rate row's fallback can be reached.
        shadowOf(app).checkActivities(true)
        val packages = shadowOf(app.packageManager)
        val browser = ComponentName("web.browser", "web.browser.Main")
        packages.addActivityIfNotPresent(browser)
        packages.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http") })
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // Only an http handler exists, so the market Uri finds no activity and the web page opens
        // instead.
        tap(settings, R.id.main_rate)
        assertEquals("http://play.google.com/store/apps/details?id=${app.packageName}", next(settings)!!.dataString)

        val store = ComponentName("app.store", "app.store.Main")
        packages.addActivityIfNotPresent(store)
        packages.addIntentFilterForActivity(store, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("market") })
        // With a market handler registered, the same tap opens the market Uri.
        tap(settings, R.id.main_rate)
        assertEquals("market://details?id=${app.packageName}", next(settings)!!.dataString)
    }
}
