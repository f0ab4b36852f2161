/*
 * A Retrofit callback for an AiphotoResponse request; it deletes the file given at construction
 * however the call ends and publishes the first returned image to ImageViewModel.images.
 */
package app.callbacks;

import com.dalnotro.editor.image.enhancer.model.AiphotoResponse;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnhanceResponseCallback implements Callback<AiphotoResponse> {
    public final ImageViewModel viewModel;
    public final File file;

    public EnhanceResponseCallback(ImageViewModel viewModel, File file) {
        this.viewModel = viewModel;
        this.file = file;
    }

    @Override
    public void onFailure(Call<AiphotoResponse> call, Throwable t) {
        file.delete();
        t.printStackTrace();
    }

    @Override
    public void onResponse(Call<AiphotoResponse> call, Response<AiphotoResponse> response) {
        file.delete();
        AiphotoResponse body = response.body();
        // Only a non-null body with at least one image whose url is set gets posted, and anything
        // else leaves images unchanged. postValue can be called from any thread.
        if (body != null && body.getImages().size() > 0) {
            if (body.getImages().get(0).getUrl() != null) {
                viewModel.images.postValue(body.getImages().get(0));
            }
        }
    }
}
