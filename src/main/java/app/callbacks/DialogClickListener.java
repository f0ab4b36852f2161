/*
 * Handles clicks for two dialog buttons, and the constructor picks which one. Mode 0 holds a text
 * view, an Activity and a MainActivity. Mode 1 holds a text view, a MediaAdapter and a save
 * Dialog. The context and extra fields are typed Object and are cast back in onClick by mode, so
 * each constructor must stay paired with its own branch. Each click plays button_pressed on the
 * stored text view before it acts.
 */
package app.callbacks;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnotro.editor.image.enhancer.R;
import com.dalnotro.editor.image.enhancer.activity.MainActivity;

import app.adapter.MediaAdapter;
import app.ads.InterstitialAds;
import kotlin.jvm.internal.Intrinsics;

public final class DialogClickListener implements View.OnClickListener {
    /**
     * Set only by the constructors: 0 for the network dialog and 1 for the save dialog; it never
     * changes afterwards.
     */
    public final int mode;
    public final Object context;
    public final TextView textView;
    public final Object extra;

    public DialogClickListener(TextView textView, Activity act, MainActivity mainActivity) {
        this.mode = 0;
        this.textView = textView;
        this.context = act;
        this.extra = mainActivity;
    }

    public DialogClickListener(TextView textView, MediaAdapter mediaAdapter, Dialog dialogSave) {
        this.mode = 1;
        this.textView = textView;
        this.context = mediaAdapter;
        this.extra = dialogSave;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                TextView textView = this.textView;
                Activity act = (Activity) this.context;
                MainActivity mainActivity = (MainActivity) this.extra;
                // These checks throw if a stored reference is null, and the string only labels the
                // failure.
                Intrinsics.checkNotNullParameter(textView, "$img_views");
                Intrinsics.checkNotNullParameter(act, "$act");
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                textView.startAnimation(AnimationUtils.loadAnimation(act, R.anim.button_pressed));
                // With no network the dialog stays open and a toast asks for one; internetDialog
                // is dismissed only once a network is found.
                if (!InterstitialAds.isNetworkAvailable(act)) {
                    Toast.makeText(act, act.getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                } else {
                    Dialog dialog = mainActivity.internetDialog;
                    // Throws NullPointerException if MainActivity has not yet set internetDialog.
                    Intrinsics.checkNotNull(dialog);
                    dialog.dismiss();
                }
                return;
            }
            // Reached for mode 1, where the animation uses the adapter's context field and the
            // save dialog is always dismissed.
            default: {
                TextView textView2 = this.textView;
                MediaAdapter mediaAdapter = (MediaAdapter) this.context;
                Dialog dialog2 = (Dialog) this.extra;
                Intrinsics.checkNotNullParameter(mediaAdapter, "this$0");
                Intrinsics.checkNotNullParameter(dialog2, "$dialogSave");
                textView2.startAnimation(AnimationUtils.loadAnimation(mediaAdapter.context, R.anim.button_pressed));
                dialog2.dismiss();
                return;
            }
        }
    }
}
