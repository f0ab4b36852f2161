/*
 * Inflates its own layout and hands this view to one listener object per child, so those listeners
 * read and write its public fields directly. setupSize fixes the before image and reveal sizes and
 * sets the seek bar's range to the width in pixels. loadImage calls setupSize, fills the before
 * side at once, then loads the after side asynchronously with Picasso.
 */
package com.dalnotro.editor.image.enhancer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.dalnotro.editor.image.enhancer.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.logging.Logger;

import app.editor.LoadingDialog;
import app.editor.SliderDragListener;
import app.editor.SliderLayoutListener;
import app.editor.SliderSeekListener;
import app.editor.SliderTouchListener;
import app.editor.SliderVisibilityTouchListener;
import common.PreviewHolder;

/**
 * Before/after comparison: the after image fills the view, and the before image shows through
 * revealView, whose width follows the slider (handleView). Holding labelView hides the overlay
 * so the whole after image shows.
 */
public class ImageBeforeAfterSlider extends FrameLayout {
    public Logger logger = Logger.getLogger("ImageBeforeAfterSlider");
    public boolean measured = false;
    public ImageView compareView;
    public FrameLayout revealView;
    public ImageView beforeView;
    public View dividerView;
    public SeekBar handleView;
    public ImageView labelView;
    /**
     * imageWidth and imageHeight hold the last values passed to setupSize; both are 0 until then.
     */
    public int imageWidth = 0;
    public int imageHeight = 0;
    /**
     * Above 0, the reveal plays back and forth with this duration in ms after the first layout.
     */
    public Integer animationDuration = 0;
    public Boolean moved = false;
    public View.OnClickListener clickListener;

    public ImageBeforeAfterSlider(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflating with this as the root attaches the layout's children to this view, which is
        // why the findViewById calls below find them.
        inflate(context, R.layout.view_image_before_after_slider, this);
        this.compareView = (ImageView) findViewById(R.id.ivSliderAfter);
        this.revealView = (FrameLayout) findViewById(R.id.flSliderReveal);
        this.beforeView = (ImageView) findViewById(R.id.ivSliderBefore);
        this.dividerView = findViewById(R.id.vSliderDivider);
        this.handleView = (SeekBar) findViewById(R.id.sbSlider);
        this.labelView = (ImageView) findViewById(R.id.ivSliderLabel);
        this.handleView.setOnSeekBarChangeListener(new SliderSeekListener(this));
        this.handleView.setOnTouchListener(new SliderTouchListener(this));
        this.labelView.setOnTouchListener(new SliderVisibilityTouchListener(this));
        this.compareView.setOnDragListener(new SliderDragListener(this));
        // A global layout listener fires on every layout pass of the tree, not only the first.
        this.compareView.getViewTreeObserver().addOnGlobalLayoutListener(new SliderLayoutListener(this));
    }

    /**
     * "large" gives the bigger label button (48 dp), any other value the small one (32 dp).
     */
    public void setSize(String size) {
        // The comparison is null-safe, so a null size gives 32 dp.
        int dp = "large".equals(size) ? 48 : 32;
        // applyDimension converts dp to pixels for this screen; for example, 48 dp at density 2.0
        // gives 96 px, and the cast truncates any fraction.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        ViewGroup.LayoutParams layoutParams = this.labelView.getLayoutParams();
        layoutParams.width = px;
        layoutParams.height = px;
        this.labelView.setLayoutParams(layoutParams);
    }

    /**
     * Sizes the before image to the whole view and puts the slider in the middle.
     */
    public void setupSize(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
        this.beforeView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        ViewGroup.LayoutParams layoutParams = this.revealView.getLayoutParams();
        // Integer division applies here, so an odd width such as 1081 gives a reveal of 540 px and
        // a starting progress of 540.
        layoutParams.width = width / 2;
        layoutParams.height = height;
        this.revealView.setLayoutParams(layoutParams);
        // Because max equals the width in pixels, a progress of width / 2 puts the thumb in the
        // middle.
        this.handleView.setMax(width);
        this.handleView.setProgress(width / 2);
    }

    public void load(String afterUrl, LoadingDialog dialog, Bitmap before, String feature, Integer width, Integer height) {
        loadImage(afterUrl, dialog, before, feature, width, height);
    }

    /**
     * Shows before (or, when null, the picked photo in PreviewHolder) against the image at
     * afterUrl, at width x height. With no afterUrl both sides show the before image. The dialog
     * shows while the after image loads.
     */
    public void loadImage(String afterUrl, final LoadingDialog dialog, Bitmap before, String feature, Integer width, Integer height) {
        this.logger.info("load " + feature + ": " + afterUrl);
        // width and height are unboxed for setupSize, so a null value throws NullPointerException.
        setupSize(width, height);
        // The fallback PreviewHolder.bitmap may itself be null, and that leaves the before side
        // blank.
        Bitmap beforeBitmap = before != null ? before : PreviewHolder.bitmap;
        this.beforeView.setImageBitmap(beforeBitmap);
        // With no URL, the dialog is never used, so a null dialog is accepted on this path.
        if (afterUrl == null) {
            this.compareView.setImageBitmap(beforeBitmap);
            return;
        }
        // The dialog is shown before the request starts and dismissed in both callbacks, so a
        // failed load never leaves it open.
        dialog.show();
        Picasso.get().load(afterUrl).into(this.compareView, new Callback() {
            @Override
            public void onSuccess() {
                dialog.dismiss();
            }

            @Override
            public void onError(Exception e) {
                dialog.dismiss();
            }
        });
    }
}
