// Stand-in for the ad helper library's AdLoader (the ad library is not available here): it ties a load to
// the listener that hears its outcome.
package adloader;

import listeners.AdLoadListener;
import loader.AdLoaderFactory;

public class AdLoader {
    private final AdLoadListener listener;

    public AdLoader(AdLoaderFactory factory, AdLoadListener listener) {
        this.listener = listener;
    }

    public void onFailed() {
        if (listener != null) {
            listener.onAdFailed();
        }
    }
}
