package app.callbacks;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dalnotro.editor.image.enhancer.model.ImageResponse;

/**
 * imageResponse receives the first image from PhotoResponseCallback, or null when a reply is not usable.
 */
public class PhotoViewModel extends ViewModel {

    public final MutableLiveData<ImageResponse> imageResponse = new MutableLiveData<>();

}
