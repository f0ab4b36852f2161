package com.dalnotro.editor.image.enhancer.activity;

import android.view.View;

import loading.LoadCallback;

/**
 * @see {@link RemoveObjActivity}
 */
public class RemoveObjCallback implements LoadCallback {
    public final RemoveObjActivity.RemoveObjActivityState state;

    public RemoveObjCallback(RemoveObjActivity.RemoveObjActivityState state) {
        this.state = state;
    }

    @Override
    public void onError(Exception ex) {
        state.activity.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess() {
        state.activity.loadingDialog.dismiss();
        state.activity.resultView.setVisibility(View.VISIBLE);
        state.activity.controlsView.setVisibility(View.VISIBLE);
    }
}
