// Stand-in for the ad helper library's native ad callback (the ad library is not available here): it
// takes the outcome of a native load and does nothing more with it.
package callbacks;

import listeners.AdLoadListener;

public class NativeAdCallback extends AdLoadListener {
}
