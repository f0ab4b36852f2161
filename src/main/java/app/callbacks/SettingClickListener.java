/*
 * Handles the settings screen's buttons, chosen by mode: 0 opens the language screen, 1 the store
 * rating page, 2 a share sheet, 3 the privacy policy page, and any other value goes back. Each
 * handler first plays the button_pressed animation on its own view. It then starts an activity,
 * except the back handler, which sends a back press through the dispatcher. The layouts used come
 * from public fields on SettingActivity and are null-checked before use.
 */
package app.callbacks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.dalnotro.editor.image.enhancer.R;
import com.dalnotro.editor.image.enhancer.activity.LanguageActivity;
import com.dalnotro.editor.image.enhancer.activity.SettingActivity;

import app.ads.InterstitialAds;
import kotlin.jvm.internal.Intrinsics;

public final class SettingClickListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final int mode;


    public SettingClickListener(SettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        // For example, mode 4 or -1 both act as back.
        switch (mode) {
            case 0:
                onLanguageClick(activity, v);
                break;
            case 1:
                onRateClick(activity, v);
                break;
            case 2:
                onShareClick(activity, v);
                break;
            case 3:
                onPrivacyClick(activity, v);
                break;
            default:
                onBackClick(activity, v);
                break;
        }
    }

    private final void onLanguageClick(SettingActivity _this, final View view) {
        Intrinsics.checkNotNullParameter(_this, "this$0");
        _this.findViewById(R.id.main_language).startAnimation(AnimationUtils.loadAnimation(_this, R.anim.button_pressed));
        // The static InterstitialAds.adLevel is set to 1 before the language screen starts.
        InterstitialAds.adLevel = 1;
        Intent intent = new Intent(_this, LanguageActivity.class);
        _this.startActivity(intent);
    }

    private final void onRateClick(SettingActivity _this, final View view) {
        Intrinsics.checkNotNullParameter(_this, "this$0");
        RelativeLayout relativeLayout = _this.rateLayout;
        Intrinsics.checkNotNull(relativeLayout);
        relativeLayout.startAnimation(AnimationUtils.loadAnimation(_this, R.anim.button_pressed));
        // The store URI is built from this app's package name, so it points at whichever package
        // is running.
        Uri parse = Uri.parse(Intrinsics.stringPlus("market://details?id=", _this.getPackageName()));
        Intrinsics.checkNotNullExpressionValue(parse, "parse(\"market://details?id=$packageName\")");
        Intent intent = new Intent("android.intent.action.VIEW", parse);
        // NO_HISTORY keeps the store activity out of the back stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it in a separate task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            _this.startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            // No store app installed: open the store page in a browser instead
            _this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Intrinsics.stringPlus("http://play.google.com/store/apps/details?id=", _this.getPackageName()))));
        }
    }

    private final void onShareClick(SettingActivity _this, final View view) {
        Intrinsics.checkNotNullParameter(_this, "this$0");
        RelativeLayout relativeLayout = _this.shareLayout;
        Intrinsics.checkNotNull(relativeLayout);
        relativeLayout.startAnimation(AnimationUtils.loadAnimation(_this, R.anim.button_pressed));
        String packageName = _this.getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "this.getPackageName()");
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        // The share text joins the app name with a store link built from the package name.
        intent.putExtra("android.intent.extra.TEXT", "I am using this wonderful " + _this.getResources().getText(R.string.app_name) + " App... Install now! :- https://play.google.com/store/apps/details?id=" + packageName);
        // The text/plain type lets any app that accepts plain-text SEND receive the message.
        intent.setType("text/plain");
        _this.startActivity(intent);
    }

    private final void onPrivacyClick(SettingActivity _this, final View view) {
        Intrinsics.checkNotNullParameter(_this, "this$0");
        RelativeLayout relativeLayout = _this.privacyLayout;
        Intrinsics.checkNotNull(relativeLayout);
        relativeLayout.startAnimation(AnimationUtils.loadAnimation(_this, R.anim.button_pressed));
        // Any exception when opening the page is printed and otherwise ignored, so the tap then
        // has no visible effect.
        try {
            _this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://policies.example/privacy-policy.html")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final void onBackClick(SettingActivity _this, final View view) {
        Intrinsics.checkNotNullParameter(_this, "this$0");
        RelativeLayout relativeLayout = _this.backLayout;
        Intrinsics.checkNotNull(relativeLayout);
        relativeLayout.startAnimation(AnimationUtils.loadAnimation(_this, R.anim.button_pressed));
        // Goes through the dispatcher, so registered back callbacks run before the screen closes.
        _this.getOnBackPressedDispatcher().onBackPressed();
    }
}
