/*
 * Serves two separate roles, chosen by which constructor filled its one non-null reference. As an
 * OnSuccessListener, it reacts to Play Core's AppUpdateInfo on behalf of MainActivity. As an
 * observer, it writes each emitted value into a holder's value reference. Every constructor leaves
 * the other references null, so a method called for the wrong role does nothing.
 */
package app.net.request

import android.content.IntentSender
import app.binding.TypedRefHolder
import app.binding.TypedRefHolderB
import app.primary.ValueA
import app.secondary.ValueB
import com.dalnotro.editor.image.enhancer.activity.MainActivity
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * For MainActivity it takes the app-update info: a flexible update is started when one is
 * available, and the install prompt is shown when one is already downloaded. For a TypedRefHolder
 * or TypedRefHolderB it stores each value the observable emits.
 */
class ValueObserver private constructor(
    private val activity: MainActivity?,
    private val holder: TypedRefHolder?,
    private val holderB: TypedRefHolderB?
) : OnSuccessListener<AppUpdateInfo> {

    constructor(activity: MainActivity) : this(activity, null, null)
    constructor(holder: TypedRefHolder) : this(null, holder, null)
    constructor(holderB: TypedRefHolderB) : this(null, null, holderB)

    fun onValue(value: Any?) {
        // Both lines run for every value, and the safe calls skip the null holder. A null value is
        // stored as null; a non-null value must be a ValueA or a ValueB, or the cast throws.
        holder?.value?.set(value as ValueA?)
        holderB?.value?.set(value as ValueB?)
    }

    override fun onSuccess(info: AppUpdateInfo) {
        // Observers built for a holder return here without checking any update state.
        val activity = activity ?: return
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
            && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
        ) {
            try {
                // appUpdateManager must already be set when this callback runs, or the !! throws.
                activity.appUpdateManager!!.startUpdateFlowForResult(
                    info, AppUpdateType.FLEXIBLE, activity, activity.updateRequestCode
                )
            } catch (e: IntentSender.SendIntentException) {
                e.printStackTrace()
            }
        } else if (info.installStatus() == InstallStatus.DOWNLOADED) {
            activity.showUpdateSnackbar()
        }
    }
}
