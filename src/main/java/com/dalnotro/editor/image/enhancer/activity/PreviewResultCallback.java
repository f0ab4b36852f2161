/*
 * Picasso callback that holds the activity and its server response and, once the result image has
 * loaded, passes that response to openResult; a failed load does nothing.
 */
package com.dalnotro.editor.image.enhancer.activity;

import com.dalnotro.editor.image.enhancer.model.ImageResponse;
import com.squareup.picasso.Callback;

public class PreviewResultCallback implements Callback {
    public PreviewResultCallback(PreviewActivity owner, ImageResponse response) {
        this.owner = owner;
        this.response = response;
    }

    public final PreviewActivity owner;
    public final ImageResponse response;

    @Override
    public void onSuccess() {
        owner.openResult(response);
    }

    @Override
    public void onError(Exception e) {
    }
}
