/*
 * Runs when the ad is done and starts the prepared intent from AlbumActivity; since onFinished can
 * run synchronously inside the show call, the launch may happen before that call returns.
 */
package callbacks

import android.content.Intent
import app.ads.InterstitialAds
import com.dalnotro.editor.image.enhancer.activity.AlbumActivity

/**
 * Starts the [RemoveObjActivity][com.dalnotro.editor.image.enhancer.activity.RemoveObjActivity] intent that
 * [AlbumActivity] built once [InterstitialAds] reports the ad is done.
 */
class RemoveObjAdCallback(private val activity: AlbumActivity, private val intent: Intent) : InterstitialAds.OnAdFinishedListener {
    override fun onFinished() {
        activity.startActivity(intent)
    }
}
