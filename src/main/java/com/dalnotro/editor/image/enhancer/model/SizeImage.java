/*
 * Holds a width and height pair as Integer rather than int, so either may be null; there are no
 * setters after construction.
 */
package com.dalnotro.editor.image.enhancer.model;

public class SizeImage extends Representation {
    private Integer width;
    private Integer height;

    public SizeImage(Integer width, Integer height) {
        this.width = width;
        this.height = height;
    }

    public Integer getWidth() {
        return this.width;
    }

    public Integer getHeight() {
        return this.height;
    }
}
