// Stand-in for the ad helper library's global ad state (the ad library is not available here).
package state;

public final class AdState {
    public static boolean adsEnabled = true;

    private AdState() {}
}
