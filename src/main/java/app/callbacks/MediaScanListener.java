/*
 * Runs when MediaScannerConnection.scanFile completes and hands the scanned path and content Uri
 * to a ShareImageTask on the UI thread. The target field holds a SaveShareActivity for modes 0 and
 * 1, and that mode is passed through to ShareImageTask. For mode 2 it holds a MediaAdapter, whose
 * context activity is used with task mode 0.
 */
package app.callbacks;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.dalnotro.editor.image.enhancer.activity.SaveShareActivity;

import app.adapter.MediaAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final int mode;
    public final Object target;

    public MediaScanListener(SaveShareActivity saveShareActivity, int mode) {
        this.mode = mode;
        this.target = saveShareActivity;
    }

    public MediaScanListener(MediaAdapter mediaAdapter) {
        this.mode = 2;
        this.target = mediaAdapter;
    }

    @Override
    public final void onScanCompleted(String str, Uri uri) {
        switch (this.mode) {
            case 0:
                SaveShareActivity saveShareActivity = (SaveShareActivity) this.target;
                Intrinsics.checkNotNullParameter(saveShareActivity, "this$0");
                saveShareActivity.runOnUiThread(new ShareImageTask(saveShareActivity, uri, str, 0));
                return;
            case 1:
                SaveShareActivity saveShareActivity2 = (SaveShareActivity) this.target;
                Intrinsics.checkNotNullParameter(saveShareActivity2, "this$0");
                saveShareActivity2.runOnUiThread(new ShareImageTask(saveShareActivity2, uri, str, 1));
                return;
            default:
                MediaAdapter mediaAdapter = (MediaAdapter) this.target;
                Intrinsics.checkNotNullParameter(mediaAdapter, "this$0");
                // The adapter path always uses share mode 0 and runs through the adapter's context
                // activity.
                mediaAdapter.context.runOnUiThread(new ShareImageTask(mediaAdapter.context, uri, str, 0));
                return;
        }
    }
}
