/*
 * Serves DownloadActivity in two roles. As an ActivityResultCallback, it removes the item at
 * selectedPosition after a RESULT_OK result, then refreshes the list, the empty state and the ads
 * layout. As an OnCompleteListener, it launches the in-app review flow once the ReviewInfo request
 * succeeds. Both paths read and write fields of the stored activity directly. That activity must
 * therefore have set its adapter, its layouts and reviewManager before either callback runs.
 */
package app.callbacks;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.dalnotro.editor.image.enhancer.activity.DownloadActivity;

import app.ads.InterstitialAds;
import kotlin.jvm.internal.Intrinsics;

public final class ReviewResultHandler implements ActivityResultCallback<ActivityResult>, OnCompleteListener<ReviewInfo> {
    public final DownloadActivity activity;

    public ReviewResultHandler(DownloadActivity downloadActivity, int mode) {
        this.activity = downloadActivity;
    }

    @Override
    public final void onActivityResult(ActivityResult obj) {
        DownloadActivity downloadActivity = this.activity;
        ActivityResult result = obj;
        Intrinsics.checkNotNullParameter(downloadActivity, "this$0");
        Intrinsics.checkNotNullParameter(result, "result");
        // Any result other than RESULT_OK, or a selectedPosition of -1, skips every step below.
        if (result.getResultCode() == Activity.RESULT_OK && downloadActivity.selectedPosition != -1) {
            downloadActivity.mediaItems.remove(downloadActivity.selectedPosition);
            RecyclerView.Adapter adapter = downloadActivity.adapter;
            Intrinsics.checkNotNull(adapter);
            // notifyDataSetChanged rebinds the whole list, because the removed position is not
            // reported to the adapter.
            adapter.notifyDataSetChanged();
            // Exactly one of the empty-state layout and the list is visible afterwards.
            if (downloadActivity.mediaItems.isEmpty() || downloadActivity.mediaItems.size() == 0) {
                RelativeLayout relativeLayout = downloadActivity.emptyStateLayout;
                Intrinsics.checkNotNull(relativeLayout);
                relativeLayout.setVisibility(View.VISIBLE);
                // Throws NullPointerException if mediaRecyclerView was never set.
                ViewGroup viewGroup = downloadActivity.mediaRecyclerView;
                Intrinsics.checkNotNull(viewGroup);
                viewGroup.setVisibility(View.GONE);
            } else {
                ViewGroup viewGroup2 = downloadActivity.mediaRecyclerView;
                Intrinsics.checkNotNull(viewGroup2);
                viewGroup2.setVisibility(View.VISIBLE);
                RelativeLayout relativeLayout2 = downloadActivity.emptyStateLayout;
                Intrinsics.checkNotNull(relativeLayout2);
                relativeLayout2.setVisibility(View.GONE);
            }
            // The ads layout is shown only with a network, at least one item left and a non-empty
            // nativeBannerAdId; every other case hides it.
            if (!InterstitialAds.isNetworkAvailable(downloadActivity)) {
                RelativeLayout relativeLayout3 = downloadActivity.adsLayout;
                Intrinsics.checkNotNull(relativeLayout3);
                relativeLayout3.setVisibility(View.GONE);
            } else if (downloadActivity.mediaItems.size() >= 1) {
                // An empty nativeBannerAdId hides the layout even when a network is available and
                // items remain.
                if (!InterstitialAds.nativeBannerAdId.equals("")) {
                    RelativeLayout relativeLayout4 = downloadActivity.adsLayout;
                    Intrinsics.checkNotNull(relativeLayout4);
                    relativeLayout4.setVisibility(View.VISIBLE);
                    // Nothing follows in the method, so this return only skips the GONE call
                    // below.
                    return;
                }
                RelativeLayout relativeLayout5 = downloadActivity.adsLayout;
                Intrinsics.checkNotNull(relativeLayout5);
                relativeLayout5.setVisibility(View.GONE);
            } else {
                RelativeLayout relativeLayout6 = downloadActivity.adsLayout;
                Intrinsics.checkNotNull(relativeLayout6);
                relativeLayout6.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        Intrinsics.checkNotNullParameter(task, "task");
        // A failed request is dropped with no retry and no message, and no review is shown.
        if (task.isSuccessful()) {
            Object taskResult = task.getResult();
            // Throws if the successful task's result is null.
            Intrinsics.checkNotNullExpressionValue(taskResult, "task.result");
            ReviewInfo reviewInfo = (ReviewInfo) taskResult;
            ReviewManager manager = this.activity.reviewManager;
            Intrinsics.checkNotNull(manager);
            // The returned task is only null-checked and not awaited, so the outcome of the review
            // flow is never read.
            Task<Void> launchTask = manager.launchReviewFlow(this.activity, reviewInfo);
            Intrinsics.checkNotNullExpressionValue(launchTask, "reviewManager!!.launchReviewFlow(this, reviewInfo)");
        }
    }
}
