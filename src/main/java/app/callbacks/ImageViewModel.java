package app.callbacks;

import com.dalnotro.editor.image.enhancer.model.ImageResponse;

/**
 * Holds the image produced by EnhanceResponseCallback for observers of this screen.
 */
public class ImageViewModel extends androidx.lifecycle.a0_2 {
    public final androidx.lifecycle.r_2<ImageResponse> images = new androidx.lifecycle.r_2<>();
}
