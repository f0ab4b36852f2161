/*
 * Inflates its own layout as a save bar, wires its two buttons to the listener and stores an image
 * on demand. setup must run before save, because it supplies the source, the size, the format
 * choice and the page name used for logging. The listener's methods all default to no-ops, so each
 * button fires two callbacks and a screen overrides only the ones it needs.
 */
package com.dalnotro.editor.image.enhancer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dalnotro.editor.image.enhancer.R;
import com.dalnotro.editor.image.enhancer.activity.ResultActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import app.editor.PhotoSaver;
import common.EventLogger;

/**
 * Save bar of the AI result screens: close and save buttons, and the save action itself.
 */
public class ViewAIToolSave extends LinearLayout {
    public String imageUrl;
    public int imageWidth;
    public int imageHeight;
    public String feature;
    public View captureLayout;
    public String page;
    public OnClickViewListener listener;

    /**
     * The screens override the pair they use: onProcess/onBack or onSave/onClose.
     */
    public abstract static class OnClickViewListener {
        public void onProcess() {
        }

        public void onBack() {
        }

        public void onClose() {
        }

        public void onSave() {
        }
    }

    public ViewAIToolSave(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.view_ai_tool_save, this);
        findViewById(R.id.ivAiToolClose).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Both close callbacks fire, onBack first; with no listener set, the tap does
                // nothing.
                if (listener != null) {
                    listener.onBack();
                    listener.onClose();
                }
            }
        });
        findViewById(R.id.ivAiToolSave).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The event is logged before the listener check, so it is recorded even with no
                // listener; before setup, page is null and the event name becomes "null_Save".
                EventLogger.logEvent(getContext(), page + "_Save", new Bundle());
                if (listener != null) {
                    listener.onProcess();
                    listener.onSave();
                }
            }
        });
    }

    /**
     * Sets what save() stores: the image at url, or, when captureLayout is given, that layout
     * drawn at width x height. A new result clears the path of the last save.
     */
    public void setup(String url, int width, int height, String feature, View captureLayout, String page) {
        this.imageUrl = url;
        this.imageWidth = width;
        this.imageHeight = height;
        this.feature = feature;
        this.captureLayout = captureLayout;
        this.page = page;
        // Clearing the path here means a poll after setup cannot pick up the file from an earlier
        // result.
        ResultActivity.finalImagePath = null;
    }

    public void setOnClickViewListener(OnClickViewListener listener) {
        this.listener = listener;
    }

    /**
     * Runs on a worker thread: stores the result in Pictures/Aiphoto and puts its path in
     * ResultActivity.finalImagePath, which the screens' checkers poll.
     */
    public void save() {
        Bitmap bitmap;
        if (this.captureLayout != null) {
            // A size of 0 or less falls back to the layout's own size; a layout that has not been
            // laid out still gives 0, and createBitmap throws.
            int width = this.imageWidth > 0 ? this.imageWidth : this.captureLayout.getWidth();
            int height = this.imageHeight > 0 ? this.imageHeight : this.captureLayout.getHeight();
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            this.captureLayout.draw(new Canvas(bitmap));
        } else {
            try {
                InputStream inputStream = new URL(this.imageUrl).openStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        // decodeStream returns null for data it cannot decode, and then no file is written.
        if (bitmap == null) {
            return;
        }
        // A removed background stays transparent only in PNG.
        String path = PhotoSaver.saveBitmap(getContext(), bitmap, "removebg".equals(this.feature) ? "png" : "jpeg", null);
        if (path != null) {
            ResultActivity.finalImagePath = path.replace("file://", "");
        }
    }
}
