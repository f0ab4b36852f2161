/*
 * Polls the photo service for a result image and publishes the outcome to the EnhanceViewModel's
 * LiveData fields. Each run counts one attempt in the shared one-element attempts array and sends
 * the request. The reply then either posts owner.pollTask again on the owner's handler, publishes
 * the first image to result, or posts 99 to progress. Because the counter lives in an array,
 * successive runs of the same task see one running count.
 */
package app.callbacks;

import com.dalnotro.editor.image.enhancer.model.AiphotoResponse;
import com.dalnotro.editor.image.enhancer.model.AiphotoService;
import com.dalnotro.editor.image.enhancer.model.GetImageRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhotoPollTask implements Runnable {
    public final EnhanceViewModel owner;
    public final Integer[] attempts;
    public final String baseUrl;
    public final GetImageRequest request;

    public PhotoPollTask(EnhanceViewModel owner, Integer[] attempts, String baseUrl, GetImageRequest request) {
        this.owner = owner;
        this.attempts = attempts;
        this.baseUrl = baseUrl;
        this.request = request;
    }

    // Asks for the image; repeats every two seconds while it is still processing, up to 60 attempts
    @Override
    public void run() {
        Integer[] numArr = this.attempts;
        // The count is raised before the request. Starting from 0, runs 1 through 60 may repost,
        // and run 61 is the first whose code-2 reply ends polling, so at most 61 requests are
        // sent.
        numArr[0] = numArr[0] + 1;

        AiphotoService.getService(this.baseUrl).getPhoto(this.request).enqueue(new Callback<AiphotoResponse>() {
            @Override
            public void onFailure(Call<AiphotoResponse> call, Throwable th) {
                // A failed request only posts 99. Nothing is queued at this point, because
                // reposting happens only in onResponse.
                PhotoPollTask.this.owner.progress.postValue(99);
            }

            @Override
            public void onResponse(Call<AiphotoResponse> call, Response<AiphotoResponse> response) {
                // The raw reply is kept on the owner, whatever its code.
                PhotoPollTask.this.owner.enhanceResponse = response.body();
                if (PhotoPollTask.this.owner.enhanceResponse == null || PhotoPollTask.this.owner.enhanceResponse.getCode() == null || PhotoPollTask.this.owner.enhanceResponse.getCode().intValue() != 0) {
                    if (PhotoPollTask.this.attempts[0].intValue() <= 60 && PhotoPollTask.this.owner.enhanceResponse != null && Integer.valueOf(2).equals(PhotoPollTask.this.owner.enhanceResponse.getCode())) {
                        // Reposts owner.pollTask, so that field must still point at this task.
                        PhotoPollTask.this.owner.handler.postDelayed(PhotoPollTask.this.owner.pollTask, 2000);
                    } else {
                        // Any code other than 2, a missing body or code, or passing the limit
                        // stops polling and posts 99.
                        PhotoPollTask.this.owner.handler.removeCallbacks(PhotoPollTask.this.owner.pollTask);
                        PhotoPollTask.this.owner.progress.postValue(99);
                    }
                } else {
                    // With code 0, an empty image list or a null first URL is reported as 99. This
                    // success path publishes the result but posts no progress value.
                    if (PhotoPollTask.this.owner.enhanceResponse.getImages().size() <= 0 || PhotoPollTask.this.owner.enhanceResponse.getImages().get(0).getUrl() == null) {
                        PhotoPollTask.this.owner.progress.postValue(99);
                    } else {
                        PhotoPollTask.this.owner.result.postValue(PhotoPollTask.this.owner.enhanceResponse.getImages().get(0));
                    }
                    // Removed after both outcomes of code 0, so no poll remains queued.
                    PhotoPollTask.this.owner.handler.removeCallbacks(PhotoPollTask.this.owner.pollTask);
                }
            }
        });
    }
}
