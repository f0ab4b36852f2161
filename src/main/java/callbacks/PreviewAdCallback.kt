/*
 * Runs when the ad is done and launches the intent that AlbumActivity prepared; it adds no extras
 * and does not finish AlbumActivity itself.
 */
package callbacks

import android.content.Intent
import app.ads.InterstitialAds
import com.dalnotro.editor.image.enhancer.activity.AlbumActivity

/**
 * Starts the [PreviewActivity][com.dalnotro.editor.image.enhancer.activity.PreviewActivity] intent that
 * [AlbumActivity] built once [InterstitialAds] reports the ad is done.
 */
class PreviewAdCallback(private val activity: AlbumActivity, private val intent: Intent) : InterstitialAds.OnAdFinishedListener {
    override fun onFinished() {
        activity.startActivity(intent)
    }
}
