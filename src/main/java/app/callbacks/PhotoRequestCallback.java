package app.callbacks;

import com.dalnotro.editor.image.enhancer.model.AiphotoResponse;
import com.dalnotro.editor.image.enhancer.model.GetImageRequest;

import java.util.Objects;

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

    public PhotoRequestCallback(EnhanceViewModel aiphotoViewModel, String str) {
        this.owner = aiphotoViewModel;
        this.baseUrl = str;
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
            EnhanceViewModel aiphotoViewModel2 = owner;
            String str = baseUrl;
            Objects.requireNonNull(aiphotoViewModel2);
            // The attempt count lives in a one-element array so the poll task and its callbacks
            // share one counter, starting at 0.
            PhotoPollTask pollTask = new PhotoPollTask(aiphotoViewModel2, new Integer[]{0}, str, imageRequest);
            // The poll callbacks repost and remove owner.hideRunnable, not themselves, so the task
            // must be stored here first.
            aiphotoViewModel2.hideRunnable = pollTask;
            aiphotoViewModel2.handler.postDelayed(pollTask, 0);
        } else {
            EnhanceViewModel aiphotoViewModel3 = owner;
            // The server code is passed through, so observers can receive values other than 0 and
            // 99. Code 0 here came without a result URL, so it is posted as the failure 99.
            aiphotoViewModel3.progress.postValue(aiphotoViewModel3.enhanceResponse.getCode().intValue() == 0 ? 99 : aiphotoViewModel3.enhanceResponse.getCode());
        }
    }
}
