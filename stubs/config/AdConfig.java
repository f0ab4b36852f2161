// Stand-in for the ad helper library's AdConfig (the ad library is not available here): the settings the
// application hands to the ad start-up.
package config;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class AdConfig {
    public Application application;
    public String appOpenId = "";
    public boolean testMode;
    public boolean adsEnabled = true;
    public List<String> testDeviceIds = new ArrayList<>();

    public AdConfig(Application application, int mediationProvider, String environment) {
        this.application = application;
    }
}
