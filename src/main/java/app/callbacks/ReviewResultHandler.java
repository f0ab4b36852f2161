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
        z4.i_2.i(downloadActivity, "this$0");
        z4.i_2.i(result, "result");
        // A selectedPosition of -1 is excluded before it is used as a list index; any other result
        // leaves the list untouched.
        if (result.a == -1 && downloadActivity.selectedPosition != -1) {
            downloadActivity.mediaItems.remove(downloadActivity.selectedPosition);
            RecyclerView.d_2 adapter = downloadActivity.mediaAdapter;
            z4.i_2.g(adapter);
            adapter.a.b();
            // Exactly one of the empty-state layout and the list is visible afterwards (0 is
            // VISIBLE, 8 is GONE).
            if (downloadActivity.mediaItems.isEmpty() || downloadActivity.mediaItems.size() == 0) {
                RelativeLayout relativeLayout = downloadActivity.emptyStateLayout;
                z4.i_2.g(relativeLayout);
                relativeLayout.setVisibility(0);
                ViewGroup viewGroup = downloadActivity.mediaRecyclerView;
                z4.i_2.g(viewGroup);
                viewGroup.setVisibility(8);
            } else {
                ViewGroup viewGroup2 = downloadActivity.mediaRecyclerView;
                z4.i_2.g(viewGroup2);
                viewGroup2.setVisibility(0);
                RelativeLayout relativeLayout2 = downloadActivity.emptyStateLayout;
                z4.i_2.g(relativeLayout2);
                relativeLayout2.setVisibility(8);
            }
            // The ads layout is shown only with a network, at least one item left and a non-empty
            // pendingTitle; every other case hides it.
            if (!InterstitialAds.isNetworkAvailable(downloadActivity)) {
                RelativeLayout relativeLayout3 = downloadActivity.adsLayout;
                z4.i_2.g(relativeLayout3);
                relativeLayout3.setVisibility(8);
            } else if (downloadActivity.mediaItems.size() >= 1) {
                if (!InterstitialAds.pendingTitle.equals("")) {
                    RelativeLayout relativeLayout4 = downloadActivity.adsLayout;
                    z4.i_2.g(relativeLayout4);
                    relativeLayout4.setVisibility(0);
                    return;
                }
                RelativeLayout relativeLayout5 = downloadActivity.adsLayout;
                z4.i_2.g(relativeLayout5);
                relativeLayout5.setVisibility(8);
            } else {
                RelativeLayout relativeLayout6 = downloadActivity.adsLayout;
                z4.i_2.g(relativeLayout6);
                relativeLayout6.setVisibility(8);
            }
        }
    }

    @Override
    public final void d(t7.l_2 task) {
        z4.i_2.i(task, "task");
        if (task.d()) {
            Object taskResult = task.c();
            z4.i_2.h(taskResult, "task.result");
            ReviewInfo reviewInfo = (ReviewInfo) taskResult;
            q7.d_2 manager = this.activity.reviewManager;
            z4.i_2.g(manager);
            // In this branch no dialog activity is started; a new task is completed with null and
            // given the same listener as the dialog path.
            if (reviewInfo.b()) {
                t7.l_2 completedTask = new t7.l_2<>();
                completedTask.f(null);
                z4.i_2.h(completedTask, "reviewManager!!.launchReviewFlow(this, reviewInfo)");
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
            z4.i_2.h(launchTask, "reviewManager!!.launchReviewFlow(this, reviewInfo)");
            launchTask.a(p3.w_2.h);
        }
    }
}
