package app.callbacks;

import com.dalnotro.editor.image.enhancer.model.AiphotoResponse;
import com.dalnotro.editor.image.enhancer.model.GetImageRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the first enhance reply. Code 0 with a URL publishes the result and progress 0, code 0
 * without one posts 99, code 2 starts polling, other codes go to progress as they are, and failures
 * post 99.
 */
public class PhotoRequestCallback implements Callback<AiphotoResponse> {
    public final EnhanceViewModel owner;

    public final String baseUrl;

    public PhotoRequestCallback(EnhanceViewModel owner, String baseUrl) {
        this.owner = owner;
        this.baseUrl = baseUrl;
    }

    @Override
    public void onFailure(Call<AiphotoResponse> call, Throwable th) {
        th.printStackTrace();
        owner.progress.postValue(99);
    }

    @Override
    public void onResponse(Call<AiphotoResponse> call, Response<AiphotoResponse> response) {
        owner.enhanceResponse = response.body();
        // A missing body or code is caught here, before getCode().intValue() could throw.
        if (owner.enhanceResponse == null || owner.enhanceResponse.getCode() == null) {
            owner.progress.postValue(99);
            return;
        }
        // Only the first image is ever used.
        if (owner.enhanceResponse.getCode().intValue() == 0 && owner.enhanceResponse.getImages().size() > 0 && owner.enhanceResponse.getImages().get(0).getUrl() != null) {
            owner.result.postValue(owner.enhanceResponse.getImages().get(0));
            owner.progress.postValue(0);
        } else if (owner.enhanceResponse.getCode().intValue() == 2 && owner.enhanceResponse.getImages().size() > 0) {
            // Image still processing: start polling for it
            GetImageRequest imageRequest = new GetImageRequest();
            imageRequest.setImages(owner.enhanceResponse.getImages());
            // The attempt count lives in a one-element array so the poll task and its callbacks
            // share one counter, starting at 0.
            PhotoPollTask pollTask = new PhotoPollTask(owner, new Integer[]{0}, baseUrl, imageRequest);
            // The poll callbacks repost and remove owner.pollTask, not themselves, so the task
            // must be stored here first.
            owner.pollTask = pollTask;
            owner.handler.postDelayed(pollTask, 0);
        } else {
            // The server code is passed through, so observers can receive values other than 0 and
            // 99. Code 0 here came without a result URL, so it is posted as the failure 99.
            owner.progress.postValue(owner.enhanceResponse.getCode().intValue() == 0 ? 99 : owner.enhanceResponse.getCode());
        }
    }
}
