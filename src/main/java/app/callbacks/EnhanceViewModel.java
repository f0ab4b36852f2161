/*
 * A ViewModel holding the state of a polled enhance job: progress and result LiveData, a Handler,
 * the last AiphotoResponse and a poll Runnable. No methods here act on them.
 */
package app.callbacks;

import android.os.Handler;

import com.dalnotro.editor.image.enhancer.model.AiphotoResponse;
import com.dalnotro.editor.image.enhancer.model.ImageResponse;

public class EnhanceViewModel extends androidx.lifecycle.ViewModel {

    public androidx.lifecycle.MutableLiveData<Integer> progress = new androidx.lifecycle.MutableLiveData<>();
    public androidx.lifecycle.MutableLiveData<ImageResponse> result = new androidx.lifecycle.MutableLiveData<>();
    /**
     * The no-argument Handler binds to the looper of the creating thread, so the model must be
     * built on a thread that has one.
     */
    public Handler handler = new Handler();
    public AiphotoResponse enhanceResponse;
    public Runnable pollTask;

}
