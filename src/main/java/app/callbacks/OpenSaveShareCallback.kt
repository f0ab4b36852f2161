/*
 * Runs when the ad is done and starts the prebuilt intent from DownloadActivity; because
 * InterstitialAds calls onFinished synchronously, the launch happens inside that same call.
 */
package app.callbacks

import android.content.Intent
import app.ads.InterstitialAds
import com.dalnotro.editor.image.enhancer.activity.DownloadActivity

/**
 * Starts the SaveShareActivity intent that [ImageDeleteListener] built once [InterstitialAds]
 * reports the ad is done.
 */
class OpenSaveShareCallback(private val activity: DownloadActivity, private val intent: Intent) : InterstitialAds.OnAdFinishedListener {
    override fun onFinished() {
        activity.startActivity(intent)
    }
}
