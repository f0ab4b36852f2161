/*
 * Handles two buttons on the enhance screen, chosen by mode. Mode 0 animates the back icon and
 * sends a back press. Any other mode animates the action button and, when online, shows an
 * interstitial through MainIntentStarter, which opens the album with the current feature. Taps
 * within two seconds of the last accepted one are ignored, and without a network a toast is shown
 * instead.
 */
package app.callbacks;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.dalnotro.editor.image.enhancer.R;
import com.dalnotro.editor.image.enhancer.activity.AlbumActivity;
import com.dalnotro.editor.image.enhancer.activity.PhotoEnhenceActivity;

import app.ads.InterstitialAds;
import kotlin.jvm.internal.Intrinsics;

public final class PhotoEnhenceClickListener implements View.OnClickListener {
    public final PhotoEnhenceActivity activity;
    public final int mode;



    public PhotoEnhenceClickListener(PhotoEnhenceActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        // Mode 0 is back, and every other value is the action button.
        switch (mode){
            case 0:
                onBackClick(activity,v);
                break;
            default:
                onActionClick(activity,v);
                break;
        }


    }



    private final void onBackClick(PhotoEnhenceActivity _this, View view) {
        Intrinsics.checkNotNullParameter(_this, "this$0");
        _this.findViewById(R.id.img_backenhence).startAnimation(AnimationUtils.loadAnimation(_this, R.anim.button_pressed));
        _this.getOnBackPressedDispatcher().onBackPressed();
    }
    private final void onActionClick(PhotoEnhenceActivity _this, View view) {
        Intrinsics.checkNotNullParameter(_this, "this$0");
        _this.findViewById(R.id.action_btn).startAnimation(AnimationUtils.loadAnimation(_this, R.anim.button_pressed));
        if (InterstitialAds.isNetworkAvailable(_this)) {
            // Ignore repeated taps within two seconds
            if (SystemClock.elapsedRealtime() - _this.timeStamp >= 2000) {
                // The timestamp is updated before the ad is requested. For example, with an
                // accepted tap at 10000 ms, a tap at 11500 ms gives 1500, which is below 2000 and
                // is dropped.
                _this.timeStamp = SystemClock.elapsedRealtime();
                Intent intent = new Intent(_this, AlbumActivity.class);
                // The album screen receives the activity's currentFeature under the key "feature".
                intent.putExtra("feature", _this.currentFeature);
                // The album intent goes to the starter instead of being started here.
                InterstitialAds.showInterstitial(_this, "AD_UNIT_ID_ENHANCE", new MainIntentStarter(_this, intent));
            }
        } else {
            // The offline path does not touch timeStamp, so the next tap after reconnecting is
            // accepted.
            Toast.makeText(_this, _this.getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
        }
    }
}
