/*
 * Builds the bottom sheet in code rather than from a layout: a vertical LinearLayout holding the
 * question text and two buttons, each bound to the MainActivity given in the constructor.
 */
package callbacks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.dalnotro.editor.image.enhancer.R
import com.dalnotro.editor.image.enhancer.activity.MainActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Exit confirmation opened by the home screen's back: "Exit" closes the app, "Cancel" stays.
 */
class ExitBottomSheet(private val activity: MainActivity) : BottomSheetDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val sheet = LinearLayout(activity)
        sheet.orientation = LinearLayout.VERTICAL
        // The padding is in raw pixels, not dp, so it looks smaller on denser screens.
        sheet.setPadding(48, 48, 48, 48)
        sheet.addView(TextView(activity).apply { text = activity.getString(R.string.exit_question) })
        sheet.addView(Button(activity).apply {
            text = activity.getString(R.string.exit)
            // finishAffinity closes MainActivity and every activity below it in the same task, not
            // only the current screen.
            setOnClickListener { dismiss(); activity.finishAffinity() }
        })
        sheet.addView(Button(activity).apply {
            text = activity.getString(R.string.cancel)
            setOnClickListener { dismiss() }
        })
        return sheet
    }
}
