/*
 * Handles the three social share buttons of SaveShareActivity. The caller supplies whether the
 * target app is installed; mode 0 maps to Facebook, 1 to Instagram and any other value to
 * WhatsApp. Each branch first animates its own button. It then passes imagePath and the app's
 * package name to shareImageToPackage, or, if the app is not installed, shows a Toasty message
 * with the off icon, the card and text colors and a duration value of 1500.
 */
package app.callbacks;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.dalnotro.editor.image.enhancer.R;
import com.dalnotro.editor.image.enhancer.activity.SaveShareActivity;
import kotlin.jvm.internal.Intrinsics;

public final class SocialShareClickListener implements View.OnClickListener {
    public final int mode;
    public final SaveShareActivity activity;
    /**
     * Fixed at construction, so a click uses the install state known when the listener was built,
     * not the state at click time.
     */
    public final boolean installed;

    public SocialShareClickListener(SaveShareActivity saveShareActivity, boolean installed, int mode) {
        this.mode = mode;
        this.activity = saveShareActivity;
        this.installed = installed;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 and 1 are matched, so every other mode, not just 2, shares to WhatsApp.
        switch (this.mode) {
            case 0:
                SaveShareActivity saveShareActivity = this.activity;
                boolean facebookInstalled = this.installed;
                Intrinsics.checkNotNullParameter(saveShareActivity, "this$0");
                saveShareActivity.findViewById(R.id.btnFace).startAnimation(AnimationUtils.loadAnimation(saveShareActivity, R.anim.button_pressed));
                if (facebookInstalled) {
                    // imagePath goes to shareImageToPackage without the null check used by the
                    // scan-based share buttons.
                    saveShareActivity.shareImageToPackage(saveShareActivity, "com.facebook.katana", saveShareActivity.imagePath);
                    return;
                }
                // The message text is a literal here, not a string resource.
                es.dmoral.toasty.Toasty.custom(saveShareActivity, "Facebook not installed", androidx.appcompat.content.res.AppCompatResources.getDrawable(saveShareActivity, R.drawable.ic_baseline_highlight_off), androidx.core.content.ContextCompat.getColor(saveShareActivity, R.color.cardcolor), androidx.core.content.ContextCompat.getColor(saveShareActivity, R.color.textcolor), 1500, true, true).show();
                return;
            case 1:
                SaveShareActivity saveShareActivity2 = this.activity;
                boolean instagramInstalled = this.installed;
                Intrinsics.checkNotNullParameter(saveShareActivity2, "this$0");
                saveShareActivity2.findViewById(R.id.btnInta).startAnimation(AnimationUtils.loadAnimation(saveShareActivity2, R.anim.button_pressed));
                if (instagramInstalled) {
                    saveShareActivity2.shareImageToPackage(saveShareActivity2, "com.instagram.android", saveShareActivity2.imagePath);
                    return;
                }
                es.dmoral.toasty.Toasty.custom(saveShareActivity2, "Instagram not installed", androidx.appcompat.content.res.AppCompatResources.getDrawable(saveShareActivity2, R.drawable.ic_baseline_highlight_off), androidx.core.content.ContextCompat.getColor(saveShareActivity2, R.color.cardcolor), androidx.core.content.ContextCompat.getColor(saveShareActivity2, R.color.textcolor), 1500, true, true).show();
                return;
            default:
                SaveShareActivity saveShareActivity3 = this.activity;
                boolean whatsappInstalled = this.installed;
                Intrinsics.checkNotNullParameter(saveShareActivity3, "this$0");
                saveShareActivity3.findViewById(R.id.btnwhats).startAnimation(AnimationUtils.loadAnimation(saveShareActivity3, R.anim.button_pressed));
                // Same flow as the other two branches, with the WhatsApp package and its own
                // button.
                if (whatsappInstalled) {
                    saveShareActivity3.shareImageToPackage(saveShareActivity3, "com.whatsapp", saveShareActivity3.imagePath);
                    return;
                }
                es.dmoral.toasty.Toasty.custom(saveShareActivity3, "Whatsapp not installed", androidx.appcompat.content.res.AppCompatResources.getDrawable(saveShareActivity3, R.drawable.ic_baseline_highlight_off), androidx.core.content.ContextCompat.getColor(saveShareActivity3, R.color.cardcolor), androidx.core.content.ContextCompat.getColor(saveShareActivity3, R.color.textcolor), 1500, true, true).show();
                return;
        }
    }
}
