package app.callbacks

import app.ads.InterstitialAds
import android.content.Intent
import com.dalnotro.editor.image.enhancer.activity.MainActivity

/**
 * Launches a pre-built [intent] when notified by [InterstitialAds].
 *
 * @property activity The owning [MainActivity] instance.
 * @property intent   The destination intent to launch.
 */
class MainIntentLauncher(
    private val activity: MainActivity,
    private val intent: Intent
) : InterstitialAds.OnAdFinishedListener {
    /**
     * Starts the intent given at construction. The same Intent instance is used on every call.
     */
    override fun onFinished() {
        activity.startActivity(intent)
    }
}
