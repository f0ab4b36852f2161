package app.callbacks

import app.ads.InterstitialAds
import android.app.Activity
import android.content.Intent
import com.dalnotro.editor.image.enhancer.activity.MainActivity

/**
 * Starts a pre-built [intent] when notified by [InterstitialAds].
 *
 * @property activity The activity that starts it.
 * @property intent   The destination intent to launch.
 */
class MainIntentStarter(private val activity: Activity, private val intent: Intent) : InterstitialAds.OnAdFinishedListener {
    /**
     * Starts the intent given at construction. The same Intent instance is used on every call.
     */
    override fun onFinished() {
        activity.startActivity(intent)
    }
}
