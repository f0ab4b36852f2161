/*
 * Drives the home screen. onCreate applies the stored locale, logs a visit and runs StartupHelper,
 * then branches on connectivity. Online, it starts a Play in-app update check, preloads an
 * interstitial and starts AdCountDownTimer unless ads are blocked, and loads a native ad. Offline,
 * it hides the ad area, shows a non-cancelable retry dialog and registers ConnectivityReceiver,
 * which reruns the update check and dismisses that dialog once a connection appears. One
 * installStateListener is shared by setupAppUpdate, onResume and onStop, and it turns a finished
 * download into an Install snackbar.
 */
package com.dalnotro.editor.image.enhancer.activity

import android.Manifest
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import app.ads.InterstitialAds
import common.EventLogger
import callbacks.AdCountDownTimer
import app.callbacks.DialogClickListener
import callbacks.ExitBottomSheet
import app.callbacks.MainMenuClickListener
import startup.StartupHelper
import app.net.request.ValueObserver

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.gms.tasks.TaskExecutors
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions
import com.dalnotro.editor.image.enhancer.Ads.admob.AppOpenManager
import com.dalnotro.editor.image.enhancer.R

import loader.AdLoaderFactory

class MainActivity : AppCompatActivity() {


    @JvmField var startTime: Long = 0
    @JvmField var adShowing = false


    @JvmField var appUpdateManager: AppUpdateManager? = null
    val updateRequestCode = 11

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Non-null only when onCreate took the offline path and reached the receiver creation;
     * onDestroy uses this to decide whether to unregister.
     */
    var networkReceiver: ConnectivityReceiver? = null
    /**
     * Created only on the offline path; ConnectivityReceiver dismisses it when connectivity
     * returns.
     */
    @JvmField var internetDialog: Dialog? = null
    var adTimer: CountDownTimer? = null

    /**
     * Back never finishes this activity directly; it opens ExitBottomSheet and leaves the outcome
     * to it.
     */
    override fun onBackPressed() {
        val exitFeedback = ExitBottomSheet(this@MainActivity)
        exitFeedback.show(
            supportFragmentManager,
            "ModalBottomSheet"
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {

        // The stored code is applied before super.onCreate and setContentView, so any change it
        // makes already holds when the layout is inflated.
        InterstitialAds.setLocale(
            this
                .getSharedPreferences("language_change", Context.MODE_PRIVATE)
                .getString("check_language", ""),
            this
        )

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val bundle = Bundle()
        EventLogger.logEvent(this, "HomeActivity", bundle)


        StartupHelper.init(this)

        val free_mob = findViewById<RelativeLayout>(R.id.relative_ads_views)
        if (InterstitialAds.isNetworkAvailable(this)) {
            setupAppUpdate()
            if (!InterstitialAds.isAdsBlocked) {
                if (InterstitialAds.isNetworkAvailable(this)) {
                    // isLoading is set before the request starts, so while it stays true later
                    // passes skip loading; an adManager that already reports a loaded ad is kept
                    // rather than replaced.
                    if (!InterstitialAds.isLoading) {
                        if (!InterstitialAds.adManager.isLoaded()) {
                            InterstitialAds.isLoading = true
                            InterstitialAds.adManager = AdLoaderFactory.getInstance().loadInterstitialAd(this, "ca-app-pub-0000000000000000/0000000002")
                        }
                    }
                }

                // Setup and start the AdCountDownTimer
                adTimer = AdCountDownTimer(this)
                // Started only when ads are not blocked, so adTimer stays null otherwise.
                adTimer?.start()
            }
            val fl_adplaceholder = findViewById<FrameLayout>(R.id.fl_adplaceholder)
            val shimmerFrameLayout = findViewById<ShimmerFrameLayout>(R.id.shimmer_container_native)
            AdLoaderFactory.getInstance()
                .loadNativeAd(this, "ca-app-pub-0000000000000000/0000000003", R.layout.custom_native_admob_free_size, fl_adplaceholder, shimmerFrameLayout)

        } else {
            free_mob.setVisibility(View.GONE)


            // dialog internet
            try {
                // Non-cancelable, so back or an outside tap cannot close it; it is dismissed from
                // code, as in ConnectivityReceiver.
                internetDialog = Dialog(this, R.style.UserDialog)
                internetDialog!!.setCancelable(false)
                internetDialog!!.setContentView(R.layout.internet_item)

                try {
                    // Any exception while creating or registering the receiver is swallowed, and
                    // the dialog setup continues below.
                    if (!InterstitialAds.isNetworkAvailable(this)) {
                        networkReceiver = ConnectivityReceiver()

                        val networkFilter = IntentFilter()
                        networkFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
                        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)

                        // register our network receiver
                        registerReceiver(networkReceiver, networkFilter)
                    }
                } catch (ignored: Exception) {
                }
                val btn = internetDialog!!.findViewById<View?>(R.id.internetret) as TextView

                btn.setOnClickListener(DialogClickListener(btn, this, this))

                // Rechecks connectivity so the dialog is not shown if the network came up during
                // setup.
                if (!InterstitialAds.isNetworkAvailable(this)) {
                    internetDialog!!.show()
                }

                val window = internetDialog!!.getWindow()
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            } catch (e: Exception) {
            }
        }


        // The second argument selects the action inside MainMenuClickListener: 0 and 2 to 10 are
        // the feature tiles, 1 is image_setting, and 11 is used by the Install action in
        // showUpdateSnackbar.
        findViewById<RelativeLayout>(R.id.relative_enhance)
            .setOnClickListener(MainMenuClickListener(this, 0))

        findViewById<RelativeLayout>(R.id.relative_cartoon)
            .setOnClickListener(MainMenuClickListener(this, 2))

        findViewById<RelativeLayout>(R.id.relative_removebg)
            .setOnClickListener(MainMenuClickListener(this, 3))

        findViewById<RelativeLayout>(R.id.relative_removeobject)
            .setOnClickListener(MainMenuClickListener(this, 4))

        findViewById<RelativeLayout>(R.id.relative_descratch)
            .setOnClickListener(MainMenuClickListener(this, 5))

        findViewById<RelativeLayout>(R.id.relative_color)
            .setOnClickListener(MainMenuClickListener(this, 6))

        findViewById<RelativeLayout>(R.id.relative_blur)
            .setOnClickListener(MainMenuClickListener(this, 7))

        findViewById<RelativeLayout>(R.id.relative_brighten)
            .setOnClickListener(MainMenuClickListener(this, 8))

        findViewById<RelativeLayout>(R.id.relative_dehaze)
            .setOnClickListener(MainMenuClickListener(this, 9))


        findViewById<RelativeLayout>(R.id.relative_creation)
            .setOnClickListener(MainMenuClickListener(this, 10))


        findViewById<RelativeLayout>(R.id.image_setting)
            .setOnClickListener(MainMenuClickListener(this, 1))
    }


    override fun onResume() {
        AppOpenManager.getInstance().adsEnabled = true
        super.onResume()
        // The install listener removed in onStop is registered again.
        appUpdateManager?.registerListener(installStateListener)
    }

    override fun onDestroy() {
        if (networkReceiver != null) {
            // Guarded because the receiver exists only on the offline path; unregistering a
            // receiver that was never registered throws IllegalArgumentException.
            unregisterReceiver(networkReceiver)
        }
        super.onDestroy()
    }


    override fun onStop() {
        // Pairs with the registration in onResume, so outside onResume to onStop the listener is
        // attached only by setupAppUpdate.
        if (appUpdateManager != null) {
            appUpdateManager!!.unregisterListener(installStateListener)
        }
        super.onStop()
    }


    /**
     * Stays registered until onDestroy, so each later Wi-Fi or connectivity broadcast that finds a
     * network calls setupAppUpdate again and creates a fresh manager.
     */
    inner class ConnectivityReceiver : BroadcastReceiver() {
        internal var isFirst: Boolean = true


        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (isFirst) {
                    isFirst = false
                }
                val cm =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                val mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)

                // Both NetworkInfo objects are checked, then isNetworkAvailable confirms; any
                // exception in this block is caught and that broadcast is ignored.
                if (wifi!!.isAvailable || mobile!!.isAvailable) {
                    if (InterstitialAds.isNetworkAvailable(context)) {
                        setupAppUpdate()
                        internetDialog!!.dismiss()
                    }
                }
            } catch (e: Exception) {
            }
        }
    }


    fun setupAppUpdate() {
        // Each call creates a new manager, after taking the listener off the previous one. The
        // listener is registered before update info is requested so that install states are not
        // missed.
        appUpdateManager?.unregisterListener(installStateListener)
        appUpdateManager = AppUpdateManagerFactory.create(this)
        appUpdateManager!!.registerListener(installStateListener)
        // The task resolves asynchronously. ValueObserver receives the AppUpdateInfo on the main
        // thread, and only the success path is handled here.
        val appUpdateInfoTask = appUpdateManager!!.appUpdateInfo

        appUpdateInfoTask.addOnSuccessListener(
            TaskExecutors.MAIN_THREAD,
            ValueObserver(this@MainActivity)
        )
    }

    /**
     * Initialised with the activity, before onCreate, so setupAppUpdate can register it. The
     * lambda reads appUpdateManager at call time and so acts on whichever manager is current.
     */
    val installStateListener: InstallStateUpdatedListener = InstallStateUpdatedListener { state ->
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            showUpdateSnackbar()
        } else if (state.installStatus() == InstallStatus.INSTALLED) {
            if (appUpdateManager != null) {
                appUpdateManager!!.unregisterListener(installStateListener)
            }
        }
    }

    fun requestStoragePermissions() {
        //Ask for runtime permission
        // App-open ads are disabled during the permission prompt. They come back on when onGranted
        // runs, or at the next onResume if permission is denied.
        AppOpenManager.getInstance().adsEnabled = false
        // PermissionCallback holds no reference to the activity; its only effect is on the
        // AppOpenManager singleton.
        Permissions.check(
            this,
            arrayOf<String>(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),
            null,
            null,
            PermissionCallback()
        )
    }

    fun showUpdateSnackbar() {
        // LENGTH_INDEFINITE keeps the message up until the user acts or it is dismissed; Install
        // goes to MainMenuClickListener with index 11.
        Snackbar.make(
            findViewById<View>(R.id.coordinatorLayout_main), "New app is ready!", Snackbar.LENGTH_INDEFINITE
        ).setAction(
            "Install",
            MainMenuClickListener(this, 11)
        ).setActionTextColor(resources.getColor(R.color.textcolor)).show()
    }

    /**
     * Only onGranted changes state. The denial and block handlers defer to the library, and
     * onBlocked returns false.
     */
    class PermissionCallback : PermissionHandler() {
        override fun onGranted() {
            // allow app-open ads again once the permission request is finished
            AppOpenManager.getInstance().adsEnabled = true
        }


        override fun onJustBlocked(
            context: Context,
            justBlockedList: ArrayList<String>,
            deniedPermissions: ArrayList<String>
        ) {
            super.onJustBlocked(context, justBlockedList, deniedPermissions)
        }


        override fun onDenied(context: Context, deniedPermissions: ArrayList<String>) {
            super.onDenied(context, deniedPermissions)
        }


        override fun onBlocked(context: Context, blockedList: ArrayList<String>): Boolean {
            super.onBlocked(context, blockedList)
            return false
        }
    }
}
