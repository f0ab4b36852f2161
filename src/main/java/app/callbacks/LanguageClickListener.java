/*
 * Handles two buttons of LanguageActivity. Mode 0 animates the close button and goes back. Any
 * other mode animates the save button, sets the boolean key checkkk to true in prefsEditor, and
 * then shows an interstitial whose follow-up is handled by LanguageNavigator. The listener reads
 * saveButton and prefsEditor from the activity at click time, so both must be set before the save
 * branch runs.
 */
package app.callbacks;

import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dalnotro.editor.image.enhancer.R;
import com.dalnotro.editor.image.enhancer.activity.LanguageActivity;

import app.ads.InterstitialAds;
import kotlin.jvm.internal.Intrinsics;

public final class LanguageClickListener implements View.OnClickListener {
    public final int mode;
    public final LanguageActivity activity;

    public LanguageClickListener(LanguageActivity languageActivity, int mode) {
        this.mode = mode;
        this.activity = languageActivity;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 is matched, so every other mode value falls through to the save branch.
        switch (this.mode) {
            case 0: {
                LanguageActivity languageActivity = this.activity;
                Intrinsics.checkNotNullParameter(languageActivity, "this$0");
                languageActivity.findViewById(R.id.cloasebtnlansel).startAnimation(AnimationUtils.loadAnimation(languageActivity, R.anim.button_pressed));
                languageActivity.onBackPressed();
                return;
            }
            default: {
                LanguageActivity languageActivity2 = this.activity;
                Intrinsics.checkNotNullParameter(languageActivity2, "this$0");
                TextView textView = languageActivity2.saveButton;
                // Throws NullPointerException if the activity has not set saveButton.
                Intrinsics.checkNotNull(textView);
                textView.startAnimation(AnimationUtils.loadAnimation(languageActivity2, R.anim.button_pressed));
                SharedPreferences.Editor editor = languageActivity2.prefsEditor;
                Intrinsics.checkNotNull(editor);
                // This only stages the flag in the editor; the apply and commit below are what
                // persist it.
                editor.putBoolean("checkkk", true);
                SharedPreferences.Editor editor2 = languageActivity2.prefsEditor;
                Intrinsics.checkNotNull(editor2);
                // apply schedules an asynchronous write, and the commit after it writes
                // synchronously on this thread, so the flag is stored before the ad call.
                editor2.apply();
                SharedPreferences.Editor editor3 = languageActivity2.prefsEditor;
                Intrinsics.checkNotNull(editor3);
                editor3.commit();
                // This branch does not finish the activity; onward navigation is left to the
                // LanguageNavigator passed as the callback.
                InterstitialAds.showInterstitial(languageActivity2, "ca-app-pub-0000000000000000/0000000000", new LanguageNavigator(languageActivity2));
                return;
            }
        }
    }
}
