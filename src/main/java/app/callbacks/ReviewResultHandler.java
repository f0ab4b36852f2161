package app.callbacks;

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

/**
 * Serves two callbacks for DownloadActivity: the activity result that follows a delete request,
 * and the review-info task.
 */
public final class ReviewResultHandler implements ActivityResultCallback<ActivityResult>, OnCompleteListener<ReviewInfo> {
    public final DownloadActivity activity;

    public ReviewResultHandler(DownloadActivity downloadActivity, int mode) {
        this.activity = downloadActivity;
    }

    @Override
    public final void onActivityResult(ActivityResult obj) {
        DownloadActivity downloadActivity = this.activity;
        ActivityResult result = obj;
        int flag = DownloadActivity.DEFAULT_FLAG;
        util.Checks.checkParameterNotNull(downloadActivity, "this$0");
        util.Checks.checkParameterNotNull(result, "result");
        // A selectedPosition of -1 is excluded before it is used as a list index; any other result
        // leaves the list untouched.
        if (result.getResultCode() == -1 && downloadActivity.selectedPosition != -1) {
            downloadActivity.mediaItems.remove(downloadActivity.selectedPosition);
            RecyclerView.Adapter adapter = downloadActivity.adapter;
            util.Checks.checkNotNull(adapter);
            adapter.notifyDataSetChanged();
            // Exactly one of the empty-state layout and the list is visible afterwards (0 is
            // VISIBLE, 8 is GONE).
            if (downloadActivity.mediaItems.isEmpty() || downloadActivity.mediaItems.size() == 0) {
                RelativeLayout relativeLayout = downloadActivity.emptyStateLayout;
                util.Checks.checkNotNull(relativeLayout);
                relativeLayout.setVisibility(0);
                ViewGroup viewGroup = downloadActivity.mediaRecyclerView;
                util.Checks.checkNotNull(viewGroup);
                viewGroup.setVisibility(8);
            } else {
                ViewGroup viewGroup2 = downloadActivity.mediaRecyclerView;
                util.Checks.checkNotNull(viewGroup2);
                viewGroup2.setVisibility(0);
                RelativeLayout relativeLayout2 = downloadActivity.emptyStateLayout;
                util.Checks.checkNotNull(relativeLayout2);
                relativeLayout2.setVisibility(8);
            }
            // The ads layout is shown only with a network, at least one item left and a non-empty
            // pendingTitle; every other case hides it.
            if (!InterstitialAds.isNetworkAvailable(downloadActivity)) {
                RelativeLayout relativeLayout3 = downloadActivity.adsLayout;
                util.Checks.checkNotNull(relativeLayout3);
                relativeLayout3.setVisibility(8);
            } else if (downloadActivity.mediaItems.size() >= 1) {
                if (!InterstitialAds.pendingTitle.equals("")) {
                    RelativeLayout relativeLayout4 = downloadActivity.adsLayout;
                    util.Checks.checkNotNull(relativeLayout4);
                    relativeLayout4.setVisibility(0);
                    return;
                }
                RelativeLayout relativeLayout5 = downloadActivity.adsLayout;
                util.Checks.checkNotNull(relativeLayout5);
                relativeLayout5.setVisibility(8);
            } else {
                RelativeLayout relativeLayout6 = downloadActivity.adsLayout;
                util.Checks.checkNotNull(relativeLayout6);
                relativeLayout6.setVisibility(8);
            }
        }
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        util.Checks.checkParameterNotNull(task, "task");
        if (task.isSuccessful()) {
            Object taskResult = task.getResult();
            util.Checks.checkExpressionNotNull(taskResult, "task.result");
            ReviewInfo reviewInfo = (ReviewInfo) taskResult;
            ReviewManager manager = this.activity.reviewManager;
            util.Checks.checkNotNull(manager);
            Task<Void> launchTask = manager.launchReviewFlow(this.activity, reviewInfo);
            util.Checks.checkExpressionNotNull(launchTask, "reviewManager!!.launchReviewFlow(this, reviewInfo)");
        }
    }
}
