// Stand-in for the ad helper library's load listener (the ad library is not available here). Callers
// override the callback they need; the stand-in only ever reports onAdFailed().
package listeners;

public abstract class AdLoadListener {
    public void onAdLoaded() {
    }

    public void onAdEvent() {
    }

    public void onAdFailed() {
    }
}
