/*
 * Shows a non-cancellable loading dialog with a tinted spinner on a transparent window. Its show
 * and dismiss do nothing once the owning Activity is finishing.
 */
package app.editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.dalnotro.editor.image.enhancer.R;

public class LoadingDialog extends Dialog {
    public Context context;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }
    /**
     * Dismisses only while the context is an Activity that is not finishing. A context that is not
     * an Activity makes the cast throw, the exception is swallowed, and nothing happens.
     */
    public void dismiss() {
        try {
            Activity activity = (Activity) this.context;
            if (activity != null && !activity.isFinishing()) {
                super.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    @SuppressLint({"NewApi"})
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_loading);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress);
        // Context.getColor exists from API 23 on, which the NewApi suppression silences. MULTIPLY
        // tints the indeterminate drawable with the button colour.
        progressBar.getIndeterminateDrawable().setColorFilter(this.context.getColor(R.color.button), PorterDuff.Mode.MULTIPLY);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Same guard as dismiss: showing on a finishing Activity, or with a context that is not an
     * Activity, is silently skipped.
     */
    public void show() {
        try {
            Activity activity = (Activity) this.context;
            if (activity != null && !activity.isFinishing()) {
                super.show();
            }
        } catch (Exception ignored) {
        }
    }
}
