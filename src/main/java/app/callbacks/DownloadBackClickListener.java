/*
 * Back button for DownloadActivity: a click plays button_pressed on the given layout and then
 * finishes the activity.
 */
package app.callbacks;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.dalnotro.editor.image.enhancer.R;
import com.dalnotro.editor.image.enhancer.activity.DownloadActivity;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadBackClickListener implements View.OnClickListener {
    public final RelativeLayout layout;
    public final DownloadActivity activity;

    public DownloadBackClickListener(RelativeLayout relativeLayout, DownloadActivity downloadActivity) {
        this.layout = relativeLayout;
        this.activity = downloadActivity;
    }

    @Override
    public final void onClick(View view) {
        RelativeLayout relativeLayout = this.layout;
        DownloadActivity downloadActivity = this.activity;
        Intrinsics.checkNotNullParameter(relativeLayout, "$iv_main_drawer");
        Intrinsics.checkNotNullParameter(downloadActivity, "this$0");
        relativeLayout.startAnimation(AnimationUtils.loadAnimation(downloadActivity, R.anim.button_pressed));
        // The animation is started but not awaited, and finish runs in the same click.
        downloadActivity.finish();
    }
}
