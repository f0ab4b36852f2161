/*
 * Retrofit callback that turns one reply into exactly one post to PhotoViewModel.imageResponse:
 * either the first image or null.
 */
package app.callbacks;

import com.dalnotro.editor.image.enhancer.model.AiphotoResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Any reply other than code 0 with a first-image URL, and a failed request, posts null to imageResponse.
 */
public class PhotoResponseCallback implements Callback<AiphotoResponse> {

    public final PhotoViewModel viewModel;

    public PhotoResponseCallback(PhotoViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onFailure(Call<AiphotoResponse> call, Throwable th) {
        th.printStackTrace();
        viewModel.imageResponse.postValue(null);
    }

    @Override
    public void onResponse(Call<AiphotoResponse> call, Response<AiphotoResponse> response) {
        AiphotoResponse response2 = response.body();
        if (response2 == null || response2.getCode() == null) {
            viewModel.imageResponse.postValue(null);
        } else if (response2.getCode().intValue() != 0 || response2.getImages().size() <= 0 || response2.getImages().get(0).getUrl() == null) {
            viewModel.imageResponse.postValue(null);
        } else {
            // Only the first image is published, and the rest of the list is ignored.
            viewModel.imageResponse.postValue(response2.getImages().get(0));
        }
    }
}
