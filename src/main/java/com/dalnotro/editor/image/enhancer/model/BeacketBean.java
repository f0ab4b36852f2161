/*
 * Holds one album folder as a mutable bean, filled through setters and read back through getters;
 * only id takes part in equality and hashing.
 */
package com.dalnotro.editor.image.enhancer.model;

import java.util.Objects;

/**
 * One image bucket (folder) of the album. Two beans of the same bucket id are equal, so a
 * LinkedHashSet keeps one entry per folder.
 */
public class BeacketBean {
    private String id;
    private String name;
    private String cover;
    private String imageId;
    private int count;
    private boolean isCameraBucket;
    /**
     * isImages is a String, not a boolean.
     */
    private String isImages;

    public String getId() {
        return this.id;
    }

    public void setId(String str) {
        this.id = str;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String str) {
        this.name = str;
    }

    public String getCover() {
        return this.cover;
    }

    public void setCover(String str) {
        this.cover = str;
    }

    public String getImageId() {
        return this.imageId;
    }

    public void setImageId(String str) {
        this.imageId = str;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int i) {
        this.count = i;
    }

    public boolean isCameraBucket() {
        return this.isCameraBucket;
    }

    public void setCameraBucket(boolean z) {
        this.isCameraBucket = z;
    }

    public String getIsImages() {
        return this.isImages;
    }

    public void setIsImages(String str) {
        this.isImages = str;
    }

    @Override
    public boolean equals(Object obj) {
        // Only id is compared, so two beans with the same id but different names or counts are
        // equal, and two beans with null ids are equal as well, because Objects.equals(null, null)
        // is true.
        return obj instanceof BeacketBean && Objects.equals(this.id, ((BeacketBean) obj).id);
    }

    @Override
    public int hashCode() {
        // Hashes id alone to match equals; a null id hashes to 0.
        return Objects.hashCode(this.id);
    }
}
