/*
 * Pairs a category name with its list of PhotoLibrary entries.
 */
package com.dalnotro.editor.image.enhancer.model;

import java.util.List;

public class PhotoCategory extends Representation {
    private String name;
    private List<PhotoLibrary> photos;

    public PhotoCategory(String name, List<PhotoLibrary> photos) {
        this.name = name;
        // The list is stored by reference, so later changes by the caller show through getPhotos.
        this.photos = photos;
    }

    public String getName() {
        return this.name;
    }

    public List<PhotoLibrary> getPhotos() {
        return this.photos;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setPhotos(List<PhotoLibrary> list) {
        this.photos = list;
    }
}
