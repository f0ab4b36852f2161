package app.callbacks;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.r_2;

import com.dalnotro.editor.image.enhancer.model.ImageResponse;

/**
 * result receives the first image from PhotoResponseCallback, or null when a reply is not usable.
 */
public class PhotoViewModel extends ViewModel {

    public final r_2<ImageResponse> result = new r_2<>();

}
