/*
 * A ViewModel whose single LiveData, images, receives the first image that EnhanceResponseCallback
 * posts.
 */
package app.callbacks;

import com.dalnotro.editor.image.enhancer.model.ImageResponse;

public class ImageViewModel extends androidx.lifecycle.ViewModel {
    public final androidx.lifecycle.MutableLiveData<ImageResponse> images = new androidx.lifecycle.MutableLiveData<>();
}
