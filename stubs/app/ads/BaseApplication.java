// Stand-in for the ad helper library's base Application (the ad library is not available here): it holds
// the ad config the application sets at start.
package app.ads;

import android.app.Application;

import config.AdConfig;

public class BaseApplication extends Application {
    public AdConfig adConfig;
}
