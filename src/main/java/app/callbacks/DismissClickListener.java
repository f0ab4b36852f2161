/*
 * Dialog button listener that dismisses the dialog, whichever button was pressed. It holds no
 * state, so the single INSTANCE is shared.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.dalnotro.editor.image.enhancer.activity.AlbumActivity;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        onDismissClick(dialog);
    }

    private final void onDismissClick(DialogInterface dialog) {
        dialog.dismiss();
    }
}
