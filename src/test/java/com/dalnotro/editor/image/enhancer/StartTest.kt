package com.dalnotro.editor.image.enhancer

import android.content.Context
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.dalnotro.editor.image.enhancer.Ads.SplashActivity
import com.dalnotro.editor.image.enhancer.activity.LanguageActivity
import com.dalnotro.editor.image.enhancer.activity.MainActivity
import app.ads.InterstitialAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The splash opens the language screen on a first run and the home screen once a language was saved. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private fun nextScreenAfterSplash(): String {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3300))
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity.component!!.className
    }

    @Test
    fun firstStartOpensLanguageThenSavedLanguageOpensHome() {
        assertEquals(LanguageActivity::class.java.name, nextScreenAfterSplash())
        assertEquals(10, InterstitialAds.adLevel)

        RuntimeEnvironment.getApplication()
            .getSharedPreferences("language_change", Context.MODE_PRIVATE).edit()
            .putString("check_language", "fr").putBoolean("checkkk", true).commit()
        assertEquals(MainActivity::class.java.name, nextScreenAfterSplash())
    }
}
