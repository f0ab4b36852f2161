// Stand-in for the ad helper library's countdown that times an ad on the home screen (the ad library is
// not available here): it counts down and, when done, shows nothing, as no ad is served.
package callbacks;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;

public class AdCountDownTimer extends CountDownTimer {
    public final Activity activity;

    public AdCountDownTimer(Activity activity) {
        super(10000, 1000);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        Log.i("AdCountDownTimer", "finished on " + activity.getClass().getSimpleName() + ": no ad is served");
    }
}
