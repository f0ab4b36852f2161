/*
 * Holds a request body with a list of ImageResponse set through setImages; the list reference is
 * stored as given, not copied.
 */
package com.dalnotro.editor.image.enhancer.model;

import java.util.List;

/**
 * Body of get_images: the images of a reply that is still processing.
 */
public class GetImageRequest extends Representation {
    private List<ImageResponse> images;

    public void setImages(List<ImageResponse> list) {
        this.images = list;
    }
}
