/*
 * Handles the buttons of SaveShareActivity, chosen by mode. Mode 0 previews the saved image in a
 * dialog, and mode 1 goes home through an interstitial. Modes 2 and 3 scan imagePath with the
 * media scanner before sharing, and any other value triggers back navigation. Modes 0 and 1 share
 * the activity's timeStamp as a 2000 ms debounce. Once the scan completes, the share modes hand
 * off to MediaScanListener: mode 1 for the share button and mode 0 for the more button.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dalnotro.editor.image.enhancer.R;
import com.dalnotro.editor.image.enhancer.activity.MainActivity;
import com.dalnotro.editor.image.enhancer.activity.SaveShareActivity;

import app.ads.InterstitialAds;
import kotlin.jvm.internal.Intrinsics;

public final class SaveShareClickListener implements View.OnClickListener {
    public final int mode;
    public final SaveShareActivity activity;

    public SaveShareClickListener(SaveShareActivity saveShareActivity, int mode) {
        this.mode = mode;
        this.activity = saveShareActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                SaveShareActivity saveShareActivity = this.activity;
                Intrinsics.checkNotNullParameter(saveShareActivity, "this$0");
                // Mode 0 animates before the debounce check, so ignored taps still animate; mode 1
                // animates only after the check passes.
                saveShareActivity.findViewById(R.id.showimage).startAnimation(AnimationUtils.loadAnimation(saveShareActivity, R.anim.button_pressed));
                // For example, with timeStamp 10000, a tap at 11500 gives 1500 < 2000 and is
                // ignored, while a tap at 12000 passes and resets timeStamp to 12000. Modes 0 and
                // 1 update the same field, so opening a preview also blocks the home button for
                // two seconds.
                if (SystemClock.elapsedRealtime() - saveShareActivity.timeStamp >= 2000) {
                    saveShareActivity.timeStamp = SystemClock.elapsedRealtime();
                    Dialog dialog = new Dialog(saveShareActivity, R.style.UserDialog);
                    // FEATURE_NO_TITLE must be requested before setContentView, or the window throws.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(true);
                    // The layout must be set before findViewById, or both image views would be
                    // null.
                    dialog.setContentView(R.layout.imageopen);
                    ImageView imageView = (ImageView) dialog.findViewById(R.id.finalimageopen);
                    ImageView cancelView = (ImageView) dialog.findViewById(R.id.imagecancel);
                    // Glide fills the dialog's image view asynchronously, and the dialog is shown
                    // without waiting for it.
                    com.bumptech.glide.Glide.with(saveShareActivity).load(saveShareActivity.imagePath).into(imageView);
                    // The lambda captures this local dialog, so each preview's cancel button
                    // closes only its own dialog.
                    cancelView.setOnClickListener(v -> dialog.dismiss());
                    dialog.show();
                    return;
                }
                return;
            case 1:
                SaveShareActivity saveShareActivity2 = this.activity;
                Intrinsics.checkNotNullParameter(saveShareActivity2, "this$0");
                if (SystemClock.elapsedRealtime() - saveShareActivity2.timeStamp >= 2000) {
                    saveShareActivity2.timeStamp = SystemClock.elapsedRealtime();
                    saveShareActivity2.findViewById(R.id.home).startAnimation(AnimationUtils.loadAnimation(saveShareActivity2, R.anim.button_pressed));
                    Intent intent = new Intent(saveShareActivity2, MainActivity.class);
                    // Navigation to MainActivity is left to ActivityLaunchCallback, which receives
                    // the prepared intent; no flags are set on that intent.
                    InterstitialAds.showInterstitial(saveShareActivity2, "ca-app-pub-0000000000000000/0000000000", new ActivityLaunchCallback(saveShareActivity2, intent));
                    return;
                }
                return;
            case 2:
                SaveShareActivity saveShareActivity3 = this.activity;
                Intrinsics.checkNotNullParameter(saveShareActivity3, "this$0");
                saveShareActivity3.findViewById(R.id.share).startAnimation(AnimationUtils.loadAnimation(saveShareActivity3, R.anim.button_pressed));
                // Throws NullPointerException when imagePath is null, before any scan starts.
                Intrinsics.checkNotNull(saveShareActivity3.imagePath);
                // The mime-type array is null, so the scanner infers the type from the file
                // extension. Mode 1 reaches ShareImageTask once the scan completes.
                MediaScannerConnection.scanFile(saveShareActivity3, new String[]{saveShareActivity3.imagePath}, null, new MediaScanListener(saveShareActivity3, 1));
                return;
            case 3:
                SaveShareActivity saveShareActivity4 = this.activity;
                Intrinsics.checkNotNullParameter(saveShareActivity4, "this$0");
                saveShareActivity4.findViewById(R.id.btnmore).startAnimation(AnimationUtils.loadAnimation(saveShareActivity4, R.anim.button_pressed));
                Intrinsics.checkNotNull(saveShareActivity4.imagePath);
                // Same scan as the share button, but ShareImageTask receives mode 0.
                MediaScannerConnection.scanFile(saveShareActivity4, new String[]{saveShareActivity4.imagePath}, null, new MediaScanListener(saveShareActivity4, 0));
                return;
            default:
                SaveShareActivity saveShareActivity5 = this.activity;
                Intrinsics.checkNotNullParameter(saveShareActivity5, "this$0");
                saveShareActivity5.findViewById(R.id.img_backinstantshare).startAnimation(AnimationUtils.loadAnimation(saveShareActivity5, R.anim.button_pressed));
                // Going through the OnBackPressedDispatcher runs any registered back callbacks
                // instead of finishing the activity directly.
                saveShareActivity5.getOnBackPressedDispatcher().onBackPressed();
                return;
        }
    }
}
