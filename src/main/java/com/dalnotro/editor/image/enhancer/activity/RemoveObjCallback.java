/*
 * Reacts to the end of a Picasso image load started by RemoveObjActivity: either outcome closes
 * the activity's loading dialog, then an error shows a short failure toast and a success reveals
 * the preview image and the remove-object tool.
 */
package com.dalnotro.editor.image.enhancer.activity;

import android.view.View;
import android.widget.Toast;

import com.dalnotro.editor.image.enhancer.R;

import com.squareup.picasso.Callback;

/**
 * @see {@link RemoveObjActivity}
 */
public class RemoveObjCallback implements Callback {
    public final RemoveObjActivity activity;

    public RemoveObjCallback(RemoveObjActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Exception ex) {
        activity.loadingDialog.dismiss();
        Toast.makeText(activity, activity.getString(R.string.process_image_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess() {
        activity.loadingDialog.dismiss();
        activity.previewImage.setVisibility(View.VISIBLE);
        activity.viewRemoveObjTool.setVisibility(View.VISIBLE);
    }
}
