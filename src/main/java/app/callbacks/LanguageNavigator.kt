package app.callbacks

import app.ads.InterstitialAds
import android.content.Intent
import com.dalnotro.editor.image.enhancer.activity.LanguageActivity
import com.dalnotro.editor.image.enhancer.activity.MainActivity

/**
 * Opens [MainActivity] when notified by [InterstitialAds].
 *
 * @property activity The owning [LanguageActivity] instance.
 */
class LanguageNavigator(private val activity: LanguageActivity) : InterstitialAds.OnAdFinishedListener {
    /**
     * Runs after the interstitial finishes. It only starts MainActivity; LanguageActivity is not
     * finished here.
     */
    override fun onFinished() {
        activity.startActivity(Intent(activity, MainActivity::class.java))
    }
}
