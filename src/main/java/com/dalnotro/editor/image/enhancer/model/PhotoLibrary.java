/*
 * Holds one saved photo as an immutable record: all five fields are public and final, set once in
 * the constructor and read directly, with the thumbnail Bitmap kept by reference.
 */
package com.dalnotro.editor.image.enhancer.model;

import android.graphics.Bitmap;

/**
 * One saved photo in the in-memory gallery that PhotoSaver keeps.
 */
public class PhotoLibrary {
    public final String id;
    public final String path;
    public final String uri;
    public final Bitmap thumbnail;
    public final String folder;

    public PhotoLibrary(String id, String path, String uri, Bitmap thumbnail, String folder) {
        this.id = id;
        this.path = path;
        this.uri = uri;
        this.thumbnail = thumbnail;
        this.folder = folder;
    }
}
