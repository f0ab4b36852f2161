/*
 * Dispatches taps on the main screen's tiles, chosen by the action code fixed at construction,
 * usually to an interstitial ad that precedes a new screen. Tiles 0 and 2 to 10 share one
 * sequence: press animation, a 700 ms debounce on MainActivity.startTime, setting
 * MainActivity.adShowing, a storage permission gate, then InterstitialAds.showInterstitial with a
 * MainIntentStarter wrapping the prepared Intent. Because startTime and adShowing live on the
 * activity, every listener built for the same MainActivity shares them. Tile 1 skips the debounce
 * and the permission gate, and any other code only asks the activity's AppUpdateManager to
 * complete an update.
 */
package app.callbacks;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.core.content.ContextCompat;

import com.dalnotro.editor.image.enhancer.R;
import com.dalnotro.editor.image.enhancer.activity.DownloadActivity;
import com.dalnotro.editor.image.enhancer.activity.MainActivity;
import com.dalnotro.editor.image.enhancer.activity.PhotoEnhenceActivity;
import com.dalnotro.editor.image.enhancer.activity.SettingActivity;

import app.ads.InterstitialAds;

/**
 * Click handler for the main screen entries; {@code action} selects which entry was tapped.
 */
public final class MainMenuClickListener implements View.OnClickListener {
    /**
     * Tile selector read by onClick: 0 and 2 to 9 open the photo feature screen, 1 opens settings,
     * 10 opens the downloads screen, and any other value, negative ones included, goes to the
     * update completion branch.
     */
    public final int action;
    /**
     * Owning screen; onClick reads and writes its startTime, adShowing and appUpdateManager fields
     * and uses it as the Context for views, intents and permission checks.
     */
    public final MainActivity activity;

    /**
     * One instance is built per tile with that tile's code; the code is not validated, so an
     * unknown value falls to the default branch on click.
     */
    public MainMenuClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * Runs on the UI thread for each click; the view argument is ignored and the tile view is
     * looked up again by id on the activity.
     */
    @Override
    public final void onClick(View view) {


        // Each tile's press animation starts before any other check, so it plays even for taps
        // that the debounce or the permission check then drops. Cases 0 and 2 to 9 all open
        // PhotoEnhenceActivity and differ only in tile id, label and extra.
        switch (this.action) {

            // Enhance tile; its steps are the template that tiles 2 to 9 repeat with their own
            // strings.
            case 0: {
                MainActivity activity = this.activity;

                activity.findViewById(R.id.relative_enhance)
                        .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_pressed));
                // ignore taps that follow the previous one within 700 ms
                if (SystemClock.elapsedRealtime() - activity.startTime < 700L) {return;}
                // The window restarts at every accepted tap, before the permission check, so a tap
                // that only leads to a permission request still blocks the next 700 ms. Example:
                // accepted at 10000 ms, a tap at 10500 gives 500 < 700 and is dropped, one at
                // 10800 gives 800 and is accepted. startTime is shared by all tiles, so a
                // different tile tapped inside the window is dropped too.
                activity.startTime = SystemClock.elapsedRealtime();
                // Static and global: it keeps this label until another feature tile overwrites it;
                // tile 10 never writes it, so after a downloads tap it still holds the last
                // feature label.
                InterstitialAds.currentFeature = "Enhancer";
                // Set before the permission gate, so the flag is already true when the permission
                // request path returns.
                activity.adShowing = true;
                Intent intent = new Intent(activity, PhotoEnhenceActivity.class);
                // This extra is what PhotoEnhenceActivity receives; it is a separate lowercase
                // code that does not always match the currentFeature label, as tiles 4 and 7 show.
                intent.putExtra("feature", "enhance");
                // Both read and write storage must be granted; if either is missing the activity
                // is asked to request them and the Intent built above is dropped, since nothing
                // here keeps it for after the grant.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    activity.requestStoragePermissions();
                    return;
                }

                // The Intent is not started here; it is passed inside a MainIntentStarter to the
                // ad helper along with the ad unit string.
                InterstitialAds.showInterstitial(activity,
                        "YOUR_INTERSTITIAL_AD_UNIT_ID", new MainIntentStarter(activity, intent));

                return;
            }

            // Settings tile: no debounce, no startTime update and no permission gate, so repeated
            // taps each reach showInterstitial, and a settings tap does not restart the window the
            // other tiles check.
            case 1: {
                MainActivity activity = this.activity;

                activity.findViewById(R.id.image_setting)
                        .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_pressed));
                activity.adShowing = true;
                InterstitialAds.showInterstitial(activity,
                        "YOUR_INTERSTITIAL_AD_UNIT_ID", new MainIntentStarter(activity, new Intent(activity, SettingActivity.class)));

                return;
            }

            // Cartoon tile, same sequence as tile 0.
            case 2: {
                MainActivity activity = this.activity;

                activity.findViewById(R.id.relative_cartoon)
                        .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_pressed));
                if (SystemClock.elapsedRealtime() - activity.startTime < 700L) return;
                activity.startTime = SystemClock.elapsedRealtime();
                InterstitialAds.currentFeature = "Cartoon";
                activity.adShowing = true;
                Intent intent = new Intent(activity, PhotoEnhenceActivity.class);
                intent.putExtra("feature", "cartoon");
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    activity.requestStoragePermissions();
                    return;
                }

                InterstitialAds.showInterstitial(activity,
                        "YOUR_INTERSTITIAL_AD_UNIT_ID", new MainIntentStarter(activity, intent));

                return;
            }

            // Background removal tile, same sequence as tile 0; only tile id, label and extra
            // change.
            case 3: {
                MainActivity activity = this.activity;

                activity.findViewById(R.id.relative_removebg)
                        .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_pressed));
                if (SystemClock.elapsedRealtime() - activity.startTime < 700L) return;
                activity.startTime = SystemClock.elapsedRealtime();
                InterstitialAds.currentFeature = "RemoveBg";
                activity.adShowing = true;
                Intent intent = new Intent(activity, PhotoEnhenceActivity.class);
                intent.putExtra("feature", "removebg");
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    activity.requestStoragePermissions();
                    return;
                }

                InterstitialAds.showInterstitial(activity,
                        "YOUR_INTERSTITIAL_AD_UNIT_ID", new MainIntentStarter(activity, intent));

                return;
            }

            // Object removal tile, same sequence as tile 0.
            case 4: {
                MainActivity activity = this.activity;

                activity.findViewById(R.id.relative_removeobject)
                        .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_pressed));
                if (SystemClock.elapsedRealtime() - activity.startTime < 700L) return;
                activity.startTime = SystemClock.elapsedRealtime();
                InterstitialAds.currentFeature = "RemoveObject";
                activity.adShowing = true;
                Intent intent = new Intent(activity, PhotoEnhenceActivity.class);
                // The extra 'removeobj' differs from the label 'RemoveObject', so neither string
                // can be derived from the other.
                intent.putExtra("feature", "removeobj");
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    activity.requestStoragePermissions();
                    return;
                }

                InterstitialAds.showInterstitial(activity,
                        "YOUR_INTERSTITIAL_AD_UNIT_ID", new MainIntentStarter(activity, intent));

                return;
            }

            // Descratch tile, same sequence as tile 0.
            case 5: {
                MainActivity activity = this.activity;

                activity.findViewById(R.id.relative_descratch)
                        .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_pressed));
                if (SystemClock.elapsedRealtime() - activity.startTime < 700L) return;
                activity.startTime = SystemClock.elapsedRealtime();
                InterstitialAds.currentFeature = "Descratch";
                activity.adShowing = true;
                Intent intent = new Intent(activity, PhotoEnhenceActivity.class);
                intent.putExtra("feature", "descratch");
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    activity.requestStoragePermissions();
                    return;
                }

                InterstitialAds.showInterstitial(activity,
                        "YOUR_INTERSTITIAL_AD_UNIT_ID", new MainIntentStarter(activity, intent));

                return;
            }

            // Colorize tile, same sequence as tile 0.
            case 6: {
                MainActivity activity = this.activity;

                activity.findViewById(R.id.relative_color)
                        .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_pressed));
                if (SystemClock.elapsedRealtime() - activity.startTime < 700L) return;
                activity.startTime = SystemClock.elapsedRealtime();
                InterstitialAds.currentFeature = "Colorize";
                activity.adShowing = true;
                Intent intent = new Intent(activity, PhotoEnhenceActivity.class);
                intent.putExtra("feature", "colorize");
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    activity.requestStoragePermissions();
                    return;
                }

                InterstitialAds.showInterstitial(activity,
                        "YOUR_INTERSTITIAL_AD_UNIT_ID", new MainIntentStarter(activity, intent));

                return;
            }

            // Blur tile, same sequence as tile 0.
            case 7: {
                MainActivity activity = this.activity;

                activity.findViewById(R.id.relative_blur)
                        .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_pressed));
                if (SystemClock.elapsedRealtime() - activity.startTime < 700L) return;
                activity.startTime = SystemClock.elapsedRealtime();
                InterstitialAds.currentFeature = "LensBlur";
                activity.adShowing = true;
                Intent intent = new Intent(activity, PhotoEnhenceActivity.class);
                // The extra 'blurbg' is paired with the label 'LensBlur'; the two must be kept in
                // step by hand.
                intent.putExtra("feature", "blurbg");
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    activity.requestStoragePermissions();
                    return;
                }

                InterstitialAds.showInterstitial(activity,
                        "YOUR_INTERSTITIAL_AD_UNIT_ID", new MainIntentStarter(activity, intent));

                return;
            }

            // Brighten tile, same sequence as tile 0.
            case 8: {
                MainActivity activity = this.activity;

                activity.findViewById(R.id.relative_brighten)
                        .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_pressed));
                if (SystemClock.elapsedRealtime() - activity.startTime < 700L) return;
                activity.startTime = SystemClock.elapsedRealtime();
                InterstitialAds.currentFeature = "Brighten";
                activity.adShowing = true;
                Intent intent = new Intent(activity, PhotoEnhenceActivity.class);
                intent.putExtra("feature", "brighten");
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    activity.requestStoragePermissions();
                    return;
                }

                InterstitialAds.showInterstitial(activity,
                        "YOUR_INTERSTITIAL_AD_UNIT_ID", new MainIntentStarter(activity, intent));

                return;
            }

            // Dehaze tile, same sequence as tile 0.
            case 9: {
                MainActivity activity = this.activity;

                activity.findViewById(R.id.relative_dehaze)
                        .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_pressed));
                if (SystemClock.elapsedRealtime() - activity.startTime < 700L) return;
                activity.startTime = SystemClock.elapsedRealtime();
                InterstitialAds.currentFeature = "Dehaze";
                activity.adShowing = true;
                Intent intent = new Intent(activity, PhotoEnhenceActivity.class);
                intent.putExtra("feature", "dehaze");
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    activity.requestStoragePermissions();
                    return;
                }

                InterstitialAds.showInterstitial(activity,
                        "YOUR_INTERSTITIAL_AD_UNIT_ID", new MainIntentStarter(activity, intent));

                return;
            }

            // Downloads tile: same debounce and permission gate as the feature tiles, but it
            // targets DownloadActivity with no extra and leaves InterstitialAds.currentFeature at
            // its previous value.
            case 10: {
                MainActivity activity = this.activity;

                activity.findViewById(R.id.relative_creation)
                        .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_pressed));
                if (SystemClock.elapsedRealtime() - activity.startTime < 700L) return;
                activity.startTime = SystemClock.elapsedRealtime();
                activity.adShowing = true;
                Intent intent = new Intent(activity, DownloadActivity.class);


                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    activity.requestStoragePermissions();
                    return;
                }

                InterstitialAds.showInterstitial(activity,
                        "YOUR_INTERSTITIAL_AD_UNIT_ID", new MainIntentStarter(activity, intent));

                return;
            }

            // Reached for any action code outside 0 to 10; no animation, debounce or ad runs here.
            default: {
                MainActivity activity = this.activity;
                com.google.android.play.core.appupdate.AppUpdateManager updateManager = activity.appUpdateManager;
                // appUpdateManager may be null, in which case the tap does nothing; otherwise
                // completeUpdate asks Play Core to finish installing an update that has already
                // been downloaded.
                if (updateManager != null) {
                    updateManager.completeUpdate();
                }
                return;
            }

        }
    }
}
