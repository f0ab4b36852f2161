/*
 * Runs the app's real start-up under Robolectric: it builds SplashActivity, lets its delay pass,
 * opens the screen it starts, taps Save there and opens the screen that follows. Each screen is
 * drawn into an ARGB bitmap and written as a numbered PNG under target/screens/, with the path
 * printed.
 */
package com.dalnotro.editor.image.enhancer

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.dalnotro.editor.image.enhancer.Ads.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (see README): runs the real MyApplication and the launcher SplashActivity under Robolectric,
 * adding only the host's part (the providers Robolectric lacks or creates lazily), follows each screen the app
 * opens by itself (and the language screen's Save), and saves a screenshot of each under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    /**
     * Numbers the screenshots in the order taken, so the files sort in screen order.
     */
    private var shot = 0

    private fun screenshot(activity: Activity) {
        // Lets pending layout and posted work run so the drawn view is complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Relative to the working directory, named like 1-SplashActivity.png.
        val file = File("target/screens/${++shot}-${activity.javaClass.simpleName}.png")
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen ${activity.javaClass.simpleName} -> ${file.absolutePath}")
    }

    @Test
    fun start() {
        HostSetup.install()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        screenshot(splash)
        // Idles past the splash's delay so it has started its next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3300))
        val language: Activity = HostSetup.open(shadowOf(splash).nextStartedActivity)
        screenshot(language)
        // Save on the language screen opens the next screen.
        language.findViewById<android.view.View>(R.id.save).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        screenshot(HostSetup.open(shadowOf(language).nextStartedActivity))
    }
}
