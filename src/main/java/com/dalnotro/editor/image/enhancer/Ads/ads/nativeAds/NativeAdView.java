/*
 * Holds an empty FrameLayout for ad content and, optionally, a shimmer loading view, both set from
 * XML attributes or from setters. Index 0 of the NativeAdView styleable gives an ad layout id,
 * which is only stored. Index 1 gives a loading layout, which is inflated and added at once.
 */
package com.dalnotro.editor.image.enhancer.Ads.ads.nativeAds;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

import com.dalnotro.editor.image.enhancer.R;

public class NativeAdView extends RelativeLayout {

    public FrameLayout adFrame;
    public int customNativeLayout = 0;
    public ShimmerFrameLayout shimmerFrameLayout;

    public NativeAdView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.NativeAdView, 0, 0);
        // getResourceId returns the default 0 when the attribute is absent, so 0 means no layout
        // was given.
        this.customNativeLayout = obtainStyledAttributes.getResourceId(0, 0);
        int resourceId = obtainStyledAttributes.getResourceId(1, 0);
        obtainStyledAttributes.recycle();
        if (resourceId != 0) {
            // It is inflated with a null parent, so the root's layout_ attributes are ignored.
            // addView later gives it default RelativeLayout params.
            this.shimmerFrameLayout = (ShimmerFrameLayout) LayoutInflater.from(getContext()).inflate(resourceId, null);
        }
        this.adFrame = new FrameLayout(getContext());
        // adFrame is added first, so a loading view added after it draws on top.
        addView(this.adFrame);
        ShimmerFrameLayout shimmerFrameLayout = this.shimmerFrameLayout;
        if (shimmerFrameLayout != null) {
            addView(shimmerFrameLayout);
        }
    }

    /**
     * Only stores the id. Nothing already inflated is changed.
     */
    public void setLayoutCustomNativeAd(int i) {
        this.customNativeLayout = i;
    }

    /**
     * Each call inflates and adds a new loading view. An earlier one, from XML or a prior call,
     * stays a child and is only dropped from the field.
     */
    public void setLayoutLoading(int i) {
        this.shimmerFrameLayout = (ShimmerFrameLayout) LayoutInflater.from(getContext()).inflate(i, null);
        addView(this.shimmerFrameLayout);
    }
}
