package app.callbacks;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.dalnotro.editor.image.enhancer.activity.DownloadActivity;

import app.ads.InterstitialAds;

/**
 * Serves two callbacks for DownloadActivity: the activity result that follows a delete request,
 * and the review-info task.
 */
public final class ReviewResultHandler implements androidx.activity.result.b_2, t7.a_2 {
    public final DownloadActivity activity;

    public ReviewResultHandler(DownloadActivity downloadActivity, int mode) {
        this.activity = downloadActivity;
    }

    @Override
    public final void a(Object obj) {
        DownloadActivity downloadActivity = this.activity;
        androidx.activity.result.a_2 result = (androidx.activity.result.a_2) obj;
        int flag = DownloadActivity.DEFAULT_FLAG;
        util.Checks.checkParameterNotNull(downloadActivity, "this$0");
        util.Checks.checkParameterNotNull(result, "result");
        // A selectedPosition of -1 is excluded before it is used as a list index; any other result
        // leaves the list untouched.
        if (result.a == -1 && downloadActivity.selectedPosition != -1) {
            downloadActivity.mediaItems.remove(downloadActivity.selectedPosition);
            RecyclerView.d_2 adapter = downloadActivity.mediaAdapter;
            util.Checks.checkNotNull(adapter);
            adapter.a.b();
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
    public final void d(t7.l_2 task) {
        util.Checks.checkParameterNotNull(task, "task");
        if (task.d()) {
            Object taskResult = task.c();
            util.Checks.checkExpressionNotNull(taskResult, "task.result");
            ReviewInfo reviewInfo = (ReviewInfo) taskResult;
            q7.d_2 manager = this.activity.reviewManager;
            util.Checks.checkNotNull(manager);
            // In this branch no dialog activity is started; a new task is completed with null and
            // given the same listener as the dialog path.
            if (reviewInfo.b()) {
                t7.l_2 completedTask = new t7.l_2<>();
                completedTask.f(null);
                util.Checks.checkExpressionNotNull(completedTask, "reviewManager!!.launchReviewFlow(this, reviewInfo)");
                completedTask.a(p3.w_2.h);
                return;
            }
            // The confirmation intent from reviewInfo and the current system UI visibility flags
            // are passed to PlayCoreDialogWrapperActivity. Since startActivity is used, the
            // outcome comes back through result_receiver, not onActivityResult.
            Intent intent = new Intent(this.activity, PlayCoreDialogWrapperActivity.class);
            intent.putExtra("confirmation_intent", reviewInfo.a());
            intent.putExtra("window_flags", this.activity.getWindow().getDecorView().getWindowSystemUiVisibility());
            t7.h_2 completionSource = new t7.h_2();
            intent.putExtra("result_receiver", new q7.c_2(manager.b, completionSource));
            this.activity.startActivity(intent);
            t7.l_2 launchTask = completionSource.a;
            util.Checks.checkExpressionNotNull(launchTask, "reviewManager!!.launchReviewFlow(this, reviewInfo)");
            launchTask.a(p3.w_2.h);
        }
    }
}
